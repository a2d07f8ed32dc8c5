/*
 * Logs the response code and message after the current user's info has been reloaded, and does
 * nothing else with the result.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.utils.Logger;

/**
 * 自己的信息变了 (命令 40): 新的信息已由 GetUserInfoTask 存好, 这里记下结果.
 */
final class MyInfoCallback extends GetUserInfoCallback {

    MyInfoCallback(GroupNotificationHandler groupNotificationHandler) {
        super(false);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
        Logger.info(GroupNotificationHandler.logTag, "my info: " + responseCode + " " + responseMessage);
    }
}
