/*
 * Shows one Bhagavad Gita verse, in Devanagari or transliteration, with a translation chosen from
 * saved preferences, and streams its audio through one static MediaPlayer. The player, its idle
 * flag, the handler, the progress task and the player views are all static, so every instance and
 * every static helper act on the same objects. Playback starts from the play button, from a
 * startup timer when no player exists yet, or from startPlayback when the fragment is rebuilt over
 * an existing player. Completion and onPause both go through onPlaybackComplete, which resets the
 * player, so prepareMedia must run before the next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.UiHelper;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment175 extends Fragment {
    /**
     * One handler shared by every instance; updateProgress posts progressRunnable on it and the
     * pause and completion paths remove it.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and schedules the next
     * run, then the elapsed-time label is refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String formattedTime = formatTime(currentTime);
            currentTimeView.setText(formattedTime);
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false once prepareMedia succeeds; while
     * true the seek bar ignores touches and the play button reloads the source first.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * Shows a short snackbar on the given fragment's root view, passing the chapters layout id to
     * UiHelper.
     */
    public static void showMessage(VersePlayerFragment175 versesFragment175, String message) {
        UiHelper.showSnackbar(versesFragment175.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Portrait only: playTextView is looked up here, and every later use checks the
        // orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Both settings default to 1 when never saved.
        int selectedBack = preferences.getInt("Background", 1), languageNum = preferences.getInt("SelectLanguage", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; selections other than 1, 2 or 3 fall through
        // to the fourth background and player colour.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBack == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBack == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBack == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 get the Devanagari verse and a Devanagari translation; any other value
        // gets the transliteration and English text. Landscape puts each verse on one line,
        // portrait splits it at the half-verse.
        if (languageNum == 1 || languageNum == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("वीतरागभयक्रोधा मन्मया मामुपाश्रिता: | बहवो ज्ञानतपसा पूता मद्भावमागता: ||१०||");
            } else {
                sanskritVerseText.setText("वीतरागभयक्रोधा मन्मया मामुपाश्रिता: |\nबहवो ज्ञानतपसा पूता मद्भावमागता: ||१०||");
            }
            if (languageNum == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("अतीत के बहुत से लोग जो आसक्ति, भय और क्रोध से मुक्त हो चुके हैं, पूरी तरह से मुझ में लीन हो गये हैं और जिन्होंने मेरी शरण ली है, वे मेरे ज्ञान से शुद्ध हुए हैं, और इस तरह उन सभी को मेरे दिव्य प्रेम की प्राप्ती होती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("आसक्ती, भय आणि क्रोध यांतून मुक्त झालेले , पूर्णपणे मत्परायण झालेले आणि माझा आश्रय ग्रहण करणारे गतकाळातील अनेकानेक मनुष्य माझ्याविषयीच्या ज्ञानामुळे शुद्ध झाले आहेत आणि याप्रमाणे त्या सर्वांना माझ्याविषयीच्या दिव्य प्रेमाची प्राप्ती होते.  ");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("vīta-rāga-bhaya-krodhā man-mayā mām upāśhritāḥ bahavo jñāna-tapasā pūtā mad-bhāvam āgatāḥ");
            } else {
                sanskritVerseText.setText("vīta-rāga-bhaya-krodhā man-mayā mām upāśhritāḥ\nbahavo jñāna-tapasā pūtā mad-bhāvam āgatāḥ");
            }
            englishVerseText.setText("Being freed from attachment, fear, and anger, becoming fully absorbed in me, and taking refuge in me, many persons in the past became purified by knowledge of me, and thus they attained my divine love.");
        }
        // The startup timer is created only when no shared player exists yet, and cancelTimer in
        // onPause stops it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter4Verse10(this, 2000, 500);
            countDownTimer.start();
        }
        // A player kept from an earlier view is reloaded here; it plays again only when auto-play
        // is on (default true) and the activity's current page is 10.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 10) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowed online, or offline while audio is already playing, so the user can still
                // pause without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; if
                    // MediaPlayer.create returns null the flip is undone and nothing else changes.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not isPlaying, decides between pause and start;
                    // pausing also removes the pending progress task so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item in MainActivity moves forward by one
                        // before the player is reset and the controls return to the play state.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mp);
                        });
                    }
                } else {
                    // Offline and not playing: the warning uses the saved language, with 1 and 2
                    // getting Devanagari text and any other value English.
                    int languageNumber = preferences.getInt("SelectLanguage", 1);
                    if (languageNumber == 1) {
                        showMessage(VersePlayerFragment175.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageNumber == 2) {
                        showMessage(VersePlayerFragment175.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment175.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no duration to seek in, so touches are ignored until
                // prepareMedia runs.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The division runs first on integers, e.g. a 187,450 ms track with
                            // the bar at 50 gives 1874 * 50 = 93,700 ms.
                            int position = duration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(position);

                            long currentTime = mediaPlayer.getCurrentPosition();
                            String formattedTime = formatTime(currentTime);
                            currentTimeView.setText(formattedTime);
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which still moves its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the startup timer and, if audio is playing, fully resets the
        // player instead of pausing it.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player with isPlaying false, since the flag is flipped rather
     * than set; it starts audio, switches the button to pause and begins progress updates.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Runs only when a verse was selected and a player exists but is silent; it reloads the
     * source, rewinds to the start and plays.
     */
    public static void restartPlayback(boolean isVerseSelected) {
        if (isVerseSelected && mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call before any timer was created, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing; unlike onPlaybackComplete it keeps the player prepared
     * and its position, so start resumes where it stopped.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Hours are shown only when non-zero and minutes are not padded, e.g. 3,725,000 ms gives
        // "1:2:05" and 65,000 ms gives "1:05".
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");

        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        return formattedTime.toString();
    }

    /**
     * Needs a non-null player in the reset state; on success it clears the idle flag and rewinds
     * the bar, while any failure is only printed and leaves playerIdle unchanged.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // The synchronous prepare blocks the calling thread until the stream is ready.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // After reset the player keeps no source, so playerIdle marks that prepareMedia must run
        // before the next start.
        mp.reset();
        playerIdle = true;
        // Stops pending progress updates, then returns every control to its stopped state with the
        // bar at 0 and the time at "0:00".
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while audio is playing
    public static void updateProgress() {
        // When playback has stopped nothing is posted, which ends the progress loop by itself.
        if (mediaPlayer.isPlaying()) {
            // Position as a percentage of the duration, matching the bar's maximum of 100, e.g.
            // 30,000 ms of 120,000 ms gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts a network only when its capabilities report it as validated; a missing active
     * network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                isNetworkAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;
    }

}
