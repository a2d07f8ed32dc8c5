/*
 * Single callback that delivers the user info as a String after sign-in succeeds.
 */
package com.example.sx.core.pay.wechat;

//授权成功回调
public interface IWeChatSignInCallback {
    void onSignInSuccess(String userInfo);
}
