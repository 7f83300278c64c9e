/*
 * Calls the helper host's load(false) only while its ready flag reads false, so running it after
 * loading does nothing.
 */
package app.notify;

public class RefreshTask implements Runnable {
    @Override
    public void run() {
        if (!owner.host.ready.get()) {
            owner.host.load(false);
        }
    }

    public final RemoteState.RefreshHelper owner;

    public RefreshTask(RemoteState.RefreshHelper helper) {
        this.owner = helper;
    }
}
