package app.callback;

/**
 * Notified once the installed apps have been loaded and shown.
 */
public interface AppsLoadedCallback {
    /**
     * Called on the UI thread about 100 ms after the list has been refreshed.
     */
    void onComplete();
}
