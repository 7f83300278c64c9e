/*
 * Shows one verse, with Sanskrit text and a meaning in Hindi, Marathi or English picked from
 * shared preferences, and controls its audio through a single static MediaPlayer reached from
 * static fields. onCreateView stores the player views in static fields and styles the layout from
 * preferences. It then either starts a load timer when no player exists, or prepares the existing
 * player and may autoplay it. The play button creates or re-prepares the player and toggles play
 * and pause, which starts or stops a Handler loop that refreshes the seek bar and clock.
 * onPlaybackComplete resets the player and marks it idle, so the next start must go through
 * prepareAudio first.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment3 extends Fragment {

    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which clears its data source; while true,
     * a press re-prepares the player before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout playLayout;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Held statically so that cancelLoadTimer, called from onPause, can stop the timer started in
     * onCreateView.
     */
    public static CountDownTimer loadTimer = null;
    public View rootView;
    public static SharedPreferences prefs;
    public ConstraintLayout contentLayout;

    public TextView sanskritText, englishText;
    /**
     * Toggled on each accepted press rather than set, so it must match the real player state; it
     * decides which icon is shown.
     */
    public static boolean isAudioPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape the play label is not looked up, which is why every later use of
        // playTextView checks for null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bacground = prefs.getInt("Background", 1);
        // Night mode overrides the background choice; the default is 1, and any value other than
        // 1, 2 or 3 falls back to back_4.
        if (prefs.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bacground == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bacground == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bacground == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100, so progress is a percentage of the duration; updateProgress
        // and the touch listener both use this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/ChapterSeven%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;
        String sanskritVerse = null;
        String englishMeaning = null;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Both unset and 1 mean Hindi; only values other than 1 and 2 select the romanised verse
        // with the English meaning.
        if (selectedLanguage != 1 &&
                selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            // Landscape joins the verse body into one line, while portrait keeps it on separate
            // lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "śhrī bhagavān uvācha\n" +
                        "mayyāsakta-manā\u1e25 pārtha yoga\u1e41 yu\u00f1jan mad-āśhraya\u1e25 asanśhaya\u1e41 samagra\u1e41 mā\u1e41 yathā j\u00f1āsyasi tach chh\u1e5bi\u1e47u";
            } else {
                sanskritVerse = "śhrī bhagavān uvācha\n" +
                        "mayyāsakta-manā\u1e25 pārtha yoga\u1e41 yu\u00f1jan mad-āśhraya\u1e25\n" +
                        "asanśhaya\u1e41 samagra\u1e41 mā\u1e41 yathā j\u00f1āsyasi tach chh\u1e5bi\u1e47u";
            }
            sanskritText.setText(sanskritVerse);

            englishMeaning = "The Supreme Lord said: Now listen, O Arjun, how, with the mind attached exclusively to me, and surrendering to me through the practice of bhakti yog, you can know me completely, free from doubt.";
        } else {
            // Hindi and Marathi share the same Devanagari verse; only the play label and the
            // meaning differ between them.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "श्रीभगवानुवाच |\n" +
                        "मय्यासक्तमना: पार्थ योगं युञ्जन्मदाश्रय: | असंशयं समग्रं मां यथा ज्ञास्यसि तच्छृणु ||१||";
            } else {
                sanskritVerse = "श्रीभगवानुवाच |\n" +
                        "मय्यासक्तमना: पार्थ योगं युञ्जन्मदाश्रय: |\n" +
                        "असंशयं समग्रं मां यथा ज्ञास्यसि तच्छृणु ||१||";
            }
            sanskritText.setText(sanskritVerse);
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishMeaning = "प्रभु ने कहा: हे पार्थ! पूरी तरह से मेरी भावनाओं में लीन होकर योग साधना के माध्यम से मन को मेरे साथ जो\u0921\u093cकर बिना शक के तुम मुझे पूरी तरह से कैसे जान सकते हो अब सुनो।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishMeaning = "श्रीभगवान म्हणाले: हे पार्थ ! माझ्या भावनेने पूर्णपणे युक्त होऊन योगाभ्यासाद्वारे माझ्यावर मन आसक्त करून तू मला पूर्णपणे, निःसंदेह कसा जाणू शकशील ते आता ऐक.";
            }
        }
        englishText.setText(englishMeaning);


        // With no player yet, a timer with a 2000 ms total and 500 ms ticks is started and kept in
        // loadTimer.
        if (mediaPlayer == null) {
            loadTimer = new ChapterSevenVerse1Timer(this, 2000L, 500L);
            loadTimer.start();
        }

        if (mediaPlayer != null) {
            // prepareAudio succeeds only on a player left idle by reset; otherwise its exception
            // is caught and printed, and the player keeps its state.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay is on by default, but only starts when the activity reports page 1.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 1) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(v -> {
            // A press is accepted with a validated network, or without one when audio is already
            // playing, so playback can still be paused offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first; if MediaPlayer.create returns null, the flag is
                // flipped back before returning, so the icon and flag stay unchanged.
                isAudioPlaying = !isAudioPlaying;
                // MediaPlayer.create returns an already prepared player, while a player reset by
                // onPlaybackComplete needs prepareAudio before it can start.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    ChapterVersesFragment3.prepareAudio();
                }
                if (mediaPlayer == null) {
                    isAudioPlaying = !isAudioPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isAudioPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing removes the pending progress update so the bar stops moving; starting
                // calls updateProgress, which restarts the repeating loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem is increased and the player and
                    // controls are reset to their idle look.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                // Shows the no-connection message in the same language coding used for the verse
                // text.
                int language = prefs.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SeekBar sb = (SeekBar) v;
                // Touches are only acted on while a prepared player exists, since an idle, reset
                // player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: duration 180000 ms gives 1800 ms per step, so progress 25
                            // seeks to 45000 ms; the integer division drops any remainder below
                            // 100 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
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
        cancelLoadTimer();
        // Ending playback here resets the player, so leaving the fragment does not keep audio
        // running; audio that is already paused keeps its position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ChapterVersesFragment3.onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for autoplay: it assumes mediaPlayer is non-null and prepared, and that isAudioPlaying
     * was false, since it flips the flag rather than setting it.
     */
    public static void startPlayback() {
        isAudioPlaying = !isAudioPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    public static void showSnackbar(ChapterVersesFragment3 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void cancelLoadTimer() {
        // Does nothing when no timer was ever created.
        if (loadTimer != null)
            loadTimer.cancel();
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives hours 1, minutes 2 and secs 5; the hour part is
     * only added when hours exceed zero, and seconds get a leading zero below 10.
     */
    public static String formatTime(long millis) {
        String output = "";
        String hourString = "";
        long seconds = millis / 1000;
        int hours = (int) (seconds / 3600);
        // extract the hours
        if (hours > 0) {
            hourString = AppUtils.concatIntString(hours, ":");
        }
        // Both values come from the seconds left within the current hour, so minutes stay below
        // 60.
        int minutes = (int) (seconds % 3600) / 60;
        int secs = (int) (seconds % 3600) % 60;
        String secondString = secs < 10 ? "0" : "";
        secondString = AppUtils.concatStringInt(secondString, secs);
        output = AppUtils.concatParts(hourString, minutes, ":", secondString);
        return output;
    }

    /**
     * setDataSource is only accepted on an idle player, and prepare blocks the calling thread
     * until the stream is ready; on any failure the stack trace is printed and playerIdle keeps
     * its old value.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state and drops its data source, which is why
        // playerIdle is set and prepareAudio is needed before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isAudioPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) builds: no hour part, 0 minutes and seconds padded to 00.
        currentTimeView.setText("0:00");
    }

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that first loads
     * this class.
     */
    public final static Handler handler = new Handler();
    /**
     * Calls updateProgress first, which reposts this runnable only while the player is playing, so
     * the 150 ms loop ends by itself after a pause or completion; the clock text is then
     * refreshed.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentMillis = mediaPlayer.getCurrentPosition();
            String time = formatTime(currentMillis);
            currentTimeView.setText(time);
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division is needed because integer division would give 0 until the end; for
            // example, 45000 of 180000 ms gives 0.25, which becomes 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access; a null active
     * network or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false; // Initial Value
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities;
            networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
