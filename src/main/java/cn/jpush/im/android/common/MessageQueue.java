/*
 * FIFO of pending items over a ConcurrentLinkedQueue, usable from several threads without locks.
 */
package cn.jpush.im.android.common;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 等待分发的消息, 先进先出; 可在多个线程中使用.
 */
final class MessageQueue {
    final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<Object>();

    MessageQueue() {
    }

    void enqueue(Object item) {
        items.offer(item);
    }

    boolean hasNext() {
        return !items.isEmpty();
    }

    Object dequeue() {
        // Returns null once empty, even right after hasNext if another thread got there first.
        return items.poll();
    }

    void clear() {
        items.clear();
    }
}
