/*
 * Shows chapter six, verse 22 in the form picked by the SelectLanguage preference and themes the
 * page from the Background and IsNightMode preferences. It also drives one static MediaPlayer that
 * streams the verse audio from audioUrl. With no player yet, onCreateView starts
 * ChapterSixVerse22Timer with a 2000 ms delay; otherwise it reuses the existing player. From then
 * on, play taps or startPlayback start the audio, and progressUpdater and updateProgress move the
 * seek bar every 150 ms. onPlaybackComplete resets the player and sets playerIdle, so the next tap
 * reloads the source through prepareAudio. onPause cancels the pending timer and ends playback
 * that is running.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Verse page for chapter six, verse 22. Player, views and timer are static so timers and callbacks
 * reach them without an instance, and each onCreateView call binds the views again.
 */
public class ChapterSixVerse22Fragment extends Fragment {

    /**
     * Each onCreateView rebinds these, so static methods update the latest page. playLabelView is
     * bound only in portrait and may be null, which is why it is null-checked before use.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView, totalDurationView, playLabelView;
    @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    /**
     * Null until the audio has been created here or by the delay timer; a player from an earlier
     * view of this page is reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; a play tap then reloads the source, and
     * seek bar touches are ignored until that happens.
     */
    private static boolean playerIdle = false;
    /**
     * Pause and completion remove pending progressUpdater posts from this handler, which is what
     * stops the refresh loop.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while audio plays, so the loop ends by
            // itself on pause or at the end.
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button's state: each tap and each startPlayback flip it, and onPlaybackComplete
     * forces it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * Kept so onPause can cancel a delay that has not fired yet.
     */
    public static CountDownTimer autoPlayTimer = null;
    public View rootView;
    public static String audioUrl;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Static so the delay timer and static methods can read the IsAutoPlay and SelectLanguage
     * settings.
     */
    public static SharedPreferences preferences;

