/*
 * Stand-in for the push-notification SDK's tag fetcher (not the verse page app.verses.ResultFetcher).
 * There is no server: every fetch fails and brings no data.
 */
package app.notify;

public final class ResultFetcher {

    private ResultFetcher() {
    }

    public static RemoteState.FetchResult fetch(boolean fromServer) {
        return new RemoteState.FetchResult();
    }
}
