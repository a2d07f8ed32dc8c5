/*
 * Builds `Task` chains and reads them with `getResult` on the test thread, which therefore has to
 * wait for the background steps to finish. One test passes a value through background, plain and
 * task-returning continuations. The other shows that an exception thrown in one step comes out
 * unchanged at the end.
 */
package cn.jpush.im.android.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.concurrent.Callable;

public class TaskTest {

    @Test
    public void aValueRunsThroughTheChainOffTheCallingThread() {
        final Thread caller = Thread.currentThread();
        Task<Integer> task = Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                // A failed assertion here is thrown inside the task, so it shows up only through
                // the final `getResult`.
                assertNotSame(caller, Thread.currentThread());
                return 1;
            }
        }).continueWith(new Continuation<Integer, Integer>() {
            @Override
            public Integer then(Task<Integer> task) {
                // 1 + 1 = 2.
                return task.getResult() + 1;
            }
        }).continueWithTask(new Continuation<Integer, Task<Integer>>() {
            @Override
            public Task<Integer> then(final Task<Integer> task) {
                return Task.callInBackground(new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        // This runs on another background task: 2 * 10 = 20.
                        return task.getResult() * 10;
                    }
                });
            }
        });
        assertEquals(20, (int) task.getResult());
    }

    @Test
    public void anExceptionIsCarriedToTheEnd() {
        final IllegalStateException error = new IllegalStateException();
        // `forResult` gives a task that is already complete with 1, so the continuation can run at
        // once.
        Task<Integer> task = Task.forResult(1).continueWith(new Continuation<Integer, Integer>() {
            @Override
            public Integer then(Task<Integer> task) {
                throw error;
            }
        }).continueWithTask(new Continuation<Integer, Task<Integer>>() {
            @Override
            public Task<Integer> then(Task<Integer> task) {
                // Calling `getResult` on the failed task rethrows, so this step passes the failure
                // on instead of absorbing it.
                return Task.forResult(task.getResult());
            }
        });
        try {
            task.getResult();
            fail();
        } catch (IllegalStateException e) {
            // The very same instance must come back, not a wrapped one.
            assertSame(error, e);
        }
    }
}
