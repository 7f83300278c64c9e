/*
 * Shows one verse of a chapter and plays its recitation audio, with one MediaPlayer and its
 * control views held in static fields that a static toolbar of methods works on. onCreateView sets
 * the background theme, verse text and language, then wires a play button and a seek bar. Progress
 * runs as a loop: updateProgress posts progressRunnable on the shared handler every 150 ms while
 * audio plays, and the runnable calls updateProgress again and refreshes the elapsed time.
 * onPlaybackComplete resets the player and raises playerIdle, after which prepareAudio must run
 * before start; onPause pushes a playing track through that same reset path.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment65 extends Fragment  {
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout chaptersLayout;
    /**
     * Static views are replaced by each new onCreateView, so the static methods always act on the
     * most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, until prepareAudio succeeds; while true,
     * the player has no data source and must not be started or seeked.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar and, through updateProgress, posts itself again only while the
     * player is still playing, so the loop ends by itself on pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public ConstraintLayout playVerseLayout;
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records which screen is showing in MainActivity's shared state and hides the chapter
        // list when the verse is opened from the today view.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is looked up only outside landscape; every later use checks the
        // orientation again or tests for null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The stored preferences pick the theme, language and autoplay; night mode takes priority
        // over the Background value.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int isLightModeInt = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            // Background values 1 to 3 each pick their own drawable and player colour, and any
            // other value, including 0 or a negative, falls through to the fourth set.
            if (isLightModeInt == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (isLightModeInt == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (isLightModeInt == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent of the track, not in milliseconds; updateProgress and the seek
        // listener both rely on this 0 to 100 scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Language 1 or 2 shows the Devanagari verse, with a Hindi translation for 1 and a Marathi
        // one for 2; any other value shows the transliteration with English. The first branch
        // changes text size only in landscape, while the second sets 18 and then lowers it to 16
        // in landscape.
        if(selectLanguage == 1 || selectLanguage == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setTextSize(16);
                englishVerseView.setTextSize(16);
                sanskritVerseView.setText("अपाने जुह्वति प्राणं प्राणेऽपानं तथापरे | प्राणापानगती रुद्ध्वा प्राणायामपरायणा: |  अपरे नियताहारा: प्राणान्प्राणेषु जुह्वति ||२९||");
            }else sanskritVerseView.setText("अपाने जुह्वति प्राणं प्राणेऽपानं तथापरे |\n" + "प्राणापानगती रुद्ध्वा प्राणायामपरायणा: | \n" + "अपरे नियताहारा: प्राणान्प्राणेषु जुह्वति ||२९||");
            if (selectLanguage == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("इसके अलावा, ऐसे अन्य लोग भी हैं, जो समाधि में रहने के लिए प्राणायाम की विधि अपनाते हैं। वे प्राणवायू की अपान वायु में और अपान वायु की प्राणवायू में त्याग करते हैं और अंततः वे पूरी तरह से सांस लेना बंद कर देते हैं और समाधि की स्थिति में रहते हैं। अन्य लोग आहार को विनियमित करके प्राणवायू ही बलिदान के रूप में प्रदान करते हैं।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("याव्यतिरिक्त इतरही लोक आहेत, जे समाधिस्थ राहण्याकरिता प्राणायाम पद्धतीचा अवलंब करतात. ते प्राणवायूची अपान वायूमध्ये आणि अपान वायूची प्राणवायुमध्ये आहुती देतात आणि शेवटी संपूर्ण श्वासोच्छवास थांबवून समाधी अवस्थेत राहतात. अन्य लोक आहार नियमन करून प्राणवायूच प्राणवायूमध्ये यज्ञ म्हणून अर्पण करतात.");
            }
        }else{
            sanskritVerseView.setTextSize(18);
            englishVerseView.setTextSize(18);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setTextSize(16);
                englishVerseView.setTextSize(16);
                sanskritVerseView.setText("apāne juhvati prāṇaṁ prāṇe ’pānaṁ tathāpare\nprāṇāpāna-gatī ruddhvā prāṇāyāma-parāyaṇāḥ apare niyatāhārāḥ prāṇān prāṇeṣhu juhvati");
            }else sanskritVerseView.setText("apāne juhvati prāṇaṁ prāṇe ’pānaṁ tathāpare\n" + "prāṇāpāna-gatī ruddhvā prāṇāyāma-parāyaṇāḥ\n" + "apare niyatāhārāḥ prāṇān prāṇeṣhu juhvati");
            englishVerseView.setText("Still others offer as sacrifice the outgoing breath in the incoming breath, while some offer the incoming breath into the outgoing breath. Some arduously practice prāṇāyām and restrain the incoming and outgoing breaths, purely absorbed in the regulation of the life-energy." + "Yet others curtail their food intake and offer the breath into the life-energy as sacrifice.");
        }
        // With no player yet, a ChapterFourAutoPlayTimer29 is built with this fragment, 2000 and
        // 500, and started. onPause cancels it through cancelCountdown.
        if (mediaPlayer == null){
            countDownTimer = new ChapterFourAutoPlayTimer29(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player from an earlier view is prepared again here. It autoplays only when
        // the IsAutoPlay preference is on (the default) and the activity's current page is 29.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourActivity.currentPage == 29) startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network, a tap still goes through if audio is playing, so a
                // pause always works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists, so it is flipped back just
                    // below when MediaPlayer.create returns null. For example, a failed load
                    // leaves isPlaying false and the icon unchanged.
                    isPlaying = !isPlaying;
                    // The first tap builds and prepares the player from the URL. Later taps after a reset go
                    // through prepareAudio, because onPlaybackComplete's reset() leaves the player
                    // needing a data source and prepare() again before start().
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playTextView != null)playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not isPlaying, decides between pause and start.
                    // Pausing removes the pending progress callback so the loop does not keep
                    // polling.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every tap. On completion it advances
                    // MainActivity.selectedItem and then resets through onPlaybackComplete.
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
                else{
                    // Offline taps show a message in the stored language, using the same 1 and 2
                    // codes as the verse text, with English for any other value.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1){
                        showMessage(VersePlayerFragment65.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (selectedLanguage == 2) showMessage(VersePlayerFragment65.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment65.this,"Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is missing or reset, because a reset player
                // has no duration to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    // The seek bar runs from 0 to 100, so scale its progress to the track duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates. For example, a duration of 120,050 ms
                            // gives 1,200 per step, so progress 50 seeks to 60,000 ms and progress
                            // 100 lands 50 ms short of the end.
                            int durationIncrement = mediaPlayer.getDuration() / 100;
                            int seekPosition = seekBar.getProgress() * durationIncrement;
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer. A playing track is reset without advancing
        // selectedItem, so returning needs prepareAudio before playback.
        cancelCountdown();
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Shows a short snackbar on the given fragment's root view, using the chapters layout id.
     */
    public static void showMessage(VersePlayerFragment65 verse3Fragment, String message) {
        AppUtils.showSnackbar(verse3Fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Needs a prepared player and inflated static views. It flips isPlaying instead of setting it,
     * so it assumes playback was stopped when called.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if(playTextView != null)playTextView.setVisibility(View.INVISIBLE);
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

    public static void cancelCountdown() {
        if(countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds. For example,
     * 75,000 gives 0 h and 1 min with 15,000 left, so "1:15"; 3,725,000 gives 1 h, then 2 min with
     * 5,000 left, so "1:2:05". The hour part is left out when it is zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) milliseconds / 60000;
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);
        // The cast in the minute step applies before dividing, which is harmless here because the
        // value is already below 3,600,000.
        return AppUtils.concat((hours > 0) ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Valid only on a player left idle by reset(). Any failure is printed and swallowed, which
     * leaves playerIdle true, so the next tap tries again.
     */
    public static void prepareAudio(){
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
        // reset() drops the data source, so playerIdle tells the click handler and seek listener
        // to prepare again before any further use.
        mp.reset();
        playerIdle = true;
        // Stopping the progress loop here keeps it from calling into the reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if(playTextView != null)playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Computes percent as position over duration times 100. For example, 30,000 ms of 120,000 ms
     * gives 25. It reschedules itself only while playing, which closes the progress loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = (currentPosition / (float) duration) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts the network as available only when the active network reports validated internet
     * access. Having no active network gives null capabilities and returns false, and any
     * exception is printed and also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
