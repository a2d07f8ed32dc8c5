/*
 * Five no-argument callbacks, one per outcome, including paying and connection error.
 */
package com.example.sx.core.pay.alipay;

//支付回调监听
public interface IAlPayResultListener {
    void onPaySuccess();

    void onPaying();

    void onPayFail();

    void onPayCancel();

    void onPayConnectError();

}
