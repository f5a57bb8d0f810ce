/*
 * Records whether a task is complete, and an exception if there is one, and drains its
 * ListenerQueue when it completes. The set methods throw through Preconditions.checkState if the
 * task is already complete, while the try methods return false instead. Whichever is called first
 * completes the task; every later attempt fails.
 */
package app.tasks.internal;

import android.support.v4.util.Preconditions;

public final class Task<TResult> {
    public final Object lock = new Object();
    public final ListenerQueue<TResult> listeners = new ListenerQueue<>();
    public boolean complete;
    public Exception exception;

    public final void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            Preconditions.checkState(!this.complete, "Task is already complete");
            this.complete = true;
            this.exception = exception;
        }
        // The drain runs outside the task lock, so dispatching never happens while that lock is
        // held.
        this.listeners.drainListeners(this);
    }

    public final void setResult(Object result) {
        synchronized (lock) {
            Preconditions.checkState(!this.complete, "Task is already complete");
            this.complete = true;
        }
        this.listeners.drainListeners(this);
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // Success requires completion with no exception, so a task that is not yet complete
            // also reports false.
            return complete && exception == null;
        }
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            if (this.complete)
                return false;
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.drainListeners(this);
        return true;
    }

    public final boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.complete)
                return false;
            this.complete = true;
        }
        this.listeners.drainListeners(this);
        return true;
    }

    /**
     * Drains only if the task is already complete. Listeners added after completion are dispatched
     * only when this method is called.
     */
    public final void notifyIfComplete() {
        synchronized (lock) {
            if (!complete)
                return;
        }
        listeners.drainListeners(this);
    }
}
