/*
 * Holds one Task, created together with the source, in a final field.
 */
package app.tasks.internal;

public class TaskCompletionSource<TResult> {
    public final Task<TResult> task = new Task<>();
}
