package cn.jpush.im.api;

/**
 * 结果回调: responseCode 为 0 表示成功.
 */
public abstract class BasicCallback {

    /**
     * Any nonzero responseCode is a failure; responseMessage carries its text.
     */
    public abstract void gotResult(int responseCode, String responseMessage);
}
