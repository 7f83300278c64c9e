/*
 * Shows one verse of chapter two in the chosen language and plays its recitation through a single
 * static MediaPlayer that all instances of this fragment share. onCreateView binds the layout to
 * static views and applies the background theme. It then either starts a delayed loader timer when
 * no player exists or prepares the existing one again. The play button, the touch seek,
 * updateProgress and progressUpdater all drive that player and the static seek bar, while
 * playerIdle records whether resetPlayer has left it needing prepareMedia. Both completion and
 * onPause go through resetPlayer to restore the idle controls.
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

import app.utils.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVerseFragment13 extends Fragment {
    /**
     * Set on each onCreateView. showSnackbar looks up its message anchor inside this view.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * These static views outlive one inflation and are reassigned each time the layout is
     * inflated.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText, currentTimeText,playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Static, so it outlives the fragment. A new instance reuses whatever player an earlier
     * instance or the loader timer created. It stays null until first created.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after a successful prepareMedia. The click handler reads it
     * to decide whether to prepare again, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;

    /**
     * Runs progressUpdater. Removing its callbacks in the pause branch and in resetPlayer ends the
     * update loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run advances the bar, which may queue the next run, then shows the current position.
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        // This runs after updateProgress, so the time label is refreshed even on the last run that
        // does not queue another.
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeText.setText(formatTime(currentPosition));
    };

    public static String audioUrl;
    /**
     * Follows what the button shows. play and the click handler flip it, while pausePlayback and
     * resetPlayer set it to false.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    /**
     * Holds the loader timer started in onCreateView so that cancelTimer can stop it when the
     * fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Compared with ORIENTATION_LANDSCAPE to choose one-line or two-line verse text and to decide
     * whether playTextView is bound.
     */
    public int orientation;



    /**
     * Needs onCreateView to have run, because the anchor view is looked up inside rootView.
     */
    public static void showSnackbar(ChapterVerseFragment13 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Set on every inflation, so the most recently inflated fragment decides this shared
        // value.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // INVISIBLE hides the chapter list but keeps its space in the layout. Nothing here shows
        // it again.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Looked up only outside landscape (2), so it may be null. Every use below checks for
        // that.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored in a static field so that the static play path can read IsAutoPlay without a
        // fragment instance.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key defaults to theme 1, and night mode defaults to off.
        int themeCode = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the theme code. Any code other than 1–3 falls through to the fourth
        // background.
        if (isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }

        else if (themeCode == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }

        else if (themeCode == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }

        else if (themeCode == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }

        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // 100 matches the percentage scale used by updateProgress and the touch seek.
        seekBar.setMax(100);
        // Assigned before any player code below runs, since prepareMedia and the click handler
        // both read it.
        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse. Any other value shows transliteration and
        // English. Landscape keeps the verse on one line, and portrait splits it.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अथ चैनं नित्यजातं नित्यं वा मन्यसे मृतम् | तथापि त्वं महाबाहो नैवं शोचितुमर्हसि ||२६||");
            else
                sanskritText.setText("अथ चैनं नित्यजातं नित्यं वा मन्यसे मृतम् |\nतथापि त्वं महाबाहो नैवं शोचितुमर्हसि ||२६||");
            // Within the shared-script branch, languages 1 and 2 differ only in the play label and
            // the translation text.
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हालांकि, भले ही तुम्हे लगता है कि आत्मा हमेशा पैदा होती है और हमेशा मर जाती है, हे महाबाहो ! फिर भी शोक करना सही नहीं है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("तथापि,जरी तुला वाटते की, आत्मा हा नित्य जन्मतो आणि नित्य मृत होतो, तरी हे महाबाहो ! तू शोक करणे योग्य नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("atha chainaṁ nitya-jātaṁ nityaṁ vā manyase mṛitam tathāpi tvaṁ mahā-bāho naivaṁ śhochitum arhasi");
            else
                sanskritText.setText("atha chainaṁ nitya-jātaṁ nityaṁ vā manyase mṛitam\ntathāpi tvaṁ mahā-bāho naivaṁ śhochitum arhasi");
            englishText.setText("If, however, you think that the self is subject to constant birth and death, O mighty-armed Arjun, even then you should not grieve like this. ");
        }
        // With no player yet, only the timer is started. An existing player is prepared again and
        // shows its duration.
        if (mediaPlayer == null) {
            // Fires once after 2000 ms, with ticks every 500 ms.
            countDownTimer = new ChapterTwoVerse26Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // Reached when a player survives from an earlier instance or was made before this view was
        // inflated.
        if (mediaPlayer != null) {
            prepareMedia();
            // Read right after prepareMedia, so the label shows the track length before any
            // playback.
            long totalDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(totalDuration));
            boolean isAutoplay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on and only fires when the current verse is 26, the verse this
            // audio belongs to.
            if(isAutoplay && ChapterTwoActivity.currentVerse == 26)
                play();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap still works offline while audio is already playing, so a stream that began
                // earlier can be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The button icon follows this flag, while start or pause below follows the
                    // player's real state.
                    isPlaying = !isPlaying;

                    // Created on the first tap when the loader timer has not made a player yet.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(ChapterVerseFragment13.this.getContext(), Uri.parse(audioUrl));
                    }

                    else if (playerIdle) {
                        prepareMedia();
                    }
                    // create returned null, so the earlier flip is undone and the button keeps its
                    // current look.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Re-read after creating or preparing, since the duration only becomes known
                    // then.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Drops any queued update so the bar freezes at the paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Restarts the update loop that the pause branch cleared.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each completed play is counted, and then the player and controls return
                        // to the idle look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language preference as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVerseFragment13.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVerseFragment13.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVerseFragment13.this, "Please Connect to Internet..");
                }
            }

        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A player left idle by resetPlayer has no source, so touches are ignored until it
                // is prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // Map the 0..100 seek bar progress onto the track duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates. Example: 120000 ms gives a chunk of 1200, so
                            // progress 25 seeks to 30000. Tracks under 100 ms give a chunk of 0 and always
                            // seek to 0.
                            int chunkSize = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * chunkSize;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, so its thumb still moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer and resets the player only if audio is still playing.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // A paused player is left alone, so it keeps its position and prepared state while the
            // fragment is paused.
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires a non-null player. The flag is flipped rather than set, so it is expected to be
     * false on entry.
     */
    public static void play() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        // Needs the static views to be bound, so onCreateView must have run at least once.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            // Set on every start. A later call replaces the earlier listener on the same player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void autoPlay(boolean isAutoplay) {
        // Acts only on an existing, idle player, preparing again before rewinding to the start.
        if (isAutoplay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            // Rewinds after preparing, so autoplay always begins at the start of the track.
            mediaPlayer.seekTo(0);
            play();
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer has been created.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // Unlike resetPlayer, this keeps the position and prepared state, so a later start resumes
        // where it stopped. The update loop is not removed here, but it stops on its next run
        // because the player no longer plays.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    public static String formatTime(long timeInMilliseconds) {
        // Example: 3725000 ms gives 1 h, 2 min, 5 s. Hours appear only when above 0, and seconds
        // below 10 get a leading "0".
        int hours = (int) (timeInMilliseconds / 3600000);
        int minutes = (int) ((timeInMilliseconds % 3600000) / 60000);
        int seconds = (int) ((timeInMilliseconds % 60000) / 1000);
        // The pieces are joined by AppUtils.formatParts. Only the seconds are padded here, and
        // minutes are passed unpadded.
        return AppUtils.formatParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.numberWithPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Prepares synchronously. Any failure is only printed, and callers carry on with the player in
     * whatever state it reached.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Reached only on success. On failure playerIdle keeps its earlier value and the bar
            // is not reset.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // After reset the player is idle, so prepareMedia must set the data source again before it
        // can play.
        mediaPlayer.reset();
        // Makes the click handler call prepareMedia on the next tap and makes the seek listener
        // ignore touches.
        playerIdle = true;
        // Removes any queued progressUpdater run, so none of them reads the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly instead of through formatTime, matching its output for zero minutes and
        // seconds.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Progress is read only while playing, so a paused bar keeps its last value.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the division from truncating to 0 before scaling. Example:
            // position 30000 of 120000 ms gives 0.25 * 100 = 25 on the 0..100 bar.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Reschedules itself every 150 ms only while audio plays, so the loop ends on its own
            // once playback stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only for an active network with validated connectivity. No network, or any exception,
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null or the call throws, and both
            // cases end in false.
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
