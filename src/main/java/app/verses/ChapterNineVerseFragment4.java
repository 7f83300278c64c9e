/*
 * Shows one verse as Devanagari or transliterated text, with a translation chosen by a saved
 * language setting, and streams its recitation through one static MediaPlayer that the static
 * helpers and timer classes share. onCreateView binds the views into static fields and applies the
 * saved theme. It then either starts a countdown timer, when no player exists yet, or re-prepares
 * the existing player. The play button, the seek bar's touch listener and a 150 ms progress loop
 * all act on that player. Completion or onPause resets it, and playerIdle records that
 * preparePlayer must run before it can start again.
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

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterNineVerseFragment4 extends Fragment{
    public TextView sanskritVerseView, englishVerseView;
    public View rootView;
    public int orientation;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Static so the static methods and timer objects can reach it without a fragment instance;
     * each new view creation overwrites it.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class; here it only drives progressUpdater.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after onPlaybackComplete resets the player; the player then needs preparePlayer
     * before it can start, and seeking is ignored until then.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Mirrors what the play button shows (the pause icon when true) and is flipped on each
     * accepted tap; it is never read back from the player.
     */
    public static boolean isPlaying = false;

    /**
     * Works with updateProgress as a polling loop: updateProgress reposts this runnable every 150
     * ms while the player is playing, and each run refreshes the bar and the elapsed-time label.
     * Removing the callback ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the play prompt is not looked up, so later uses of playTextView check it
        // for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the saved background; values 1 to 3 pick a matching
        // drawable and player colour, and any other value falls through to the fourth set.
        int currentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The seek bar works in percent of the track length, and both updateProgress and the seek
        // listener rely on this 0 to 100 scale.
        playSeekBar.setMax(100);

		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterNine%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value shows the transliteration with English text. Landscape keeps the verse
        // on one line, and portrait breaks it after the first half.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("राजविद्या राजगुह्यं पवित्रमिदमुत्तमम् | प्रत्यक्षावगमं धर्म्यं सुसुखं कर्तुमव्ययम् ||२||");
            else
                sanskritVerseView.setText("राजविद्या राजगुह्यं पवित्रमिदमुत्तमम् |\nप्रत्यक्षावगमं धर्म्यं सुसुखं कर्तुमव्ययम् ||२||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("यह ज्ञान सभी गोपनीय ज्ञान का सबसे गोपनीय है अर्थात् सब ज्ञान का राजा है। यह सबसे पवित्र ज्ञान है, और चूंकि यह अनुभवजन्य वास्तविक ज्ञान का दाता है, इसलिए यह धर्म की पूर्णता है। यह ज्ञान अविनाशी है और आचरण के लिए अत्यंत सुखदायक है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("सर्व गोपनीय ज्ञानांत अत्यंत गोपनीय असे हे ज्ञान म्हणजे सर्व ज्ञानांचा राजा आहे. हे अत्यंत पवित्र ज्ञान आहे आणि ते अनुभवजन्य प्रत्यक्ष आत्मज्ञान देणारे असल्यामुळे ते धर्माची परिपूर्णता आहे. हे ज्ञान अविनाशी आणि आचरण करण्यास अत्यंत सुखकारक आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("rāja-vidyā rāja-guhyaṁ pavitram idam uttamam pratyakṣhāvagamaṁ dharmyaṁ su-sukhaṁ kartum avyayam");
            else
                sanskritVerseView.setText("rāja-vidyā rāja-guhyaṁ pavitram idam uttamam\npratyakṣhāvagamaṁ dharmyaṁ su-sukhaṁ kartum avyayam");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("This knowledge is the king of sciences and the most profound of all secrets. It purifies those who hear it. It is directly realizable, in accordance with dharma, easy to practice, and everlasting in effect.");
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started with this
        // fragment; onPause stops it through cancelAutoPlayTimer.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterNineVerse2Timer(this, 2000, 500);
            autoPlayTimer.start();
        }

        // Reload the existing player and show its duration
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on, but it only fires when the activity's current page is this
            // verse's page, 2.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 2) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio is streamed from audioUrl, so nothing is created or played offline.
                // Only a message in the chosen language is shown instead, unless a playing verse is
                // paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist and flipped back if
                    // creation fails, so the icon and isPlaying never disagree after an early
                    // return.
                    isPlaying = !isPlaying;
                    // The first tap creates and prepares the player from the stream URL. After a
                    // reset (playerIdle), the same object is re-prepared instead.
                    // MediaPlayer.create returns null on failure, which the next check handles.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        preparePlayer();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real pause or start follows the player's own state, not isPlaying.
                    // Starting also begins the progress loop, and pausing removes its pending
                    // callback.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it advances
                        // MainActivity.selectedItem by one and then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message is chosen like the verse text: 1 and 2 get their own
                    // wording, and any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterNineVerseFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterNineVerseFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterNineVerseFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while no prepared player exists.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its own
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops the autoplay countdown. If audio is playing, it also resets the
        // player through onPlaybackComplete, so playback stops off-screen and the next start
        // re-prepares it.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void playVerse() {
        // Requires mediaPlayer to be non-null and prepared. It sets the same pause icon and
        // completion behaviour as a play tap.
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        // Does nothing when no timer was ever created.
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Splits the milliseconds into whole hours, minutes within the hour and seconds within the
        // minute. Only seconds are zero-padded, and hours appear only when non-zero; for example,
        // 65,000 ms gives 0 h, 1 min, 5 s, so "1:05".
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);

        StringBuilder timeBuilder = new StringBuilder();

        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }

        timeBuilder.append(minutes).append(":");

        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);

        return timeBuilder.toString();
    }

    public static void preparePlayer() {
        try {
            // Reloads a player that reset() returned to the idle state, using setDataSource and a
            // blocking prepare() on the stream. Any failure is only printed, which leaves
            // playerIdle true so the next tap tries again.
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
        // reset() returns the player to idle instead of releasing it, so the same object is reused
        // and playerIdle marks that it must be prepared again. The progress loop and the controls
        // then return to their start state.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The bar is set and the next run scheduled only while audio plays, so the loop ends by
        // itself once paused or finished. For example, 45,000 ms of 180,000 ms gives 0.25 * 100 =
        // 25.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterNineVerseFragment4 fragment, String message) {
        // Shows a short Snackbar through AppUtils, using this fragment's rootView and the chapters
        // layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        // The network counts as available only when the active network reports validated internet
        // capability. With no active network the capabilities are null, and any exception falls
        // through to false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
