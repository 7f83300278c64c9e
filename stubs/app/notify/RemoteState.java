/*
 * Stand-in for the push-notification SDK's remote state: the refresh helper and a fetch's result.
 * There is no server: a load marks the state ready, and nothing is fetched.
 */
package app.notify;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteState {

    /** The state kept for the server. */
    public static class Host {
        public final AtomicBoolean ready = new AtomicBoolean();

        /**
         * The fromServer argument is ignored in this stub, and both values act alike.
         */
        public void load(boolean fromServer) {
            ready.set(true);
        }
    }

    public static class RefreshHelper {
        public final Host host = new Host();
    }

    /** A fetch's result: whether it succeeded and the data it brought. */
    public static class FetchResult {
        public boolean success;
        public JSONObject data;

        @Override
        public String toString() {
            return String.valueOf(data);
        }
    }

    private RemoteState() {
    }
}
