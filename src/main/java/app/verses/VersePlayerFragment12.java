/*
 * Shows one verse with its translation and a play bar, and streams the verse audio through a
 * single static MediaPlayer shared with timer classes. onCreateView binds static views, colors and
 * text, then either hands player creation to a SecondPlayerCountdown or re-prepares an existing
 * player and may auto-play it. Playback starts from startPlayback or the play button, and
 * updateProgress and progressUpdater refresh progress every 150 ms. onPlaybackComplete resets the
 * player and marks it idle, so the next start must go through prepareMedia.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.common.ui.helpers.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment12 extends Fragment {
    public View rootView;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public TextView sanskritText, englishText;
    /**
     * These are static so static methods and timers can update them. Each onCreateView rebinds
     * them, except playText, which is bound only outside landscape and otherwise keeps its earlier
     * value, possibly null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * One player shared across instances and timers. It stays null until first created, and it is
     * reset rather than released when playback ends.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete reset the player. It then has no data source and needs
     * prepareMedia before it can start or seek.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Drives the play/pause icon. It is flipped before the player is started or paused, so it can
     * briefly differ from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public int orientation;
    public static String audioUrl;
    /**
     * Kept so onPause can cancel a countdown that has not finished.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the audio is playing.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress re-posts this runnable after 150 ms only while the player is playing,
            // so the refresh loop ends after a pause or reset.
            updateProgress();
            // The time label is set on every pass, including the last one, after which
            // updateProgress stops re-posting.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the chapter list held by MainActivity is hidden.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides it, and any value other than 1, 2 or 3
        // falls to the fourth look.
        int currentSelectColor = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentSelectColor == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentSelectColor == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentSelectColor == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, which updateProgress and the seek handler both
        // rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and
        // translation. Any other value gets the transliteration and English text.
        int currentLanguage = preferences.getInt("SelectLanguage", 1);

        if (currentLanguage == 1 || currentLanguage == 2) {
            // Landscape keeps the verse on one line. Portrait breaks it into two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यान्ति देवव्रता देवान्पितॄ न्यान्ति पितृव्रता: | भूतानि यान्ति भूतेज्या यान्ति मद्याजिनोऽपि माम् ||२५||");
            else
                sanskritText.setText("यान्ति देवव्रता देवान्पितॄ न्यान्ति पितृव्रता: |\nभूतानि यान्ति भूतेज्या यान्ति मद्याजिनोऽपि माम् ||२५||");

            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("जो लोग देवताओं की पूजा करते हैं, वे उन देवताओं में पैदा होते हैं, जो पिता की पूजा करते हैं, वे पिता के पास जाते हैं, जो लोग राक्षसों की पूजा करते हैं, वे राक्षसी योनि में जन्म लेते हैं, और जो मेरी पूजा करते हैं वे मुझे प्राप्त करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("जे देवतांची पूजा करतात त्यांना त्या देवतांमध्ये जन्म प्राप्त होतो, जे पितरांची उपासना करतात, ते पितरांकडे जातात, जे भूतांची उपासना करतात, त्यांना भूतयोनीमध्ये जन्म प्राप्त होतो आणि जे माझी पूजा करतात ते माझी प्राप्ती करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yānti deva-vratā devān pitr\u0304\u0323īn yānti pitṛi-vratāḥ bhūtāni yānti bhūtejyā yānti mad-yājino ’pi mām");
            else
                sanskritText.setText("yānti deva-vratā devān pitr\u0304\u0323īn yānti pitṛi-vratāḥ\nbhūtāni yānti bhūtejyā yānti mad-yājino ’pi mām");

            englishText.setText("Worshippers of the celestial gods take birth amongst the celestial gods, worshippers of the ancestors go to the ancestors, worshippers of ghosts take birth amongst such beings, and My devotees come to Me alone.");
        }

        // With no player yet, creation is left to a SecondPlayerCountdown running 2000 ms with 500
        // ms ticks.
        if (mediaPlayer == null) {
            autoPlayTimer = new SecondPlayerCountdown(this, 2000, 500);
            autoPlayTimer.start();
        }

        // prepareMedia loads this fragment's audioUrl into the existing player. Any exception
        // there is only printed.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Auto-play defaults to on and fires only while ChapterNineActivity is on page 25.
            if (isAutoPlay && ChapterNineActivity.currentPage == 25) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the button still works to pause a playing track. Any other offline
                // press shows a localized snackbar.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be
                    // created, so a failed create leaves the icon state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual player state decides between pause and start, independently of
                    // the flag. Pausing also stops the 150 ms progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is re-set on every click. On completion it advances
                        // MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);

                    if (currentLanguage == 1)
                        showSnackbar(VersePlayerFragment12.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (currentLanguage == 2)
                        showSnackbar(VersePlayerFragment12.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment12.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped on an idle player, which has no source after reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // The division happens first. For a 187,450 ms track, 1% is 1,874 ms,
                            // so progress 50 seeks to 93,700 ms.
                            int newPosition = progress * (duration / 100);
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch. The seek runs after it,
                // so each event seeks using the progress that event set.
                return false;
            }
        });
        return rootView;
    }

    public static void showSnackbar(VersePlayerFragment12 fragment, String s) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending countdown. If audio is playing, the player is reset
        // directly, so selectedItem is not advanced the way it is on natural completion.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Requires a non-null mediaPlayer, because start() runs before the null check below; the
     * onCreateView call site checks first. The flag is flipped rather than set, so it ends true
     * only if it was false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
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

    /**
     * autoPlayTimer is not cleared, so later calls cancel the same timer again.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into parts. 65,000 ms gives hours 0 (no hour prefix), minutes 1 and
     * seconds 5, which gets a leading "0"; minutes are never padded. 3,725,000 ms gives hours 1,
     * minutes 2, seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursStr = hours > 0 ? AppUtils.concatIntFirst(hours, ":") : "";
        String secondsStr = seconds < 10 ? "0" : "";

        return AppUtils.concat(hoursStr, minutes, ":", AppUtils.concatIntLast(secondsStr, seconds));
    }

    /**
     * Expects a player in its reset state. It sets audioUrl and prepares synchronously, so the
     * call waits until the stream is ready. On success the player leaves idle and the bar restarts
     * at 0. On any exception the error is printed and playerIdle keeps its previous value.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Only a playing player moves the bar and schedules the next pass. For example, 30,000 ms
        // of 120,000 ms gives 25.0, which is set as progress 25.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = (float) currentPosition / duration * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Online only when the active network reports the internet capability. Null capabilities or
     * any exception, such as from a null context, count as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
