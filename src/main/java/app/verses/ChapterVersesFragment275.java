/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL, using a
 * play/pause button, a seek bar measured in percent, and labels for elapsed and total time.
 * onCreateView picks the background from stored preferences and fills the texts for the chosen
 * language and orientation. It then either starts a countdown timer when no player exists yet, or
 * loads the existing player and may auto-play. The player, views, flags and handler are static, so
 * the static helpers reach them directly, and each new view replaces the shared references. After
 * resetPlayer marks the player idle, the next play must run prepareAudio before start; while
 * playing, updateProgress and updateProgressRunnable repost each other every 150 ms.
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

import app.common.ui.helpers.MessageHelper;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment275 extends Fragment {
    public int orientation;
    public TextView sanskritVerseText, englishVerseText;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    public static SharedPreferences preferences;

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player into the idle state, where it has no data source;
     * the click handler and the seek listener check it so they prepare before playing and never
     * seek an unprepared player.
     */
    private static boolean playerIdle = false;
    /**
     * Handler on the thread that loads the class, used only to repost updateProgressRunnable and
     * to remove it again when playback pauses or resets.
     */
    public static final Handler handler = new Handler();
    public static CountDownTimer countDownTimer = null;

    public View rootView;
    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    /**
     * Play state as the button shows it; the click handler flips it before acting and flips it
     * back if no player could be created.
     */
    public static boolean isPlaying = false;

    /**
     * Runs on the handler; updateProgress moves the bar and reposts this runnable only while the
     * player is playing, so the chain stops by itself after a pause or completion.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTimeInMillis = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTimeInMillis));
        }
    };

    public ChapterVersesFragment275() {
            }

    public static void showMessage(ChapterVersesFragment275 chapterVersesFragment, String message) {
        MessageHelper
                .showMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the name that this fragment publishes in MainActivity's shared field; the
        // chapter list is hidden while the today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout is searched for the play label, so code that touches playText
        // either checks orientation or guards against null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the chosen background; otherwise values 1 to 3 pick their own
        // drawable and player colour, and every other value falls through to the fourth set.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean sBackground = preferences.getBoolean("IsNightMode", false);

        if (sBackground) {
                chaptersLayout.setBackgroundResource(R.drawable.back_5);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

            // A maximum of 100 makes progress a percentage, which updateProgress and the seek
            // listener both assume when they convert between position and bar value.
            seekBar.setMax(100);

            audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F43.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
            // Values 1 and 2 get the Devanagari verse with a translation picked by value; every
            // other value gets the romanized verse, the English label and the English translation.
            if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("पितासि लोकस्य चराचरस्य त्वमस्य पूज्यश्च गुरुर्गरीयान् | न त्वत्समोऽस्त्यभ्यधिक: कुतोऽन्यो लोकत्रयेऽप्यप्रतिमप्रभाव ||४३||");
            else
                sanskritVerseText.setText("पितासि लोकस्य चराचरस्य\nत्वमस्य पूज्यश्च गुरुर्गरीयान् |\nन त्वत्समोऽस्त्यभ्यधिक: कुतोऽन्यो\nलोकत्रयेऽप्यप्रतिमप्रभाव ||४३||");
                if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");

                    englishVerseText.setText("आप समस्त सृष्टि के पिता हैं। आप उनके सबसे पूज्य आध्यात्मिक गुरु हैं। आपके बराबर कोई नहीं है साथ ही कोई आपके साथ एक नहीं हो सकता। तो हे अतुलनीय शक्तिशाली भगवान! त्रैलोक्य में आपसे श्रेष्ठ कौन हो सकता है?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                    englishVerseText.setText("तुम्ही या संपूर्ण चराचर सृष्टीचे पिता आहात. तिचे परमपूज्य आध्यात्मिक गुरु तुम्ही आहात. तुमच्या बरोबरीचा कोणीही नाही तसेच तुमच्याशी कोणी एकरूपही होऊ शकत नाही. तर मग हे अतुलनीय शक्तिशाली भगवंता ! त्रैलोक्यामध्ये तुमच्यापेक्षा अधिक श्रेष्ठ कोण असू शकेल? ");
            }

            // With no shared player yet, the timer is started instead of playback; its
            // construction takes this fragment, 2000 and 500.
            if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenAutoPlayTimer43(this, 2000, 500);
            countDownTimer.start();
            }
            // An existing shared player is loaded with this verse's audio and shows its duration;
            // it starts at once only if auto-play is on (the default is true) and the activity's
            // current verse is 43.
            if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 43)
                startPlayback();
            }
            playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is required only to begin playing; while audio is already playing
                // the button still works offline, so the user can always pause.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player or null; an idle
                    // player left by resetPlayer must instead be given its source and prepared
                    // again.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();
                // Creation failed, so the earlier toggle is undone to keep the flag matching the
                // button, which has not changed.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, but the branch below follows the player's
                    // real state, so a pause always cancels the pending progress update first.
                    if (isPlaying) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                    if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                    if (mediaPlayer != null) {
                    // On completion the shared selected-item counter in MainActivity is advanced
                    // and the player is reset, which returns the button and label to their play
                    // state.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            resetPlayer(mediaPlayer);
                        }
                    });
                    }
                } else {
                // Offline and not playing: the message is picked by the language value, with the
                // English text used for any value other than 1 or 2.
                int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        showMessage(ChapterVersesFragment275.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2)
                        showMessage(ChapterVersesFragment275.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment275.this, "Please Connect to Internet..");
            }
            }
        });
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            sanskritVerseText.setText("pitāsi lokasya charācharasya tvam asya pūjyaśh cha gurur garīyān na tvat-samo ’sty abhyadhikaḥ kuto ’nyo loka-traye ’py apratima-prabhāva");
            else
            sanskritVerseText.setText("pitāsi lokasya charācharasya\ntvam asya pūjyaśh cha gurur garīyān\nna tvat-samo ’sty abhyadhikaḥ kuto ’nyo\nloka-traye ’py apratima-prabhāva");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText.setText("Play This Verse");
            englishVerseText.setText("You are the father of the entire universe, of all moving and non-moving beings. You are the most deserving of worship and the supreme spiritual master. When there is none equal to you in all the three worlds, then who can possibly be greater than you, O possessor of incomparable power?");
            if (mediaPlayer == null) {
                countDownTimer = new ChapterElevenAutoPlayTimer43(this, 2000, 500);
                countDownTimer.start();
            }
            if (mediaPlayer != null) {
                prepareAudio();
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 43)
                startPlayback();
            }
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same toggle logic as in the Devanagari branch; only the texts set above
                    // differ.
                    if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                        isPlaying = !isPlaying;
                        if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        } else if (playerIdle) prepareAudio();
                        if (mediaPlayer == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                        if (isPlaying) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                        } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                        if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                        if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        showMessage(ChapterVersesFragment275.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectLanguage == 2)
                        showMessage(ChapterVersesFragment275.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment275.this, "Please Connect to Internet..");
                }
              }
            });
        }

        // Seeking is skipped when there is no player or it is idle, because an idle player has no
        // duration to map the bar onto.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // Seek to the position matching the seek bar's progress
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the duration, so with a duration of
                            // 120000 ms and progress 25 this gives 1200 times 25, which is 30000
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
                // under the finger.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer, and a playing player is reset so audio does
        // not continue; a paused player is kept as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Requires a prepared, non-null player; it flips the flag rather than setting it, so callers
     * rely on it being false beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call repeatedly; the timer reference is kept after cancel.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours are shown only when non-zero and seconds are zero-padded to two digits, for example
     * 75000 ms gives 0 h, 1 min, 15 s and so "1:15", while 3605000 ms gives "1:0:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) ((milliseconds / (1000 * 60 * 60)));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * prepare runs synchronously, which blocks while the remote audio is fetched; on any exception
     * the stack trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareAudio() {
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, so it must get a data source and be prepared
        // again before the next start, which playerIdle records.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Does nothing unless the player is playing; for example, position 30000 of 120000 ms gives
     * 0.25 and so a bar value of 25, and the next update is scheduled 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            final float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            final int seekBarProgress = (int) (progress * 100.0F);
            seekBar.setProgress(seekBarProgress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Counts the network as available only when the active network reports validated internet
     * access; null capabilities, such as when there is no active network, or any exception yield
     * false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
