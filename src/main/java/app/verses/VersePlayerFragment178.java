/*
 * This fragment shows one verse with a streaming audio player. onCreateView picks the background
 * and player colours from preferences, fills the verse and translation for the chosen language and
 * orientation, and wires up the play button and seek bar. The player, views and flags are static,
 * so the countdown timer, the completion listener and the static helpers all share the same state,
 * and the views belong to the most recently created view. Completion or onPause runs
 * onPlaybackComplete, which resets the player and sets playerIdle, so the next press reloads the
 * source through prepareMedia.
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
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment178 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Becomes true once the player has been reset and holds no source, and false again after
     * prepareMedia succeeds. It triggers a reload on the next press and blocks seeking meanwhile.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    public View rootView;
    public int orientation;
    public static String audioUrl;
    /**
     * Tracks whether the button shows pause. It is toggled by hand rather than read from the
     * player.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;
    /**
     * Holds the last started countdown so that cancelPreparationTimer can stop it. It is never
     * cleared back to null.
     */
    public static CountDownTimer preparationTimer = null;
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout;
    /**
     * Each run calls updateProgress, which re-posts this runnable after 150 ms while audio plays,
     * so the chain stops by itself once playback pauses or ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public ConstraintLayout contentLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // MainActivity is told which fragment is showing. The chapter list is hidden only when
        // isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The hint view is looked up only outside landscape, which is why every later use of
        // playHintText checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playHintText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored in a static field so the static helpers and the timer can read the same
        // preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Values 1 to 3 select the matching drawable and player colour,
        // and any other value falls to the fourth set. Night mode overrides the whole choice.
        int backValue = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);
        if (isNight) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backValue == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backValue == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backValue == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar is used as a percentage: updateProgress writes 0–100, and the seek handler turns
        // that back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language defaults to 1. Choices 1 and 2 show the same verse text with different
        // translations and hints, and any other value shows a transliteration in Latin script. In
        // every case, landscape puts the verse on one line and portrait splits it in two with a
        // newline.
        int getLang = preferences.getInt("SelectLanguage", 1);

        if (getLang == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अभिसन्धाय तु फलं दम्भार्थमपि चैव यत् | इज्यते भरतश्रेष्ठ तं यज्ञं विद्धि राजसम् ||१२||");
            else
                sanskritText.setText("अभिसन्धाय तु फलं दम्भार्थमपि चैव यत् |\nइज्यते भरतश्रेष्ठ तं यज्ञं विद्धि राजसम् ||१२||");

            englishText.setText("लेकिन, हे भरतश्रेष्ठ ! अहंकार या भौतिक लाभ के लिए जो यज्ञ किया जाता हैं वह राजसिक यज्ञ है ऐसा तुम जानो।");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playHintText.setText("इस श्लोक को सुनें");

        } else if (getLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अभिसन्धाय तु फलं दम्भार्थमपि चैव यत् | इज्यते भरतश्रेष्ठ तं यज्ञं विद्धि राजसम् ||१२||");
            else
                sanskritText.setText("अभिसन्धाय तु फलं दम्भार्थमपि चैव यत् |\nइज्यते भरतश्रेष्ठ तं यज्ञं विद्धि राजसम् ||१२||");

            englishText.setText("परंतु, हे भरतश्रेष्ठा ! दंभार्थ किंवा भौतिक लाभप्राप्तीसाठी जो यज्ञ केला जातो तो राजसिक यज्ञ असल्याचे जाण.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playHintText.setText("हा श्लोक ऐका");

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("abhisandhāya tu phalaṁ dambhārtham api chaiva yat ijyate bharata-śhreṣhṭha taṁ yajñaṁ viddhi rājasam");
            else
                sanskritText.setText("abhisandhāya tu phalaṁ dambhārtham api chaiva yat\nijyate bharata-śhreṣhṭha taṁ yajñaṁ viddhi rājasam");

            englishText.setText("O best of the Bharatas, know that sacrifice, which is performed for material benefit, or with hypocritical aim, to be in the mode of passion.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playHintText.setText("Play This Verse");
        }

        // Starts a 2000 ms countdown with 500 ms ticks. It is kept in preparationTimer so onPause can
        // cancel it.
        if (mediaPlayer == null) {
            preparationTimer = new VerseAutoPlayTimer2(this, 2000L, 500L);
            preparationTimer.start();
        }

        // A player left from an earlier view is given audioUrl again. Auto play runs only when the
        // preference is on (default true) and currentVerse is 12.
        if (mediaPlayer != null) {
            prepareMedia();
            // Duration is read after the reload attempt. If prepareMedia failed, it reflects
            // whatever state the player is left in.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSeventeenActivity.currentVerse == 12) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback needs a validated network. Otherwise only a snackbar in the selected
                // language is shown, though a playing verse can still be paused.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is known to exist and flipped back
                    // below if creation fails, so the icon and hint stay unchanged.
                    playing = !playing;

                    // A new player from create is already prepared. A player that was reset after
                    // completion or pause must first be given its source again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playHintText != null)
                            playHintText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playHintText != null)
                            playHintText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the player's real state rather than the playing flag, so
                    // a flag out of step with the player still pauses or starts correctly.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // This starts the polling chain, which keeps the bar and time label moving
                        // every 150 ms.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every press. On completion it advances
                        // MainActivity.selectedItem by one and then resets everything through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // The snackbar uses the same language setting as the verse text, with the same
                    // default of 1.
                    int getLang = preferences.getInt("SelectLanguage",1);
                    if(getLang == 1){
                        showSnackbar(VersePlayerFragment178.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(getLang == 2){
                        showSnackbar(VersePlayerFragment178.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else
                        showSnackbar(VersePlayerFragment178.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is ignored while the player is reset and has no source, since it has no
                // usable duration then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // The duration is divided by 100 in integer arithmetic first. For
                            // example, at progress 40 with a 250000 ms track, 40 × 2500 gives a
                            // seek to 100000 ms.
                            int newPosition = (int) (progress * (duration / 100));
                            mediaPlayer.seekTo(newPosition);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the progress the posted runnable reads.
                return false;
            }
        });
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown keeps it from starting audio after the fragment leaves the
        // foreground.
        cancelPreparationTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Audio that is still playing is reset, not just paused. The next press therefore
                // goes through prepareMedia and restarts from zero.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared, non-null player. The shown callers check for null before calling, but
     * playerIdle is not checked here. Toggling playing assumes it was false, so the flag ends up
     * true to match the pause icon.
     */
    public static void autoPlay() {
        playing = !playing;
        if(playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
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

    /**
     * Safe to call when no timer was ever made. A timer that already finished is simply cancelled
     * again.
     */
    public static void cancelPreparationTimer() {
        if (preparationTimer != null) {
            preparationTimer.cancel();
        }
    }

    /**
     * The time is split into hours, minutes and seconds. Only the seconds are zero-padded, and the
     * hours part appears only when it is nonzero. For example, 65000 ms gives 1:05, and 3725000 ms
     * gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        milliseconds %= (60 * 60 * 1000);
        int minutes = (int) (milliseconds / (60 * 1000));
        milliseconds %= (60 * 1000);
        int seconds = (int) (milliseconds / 1000);

        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0) {
            timeBuilder.append(hours).append(":");
        }
        timeBuilder.append(minutes).append(":")
                .append((seconds < 10 ? "0" : "")).append(seconds);

        return timeBuilder.toString();
    }

    /**
     * Intended for a reset player. prepare() blocks the calling thread until the stream is ready.
     * If any step throws, the error is only printed, and playerIdle and the seek bar stay as they
     * were.
     */
    public static void prepareMedia() {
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
        playing = false;
        if(playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The next poll is scheduled only while audio plays, so calling this on a paused player
        // does nothing.
        if (mediaPlayer.isPlaying()) {
            // The division is done in float arithmetic. For example, 30000 ms into a 120000 ms
            // track gives progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Returns true only for an active network that the system has marked validated. Any exception,
     * including one from a null context, is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            isNetworkConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkConnected;
    }
    public static void showSnackbar(VersePlayerFragment178 fragment, String message) {
        // The snackbar is anchored to the content layout in rootView, so it needs onCreateView to
        // have already run for this fragment.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
