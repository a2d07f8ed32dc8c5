/*
 * Kinds of message content that each MessageContent subclass reports.
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, file, voice, location, video, prompt, custom, eventNotification
}
