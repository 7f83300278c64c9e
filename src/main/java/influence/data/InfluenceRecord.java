/*
 * Pairs an influence id with its InfluenceChannel; both fields are final and set once in the
 * constructor.
 */
package influence.data;

import app.notify.channel.types.InfluenceChannel;

public class InfluenceRecord {

    public final String influenceId;
    public final InfluenceChannel channel;

    public InfluenceRecord(String influenceId, InfluenceChannel channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
