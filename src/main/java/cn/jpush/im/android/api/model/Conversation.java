/*
 * Abstract conversation that exposes only its title and target id.
 */
package cn.jpush.im.android.api.model;

/**
 * 会话.
 */
public abstract class Conversation {

    public abstract String getTitle();

    public abstract String getTargetId();
}
