/*
 * Shows one verse in the script and translation picked by a stored language preference, themes the
 * screen from stored preferences, and plays the verse's audio through a single static MediaPlayer.
 * onCreateView binds the views into static fields, so the static helpers always act on the views
 * of the most recently created instance. The play button creates or re-prepares the player and
 * then toggles start and pause. While audio plays, updateProgress and progressUpdater repost each
 * other to move the seek bar. Completion or onPause goes through onPlaybackCompleted, which resets
 * the player and marks it idle, so the next play must call prepareMedia first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

public class VersePlayerFragment128 extends Fragment {

    /**
     * Static, so one player outlives the fragment view and is reused when the view is created
     * again; it stays null until the first successful create.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True between a reset in onPlaybackCompleted and the next successful prepareMedia. While it
     * is true, taps on the seek bar are ignored and a click re-prepares the player instead of
     * creating a new one.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler uiHandler = new Handler();
    /**
     * Runs on uiHandler. Each run calls updateProgress, which schedules this runnable again only
     * while the player is playing, so the loop ends once playback stops or removeCallbacks is
     * called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    public int orientation;
    /**
     * Tracks the button's intended state separately from mediaPlayer.isPlaying(). It is flipped
     * before the player is touched and flipped back if creating the player fails.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // The orientation is assigned inline here. playText is bound only in portrait and stays
        // null in landscape, which is why every use of playText checks orientation or null.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        seekBar.setMax(100);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the numbered background. Values 1 to 3 pick matching drawables and
        // colours, and any other stored value falls through to the fourth set.
        int isBackGroundCount = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (isBackGroundCount == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (isBackGroundCount == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (isBackGroundCount == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F42.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languageCount = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 both get Devanagari verse text and differ only in the translation and the
        // play label. Any other value gets romanized text with an English translation and label.
        if (languageCount != 1 && languageCount != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            // Landscape shows each verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("saṅkaro narakāyaiva kula-ghnānāṁ kulasya cha patanti pitaro hy eṣhāṁ lupta-piṇḍodaka-kriyāḥ");
            else
                sanskritText.setText("saṅkaro narakāyaiva kula-ghnānāṁ kulasya cha\npatanti pitaro hy eṣhāṁ lupta-piṇḍodaka-kriyāḥ");
            englishText.setText("An increase in unwanted children results in hellish life both for the family and for those who destroy the family. Deprived of the sacrificial offerings, the ancestors of such corrupt families also fall.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("सङ्करो नरकायैव कुलघ्नानां कुलस्य च | पतन्ति पितरो ह्येषां लुप्तपिण्डोदकक्रिया: ||४२||");
            else
                sanskritText.setText("सङ्करो नरकायैव कुलघ्नानां कुलस्य च |\nपतन्ति पितरो ह्येषां लुप्तपिण्डोदकक्रिया: ||४२||");
            if (languageCount == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अवांछित संतानों की वृद्धि, निश्चित रूप से, उन लोगों के लिए एक नारकीय स्थिति पैदा करती है जो कुलों को नष्ट करने के साथ-साथ कुल परंपराओं को भी नष्ट करते हैं। ऐसे भ्रष्ट वंशों के पूर्वज गिर जाते हैं क्योंकि उन्हें भोजन या पिंड और जलजर्पण से पूरी तरह से रोक दिया जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("अनावश्यक संततीच्या वाढीमुळे, कूळ तसेच कुळपरंपरा नष्ट करणाऱ्यांसाठी निश्चितच नरकमय परिस्थिती निर्माण होते. अशा भ्रष्ट कुळातील पूर्वजांचे पतन होते कारण त्यांना अन्न अथवा पिंड आणि जलअर्पणाची क्रिया पूर्णपणे थांबते.");
            }
        }

        // The timer is created and started only when no shared player exists yet; cancelTimer
        // stops it again in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse40Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded with the URL again. Autoplay needs the preference, which
        // defaults to true, and ChapterOneActivity.currentVerse equal to 40.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 40) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is allowed only on a validated network, but a player that is already
                // playing can always be paused, even offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns a player that is already prepared, so only the
                    // idle case after a reset needs prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The actual player state decides between pause and start. Pausing removes the
                    // pending progress runnable so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        uiHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Finishing the audio advances MainActivity.selectedItem by one
                                // before the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(VersePlayerFragment128.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(VersePlayerFragment128.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment128.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first, so for example a 120,000 ms track at
                            // progress 25 gives (120,000 / 100) * 25 = 30,000 ms. The remainder of
                            // duration / 100 is lost.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar itself, which is what moves the
                // thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Assumes mediaPlayer is non-null and prepared and that the views are bound. It flips
     * isPlaying rather than setting it, so it expects isPlaying to be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player and
        // restores the play icon.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities are null and the result stays false. Any
            // exception from the lookup also yields false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return hasInternet;
    }

    // Method To Format Time
    public static String formatTime(long milliseconds) {
        // Worked example: 65,000 ms gives 0 hours, 1 minute and 5 seconds, which formats as
        // "1:05". For 3,725,000 ms the hour part appears, giving "1:2:05", because only the
        // seconds are zero-padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    // Method To Prepare Media
    public static void prepareMedia() {
        try {
            // MediaPlayer accepts setDataSource only in the Idle state, which reset() in
            // onPlaybackCompleted returns it to. Any exception from these calls is printed and
            // swallowed, and the seek bar is left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, which clears the loaded source, so
        // playerIdle records that prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop even if a post was already queued.
        uiHandler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Method For UpDate Progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction, so for example 30,000 ms of 120,000 ms gives 25.
            // It is read only while playing, so the duration is known at that point.
            int progress = (int) ((((float) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // A 150 ms delay sets how often the bar and the time text refresh.
            uiHandler.postDelayed(progressUpdater, 150);
        }
    }

    // Shows a message on the chapters layout
    public static void showSnackbar(VersePlayerFragment128 fragment, String msg) {
        // Requires rootView to be set, that is, onCreateView must already have run for this
        // fragment.
        AppUtils.showMessage(
                fragment.rootView, R.id.chaptersFragmentLayout, msg,
                -1
        );
    }

}
