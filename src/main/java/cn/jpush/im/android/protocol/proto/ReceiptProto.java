package cn.jpush.im.android.protocol.proto;

/**
 * 消息回执.
 */
public final class ReceiptProto {

    /**
     * A holder class only; it is never instantiated.
     */
    private ReceiptProto() {
    }

    // 一条消息的回执 (同步时按消息 id 交来)
    public static final class Receipt {
    }
}
