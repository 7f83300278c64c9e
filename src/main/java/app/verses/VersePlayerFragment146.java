/*
 * Displays one verse in one of three languages with a player for its recitation. onCreateView
 * binds the views to static fields, applies the saved background, sets the verse text by
 * SelectLanguage and orientation, and either starts ChapterEighteenVerse34Timer when no player
 * exists or reloads the player kept in the static field. The play button, seek bar, autoPlay and
 * onPause share that one static MediaPlayer; onPlaybackCompleted resets it and sets playerIdle, so
 * prepareAudio must reload it before the next start. scheduleProgressUpdate and progressUpdater
 * call each other every 150 ms through the handler while audio plays.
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

import app.common.support.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Playback state is static and shared by every instance; instance fields hold only this view's
 * text and layouts.
 */
public class VersePlayerFragment146 extends Fragment {

    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText, englishText;

    /**
     * These static views are rebound on every inflate, so the static methods always act on the
     * most recently inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView , playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackCompleted and cleared when prepareAudio succeeds. While true, a tap reloads
     * the source and the seek bar ignores touches, as a reset player has no media.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that first loads
     * this class; all progress ticks run there.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            // Reschedules first, then refreshes the time text for this tick.
            scheduleProgressUpdate();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Mirrors the button icon, not the player. Taps and autoPlay flip it, and only
     * onPlaybackCompleted sets it false.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    public VersePlayerFragment146() {
        // Required empty public constructor
    }

    /**
     * Uses rootView, so it only works after onCreateView has set it.
     */
    public static void showMessage(VersePlayerFragment146 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Writes the same screen name as VersePlayerFragment100 into MainActivity's static state.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the activity's chapter list but keeps its layout space.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is only bound outside landscape, so it may be null or still hold a view
        // from an earlier inflate. Its uses check null or orientation.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        // These statics must be bound before prepareAudio, onPlaybackCompleted or
        // scheduleProgressUpdate run, since all three write to them.
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically; VersePlayerFragment100 reads the same file and keys.
        preferences =  requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Colours 1 to 3 have their own backgrounds, and any other value falls back to back_4.
        // Night mode overrides the colour choice.
        int selectedColor = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(selectedColor == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(selectedColor == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedColor == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 lets progress be treated as a percentage throughout.
        seekBar.setMax(100);
        // Values 1 and 2 share the Devanagari verse and differ only in translation. Any other
        // value shows the romanised verse with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        // Static, so this overwrites the URL that prepareAudio and the first tap load from.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEighteen%2F34.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        if(selectedLanguage==1 || selectedLanguage==2) {
            // Landscape keeps the verse on one line, while portrait breaks it at the half-verse.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यया तु धर्मकामार्थान्धृत्या धारयतेऽर्जुन | प्रसङ्गेन फलाकाङ् क्षी धृति: सा पार्थ राजसी ||३४||");
            else
                sanskritText.setText("यया तु धर्मकामार्थान्धृत्या धारयतेऽर्जुन |\nप्रसङ्गेन फलाकाङ् क्षी धृति: सा पार्थ राजसी ||३४||");

            // 1 picks the Hindi hint and translation, 2 the Marathi ones; the hint is written only
            // outside landscape, where it is bound.
            if(selectedLanguage==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("लेकिन हे अर्जुन ! वह दृढ़ संकल्प जिसके साथ मनुष्य धर्म, अर्थ और काम के फलों का आदी रहता है  वह राजसिक दृढ़ संकल्प है।");
            }
            else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("परंतु हे अर्जुन ! ज्या निर्धाराने मनुष्य धर्म, अर्थ आणि काम यांच्या फळांना आसक्त असतो तो निश्चय राजसिक होय.  ");
            }
        }
        else {
            // The romanised verse follows the same rule: one line in landscape, a break after the
            // first half otherwise.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yayā tu dharma-kāmārthān dhṛityā dhārayate ‘rjuna prasaṅgena phalākāṅkṣī dhṛitiḥ sā pārtha rājasī");
            }
            else
                sanskritText.setText("yayā tu dharma-kāmārthān dhṛityā dhārayate ‘rjuna\nprasaṅgena phalākāṅkṣī dhṛitiḥ sā pārtha rājasī");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText.setText("The steadfast will by which one holds to duty, pleasures, and wealth, out of attachment and desire for rewards, is determination in the mode of passion.");
        }

        // With no shared player, ChapterEighteenVerse34Timer runs for 2000 ms with 500 ms ticks
        // instead of a player being made here. It goes in the static countDownTimer declared
        // further down so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse34Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept in the static field from an earlier instance is reloaded here. Autoplay
        // needs IsAutoPlay (default true) and ChapterEighteenActivity.globalVerse of 34.
        if (mediaPlayer != null) {
            prepareAudio();
            // The label is filled from the player as left after the reload attempt.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            if(isAutoPlay && ChapterEighteenActivity.globalVerse==34)
                autoPlay();
        }

