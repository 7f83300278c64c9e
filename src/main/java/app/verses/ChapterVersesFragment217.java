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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every widget, the player and the flags are static, so the static helpers below always act on the
 * views of the most recently created instance, because each onCreateView reassigns them.
 */
@SuppressLint({"StaticFieldLeak"})
public class ChapterVersesFragment217 extends Fragment {
    public TextView sanskritText, englishText;
    public static TextView currentTimeText, totalDurationText, playLabel;
    public static SeekBar seekBar;
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    // Set true by onPlaybackComplete after reset() and false once prepareAudio succeeds. The click
    // handler re-prepares only when it is true, and seek-bar touches are ignored while it is true.
    private static boolean playerIdle = false;
    public static String audioUrl;
    // The handler and runnable form the progress loop: updateProgress posts progressUpdater every
    // 150 ms while audio plays, and progressUpdater calls updateProgress again, so removing its
    // callbacks is what stops the loop.
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Each tick also refreshes the elapsed-time label from the player's position in
            // milliseconds.
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatDuration(currentDuration));
        }
    };
    // Tracks what the button shows and is flipped on each accepted click; the player's own
    // isPlaying() is checked separately to decide between pause and start.
    public static boolean isPlaying = false;
    public static CountDownTimer countdownTimer = null;

    public View rootView;
    public int orientation;

    // Static and taking the fragment so the anonymous listeners can call it; the message is
    // anchored to the chapters layout inside this fragment's root view.
    public static void showSnackbar(ChapterVersesFragment217 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the activity is showing today's verse, its chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait; in landscape it can be null or still point at
        // another instance's view, so later code guards its text with orientation checks and its
        // visibility with null checks.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; indexes 1 to 3 pick a matching drawable and
        // player colour, and any other value falls through to the fourth set.
        int backgroundIndex = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent from 0 to 100; updateProgress and the touch seek convert
        // between percent and milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a translation that differs per value,
        // while any other value shows the romanised verse and the English meaning.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape puts both half-lines on one row; portrait splits them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("य एवं वेत्ति पुरुषं प्रकृतिं च गुणै: सह | सर्वथा वर्तमानोऽपि न स भूयोऽभिजायते ||२४||");
            } else {
                sanskritText.setText("य एवं वेत्ति पुरुषं प्रकृतिं च गुणै: सह |\nसर्वथा वर्तमानोऽपि न स भूयोऽभिजायते ||२४||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("\u091c\u094b \u092d\u094c\u0924\u093f\u0915 \u092a\u094d\u0930\u0915\u0943\u0924\u093f, \u091c\u0940\u0935 \u0914\u0930 \u0924\u0940\u0928 \u0917\u0941\u0923\u094b\u0902 \u0915\u0947 \u0935\u093f\u0915\u093e\u0930\u094b\u0902 \u0915\u0947 \u0938\u093f\u0926\u094d\u0927\u093e\u0902\u0924\u094b\u0902 \u0915\u094b \u091c\u093e\u0928\u0924\u093e \u0939\u0948, \u0935\u0939 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u092e\u094b\u0915\u094d\u0937 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0924\u093e \u0939\u0948\u0902\u0964 \u0915\u094b\u0908 \u092b\u0930\u094d\u0915 \u0928\u0939\u0940\u0902 \u092a\u0921\u093c\u0924\u093e \u0915\u093f \u0909\u0938\u0915\u0940 \u0935\u0930\u094d\u0924\u092e\u093e\u0928 \u0938\u094d\u0925\u093f\u0924\u093f \u0915\u094d\u092f\u093e \u0939\u0948, \u0909\u0938\u0915\u093e \u0907\u0938 \u091c\u0917\u0939 \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका");
                englishText.setText("जो, भौतिक प्रकृती, जीव आणि त्रिगुणांचे विकार यासंबंधीचे तत्त्व जाणतो, त्याला निश्चितच मोक्षप्राप्ती होते. त्याची वर्तमान स्थिती कशीही असली तरी त्याचा या ठिकाणी पुनर्जन्म होत नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ya eva\u1E41 vetti puru\u1E63ha\u1E41 prak\u1E5Biti\u1E41 cha gu\u1E47ai\u1E25 saha sarvath\u0101 vartam\u0101no \u2019pi na sa bh\u016Byo \u2019bhij\u0101yate");
            } else {
                sanskritText.setText("ya eva\u1E41 vetti puru\u1E63ha\u1E41 prak\u1E5Biti\u1E41 cha gu\u1E47ai\u1E25 saha\nsarvath\u0101 vartam\u0101no \u2019pi na sa bh\u016Byo \u2019bhij\u0101yate");
            }
            englishText.setText("Those who understand the truth about Supreme Soul, the individual soul, material nature, and the interaction of the three modes of nature will not take birth here again. They will be liberated regardless of their present condition.");
        }

        if (mediaPlayer == null) {
            // With no player yet, this waits 2,000 ms, then, if online, creates the player, shows
            // its length and autoplays it.
            countdownTimer = new ChapterThirteenVerse24AutoPlayTimer(this, 2000, 500);
            countdownTimer.start();
        }

        // An existing player has been reset by completion or onPause, so the source is loaded
        // again before its duration is read. Autoplay needs the preference (default on) and the
        // activity's current verse to be 24.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 24)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline clicks are still accepted while audio is playing, so pausing works
                // without a connection.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is obtained and is flipped back if
                    // MediaPlayer.create returns null, so the button state stays unchanged on
                    // failure.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playLabel!=null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel!=null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state; the progress loop is
                    // removed first so the bar freezes at the paused point.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The completion listener is set on every click; at the end it advances the
                    // activity's selected item and resets the player and controls.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // with English for any value other than 1 or 2.
                    int selectedLang = preferences.getInt("SelectLanguage", 1);
                    if (selectedLang == 1) showSnackbar(ChapterVersesFragment217.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLang == 2) showSnackbar(ChapterVersesFragment217.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment217.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player, since a reset player has no duration to scale
                // the percentage against.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // Integer division runs first, so the step is whole milliseconds per percent.
                            // For example, 185,430 ms / 100 = 1,854, and at progress 50 the seek goes to
                            // 92,700 ms. Progress is read after the SeekBar handles the touch, because
                            // returning false passes the event on and this runs later.
                            int seekToPosition = (totalDuration / 100) * progress;
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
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
        // Cancelling stops a pending autoplay from starting audio after the fragment leaves the
        // screen. A playing player is then reset and the controls restored, without advancing the
        // selected item as completion does.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    // The flag is toggled rather than set, so callers must invoke this only while isPlaying is
    // false and the player is prepared, or the flag and button would disagree.
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playLabel!=null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static void cancelCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
    }

    // Splits milliseconds into hours, minutes and seconds, padding only the seconds. For example,
    // 185,430 ms gives 0 h, 3 min and 5 s, so "3:05"; 3,725,000 ms gives "1:2:05", because minutes
    // are not padded when hours appear.
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60)) / 1000);

        String hoursString = hours > 0 ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = (seconds < 10 ? "0" : "") + seconds;

        return hoursString + minutesString + secondsString;
    }

    // Loads the remote URL and prepares synchronously, so the calling thread waits until the
    // stream can be played. Any failure is only printed, leaving playerIdle as it was, so a later
    // click tries again.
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playLabel!=null) playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The loop reschedules itself only while audio plays, so it ends by itself after a pause
        // or the end of playback.
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            // Float division keeps the fraction before truncation. For example, 92,700 of 185,430
            // ms is 0.4999, times 100 is 49.99, and the bar shows 49.
            int progress = (int) ((currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        try {
            // A null context from getContext() after detach, or any other exception, lands in the
            // catch and yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // No capabilities for the active network also counts as offline.
            if (capabilities != null) {
                // Requires a network whose internet access has been validated
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
