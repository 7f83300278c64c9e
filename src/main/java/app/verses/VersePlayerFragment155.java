/*
 * Shows one verse with its Sanskrit text and translation on a themed background, and plays its
 * audio through one MediaPlayer. The player, the player views, the handler and the playing flag
 * are static, so static helpers and timers can reach them. On creation the fragment either starts
 * a ChapterSixteenVerseTimer, when no player exists, or re-prepares the existing player and may
 * auto-play it. The play button toggles playback, and a handler loop moves the seek bar every 150
 * ms. Completion or onPause resets the player, and playerIdle then makes the next play prepare the
 * source again before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.helpers.AppUtils;

public class VersePlayerFragment155 extends Fragment {


    /**
     * Kept so that showSnackbar can use it as the host view.
     */
    public View rootView;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    /**
     * These static views are reassigned on each onCreateView, so the static helpers act on the
     * most recently created layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public int orientation;
    public TextView sanskritText, englishText;
    public static SharedPreferences prefs;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted after reset() and cleared only when prepareMedia succeeds. While
     * it is set, seek-bar touches are ignored and the play button re-prepares the player first.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * is playing. The loop therefore ends on its own at pause, or when removeCallbacks drops the
     * pending post.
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
     * Flipped instead of assigned, so it follows the button icon. The click handler and
     * startPlayback both toggle it.
     */
    public static boolean playing = false;
    public static CountDownTimer autoPlayTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // The play label is looked up only outside landscape, and each later text update checks
        // orientation before touching it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireActivity().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1 to 3 pick their own themes, and any
        // other value falls through to theme 4.
        int status = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (status == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (status == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (status == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, progress works as a percentage, which updateProgress and the seek
        // handler both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterSixteen%2F12.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // The variable is reused for the language choice. Values 1 and 2 show the Devanagari verse
        // and differ only in translation and label, while any other value shows the
        // transliteration with English.
        status = prefs.getInt("SelectLanguage", 1);
        if (status == 1 || status == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("आशापाशशतैर्बद्धा: कामक्रोधपरायणा: | ईहन्ते कामभोगार्थमन्यायेनार्थसञ्जयान् ||१२||");
            else
                sanskritText.setText("आशापाशशतैर्बद्धा: कामक्रोधपरायणा: |\n" +
                        "ईहन्ते कामभोगार्थमन्यायेनार्थसञ्जयान् ||१२||");
            if (status == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("सैकड़ों, हजारो उम्मीद से बंधे हुए और वासना से त्रस्त ये राक्षसी लोग इंद्रिय संतुष्टी के लिए अन्यायपूर्ण तरीके से धनसंचय करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("शेकडो, हजारो आशारूपी पाशांनी बद्ध झालेले आणि कामक्रोध परायण झालेले हे आसुरी लोक इंद्रीयतृप्तीकरिता अन्यायी मार्गाने धनसंचय करतात.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("āśhā-pāśha-śhatair baddhāḥ kāma-krodha-parāyaṇāḥ īhante kāma-bhogārtham anyāyenārtha-sañchayān");
            else
                sanskritText.setText("āśhā-pāśha-śhatair baddhāḥ kāma-krodha-parāyaṇāḥ\n" +
                        "īhante kāma-bhogārtham anyāyenārtha-sañchayān");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Held in bondage by hundreds of desires, and driven by lust and anger, they strive to accumulate wealth by unjust means, all for the gratification of their senses.");
        }
        // With no player yet, the fragment is handed to ChapterSixteenVerseTimer, which runs for
        // 2000 ms with 500 ms ticks.
        if(mediaPlayer == null){
            autoPlayTimer = new ChapterSixteenVerseTimer(VersePlayerFragment155.this, 2000, 500);
            autoPlayTimer.start();
        }
        // An existing player is re-prepared here. prepareMedia catches its own exceptions, so a
        // failed re-prepare leaves the player unchanged. Auto-play also needs the IsAutoPlay
        // preference (default true) and ChapterSixteenActivity.currentVerse equal to 12.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 12)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click goes ahead offline when audio is already playing, so pausing still works
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before creation is tried. If MediaPlayer.create returns
                    // null, it is flipped back below and the click does nothing.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether the click starts or pauses depends on the player's real state, not
                    // on the playing flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. Completion advances
                        // MainActivity.selectedItem by one and then resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the language preference, with English for any
                    // value other than 1 or 2.
                    int status = prefs.getInt("SelectLanguage", 1);
                    if (status == 1)
                        showSnackbar(VersePlayerFragment155.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (status == 2)
                        showSnackbar(VersePlayerFragment155.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VersePlayerFragment155.this, "Please Connect to Internet..");
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player; after reset the duration and seek calls would
                // act on an idle player.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after the SeekBar's own handling, so it uses the progress
                            // from after the event. Duration 180000 ms at progress 40 gives 40 *
                            // 1800 = 72000 ms; integer division makes any duration under 100 ms
                            // seek to 0.
                            int newPosition = (((SeekBar) view).getProgress() * (mediaPlayer.getDuration() / 100));
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    public static void showSnackbar(VersePlayerFragment155 fragment, String msg) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout,
                msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * The timer is cancelled so it cannot fire after the fragment leaves the screen. Audio that is
     * playing is reset to idle without advancing MainActivity.selectedItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * mediaPlayer must be non-null, because start() runs before the null check below. The caller
     * in onCreateView checks first. The flag is toggled, so it is expected to be false on entry.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * For 75000 ms this gives hours 0, minutes 1 and seconds 15. For 3725000 ms it gives hours 1,
     * minutes 2 and seconds 5, with seconds gaining a "0" prefix because they are under 10. The
     * hours part is added only from one hour up.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedTime = "";
        if (hours > 0)
            formattedTime = AppUtils.numberWithSuffix(hours, ":");
        formattedTime = AppUtils.joinTime(formattedTime, minutes, ":",
                AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
        return formattedTime;
    }

    /**
     * mediaPlayer must be non-null. prepare() is synchronous and loads the URL on the calling
     * thread. Any failure is only printed, and playerIdle stays true so the next click tries
     * again.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: position 30000 of duration 120000 gives 0.25 ×
            // 100 = 25. The next update is scheduled only while the player is still playing.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network (null capabilities) and any thrown exception both give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities info = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            if ((info != null) && info.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }


}
