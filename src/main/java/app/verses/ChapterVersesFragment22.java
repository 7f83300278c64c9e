/*
 * Shows one verse with its translation and a player for its recited audio, streamed from audioUrl.
 * onCreateView reads saved preferences to pick the background and the text language, then either
 * starts an auto-play timer when no player exists yet or reloads the existing one and may start it
 * at once. The player, its views and the playing flags sit in static fields, so the static methods
 * act on the views of the fragment created last. The progress bar holds a percentage from 0 to
 * 100, kept in step by a runnable reposted every 150 ms while audio plays. Completion or onPause
 * resets the player, after which prepareMedia has to load it again.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment22 extends Fragment {

    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player. While it is true, a click reloads the
     * source before playing and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static TextView currentTimeText,totalDurationText,playTextView;
    public static Button playButton;
    public View rootView;
    public TextView sanskritText,englishText;
    public static SharedPreferences preferences;
    /**
     * Shared by every instance; progressUpdater is posted to it and removed from it.
     */
    public static final Handler handler = new Handler();
    /**
     * Mirrors the button icon: true while the pause icon shows. The click handler flips it before
     * touching the player and flips it back if the player cannot be created.
     */
    public static boolean isPlayingVerse = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Set only when onCreateView finds no player; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode MainActivity's chapter list is made invisible while this screen
        // shows.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // The caption view is looked up only outside landscape, so later writes to it check the
        // orientation or check for null.
        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);

        totalDurationText = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

       playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // With a maximum of 100 the bar's progress is a percentage of the track, the unit that
        // updateProgress writes and the seek listener reads.
        playSeekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Otherwise 1, 2 and 3 pick their own drawable
        // and player colour, and any other value, such as 7, falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        // Values 1 and 2 show the verse in Devanagari with their own caption and translation; any
        // other value shows the transliteration and English text.
        int selectLanguage = preferences.getInt("SelectLanguage",1);

        if(selectLanguage == 1 || selectLanguage==2) {

            // Landscape puts the verse on one line; portrait breaks it into two lines with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("योत्स्यमानानवेक्षेऽहं य एतेऽत्र समागता: | धार्तराष्ट्रस्य दुर्बुद्धेर्युद्धे प्रियचिकीर्षव: ||२३||");
            } else {

                sanskritText.setText("योत्स्यमानानवेक्षेऽहं य एतेऽत्र समागता: |\n" +
                        "धार्तराष्ट्रस्य दुर्बुद्धेर्युद्धे प्रियचिकीर्षव: ||२३||");
            }

            if (selectLanguage==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मुझे उन लोगों को देखने दो जो धृतराष्ट्र के मूर्ख पुत्र को प्रसन्न करने के लिए यहाँ लड़ने आए हैं।");
            } else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("धृतराष्ट्राच्या दुर्बुद्ध पुत्राला खुश करण्याच्या इच्छेने येथे लढण्यास आलेल्यांना मला पाहू दे.");
            }

        }else{
            // English and any unknown language value share this branch.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yotsyamānān avekṣhe ’haṁ ya ete ’tra samāgatāḥ dhārtarāṣhṭrasya durbuddher yuddhe priya-chikīrṣhavaḥ");
            } else {
                sanskritText.setText("yotsyamānān avekṣhe ’haṁ ya ete ’tra samāgatāḥ\n" +
                        "dhārtarāṣhṭrasya durbuddher yuddhe priya-chikīrṣhavaḥ");
            }
            englishText.setText("I desire to see those who have come here to fight on the side of the evil-minded son of Dhritarasthra, wishing to please him.");
        }

        // With no player yet, playback is left to the timer object, which is given this fragment
        // and the values 2000 and 500.
        if(mediaPlayer==null) {
            countDownTimer = new ChapterOneVerse22AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier screen is loaded again here, and any load failure is only
        // printed inside prepareMedia.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, but it also needs ChapterOneActivity's current verse to
            // equal 22.
            if(preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterOneActivity.currentVerse==22){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline clicks are still accepted while audio plays, so the user can always
                // pause; otherwise a language-matched snackbar is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlayingVerse = !isPlayingVerse;

                    // The first click builds the player from the URL. After a completion reset,
                    // the same player gets its source set and prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the URL, so the flag is
                    // flipped back and the icons stay as they were.
                    if (mediaPlayer == null) {
                        isPlayingVerse = !isPlayingVerse;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlayingVerse) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progressUpdater so the bar stops moving;
                    // starting calls updateProgress, which begins the 150 ms repost loop.
                    if (mediaPlayer.isPlaying()) {
                        // pause mediaPlayer
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // start mediaPlayer
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener advances MainActivity.selectedItem by one and then
                    // resets the player and the controls.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The preference is read again at click time, so a language change made after
                    // the view was built is reflected in the message.
                    int selectLanguage = preferences.getInt("SelectLanguage",1);
                    if(selectLanguage== 1) {
                        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेट से कनेक्ट करें", Snackbar.LENGTH_SHORT);
                    }else if(selectLanguage == 2){
                        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout, "कृपया इंटरनेटशी कनेक्ट व्हा",Snackbar.LENGTH_SHORT);
                    }else {
                        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout, "Please Connect to Internet..", Snackbar.LENGTH_SHORT);
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Seeking is skipped when there is no player or it has been reset and not prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer math before scaling. For a
                            // 95,450 ms track at progress 50, that gives 954 * 50 = 47,700 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play so audio does not start after the screen is left.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Playing audio is reset rather than paused, so returning to the screen needs
                // prepareMedia before the next start.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Static helper that shows a short snackbar on the given fragment's layout.
     */
    public static void showSnackbar(ChapterVersesFragment22 f, String txt) {
        AppUtils.showSnackbar(f.rootView, R.id.chaptersFragmentLayout, txt, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts the existing player and shows the pause icon. It flips isPlayingVerse instead of
     * setting it, so it expects the flag to be false on entry.
     */
    public static void startPlayback() {
        isPlayingVerse = !isPlayingVerse;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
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

    /**
     * Safe to call when no timer was created; it does nothing then.
     */
    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * prepare is synchronous, so the calling thread waits while the stream loads. On failure
     * playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        // The progress bar is reset after loading succeeds. Any failure to load is only printed
        // and does not stop the caller.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For 3,725,000 ms that is 1 h, 2 min and
     * 5 s. The hour part is left empty when zero, and seconds under ten get a leading 0.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.prefixWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Resets the player to its idle state and puts every control back to the stopped look. Both
     * the completion listener and onPause use it.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlayingVerse = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Position over duration as a percentage: 30,000 ms of 120,000 ms gives 25. The loop ends
     * itself when the player is no longer playing, since nothing is reposted then.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progressPercentage = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progressPercentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Each run reposts itself through updateProgress and then refreshes the elapsed-time label
     * from the player's position.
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
     * Only a network the system has validated counts as available. A missing active network yields
     * null capabilities, and any exception also leaves the result false.
     */
    public boolean isNetworkAvailable(Context c) {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
}
