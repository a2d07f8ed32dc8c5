/*
 * Runs after a Task finishes: it receives that task, returns the next result and may throw.
 */
package cn.jpush.im.android.tasks;

/**
 * 一个 Task 完成后接着执行的操作.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
