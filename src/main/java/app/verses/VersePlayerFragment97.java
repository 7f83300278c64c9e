/*
 * Shows one verse of chapter one as script, a translation and a streamed audio clip, with a play
 * button and seek bar. onCreateView picks the background and texts from shared preferences, then
 * wires the controls. All player state (player, views, playing and idle flags, progress loop)
 * lives in static fields, so static helpers always act on the views of the most recently created
 * fragment. Playback starts from the button or from startPlayback. updateProgress and
 * progressRunnable keep the bar and time moving, and onPlaybackCompleted resets the player to
 * idle, so the next start must go through prepareMediaPlayer.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment97 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public TextView sanskritVerseView;

    @SuppressLint("StaticFieldLeak")
    public TextView englishVerseView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player and until prepareMediaPlayer succeeds;
     * while true, seeks are ignored and the play button reloads the source first.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static String audioUrl;

    public static CountDownTimer countDownTimer = null;

    public static final Handler handler = new Handler();

    public ConstraintLayout chaptersLayout;

    public ConstraintLayout playVerseLayout;

    /**
     * Each run moves the bar, which reposts this runnable after 150 ms while the player is still
     * playing, and then refreshes the elapsed-time text. Removing it from the handler is what
     * stops the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The button's own state, flipped on each accepted press and kept apart from
     * mediaPlayer.isPlaying(); onPlaybackCompleted forces it back to false.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;

    public View rootView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list belongs to MainActivity and is hidden only when that activity flags a
        // daily verse.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the label is not looked up, so every later text call on it is guarded by
        // the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightModeOn = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the stored background; any background value other than 1, 2 or 3
        // falls through to the fourth set.
        if (isNightModeOn) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterOne%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 both show the Devanagari verse and differ only in the translation and
        // label; any other value shows the romanized verse with English. Landscape puts the verse
        // on one line, portrait splits it with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("तत: शङ्खाश्च भेर्यश्च पणवानकगोमुखा: | सहसैवाभ्यहन्यन्त स शब्दस्तुमुलोऽभवत् ||१३||");
            else
                sanskritVerseView.setText("तत: शङ्खाश्च भेर्यश्च पणवानकगोमुखा: |\nसहसैवाभ्यहन्यन्त स शब्दस्तुमुलोऽभवत् ||१३||");

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)

                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("फिर शंख, ढोल, भेरि, नगारे," +
                        "तुताऱ्या , और रणशिंगे की आवाज आई और उनकी संयुक्त " +
                        "ध्वनि भयानक थी।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseView.setText("त्यानंतर शंख, ढोल, भेरी, नगारे, तुताऱ्या आणि रणशिंगे एकदम वाजू लागली आणि त्यांचा एकत्रित आवाज अत्यंत भयंकर होता.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("tataḥ śhaṅkhāśhcha bheryaśhcha paṇavānaka-gomukhāḥ sahasaivābhyahanyanta sa śhabdastumulo ’bhavat");
            else
                sanskritVerseView.setText("tataḥ śhaṅkhāśhcha bheryaśhcha paṇavānaka-gomukhāḥ\nsahasaivābhyahanyanta sa śhabdastumulo ’bhavat");

            englishVerseView.setText("Thereafter, conches, kettledrums, bugles, trumpets, " +
                    "and horns suddenly blared forth, and their combined sound was overwhelming.");
        }

        // With no player yet, a countdown timer is started, which onPause cancels.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse13Timer(VersePlayerFragment97.this,
                    2000, 500);

            countDownTimer.start();
        }

        // A player left from an earlier instance is loaded again here, and it plays at once only
        // when autoplay is on, which is its default, and the current verse is 13.
        if (mediaPlayer != null) {
            prepareMediaPlayer();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterOneActivity.currentVerse == 13) startPlayback();
        }

        playButton.setOnClickListener(v -> {
            // Only a validated network counts. When offline, the playing flag and player are left
            // untouched and only a message is shown, unless a playing verse is being paused.
            boolean isConnected = isNetworkAvailable(getContext());

            if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;

                // MediaPlayer.create returns null when the source cannot be loaded, so the next
                // check undoes the flag flip and leaves the UI as it was.
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    prepareMediaPlayer();

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The pause or start choice follows the player's real state rather than the
                // playing flag; pausing also stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        // The verse index advances only on a natural finish. Stopping through onPause
                        // calls onPlaybackCompleted directly and leaves selectedItem unchanged.
                        MainActivity.selectedItem++;
                        onPlaybackCompleted(mediaPlayer);
                    });

            } else {
                int currentLanguage = preferences.getInt("SelectLanguage", 1);

                if (currentLanguage == 1)
                    showSnackbar(VersePlayerFragment97.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (currentLanguage == 2)
                    showSnackbar(VersePlayerFragment97.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(VersePlayerFragment97.this, "Please Connect to Internet..");
            }
        });

        // Returning false lets the SeekBar handle the touch itself, so dragging still moves the
        // thumb.
        seekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                // Progress is a percentage of the track length
                SeekBar sb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(() -> {
                    // The length is divided by 100 before multiplying, so it truncates: a 61250 ms
                    // track gives 612 ms per step, and progress 50 seeks to 30600 ms.
                    int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPosition);

                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }

            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A verse that is playing is stopped and reset on pause, while a paused one stays loaded.
        cancelCountDown();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Needs a fragment whose onCreateView has already run, since the message is attached to its
     * root view.
     */
    public static void showSnackbar(VersePlayerFragment97 ctx, String message) {
        AppUtils.showMessage(ctx.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static String formatTime(long milliseconds) {
        // For 125000 ms this gives 0 hours, 2 minutes and 5 seconds; hours are written only when
        // above zero, and seconds under 10 get a leading "0".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String timeString = AppUtils.concat(
                hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds)
        );

        return timeString;
    }

    /**
     * Flips playing instead of setting it, so the flag matches the pause icon only when this is
     * called while playing is false; the player must already be prepared.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackCompleted(mediaPlayer);
            });
    }

    /**
     * The timer stays null until an onCreateView runs with no player, so this may do nothing.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public static void prepareMediaPlayer() {
        // The seek bar is cleared after loading. prepare() blocks until the source is ready, and
        // any failure is only printed, leaving the player unprepared.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag clears only after a successful prepare, so a failed load leaves it set
            // and the next button press tries to load again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves both the natural end of a track and a stop from onPause. reset() returns the player
     * to its idle state, which is why playerIdle is set and why the progress loop must be removed
     * here.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    /**
     * Progress is the played share times 100: 15000 ms of a 60000 ms track gives 25. When the
     * player is not playing, nothing is updated and no repost is scheduled, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);

            seekBar.setProgress(progress);

            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Only a network the system has validated counts. A missing active network gives null
     * capabilities and so false, and any exception, such as from a null context, also leaves
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();

            NetworkCapabilities nc = cm.getNetworkCapabilities(network);

            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
