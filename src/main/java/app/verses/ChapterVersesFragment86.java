/*
 * Shows one verse, as Sanskrit text and a translation, with an audio player for it. All player
 * state is kept in static fields shared by the instance code, the static helpers and the auto-play
 * timer. onCreateView binds the views, applies the saved theme and language, and then either
 * starts a ChapterTwoVerse38AutoPlayTimer when no player exists, or reloads the existing player
 * and may start it. The play button toggles isPlaying, creates or re-prepares the MediaPlayer,
 * then starts or pauses it. While audio plays, updateProgress reposts progressRunnable every 150
 * ms, and resetPlayer returns the player to idle so the next play must call prepareMedia first.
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

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment86 extends Fragment {

    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Static, so one player outlives recreation of the fragment and is reachable from the static
     * helpers and the timer; it stays null until the first play creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after the player is reset. While it is true, a press must call
     * prepareMedia before the player can start again, and the seek bar listener ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * These static views are rebound in each onCreateView, so the static helpers act on the most
     * recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Shared by updateProgress, the click handler and resetPlayer, so removeCallbacks on it
     * cancels the one pending progress tick.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and, only if audio is still playing, reposts itself through
     * updateProgress; it then refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
    };
    /**
     * Tracks whether the button shows the pause icon. The click handler and startPlayback flip it,
     * while pausePlayback and resetPlayer force it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        ///inflating view
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity.isTodayVerse is set, the activity's chapter list is hidden so that
        // only this verse view shows.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The label is looked up only in portrait. In landscape the field is not reassigned, so
        // each later use is guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Any Background value other than 1, 2 or 3
        // falls to the fourth theme; for example, 7 gives back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, so progress 0 to 100 maps onto the track in steps of
        // duration/100 milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterTwo%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // Language 1 or 2, the default being 1, shows the Devanagari verse with a Hindi or Marathi
        // translation and label. Any other value shows the transliteration and English.
        if (selectLanguage == 1 || selectLanguage == 2) {

            // Landscape keeps the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText ("सुखदु:खे समे कृत्वा लाभालाभौ जयाजयौ | ततो युद्धाय युज्यस्व नैवं पापमवाप्स्यसि ||३८||");
            } else {
                sanskritVerseText.setText("सुखदु:खे समे कृत्वा लाभालाभौ जयाजयौ |\nततो युद्धाय युज्यस्व नैवं पापमवाप्स्यसि ||३८||");
            }

            englishVerseText.setText( selectLanguage == 1
                    ? "सुख या दुःख, लाभ या हानि, जीत या हार के बारे में सोचे बिना युद्ध के लिए युद्ध करो। ऐसा करने से तुम्हे पाप नाही लगेगा ।"
                    : "सुख अथवा दुखः ,लाभ किंवा हानी, जय किंवा पराजय याचा विचार न करता तू  युद्धासाठी म्हणून युद्ध कर. असे केल्याने तुला पाप लागणार नाही. ");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText( selectLanguage == 1 ? "इस श्लोक को सुनें" : "हा श्लोक ऐका");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sukha-duḥkhe same kṛtvā lābhālābhau jayājayau tato yuddhāya yujyasva naivaṁ pāpam avāpsyasi");
            } else  {
                sanskritVerseText.setText("sukha-duḥkhe same kṛtvā lābhālābhau jayājayau\ntato yuddhāya yujyasva naivaṁ pāpam avāpsyasi");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishVerseText.setText("Fight for the sake of duty, treating alike happiness and distress, loss and gain, victory and defeat. Fulfilling your responsibility in this way, you will never incur sin.");
        }

        // With no player yet, the auto-play timer is started with a 2000 ms total and a 500 ms
        // tick; the player itself is left to be created by a press.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoVerse38AutoPlayTimer(ChapterVersesFragment86.this,2000, 500);
            countDownTimer.start();
        }

        ///checking if not null then setting the data to media player
        if (mediaPlayer != null) {
            // An existing player is reloaded from audioUrl so the duration label can be filled.
            // prepareMedia catches any exception, such as setDataSource on a player that is not in
            // its idle state.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Playback starts on its own only when the preference is on (default true) and
            // ChapterTwoActivity.currentVerse is 38.
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 38) {
                startPlayback();
            }
        }

        ///on click of play button starting the play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press proceeds when a validated network exists, or when the player is already
                // playing, so audio can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player work. If creation below yields null,
                    // the flag is flipped back, so the UI state is left as it was.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player, or null on failure. A
                    // player left idle by resetPlayer needs prepareMedia instead.
                    if (mediaPlayer == null) { ///creating the media player if is null
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) { ///preparing the media if it was reset
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    ///showing the total duration for the verse
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    ///setting the play button
                    if (isPlaying) {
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

                    ///checking if the playing or sop then performing the action to the song
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    ///listening to the completion of the playing song
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented and the player is
                        // reset to idle, so the next press re-prepares it from audioUrl.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes: 1 and 2 get their own
                    // text, and any other value gets English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment86.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment86.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment86.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        ////listening to the touch listener on the seek bar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is attempted only on a prepared player, since an idle player has no
                // duration to map onto.
                if (mediaPlayer != null && !playerIdle) {
                     SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with a duration of 61,000 ms and progress 50, the
                            // result is (61000/100)*50 = 610*50 = 30,500 ms. Integer division
                            // drops any remainder below 100 ms.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself, and that handling is
                // what changes the progress read in the posted runnable.
                return false;
            }
        });

        return rootView;
    }

    public static void showMessage(ChapterVersesFragment86 context, String message) {
        // The snackbar is shown through rootView, so this works only after onCreateView has
        // inflated it.
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    ///handling the threads on pause
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first, so it cannot start audio for a fragment that is no longer
        // in front.
        cancelTimer();

        if (mediaPlayer != null) {
            // Only a playing player is reset. A paused one keeps its prepared state and position.
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    ///start playback for audio
    public static void startPlayback() {
        // The flag is toggled, not set, so callers are expected to reach here with isPlaying false
        // and with mediaPlayer non-null and prepared.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        ///listening to the completion of the playing song
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    ///restarting audio
    public static void restartPlayback(boolean autoPlayFromTimer) {
        // Acts only for a timer call, an existing player and audio that is not playing; it then
        // reloads the source, rewinds to 0 and starts.
        if (autoPlayFromTimer) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    ///cancelling the timer
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    ///method used for pausing the audio
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    ///this is a utility method which is used to format time to hours, minutes and seconds
    public static String formatTime(long millis) {
        String output = "";
        // For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5. Minutes and seconds
        // are taken from the remainders left by the larger units.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // The hours part is left empty when zero, and seconds under 10 get a leading "0", so
        // 65,000 ms yields minutes 1 with seconds "05".
        output = AppUtils.joinTime((hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : ""), (minutes), ":", AppUtils.withPrefix((seconds < 10 ? "0" : ""), (seconds)));

        return output;
    }

    ///setting the datasource and preparing method for user
    public static void prepareMedia() {
        try {
            // setDataSource is valid only on an idle player, and prepare blocks the calling thread
            // until the source is ready. On any failure the exception is printed and playerIdle
            // stays as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // After a successful reload the bar is returned to the start, matching the player's
            // position.
            playSeekBar.setProgress(0);
        } catch (Exception h) {
            h.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset puts the player back in its idle state, which is why playerIdle is set and a later
        // play goes through prepareMedia.
        mp.reset();
        playerIdle = true;
        // The pending tick is dropped so the runnable does not read positions from a reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, at 15,000 ms of 60,000 ms the progress is 0.25 × 100 = 25. The float
            // division keeps the fraction that integer division would lose.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            // The chain of ticks continues only while audio plays. Once audio is paused or
            // finished, no repost happens and the bar stays where it was.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network nw = cm.getActiveNetwork();

            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);

            // Only a network validated by the system counts as connected, so an unvalidated
            // network gives false.
            isConnected = actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
