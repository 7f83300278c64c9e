/*
 * Shows one verse in Sanskrit with a translation chosen by the SelectLanguage preference, and
 * plays its audio from audioUrl through one static MediaPlayer that the static helpers share.
 * onCreateView binds views into static fields, applies the background and text, and then either
 * starts a countdown timer when no player exists or reuses the existing one, auto-playing it when
 * IsAutoPlay is on and ChapterTenActivity.currentVerse is 18. updateProgress and progressRunnable
 * repost each other every 150 ms to move the seek bar. onPlaybackComplete resets the player to
 * idle, so the next play must go through prepareMedia first.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment164 extends Fragment {
    /**
     * Static so the static helpers can update the controls; each onCreateView replaces them with
     * the views of the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView
            currentTimeView,
            totalDurationView,
            playTextView;
    public TextView
            sanskritVerseText,
            englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public View rootView;
    public ConstraintLayout
            chaptersFragmentLayout,
            playVerseLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMedia succeeds; while
     * true, touches on the seek bar are ignored and the button prepares the player before starting
     * it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Runs one progress step and shows the position; because updateProgress posts this same
     * runnable again, the loop continues until the player stops playing or the callbacks are
     * removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition(); // Get current progress in milliseconds
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * True while the pause icon is shown; the click handler and autoPlay flip it, and
     * onPlaybackComplete sets it false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Looked up only outside landscape, which is why later uses check it for null or test the
        // orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);

        totalDurationView = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        /** Get Preferences */
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        /** Fetch Current Background Number from sharedPreference */
        int backImage = preferences.getInt("Background", 1);
        /** Set Background Based on Preference Selected by User */
        if (preferences.getBoolean("IsNightMode", false)) {
            // Night mode wins over the stored Background number (default 1); otherwise 1, 2 and 3
            // pick their own image and color, and any other value falls to the last branch.
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backImage == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else {
            if (backImage == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backImage == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        /** Set MaxValue if Seekbar */
        playSeekBar.setMax(100);
        // ***** Link For Audio Start *****
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // ***** Link For Audio End *****
        orientation = getResources().getConfiguration().orientation;

        String verseText, englishTranslation;

        // Language 1, which is also the default, selects the Hindi branch, 2 the Marathi branch
        // and any other value English; the snackbar messages below use the same mapping.
        int language = preferences.getInt("SelectLanguage", 1);
        // ***** ENGLISH Verse Start *****
        if (language != 1 && language != 2) {
            // ***** For Playing Text *****
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            verseText = "vistareṇātmano yogaṁ vibhūtiṁ cha janārdana\n" +
                    "bhūyaḥ kathaya tṛiptir hi śhṛiṇvato nāsti me ’mṛitam";

            /** For Displaying Text */
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on one line, so the text with its line break is
                // replaced.
                verseText = "vistareṇātmano yogaṁ vibhūtiṁ cha janārdana " +
                        "bhūyaḥ kathaya tṛiptir hi śhṛiṇvato nāsti me ’mṛitam";
            }
            // ***** ENGLISH Verse End *****
            // ***** English Translation Start *****
            englishTranslation = "Tell me again in detail your divine glories and manifestations, O Janardan. " +
                    "I can never tire of hearing your nectar.";
            // ***** English Translation End *****
        }
        // ***** HINDI Verse Start *****
        else if (language == 1) {
            /** For Playing Text */
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            verseText = "विस्तरेणात्मनो योगं विभूतिं च जनार्दन |" + "\n" + "भूय: कथय तृप्तिर्हि शृण्वतो नास्ति मेऽमृतम् ||१८||";
            /** For Displaying Text */
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "विस्तरेणात्मनो योगं विभूतिं च जनार्दन | भूय: कथय तृप्तिर्हि शृण्वतो नास्ति मेऽमृतम् ||१८||";
            }
            // ***** Translation Start *****
            englishTranslation = "हे जनार्दन! कृपया अपनी योग शक्ति और ऐश्वर्या के बारे में विस्तार से वर्णन करें। मैं आपके बारे में सुनने से कभी संतुष्ट नहीं होता, क्योंकि जितना अधिक मैं सुनता हूं, उतना ही अधिक मैं आपके अमृतमयी वार्तालाप का आनंद लेना चाहता हूं।";
        }
        // ***** Translation End *****
        // ***** MARATHI Verse Start  *****
        else {
            /** For Playing Text */
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            verseText = "विस्तरेणात्मनो योगं विभूतिं च जनार्दन |" + "\n" + "भूय: कथय तृप्तिर्हि शृण्वतो नास्ति मेऽमृतम् ||१८||";
            /** For Displaying Text */
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "विस्तरेणात्मनो योगं विभूतिं च जनार्दन | भूय: कथय तृप्तिर्हि शृण्वतो नास्ति मेऽमृतम् ||१८||";
            }
            // ***** Translation Start *****
            englishTranslation = "हे जनार्दन ! कृपया आपल्या योगशक्तीचे आणि ऐश्वर्याचे विस्ताराने वर्णन करून सांगा. तुमच्याबद्दल श्रवण करून मी कधीच तृप्त होत नाही, कारण मी जितके अधिक श्रवण करतो तितके अधिक मला तुमच्या अमृतमयी संभाषणाचे रसास्वादन करण्याची इच्छा होते.";
        }
        // ***** Translation End *****

        sanskritVerseText.setText(verseText);
        englishVerseText.setText(englishTranslation);

        // With no player yet, the timer is started and kept in countDownTimer so cancelTimer can
        // stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenAutoPlayTimer7(this, 2000, 500);
            countDownTimer.start();
        }
        // ***** Reuses an existing player and auto-plays it when this verse is the current one
        if (mediaPlayer != null) {
            // An existing player goes through prepareMedia before its duration is shown; any
            // exception there is caught and printed, so the lines below still run.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 18) {
                autoPlay();
            }
        }
        playVerseButton.setOnClickListener(v -> {
            // Without a network, a tap is accepted only while audio is playing, so the user can
            // still pause offline; otherwise a snackbar in the selected language is shown.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped first and flipped back below if no player could be created, so the icon
                // state stays unchanged when creation fails.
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
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing removes the pending progress callback; starting calls updateProgress to
                // begin the 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the shared MainActivity.selectedItem is incremented, then the
                    // player is reset and the controls return to the play state.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) { // Hindi
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) { // Marathi
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else { // English
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored without a player or while it is idle after a reset, since seeking needs
                // prepared audio.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's max is 100, so progress is a percentage: with a 95,000 ms
                            // track and progress 40, (95000 / 100) * 40 gives 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }


    /**
     * Returns true only when the active network reports a validated connection; with no active
     * network the capabilities are null, and any exception is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Cancels the pending timer so it cannot fire after the user leaves, and resets the player if
     * audio is playing; a paused player is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        // **** Navigate to Other fragment stop audio start ****
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
        // **** Navigate to Other fragment stop audio end
    }

    /**
     * Shows a short snackbar through AppUtils.showMessage on this fragment's root view.
     */
    public static void showSnackbar(ChapterVersesFragment164 context, String message) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Does what a tap to play does, but without the network check or preparing, so mediaPlayer
     * must already exist and be prepared; it registers the same completion listener.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    // AutoPlay Timer Cancel Start
    public static void cancelTimer() {
        // Does nothing when no timer was created.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // AutoPlay Timer Cancel End
    // Helper method to format time from milliseconds to a "h:m:ss" or "m:ss" string
    public static String formatTime(long millis) {
        // Example: 3,725,000 ms gives hour 1, minutes (3,725,000 % 3,600,000) / 60,000 = 2 and
        // seconds 125,000 % 60,000 / 1000 = 5; seconds under 10 get a leading "0", the hour part
        // is left out when it is 0, and minutes are not padded.
        int hour = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concatParts(hour > 0 ? AppUtils.joinNumberText(hour, ":") : "", minutes, ":", AppUtils.joinTextNumber(seconds < 10 ? "0" : "", seconds));
    }

    // Utility method to prepare the MediaPlayer
    public static void prepareMedia() {
        // setDataSource and prepare are valid on a player in the idle state that reset leaves;
        // prepare blocks until the source is ready. On success the idle flag is cleared and the
        // bar rewinds, while an exception is printed and leaves playerIdle unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to idle with reset and stops the progress loop, then sets the play icon,
     * shows the prompt, puts the bar at 0 and sets the time to "0:00". The player object is kept
     * for the next play.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Once playback stops the check fails and nothing more is posted, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // For example, 30,000 ms played of a 120,000 ms track gives 25.0, shown as progress
            // 25.
            float progress = ((float) currentPosition / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            // Update every 150ms
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
