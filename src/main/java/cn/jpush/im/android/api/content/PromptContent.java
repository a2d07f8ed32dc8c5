/*
 * Immutable prompt content holding display text and the prompt's type, and reporting the prompt
 * content type.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * 提示文字 (撤回的消息等).
 */
public class PromptContent extends MessageContent {

    public enum PromptType {
        message_retract, app_rprbs
    }

    /**
     * Both fields are set once in the constructor and are null if the caller passes null.
     */
    private final String mPromptText;
    private final PromptType mPromptType;

    public PromptContent(String promptText, PromptType promptType) {
        mPromptText = promptText;
        mPromptType = promptType;
    }

    public String getPromptText() {
        return mPromptText;
    }

    public PromptType getPromptType() {
        return mPromptType;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }
}
