/*
 * Shows one verse, with Devanagari text and a translation for language settings 1 and 2 and
 * transliteration with English otherwise, and plays its streamed audio with a play/pause button
 * and a percentage seek bar. The player, the views and the flags are static so that static helpers
 * and AutoPlayTimer222 can drive playback. onCreateView either starts that timer when no player
 * exists, or reloads the existing player and may start it at once. playVerse and the button start
 * audio, and updateProgress with progressUpdater move the seek bar every 150 ms.
 * onPlaybackComplete resets the player and marks it idle, so prepareMedia must reload audioUrl
 * before the next start.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment127 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    public View rootView;
    /**
     * Assigned only in portrait, so the code either null-checks it or uses it under a portrait
     * check.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    /**
     * Null until created by the button or the timer; onPlaybackComplete resets it instead of
     * releasing it, so the same object is reloaded later by prepareMedia.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after a reset; while true, seek touches are ignored and the play button calls
     * prepareMedia before starting.
     */
    private static boolean playerIdle = false;

    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;

    /**
     * Built with the no-argument Handler constructor, so it runs progressUpdater on the looper of
     * the thread that first loads this class.
     */
    public static final Handler progressHandler = new Handler();
    // Refreshes the seek bar and elapsed time while the audio plays.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again every 150 ms while playing, so the loop
            // ends once the player pauses or resets.
            updateProgress();
            long mediaPlayerTime = mediaPlayer.getCurrentPosition();

            currentTimeView.setText(formatTime(mediaPlayerTime));

        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Decides whether the portrait-only play label exists in this layout.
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
        // Both the background and the language settings come from this same preferences file.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1, and any value other than 1 to 3 gets the fourth look; night
        // mode overrides all of them.
        int backgroundType = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundType == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundType == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundType == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, which updateProgress and the seek handler both
        // assume.
        seekBar.setMax(100);

        // Kept static so prepareMedia, the button and the timer all load the same source.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterSeventeen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Language defaults to 1; 1 and 2 share the Devanagari verse text and differ only in label
        // and translation.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line; portrait breaks it after the first half with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अदेशकाले यद्दानमपात्रेभ्यश्च दीयते | असत्कृतमवज्ञातं तत्तामसमुदाहृतम् ||२२||");

            } else {

                sanskritVerseView.setText("अदेशकाले यद्दानमपात्रेभ्यश्च दीयते |\nअसत्कृतमवज्ञातं तत्तामसमुदाहृतम् ||२२||");

            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("अनुचित स्थान, अकाली, अयोग्य व्यक्ति को और अनादर से साथ ही अवमानना में दिए गए दान को तामसिक दान कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("अयोग्य स्थळी, अकाली, अपात्र व्यक्तींना आणि अनादराने तसेच अवहेलनापुर्वक दिल्या जाणाऱ्या दानाला तामसिक दान म्हटले जाते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("adeśha-kāle yad dānam apātrebhyaśh cha dīyate asat-kṛitam avajñātaṁ tat tāmasam udāhṛitam");

            } else {
                sanskritVerseView.setText("adeśha-kāle yad dānam apātrebhyaśh cha dīyate\nasat-kṛitam avajñātaṁ tat tāmasam udāhṛitam");
            }

            englishVerseView.setText("And that charity, which is given at the wrong place and wrong time to unworthy persons, without showing respect, or with contempt, is held to be of the nature of nescience.");
        }


        // With no player yet, creation is deferred to a timer that fires after 2000 ms with 500 ms
        // ticks.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer222(this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            // Reloads audioUrl into the existing player; failures are only logged, so playback can
            // still be attempted.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Auto-play happens only when the activity's currentVerse is 22.
                if (ChapterSeventeenActivity.currentVerse == 22) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // May stay false if the check throws, since isNetworkAvailable logs and returns
                // false.
                boolean isNetworkAvailable = isNetworkAvailable(getContext());

                // Also allowed offline while audio is playing, so a running stream can still be
                // paused.
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped first and flipped back below if no player can be made, keeping the
                    // icon and the flag in step.
                    isPlaying = !isPlaying;

                    // A player from create is already prepared; one left idle by
                    // onPlaybackComplete must be reloaded first.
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
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);

                    }

                    // Pausing or starting follows the player's real state rather than isPlaying;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // When the audio ends, MainActivity.selectedItem is advanced and the player is
                    // reset to idle.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {

                    // Reread here because the setting may have changed since the view was built.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VersePlayerFragment127.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {

                        showMessage(VersePlayerFragment127.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else {
                        showMessage(VersePlayerFragment127.this, "Please Connect to Internet..");

                    }

                }


            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle, reset player has no usable duration, so seeking waits until it is
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            final int duration = mediaPlayer.getDuration();
                            // For example, a 90,000 ms track gives 900 ms per percent, so progress
                            // 40 seeks to 36,000 ms.
                            final int amountToUpdate = duration / 100;
                            mediaPlayer.seekTo(seekBar.getProgress() * amountToUpdate);
                            long mediaPlayerTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(mediaPlayerTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb as usual.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps a pending auto-play from firing after the fragment leaves; audio that
        // is still playing is stopped and the player reset.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Static so cancelAutoPlayTimer can reach it from onPause; stays null until the first timer is
     * created.
     */
    public static CountDownTimer autoPlayTimer = null;

    /**
     * Mirrors the button's play/pause icon; playVerse and the button toggle it rather than set it.
     */
    public static boolean isPlaying = false;

    public static void showMessage(VersePlayerFragment127 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Starts playback for auto-play. Because it toggles isPlaying, it expects the flag to be
     * false, a prepared non-null mediaPlayer, and the static views from onCreateView.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 1:2:05, and 65,000 ms
     * shows as 1:05; only seconds are zero-padded, and the hours part appears only when it is
     * above zero.
     */
    @NonNull
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        StringBuilder timeLabel = new StringBuilder();

        if (hours > 0) {

            timeLabel.append(hours).append(":");

        }

        timeLabel.append(minutes).append(":")
                .append(seconds < 10 ? "0" : "").append(seconds);

        return timeLabel.toString();
    }

    // True when the active network reports validated internet access.
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        // Any exception, for example from a null context, is logged and reported as no network.
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Runs both when audio ends and from onPause. reset puts the player back into its idle state,
     * so playerIdle is set and the progress loop removed. The button, label, seek bar and time
     * then show the stopped state at 0:00.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(@NonNull MediaPlayer mediaPlayer) {

        mediaPlayer.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");

    }

    /**
     * setDataSource needs a reset player, and prepare on a network URL blocks the calling thread
     * until the stream is ready. If either step throws, playerIdle stays true and the error is
     * only logged.
     */
    public static void prepareMedia() {

        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: position 30,000 of 120,000 ms gives 0.25 × 100 = 25; the float cast keeps the
     * fraction that integer division would turn into 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);

            seekBar.setProgress(progress);

            progressHandler.postDelayed(progressUpdater, 150);
        }

    }

}
