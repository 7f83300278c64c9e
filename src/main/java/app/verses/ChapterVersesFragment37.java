/*
 * Shows one verse, its Sanskrit text and a translation picked by a saved language setting, next to
 * a streamed audio player. The player, seek bar, button and labels live in static fields, so all
 * instances and the static helpers share the views of the most recently created view. onCreateView
 * binds the views, applies a preference-driven background and text, then either starts an
 * auto-play timer when no player exists yet or prepares the existing one again. The play button
 * toggles playback; updateProgress and progressUpdater repost each other every 150 ms while audio
 * plays. Completion, or onPause during playback, resets the player through onPlaybackCompleted,
 * which marks it idle so that preparePlayer must run before the next start.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;

public class ChapterVersesFragment37 extends Fragment {

    public static TextView playLabel, currentTimeView, totalDurationView;
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, which leaves it with no data source;
     * the button and the seek listener check this to prepare first or to skip seeking.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * plays, so the loop ends by itself once playback stops or removeCallbacks clears it.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * UI-side toggle that picks the pause or play icon; it is flipped rather than set, so it must
     * stay in step with the player's real state.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists yet at view creation; onPause and cancelTimer stop it.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public static String audioUrl;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);

        englishTextView = rootView.findViewById(R.id.englishVerseText);

        // Assigns orientation while testing it; the play label exists only outside landscape, so
        // other code null-checks playLabel or tests orientation before touching it.
        if ((this.orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        this.playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        this.chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Same preference file is read again in the button handler to choose the language of the
        // offline message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides this setting; values 1 to 3 pick their own background and player
        // colour, and any other value falls to the fourth set.
        int backgroundType = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (backgroundType == 1) {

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

        // A 0 to 100 range makes seek bar progress a percentage of the track, which updateProgress
        // and the seek listener both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);

        // Only values 1 and 2 get Devanagari Sanskrit; both share it and differ in label and
        // translation below.
        if (language != 1 && language != 2) {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("na jāyate mriyate vā kadāchin nāyaṁ bhūtvā bhavitā vā na bhūyaḥ ajo nityaḥ śhāśhvato ’yaṁ purāṇo na hanyate hanyamāne śharīre");
            else
                sanskritTextView.setText("na jāyate mriyate vā kadāchin\nnāyaṁ bhūtvā bhavitā vā na bhūyaḥ\najo nityaḥ śhāśhvato ’yaṁ purāṇo\nna hanyate hanyamāne śharīre");

            englishTextView.setText("The soul is neither born, nor does it ever die; nor having once existed, does it ever cease to be. The soul is without birth, eternal, immortal, and ageless. It is not destroyed when the body is destroyed.");

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("न जायते म्रियते वा कदाचि नायं भूत्वा भविता वा न भूय: | अजो नित्य: शाश्वतोऽयं पुराणो न हन्यते हन्यमाने शरीरे ||२०||");
            else
                sanskritTextView.setText("न जायते म्रियते वा कदाचि\nनायं भूत्वा भविता वा न भूय: |\nअजो नित्य: शाश्वतोऽयं पुराणो\nन हन्यते हन्यमाने शरीरे ||२०||");

            if (language == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishTextView.setText("आत्मा के लिए किसी भी समय कोई जन्म या मृत्यु नहीं है। वह पैदा नहीं हुआ था और वह पैदा होने वाला नहीं है। वह अजन्मा, अनन्त, चिरस्थायी और प्राचीन है। शरीर नष्ट होने पर भी नष्ट नहीं होता।");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishTextView.setText("कोणत्याही काळी आत्म्यासाठी जन्मही नाही आणि मृत्यूही नाही. त्याचा जन्म झाला होता असेही नाही ,त्याचा जन्म होतो असेही नाही आणि त्याचा जन्म होणार आहे असेही नाही. तो अजन्मा ,सनातन, नित्य अस्तित्वात असणारा आणि पुरातन आहे. शरीराचा नाश झाला तरी  त्याचा नाश होत नाही.");
            }
        }

        if (mediaPlayer == null) {
            // Runs 2000 ms with 500 ms ticks.
            countDownTimer = new ChapterTwoSection20AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // The player is static, so one built by an earlier view is reused here. It is prepared
        // again, and it auto-plays when "IsAutoPlay" is set (default true) and
        // ChapterTwoActivity.currentVerse is 20.
        if (mediaPlayer != null) {

            preparePlayer();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 20) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A validated network is needed to stream, but a playing track may still be paused
                // while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before the player is known to exist; if MediaPlayer.create fails and
                    // returns null, the flip is undone below so the icon state is unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {

                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {

                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the flag, decides between pause and start;
                    // pausing removes the pending progress runnable so the bar stops, while
                    // starting begins the update loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(player);
                            }
                        });

                } else {

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(ChapterVersesFragment37.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment37.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment37.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                SeekBar seekBar = (SeekBar) v;

                // An idle player has been reset and has no usable duration, so touches then do not
                // seek.
                if (mediaPlayer != null && !playerIdle) {

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track's duration
                            int playPositionInMilliSeconds = (mediaPlayer.getDuration()) / 100;
                            mediaPlayer.seekTo(playPositionInMilliSeconds * seekBar.getProgress());
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch as usual and move its thumb.
                return false;
            }
        });

        return this.rootView;
    }

    @Override
    public void onPause() {

        super.onPause();

        // A paused player is left as it is; only a playing one is reset, which stops audio when
        // the screen is left.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, and that playing is false on entry, since the
     * flag is toggled rather than set.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(player);
                }
            });
    }

    /**
     * Runs only when asked to and a non-playing player exists: it prepares again, rewinds to zero
     * and starts.
     */
    public static void replay(boolean autoReplay) {

        if (autoReplay && mediaPlayer != null && !mediaPlayer.isPlaying()) {

            preparePlayer();

            mediaPlayer.seekTo(0);

            startPlayback();
        }
    }

    public static void cancelTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The progress runnable is not removed here; it stops on its next run because updateProgress
     * reposts only while playing.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
            playing = false;

            if (playLabel != null) {
                playLabel.setVisibility(View.VISIBLE);
            }

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits the time into hours, minutes and seconds; hours appear only when above zero, minutes
     * are unpadded and seconds get a "0" prefix below 10, so 65000 ms gives 0 hours, 1 minute and
     * 5 seconds with "0" before the 5.
     */
    public static String formatTime(long timeMilliseconds) {

        int hours = (int) (timeMilliseconds / (60 * 60 * 1000));
        timeMilliseconds = timeMilliseconds % (60 * 60 * 1000);

        // The cast binds before the division, which is harmless because the remainder is below one
        // hour.
        int minutes = (int) timeMilliseconds / (60 * 1000);
        timeMilliseconds = timeMilliseconds % (60 * 1000);

        int seconds = (int) (timeMilliseconds / 1000);

        return AppUtils.concat((hours > 0) ? AppUtils.toStringWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
    }

    public static void preparePlayer() {
        // Loads the URL into the player and prepares it synchronously, blocking the calling thread
        // while the stream is opened; on failure the exception is printed and playerIdle keeps its
        // old value.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {

        // reset puts the player back to its idle state without a data source, which is why the
        // idle flag is raised.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly in the same minutes and padded seconds form that formatTime gives for
        // zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        // For 30000 ms played of 120000 ms, progress is 0.25 and the bar is set to 25; a stopped
        // player neither updates nor reposts.
        if (mediaPlayer.isPlaying()) {

            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int percentProgress = (int) (progress * 100);
            playSeekBar.setProgress(percentProgress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows a short snackbar on the fragment's root view, tied to the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment37 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network reports a validated connection; no active network
     * gives null capabilities and false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities network = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (network != null && network.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
