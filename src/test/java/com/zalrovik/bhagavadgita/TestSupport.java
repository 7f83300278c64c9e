/*
 * Static helpers shared by the tests. They set the active network's capabilities in Robolectric's
 * ConnectivityManager and register a playable clip for an audio URL with ShadowMediaPlayer. They
 * also open the preferences file the app's screens use. Each call overwrites what the previous
 * call set for the same network or URL.
 */
package com.zalrovik.bhagavadgita;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

/** What the host stands in for in the tests: the network's state and the audio behind a verse's URL. */
final class TestSupport {

    private TestSupport() {
    }

    /** A validated network with internet (the pages play only then), or a network whose state is unknown. */
    static void setNetworkValidated(boolean validated) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays null when not validated, so the active network then reports no capabilities at
        // all.
        NetworkCapabilities capabilities = null;
        if (validated) {
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Only the currently active network is changed.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Lets the host's MediaPlayer stream this URL: a clip of the given length. */
    static void registerAudio(String url, int durationMillis) {
        // Registers a clip of the given length for this URL so the shadow player can prepare and
        // play it. The MediaInfo's second value is the preparation delay, 0 here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** The app's preferences, as every screen opens them. */
    static android.content.SharedPreferences preferences() {
        // The file name must match the one the screens open, or values written here are never seen
        // by them.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    }
}
