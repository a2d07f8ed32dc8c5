/*
 * Base for listeners given a user list; unlike the other callbacks it carries no UI-thread flag.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

/**
 * 取得一组用户信息的回调.
 */
public abstract class GetUserInfoListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
