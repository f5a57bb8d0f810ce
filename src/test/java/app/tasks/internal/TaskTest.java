/*
 * Checks that a completion listener is told once and that a completed task refuses every later
 * completion: setException throws IllegalStateException, both try variants return false, and no
 * exception is recorded over the earlier result.
 */
package app.tasks.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskTest {

    @Test
    public void listenerRunsOnceOnCompletionAndASecondCompletionIsRefused() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<Task<String>> completed = new ArrayList<>();
        // Runnable::run runs the dispatch on the calling thread, so completed can be checked right
        // after notifyIfComplete with no waiting.
        source.task.listeners.addListener(new ListenerDispatcher<>(Runnable::run, completed::add));

        source.task.setResult("done");
        source.task.notifyIfComplete();
        assertEquals(1, completed.size());
        assertTrue(completed.get(0).isSuccessful());

        try {
            source.task.setException(new Exception("late"));
            fail("a completed task must refuse a second completion");
        } catch (IllegalStateException expected) {
        }
        assertFalse(source.task.trySetResult("again"));
        assertFalse(source.task.trySetException(new Exception("again")));
        assertEquals(null, source.task.getException());
    }
}
