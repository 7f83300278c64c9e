/*
 * Shows one verse, the twelfth of chapter six to judge by its audio file name and the verse check,
 * in a script and translation picked from a stored language setting, and streams the verse audio
 * with a play button, seek bar and time labels. The player, the player views and the play state
 * are static, so the static helpers act on the views of whichever instance last built its view.
 * onCreateView binds and themes the views and sets the texts, then either starts a timer when no
 * player exists yet or re-prepares the existing player and may autoplay it. While audio plays,
 * progressRunnable repeats every 150 ms to move the bar and time label. Completion or onPause
 * resets the player, and it must be prepared again before the next start.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each instance overwrites the shared static views and player state when its view is created, so
 * only the latest instance's views are updated by the static methods.
 */
public class ChapterVerseFragment10 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public View rootView;
    /**
     * Records the state the user asked for; the play handler flips it before touching the player
     * and flips it back if no player could be made.
     */
    public static boolean isVersePlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset, when the player has no data source; prepareMedia must run before start,
     * and seeking is ignored meanwhile.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public static CountDownTimer countDownTimer=null;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static SharedPreferences prefs;
    public static String audioUrl;

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, which is
     * where progress updates run.
     */
    public static final android.os.Handler handler = new android.os.Handler();

    /**
     * updateProgress posts this runnable again only while audio plays, so the loop ends by itself
     * on pause or completion. The time label is still refreshed on that last run.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long actualStartTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(actualStartTime));
        }
    };

    /**
     * reset returns the player to its idle state with no data source, which is why playerIdle is
     * set. Pending progress updates are removed so the loop cannot touch the player after the
     * reset.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if(playLabel!=null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Gives progress as a percent to match the bar's maximum of 100, e.g. position 30000 of 120000
     * ms gives 25.0, drawn as 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Minutes are padded only when hours show, and seconds always pad to two digits. For example,
     * 65000 ms gives "1:05" and 3725000 ms gives 1 h, 2 min, 5 s, so "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        return ((hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playLabel is looked up only outside landscape; in landscape it keeps the value an
        // earlier instance set, so later code null-checks it or sets its text only outside
        // landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choice 1 to 3 picks a matching image and player colour, and any other value
        // falls to the fourth. Night mode takes precedence over all of them.
        int background = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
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
        // Progress is kept as a percent, so the seek code scales it back by duration / 100.
        seekBar.setMax(100);
        // The audio file is verse 12 inside the ChapterSix folder; %2F is the URL-encoded slash of
        // that path.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterSix%2F" + 12 + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and label;
        // any other value shows the romanised verse and English. Landscape keeps the verse on one
        // line, and portrait breaks it with a newline.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तत्रैकाग्रं मन: कृत्वा यतचित्तेन्द्रियक्रिय: | उपविश्यासने युञ्ज्याद्योगमात्मविशुद्धये ||१२||");
            } else {
                sanskritText.setText("तत्रैकाग्रं मन: कृत्वा यतचित्तेन्द्रियक्रिय: |\nउपविश्यासने युञ्ज्याद्योगमात्मविशुद्धये ||१२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("उसके बाद, योगी को आसन पर बैठना चाहिए और मन, भाव गतिविधियों को रोककर और मन को एकाग्र करके हृदय को शुद्ध करने के लिए योग का अभ्यास करना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("त्यांनतर योगी व्यक्तीने आसनावर दृढतापूर्वक बसावे आणि मन, इंद्रिय क्रिया यांचे संयमन करून आणि मनाला एकाग्र करून हृदय शुद्ध करण्यासाठी योगाभ्यास करावा.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tatraikāgraṁ manaḥ kṛitvā yata-chittendriya-kriyaḥ upaviśhyāsane yuñjyād yogam ātma-viśhuddhaye");
            } else {
                sanskritText.setText("tatraikāgraṁ manaḥ kṛitvā yata-chittendriya-kriyaḥ\nupaviśhyāsane yuñjyād yogam ātma-viśhuddhaye");
            }
            englishText.setText("Seated firmly on it, the yogi should strive to purify the mind by focusing it in meditation with one pointed concentration, controlling all thoughts and activities. ");
        }
        // With no player yet, a timer built from this fragment is started; onPause cancels it
        // through cancelTimer.
        if(mediaPlayer==null) {
            countDownTimer=new ChapterSixTwelveAutoPlayTimer(this,2000,500);
            countDownTimer.start();
        }

        // An existing player was left reset by an earlier instance, so it gets its source and is
        // prepared again here. Autoplay needs the IsAutoPlay setting, which defaults to true, and
        // the activity's current verse to be 12.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay",true))
                if(ChapterSixActivity.currentVerse==12)
                    startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a validated network, but an already playing track may still be
                // paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // loading fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // Creation failed, so the toggle is undone and the UI stays unchanged.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if(playLabel!=null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel!=null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start follows the player's real state rather than the flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer!=null) {
                        // On completion the shared selectedItem counter is incremented and the
                        // player is reset, so the next click goes through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the stored language: 1 and 2 each have their own text,
                    // and any other value gets English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVerseFragment10.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVerseFragment10.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVerseFragment10.this, "Please Connect to Internet..");
                    }
                }
            }

        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is only done on a prepared player; an idle one would have no duration to
                // scale against.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first, e.g. duration 125000 ms gives 1250 per
                            // percent, and progress 40 seeks to 50000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                    // Returning false lets the SeekBar handle the touch itself. The seek above is
                    // posted, so the progress it reads is the value after this event is applied.
                    return false;
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * setDataSource works only on an idle player and prepare blocks until the stream is ready. On
     * any exception the trace is printed and playerIdle stays true, so the next click tries again.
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

    /**
     * The timer is cancelled so it cannot fire after the fragment leaves the screen. A playing
     * track is reset, which stops audio and forces a fresh prepare later.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void cancelTimer(){
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
    /**
     * Requires a prepared player. The flag is toggled, not set, so it assumes playback was off,
     * and the same completion handling as a click is attached.
     */
    public static void startPlayback(){
        isVersePlaying = !isVersePlaying;
        if(playLabel!=null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }
    /**
     * Passes the root view, the chapters layout id and the text to AppUtils for a short Snackbar.
     */
    public static void showMessage(ChapterVerseFragment10 fragment, String message){
        AppUtils.displayMessage(fragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }
    /**
     * Returns true only when the active network reports the VALIDATED capability. Null
     * capabilities or any exception leave the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(nw);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
