/*
 * Abstract group view exposing name, members and the no-disturb value as an int.
 */
package cn.jpush.im.android.api.model;

import java.util.List;

/**
 * 群组信息.
 */
public abstract class GroupInfo {

    public abstract String getGroupName();

    public abstract List<UserInfo> getGroupMembers();

    public abstract int getNoDisturb();
}
