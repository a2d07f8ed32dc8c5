/*
 * A Task is completed once, by forResult, by callInBackground's worker or by a continuation's
 * runnable. getResult waits on mLock until then; continueWith and continueWithTask queue runnables
 * that complete hands to TaskExecutor, or that go there at once if the task is already done.
 * Checked exceptions are wrapped in RuntimeException so getResult can rethrow them.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.concurrent.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 一个异步操作的结果. 后台的工作在 TaskExecutor 上执行, getResult 等到结果出来为止;
 * 失败的 Task 在 getResult 时抛出它的异常, 接在后面的 Task 也就带着这个异常失败.
 */
public class Task<TResult> {
    /**
     * Guards mCompleted, mResult, mError and mContinuations, and is the monitor getResult waits
     * on.
     */
    private final Object mLock = new Object();
    private boolean mCompleted;
    private TResult mResult;
    private RuntimeException mError;
    /**
     * Set to null by complete; onCompleted adds to it only while mCompleted is false under the
     * same lock, so nothing is added after the list is drained.
     */
    private List<Runnable> mContinuations = new ArrayList<Runnable>();

    public static <TResult> Task<TResult> forResult(TResult value) {
        Task<TResult> task = new Task<TResult>();
        // Completed before it is returned, so getResult never blocks and continuations are
        // dispatched at once.
        task.complete(value, null);
        return task;
    }

    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final Task<TResult> task = new Task<TResult>();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    public TResult getResult() {
        synchronized (mLock) {
            while (!mCompleted) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before giving up the wait with
                    // IllegalStateException.
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            if (mError != null) {
                throw mError;
            }
            return mResult;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        final Task<TContinuationResult> next = new Task<TContinuationResult>();
        onCompleted(new Runnable() {
            @Override
            public void run() {
                try {
                    // then receives this already completed task, so it can read its result or
                    // error; whatever it returns or throws completes next.
                    next.complete(continuation.then(Task.this), null);
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        });
        return next;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        final Task<TContinuationResult> next = new Task<TContinuationResult>();
        onCompleted(new Runnable() {
            @Override
            public void run() {
                try {
                    final Task<TContinuationResult> inner = continuation.then(Task.this);
                    // next completes only when the task returned by then completes, taking over
                    // its result and error unchanged.
                    inner.onCompleted(new Runnable() {
                        @Override
                        public void run() {
                            next.complete(inner.mResult, inner.mError);
                        }
                    });
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        });
        return next;
    }

    // 完成后在后台线程执行 runnable
    private void onCompleted(final Runnable runnable) {
        // Checking and adding under one lock means a runnable is either queued before complete
        // drains the list or dispatched below after completion, never lost.
        synchronized (mLock) {
            if (!mCompleted) {
                mContinuations.add(runnable);
                return;
            }
        }
        TaskExecutor.execute(runnable);
    }

    private void complete(TResult result, Exception error) {
        List<Runnable> continuations;
        synchronized (mLock) {
            mResult = result;
            if (error != null) {
                mError = error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
            }
            mCompleted = true;
            mLock.notifyAll();
            continuations = mContinuations;
            mContinuations = null;
        }
        // Dispatched outside the lock, so waiters woken by notifyAll are not held up while
        // continuations are handed over.
        for (Runnable runnable : continuations) {
            TaskExecutor.execute(runnable);
        }
    }
}
