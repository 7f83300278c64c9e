/*
 * Shows one verse as Sanskrit text with a translation, plus a small player that streams the verse
 * recording from audioUrl. The player, the player views, the timer and the playing flag are
 * static, so every instance shares them and the static methods act on whichever views onCreateView
 * bound last. onCreateView picks the background and text from shared preferences. It then either
 * starts an AutoPlayTimerFive13 when no player exists, or prepares the existing player and may
 * auto-play. While audio plays, updateProgress and updateProgressRunnable re-post each other every
 * 150 ms to move the seek bar; completion or onPause resets the player, and playerIdle tells the
 * next play to prepare it again.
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

import app.common.text.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment157 extends Fragment {

    /**
     * Static and assigned in onCreateView; the click listener reads the language from it, so it
     * must be set before any click.
     */
    public static SharedPreferences preferences;
    public View rootView;
    /**
     * Shared by every instance: removeCallbacks on it stops the progress loop for whichever view
     * is showing.
     */
    public static final Handler handler = new Handler();
    /**
     * Null until the first successful play click creates it. After completion it is reset rather
     * than released, so it stays non-null and playerIdle records that it needs a source again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete and false only after a successful prepare. It triggers
     * re-preparing on the next click and blocks seeking while the player has no source.
     */
    private static boolean playerIdle = false;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    /**
     * Tracks what the button shows rather than querying the player; the click handler and
     * startPlayback flip it, so both expect it to match the icon beforehand.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Created only when no player exists yet; cancelTimer stops it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is attached through rootView, so this only works after onCreateView has
     * inflated it.
     */
    public static void showMessage(ChapterVersesFragment157 currentVerse, String message) {
        AppUtils.showSnackbar(currentVerse.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout is not searched for this view, leaving the static field as it was.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background setting. Otherwise 1 to 3 pick back_1 to back_3 and
        // any other value falls to back_4, e.g. Background 7 gives back_4 with playerColorFour.
        int bgNumberValue = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgNumberValue == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgNumberValue == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgNumberValue == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage; updateProgress and the seek listener
        // both depend on it.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show Devanagari text and choose between the two translations; any other
        // value shows the transliteration and English.
        int progress = preferences.getInt("SelectLanguage", 1);
        if (progress == 1 || progress == 2) {
            // Landscape shows the verse on one line; portrait splits it in two with a line break.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("सर्वकर्माणि मनसा संन्यस्यास्ते सुखं वशी | नवद्वारे पुरे देही नैव कुर्वन्न कारयन् ||१३||");
            else
                sanskritTextView.setText("सर्वकर्माणि मनसा संन्यस्यास्ते सुखं वशी |\nनवद्वारे पुरे देही नैव कुर्वन्न कारयन् ||१३||");
            englishTextView.setText(progress == 1 ? "जब अवतार शरीर अपने स्वभाव को संयमित करता है और मन के माध्यम से सभी कर्मों का त्याग करता है, तब वह कर्म किये बिना, नौ दरवाजे के इस शहर (भौतिक शरीर) में खुशी से रहता है।" : "जेव्हा देहधारी जीव आपली प्रकृती संयमित करतो आणि मनाद्वारे सर्व कर्मांचा त्याग करतो, तेव्हा तो कर्म न करता तसेच कर्म न करविता, नऊ द्वारे असलेल्या या नगरात ( भौतिक शरीर ) सुखाने राहतो. ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText(progress == 1 ? "इस श्लोक को सुनें" : "हा श्लोक ऐका");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sarva-karmāṇi manasā sannyasyāste sukhaṁ vaśhī nava-dvāre pure dehī naiva kurvan na kārayan");
            else
                sanskritTextView.setText("sarva-karmāṇi manasā sannyasyāste sukhaṁ vaśhī\nnava-dvāre pure dehī naiva kurvan na kārayan");
            englishTextView.setText("The embodied beings who are self-controlled and detached reside happily in the city of nine gates, free from thinking they are the doers or the cause of anything.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
        }
        // These two branches are exclusive, since nothing assigns mediaPlayer in between: a new
        // screen gets the timer, while a returning one reuses the player.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerFive13(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // Reloads the source into the player that earlier playback left behind, so the total
            // duration below reads from a prepared track.
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs both the preference, which defaults to true, and currentVerse
            // equal to 13.
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterFiveActivity.currentVerse == 13)
                    startPlayback();
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player being already playing is accepted without a network, so a tap can
                // still pause audio offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back if the player cannot be built, so isPlaying
                    // stays in step with the icon. MediaPlayer.create returns null when the source
                    // fails to load.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state chooses between pause and start, while the icon above
                    // follows isPlaying.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on each tap; on completion it advances
                    // MainActivity.selectedItem before resetting the player.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment157.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment157.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment157.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset and has no source.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // the seek bar runs from 0 to 100, so each step is one percent of the track
                            int seekToPosition = (int) (totalDuration / 100.0) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb. The
                // seek above runs after that, so getProgress() holds the value from this touch
                // event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending auto-play timer. Audio that is playing goes through the completion
        // reset, so leaving the screen stops it and the next play prepares afresh.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * The caller must supply a prepared, non-null player, and isPlaying should be false
     * beforehand, since it is flipped rather than set.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Acts only when pause is true and a player exists that is not playing. It reloads
     * the source, rewinds and starts again.
     */
    public static void restartPlayback(boolean pause) {
        if (pause) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMediaPlayer();
                // If the player had only been paused, not reset, this rewind is what makes it
                // start from the beginning.
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing. The progress loop is not removed here; its next run
     * finds the player paused and stops re-posting.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * The hours part is passed only when nonzero, minutes are not padded, and seconds get a
     * leading "0" below ten. For example, 65000 ms gives minutes 1 and seconds 5, passed as 1,
     * ":", and "0" with 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is cast to int before dividing, so 3725000 ms gives
        // 125000 and then 2 minutes.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes,
                ":",
                AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * updateProgress runs first and re-posts this runnable while audio plays, so the time label
     * updates on the same 150 ms cycle as the seek bar.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment157.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * prepare() blocks the calling thread until the stream is ready. Any failure is printed and
     * swallowed, which leaves playerIdle unchanged, so an idle player is retried on the next tap.
     */
    public static void prepareMediaPlayer() {
        try {
            final String audioUrl1 = audioUrl;
            mediaPlayer.setDataSource(audioUrl1);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from rounding to zero: 30000 ms of 120000 gives 0.25, then
     * progress 25. Once the player stops, no new post is made and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Returns true only for an active network that the system has validated. A null active network
     * gives null capabilities, and any exception, such as one from a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isSuccess = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null)
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
