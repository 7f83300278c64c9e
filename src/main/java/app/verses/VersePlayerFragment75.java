/*
 * Shows one verse and its translation, in the language stored in preferences, and plays the
 * verse's audio from a URL with a play/pause button, a seek bar and time labels. The player, the
 * timer, the flags and the view references are static, so static methods always act on the views
 * bound by the most recent onCreateView. The player's cycle is: MediaPlayer.create on the first
 * press, reset to idle by onPlaybackCompleted when it finishes or the fragment pauses, then
 * prepareMedia before the next start. The playerIdle flag tracks whether that re-prepare is still
 * needed. While audio plays, updateProgress and progressUpdater repost each other every 150 ms to
 * move the bar and the clock.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment75 extends Fragment {
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop ends once playback stops. It then shows the current position, so it
     * needs a non-null mediaPlayer and a bound currentTimeView.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Is true after onPlaybackCompleted has reset the player. A reset player must get a new data
     * source and be prepared before it can start or seek. prepareMedia sets it back to false, and
     * the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;
    public static CountDownTimer countDownTimer = null;
    /**
     * Tracks the state the button shows, not the player's real state. The click handler and
     * startPlayback flip it instead of setting it, so it relies on every stop path setting it back
     * to false.
     */
    public static boolean isPlaying = false;
    public TextView sanskritText;
    public TextView englishText;
    public View rootView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout backgroundLayout;
    public int orientation;

    /**
     * Passes this fragment's rootView and the layout id to the shared snackbar helper. It is
     * static so the anonymous click listener can call it with the outer instance.
     */
    public static void showMessage(VersePlayerFragment75 versePlayerFragmentNineteen, String message) {
        AppUtils.showSnackbar(versePlayerFragmentNineteen.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup below rebinds the static fields to this new layout, replacing
        // references from any earlier instance.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape. In landscape the static field is not
        // reassigned and keeps any earlier value, which is why every use of it checks for null or
        // orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = prefs.getInt("Background", 1);
        boolean isNightModeOn = prefs.getBoolean("IsNightMode", false);

        // Night mode overrides the stored background choice. Otherwise values 1 to 3 pick their
        // own drawable and player colour, and any other value, including out-of-range ones, falls
        // to the fourth set.
        if (isNightModeOn) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundValue == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundValue == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundValue == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100. Both updateProgress and the seek
        // listener convert with this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int index = prefs.getInt("SelectLanguage", 1);
        String sanskritVerse, englishTranslation;

        // Index 1 and 2 share the Devanagari verse text and set their own label and translation.
        // Any other index uses the romanized verse with the English label and translation.
        // Landscape text is kept on one line, while portrait splits it with a newline.
        if (index == 1 || index == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "जन्म कर्म च मे दिव्यमेवं यो वेत्ति तत्त्वत: | त्यक्त्वा देहं पुनर्जन्म नैति मामेति सोऽर्जुन ||९||";
            } else {
                sanskritVerse = "जन्म कर्म च मे दिव्यमेवं यो वेत्ति तत्त्वत: |\nत्यक्त्वा देहं पुनर्जन्म नैति मामेति सोऽर्जुन ||९||";
            }
            sanskritText.setText(sanskritVerse);

            if (index == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishTranslation = "जो मेरे जन्म और कर्म के दिव्य रूप को जानता है, वह मृत्यु के बाद इस भौतिक संसार में पुनर्जन्म नहीं लेता, बल्कि हे अर्जुन! वह मेरे अनन्त निवास को प्राप्त करता है।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishTranslation = "जो माझ्या जन्माचे आणि कर्माचे दिव्य रूप जाणतो तो देहत्याग केल्यानंतर या भौतिक जगतात पुन्हा जन्म घेत नाही ,तर  हे अर्जुना ! तो माझ्या शाश्वत धामाची प्राप्ती करतो.";
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "janma karma cha me divyam evaṁ yo vetti tattvataḥ tyaktvā dehaṁ punar janma naiti mām eti so ’rjuna";
            } else {
                sanskritVerse = "janma karma cha me divyam evaṁ yo vetti tattvataḥ\ntyaktvā dehaṁ punar janma naiti mām eti so ’rjuna";
            }
            sanskritText.setText(sanskritVerse);
            englishTranslation = "Those who understand the divine nature of my birth and activities, O Arjun, upon leaving the body, do not have to take birth again, but come to my eternal abode.";
        }
        englishText.setText(englishTranslation);

        // With no player yet, a timer bound to this fragment is started. onPause cancels it
        // through cancelTimer. An existing player from an earlier instance is instead re-prepared
        // here and auto-started when auto-play is on and the activity's current page is 9.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlay9Timer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {

            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 9)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is accepted offline only to pause audio that is already playing, since
                // starting needs the stream.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is known to exist. If
                    // MediaPlayer.create returns null, the flip is undone and the press does
                    // nothing.
                    isPlaying = !isPlaying;

                    // The first press creates the player. Later presses after a reset go through prepareMedia,
                    // which also rewinds the seek bar to 0.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the flipped flag. The player itself is then
                    // toggled by its real isPlaying state, and the progress callbacks are removed
                    // on pause so the loop stops.
                    if (isPlaying) {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // Finishing a track advances the activity's selected item before the player is
                    // reset. A reset from onPause does not advance it.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                onPlaybackCompleted(mp);
                            }

                        });
                } else {
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) showMessage(VersePlayerFragment75.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showMessage(VersePlayerFragment75.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment75.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks are skipped while the player is reset or absent, because seekTo is not
                // allowed on a player that has not been prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Converts the percentage to milliseconds using whole hundredths of
                            // the duration. For example, a duration of 187,000 ms at progress 40
                            // gives 1,870 × 40 = 74,800 ms.
                            int seekPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player the same
        // way completion does. The next play must therefore go through prepareMedia.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Assumes mediaPlayer and playButton are non-null and the player is prepared. isPlaying is
     * flipped, so it is expected to be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ++MainActivity.selectedItem;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when autoPlay is true and an idle player exists. It re-prepares, rewinds and then
     * starts.
     */
    public static void resetAndPlay(boolean autoPlay) {
        if (autoPlay) {
            if (mediaPlayer != null) {
                // A player that is playing is left alone. Otherwise it is re-prepared before the
                // rewind and start.
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing. The progress callback is not removed here,
     * but updateProgress stops reposting once isPlaying() is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playLabelView != null)
                    playLabelView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds. Hours are shown only when above
     * zero, and seconds below 10 get a leading "0". For example, 65,000 ms gives minutes 1 and
     * seconds 5, passed as "", 1, ":", "0" with 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concat((hours > 0 ? AppUtils.intWithSuffix(hours, ":") : ""),
                minutes, ":", AppUtils.stringWithInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Works only on a player in the idle state left by reset. Any failure, such as a network error
     * or a player that is not idle, is printed and swallowed. In that case playerIdle and the seek
     * bar keep their previous values.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so it blocks the calling thread while the remote source is
            // fetched.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // Puts the player back to idle without releasing it, so the same instance is reused after
        // prepareMedia. Removing progressUpdater stops the 150 ms loop before the UI is reset to
        // zero.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before scaling. For example, 30,000 of 120,000
            // ms gives 0.25 × 100 = 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the internet capability. Any exception, for
     * example from a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
