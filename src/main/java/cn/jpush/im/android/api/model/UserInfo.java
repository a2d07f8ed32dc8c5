/*
 * Abstract user view exposing user id, no-disturb value and getmTime, plus a Gender enum.
 */
package cn.jpush.im.android.api.model;

/**
 * 用户信息.
 */
public abstract class UserInfo {

    public enum Gender {
        unknown, male, female
    }

    public abstract long getUserID();

    public abstract int getNoDisturb();

    public abstract int getmTime();
}
