/*
 * A Runnable that passes one completed Task to its dispatcher's listener. It holds the
 * dispatcher's lock while it runs and skips delivery if the listener field is null at that moment.
 */
package app.tasks.internal;

public final class ListenerDispatchTask<TResult> implements Runnable {
    public ListenerDispatcher<TResult> dispatcher;
    public Task<TResult> task;

    public ListenerDispatchTask(ListenerDispatcher<TResult> dispatcher, Task<TResult> task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            if (this.dispatcher.listener != null)
                this.dispatcher.listener.onComplete(task);
        }
    }
}
