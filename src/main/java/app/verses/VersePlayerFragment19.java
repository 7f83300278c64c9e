/*
 * Shows one verse's Sanskrit text and translation, chosen by the stored language and the screen
 * orientation, themes the screen from stored background settings, and streams the verse audio
 * through one MediaPlayer held in static fields. The play button toggles playback: it creates the
 * player on first use, or prepares it again after a completion has reset it. Touching the seek bar
 * moves the playback position. While audio plays, updateProgress and progressUpdater repost each
 * other on the shared handler to move the seek bar and the time label. onCreateView reassigns the
 * static views, so the static methods act on the newest view.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment19 extends Fragment {
    public View view;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public static String verseUrl;
    public static SharedPreferences prefs;
    public static CountDownTimer timer =null;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMedia succeeds; the play
     * button uses it to prepare again, and seek-bar touches are ignored while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Mirrors the button icon rather than the player: each click flips it, and the flip is undone
     * when no player could be created.
     */
    public static boolean playing = false;
    /**
     * Calls updateProgress first, which reposts this runnable only while the player is playing, so
     * the chain ends by itself once playback pauses or ends; then it refreshes the elapsed-time
     * label.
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

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Assigned only in portrait; in landscape the static field keeps whatever it held before,
        // which is why later uses check the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }
        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; backgrounds 1 to 3 pick their own theme, and
        // any other stored value falls through to the fourth.
        int background = prefs.getInt("Background", 1);
        boolean night = prefs.getBoolean("IsNightMode", false);

        if (night) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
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
        // A maximum of 100 makes progress a percentage of the duration, the scale used by
        // updateProgress and by the seek calculation.
        seekBar.setMax(100);
        verseUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F52.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and
        // translation; any other value shows the transliteration with English. Landscape joins the
        // two half-lines into one.
        int lang = prefs.getInt("SelectLanguage", 1);
        String shlok;
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रीभगवानुवाच |\nसुदुर्दर्शमिदं रूपं दृष्टवानसि यन्मम | देवा अप्यस्य रूपस्य नित्यं दर्शनकाङ्क्षिण: ||५२||");
            }
            else {
                sanskritText.setText("श्रीभगवानुवाच |\nसुदुर्दर्शमिदं रूपं दृष्टवानसि यन्मम |\nदेवा अप्यस्य रूपस्य नित्यं दर्शनकाङ्क्षिण: ||५२||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                shlok = "श्रीभगवान ने कहा, हे अर्जुन ! अब तुम जो मेरा रूप देख रहे हो उसका दर्शन होना बहुत मुश्किल है। यहां तक कि देवता भी इस मधुर रूप को देखने का मौका पाने के लिए लगातार कोशिश में रहते हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                shlok = "श्रीभगवान म्हणाले, हे अर्जुना ! आता तू जे माझे रूप पाहत आहेस त्याचे दर्शन होणे अतिशय दुष्कर आहे. देवतासुद्धा हे मधुर रुप पाहण्याची संधी प्राप्त करण्याच्या नित्य प्रयत्नात असतात. ";
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhrī-bhagavān uvācha\nsu-durdarśham idaṁ rūpaṁ dṛiṣhṭavān asi yan mama devā apy asya rūpasya nityaṁ darśhana-kāṅkṣhiṇaḥ");
            }
            else {
                sanskritText.setText("śhrī-bhagavān uvācha\nsu-durdarśham idaṁ rūpaṁ dṛiṣhṭavān asi yan mama\ndevā apy asya rūpasya nityaṁ darśhana-kāṅkṣhiṇaḥ");
            }
            shlok = "The Supreme Lord said: This form of mine that you are seeing is exceedingly difficult to behold. Even the celestial gods are eager to see it. ";
        }


        englishText.setText(shlok);
        // With no player yet, a ChapterElevenVerse52Timer runs for 2000 ms with 500 ms ticks;
        // onPause stops it through cancelTimer.
        if (mediaPlayer == null) {
            timer = new ChapterElevenVerse52Timer(this, 2000, 500);
            timer.start();
        }
        // A player left from an earlier view is prepared and its duration shown; it autoplays only
        // when IsAutoPlay (default true) is set and ChapterElevenActivity reports verse 52 as
        // current.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean auto = prefs.getBoolean("IsAutoPlay", true);
            if (auto && ChapterElevenActivity.currentVerse == 52) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead when the network is validated, or when audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when it fails; the check below then
                        // undoes the flag flip and leaves everything else unchanged.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(verseUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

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
                    // The real player state, not the flag, decides between pause and start;
                    // pausing removes the pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; at the end it increments
                        // MainActivity.selectedItem, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Same language codes as the verse text: 1 and 2 give their own messages, any
                    // other value gives English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    String message;

                    if (language == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(VersePlayerFragment19.this, message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source to seek in, so touches are ignored until it has
                // been prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // Example: a 185000 ms duration with progress 40 gives (185000 / 100)
                            // * 40 = 74000 ms.
                            int newPosition = (totalDuration / 100) * progress;

                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar itself, which moves the thumb
                // that the posted runnable then reads.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving the screen stops playing audio by a full reset rather than a pause, so the next
        // play goes through prepareMedia.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Reads the fragment's inflated view, so it only works after onCreateView has run.
     */
    public static void showMessage(VersePlayerFragment19 fragment, String message) {
        AppUtils.showMessage(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a prepared player and assigned views; it flips playing, so it is meant to be called
     * while playing is false, as on autoplay.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }

    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Example: 3725000 ms gives hours 1, minutes 125000 / 60000 = 2 and seconds 5000 / 1000 = 5.
     * Hours are added only when non-zero, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        int minutes = (int) (timeInMillis % 3600000) / 60000;
        int seconds = (int) ((timeInMillis % 60000) / 1000);
        String time = "";
        if (hours > 0) {
            time = AppUtils.concatIntString(hours, ":");
        }
        time = AppUtils.concatStringIntStringString(time, minutes, ":", AppUtils.concatStringInt(((seconds < 10) ? "0" : ""), seconds));
        return time;
    }

    /**
     * prepare is synchronous, so the calling thread waits while the stream is fetched. On any
     * exception the trace is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(verseUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source, so playerIdle is raised to make the next click call
        // prepareMedia before starting.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable ends the progress chain, and the controls go back to the
        // not-playing look.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30000 ms of 120000 ms gives 0.25 * 100 = 25;
            // integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100f);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update progress every 150 ms
        }
    }

    /**
     * Requires the validated capability, meaning the system has confirmed internet access. No
     * active network gives null capabilities and false, and any exception, such as from a null
     * context, also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
