/*
 * Stand-in for the push-notification SDK's opened-notification result (its short name here is
 * ChapterEighteenFragment; not the verse page app.verses.ChapterEighteenFragment).
 */
package app.notify;

public final class ChapterEighteenFragment {

    /** The notification opened. */
    public final i1 payload;

    public ChapterEighteenFragment(i1 payload) {
        this.payload = payload;
    }
}
