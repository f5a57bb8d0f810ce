/*
 * Pairs an OnCompleteListener with an Executor. dispatch checks under the lock that a listener is
 * present and then posts a ListenerDispatchTask. That task checks the listener again when it
 * actually runs on the executor.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

public final class ListenerDispatcher<TResult> implements PendingListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;

    public OnCompleteListener<TResult> listener;

    public ListenerDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void dispatch(Task<TResult> task) {
        synchronized (lock) {
            if (this.listener == null)
                return;
        }
        executor.execute(new ListenerDispatchTask<>(this, task));
    }
}
