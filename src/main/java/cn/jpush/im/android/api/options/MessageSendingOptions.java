/*
 * Mutable per-message notification settings with plain getters and setters; a new instance shows
 * notifications, has custom notification off, and leaves title, at-prefix and text null.
 */
package cn.jpush.im.android.api.options;

/**
 * 发送方给一条消息定的通知方式.
 */
public class MessageSendingOptions {
    private boolean mShowNotification = true;
    /**
     * The title, at-prefix and text are separate fields that are kept even while this is false;
     * changing it does not clear them.
     */
    private boolean mCustomNotificationEnabled;
    private String mNotificationTitle;
    private String mNotificationAtPrefix;
    private String mNotificationText;

    public boolean isShowNotification() {
        return mShowNotification;
    }

    public void setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
    }

    public boolean isCustomNotficationEnabled() {
        return mCustomNotificationEnabled;
    }

    public void setCustomNotificationEnabled(boolean enabled) {
        mCustomNotificationEnabled = enabled;
    }

    public String getNotificationTitle() {
        return mNotificationTitle;
    }

    public void setNotificationTitle(String title) {
        mNotificationTitle = title;
    }

    public String getNotificationAtPrefix() {
        return mNotificationAtPrefix;
    }

    public void setNotificationAtPrefix(String atPrefix) {
        mNotificationAtPrefix = atPrefix;
    }

    public String getNotificationText() {
        return mNotificationText;
    }

    public void setNotificationText(String text) {
        mNotificationText = text;
    }
}
