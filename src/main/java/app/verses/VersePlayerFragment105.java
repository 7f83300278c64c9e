/*
 * Shows one verse with a translation picked by a saved language setting, and plays its recitation
 * from a remote audio file through one shared MediaPlayer. The player, seek bar, play button, play
 * label and time views are static fields, so the static helpers act on whichever views the latest
 * onCreateView looked up. A play tap creates or re-prepares the player, starts or pauses it, and
 * starts a 150 ms loop between updateProgress and progressUpdater that moves the seek bar and
 * elapsed time. Completion or onPause resets the player and sets playerIdle, so the next play must
 * call prepareMedia before start.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;

public class VersePlayerFragment105 extends Fragment {


    /**
     * Static, so a player created by one instance of this fragment is reused by the next one that
     * is shown.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, until prepareMedia succeeds; while it is
     * true, the play tap re-prepares the player and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public TextView sanskritView, englishView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public int orientation;
    /**
     * Runs the progressUpdater loop; removing its callbacks is how every pause or stop ends the
     * loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Holds the state the button shows: pause icon when true, play icon when false. Each play path
     * flips it rather than setting it.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences prefs;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(com.zalrovik.bhagavadgita.R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when MainActivity reports that today's verse is being
        // shown.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.sanskritVerseText);
        englishView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, and every later use either checks
        // orientation or checks playLabel for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.currentTime);
        durationView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.totalDuration);
        seekBar = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playSeekBar);
        playButton = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the saved background; otherwise 1, 2 and 3 pick their own
        // drawable and player colour, and any other value falls back to the fourth pair.
        int temp = prefs.getInt("Background", 1);
        boolean tNightMode = prefs.getBoolean("IsNightMode", false);

        if (tNightMode) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorNight));
        } else if (temp == 1) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorOne));
        } else if (temp == 2) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorTwo));
        } else if (temp == 3) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorFour));
        }
        // A range of 0 to 100 lets progress be a percentage of the track, as updateProgress and
        // the seek listener both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari, each with its own translation and label;
        // any other value shows the romanized verse and the English text. Landscape keeps each
        // verse on one line, portrait splits it at the half-verse with a newline.
        int prefReturnedLang = prefs.getInt("SelectLanguage", 1);

        if (prefReturnedLang == 1 || prefReturnedLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("पश्यादित्यान्वसून् रुद्रानश्विनौ मरुतस्तथा | बहून्यदृष्टपूर्वाणि पश्याश्चर्याणि भारत ||६||");
            } else {
                sanskritView.setText("पश्यादित्यान्वसून् रुद्रानश्विनौ मरुतस्तथा |\nबहून्यदृष्टपूर्वाणि पश्याश्चर्याणि भारत ||६||");
            }
            if (prefReturnedLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishView.setText("हे भरतश्रेष्ठ! आदित्य, वसु, रुद्र और अश्विनी कुमार के विभिन्न रूपों को और अन्य सभी देवताओं को इस जगह देखो। इससे पहले कभी किसी पुरुष द्वारा नहीं देखें गये या अनसुने कई अद्भुत रूपों को देखों।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishView.setText("हे भरतश्रेष्ठा ! आदित्य, वासू, रुद्र आणि अश्विनीकुमारांच्या विविध रूपांना आणि इतर सर्व देवदेवतांना या ठिकाणी पहा. यापूर्वी कोणत्याही मनुष्याने कधीच न पाहिलेल्या किंवा न ऐकलेल्या अनेक अद्भुत रूपांना पहा. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("paśhyādityān vasūn rudrān aśhvinau marutas tathā bahūny adṛiṣhṭa-pūrvāṇi paśhyāśhcharyāṇi bhārata");
            } else {
                sanskritView.setText("paśhyādityān vasūn rudrān aśhvinau marutas tathā\nbahūny adṛiṣhṭa-pūrvāṇi paśhyāśhcharyāṇi bhārata");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishView.setText("Behold in me, O scion of the Bharatas, the (twelve) sons of Aditi, the (eight) Vasus, the (eleven) Rudras, the (twin) Ashwini Kumars, as well as the (forty-nine) Maruts and many more marvels never revealed before.");
        }
        // With no player yet, a timer of 2000 ms total and 500 ms ticks is started with this
        // fragment; cancelLoadTimer stops it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterElevenAutoPlay6Timer(this, 2000, 500);
            loadTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is prepared from audioUrl again; if that throws, the exception is
            // only printed and playerIdle keeps its value.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean prefAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (prefAutoPlay) {
                // Autoplay runs only when the preference is on and currentVerse equals 6, the
                // number in this fragment's audio file name.
                if (ChapterElevenActivity.currentVerse == 6) {
                    playVerse();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap acts when a validated network exists, or when audio is already playing so
                // that pausing works offline; otherwise it shows a snackbar in the saved language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The state is flipped before the player is checked, so when
                    // MediaPlayer.create returns null the flip is undone and nothing else changes.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An existing player has been reset on completion, so its source is
                        // set and prepared again. A player made by create() above skips this.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
                    }
                    // The player's own state, not isPlaying, decides between pause and start;
                    // pausing first removes the pending progressUpdater so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap; on completion it advances
                        // MainActivity.selectedItem by one, then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int returnLang=prefs.getInt("SelectLanguage", 1);
                    if (returnLang==1) {
                        showMessage(VersePlayerFragment105.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (returnLang==2) {
                        showMessage(VersePlayerFragment105.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment105.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or a reset one, because seeking an idle
                // player is not valid.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar s_Bar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    s_Bar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, in integers: a 123456 ms track
                            // at progress 50 gives 1234 * 50 = 61700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * s_Bar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            String str_Time = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeView.setText(str_Time);
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, so it still moves its thumb.
                return false;
            }
        });
        return rootView;
    }


    /**
     * Starts the player without any null or prepared check, so callers must have a prepared
     * player; here it is called only from onCreateView after prepareMedia and when autoplay is on.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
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

    public static CountDownTimer loadTimer = null;


    /**
     * The snackbar is anchored to the fragment's root layout, so player must have a rootView from
     * onCreateView.
     */
    public static void showMessage(VersePlayerFragment105 player, String message) {
        Snackbar.make(player.rootView.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }


    /**
     * Returns true only when the active network has validated capabilities; no active network, no
     * capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // Get the connectivity manager
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities actNetwork = connectivityManager.getNetworkCapabilities(network);
                if (null != actNetwork) {
                    if (actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        result = true;
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The load timer is stopped first, so it keeps running only while the fragment is resumed.
        cancelLoadTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Playing audio is stopped by the same reset path as a finished track, so
                // returning to the fragment starts again from 0:00 with the player idle.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Takes milliseconds and pads only the seconds: 65000 gives "1:05", and 3725000 gives 1 hour,
     * 125000 ms left, so 2 minutes and 5 seconds, "1:2:05".
     */
    public static String formatTime(long backValue) {
        int hours = (int) (backValue / 3600000);
        int minutes = (int) (backValue % 3600000) / 60000;
        int seconds = (int) (backValue % 3600000 % 60000 / 1000);
        String s_Hours = hours > 0 ? (hours + ":") : "";
        String s_Inutes = minutes + ":";
        String s_Seconds = seconds < 10 ? ("0" + seconds) : ("" + seconds);
        return s_Hours + s_Inutes + s_Seconds;
    }

    // Keeps the seek bar and elapsed time in step with playback
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress schedules this runnable again, so calling it first keeps the loop
            // going while the player plays and lets it end once playback stops.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String str_Time = formatTime(currentPosition);
            currentTimeView.setText(str_Time);
        }
    };

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // After reset the player has no data source, which is why playerIdle is set and the next
        // play goes through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop before the seek bar is set back to
        // 0, so it is not moved again.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void prepareMedia() {
        try {
            // setDataSource is valid only on a reset player; if it or the blocking prepare throws,
            // the exception is printed and playerIdle stays true.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying() == true) {
            // Progress is a float percentage cut to an int: 30000 ms into a 120000 ms track gives
            // 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            // The 150 ms repost is what makes the loop, and it happens only while the player is
            // playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
