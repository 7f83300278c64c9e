/*
 * Shows one verse with its translation and an audio player that streams a recitation of that verse
 * from audioUrl. onCreateView picks the background from preferences and the verse text from the
 * language preference and orientation, then wires the play button and the seek bar. The player,
 * its state flags and the player views are static, so the static methods here and other classes
 * can drive playback. A player that resetPlayer has returned to idle must go through prepareMedia
 * before it can start again; updateProgress and progressRunnable keep the bar and time text
 * current every 150 ms while audio plays.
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
import androidx.fragment.app.Fragment;

import app.common.util.text.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment76 extends Fragment {

    /**
     * Stays null until the first play tap or until it is created elsewhere; MediaPlayer.create can
     * also leave it null when the stream cannot be opened.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by prepareMedia; when true, the play button and
     * restartPlayback re-prepare first and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;

    public TextView sanskritText, englishText;

    public int orientation;

    /**
     * Tracks what the button icon shows, flipped by taps rather than read from the player.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    public ConstraintLayout playVerseLayout;

    public View rootView;

    public ConstraintLayout chaptersLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Only in the today-verse mode is the activity's chapter list hidden behind this fragment.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // These preferences hold the background choice, night mode, the language choice and the
        // autoplay flag.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int isBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the Background choice, and any Background value other than 1, 2 or
        // 3 falls to the fourth look; for example, 7 gives back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (isBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (isBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (isBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar counts in percent, so seeking and progress both scale by the track duration.
        playSeekBar.setMax(100);

        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Stored statically so the button handler and prepareMedia read the same address.
        audioUrl = url;

        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse, englishVerse;

        // Values 1 and 2 show the Devanagari verse, with 1 using Hindi labels and 2 Marathi
        // labels; any other value shows the transliteration with the English translation. The
        // default is 1.
        int englishPreference = preferences.getInt("SelectLanguage", 1);

        if (englishPreference == 1 || englishPreference == 2) {
            // In landscape the two half-verses share one line; portrait breaks the line after the
            // first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "श्रीभगवानुवाच |\nकाम्यानां कर्मणां न्यासं सन्न्यासं कवयो विदु: | सर्वकर्मफलत्यागं प्राहुस्त्यागं विचक्षणा: ||२||";
            } else {
                sanskritVerse = "श्रीभगवानुवाच |\nकाम्यानां कर्मणां न्यासं सन्न्यासं कवयो विदु: |\nसर्वकर्मफलत्यागं प्राहुस्त्यागं विचक्षणा: ||२||";
            }

            sanskritText.setText(sanskritVerse);

            if (englishPreference == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerse = "भगवान ने कहा, भौतिक इच्छाओं के आधार पर कर्म के त्याग को बुद्धिमानों द्वारा संन्यास कहा जाता है और सभी कर्मों के फल के त्याग को बुद्धिमान लोगों द्वारा त्याग कहा जाता है।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishVerse = "श्रीभगवान म्हणाले, भौतिक इच्छांवर आधारलेल्या कर्मांच्या त्यागाला विद्वज्जन संन्यास असे म्हणतात आणि सर्व कार्यांच्या फळाचा त्याग करण्याला बुद्धिमान लोक त्याग असे म्हणतात. ";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "śhrī-bhagavān uvācha\nkāmyānāṁ karmaṇāṁ nyāsaṁ sannyāsaṁ kavayo viduḥ sarva-karma-phala-tyāgaṁ prāhus tyāgaṁ vichakṣhaṇāḥ";
            } else {
                sanskritVerse = "śhrī-bhagavān uvācha\nkāmyānāṁ karmaṇāṁ nyāsaṁ sannyāsaṁ kavayo viduḥ\nsarva-karma-phala-tyāgaṁ prāhus tyāgaṁ vichakṣhaṇāḥ";
            }

            sanskritText.setText(sanskritVerse);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerse = "The Supreme Divine Personality said: Giving up of actions motivated by desire is what the wise understand as sanyās. Relinquishing the fruits of all actions is what the learned declare to be tyāg.";
        }

        englishText.setText(englishVerse);

        // A countdown of 2000 ms with 500 ms ticks starts only when no player exists yet. onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new PlayerCountdownTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier screen is prepared again here, and autoplay only starts it
        // when the activity's current verse is 2.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterEighteenActivity.globalVerse == 2)) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap also goes through offline while audio is playing, so pausing needs no
                // network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails it is
                    // flipped back below so the icon does not change.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress callback; starting calls
                    // updateProgress, which begins the 150 ms polling.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the track ends, the shared selected item advances and the player is
                        // reset to idle with the play icon.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language choice as the verse text.
                    int englishPreference = preferences.getInt("SelectLanguage", 1);

                    if (englishPreference == 1) {
                        showSnackbar(ChapterVersesFragment76.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (englishPreference == 2) {
                        showSnackbar(ChapterVersesFragment76.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment76.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, because seeking needs a
                // prepared track.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar counts in percent of the track length
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // Only a playing player is reset here; a paused one keeps its position and prepared state.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Takes the fragment so the message can attach to its root view and the chapters layout inside
     * it.
     */
    public static void showSnackbar(ChapterVersesFragment76 context, String message) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a prepared, non-null player; it shows the pause icon, starts audio, begins progress
     * polling and sets the same completion handling as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * This acts only with autoplay on and an existing player that is not playing. It re-prepares,
     * rewinds and then starts.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no countdown was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The progress callback is not removed here, but updateProgress stops rescheduling once the
     * player is not playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;

                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }

                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Returns true only when the active network reports a validated connection; a missing network
     * gives null capabilities and any thrown exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hours appear only when above zero, minutes are not padded and seconds are padded to two
     * digits; for example, 65000 ms gives minutes 1 and seconds "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds / (1000 * 60) % 60);
        int seconds = (int) (milliseconds / 1000) % 60;

        return AppUtils.joinTimeParts(hours > 0 ? AppUtils.withSuffix(hours, ":") : "",
                minutes, ":",
                AppUtils.withPrefix((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * A single shared handler runs progressRunnable for whichever instance of this screen is
     * showing.
     */
    public static final Handler handler = new Handler();

    /**
     * updateProgress runs first, so the next tick is already scheduled before the time text is
     * refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Loads audioUrl and prepares synchronously; if either step throws, the trace is printed and
     * playerIdle keeps its earlier value.
     */
    public static void prepareMedia() {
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing the callback stops progress polling from touching the player after the reset.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeText.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while audio is playing
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps fractions; at 30000 ms into a 120000 ms track, 0.25 × 100
            // gives 25, where integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Rescheduling only while playing means polling stops on its own after a pause or when
            // the track completes.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static String audioUrl;
}
