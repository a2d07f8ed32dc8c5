package com.example.sx.core.net.callback;

//网络请求开始前 回调
public interface IRequest {
    /**
     * Pairs with onRequestEnd, and the two bracket a single request.
     */
    void onRequestStart();

    //网络请求结束后 回调
    void onRequestEnd();
}
