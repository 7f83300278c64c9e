/*
 * Plays the recorded audio for one verse and shows that verse's text, styled from saved
 * preferences. onCreateView fills the views, picks background and language, and wires the play
 * button and seek bar. The static methods below then drive one shared MediaPlayer and the static
 * widget references, so they need no instance and act on the most recently created view. While
 * audio plays, handler keeps re-posting progressUpdater to keep the bar in step. playerIdle
 * records that the player was reset and must be prepared again before it can play or seek.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment56 extends Fragment {
    public View rootView;
    /**
     * Shared by every instance and static method. In this class it is created only by
     * MediaPlayer.create in the play button handler, and it stays allocated after reset so it can
     * be prepared again.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set true after onPlaybackCompleted resets the player, and false again only when prepareMedia
     * succeeds. While it is true, the click handler re-prepares before playing and the seek bar
     * ignores touches.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playLayout, backgroundLayout;

    public static String audioUrl;

    public TextView sanskritText, englishText;
    public static SharedPreferences preferences;
    public int orientation;

    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this every 150 ms while audio plays. It calls updateProgress, which
     * moves the bar and posts this again, then refreshes the elapsed-time label. The chain ends
     * when playback stops or removeCallbacks runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks whether the button shows the pause icon. The click handler and startPlayback flip it,
     * and pausePlayback and onPlaybackCompleted clear it.
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;

    /**
     * Anchors to chaptersFragmentLayout inside rootView, so onCreateView must have run first.
     */
    public static void showMessage(VersePlayerFragment56 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, so in landscape this view does not set
        // playText, and later uses check the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Otherwise values 1 to 3 each pick their own
        // image and player colour, and every other stored value falls through to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundNumber == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundNumber == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundNumber == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent of the track rather than milliseconds, and both updateProgress
        // and the seek listener rely on that.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/gita-audio.example/o/ChapterSix%2F17.mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languageNumber = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation. Any other value shows the transliteration and English. Portrait splits the
        // verse over two lines with a newline, and landscape keeps it on one.
        if ((languageNumber == 1) || (languageNumber == 2)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("युक्ताहारविहारस्य युक्तचेष्टस्य कर्मसु | युक्तस्वप्नावबोधस्य योगो भवति दु:खहा ||१७||");
            } else {
                sanskritText.setText("युक्ताहारविहारस्य युक्तचेष्टस्य कर्मसु |\nयुक्तस्वप्नावबोधस्य योगो भवति दु:खहा ||१७||");
            }
            if (languageNumber == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("एक व्यक्ति जो अपने आहार, नींद, विहार या मनोरंजन और कर्म की आदतों में नियमित है, योग अभ्यास के माध्यम से सभी सांसारिक दुखों का निदान कर सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो मनुष्य आपल्या आहार, निद्रा, विहार किंवा करमणूक आणि कर्म करण्याच्या सवयीत नियमित असतो , तो योगाभ्यासाद्वारे सर्व संसारिक दुःखाचे निदान करू शकतो.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yuktāhāra-vihārasya yukta-cheṣhṭasya karmasu yukta-svapnāvabodhasya yogo bhavati duḥkha-hā");
            } else {
                sanskritText.setText("yuktāhāra-vihārasya yukta-cheṣhṭasya karmasu\nyukta-svapnāvabodhasya yogo bhavati duḥkha-hā");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("But those who are temperate in eating and recreation, balanced in work, and regulated in sleep, can mitigate all sorrows by practicing Yog.");
        }
        // With no player yet, a timer is built from this fragment, 2000 and 500. It is kept in the
        // static field so onPause can cancel it.
        if (mediaPlayer == null) {
            timer = new ChapterSixVerse17Timer(this, 2000, 500);
            timer.start();
        }
        // An existing player is loaded again from audioUrl, and a failure there is only printed.
        // It then autoplays only when the IsAutoPlay preference allows it (default true) and
        // ChapterSixActivity.currentVerse is 17.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 17) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs a validated network, but audio that is already playing can still
                // be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If MediaPlayer.create fails it returns null, and the
                    // second flip below restores the flag before returning.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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
                    // The player's own state, not the flag, decides between pause and start.
                    // Pausing also removes the pending updater so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Installed on every press. When the track finishes,
                        // MainActivity.selectedItem is incremented before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                ++MainActivity.selectedItem;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Languages 1 and 2 get Devanagari messages and every other value gets
                    // English.
                    int languageNumber = preferences.getInt("SelectLanguage", 1);
                    if (languageNumber == 1) {
                        showMessage(VersePlayerFragment56.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageNumber == 2) {
                        showMessage(VersePlayerFragment56.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment56.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored until a prepared player exists. Returning false leaves the
                // event to the SeekBar itself, so its thumb still follows the finger.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress runs from 0 to 100, so each step is one hundredth of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // For a 185000 ms track at progress 40: 185000 / 100 = 1850, and 1850
                            // * 40 = 74000 ms.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }


    /**
     * Assumes a prepared mediaPlayer and an inflated playButton. It flips playing instead of
     * setting it, so the flag ends true only if it was false on entry. It starts the progress
     * chain and installs the same completion handling as the click handler.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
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
     * Does nothing unless isAppear is true and an existing player is not playing; it then reloads,
     * rewinds and starts from the beginning.
     */
    public static void restartPlayback(boolean isAppear) {
        if (isAppear) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    //restarting..
                    prepareMedia();
                    // The rewind comes after preparing so the newly loaded track starts at zero.
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing if no timer was ever created.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Unlike the click handler, this leaves the pending progressUpdater in place. The chain still
     * ends, because updateProgress posts again only while the player reports playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playText != null) {
                    playText.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the timer. If audio is playing, it resets the player
        // through onPlaybackCompleted instead of pausing, so the next play must prepare from
        // audioUrl again.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For 3725000 ms: 3725000 / 3600000 gives 1 hour; the remainder 125000 / 60000 gives 2
        // minutes; the remaining 5000 / 1000 gives 5 seconds, and 5 is below 10, so it gets the
        // "0" prefix.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "",
                minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl synchronously, then rewinds the bar; any failure is only printed, leaving the
     * player unprepared.
     */
    public static void prepareMedia() {
        try {
            // setDataSource throws unless the player is idle (new or reset), and the catch only
            // prints that. prepare blocks the calling thread until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to idle without releasing it. That is why playerIdle is set
        // here, and why the click handler re-prepares while the seek listener does nothing.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position is divided by duration as a float, then multiplied by 100: 74000 of 185000
            // ms gives 40. isPlaying is checked first, so a paused or reset player ends the 150 ms
            // chain.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * NET_CAPABILITY_VALIDATED is present only once the system has confirmed internet access on
     * that network. With no active network the capabilities are null, and any exception, such as
     * from a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isInternet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternet;
    }
}
