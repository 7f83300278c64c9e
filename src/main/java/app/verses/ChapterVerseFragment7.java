/*
 * Shows one verse of chapter seven, text and commentary, in the language and theme taken from
 * shared preferences, and plays its audio from a remote URL. Playback state is held in static
 * fields shared by every instance: one MediaPlayer, the player views, the playing and idle flags,
 * and a Handler loop that moves the seek bar. A new player is created by MediaPlayer.create on the
 * first button press. After onPlaybackComplete resets it, prepareAudio must load the URL again
 * before the next start, and the playerIdle flag tracks which of these states the player is in.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVerseFragment7 extends Fragment {

    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, and false again after prepareAudio
     * succeeds; the play button and the seek listener check it before using the player.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while the player is playing,
     * so one start keeps the bar and clock refreshing until removeCallbacks or a pause ends the
     * loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Flipped by the play button and autoPlay to choose the play or pause icon; cleared when
     * playback completes.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public int orientation;

    public static void showMessage(ChapterVerseFragment7 fragment, String msg) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label exists only in portrait, so every later use is guarded by an orientation
        // check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        // Progress is kept as a percentage of the track, from 0 to 100, and both updateProgress
        // and the seek listener convert with it.
        seekBar.setMax(100);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int theme = preferences.getInt("Background", 1);

        // Night mode takes precedence over the chosen background; themes 1 to 3 get matching
        // drawables and colours, and any other value falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (theme == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (theme == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (theme == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%" +
                "2F13.mp3?alt=media&token=YOUR_ACCESS_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        int lang = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 show the Devanagari verse and pick between two translations; any
        // other value shows the romanized verse with English text. Landscape puts the verse on one
        // line, and portrait splits it at the half-verse.
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("त्रिभिर्गुणमयैर्भावैरेभि: सर्वमिदं जगत् | मोहितं नाभिजानाति मामेभ्य: परमव्ययम् ||१३||");
            else
                sanskritVerseView.setText("त्रिभिर्गुणमयैर्भावैरेभि: सर्वमिदं जगत् |\nमोहितं नाभिजानाति मामेभ्य: परमव्ययम् ||१३||");


            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("त्रिगुणों (सात्विक, राजसिक और तामसिक) पर मोहित होने के कारण, यह पूरी दुनिया, त्रिगुण और अविनाशी के रूप में मेरे स्वभाव को नहीं जानता।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("त्रिगुणांनी( सात्विक,राजसिक आणि तामसिक ) मोहित झाल्यामुळे हे संपूर्ण जगत, त्रीगुणातीत आणि अविनाशी असे माझे स्वरूप जाणीत नाही.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("tribhir guṇa-mayair bhāvair ebhiḥ sarvam idaṁ jagat mohitaṁ nābhijānāti māmebhyaḥ param avyayam");
            else
                sanskritVerseView.setText("tribhir guṇa-mayair bhāvair ebhiḥ sarvam idaṁ jagat\nmohitaṁ nābhijānāti māmebhyaḥ param avyayam");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseView.setText("Deluded by the three modes of Maya, the people in this world are unable to know me, the imperishable and eternal.");
        }

        // With no player yet, a timer is started with this fragment; a player left by an earlier
        // instance is instead reloaded, and it starts at once when auto-play is on (the default)
        // and the activity is on page 13.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse13AutoPlayTimer(
                    this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 13) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network the button still works while audio is playing, so
                // playback can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns an already prepared player or null; an idle
                    // player left by onPlaybackComplete is loaded again through prepareAudio
                    // instead.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareAudio();
                    // Creation failed, so the toggle is undone and the flag keeps matching the
                    // icon.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start is decided by the real player state rather than
                    // the playing flag; pausing also removes the pending progress update so the
                    // loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every press; on completion it increments
                        // MainActivity.selectedItem and then resets the player and views.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The no-connection message follows the same language setting as the verse
                    // text.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(ChapterVerseFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(ChapterVerseFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVerseFragment7.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source to seek in, so touches are ignored until
                // prepareAudio has run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Percent is mapped to milliseconds through one hundredth of the
                            // duration: for a 120,000 ms track, max is 1,200, so progress 25 seeks
                            // to 30,000 ms.
                            int max = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * max;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops any pending auto-play timer, and audio that is still playing is
        // reset as if it had finished.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be created and prepared already; it shows the pause state, starts
     * audio, starts the progress loop and installs the same completion handling as the play
     * button.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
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

    public static void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }


    /**
     * Hours appear only when positive; minutes are not padded but seconds are. For example,
     * 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds, so "1:2:05";
     * 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        return "" + ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }

    /**
     * prepare() runs synchronously, so the call waits until the remote source is ready. On any
     * exception the stack trace is printed and playerIdle stays as it was.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state, which is why playerIdle is set and why the
        // next start goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Stopping the progress loop before zeroing the bar keeps a queued update from moving it
        // again.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing when paused or stopped, which is what ends the self-posting loop. For
        // example, 30,000 ms played of 120,000 ms gives 0.25, stored as progress 25.
        if (mediaPlayer.isPlaying()) {
            float progress = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            int newProgress = (int) ((progress / duration) * 100);
            seekBar.setProgress(newProgress);
            handler.postDelayed(progressRunnable, 150); // ms
        }
    }

    /**
     * Counts as connected only when the active network has validated internet access; a missing
     * network gives null capabilities and returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            // Return false if an exception occurs.
            return false;
        }
    }


}
