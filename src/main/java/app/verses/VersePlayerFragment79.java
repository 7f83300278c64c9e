/*
 * Shows one verse as text in the language chosen in preferences, applies the chosen background
 * theme, and streams the verse audio with a play/pause button and a seek bar. The player, seek
 * bar, time labels, play button and handler are static. The static methods therefore act on
 * whatever views the latest onCreateView bound, and a player created earlier is reused by the next
 * view. A click creates the player on first use, or re-prepares it after a reset, then toggles
 * start and pause. While playing, updateProgress reschedules itself through progressUpdater every
 * 150 ms. Completion or onPause resets the player and marks it idle, so it must be prepared again
 * before the next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment79 extends Fragment {

    /**
     * Shared by every instance; progressUpdater is only ever posted to and removed from this
     * handler, so one removeCallbacks call here stops the pending progress tick.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    /**
     * Looked up only when not in landscape, so in landscape it keeps its earlier value or stays
     * null; every use outside the text setup checks for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public TextView sanskritTextView, englishTextView;

    public ConstraintLayout mainLayout;

    /**
     * One tick: updateProgress moves the bar and queues the next tick 150 ms later only while
     * audio is playing, then the elapsed-time label is refreshed. Using a single static instance
     * lets postDelayed and removeCallbacks refer to the same Runnable.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Null until MediaPlayer.create succeeds in the click handler; it is never cleared here, so it
     * carries over into later views of this fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted after reset() and cleared by a successful prepareAudio; a reset
     * player needs a new data source and prepare before start, and seek-bar touches are ignored
     * while this is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;

    /**
     * Toggled with XOR on each accepted click and in autoPlayVerse, forced to false on completion;
     * it picks the pause or play icon, while start or pause is chosen from the player's real
     * state.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;

    public View rootView;

    public static String audioUrl;
    public ConstraintLayout playVerseLayout;

    public int orientation;

    /**
     * Static with an explicit fragment argument so the click lambda can call it; the snackbar is
     * anchored on this fragment's root view.
     */
    public static void showMessage(VersePlayerFragment79 versePlayerFragment79, String text) {
        AppUtils.showSnackbar(versePlayerFragment79.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        // Landscape layouts get no play caption here, which is why the caption setters below
        // repeat this orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1 to 3 pick a matching drawable and player colour; any other value
        // falls through to the fourth theme.
        final int background = preferences.getInt("Background", 1);

        // Night mode takes precedence over the saved background choice.
        if (preferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {

                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (background == 2) {

                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (background == 3) {

                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {

                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }

        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        // Values 1 and 2 show Devanagari verse text with a translation and caption; any other
        // value shows the Latin transliteration with English text. A missing key defaults to 1.
        final int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            if (language == 1) {

                // Landscape shows each verse on one line; portrait breaks it with a newline
                // between its two halves.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritTextView.setText("सर्वद्वाराणि संयम्य मनो हृदि निरुध्य च | मूर्ध्न्याधायात्मन: प्राणमास्थितो योगधारणाम् ||१२||");
                else
                    sanskritTextView.setText("सर्वद्वाराणि संयम्य मनो हृदि निरुध्य च |\nमूर्ध्न्याधायात्मन: प्राणमास्थितो योगधारणाम् ||१२||");

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("सभी इंद्रियों की क्रिया से निवृत्ति को योगवस्था या योगधारणा कहते हैं। सभी इंद्रियों को नियंत्रित करके, मन को हृदय में और प्राणवायू को सिर में रखकर, मनुष्य स्वयं को योग में रखता है।");

            } else {

                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritTextView.setText("सर्वद्वाराणि संयम्य मनो हृदि निरुध्य च | मूर्ध्न्याधायात्मन: प्राणमास्थितो योगधारणाम् ||१२||");
                else
                    sanskritTextView.setText("सर्वद्वाराणि संयम्य मनो हृदि निरुध्य च |\nमूर्ध्न्याधायात्मन: प्राणमास्थितो योगधारणाम् ||१२||");

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("सर्व इंद्रियांच्या क्रियांपासून निवृत्त होणे म्हणजेच योगावस्था किंवा योगधारणा होय. इंद्रियांची सर्व द्वारे संयमित करून, मनाला हृदयामध्ये आणि मस्तकात प्राणवायूला स्थित करून मनुष्य स्वतःला योगामध्ये स्थित करतो. ");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sarva-dvārāṇi sanyamya mano hṛidi nirudhya cha mūrdhnyādhāyātmanaḥ prāṇam āsthito yoga-dhāraṇām");
            else
                sanskritTextView.setText("sarva-dvārāṇi sanyamya mano hṛidi nirudhya cha\nmūrdhnyādhāyātmanaḥ prāṇam āsthito yoga-dhāraṇām");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishTextView.setText("Restraining all the gates of the body and fixing the mind in the heart region, and then drawing the life-breath to the head, one should get established in steadfast yogic concentration.");
        }

        // With no player yet, the auto-play countdown is built for a 2000 ms span with 500 ms
        // ticks; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {

            countDownTimer = new AutoPlayTimerTwelve(this, 2_000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared for this verse. It starts on its own only if
        // IsAutoPlay (default true) is on and ChapterEightActivity.currentVerse equals 12.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {

                if (ChapterEightActivity.currentVerse == 12)
                    autoPlayVerse();
            }
        }

        playButton.setOnClickListener(view -> {

            // A click is accepted with a validated network, or offline when the player is already
            // playing, so a running verse can still be paused.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The flag is flipped before the player is known to exist; the check below flips
                // it back if creation failed.
                isVersePlaying ^= true;

                // Initialize the audio player
                if (mediaPlayer == null) {

                    // MediaPlayer.create prepares the player synchronously and returns null when
                    // it cannot.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                } else if (playerIdle)
                    prepareAudio();

                // Undoing the toggle keeps the flag matching the unchanged play icon when no
                // player could be made.
                if (mediaPlayer == null) {
                    isVersePlaying ^= true;
                    return;
                }
                // Set the total duration text
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isVersePlaying) {

                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_pause);

                } else {

                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Start or pause is chosen from the player's actual state rather than
                // isVersePlaying.
                if (mediaPlayer.isPlaying()) {

                    // Dropping the queued tick first stops the progress loop from touching the bar
                    // after the pause.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();

                } else {

                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {

                    // Re-attached on every click; on completion it increments
                    // MainActivity.selectedItem and then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackCompleted(mp);
                    });
                }

            } else {

                final int language1 = preferences.getInt("SelectLanguage", 1);

                if (language1 == 1)
                    showMessage(VersePlayerFragment79.this, "कृपया इंटरनेट से कनेक्ट करें");

                else if (language1 == 2)
                    showMessage(VersePlayerFragment79.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                else
                    showMessage(VersePlayerFragment79.this, "Please Connect to Internet..");
            }
        });

        @SuppressLint("ClickableViewAccessibility") View.OnTouchListener onTouchListener = (v, event) -> {

            if (mediaPlayer != null && !playerIdle) {

                // The bar updates its progress only after this listener returns, so the seek is
                // posted to run afterwards.
                final SeekBar skb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                skb.post(() -> {
                    int duration = mediaPlayer.getDuration();
                    int progress = skb.getProgress();

                    // Each of the 100 bar units is duration/100 ms, rounded down: for 185000 ms a
                    // unit is 1850 ms, so progress 40 seeks to 74000. Rounding means 1999 ms at
                    // progress 100 seeks to 1900, and any duration under 100 ms always seeks to 0.
                    int timePerUnit = duration / 100;
                    int targetTimeInMilliseconds = progress * timePerUnit;

                    // Set the MediaPlayer to the target time
                    mediaPlayer.seekTo(targetTimeInMilliseconds);

                    // Show the current time
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }

            // Returning false lets the SeekBar handle the touch too, so the thumb still follows
            // the finger.
            return false;
        };

        seekBar.setOnTouchListener(onTouchListener);

        return rootView;
    }

    /**
     * Leaving the screen cancels the pending auto-play countdown. A playing verse is handled as a
     * completion, which resets the player, so playback restarts from the beginning after
     * prepareAudio.
     */
    @Override
    public void onPause() {

        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Callers must have a non-null, prepared player. When the flag starts false, the XOR sets it
     * to true, matching the pause icon shown next.
     */
    public static void autoPlayVerse() {

        isVersePlaying ^= true;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackCompleted(mp);
            });
        }

    }

    /**
     * Safe to call when no timer was created, since the null check skips the cancel.
     */
    public static void cancelTimer() {

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Splits the time by whole hours, minutes and seconds, keeping each remainder. For 3723000
        // ms that gives 1 hour, 2 minutes and 3 seconds; for 65000 ms, 0 hours, 1 minute and 5
        // seconds.
        final int hours = (int) (milliseconds / (60 * 60 * 1000));
        milliseconds %= (60 * 60 * 1000);
        final int minutes = (int) (milliseconds / (60 * 1000));
        milliseconds %= (60 * 1000);
        final int seconds = (int) (milliseconds / 1000);

        // The hours part is left empty under one hour. Only seconds get a leading zero, so 5
        // seconds becomes "05" while minutes stay unpadded.
        final String hoursString = hours > 0 ? AppUtils.concatIntString(hours, ":") : "";
        final String secondsString = AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds);

        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    /**
     * prepare() blocks until the stream is ready. Any failure is printed and swallowed, leaving
     * playerIdle true and the bar unchanged, so the next click tries again.
     */
    public static void prepareAudio() {
        try {

            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reset() returns the player to its idle state and drops its data source, which is why
     * playerIdle is set and prepareAudio must run before the next start; onPause also uses this
     * path.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {

        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps the ratio from truncating to zero: 50000 ms into a 200000 ms track
     * gives 0.25, so progress 25. Once playback stops, no further tick is queued and the loop ends
     * on its own.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            float totalDuration = mediaPlayer.getDuration();
            float currentPosition = mediaPlayer.getCurrentPosition();

            int seekBarProgress = (int) ((currentPosition / totalDuration) * 100);
            seekBar.setProgress(seekBarProgress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network reports the validated capability. Any
     * exception, such as a null context, is caught and yields false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean hasInternet = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                hasInternet = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInternet;
    }
}
