/*
 * Shows one verse with its translation and plays its audio through a single MediaPlayer kept in
 * static fields that every instance shares. onCreateView binds the static views to the newly
 * inflated layout and paints the background from preferences. It then fills in the verse text for
 * the chosen language. Finally it either starts a ChapterElevenAutoPlayTimer10 when no player
 * exists, or re-prepares the existing player and may autoplay it. The play button, the seek bar
 * listener, the progressUpdater loop and onPlaybackComplete all read and write the shared playing
 * and playerIdle flags. After onPlaybackComplete resets the player, prepareMedia must run before
 * it can start again, and onPause cancels the timer and resets any audio that is playing.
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

/**
 * Each instance keeps its own views in instance fields, while the static fields are shared and are
 * what the static helpers and the timer act on.
 */
public class ChapterVerseFragment14 extends Fragment {

    /**
     * Kept so the static showSnackbar can reach this instance's layout; it is null until
     * onCreateView runs.
     */
    public View rootView;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText;
    /**
     * These static views are shared by every instance. The static methods act on the views of the
     * instance that last ran onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Holds the translation; for language values 1 and 2 it is filled with Devanagari text rather
     * than English.
     */
    public TextView englishText;
    /**
     * Static, so the player outlives any single view of the fragment; it stays null until
     * MediaPlayer.create succeeds, and onPlaybackComplete resets it rather than replacing it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after its reset, so the next click prepares the player again
     * and the seek listener ignores touches; prepareMedia clears it only when prepare returns
     * normally.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that first loads
     * this class, and progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Assigned on every onCreateView and read both by MediaPlayer.create in the click listener and
     * by prepareMedia.
     */
    public static String audioUrl;
    /**
     * Static so the static helpers, the listeners and other classes can read the same preferences
     * without a Context.
     */
    public static SharedPreferences preferences;
    /**
     * Runs every 150 ms while audio plays. updateProgress re-posts this runnable only while the
     * player is playing, so the loop ends on its own after a pause or completion. mediaPlayer must
     * be non-null whenever this runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The label is set after updateProgress, so it also updates on the final tick, when
            // playback has stopped and no further tick is posted.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the icon on playButton rather than the player's own state; the click handler and
     * startPlayback flip it, and onPlaybackComplete forces it to false.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Holds the autoplay timer started in onCreateView; it is static so cancelTimer, called from
     * onPause, can reach it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Relies on rootView, so it works only after onCreateView has run for the given instance.
     */
    public static void showSnackbar(ChapterVerseFragment14 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        // ChapterVersesFragment107 writes the same value, so this name does not tell the two
        // fragments apart.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapters list is hidden only when MainActivity.isTodayVerse is set; otherwise its
        // visibility is left unchanged.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is bound only in portrait. In landscape the static field keeps whatever an
        // earlier view set, or null, which is why uses of it check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        // Unlike playTextView, these static views are rebound on every inflation, so they always
        // point at the newest layout.
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored in the static field before any listener is installed, because the click handler
        // reads the language from it later.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean isDarkMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Background values other than 1–3 fall
        // through to back_4.
        if (isDarkMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage. updateProgress and the touch listener both depend on
        // this maximum of 100.
        seekBar.setMax(100);

        // Set before the player branch below, because prepareMedia reads it there.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // A missing key gives 1, which selects the first Devanagari translation.
        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label. Any other value shows the transliteration with English.
        if (language == 1 || language == 2) {
            // Landscape keeps both halves of the verse on one line, and portrait breaks them after
            // the first "|" with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अनेकवक्त्रनयनमनेकाद्भुतदर्शनम् | अनेकदिव्याभरणं दिव्यानेकोद्यतायुधम् ||१०||");
            }else {
                sanskritText.setText("अनेकवक्त्रनयनमनेकाद्भुतदर्शनम् |\nअनेकदिव्याभरणं दिव्यानेकोद्यतायुधम् ||१०||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                this.englishText.setText("अर्जुन ने इस विश्वरुप में असंख्य चेहरे, असंख्य आँखें, असंख्य अद्भुत दृश्य देखे। " +
                        "ये रूप कई अलौकिक अलंकरणों से सुशोभित थे और कई दिव्य हथियारों से सुसज्जित थे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                this.englishText.setText("अर्जुनाने या विश्वरुपात असंख्य मुखे, असंख्य नेत्र, असंख्य अद्भुत दृश्ये पाहिली. हे रूप अनेक अलौकिक अलंकारांनी विभूषित झालेले आणि अनेक दिव्य शस्त्रांनी सज्ज झालेले होते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Both orientations set the same English text; only the line break in the
            // transliteration differs.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("aneka-vaktra-nayanam anekādbhuta-darśhanam aneka-divyābharaṇaṁ divyānekodyatāyudham");
                this.englishText.setText("In that cosmic form, Arjun saw unlimited faces and eyes, decorated with many celestial ornaments and wielding many kinds of divine weapons.");
            }else {
                sanskritText.setText("aneka-vaktra-nayanam anekādbhuta-darśhanam\naneka-divyābharaṇaṁ divyānekodyatāyudham");
                this.englishText.setText("In that cosmic form, Arjun saw unlimited faces and eyes, decorated with many celestial ornaments and wielding many kinds of divine weapons.");
            }
        }

        // No player is created here when none exists. When one is left from before, it is prepared
        // again, and it autoplays only if IsAutoPlay (default true) is set and currentVerse is 10,
        // matching the verse shown.
        if (mediaPlayer == null) {
            // The fragment is handed to ChapterElevenAutoPlayTimer10 with a 2000 ms span and a 500
            // ms interval. The reference is kept so onPause can cancel the timer before it
            // finishes.
            countDownTimer = new ChapterElevenAutoPlayTimer10(this, 2000, 500);
            countDownTimer.start();
        }
        // CountDownTimer callbacks arrive only after the timer's span, so when the branch above
        // ran, the player is still null here and the two branches never both run.
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 10) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // A click goes through when the network is validated, or when audio is already
                // playing even offline, so pausing never needs a network; any other case only
                // shows a snackbar.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is checked. The icon follows this
                    // flag, while pause or start follows mediaPlayer.isPlaying().
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so
                        // prepareMedia is needed only for a player that already exists.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // create returns null when the source cannot be loaded; the flag is flipped
                    // back so the icon state stays as it was, and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Refreshed on every click, so a player that was just created or re-prepared
                    // shows its length.
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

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

                    if (mediaPlayer.isPlaying()) {
                        // Drops any queued tick so the time text is not updated after the pause.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // updateProgress right after start posts the first 150 ms tick, now that
                        // the player reports that it is playing.
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // A new listener is set on each click and replaces the earlier one, so each
                    // completion runs a single increment.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Only natural completion advances selectedItem. The stop in onPause
                                // calls onPlaybackComplete without incrementing it.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    String message;
                    // The language is read at click time, so the message reflects any change made
                    // since onCreateView.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showSnackbar(ChapterVerseFragment14.this, message);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player, or after a reset, when no source is
                // loaded to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, because progress is a
                            // 0–100 percentage. For example, 187,450 ms gives 1,874 ms per step, so
                            // progress 50 seeks to 93,700 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(newPosition);
                            // The position is read back after seekTo, so the label shows where the
                            // player actually landed rather than the computed target.
                            long updatedCurrentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(updatedCurrentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so its own dragging still
                // works.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the timer and, if audio is playing, resets the player and the controls.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Stopping goes through onPlaybackComplete, so the player is reset and marked idle,
            // and the next play prepares it again.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared mediaPlayer and playing == false, because it flips the flag instead of
     * setting it.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // updateProgress right after start begins the 150 ms progress loop.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // This is the same listener as on the click path: natural completion advances
            // MainActivity.selectedItem by one, then resets the player and the controls.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Converts milliseconds to "[h:]m:ss". Only seconds are zero-padded. For example, 65,000 gives
     * "1:05" and 3,725,000 gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        // Trace for 3,725,000 ms: dividing by 3,600,000 gives 1 hour. The remainder 125,000
        // divided by 60,000 gives 2 minutes, and 3,725,000 % 60,000 = 5,000 gives 5 seconds.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);

        String time = "";
        if (hours > 0) {
            // Hours appear only when they are non-zero, and minutes are never padded, even after
            // an hours part.
            time += hours + ":";
        }
        return time + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }

    /**
     * Prepares synchronously. Failures are only printed, and callers read the duration regardless.
     */
    public static void prepareMedia() {
        try {
            // Expects the idle state that onPlaybackComplete's reset leaves; the seek bar is
            // zeroed only when prepare returns.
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
        // reset drops the loaded source, which is why playerIdle is set and the next play goes
        // through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick stops progressUpdater from reading the player after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // The bar and the time label go back to the state of a track that has not started,
        // matching playing being false.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // The float division keeps fractions. For example, 30,000 of 120,000 ms gives 25.
            // Integer division would give 0 for any position short of the end.
            int progress = (int) (((float) currentPosition / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Each call posts exactly one follow-up tick, and progressUpdater calls back into this
            // method, which forms the loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a validated connection as available. With no active network the capabilities are
     * null, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // A network that is connected but not yet validated counts as unavailable, so playing
            // is refused until the system confirms internet access.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
