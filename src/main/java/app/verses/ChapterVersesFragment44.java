/*
 * Shows one verse as Sanskrit text and a translation, and streams its audio through one
 * MediaPlayer with a seek bar and a play/pause button. The player, the views it drives and the
 * playback flags are static, so each new view creation re-points them, and the static methods work
 * from any caller. A tap creates or re-prepares the player, then starts or pauses it. While audio
 * plays, updateProgress and progressUpdater re-post each other every 150 ms. Completion or onPause
 * runs onPlaybackComplete, which resets the player to idle so the next start must go through
 * prepareMedia.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment44 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public int orientation;

    //****************Audio Player******************

    public static MediaPlayer mediaPlayer;
    /**
     * Starts false and becomes true only in onPlaybackComplete after reset(). While it is true, a
     * tap calls prepareMedia before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Runs on the shared handler. Calling updateProgress first re-posts this runnable only while
     * the player is playing, so the loop ends by itself when playback stops or when the callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        long currentTimeMillis = mediaPlayer.getCurrentPosition();
        currentTimeText.setText(formatTime(currentTimeMillis));
    };
    /**
     * Holds the button state the user asked for, not the player's state. Taps flip it, while
     * onPlaybackComplete forces it back to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public ChapterVersesFragment44() {}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Static fields from any earlier instance are overwritten here with this inflation's
        // views, so the static methods always act on the most recently created screen.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // The play label exists only in the portrait layout, so it is looked up only there. Every
        // later label update checks the same orientation or tests for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Otherwise values 1 to 3 pick matching
        // drawables and colours, and any other stored value falls through to the fourth set.
        int condition = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (condition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (condition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (condition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage, 0 to 100, which is what both updateProgress and the
        // seek formula assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label. Any other value shows the transliteration with English. Landscape joins the two
        // half-lines with a space instead of a line break.
        int count = preferences.getInt("SelectLanguage", 1);
        String sanskritVerse, englishVerse, playThisVerse;
        if (count == 1 || count == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "यथा सर्वगतं सौक्ष्म्यादाकाशं नोपलिप्यते | " +
                        "सर्वत्रावस्थितो देहे तथात्मा नोपलिप्यते ||३३||";
            } else {
                sanskritVerse = "यथा सर्वगतं सौक्ष्म्यादाकाशं नोपलिप्यते |\n" +
                        "सर्वत्रावस्थितो देहे तथात्मा नोपलिप्यते ||३३||";
            }
            sanskritVerseText.setText(sanskritVerse);
            if (count == 1) {
                englishVerse = "यद्यपि आकाश सर्वव्यापी है, लेकिन यह सूक्ष्मता के कारण किसी भी वस्तु द्वारा लिप्त नहीं होता है। इसी प्रकार ब्रह्मद्रष्टि में स्थित आत्मा शरीर में लिप्त नहीं होती है।";
                playThisVerse = "इस श्लोक को सुनें";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText(playThisVerse);
            } else {
                englishVerse = "आकाश सर्वव्यापी असूनही ते आपल्या सूक्ष्मतेमुळे कोणत्याही वस्तूने लिप्त होत नाही. त्याचप्रमाणे ब्रह्मदृष्टीमध्ये स्थित झालेला आत्मा शरीराशी लिप्त होत नाही. ";
                playThisVerse = "हा श्लोक ऐका";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText(playThisVerse);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "yathā sarva-gataṁ saukṣhmyād ākāśhaṁ nopalipyate " +
                        "sarvatrāvasthito dehe tathātmā nopalipyate";
            } else {
                sanskritVerse = "yathā sarva-gataṁ saukṣhmyād ākāśhaṁ nopalipyate\n" +
                        "sarvatrāvasthito dehe tathātmā nopalipyate";
            }
            sanskritVerseText.setText(sanskritVerse);
            englishVerse = "Space holds everything within it, but being subtle, does not get contaminated by what it holds. Similarly, though its consciousness pervades the body, the soul is not affected by the attributes of the body.";
            playThisVerse = "Play This Verse";
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText(playThisVerse);
        }
        englishVerseText.setText(englishVerse);

        // A timer is started only when no player exists yet. onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenAutoPlayTimer33(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player reaches this point only after an earlier reset, for example from
        // onPause. This branch re-prepares it so the duration and an optional auto-start can be
        // used at once.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference, which defaults to true, and currentVerse
            // 33.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 33) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The already-playing case lets the user pause even after the network drops.
                // Starting fresh needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before creation so that it can be flipped back if
                    // MediaPlayer.create fails and returns null.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap creates the player from the URL. Later taps after a reset give the
                        // existing player the data source again through prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the requested state, while the pause or start below follows
                    // the player's actual state. Usually these agree because both flip on each
                    // tap.
                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is stopped before pausing so that no pending update
                        // runs against a paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set again on each tap. On a natural end it advances
                    // MainActivity.selectedItem before resetting, while onPause resets without
                    // advancing.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // With no network, the message language follows the same preference as the
                    // verse text: 1 and 2 give Devanagari messages, and anything else gives
                    // English.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if (lang == 1)
                        showSnackbar(ChapterVersesFragment44.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lang == 2)
                        showSnackbar(ChapterVersesFragment44.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment44.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A reset player has no source, so touches are ignored until prepareMedia has run
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is first divided down to one percent in whole
                            // milliseconds. For example, a 61234 ms track gives 612, so progress
                            // 50 seeks to 30600 ms.
                            int newPosition = seekBar.getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb that the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer exists only when onCreateView found no player. Cancelling it stops a pending
        // callback from running after the screen is paused.
        if (countDownTimer != null) countDownTimer.cancel();
        // This reuses the completion reset without incrementing selectedItem, so leaving the
        // screen stops the audio and puts the player in the idle state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Assumes the player is non-null and prepared, as in the onCreateView call after prepareMedia.
     * The flag is toggled rather than set, so it ends up true only if it was false before.
     */
    public static void startPlayback() {

        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Hours appear only when non-zero, minutes are never padded, and seconds always have two
     * digits. For example, 65000 gives "1:05", and 3725000 gives 1 hour, 125000 % 3600000 / 60000
     * = 2 minutes and 5 seconds, or "1:2:05".
     */
    public static String formatTime(long timeMillis) {

        int hours = (int) (timeMillis / 3600000);
        int minutes = (int) ((timeMillis % 3600000) / 60000);
        int seconds = (int) ((timeMillis % 60000) / 1000);
        String time = "";

        if (hours > 0) time = hours + ":";
        time += (minutes + ":");
        time += (seconds < 10 ? "0" : "") + seconds;
        return time;
    }

    public static void prepareMedia() {

        // On success the player leaves the idle state and the bar restarts at 0. prepare() is
        // synchronous, so it blocks until the stream is ready.
        try {
            // setDataSource is only accepted on a player that has been reset. Otherwise the
            // exception is caught and printed, and the seek bar is not reset to 0.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {

        mp.reset();
        playerIdle = true;
        // Removing the callbacks stops the progress loop so that it cannot move the bar away from
        // 0 after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Computes the position as a fraction of the duration. For example, 30000 of 120000 ms gives
     * 0.25, so the progress is 25. It schedules the next tick only while the player reports
     * playing.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment44 verse, String condition) {
        // The message is anchored at the fragment's root view and the chapters layout id given
        // here.
        AppUtils.showMessage(verse.rootView, R.id.chaptersFragmentLayout, condition, Snackbar.LENGTH_SHORT);
    }

    /**
     * Only a validated active network counts, not mere connection. A missing network gives null
     * capabilities and false, and any exception, such as one from a null context, is printed and
     * also yields false.
     */
    public boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