    /**
     * Shows a short Snackbar through AppUtils.showMessage, using the chaptersFragmentLayout view
     * in this fragment's root view.
     */
    public static void showSnackbar(ChapterSixVerse22Fragment fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Read here because the play label exists only in the portrait layout.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A Background value other than 1, 2 or 3 falls through to back_4; night mode overrides
        // the background choice.
        final int backgroundType = preferences.getInt("Background", 1);
        final boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundType == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundType == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundType == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent of the duration; updateProgress and the seek listener both
        // assume this 0 to 100 scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritVerse, englishVerse;
        orientation = getResources().getConfiguration().orientation;
        final int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 show the verse in Devanagari with a translation and label picked per
        // value; any other value shows the transliteration and English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape keeps the verse on one line; portrait breaks it into two halves with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "यं लब्ध्वा चापरं लाभं मन्यते नाधिकं तत: | यस्मिन्स्थितो न दु:खेन गुरुणापि विचाल्यते ||२२||";
            } else {
                sanskritVerse = "यं लब्ध्वा चापरं लाभं मन्यते नाधिकं तत: |\nयस्मिन्स्थितो न दु:खेन गुरुणापि विचाल्यते ||२२||";
            }
            sanskritVerseView.setText(sanskritVerse);
            // Despite its name, englishVerseView receives the translation for whichever language
            // is selected.
            if (selectedLanguage == 1) {
                englishVerse = "\u090f\u0915 \u092c\u093e\u0930 \u0907\u0938 \u0924\u0930\u0939 \u0938\u0947 \u0924\u0948\u0928\u093e\u0924 \u0939\u094b\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926, \u0935\u0939 \u0915\u092d\u0940 \u092d\u0940 \u0938\u0924\u094d\u092f \u0938\u0947 \u0935\u093f\u091a\u0932\u093f\u0924 \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e \u0939\u0948, \u0914\u0930 \u091c\u092c \u092f\u0939 \u0938\u0924\u094d\u092f \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b \u091c\u093e\u0924\u093e \u0939\u0948, \u0924\u094b \u0935\u0939 \u092f\u0939 \u0928\u0939\u0940\u0902 \u0938\u094b\u091a\u0924\u093e \u0939\u0948 \u0915\u093f \u0907\u0938\u0938\u0947 \u092c\u0921\u093c\u093e \u0915\u0941\u091b \u092d\u0940 \u0928\u0939\u0940\u0902 \u0939\u0948\u0964 \u0910\u0938\u0940 \u0905\u0935\u0938\u094d\u0925\u093e \u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u094b\u0928\u093e \u0915\u093f\u0938\u0940 \u092c\u0921\u093c\u0947 \u0938\u0902\u0915\u091f \u092e\u0947\u0902 \u092d\u0940 \u0935\u093f\u091a\u0932\u093f\u0924 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e \u0939\u0948\u0964";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
            } else {
                englishVerse = "याप्रमाणे स्थित झाल्यावर, सत्यापासून कधीच ढळत नाही आणि या सत्याची प्राप्ती झाल्यावर , याहून अधिक श्रेष्ठ काही असेल असे  त्याला वाटत नाही. अशा अवस्थेमध्ये स्थित झाल्यावर मोठमोठ्या संकटामध्येही विचलित होत नाही.";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "ya\u1e41 labdhv\u0101 ch\u0101para\u1e41 l\u0101bha\u1e41 manyate n\u0101dhika\u1e41 tata\u1e25 yasmin sthito na du\u1e25khena guru\u1e47\u0101pi vich\u0101lyate";
            } else {
                sanskritVerse = "ya\u1e41 labdhv\u0101 ch\u0101para\u1e41 l\u0101bha\u1e41 manyate n\u0101dhika\u1e41 tata\u1e25\nyasmin sthito na du\u1e25khena guru\u1e47\u0101pi vich\u0101lyate";
            }
            sanskritVerseView.setText(sanskritVerse);
            englishVerse = "Having gained that state, one does not consider any attainment to be greater. Being thus established, one is not shaken even in the midst of the greatest calamity.";
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
        }
        englishVerseView.setText(englishVerse);

        // Without a player yet, load the audio after a short delay
        if (mediaPlayer == null) {
            // Fires once after 2000 ms; the 500 ms tick interval has no effect because the timer's
            // onTick could not matter here.
            autoPlayTimer = new ChapterSixVerse22Timer(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A reused player goes through prepareAudio, which catches and prints any exception,
        // before its duration is shown and auto play is checked.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            final boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixActivity.currentVerse == 22) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are still accepted while audio plays, so playback can always be
                // paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player exists; if creation fails, the second flip below
                    // restores it so state matches the unchanged button.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first tap creates the player from the URL. Later taps reload the
                        // source through prepareAudio after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null on failure; the tap then changes nothing.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow isPlaying, while the start-or-pause choice below
                    // follows what the player is actually doing.
                    if (isPlaying) {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending refresh so the bar freezes; starting calls
                    // updateProgress to begin the refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on every tap, replacing the last listener; at the end it
                        // increments MainActivity.selectedItem before resetting the player and
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // When offline with nothing playing, playback state is left as it was.
                    // The message follows the chosen language, with English for any value other
                    // than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterSixVerse22Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterSixVerse22Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSixVerse22Fragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored without a player, or while it is idle after a reset and has no source to
                // seek in.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent, by integer division. For a 185,050 ms
                            // track this is 1850, so progress 40 seeks to 74,000 ms, shown as
                            // 1:14. Progress 100 lands at 185,000, 50 ms short of the end.
                            int duration = mediaPlayer.getDuration() / 100;
                            int progress = seekBar.getProgress();
                            int playerPosition = progress * duration;
                            mediaPlayer.seekTo(playerPosition);
                            final long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb itself.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending timer from loading or starting audio after the page is
        // left. Audio that is only paused is left as it is.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying instead of setting it, so it assumes nothing was playing. mediaPlayer and
     * playButton must already be set, since start is called directly.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Minutes are the remainder within the hour, and only seconds are zero-padded. For example,
     * 65,000 ms gives hour 0, minute 1 and second 5, so the text is built from 1, ":" and "05".
     * For 3,725,000 ms, hour 1 also adds the hour text with ":".
     */
    public static String formatTime(long millis) {
        final int hour = (int) (millis / (1000 * 60 * 60));
        final int minute = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        final int second = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String output = "";
        if (hour > 0) {
            output = AppUtils.concatNumberText(hour, ":");
        }
        if (second < 10) {
            output = AppUtils.concatParts(output, minute, ":", AppUtils.concatTextNumber("0", second));
        } else {
            output = AppUtils.concatParts(output, minute, ":", AppUtils.concatTextNumber("", second));
        }
        return output;
    }

    /**
     * prepare() is synchronous and blocks the calling thread while the stream loads. playerIdle is
     * cleared only on success, so after a failure the next tap tries again.
     */
    public static void prepareAudio() {
        try {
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
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Moves the seek bar with playback and schedules the next refresh in 150 ms
    public static void updateProgress() {
        // The float cast is needed because integer division would give 0 before the end. For
        // example, 30,000 of 120,000 ms gives 0.25, and 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports a validated connection. With no active network,
     * the capabilities are null, so the result is false, as it is after any exception.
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
