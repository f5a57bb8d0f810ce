/*
 * An empty marker interface for the entries kept in ListenerQueue.
 */
package app.tasks.internal;

public interface PendingListener<TResult> {
}
