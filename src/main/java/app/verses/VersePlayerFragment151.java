/*
 * Shows one verse with its text and a translation chosen by a saved language code, colours the
 * screen from saved theme preferences, and streams the verse audio through a MediaPlayer held in a
 * static field. The view handles are also static, so the static playback helpers can drive the
 * play button, seek bar and time labels of whichever instance last ran onCreateView. The first
 * press creates a player. A completion or a pause of the fragment resets it and marks it idle, so
 * it must be given its source and prepared again before the next start. While audio plays,
 * progressUpdater reposts itself every 150 ms through the shared handler to move the bar and the
 * clock.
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

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment151 extends Fragment{
    public View rootView;
    public TextView sanskritTextView,englishTextView;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    /**
     * playTextView is looked up only in portrait, so in landscape it may be null or still hold a
     * view from an earlier portrait layout. Every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public final static Handler handler = new Handler();
    /**
     * Each run first updates the bar, which schedules the next run only while audio plays, and
     * then writes the current position to the clock label. Removing this runnable from the handler
     * ends the loop.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after a reset. The click handler then prepares the player again
     * instead of just starting it, and the seek bar skips seeking on the unprepared player.
     */
    private static boolean playerIdle = false;
    /**
     * Follows the button icon. It is toggled on each accepted press and forced false when playback
     * is reset.
     */
    public static boolean isPlaying=false;
    public static String audioUrl;
    public int orientation;
    /**
     * Started only when no player exists yet. Its ticks do nothing and on finish it cancels
     * itself; onPause also cancels it.
     */
    public static CountDownTimer countDownTimer=null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        // On a today's-verse view the chapter list in MainActivity is hidden behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt label exists only in the portrait layout.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView = rootView.findViewById(R.id.playTextView);}
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the background number. Numbers 1 to 3 pick their own
        // backdrop and player colour, and any other value falls back to the fourth set.
        int backGroundNum = preferences.getInt("Background",1);
        boolean nightNode = preferences.getBoolean("IsNightMode",false);
        if(nightNode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backGroundNum == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(backGroundNum == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(backGroundNum == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage, so the seek and update code maps 0 to 100 onto the track
        // length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Codes 1 and 2 both show Devanagari verse text, each with its own prompt and translation;
        // any other code shows romanized text with an English translation. Landscape puts the
        // verse on one line and portrait splits it in two.
        int languageSelectCode = preferences.getInt("SelectLanguage",1);
        if(languageSelectCode == 1 || languageSelectCode == 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){if(languageSelectCode == 1){playTextView.setText("इस श्लोक को सुनें");}else{playTextView.setText("हा श्लोक ऐका");}}
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){sanskritTextView.setText("एवं परम्पराप्राप्तमिमं राजर्षयो विदु: | स कालेनेह महता योगो नष्ट: परन्तप ||२||");}else{sanskritTextView.setText("एवं परम्पराप्राप्तमिमं राजर्षयो विदु: |\nस कालेनेह महता योगो नष्ट: परन्तप ||२||");}
            if(languageSelectCode == 1){englishTextView.setText("इस प्रकार इस सर्वोच्च विज्ञान को गुरुशिष्य परंपरा के माध्यम से प्राप्त किया गया और राजर्षियों ने इसे उसी तरह सीखा, लेकिन समय के साथ यह परंपरा टूट गई और इसलिए यह विज्ञान अपने वास्तविक रूप में लुप्त हो गया।");}else{englishTextView.setText("यापमाणे हे परमश्रेष्ठ विज्ञान गुरुशिष्य परंपरेद्वारे प्राप्त करण्यात आले आणि राजर्षींनी ते त्याच पद्धतीने जाणून घेतले, पण काळाच्या ओघामध्ये हि परंपरा खंडित झाली आणि म्हणून हे विज्ञान आपल्या यथार्थ रुपात लुप्त झाल्याप्रमाणे दिसते. ");}
        }else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("Play This Verse");}
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){sanskritTextView.setText("evaṁ paramparā-prāptam imaṁ rājarṣhayo viduḥ sa kāleneha mahatā yogo naṣhṭaḥ parantapa");}else{sanskritTextView.setText("evaṁ paramparā-prāptam imaṁ rājarṣhayo viduḥ\nsa kāleneha mahatā yogo naṣhṭaḥ parantapa");}
            englishTextView.setText("O subduer of enemies, the saintly kings thus received this science of Yog in a continuous tradition. But with the long passage of time, it was lost to the world.");
        }
        if(mediaPlayer == null){
            countDownTimer = new CountDownTimer(2000,500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    cancelTimer();
                }
            };
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again. When autoplay is on (default true)
        // and the host activity is on page 2, it starts at once.
        if(mediaPlayer!=null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)) {
                if (ChapterFourActivity.currentPage==2){
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is refused only when there is no validated network and nothing is
                // playing, so a playing track can still be paused offline. The snackbar text
                // follows the language code.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())){
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)showSnackbar(VersePlayerFragment151.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)showSnackbar(VersePlayerFragment151.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VersePlayerFragment151.this, "Please Connect to Internet..");
                }else {
                    // The flag flips before the player is known to exist and flips back if
                    // creation returns null, so a failed create leaves the icon state unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) { prepareMedia(); }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides between pause and start.
                    // Pausing also drops the pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // A natural completion advances the shared selected item index by
                                // one before the player is reset.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The seek is skipped while the player is idle, because it has no prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first. A 61,234 ms track gives 612 ms per step,
                            // so progress 50 seeks to 30,600 ms and 100 seeks to 61,200 ms. The
                            // progress read here is from after this touch is applied.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, and that is what moves
                // its progress.
                return false;
            }
        });
        return rootView;
    }

    // show SnackBar
    public static void showSnackbar(VersePlayerFragment151 fragment, String s) {AppUtils.displaySnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);}


    @Override
    public void onPause() {
        // Pauses the base fragment, stops the timer, and resets a playing player so audio does not continue.
        super.onPause();
        cancelTimer();
        // Unlike a natural completion, this path does not advance MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) { onPlaybackComplete(mediaPlayer); }
    }

    /**
     * A connection counts only when the active network reports the validated capability. A missing
     * active network gives null capabilities and so false, and any exception is printed and also
     * yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) { connected = true; }
        }catch (Exception e) {e.printStackTrace();}
        return connected;
    }

    /**
     * Expects mediaPlayer to be prepared and not playing. It toggles isPlaying rather than setting
     * it, so it relies on the flag being false, as onPlaybackComplete leaves it.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if (playTextView != null) {playTextView.setVisibility(View.INVISIBLE);}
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
        }}
    public static void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            }
    }
    /**
     * 3,725,000 ms splits into hours 1, minutes 2 and seconds 5. Seconds 5 is below 10, so it gets
     * a zero prefix. Hours appear only when nonzero, and minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String formattedHours = hours > 0 ? AppUtils.numberThenText(hours,":") : "";
        String formattedSeconds = AppUtils.textThenNumber(seconds < 10 ? "0" : "", seconds);

        return AppUtils.concat(formattedHours, minutes, ":", formattedSeconds);
    }
    /**
     * Sets the source and prepares synchronously, so the calling thread waits for the remote
     * stream. Only on success does it clear the idle flag and zero the bar. A failure is printed
     * and leaves the idle flag as it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {playTextView.setVisibility(View.VISIBLE);}
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    /**
     * A position of 30,000 ms in a 120,000 ms track gives 0.25, which times 100 is 25.
     * Rescheduling only while playing is what ends the loop once playback pauses or stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150L);
        }
    }
}