        playButton.setOnClickListener(v -> {
            // An offline tap still passes while audio plays, so it can be paused; offline with
            // nothing playing, only the message is shown.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // isPlaying drives the button icon, but pause or start below follows
                // mediaPlayer.isPlaying(), so the two can disagree.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // The first tap builds the player from the URL. Later taps reuse the static
                    // player.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // A player reset by completion or onPause has no source until prepareAudio
                    // reloads it.
                    prepareAudio();
                }
                // create returns null on failure; the flip is undone so the flag matches the
                // unchanged icon.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Refreshed on each tap, since a newly created or reloaded player may not match
                // the label.
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if(playTextView!=null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playTextView!=null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    // Removing the queued tick before pausing ends the progress loop with the
                    // pause.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // Called after start, and it posts the loop only once the player reports
                    // playing.
                    scheduleProgressUpdate();
                }

                if (mediaPlayer != null) {
                    // Setting the listener replaces the earlier one, so reinstalling it on every
                    // tap still handles each completion once.
                    mediaPlayer.setOnCompletionListener(completedMediaPlayer -> {
                        // Only natural completion advances MainActivity.selectedItem. Stopping in
                        // onPause does not.
                        MainActivity.selectedItem++;
                        // The callback's argument is the static player, the only one this listener
                        // is set on.
                        onPlaybackCompleted(completedMediaPlayer);
                    });
                }
            }
            else{
                // The message language follows SelectLanguage with the same default of 1 used for
                // the verse text.
                if(preferences.getInt("SelectLanguage", 1)==1)
                    showMessage(VersePlayerFragment146.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if(preferences.getInt("SelectLanguage", 1)==2)
                    showMessage(VersePlayerFragment146.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(VersePlayerFragment146.this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No player, or one reset and not yet reloaded, has nothing to seek in, so the
                // touch is only passed on.
                if (mediaPlayer != null && !playerIdle) {
                    // This local shadows the static seekBar; it is the bar that was touched.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek step is a hundredth of the duration, truncated. For 45,678 ms the step
                            // is 456 ms, so progress 50 seeks to 22,800 ms and progress 100 to 45,600 ms.
                            int duration = mediaPlayer.getDuration()/100;
                            int newPosition = duration * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            // The label shows the position the player reports after seeking, not
                            // the computed target.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its own thumb.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending timer from creating or starting a player once the
        // fragment has paused.
        cancelTimer();
        // Stops a still-playing verse by resetting the player rather than leaving it running.
        if(mediaPlayer!=null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Starts the static player with the same UI changes and completion listener as a play tap. It
     * expects mediaPlayer to be non-null and prepared; onCreateView checks null before calling.
     */
    public static void autoPlay() {
        // Toggled rather than set, so this assumes playback was stopped.
        isPlaying = !isPlaying;
        if(playTextView !=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        scheduleProgressUpdate();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completedMediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackCompleted(completedMediaPlayer);
            });
        }
    }

    /**
     * Static fields initialise when the class loads, so this is usable in onCreateView although
     * declared later. Only the latest timer is held.
     */
    public static CountDownTimer countDownTimer = null;

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when above zero, and only seconds are zero-padded. 65,000 ms gives "1:05"
     * and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        // The cast applies to the remainder before dividing, which is below one hour and fits an
        // int, so minutes stay within 0 to 59.
        int minutes = (int) (milliseconds % 3600000) / 60000;
        // Seconds are the remainder after whole minutes: 65,000 ms leaves 5,000, giving 5, padded
        // later to 05.
        int seconds = (int) (milliseconds % 60000) / 1000;

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        timeString += (seconds < 10 ? "0" : "") + seconds;

        return timeString;
    }

    /**
     * Setting the data source only succeeds on a player returned to idle by reset(). Otherwise the
     * exception is caught and printed, and the player keeps its current state.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() returns only once the stream is ready, so the caller's thread waits on the
            // network.
            mediaPlayer.prepare();
            // Only reached when both calls succeed, so a failed reload leaves playerIdle as it
            // was.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared stop path for natural completion and onPause. The object is kept, so mediaPlayer
     * stays non-null and later taps take the reload branch instead of create.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        isPlaying = false;
        // reset() returns the player to idle so the next play tap can reload it through
        // prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Also drops a tick already queued, so none runs after the reset.
        handler.removeCallbacks(progressUpdater);
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        // The bar and time text return to the start so the next play begins from zero on screen.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * The only place the loop is posted; progressUpdater, the play tap and autoPlay call it.
     */
    public static void scheduleProgressUpdate() {
        if (mediaPlayer.isPlaying()) {
            // The fraction is scaled by 100 to match setMax(100). For 30,000 of 120,000 ms it
            // gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));

            // Reposts only while playing, so updates stop after a pause or completion without
            // explicit removal.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only for an active network the system has validated. With no active network, or on any
     * exception, the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // A null context, as getContext gives for a detached fragment, throws here and is
            // caught, so the result stays false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
