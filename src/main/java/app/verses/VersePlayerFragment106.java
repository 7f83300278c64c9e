/*
 * Shows verse 32 in Sanskrit with a translation chosen by a saved language setting, and streams
 * its recitation through one MediaPlayer held in static fields. onCreateView binds the views,
 * applies the saved background and fills the texts. It then either starts a countdown timer when
 * no player exists yet, or re-prepares the existing player with this verse's URL and may autoplay
 * it. The play button, the seek bar's touch listener, the completion listener and onPause all
 * drive that same player, the playerIdle and isPlaying flags, and the progress loop made of
 * handler, progressUpdater and updateProgress.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

/**
 * The views, the player and the flags are static so that the static methods below can update the
 * player and its controls without a fragment instance.
 */
public class VersePlayerFragment106 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset() and back to false by a successful
     * prepareMediaPlayer; while it is true, seek touches are ignored and the play button
     * re-prepares the player before starting it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress first, which posts this runnable again while the player is
     * playing, and then refreshes the elapsed-time text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = (long) mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public View rootView;

    /**
     * Shows the message for Snackbar.LENGTH_SHORT through the AppUtils helper, using the
     * fragment's root view and the chaptersFragmentLayout id.
     */
    public static void showMessage(VersePlayerFragment106 fragment, String message) {
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Other code can read this shared name to learn which fragment is on screen.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        int currentOrientation = getResources().getConfiguration().orientation;
        orientation = currentOrientation;
        // The play label is looked up only outside landscape, which is why later code checks
        // playLabelText for null or checks the orientation before touching it.
        if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the saved background number; 1, 2 and 3 pick their own
        // drawable and color, and any other value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the seek listener both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterEleven%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Value 1 selects the Hindi label and translation, 2 the Marathi ones, and both use the
        // Devanagari verse; any other value uses the romanized verse and English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // In landscape the verse is set as long runs of text, while the portrait version
            // breaks it into short lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "कालोऽस्मि लोकक्षयकृत्प्रवृद्धो लोकान्समाहर्तुमिह प्रवृत्त: | " +
                        "ऋतेऽपि त्वां न भविष्यन्ति सर्वे येऽवस्थिता: प्रत्यनीकेषु योधा: ||३२||");
            } else {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "कालोऽस्मि लोकक्षयकृत्प्रवृद्धो\n" +
                        "लोकान्समाहर्तुमिह प्रवृत्त: |\n" +
                        "ऋतेऽपि त्वां न भविष्यन्ति सर्वे\n" +
                        "येऽवस्थिता: प्रत्यनीकेषु योधा: ||३२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("प्रभु ने कहा: संसार का नाश करने वाला काल मैं हूं और मैं सभी लोगों को नष्ट करने के लिए यहां आया हूं। तुम्हारे अलावा(पांडवों को छोड़कर) दोनों सेनाओं के सभी योद्धा नष्ट हो जाएंगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("हा श्लोक ऐका");
                }
                englishText.setText("श्रीभगवान म्हणाले: जगतांचा विनाश करणारा काळ मी आहे आणि सर्व लोकांचा संहार करण्यासाठी मी या ठिकाणी आलो आहे. तुझ्याव्यतिरिक्त (पांडवांव्यतिरिक्त) दोन्ही सैन्यातील सर्व योद्ध्यांचा विनाश होणार आहे. ");
            }
            // The timer is started only when no player has been created yet; if a player is left
            // over from earlier, it is reused below instead.
            if (mediaPlayer == null) {
                countDownTimer = new ChapterElevenAutoPlay32Timer(this, 2000L, 500L);
                countDownTimer.start();
            }
            if (mediaPlayer != null) {
                // The leftover player gets this verse's URL and is prepared synchronously, so
                // getDuration on the next line already reflects the new track.
                prepareMediaPlayer();
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (preferences.getBoolean("IsAutoPlay", true)) {
                    // Autoplay runs only when the preference allows it and
                    // ChapterElevenActivity.currentVerse is 32.
                    if (ChapterElevenActivity.currentVerse == 32) {
                        startPlayback();
                    }
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                        "kālo ’smi loka-kṣhaya-kṛit pravṛiddho lokān samāhartum iha pravṛittaḥ " +
                        "ṛite ’pi tvāṁ na bhaviṣhyanti sarve ye ’vasthitāḥ pratyanīkeṣhu yodhāḥ");
            } else {
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                        "kālo ’smi loka-kṣhaya-kṛit pravṛiddho\n" +
                        "lokān samāhartum iha pravṛittaḥ\n" +
                        "ṛite ’pi tvāṁ na bhaviṣhyanti sarve\n" +
                        "ye ’vasthitāḥ pratyanīkeṣhu yodhāḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelText.setText("Play This Verse");
            }
            englishText.setText("The Supreme Lord said: I am mighty Time, the source of destruction that comes forth to annihilate the worlds. Even without your participation, the warriors arrayed in the opposing army shall cease to exist.");
            // Same player handling as the Devanagari branch, for the romanized and English texts.
            if (mediaPlayer == null) {
                countDownTimer = new ChapterElevenAutoPlay32Timer(this, 2000L, 500L);
                countDownTimer.start();
            }
            if (mediaPlayer != null) {
                prepareMediaPlayer();
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (preferences.getBoolean("IsAutoPlay", true)) {
                    if (ChapterElevenActivity.currentVerse == 32) {
                        startPlayback();
                    }
                }
            }
        }

        // Clicks are accepted without a validated network only while audio is playing, so playback
        // can still be paused offline.
        playButton.setOnClickListener(view -> {
            if (VersePlayerFragment106.this.isNetworkAvailable(VersePlayerFragment106.this.getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is checked, so a failed create below has
                // to flip it back.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it cannot create or prepare the player,
                    // for example when the stream cannot be reached.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The actual player state decides between pause and start, while isPlaying only
                // drives the icon and label shown above.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // When the track finishes, the shared selectedItem index is advanced and the
                    // player is reset to idle.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(player);
                    });
                }
            } else {
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showMessage(VersePlayerFragment106.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showMessage(VersePlayerFragment106.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(VersePlayerFragment106.this, "Please Connect to Internet..");
                }
            }
        });
        // Touches are handled only when a prepared player exists, and returning false lets the
        // SeekBar still process the touch and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // the seek bar runs from 0 to 100, scaled to the track length
                            int playerPosition = mediaPlayer.getDuration() / 100 * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playerPosition);
                            currentTimeText.setText(formatTime((long) mediaPlayer.getCurrentPosition()));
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
        // Cancelling the timer stops it from firing after the fragment leaves the screen.
        cancelCountDownTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing track is fully reset instead of paused, so returning to the screen
                // needs prepareMediaPlayer again.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs a prepared, non-null player and isPlaying false beforehand, because the flag is
     * flipped rather than set to true.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(player);
            });
        }
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5; the seconds
     * get a "0" prefix when under 10, and the hour part is an empty string for tracks under one
     * hour.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int remainder = (int) (millis % 3600000);
        int minutes = remainder / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.appendSuffix(hours, ":") : "", minutes, ":", AppUtils.prependPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Any exception, such as setDataSource on a player that is not in the idle state, is printed,
     * and playerIdle and the seek bar are then left unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackComplete(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Does nothing when the player is not playing, and does not reschedule itself then.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: at 30,000 ms of a 120,000 ms track, 30000 / 120000 = 0.25, and 0.25 * 100
            // gives progress 25.
            seekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration())) * 100.0f));
            // This keeps rescheduling every 150 ms only while the player is playing, because
            // progressUpdater calls back into updateProgress. The loop ends after a
            // pause or reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports a validated connection; a missing network,
     * missing capabilities or any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // 16 is NET_CAPABILITY_VALIDATED
                available = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
}
