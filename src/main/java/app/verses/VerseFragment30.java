/*
 * Shows verse 7 in Sanskrit with a translation chosen by language and orientation, and streams its
 * recitation through one MediaPlayer. The player, the views, the flags, the timer and the handler
 * are static, so every instance and the static methods share them, and each onCreateView rebinds
 * the views. The player runs through a cycle. MediaPlayer.create builds it, or prepareMedia
 * reloads it. The play button or startPlayback starts it. onPlaybackComplete resets it to idle and
 * sets playerIdle, so the next press reloads the player instead of recreating it. While audio
 * plays, updateProgress and progressUpdater repost each other on the handler every 150 ms to move
 * the seek bar.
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

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment30 extends Fragment {

    public static final Handler handler = new Handler();

    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareMedia
     * succeeds. The play button and the seek listener read it to tell whether the player holds
     * loaded audio.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout;

    /**
     * The intended play state, toggled before the player acts. It picks the button icon, while the
     * actual pause or start follows player.isPlaying().
     */
    public static boolean isPlaying = false;
    public ConstraintLayout chaptersLayout;

    public static SharedPreferences preferences;
    public View rootView;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public int orientation;

    /**
     * Created in onCreateView only when no player exists yet, and cancelled by cancelTimer from
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;

    //Snack NoInternet show
    public static void showMessage(VerseFragment30 verseFragment30, String noInternetMsg) {

        // Static, so the caller passes the instance whose rootView goes to AppUtils.showSnackbar,
        // together with the chaptersFragmentLayout id and a short duration.
        AppUtils.showSnackbar(verseFragment30.rootView,R.id.chaptersFragmentLayout, noInternetMsg,Snackbar.LENGTH_SHORT);

    }

    // Create a Runnable to update the progress
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing. The two form
            // a loop that ends once playback stops or the callbacks are removed.
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playText is looked up only outside landscape, which is why every later use of it is
        // guarded by an orientation check or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundEffects = preferences.getInt("Background", 1);

        boolean isEnable = preferences.getBoolean("IsNightMode", false);

        // Night mode takes priority over the background choice. Values 1 to 3 pick the matching
        // drawable and player colour, and any other value picks the fourth pair.
        if (isEnable) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundEffects == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundEffects == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundEffects == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, the scale that both updateProgress and the seek listener
        // assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedItem = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play label. Any other value shows the transliteration and the English text. Landscape
        // keeps each verse on one line, while portrait splits it with a newline.
        if (selectedItem == 1 || selectedItem == 2) {
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    "प्रवृत्तिं च निवृत्तिं च जना न विदुरासुरा: | न शौचं नापि चाचारो न सत्यं तेषु विद्यते ||७||"
                    : "प्रवृत्तिं च निवृत्तिं च जना न विदुरासुरा: |\nन शौचं नापि चाचारो न सत्यं तेषु विद्यते ||७||");
            if(selectedItem == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("आसुरी प्रवृत्ति वाले लोग नहीं जानते कि क्या करें और क्या न करें। उनमें पवित्रता, सदाचार और सच्चाई नहीं पाई जाती है।");
            }
            else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("आसुरी प्रवृत्तीचे लोक काय करावे आणि काय करू नये हे जाणत नाहीत. शुचिर्भूतपणा, सदाचार तसेच सत्यही त्यांच्यामध्ये आढळत नाही. ");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");

            sanskritText.setText(
                    orientation == Configuration.ORIENTATION_LANDSCAPE ?
                            "pravṛittiṁ cha nivṛittiṁ cha janā na vidur āsurāḥ na śhaucha" +
                                    "ṁ nāpi chāchāro na satyaṁ teṣhu vidyate" :
                            "pravṛittiṁ cha nivṛittiṁ cha janā na vidur āsurāḥ\nna śhaucha" +
                                    "ṁ nāpi chāchāro na satyaṁ teṣhu vidyate"
            );

            englishText.setText("Those possessing a demoniac nature do not comprehend what actions are proper and what are improper. Hence, they possess neither purity, nor good conduct, nor even truthfulness.");

        }

        // The two checks are separate. With no player, the timer starts. An existing player, left
        // by an earlier instance because the field is static, is reloaded and may start at once.
        if(player == null) {
            countDownTimer =  new ChapterSixteenAutoPlayTimer3(this,2000, 500);
            countDownTimer.start();
        }
        if (player != null) {
            // Prepare and set the MediaPlayer for streaming the audio
            prepareMedia();
            // Set the total duration text
            totalDurationText.setText(formatTime(player.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            // Autoplay is on by default and fires only when the activity's current verse is 7, the
            // verse this fragment shows.
            if(isAutoPlay){
                if(ChapterSixteenActivity.currentVerse == 7)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, a press still goes through while audio is playing, so
                // playback can be paused offline.
                boolean isNetwork = isNetworkAvailable(getContext());
                if (isNetwork || (player != null && player.isPlaying())) {
                    // The flag is flipped before the player is checked. If create returns null,
                    // the flag is flipped back and nothing else changes.
                    isPlaying = !isPlaying;

                    // A missing player is built from audioUrl. A player that onPlaybackComplete
                    // left idle is reloaded instead, because a reset player needs a new data
                    // source before it can start.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration text
                    totalDurationText.setText(formatTime(player.getDuration()));

                    if (isPlaying) {
                        if(playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null){
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing also removes the pending progressUpdater, so the bar freezes.
                    // Starting calls updateProgress, which begins the 150 ms repost loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if (player != null) {
                        // Check if playback is complete, and if so, reset the player
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows the same codes as the verse text: 1 and 2 give
                    // Devanagari-script messages, and any other value gives English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    String noInternetMsg;
                    if (selectedLanguage == 1)
                        noInternetMsg = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (selectedLanguage == 2)
                        noInternetMsg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        noInternetMsg = "Please Connect to Internet..";

                    showMessage(VerseFragment30.this,noInternetMsg);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player has no
                // duration to scale against.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // duration / 100 gives the milliseconds per percent step, truncated by
                            // integer division. A 185000 ms track gives 1850 per step, so progress
                            // 40 seeks to 74000 ms.
                            int duration = player.getDuration() / 100;
                            int progress = seekBar.getProgress() * duration;
                            player.seekTo(progress);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                return false; // to allow the SeekBar to handle other touch events as well
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the pending timer. If audio is still playing, it also
        // resets the player and the play controls.
        VerseFragment30.cancelTimer();

        if (VerseFragment30.player != null && VerseFragment30.player.isPlaying()) {
            // Stop and reset the player while it is still playing
            VerseFragment30.onPlaybackComplete(VerseFragment30.player);
        }
    }

    public static void startPlayback() {
        // This toggles the flag rather than setting it, so the pause icon set below matches only
        // when isPlaying was false before the call.
        isPlaying = !isPlaying;
        if(playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Same start sequence as the play button: start the player, begin the progress loop, then
        // set the completion listener that increments MainActivity.selectedItem and resets the
        // player.
        player.start();
        updateProgress();
        if (player != null) {
            // Check if playback is complete, and if so, reset the player
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Splits the milliseconds into whole hours, minutes within the hour and seconds within the
        // minute. For 65000 ms the parts are 0, 1 and 5, so the hour part is empty and the seconds
        // get a "0" prefix. For 3725000 ms the parts are 1, 2 and 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * MediaPlayer accepts setDataSource only in the idle state, so this relies on a preceding
     * reset() such as the one in onPlaybackComplete. The bar is zeroed once prepare succeeds.
     * Failures are printed and not rethrown, and prepare() is skipped when setDataSource throws.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to idle. playerIdle records this so that the next play press
        // calls prepareMedia rather than starting an empty player.
        mp.reset();
        playerIdle = true;
        // Removing the callbacks ends the progress loop even if a repost is still pending.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // The cast to float comes before the division so the fraction isn't truncated to 0. A
            // position of 30000 ms in a 120000 ms track gives 25.
            float progress = (float) player.getCurrentPosition() / player.getDuration() * 100;
            seekBar.setProgress((int) progress);
            // Reposts only while playing. progressUpdater calls back into this method, which keeps
            // the loop going.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    //No Internet Available
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities
                    = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // NET_CAPABILITY_VALIDATED means the system has confirmed internet access on the
            // active network. With no active network, the capabilities are null and the result is
            // false; any exception also yields false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
