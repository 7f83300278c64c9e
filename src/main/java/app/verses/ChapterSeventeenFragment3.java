/*
 * Shows one verse and its translation with a player for a streamed recording, choosing the text by
 * language preference and orientation and the backgrounds by theme preferences. The player, its
 * controls and its flags are static, so the static playback methods can reach them; each
 * onCreateView rebinds them to the new views. Playback starts from the button, from autoplay when
 * a player already exists, or from a delayed timer started when none does. A Handler repost loop
 * moves the seek bar during playback; completion, or leaving while audio plays, resets the player,
 * and prepareMedia must load it again.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.text.helper.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSeventeenFragment3 extends Fragment {
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chapterLayout, playLayout;
    public int orientation;
    /**
     * These views are held statically so static methods such as startPlayback and
     * onPlaybackComplete can update them; each onCreateView replaces them with the newly inflated
     * views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after onPlaybackComplete resets the player; prepareMedia clears it once the
     * source is loaded again, and seeking is ignored while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks what the button shows, not the player's real state; both the click handler and
     * startPlayback flip it rather than setting it.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which queues this runnable again 150 ms later
     * while audio plays, and then shows the current position; removeCallbacks breaks the chain.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String time = formatTime(currentPosition);
            currentTimeText.setText(time);
        }
    };
    /**
     * Holds the delayed autoplay timer so that cancelCountdown can stop it when the fragment
     * pauses.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterSeventeenFragment3 fragment, String message) {
        AppUtils.showInLayout(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        this.sanskritText = this.rootView.findViewById(R.id.sanskritVerseText);
        this.englishText = this.rootView.findViewById(R.id.englishVerseText);
        this.orientation = this.getResources().getConfiguration().orientation;
        // playText is looked up only in portrait, so every later use either tests the orientation
        // or checks for null.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = this.rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Background 1 (also the default), 2 and 3
        // each pick their own pair, and any other value falls through to the fourth.
        int backgroundImage = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundImage == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundImage == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundImage == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        this.orientation = this.getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ in the play label and the
        // translation; any other value gets the transliteration and English. Landscape joins the
        // two verse lines with a space, portrait with a newline.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("यज्ञे तपसि दाने च स्थिति: सदिति चोच्यते |"
                        + " " + "कर्म चैव तदर्थीयं सदित्येवाभिधीयते ||२७||");
            } else {
                this.sanskritText.setText("यज्ञे तपसि दाने च स्थिति: सदिति चोच्यते |" + "\n"
                        + "कर्म चैव तदर्थीयं सदित्येवाभिधीयते ||२७||");
            }
            if (selectLanguage == 1) {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                this.englishText.setText("ऐसे यज्ञकर्ता को भी सत कहा जाता है। साथ ही साथ हे पार्थ ! " +
                        "परब्रह्म की संतुष्टि के लिए किए गए यज्ञ, तप और दान को भी सत् कहा जाता है।");
            } else {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                this.englishText.setText("अशा यज्ञकर्त्यालाही सत् असे म्हटले जाते." +
                        " तसेच हे पार्थ ! परब्रह्माच्या संतुष्टीप्रीत्यर्थ केल्या जाणाऱ्या यज्ञ, तप आणि दान आदि कर्मांनाही सत् असे म्हणतात. ");
            }
        } else {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("yajñe tapasi dāne cha sthitiḥ sad iti chochyate"
                        + " " + "karma chaiva tad-arthīyaṁ sad ity evābhidhīyate");
            } else {
                this.sanskritText.setText("yajñe tapasi dāne cha sthitiḥ sad iti chochyate" + "\n"
                        + "karma chaiva tad-arthīyaṁ sad ity evābhidhīyate");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.englishText.setText("Being established in the performance of sacrifice, " +
                        "penance, and charity, is also described by the word “Sat.” And so any act for such purposes is named “Sat.”");
            } else {
                this.englishText.setText("Being established in the performance of sacrifice, penance," +
                        " and charity, is also described by the word “Sat.” And so any act for such purposes is named “Sat.”");
            }
        }


        // With no player yet, a 2000 ms countdown with 500 ms ticks is started and kept in
        // countDownTimer, so onPause can cancel it before it finishes.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSeventeenSecondAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded and prepared again here; autoplay needs IsAutoPlay (default
        // true) and currentVerse 27.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSeventeenActivity.currentVerse == 27) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated connection nothing toggles unless a playing verse is paused;
                // otherwise only a message in the chosen language is shown.
                if (isNetworkAvailable(ChapterSeventeenFragment3.this.getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first and flips back below if no player could be created,
                    // since MediaPlayer.create returns null on failure; the handler then stops
                    // there.
                    isPlaying = !isPlaying;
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
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start follows the player's own state, not the flag.
                    // Pausing removes the pending updater, so the bar stays where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each click installs a new listener that replaces the earlier one. When
                        // the audio ends, it moves MainActivity.selectedItem forward by one and
                        // puts the player and controls back in the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {

                    // Values 1 and 2 each get their own message; any other value falls back to
                    // English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterSeventeenFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterSeventeenFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterSeventeenFragment3.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is idle, because a reset player has no
                // source or duration. Returning false lets the SeekBar handle the touch itself and
                // move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so one step is a hundredth of the
                            // duration by integer division. For a 183,450 ms track a step is 1,834
                            // ms, and progress 50 seeks to 91,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return this.rootView;
    }


    @Override
    public void onPause() {
        super.onPause();

        // The pending autoplay timer is stopped so it can't start audio after the fragment leaves
        // the screen. A playing player is reset by calling onPlaybackComplete directly, so
        // selectedItem is not moved forward as it is when the audio ends by itself.
        cancelCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network, no capabilities, or any exception (for example from a null context) gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(network);
            if (actNw != null) {
                result = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Expects a prepared, non-null player. It flips isPlaying rather than setting it to true, so
     * it relies on the flag being false; it then shows the pause icon, starts the audio, begins
     * the progress loop and installs the same completion handler as the button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, adds hours only when above zero, and
     * gives seconds a leading "0" below 10. For 3,725,000 ms: hours 1, minutes 125,000 / 60,000 =
     * 2, seconds 5,000 / 1000 = 5 with the "0" prefix.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime = AppUtils.intWithSuffix(hours, ":");
        }

        formattedTime = AppUtils.joinWithInt(formattedTime, minutes, ":",
                AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
        return formattedTime;
    }

    /**
     * Loads audioUrl into a player that must be in its reset state, prepares it synchronously so
     * the calling thread waits for the stream, then clears playerIdle and rewinds the bar. Any
     * exception is printed and leaves playerIdle as it was.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, which is why playerIdle is set and
        // prepareMedia must run before the next start. The updater is removed so the bar stays at
        // 0.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Method to update the progress of the SeekBar

    public static void updateProgress() {
        // Progress is the played fraction times 100: 45,000 of 180,000 ms gives 25. The next
        // update is queued only while audio plays, so the loop ends by itself once it stops.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
