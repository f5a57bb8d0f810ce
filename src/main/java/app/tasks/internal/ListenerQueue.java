/*
 * Holds pending listeners for a Task and hands each one to its dispatcher when a drain is
 * requested. The queue is created on the first add. Each entry is removed by poll and dispatched
 * once.
 */
package app.tasks.internal;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<TResult> {
    public final Object lock = new Object();

    public Queue<PendingListener<TResult>> queue;

    public boolean flushing;

    public final void addListener(PendingListener<TResult> listener) {
        synchronized (lock) {
            if (queue == null)
                queue = new ArrayDeque<>();

            queue.add(listener);
        }
    }

    public final void drainListeners(Task<TResult> task) {
        synchronized (lock) {
            // The flushing flag allows only one drain at a time, and a second call during a flush
            // returns at once. The running loop keeps polling until the queue is empty, so entries
            // added meanwhile are still dispatched.
            if (queue == null || flushing)
                return;

            flushing = true;
        }

        PendingListener<TResult> listener;
        while (true) {
            synchronized (lock) {
                listener = queue.poll();
                if (listener == null) {
                    flushing = false;
                    return;
                }
            }

            // queued entries are always dispatchers
            ((ListenerDispatcher<TResult>) listener).dispatch(task);
        }
    }
}
