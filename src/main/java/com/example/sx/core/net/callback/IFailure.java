package com.example.sx.core.net.callback;

//网络请求失败 回调
public interface IFailure {
    /**
     * Takes no arguments, so callers cannot tell why the request failed.
     */
    void onFailure();
}
