/*
 * Receives an integer code and a message string describing the error.
 */
package com.example.sx.core.net.callback;

//网络请求失败 回调
public interface IError {
    void onError(int code, String msg);
}
