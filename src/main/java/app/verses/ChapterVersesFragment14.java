/*
 * Shows one verse in a chosen script and translation, themes the screen from saved preferences,
 * and plays the verse's audio from a URL with a play/pause button and a seek bar. The player, the
 * player views and the flags live in static fields, so the static methods and other classes can
 * drive playback without this instance. A click either creates the player or re-prepares it after
 * a reset, then toggles it. While audio plays, updateProgress and progressUpdater re-post each
 * other every 150 ms to move the bar. Completion or onPause resets the player through
 * onPlaybackComplete, which marks it idle so the next play must prepare it again.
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

import app.common.util.helpers.AppUtils;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment14 extends Fragment {

    /**
     * Kept so showMessage can find the layout to show a snackbar in.
     */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText, currentTimeText, playText;
    public TextView sanskrit, english;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * One shared handler that carries the 150 ms progress loop; removing progressUpdater from it
     * is what stops that loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Static, so a player made by one instance of this fragment is reused by the next.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, false once prepareMediaPlayer succeeds;
     * while true, the seek bar ignores touches and a click prepares the player before starting it.
     */
    private static boolean playerIdle = false;
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, and then
     * updates the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the play/pause button. It is flipped before the player is touched and flipped back
     * if no player could be made.
     */
    public static boolean playing = false;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Tells MainActivity which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskrit = rootView.findViewById(R.id.sanskritVerseText);
        english = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The prompt text is looked up only outside landscape, and every later use checks the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the saved background. Otherwise 1, 2 and 3 pick their own drawable
        // and player colour, and any other value falls to the fourth set. With no saved value the
        // default is 1.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);

            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 100 makes the bar's progress a percentage of the track. The seek and progress
        // maths both rely on this.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F3.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in prompt and translation. Any
        // other value shows the romanized verse and English. Landscape puts the two verse lines on
        // one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskrit.setText("ये त्वक्षरमनिर्देश्यमव्यक्तं पर्युपासते | सर्वत्रगमचिन्त्यञ्च कूटस्थमचलन्ध्रुवम् ||३||");
            else
                sanskrit.setText("ये त्वक्षरमनिर्देश्यमव्यक्तं पर्युपासते |\nसर्वत्रगमचिन्त्यञ्च कूटस्थमचलन्ध्रुवम् ||३||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                english.setText("लेकिन जो, सभी इंद्रियों को संयमित करके और सभी में बुद्धि को रखते हुए, अव्यक्त, सर्वव्यापी, अकल्पनीय, अपरिवर्तनशील, स्थिर और अचल ऐसे परम सत्य के निर्विशेष  रूप की पूजा करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                english.setText("परंतु जे सर्व इंद्रियांचे संयमन करून आणि सर्वांच्या ठायी समबुद्धी ठेवून, अव्यक्त, इंद्रियातीत, सर्वव्यापी, अचिंत्य, अविकारी, स्थिर आणि अचल अशा परम सत्याच्या निर्विशेष रुपाची उपसना करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskrit.setText("ye tv akṣharam anirdeśhyam avyaktaṁ paryupāsate sarvatra-gam achintyañcha kūṭa-stham achalandhruvam");
            else
                sanskrit.setText("ye tv akṣharam anirdeśhyam avyaktaṁ paryupāsate\nsarvatra-gam achintyañcha kūṭa-stham achalandhruvam");
            english.setText("But those who worship the formless aspect of the Absolute Truth—the imperishable, the indefinable, the unmanifest, the all-pervading, the unthinkable, the unchanging, the eternal, and the immoveable—by restraining their senses and being even-minded everywhere. ");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started, and cancelTimer
        // stops it on pause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveAutoPlay3Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player from an earlier instance is given this verse's URL again. Autoplay
        // runs only if the preference allows it (default on) and the activity's current verse is
        // 3.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if ((ChapterTwelveActivity.currentVerse == 3))
                    startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing when the player is already playing lets the user pause with no network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if it
                        // fails, which the next check handles by undoing the toggle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Acts on the player's real state, not on the flag. Pausing also drops the
                    // pending progress update so the bar stops.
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
                            public void onCompletion(MediaPlayer mp) {
                                // Finishing the track advances MainActivity's selected item before
                                // the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The same language values as the verse text choose the offline message.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment14.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment14.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment14.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks are skipped while the player is reset and has no data source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent step, truncated. Example: a 250000 ms track
                            // gives 2500, so progress 40 seeks to 100000 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(sb.getProgress() * playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the bar handle the touch itself and move its thumb.
                return false;
            }

        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and, if audio is playing, resets the player
        // and the controls.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Toggles the flag rather than setting it, so it assumes playback was off. It needs a prepared
     * player, since it calls start directly.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the time into hours, minutes and seconds, passing an hours part only when above zero
     * and a leading "0" for seconds under 10. Example: 3723000 ms gives hours 1, then 123000
     * leaves minutes 2, then 3000 leaves seconds 3.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds = milliseconds % 3600000;
        int minutes = (int) milliseconds / 60000;
        milliseconds = milliseconds % 60000L;
        int seconds = (int) (milliseconds / 1000);
        // For 65000 ms the parts are "", 1, ":" and "0" with 5.
        return AppUtils.concatParts(hours > 0 ? AppUtils.intWithText(hours, ":") : "", minutes, ":", AppUtils.textWithInt((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Must follow a reset: it sets the data source and prepares synchronously. Any failure is
     * printed and leaves playerIdle unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset returns the player to its idle state, which is why playerIdle is set and a later
        // play goes through prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Sets the label to zero directly instead of calling formatTime.
        currentTimeText.setText("0:00");
    }

    /**
     * Only a playing player moves the bar and schedules the next update, so the loop ends by
     * itself once playback pauses or stops. Example: at 30000 ms of a 120000 ms track the bar is
     * set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network the platform has validated. No active network gives null capabilities,
     * and that, like any exception, returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a short snackbar anchored to the chapters layout inside the given fragment's root
     * view.
     */
    public static void showMessage(ChapterVersesFragment14 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

}
