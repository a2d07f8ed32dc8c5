/*
 * Receives the response as a single String when the request succeeds.
 */
package com.example.sx.core.net.callback;

//网络请求成功 回调
public interface ISuccess {
    void onSuccess(String response);
}
