/*
 * Shows one verse with its translation and plays its recording through a single MediaPlayer held
 * in static fields shared by every instance. onCreateView picks the background and texts from
 * SharedPreferences, then either starts a timer when no player exists or prepares the existing
 * player and may autoplay. The play button, the seek bar's touch listener and the static helpers
 * all share mediaPlayer, playing and playerIdle. resetPlayback resets the player and sets
 * playerIdle, so the next start must go through prepareMedia first. While audio plays,
 * updateProgress and progressUpdater keep calling each other through handler every 150 ms.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment283 extends Fragment {
    /**
     * These views are static so that the static playback methods can reach them; each onCreateView
     * replaces them with the newest inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * Set in onCreateView; the click handler and the other static methods read the same instance
     * afterwards.
     */
    public static SharedPreferences preferences;
    public View rootView;
    /**
     * Null until the first successful play click creates it. After that it stays set, so later
     * onCreateView calls take the prepare-and-autoplay branch instead of starting the timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has cleared the player's data source, meaning prepareMedia must run
     * before start or seek. It starts false because MediaPlayer.create hands back a player that is
     * already prepared.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * Posts progressUpdater; removeCallbacks on this handler is how pause and reset stop the 150
     * ms refresh loop.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable only while the player reports isPlaying, so the loop
     * ends by itself once playback stops. The time label is refreshed after each tick.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public static String audioUrl;
    /**
     * UI flag that tracks whether the button shows the pause icon. It is toggled in several
     * places, so it only stays correct if each toggle is matched.
     */
    public static boolean playing = false;
    public static CountDownTimer startTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playTextView is looked up only outside landscape. In landscape the static field keeps
        // whatever an earlier instance stored, which may be null, so later uses check the
        // orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Values 1 to 3 pick the matching drawable and player colour,
        // and any other value picks the fourth set. Night mode overrides all of them.
        int selectedBack = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBack == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBack == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBack == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs 0 to 100 as a percentage of the duration; updateProgress and the seek
        // handler both depend on this scale.
        seekBar.setMax(100);


            // Static, so prepareMedia's setDataSource and the click handler's MediaPlayer.create
            // both read this same address.
            audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTwo%2F55.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the Devanagari verse and differ only
        // in label and translation, while any other value shows the transliteration and the
        // English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // The landscape text has one line break fewer, so the verse fills two lines instead of
            // three.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रीभगवानुवाच |\nप्रजहाति यदा कामान्सर्वान्पार्थ मनोगतान् | आत्मन्येवात्मना तुष्ट: स्थितप्रज्ञस्तदोच्यते||५५||");
            } else {
                sanskritText.setText("श्रीभगवानुवाच |\nप्रजहाति यदा कामान्सर्वान्पार्थ मनोगतान् |\nआत्मन्येवात्मना तुष्ट: स्थितप्रज्ञस्तदोच्यते||५५||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("प्रभु ने कहा: हे पार्थ! जब कोई व्यक्ति मानसिक तर्क से उत्पन्न सभी प्रकार की कामुक इच्छाओं का त्याग करता है, और इस प्रकार उसका शुद्ध मन केवल आत्मा में संतुष्ट होता है, तो उसे प्रज्ञा की स्थिति में, अर्थात् शुद्ध देवत्व की स्थिति में स्थित कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("श्रीभगवान म्हणाले: हे पार्था ! मानसिक तर्कवितर्कामुळे उत्पन्न झालेल्या इंद्रीयतृप्तीच्या सर्व प्रकारच्या इच्छांचा मनुष्य जेव्हा त्याग करतो आणि याप्रमाणे त्याचे शुद्ध झालेले मन जेव्हा केवळ आत्म्यामध्येच संतुष्ट होते तेव्हा तो स्थितप्रज्ञ अर्थात, विशुद्ध दिव्यावस्थेत स्थित झाला आहे असे म्हटले जाते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhrī bhagavān uvācha\nprajahāti yadā kāmān sarvān pārtha mano-gatān ātmany-evātmanā tuṣhṭaḥ sthita-prajñas tadochyate");
            } else {
                sanskritText.setText("śhrī bhagavān uvācha\nprajahāti yadā kāmān sarvān pārtha mano-gatān\nātmany-evātmanā tuṣhṭaḥ sthita-prajñas tadochyate");
            }
            englishText.setText("The Supreme Lord said: O Parth, when one discards all selfish desires and cravings of the senses that torment the mind, and becomes satisfied in the realization of the self, such a person is said to be transcendentally situated.");
        }

        // The timer is only created when no player exists yet. It is kept in startTimer so that onPause
        // and cancelStartTimer can cancel it.
        if(mediaPlayer==null) {
            startTimer = new ChapterTwoAutoPlayTimer55(this,2000, 500);
            startTimer.start();
        }

        // A player left over from an earlier view is given the source again and prepared, so its
        // duration is known before the label is set.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on when the preference is missing. Playback starts only when
            // currentVerse is 55.
            if(preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterTwoActivity.currentVerse ==55) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead when the active network reports internet capability, or
                // when audio is already playing, so pausing still works offline.
                if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before it is known that a player exists; the second flip
                    // below restores it when MediaPlayer.create returns null, leaving the state
                    // unchanged on failure.
                    playing = playing ? false : true;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = playing ? false : true;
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

                    // The branch follows the player's real state rather than the playing flag.
                    // Removing the callback before pause stops the progress loop at once.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms refresh loop through progressUpdater.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set on every click. On completion it increments
                        // MainActivity.selectedItem and resets the player, which leaves playerIdle
                        // true for the next click.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                    MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // When there is no connection and nothing is playing, the message is chosen by
                    // the same language preference as the texts.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment283.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment283.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment283.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle after a reset, because
                // getDuration and seekTo need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after the SeekBar handles the touch, so getProgress() holds the
                            // updated value. Returning false lets the bar move its thumb as usual. The
                            // duration is divided by 100 first, so the remainder under 100 ms is dropped:
                            // 95,432 ms at progress 50 gives 954 * 50 = 47,700 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the timer from firing after the fragment leaves the screen. The player
        // is reset only if it is playing, so a paused player stays prepared, while a playing one
        // is cleared and must be prepared again.
        cancelStartTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Toggles playing instead of setting it, so the flag ends true only if it was false
     * beforehand. It requires a non-null, prepared mediaPlayer because start is called before any
     * null check.
     */
    public static void startPlayback() {
        playing = playing ? false : true;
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
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Acts only on an existing player that is not playing; with a false argument or no player it
     * does nothing.
     */
    public static void autoPlay(boolean autoPlay) {
        if (autoPlay) {
            // This only acts on an existing player that is not playing. It re-prepares and rewinds
            // before starting.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Null-safe, so it can be called before any timer has been created.
     */
    public static void cancelStartTimer() {
        if (startTimer != null) startTimer.cancel();
    }

    /**
     * Pausing keeps the position and the prepared state. A progressUpdater already posted runs
     * once more, but updateProgress no longer reposts because isPlaying is false.
     */
    public static void pausePlayback(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when non-zero. For example, 95,432 ms
     * gives 0 h, 1 min and 35 s, so "1:35", and 3,725,000 ms gives 1 h with a remainder of
     * 125,000, so 2 min and 5 s, giving "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Sets audioUrl as the source and prepares synchronously, blocking the caller until
     * preparation ends. On any exception it only prints the trace and leaves playerIdle unchanged.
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
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction from truncating to zero: 30,000 ms of 120,000 ms
            // gives 0.25 × 100 = 25.
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment283 fragment, String message) {
        // Anchors the message to the fragment's own chaptersFragmentLayout, so rootView must
        // already be inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns false when no capabilities come back for the active network or when any call throws,
     * for example with a null context.
     */
    public boolean hasInternet(Context context) {
        boolean isInternet = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network currentConnection = manager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(currentConnection);
            if (networkCapabilities != null) {
                    isInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternet;
    }
}
