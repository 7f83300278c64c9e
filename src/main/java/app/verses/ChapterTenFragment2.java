/*
 * Shows one verse in Devanagari or transliteration, with a translation and background picked from
 * shared preferences, and plays the verse's audio through a static MediaPlayer that outlives each
 * fragment instance. The views, player, handler and flags are static, so each onCreateView rebinds
 * them and the static helpers work on whichever instance bound them last. Playback starts from the
 * play button or startPlayback. progressUpdater then keeps the seek bar and time label moving.
 * onPlaybackComplete resets the player to idle, so preparePlayer must load the source again before
 * the next start. A timer is started when no player exists yet, and onPause cancels it and stops
 * any playing audio.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;

import c.a.a.a.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment2 extends Fragment {
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
@SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player, which leaves it with no data source; the
     * play button prepares it again and the seek bar ignores touches while this is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Each run lets updateProgress decide whether another run is scheduled, then refreshes the
     * elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));

        }
    };
    /**
     * Flipped by the play button and startPlayback to choose the pause or play icon;
     * onPlaybackComplete sets it back to false.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer autoPlayTimer=null;
    // Update the seekbar progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is cast to float before dividing, so integer division does not yield 0;
            // e.g. 30000 ms of 120000 ms gives 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // The next run comes 150 ms later; once the player is no longer playing nothing is
            // posted and the loop stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public static void showMessage(ChapterTenFragment2 activity,String message)
    {
        AppUtils.showMessage(activity.rootView, R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(
                R.layout.chapter_verses_fragment,
                viewGroup,
                false
        );
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
         orientation = getResources().getConfiguration().orientation;

        // Landscape layouts do not look up playTextView, so the static field keeps whatever an
        // earlier instance stored, possibly null; later uses check the orientation or null first.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView=rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences(
                "com.example.bhagavadgita",
                Context.MODE_PRIVATE
        );
        // Background defaults to 1, and any value other than 1, 2 or 3 falls to the fourth set;
        // night mode overrides the choice.
        int selectedBackground = prefs.getInt("Background",1);
        boolean nightMode = prefs.getBoolean("IsNightMode",false);

        if(nightMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        }
        else {
            if (selectedBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            } else if (selectedBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Initialize seekbar
        seekBar.setMax(100);
        // Set the audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
                ".com/o/ChapterTen%2F34.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in translation and label;
        // any other value gets the transliteration and English. Portrait text breaks the verse in
        // half with a newline, landscape keeps one line.
        int currentLang = prefs.getInt("SelectLanguage", 1);
        if (currentLang == 1 || currentLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("मृत्यु: सर्वहरश्चाहमुद्भवश्च भविष्यताम् | कीर्ति: श्रीर्वाक्च" +
                        " नारीणां स्मृतिर्मेधा धृति: क्षमा ||३४||");
            else
            sanskritText.setText("मृत्यु: सर्वहरश्चाहमुद्भवश्च भविष्यताम् |\nकीर्ति: श्रीर्वाक्च" +
                    " नारीणां स्मृतिर्मेधा धृति: क्षमा ||३४||");

            if (currentLang == 1) {
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("मैं सर्वव्यापी मृत्यु और भविष्य में अस्तित्व में आने वाली हर चीज का कारण हूं। महिलाओं में, मैं प्रसिद्धि, वैभव, मधुर आवाज, स्मृति, बुद्धि, दृढ़ता और क्षमा हूं।");
            } else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
                englishText.setText("सर्वहरण करणारा मृत्यू मी आहे आणि भविष्यामध्ये अस्तित्वात" +
                        " येणाऱ्या प्रत्येक वस्तूचे कारणही मीच आहे. स्त्रियांमध्ये कीर्ती, ऐश्वर्य, मधुर वाणी, स्मृती, बुद्धी, दृढता आणि क्षमा मी आहे. ");
            }
        } else {
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playTextView.setText("Play This Verse");

            if(orientation== Configuration.ORIENTATION_LANDSCAPE)

                sanskritText.setText("mṛityuḥ sarva-haraśh chāham udbhavaśh cha bhaviṣhyatām kīrtiḥ śhrīr vāk cha nārīṇāṁ smṛitir medhā dhṛitiḥ kṣhamā");
            else
            sanskritText.setText("mṛityuḥ sarva-haraśh chāham udbhavaśh cha bhaviṣhyatām\nkīrtiḥ śhrīr vāk cha nārīṇāṁ smṛitir medhā dhṛitiḥ kṣhamā");

            englishText.setText("I am the all-devouring Death, and I am the origin of those things that are yet to be. Amongst feminine qualities I am fame, prosperity, fine speech, memory, intelligence, courage, and forgiveness.");

        }

        // Start the auto-play timer when no player exists yet
        if (mediaPlayer == null) {
            // The timer is stored in autoPlayTimer so cancelTimer can stop it when the fragment
            // pauses.
            autoPlayTimer = new ChapterTenAutoPlayTimer2(this, 2000, 500);
            autoPlayTimer.start();
        }
        // A player left by an earlier instance is prepared again with this verse's URL. It
        // autoplays only when the setting allows it (default on) and the activity's currentVerse
        // is 34.
        if (mediaPlayer != null) {
            // preparePlayer loads and prepares the source synchronously; if the player is not
            // idle, setDataSource throws, and the exception is only printed.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse==34)
                startPlayback();
        }
        // Play or pause the audio
        playButton.setOnClickListener(v -> {
            // A click proceeds with a validated network or while audio is already playing, so a
            // playing track can still be paused offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first; if no player can be made it is flipped back below and
                // the click is ignored.
                isPlaying = !isPlaying;

                // MediaPlayer.create returns an already prepared player, while a reset player only
                // needs preparePlayer.
                if (mediaPlayer == null) {

                    mediaPlayer = MediaPlayer.create(
                            getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    preparePlayer();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if(playTextView!=null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else {
                    if(playTextView!=null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pause or start follows the player's real state, not isPlaying; pausing drops the
                // pending progress run, starting begins the update loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On completion MainActivity.selectedItem advances by one and the player and
                    // controls are reset.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else
            {
                // The offline message follows the language setting, default 1, with English for
                // any other value.
                int language=prefs.getInt("SelectLanguage",1);
                if(language==1)
                    showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
                else if(language==2)
                    showMessage(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this,"Please Connect to Internet..");

            }
        });

        seekBar.setOnTouchListener((v, event) -> {
            // Touches on a missing or reset player are ignored; returning false in every case lets
            // the SeekBar still handle the touch itself.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // The duration is divided by 100 first in integer math, e.g. 125000 ms at
                    // progress 40 gives 1250 * 40 = 50000 ms.
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeView.setText(
                            formatTime(mediaPlayer.getCurrentPosition())
                    );
                });
            }
            return false;
        });

        return rootView;

    }

    /**
     * Cancels any pending autoplay timer and, if audio is playing, resets the player and controls
     * as on completion, but without advancing selectedItem.
     */
    @Override
    public void onPause() {

        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The caller must supply a prepared, non-null player, since start runs before any check;
     * isPlaying is toggled, so it is expected to be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView!=null)
        playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }
    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer()
    {
        if(autoPlayTimer!=null)
            autoPlayTimer.cancel();
    }

    // Format milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        String finalTimer = "";
        String secondsString;
        String hoursString = "";

        // Example: 3725000 ms gives hours 1, remainder 125000 gives minutes 2, and 5000 ms left
        // gives seconds 5, padded to two digits below.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // The hours part is added only when at least one full hour is present.
        if (hours > 0) {
            hoursString = AppUtils.concatIntString(hours, ":");
        }
        // Pad seconds to two digits
        secondsString = AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds);

        finalTimer = AppUtils.concatParts(hoursString, minutes, ":", secondsString);

        return finalTimer;
    }

    /**
     * Loads audioUrl and prepares on the calling thread, which waits for the stream; only on
     * success does playerIdle clear and the bar rewind, and any failure is just printed.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reset the player and the controls after playback
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle and discards its source, hence playerIdle; the pending
        // progress run is removed so it does not read the reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null)
        playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Check if there is a validated network connection

    public boolean isNetworkAvailable(Context context) {
        // Only a network the system has validated counts; no active network gives null
        // capabilities and false, and any exception also leaves false.
        boolean result = false;
        try {

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );

            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            result = capabilities != null && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }


}
