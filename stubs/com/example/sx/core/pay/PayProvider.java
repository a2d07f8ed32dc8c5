package com.example.sx.core.pay;

import android.os.Handler;
import android.os.Looper;

import com.example.sx.core.pay.alipay.IAlPayResultListener;

/**
 * Stand-in for the payment providers (WeChat Pay, payType "1", and Alipay, payType "2"): billing
 * services that are not rebuilt here. It takes no money and answers every payment unpaid
 * (onPayFail), unless a test has called setPaid(true). The answer comes later on the main thread,
 * as a provider's does, through the app's IAlPayResultListener.
 */
public final class PayProvider {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static volatile boolean sPaid = false;

    /**
     * Tests only: whether the next payments answer paid.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void pay(String payType, String orderId, String price, final IAlPayResultListener listener) {
        final boolean paid = sPaid;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPaySuccess();
                } else {
                    listener.onPayFail();
                }
            }
        });
    }
}
