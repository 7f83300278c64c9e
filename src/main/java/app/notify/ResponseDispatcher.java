/*
 * Runs ResultFetcher.fetch, passing true until a fetch succeeds, then, holding the listeners lock,
 * gives each listener the data or null and clears the list.
 */
package app.notify;

public final class ResponseDispatcher implements Runnable {
    @Override
    public void run() {
        RemoteState.FetchResult result = ResultFetcher.fetch(!AppState.fetched);
        if (result.success) AppState.fetched = true;
        synchronized (AppState.listeners) {
            for (AppState.Listener l : AppState.listeners) {
                l.onResult(result.data != null && !result.toString().equals("{}") ? result.data : null);
            }
            AppState.listeners.clear();
        }
    }
}
