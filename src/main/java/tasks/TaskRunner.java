package tasks;

/**
 * Runs work off the calling thread.
 */
public class TaskRunner {
    public static void post(Runnable runnable) {
        new Thread(runnable).start();
    }
}
