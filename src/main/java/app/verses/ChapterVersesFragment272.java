/*
 * Shows one verse, its translation and an audio player that streams the verse's recording from a
 * remote URL. onCreateView applies the saved theme and language, fills in the texts and wires up
 * the play button and seek bar. All player state lives in static fields, so the static helpers and
 * completion listeners act on whichever instance last created its view: the MediaPlayer, the views
 * it updates, and the playing and playerIdle flags. Playback goes from start to updateProgress,
 * which re-posts progressUpdater every 150 ms while playing, and ends in resetPlayer, which leaves
 * the player idle so the next play must first go through prepareMedia.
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
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views and player fields are static so the static helpers below can reach them without an
 * instance; each call to onCreateView overwrites them with the new layout's views.
 */
public class ChapterVersesFragment272 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chaptersLayout;

    public View rootView;
    public ConstraintLayout playVerseLayout;

    public static final Handler handler = new Handler();

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and false again once prepareMedia succeeds; it
     * tells the click handler to reload the data source instead of just calling start.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * UI-side play state, flipped on each click rather than read from the player, and forced back
     * to false by resetPlayer.
     */
    public static boolean playing = false;

    public static SharedPreferences preferences;

    public TextView sanskritText, englishText;

    public static String audioUrl;

    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden so it does not show under
        // this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is only looked up in portrait, so every later use checks orientation or
        // null before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode takes priority over the saved background choice; otherwise values 1 to 3 pick
        // their own drawable and player colour, and any other value falls through to the fourth
        // set.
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
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100, which updateProgress and the seek
        // listener both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the transliteration and English text. Landscape puts the verse on
        // one line and portrait splits it in two.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कार्यकारणकर्तृत्वे हेतु: प्रकृतिरुच्यते | पुरुष: सुखदु:खानां भोक्तृत्वे हेतुरुच्यते ||२१||");
            } else {
                sanskritText.setText("कार्यकारणकर्तृत्वे हेतु: प्रकृतिरुच्यते |\n" +
                        "पुरुष: सुखदु:खानां भोक्तृत्वे हेतुरुच्यते ||२१||");
            }

            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("प्रकृति को सभी भौतिक कारणों के लिए जिम्मेदार कहा जाता है, जबकी इस दुनिया में विभिन्न सुखों और दुखों के आनंद के लिए जीव को जिम्मेदार माना जाता है।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("प्रकृती ही सर्व भौतिक कार्य-कारणांना कारणीभूत असल्याचे म्हटले जाते, तर जीव या संसारातील विविध सुखदुःखाच्या उपभोगास कारणीभूत असल्याचे म्हटले जाते.   ");
            }

        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("kārya-kāraṇa-kartṛitve hetuḥ prakṛitir uchyate puruṣhaḥ sukha-duḥkhānāṁ bhoktṛitve hetur uchyate");
            } else {
                sanskritText.setText("kārya-kāraṇa-kartṛitve hetuḥ prakṛitir uchyate\n" +
                        "puruṣhaḥ sukha-duḥkhānāṁ bhoktṛitve hetur uchyate");
            }
            englishText.setText("In the matter of creation, the material energy is responsible for cause and effect; in the matter of experiencing happiness and distress, the individual soul is declared responsible.");
        }

        // The timer is only started when no player exists yet, and onPause cancels it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse21Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // When a player survives from an earlier view, it is reloaded and its duration shown, and
        // auto-play only follows if the preference allows it.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play only when this verse is the one selected in the chapter
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 21) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going ahead when the player is already playing lets a pause work without a
                // network, since pausing needs no stream.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked, so the next check flips it
                    // back if creation failed and the button then keeps its old state.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first click creates and prepares the player from the URL in one
                        // call; after a reset the same instance is refilled through prepareMedia
                        // instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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

                    // The player's real state decides between pause and start, and pausing removes
                    // the pending progress callback so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the activity's selected item counter goes up by one and
                        // the player is reset to idle, so the next click reloads the stream.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    // Offline, the language preference selects the snackbar text: 1 and 2 each
                    // have their own message and any other value gets the English one.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1) {
                        showSnackbar(ChapterVersesFragment272.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language == 2) {
                        showSnackbar(ChapterVersesFragment272.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(ChapterVersesFragment272.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // No seek is done while the player is idle after a reset, because it then has no
                // prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek bar progress is a percentage of the track duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided into whole-millisecond hundredths before
                            // scaling, e.g. a 95,000 ms track at progress 40 gives 950 * 40 =
                            // 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed so the seek bar still handles the
                // drag itself.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Together with updateProgress this forms a self-rescheduling loop: each run reposts itself
     * after 150 ms while the player is playing and refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Used only for auto-play: it flips playing instead of setting it true, so it relies on the
     * flag being false beforehand, and it sets the same completion handling as the button.
     */
    public static void startPlayback() {
        playing = !playing;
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
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Converts milliseconds to m:ss, adding an hours field only from one hour up; minutes are not
     * zero-padded. For example 65,000 gives "1:05" and 3,725,000 gives 3725 s, 62 min, 1 h, so
     * "1:2:05".
     */
    public static String formatTime(long duration) {
        String output = "";
        long seconds = duration / 1000;
        long minutes;
        long hours;

        minutes = seconds / 60;
        seconds = seconds % 60;
        hours = minutes / 60;
        minutes = minutes % 60;

        if (hours > 0) {
            output = hours + ":";
        }

        String secondsD = String.valueOf(seconds);
        if (seconds < 10)
            secondsD = "0" + seconds;

        output = output + minutes + ":" + secondsD;

        return output;
    }

    /**
     * Loads the stored URL into the existing player and prepares it synchronously; any exception
     * is printed and leaves playerIdle unchanged, so the player stays marked idle after a reset.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Computes position as a percentage of duration, e.g. 30,000 ms of 120,000 ms gives 25,
        // and schedules the next tick only while playing, which is what ends the loop once
        // playback pauses or finishes.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment272 fragment, String message) {
        // Passes the stored root view, the chapters layout id and a short duration to
        // AppUtils.showMessage.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts the network as available only when the active network has validated internet access;
     * a missing network, no capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities network = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (network != null) {
                isAvailable = network.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isAvailable;
    }
}
