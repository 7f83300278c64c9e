/*
 * Shows one verse in three language variants and streams its audio through a single MediaPlayer
 * held in static fields, so the player and its bound views outlive any one fragment instance.
 * onCreateView binds the views and applies the saved background and language. It then either
 * starts a load timer when no player exists, or re-prepares the existing player and may auto-play
 * it. The play button creates or re-prepares the player, switches between play and pause, and
 * attaches a completion listener, while updateProgress and progressRunnable repost each other
 * every 150 ms to move the seek bar. onPlaybackCompleted resets the player and sets playerIdle, so
 * the next play goes through prepareMedia first.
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

import app.common.util.helpers.CommonHelpers;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment90 extends Fragment {
    /**
     * Static, so a player created by one instance is reused when the view is rebuilt; onCreateView
     * checks it for null to choose between starting the load timer and re-preparing.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackCompleted's reset until prepareMedia succeeds; while true the click
     * handler re-prepares and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * These static views are rebound on every onCreateView, and the static methods below act on
     * whichever views were bound last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * While audio plays, updateProgress moves the bar and reposts this runnable, then the
     * elapsed-time text is refreshed.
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
     * Drives the button icon and label; flipped by the click handler and startPlayback, and
     * cleared by onPlaybackCompleted.
     */
    public static boolean isPlaying = false;
    /**
     * Set only when the view is built without a player; onPause cancels it through
     * cancelLoadTimer.
     */
    public static CountDownTimer loadTimer = null;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public int orientation;

    public static void showSnackbar(ChapterVersesFragment90 fragment, String message) {
        CommonHelpers.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, so in landscape playText keeps its
        // earlier value, null if never bound, and every use of it is guarded by an orientation or
        // null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the Background value; values 1 to 3 pick their own
        // background and player colour, and any other value falls to the fourth pair.
        int getBack = preferences.getInt("Background", 1);
        boolean getNightMode = preferences.getBoolean("IsNightMode", false);
        if (getNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (getBack == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBack == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBack == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, which both updateProgress and the seek handler
        // assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterFourteen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse and any other value gets the Latin
        // transliteration; portrait puts a line break between the two halves.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सत्त्वं रजस्तम इति गुणा: प्रकृतिसम्भवा: | निबध्नन्ति महाबाहो देहे देहिनमव्ययम् ||५||");
            } else {
                sanskritText.setText("सत्त्वं रजस्तम इति गुणा: प्रकृतिसम्भवा: |\nनिबध्नन्ति महाबाहो देहे देहिनमव्ययम् ||५||");
            }
        } else {            
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sattvaṁ rajas tama iti guṇāḥ prakṛiti-sambhavāḥ nibadhnanti mahā-bāho dehe dehinam avyayam");
            } else {
                sanskritText.setText("sattvaṁ rajas tama iti guṇāḥ prakṛiti-sambhavāḥ\nnibadhnanti mahā-bāho dehe dehinam avyayam");
            }            
        }

        if (language == 1) {
            englishText.setText("भौतिक प्रकृति सत्व, रज और तम तीन गुणों से बनी है। हे महाबाहु अर्जुन! जब कोई जीव प्रकृति के संपर्क में आता है, तो वह इन तीन गुणों से बंध जाता है।");
        } else if (language == 2) {
            englishText.setText("भौतिक प्रकृती सत्त्व, रज आणि तम या तीन गुणांनी बनलेली आहे. हे महाबाहू अर्जुन ! जेव्हा जीव प्रकृतीच्या संपर्कात येतो तेव्हा या त्रीगुणांमुळे तो बद्ध होतो.");
        } else {
            englishText.setText("O mighty-armed Arjun, the material energy consists of three guṇas (modes)—sattva (goodness), rajas (passion), and tamas (ignorance). These modes bind the eternal soul to the perishable body.");
        }

        if (language == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
        } else if (language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
        }
        // With no player yet, a load timer is started for this fragment and kept in loadTimer so
        // it can be cancelled later.
        if (mediaPlayer == null) {
            loadTimer = new ChapterVersesLoadTimer90(this, 2000L, 500L).start();
        }
        if (mediaPlayer != null) {
            // If the player was not reset, setDataSource throws IllegalStateException, which
            // prepareMedia catches, leaving the player as it was.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and fires only when the activity's current verse is 5.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 5) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio plays, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist and is flipped back below
                    // if creation fails.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared. An
                        // existing player that was reset goes through prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when the source cannot be loaded; undoing
                    // the flip keeps isPlaying matching the button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // Icon and label follow isPlaying, while the pause or start below follows the
                    // player's own state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Removing the callback ends the 150 ms progress loop while paused.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop, which keeps reposting only while the player
                        // reports playing.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on natural completion it
                        // advances MainActivity.selectedItem and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment90.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment90.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment90.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source or duration, so touches are ignored while
                // playerIdle is true; returning false lets the bar handle the touch itself.
                if (ChapterVersesFragment90.mediaPlayer != null && !playerIdle) {
                    SeekBar seek = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is split into 100 steps by integer division: for 90,500 ms
                            // each step is 905 ms, so progress 40 seeks to 36,200 ms.
                            int playPos = ChapterVersesFragment90.mediaPlayer.getDuration() / 100;
                            ChapterVersesFragment90.mediaPlayer.seekTo(playPos * seek.getProgress());
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Toggles rather than sets, so isPlaying ends true only if it was false on entry;
        // onCreateView calls this for auto-play right after prepareMedia.
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever started; a cancelled timer stays referenced.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // For 3,725,000 ms: hours is 1, the remainder 125,000 gives minutes 2, and 125,000 %
        // 60,000 = 5,000 gives seconds 5.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Hours add a part only when non-zero, and seconds below 10 get a leading "0", so 5
        // seconds becomes 05.
        return CommonHelpers.joinParts(hours > 0 ? CommonHelpers.numberWithSeparator(hours, ":") : "", minutes, ":", CommonHelpers.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        // setDataSource is accepted only by a player in the idle state after reset; on failure the
        // stack trace is printed and playerIdle keeps its old value.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Resetting instead of releasing keeps the same object, so it can be prepared again, and
        // the UI returns to its start state.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration scaled to 0 to 100; for example 45,000 ms of 90,000 ms gives
            // 50.
            int pr = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(pr);
            // The repost makes progressRunnable call back here, forming the loop, which ends once
            // the player stops playing.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network advertises internet capability; null
        // capabilities, meaning no active network, or any exception gives false.
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
