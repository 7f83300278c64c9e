/*
 * Shows one verse in Devanagari or romanized form with a translation, and plays its audio from a
 * remote URL through one static MediaPlayer that every instance of this fragment shares.
 * onCreateView stores its views in static fields, picks the background and texts from
 * SharedPreferences, and then either starts a countdown timer when no player exists yet or
 * re-prepares the existing player and may start it at once. The play button creates, prepares,
 * starts or pauses the player, and a Handler loop moves the seek bar while audio plays. Completion
 * and onPause both go through resetPlayback, which sets playerIdle so that the next start calls
 * preparePlayer first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment306 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has called reset(), which returns the MediaPlayer to its idle
     * state. In that state it needs setDataSource and prepare again before it can start, so the
     * click handler calls preparePlayer when this is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Forms a polling loop with updateProgress: each run moves the bar and then posts itself again
     * 150 ms later. The loop ends once the player stops playing or the callback is removed in
     * pause or reset.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public int orientation;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * Shows a short Snackbar anchored on the given fragment's root view and the chapters layout
     * id.
     */
    public static void showMessage(ChapterVersesFragment306 chapterFifteenVersesFactory, String message) {
        AppUtils.showSnackbar(chapterFifteenVersesFactory.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Sets the static name and hides the shared chapters list when today's verse is shown,
        // before any view of this fragment is set up.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape. Every later use is either guarded by
        // the same orientation test or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preference file is read again in the click handler and in later calls, through
        // the static field set here.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imageId = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background. Ids 1 to 3 pick their own drawable and
        // colour, and any other value, 4 or unknown, falls to back_4. A missing key defaults to 1.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (imageId == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (imageId == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (imageId == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs 0 to 100, so its progress is a percentage of the duration. Both
        // updateProgress and the seek listener rely on that scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterFifteen%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and the
        // translation. Every other value gets the romanized verse and English. Landscape uses
        // single-line text, while other orientations break the verse with newlines.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("न रूपमस्येह तथोपलभ्यते नान्तो न चादिर्न च सम्प्रतिष्ठा | अश्वत्थमेनं सुविरूढमूल मसङ्गशस्त्रेण दृढेन छित्त्वा ||३||");
            } else {
                sanskritTextView.setText("न रूपमस्येह तथोपलभ्यते\nनान्तो न चादिर्न च सम्प्रतिष्ठा |\nअश्वत्थमेनं सुविरूढमूल\nमसङ्गशस्त्रेण दृढेन छित्त्वा ||३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("\u0907\u0938 \u0935\u0943\u0915\u094d\u0937 \u0915\u093e \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915 \u0930\u0942\u092a \u0907\u0938 \u0926\u0941\u0928\u093f\u092f\u093e \u092e\u0947\u0902 \u0905\u0928\u0941\u092d\u0935 \u0928\u0939\u0940\u0902 \u0915\u093f\u092f\u093e \u091c\u093e \u0938\u0915\u0924\u093e \u0939\u0948\u0964 \u0907\u0938 \u0915\u0940 \u0936\u0941\u0930\u0941\u0906\u0924, \u0905\u0902\u0924, \u0906\u0927\u093e\u0930 \u0915\u094b\u0908 \u092d\u0940 \u0928\u0939\u0940\u0902 \u091c\u093e\u0928 \u0938\u0915\u0924\u093e\u0964 \u0932\u0947\u0915\u093f\u0928 \u0906\u0926\u092e\u0940 \u0926\u094d\u0935\u093e\u0930\u093e \u0917\u0939\u0930\u0940 \u091c\u0921\u093c\u094b\u0902 \u0935\u093e\u0932\u0947 \u0907\u0938 \u092a\u0947\u0921\u093c \u0915\u094b \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u090f\u0915 \u0917\u0948\u0930-\u0932\u0917\u093e\u0935 \u0939\u0925\u093f\u092f\u093e\u0930 \u0926\u094d\u0935\u093e\u0930\u093e \u091b\u0947\u0926\u093e \u091c\u093e\u0928\u093e \u091a\u093e\u0939\u093f\u090f\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("\u092f\u093e \u0935\u0943\u0915\u094d\u0937\u093e\u091a\u0947 \u0935\u093e\u0938\u094d\u0924\u0935\u093f\u0915 \u0930\u0942\u092a \u092f\u093e \u091c\u0917\u0924\u093e\u0924 \u0905\u0928\u0941\u092d\u0935\u0924\u093e \u092f\u0947\u0924 \u0928\u093e\u0939\u0940. \u092f\u093e\u091a\u093e \u0906\u0926\u093f, \u0905\u0902\u0924, \u0906\u0927\u093e\u0930 \u0915\u094b\u0923\u0940\u0939\u0940 \u091c\u093e\u0923\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940. \u092a\u0930\u0902\u0924\u0941 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0928\u0947 \u0916\u094b\u0932\u0935\u0930 \u092e\u0941\u0933\u0947 \u0917\u0947\u0932\u0947\u0932\u094d\u092f\u093e \u092f\u093e \u0935\u0943\u0915\u094d\u0937\u093e\u0932\u093e \u0928\u093f\u0936\u094d\u091a\u092f\u093e\u0928\u0947 \u0905\u0928\u093e\u0938\u0915\u094d\u0924\u0940\u0930\u0942\u092a\u0940 \u0936\u0938\u094d\u0924\u094d\u0930\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u091b\u0947\u0926\u0942\u0928 \u091f\u093e\u0915\u0932\u0947 \u092a\u093e\u0939\u093f\u091c\u0947. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("na r\u016bpam asyeha tathopalabhyate n\u0101nto na ch\u0101dir na cha samprati\u1e63h\u1e6dh\u0101 a\u015bhvattham ena\u1e41 su-vir\u016b\u1e0dha-m\u016blam asa\u1e45ga-\u015bhastre\u1e47a d\u1e5bi\u1e0dhena chhittv\u0101");
            } else {
                sanskritTextView.setText("na r\u016bpam asyeha tathopalabhyate\nn\u0101nto na ch\u0101dir na cha samprati\u1e63h\u1e6dh\u0101\na\u015bhvattham ena\u1e41 su-vir\u016b\u1e0dha-m\u016blam\nasa\u1e45ga-\u015bhastre\u1e47a d\u1e5bi\u1e0dhena chhittv\u0101");
            }
            englishTextView.setText("The real form of this tree is not perceived in this world, neither its beginning nor end, nor its continued existence. But this deep-rooted a\u015bhvatth tree must be cut down with a strong axe of detachment. ");
        }

        // With no player yet, a CountDownTimer of 2000 ms total at 500 ms ticks is started with
        // this fragment. onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter15Verse3(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player kept from an earlier instance is prepared again here, and its duration is
        // shown. Auto-play then needs both the IsAutoPlay preference (default true) and the
        // activity's current verse to be 3.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFifteenActivity.currentVerse == 3) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline clicks are still handled while audio is playing, so the user can pause
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped before the player exists. If MediaPlayer.create returns
                    // null (it does when creation or preparation fails), the flip is undone and
                    // nothing else changes.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The button icon follows isPlaying, but whether to pause or start is decided
                    // from the player's real state. Pausing first removes the pending progress
                    // callback so the bar stops.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selected item is incremented and the player is
                        // reset, so the next click prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The no-network message uses the same language codes as the verse text: 1, 2
                    // or anything else.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment306.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment306.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment306.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // prepared source then.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is first divided into 100 integer steps. For 61,250 ms,
                            // one step is 612 ms, so progress 50 seeks to 30,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar's own handling, which runs after
                // this listener, so the progress read by the posted seek above is the one after
                // this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is always cancelled. The player is reset only if it is playing, so a paused
        // player keeps its position and its prepared state.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. isPlaying is toggled rather than set, so it
     * ends true only when it was false before. The completion listener matches the one set by the
     * play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    /**
     * Cancels the timer only if one was created. The field keeps its reference after cancel.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        String hours = "";
        String secondsPrefix = "";
        // Hours are the whole milliseconds divided by 3,600,000. Minutes come from the remainder
        // within the hour, and seconds from the remainder within the minute. For 3,725,000 ms that
        // gives 1, 2 and 5, and seconds below 10 get a leading "0". Hours are only added when
        // above zero.
        int totalHours = (int) (milliseconds / (60 * 60 * 1000));
        int totalMinutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int totalSeconds = (int) ((milliseconds % (60 * 1000)) / 1000);
        if (totalHours > 0) {
            hours = AppUtils.intThenString(totalHours, ":");
        }

        if (totalSeconds < 10) {
            secondsPrefix = "0";
        }
        return AppUtils.concat(hours, totalMinutes, ":", AppUtils.stringThenInt(secondsPrefix, totalSeconds));
    }

    /**
     * Errors from setDataSource or prepare are printed and swallowed. The seek bar is not yet back
     * at 0 by then.
     */
    public static void preparePlayer() {
        // setDataSource is valid only in the idle state, which resetPlayback produces. playerIdle
        // is cleared only once prepare succeeds, so after a failure the next click tries again.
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The progress is the position as a share of the duration, times 100. For example, 15,000
        // of 60,000 ms gives 25. Nothing is posted when the player is not playing, which ends the
        // loop.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Any failure while querying connectivity, including a null context, is printed and
            // reported as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a validated connection counts as online
            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
