package app.list;

/**
 * Runs the load callback of {@link LoadAppsTask} once the delayed refresh is due.
 */
public class RefreshRunnable implements Runnable {

    public final NotifyRunnable notifyTask;

    public RefreshRunnable(NotifyRunnable notifyTask) {
        this.notifyTask = notifyTask;
    }

    @Override
    public void run() {
        // Reached only through NotifyRunnable, so the callback always follows an adapter refresh.
        notifyTask.loadTask.callback.onComplete();
    }
}
