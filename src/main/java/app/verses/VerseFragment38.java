/*
 * Shows one verse and its translation in the language saved in shared preferences, and runs a
 * streamed audio player with a play/pause button, a seek bar and elapsed and total time labels.
 * onCreateView binds the views, applies the saved theme, fills the texts and wires the listeners.
 * The button handler creates or re-prepares the player, toggles playback and starts the progress
 * loop; completion or onPause resets everything through resetPlayer. The player, the playback
 * views, the flags and the handler are static, so every instance shares them and the static
 * helpers act on whichever views were bound last. The progress loop is updateProgress reposting
 * progressUpdater every 150 ms until playback stops or its callbacks are removed.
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

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment38 extends Fragment
{
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint({"StaticFieldLeak", "StaticFieldLeak", "StaticFieldLeak"})
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint({"StaticFieldLeak", "StaticFieldLeak"})
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after MediaPlayer.reset(), which leaves the player without a source.
     * The click handler then calls prepareMedia before using it, and the seek handler ignores
     * touches until then.
     */
    private static boolean playerIdle = false;
    @SuppressLint({"StaticFieldLeak", "StaticFieldLeak"})
    public static Button playButton;
    public static String audioUrl;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static SharedPreferences preferences;
    public final static Handler handler = new Handler();
    /**
     * Each run lets updateProgress move the bar and repost this runnable, then refreshes the
     * elapsed label. It reads mediaPlayer without a null check, so it may only be posted while a
     * player exists.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the button shows. Handlers flip it before changing playback, and
     * resetPlayer forces it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public int orientation;
    public VerseFragment38()
    {
        // Required empty public constructor
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // This name is written into the activity's shared static field on every inflate.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static field is not assigned here, so every later use is guarded by an
        // orientation test or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean currentNight = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Among the day backgrounds, any saved value
        // other than 1, 2 or 3 falls through to back_4 and playerColorFour.
        if(currentNight)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if(currentBackground == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(currentBackground == 2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(currentBackground == 3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent of the track, which is the scale both updateProgress and the
        // seek handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int lang = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 share the Devanagari verse, and every other value gets the
        // romanized one. In portrait the verse breaks onto two lines at the newline; in landscape
        // it stays on one line.
        if(lang == 1 || lang == 2)
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("इहैकस्थं जगत्कृत्स्नं पश्याद्य सचराचरम् | मम देहे गुडाकेश यच्चान्यद्द्रष्टुमिच्छसि ||७||");
            else
                sanskritText.setText("इहैकस्थं जगत्कृत्स्नं पश्याद्य सचराचरम् |\nमम देहे गुडाकेश यच्चान्यद्द्रष्टुमिच्छसि ||७||");
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("ihaika-sthaṁ jagat kṛitsnaṁ paśhyādya sa-charācharam mama dehe guḍākeśha yach chānyad draṣhṭum ichchhasi");
            else
                sanskritText.setText("ihaika-sthaṁ jagat kṛitsnaṁ paśhyādya sa-charācharam\nmama dehe guḍākeśha yach chānyad draṣhṭum ichchhasi");
        }
        // The translation and play label follow the same setting, and any value other than 1 or 2
        // shows English.
        if(lang == 1)
        {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
            englishText.setText("हे अर्जुन! तुम जो भी देखना चाहते हो, वो अब मेरे शरीर में देखो। अब तुम जो भी देखना चाहते हो और जो भी तुम भविष्य में देखना चाहते हो वो सब ये विश्वरूप प्रकट कर सकता हैं। सम्पूर्ण चराचर इसी एक स्थान पर स्थित है।");
        }
        else if(lang == 2)
        {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
            englishText.setText("हे अर्जुना ! तू जे काही पाहू इच्छितोस, ते आता माझ्या या देहामध्ये पहा. तू आता जे काही पाहू इच्छितोस आणि भविष्यामध्ये तुला जे काही पहावयाची इच्छा असेल ते सर्व हे विश्वरूप प्रकट करू शकते. संपूर्ण चराचर या एकाच ठिकाणी स्थित आहे. ");
        }
        else
        {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Behold now, Arjun, the entire universe, with everything moving and non-moving, assembled together in my universal form. Whatever else you wish to see, observe it all within this universal form.");
        }
        // When no player exists yet, a timer of 2000 ms total with 500 ms ticks is started for
        // this fragment. Its tick and finish behaviour lives in VerseFragment38Timer.
        if(mediaPlayer == null)
        {
            countDownTimer = new VerseFragment38Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player is given audioUrl and prepared again before its duration is shown. It
        // only plays at once when auto-play is on (default true) and the activity's current verse
        // is 7.
        if(mediaPlayer != null)
        {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true))
            {
                if(ChapterElevenActivity.currentVerse == 7)
                {
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A network is needed only to start playback. Pausing a player that is already
                // playing skips the check, so it still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag flips first so the icon below shows the new state. If
                    // MediaPlayer.create returns null, the block that follows flips it back and
                    // leaves the UI untouched.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if(isPlaying)
                    {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pause and start.
                    // Pausing also removes the pending progress update, so the bar stops where it
                    // is.
                    if(mediaPlayer.isPlaying())
                    {
                            handler.removeCallbacks(progressUpdater);
                            mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null)
                    {
                        // The listener is set again on every click. On completion it advances
                        // MainActivity.selectedItem and returns the player and UI to the idle
                        // state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    // The language is read again at click time, so the message follows the current
                    // setting.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if(lang == 1)
                        showMessage(VerseFragment38.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(lang == 2)
                        showMessage(VerseFragment38.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseFragment38.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Seeks run only on a player that has a source, which means after prepareMedia and
                // before the next resetPlayer.
                if(mediaPlayer != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int positionPercent = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided by 100 before multiplying. For example,
                            // progress 50 on a 123456 ms track gives 123456 / 100 = 1234, and 50 *
                            // 1234 = 61700 ms.
                            int seekToPosition = (positionPercent * (totalDuration / 100));
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves and the posted seek reads the new progress.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Reports true only when the active network has the validated capability. No active network
     * gives null capabilities and so false, and any exception from the lookup also yields false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities cc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return cc != null && cc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The timer is always cancelled here, but the player is reset only if it is playing. A
        // paused player keeps its position and source.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    public static void showMessage(VerseFragment38 verseFragment, String message)
    {
        AppUtils.showMessage(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, and that isPlaying is false so the toggle
     * makes it true. It sets the same completion listener as the button does.
     */
    public static void autoPlay()
    {
        isPlaying = !isPlaying;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }
    public static void cancelTimer()
    {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For example, 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5, so the
     * result is "1:2:05". 65000 ms gives "1:05", because the hour part only appears when nonzero
     * and only seconds are padded to two digits.
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timeString = "";
        if (hours > 0)
        {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        return timeString;
    }

    /**
     * Sets the source and prepares synchronously, which blocks until the stream is ready. On any
     * exception the trace is printed, playerIdle stays as it was and the bar is not reset.
     */
    public static void prepareMedia()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer)
    {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * For example, at position 30000 ms of 120000 ms the progress is 0.25 * 100 = 25. The loop
     * ends on its own once the player is no longer playing, because nothing is reposted then.
     */
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            int progress = (int)(((float)mediaPlayer.getCurrentPosition() / (float)mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
