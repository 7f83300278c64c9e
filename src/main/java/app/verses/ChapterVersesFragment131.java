/*
 * Shows one verse on page 37 of the chapter three activity and streams its recitation from a
 * remote audio file. onCreateView picks the background and verse text from stored preferences and
 * screen orientation. If no player exists yet it starts a countdown timer; otherwise it reloads
 * the existing player and may start playback at once. The player, views and flags are static, so
 * the static helpers and the timer act on whatever views the latest onCreateView bound. A finished
 * or paused-away player is reset and marked idle, and must pass through prepareMediaPlayer before
 * it can play again.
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
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment131 extends Fragment {
        public View rootView;
        public TextView sanskritText, englishText;
        public ConstraintLayout fragmentLayout;
        public ConstraintLayout playVerseLayout;
        /**
         * These views are static so the static playback helpers, which hold no fragment reference,
         * can update them; each onCreateView rebinds them to the newly inflated layout.
         */
        @SuppressLint("StaticFieldLeak")
        public static TextView currentTimeText, totalDurationText, playText;
        @SuppressLint("StaticFieldLeak")
        public static SeekBar playSeekBar;
        @SuppressLint("StaticFieldLeak")
        public static Button playButton;
        /**
         * Shared across fragment instances, so a player created under one view survives to the
         * next onCreateView, which then reloads it instead of starting the timer.
         */
        public static MediaPlayer mediaPlayer;
        /**
         * Set true by onPlaybackComplete after reset, when the player has no data source; only a
         * prepareMediaPlayer that does not throw sets it back to false.
         */
        private static boolean playerIdle = false;
        public static String audioUrl;
        public int orientation;
        public static SharedPreferences preferences;

        /**
         * The no-argument Handler binds to the looper of the thread that first loads this class;
         * all progress refreshes are posted through it.
         */
        public static final Handler handler = new Handler();
        // Refreshes the seek bar and elapsed time while audio is playing
        public static final Runnable progressUpdater = new Runnable() {
                @Override
                public void run() {
                        // updateProgress reposts this runnable only while audio plays, so the
                        // refresh loop ends by itself once playback stops.
                        updateProgress();
                        long currentPosition = mediaPlayer.getCurrentPosition();
                        currentTimeText.setText(formatTime(currentPosition));
                }
        };

        /**
         * Tracks whether the button should show pause; click handling flips it and
         * onPlaybackComplete clears it.
         */
        public static boolean playing = false;
        public static CountDownTimer countDownTimer = null;

        /**
         * Shows a short snackbar anchored to the fragment's root view, using the fragment layout
         * id.
         */
        public static void showMessage(ChapterVersesFragment131 fragment, String message) {
                AppUtils.showMessage(fragment.rootView,
                        R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                setHasOptionsMenu(true);
                rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
                MainActivity.currentFragmentName = "TodayVerseFragment";
                // When today's verse is being shown, the chapter list behind this fragment is
                // hidden.
                if (MainActivity.isTodayVerse) {
                        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
                }
                sanskritText = rootView.findViewById(R.id.sanskritVerseText);
                englishText = rootView.findViewById(R.id.englishVerseText);
                orientation = getResources().getConfiguration().orientation;
                // The play caption is looked up only in portrait; in landscape playText keeps
                // whatever an earlier call stored, null if none, so later uses check orientation
                // or null first.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playText = rootView.findViewById(R.id.playTextView);
                }
                currentTimeText = rootView.findViewById(R.id.currentTime);
                totalDurationText = rootView.findViewById(R.id.totalDuration);
                playSeekBar = rootView.findViewById(R.id.playSeekBar);
                playButton = rootView.findViewById(R.id.playVerseButton);
                playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
                playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
                fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
                // Theme and language come from the same private preference file; background
                // defaults to 1.
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
                int background = preferences.getInt("Background", 1);
                // Night mode wins over the chosen background; any background value other than 1, 2
                // or 3 falls to the fourth pair.
                if (preferences.getBoolean("IsNightMode", false)) {
                        fragmentLayout.setBackgroundResource(R.drawable.back_5);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
                } else if (background == 1) {
                        fragmentLayout.setBackgroundResource(R.drawable.back_1);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                } else if (background == 2) {
                        fragmentLayout.setBackgroundResource(R.drawable.back_2);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                } else if (background == 3) {
                        fragmentLayout.setBackgroundResource(R.drawable.back_3);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                } else {
                        fragmentLayout.setBackgroundResource(R.drawable.back_4);
                        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                }

                // With a maximum of 100, seek bar progress is a percentage of the track length in
                // every calculation below.
                playSeekBar.setMax(100);
                audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F37.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
                orientation = getResources().getConfiguration().orientation;
                // Languages 1 and 2 share the Devanagari verse and differ only in translation and
                // caption; any other value gets the transliteration and English text, language 1
                // being the default.
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1 || language == 2) {
                        // Landscape keeps both halves of the verse on one line, while portrait
                        // breaks after the first half.
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                sanskritText.setText("श्रीभगवानुवाच |\nकाम एष क्रोध एष रजोगुणसमुद्भव: | " +
                                        "महाशनो महापाप्मा विद्ध्येनमिह वैरिणम् ||३७||");
                        } else {
                                sanskritText.setText("श्रीभगवानुवाच |\nकाम एष क्रोध एष रजोगुणसमुद्भव: |\n" +
                                        "महाशनो महापाप्मा विद्ध्येनमिह वैरिणम् ||३७||");
                        }
                        if (language == 1) {
                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                        playText.setText("इस श्लोक को सुनें");
                                }
                                englishText.setText("भगवान ने कहा: हे अर्जुन! यह वह काम है जो रजोगुण के संपर्क से उत्पन्न होता है और फिर यह क्रोध में बदल जाता है, वह इस दुनिया का सर्वव्यापी पापी शत्रु है।");
                        } else {
                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                        playText.setText("हा श्लोक ऐका");
                                }
                                englishText.setText("श्रीभगवान म्हणाले: हे अर्जुना ! " +
                                        "रजोगुणाच्या संपर्कातून उत्पन्न झालेला हा काम आहे आणि " +
                                        "नंतर तो क्रोधामध्ये रुपांतरीत होतो, तोच या जगाचा सर्वभक्षक महापापी शत्रू आहे.  ");
                        }
                } else {
                        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                playText.setText("Play This Verse");
                        }
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                sanskritText.setText("śhrī bhagavān uvācha\nkāma eṣha krodha eṣha " +
                                        "rajo-guṇa-samudbhavaḥ mahāśhano mahā-pāpmā viddhyenam iha" +
                                        " vairiṇam");
                        } else {
                                sanskritText.setText("śhrī bhagavān uvācha\nkāma eṣha krodha eṣha " +
                                        "rajo-guṇa-samudbhavaḥ\nmahāśhano mahā-pāpmā viddhyenam iha" +
                                        " vairiṇam");
                        }
                        englishText.setText("The Supreme Lord said: It is lust alone, which is " +
                                "born of contact with the mode of passion, and later transformed" +
                                " into anger. Know this as the sinful, all-devouring enemy in the world.");
                }
                // With no player yet, a timer of 2000 ms with 500 ms ticks is started and handed
                // this fragment.
                if (mediaPlayer == null) {
                        countDownTimer = new ChapterThreeAutoPlay37Timer(
                                ChapterVersesFragment131.this, 2000, 500);
                        countDownTimer.start();
                }
                // A player left over from an earlier view is reloaded so its duration can be
                // shown, then played at once when auto-play is on (default true) and the activity
                // is on page 37.
                if (mediaPlayer != null) {
                        prepareMediaPlayer();
                        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                        if (preferences.getBoolean("IsAutoPlay", true) &&
                                ChapterThreeActivity.currentPage == 37) {
                                startPlayback();
                        }
                }
                playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // A click proceeds when online, or when audio is already playing
                                // so it can be paused without a connection.
                                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                                        playing = !playing;
                                        if (mediaPlayer == null) {
                                                // The first play creates the player from the audio
                                                // address. Later plays reload the existing player
                                                // instead, after a reset.
                                                mediaPlayer = MediaPlayer.create(getContext(),
                                                        Uri.parse(audioUrl));
                                        } else if (playerIdle) {
                                                // Only a reset player needs its data source set and
                                                // prepared again; a paused one resumes as it is.
                                                prepareMediaPlayer();
                                        }
                                        // MediaPlayer.create returns null when it cannot build a
                                        // player, so the flag is flipped back and nothing else
                                        // changes.
                                        if (mediaPlayer == null) {
                                            playing = !playing;
                                            return;
                                        }
                                        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                                        // The caption and icon follow the flag just flipped:
                                        // playing hides the caption and shows pause.
                                        if (playing) {
                                                if (playText != null) {
                                                        playText.setVisibility(View.INVISIBLE);
                                                }
                                                playButton.setBackgroundResource(R.drawable.ic_pause);
                                        } else {
                                                if (playText != null) {
                                                        playText.setVisibility(View.VISIBLE);
                                                }
                                                playButton.setBackgroundResource(R.drawable.ic_play);
                                        }
                                        // The player's real state picks pause or start; pausing
                                        // removes the pending refresh so the bar freezes where it
                                        // is.
                                        if (mediaPlayer.isPlaying()) {
                                                handler.removeCallbacks(progressUpdater);
                                                mediaPlayer.pause();
                                        } else {
                                                mediaPlayer.start();
                                                updateProgress();
                                        }
                                        if (mediaPlayer != null) {
                                                // The listener is set again on each click; on
                                                // completion it advances the selected item by one
                                                // and then resets the player.
                                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer player) {
                                                                MainActivity.selectedItem += 1;
                                                                onPlaybackComplete(player);
                                                        }
                                                });
                                        }
                                } else {
                                        // Offline with nothing playing, only a message is shown,
                                        // in the stored language.
                                        int language = preferences.getInt("SelectLanguage",1);
                                        if (language == 1) {
                                                showMessage(ChapterVersesFragment131.this,
                                                        "कृपया इंटरनेट से कनेक्ट करें");
                                        } else if (language == 2) {
                                                showMessage(ChapterVersesFragment131.this,
                                                        "कृपया इंटरनेटशी कनेक्ट व्हा");
                                        } else {
                                                showMessage(ChapterVersesFragment131.this,
                                                        "Please Connect to Internet..");
                                        }
                                }
                        }
                });
                playSeekBar.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                // Seeking is skipped while no player exists or it is reset and has
                                // no source.
                                if (mediaPlayer != null && !playerIdle) {
                                        SeekBar seekBar = (SeekBar) v;
                                        // The bar moves its progress after this listener returns,
                                        // so the seek runs once that has happened.
                                        seekBar.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                        int totalDuration = mediaPlayer.getDuration();
                                                        // Example: a 95,050 ms track at progress 40 gives
                                                        // 95,050 / 100 = 950 by integer division, then 950 ×
                                                        // 40 = 38,000 ms.
                                                        int currentPosition = (totalDuration / 100) * seekBar.getProgress();
                                                        mediaPlayer.seekTo(currentPosition);
                                                        currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                                }
                                        });
                                }
                                // Returning false leaves the touch to the seek bar, so the thumb
                                // still moves. The seek above is posted, so it reads the progress
                                // after this event is applied.
                                return false;
                        }
                });
                return rootView;
        }

        @Override
        public void onPause() {
                super.onPause();
                // Leaving the screen cancels the pending timer so it cannot fire against this view
                // later.
                cancelTimer();
                // A playing player is reset through onPlaybackComplete, so the next play must
                // prepare it again; unlike natural completion, selectedItem is not advanced here.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        onPlaybackComplete(mediaPlayer);
                }
        }

        /**
         * Expects a prepared, non-null player. The flag is flipped rather than set, so it becomes
         * true only when it was false before the call.
         */
        public static void startPlayback() {
                playing = !playing;
                if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_pause);
                mediaPlayer.start();
                updateProgress();
                if (mediaPlayer != null) {
                        // Same completion handling as the button: advance the selected item, then
                        // reset the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                        MainActivity.selectedItem += 1;
                                        onPlaybackComplete(player);
                                }
                        });
                }
        }

        /**
         * Safe to call when no timer was made; it leaves the reference in place after cancelling.
         */
        public static void cancelTimer() {
                if (countDownTimer != null) {
                        countDownTimer.cancel();
                }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds; hours appear only when above 0, and
         * seconds get a leading 0 below 10. Example: 65,000 ms gives hours 0, remainder 65,000,
         * minutes 1, seconds 5, so the pieces are empty, 1, ":" and 05.
         */
        public static String formatTime(long timeInMilliSeconds) {
                int hours = (int) (timeInMilliSeconds / 3600000);
                long remainingTime = timeInMilliSeconds % 3600000;
                // The cast comes before the division, but the remainder is below 3,600,000 so it
                // fits an int.
                int minutes = (int) remainingTime / 60000;
                int seconds = (int) (remainingTime % 60000) / 1000;
                return AppUtils.concat((hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "",
                        minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
        }

        public static void prepareMediaPlayer() {
                try {
                        // prepare is synchronous, so the calling thread waits while the remote
                        // file is fetched enough to play. If either call throws, the trace is
                        // printed and playerIdle stays as it was.
                        mediaPlayer.setDataSource(audioUrl);
                        mediaPlayer.prepare();
                        playerIdle = false;
                        // A fresh load always starts the bar at the beginning.
                        playSeekBar.setProgress(0);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @SuppressLint("SetTextI18n")
        public static void onPlaybackComplete(MediaPlayer player) {
                // reset returns the player to its idle state without a data source, which is why
                // playerIdle is set and why prepareMediaPlayer must run before the next start.
                player.reset();
                playerIdle = true;
                // Removing the pending refresh stops the progress loop, and the controls return to
                // their stopped look.
                handler.removeCallbacks(progressUpdater);
                playing = false;
                if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                }
                playSeekBar.setProgress(0);
                playButton.setBackgroundResource(R.drawable.ic_play);
                currentTimeText.setText("0:00");
        }

        public static void updateProgress() {
                // Reschedules itself only while playing. The ratio is taken in float before
                // scaling, so for example 30,000 ms of 120,000 ms gives 0.25 × 100 = 25 rather
                // than truncating to 0.
                if (mediaPlayer.isPlaying()) {
                        playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
                        handler.postDelayed(progressUpdater, 150);
                }
        }

        public boolean isNetworkAvailable(final Context ctx) {
                boolean isOnline = false;
                try {
                        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                        Network nw = cm.getActiveNetwork();
                        NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                        // Counts as online only when the active network's capabilities exist and
                        // the system has validated internet access on it; no active network yields
                        // null capabilities and so false.
                        isOnline = (actNw != null) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return isOnline;
        }
}
