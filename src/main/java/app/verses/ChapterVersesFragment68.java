/*
 * Shows one verse of a chapter in the chosen language and plays its recitation audio from a remote
 * URL, with a play/pause button and a seek bar. onCreateView binds views into mostly static
 * fields, applies the saved background theme, fills the verse text and wires the listeners. The
 * static methods playVerse, prepareMedia, onPlaybackComplete and updateSeekBar then drive one
 * shared MediaPlayer through those same static fields. onPlaybackComplete resets the player and
 * sets playerIdle, and prepareMedia must run before a reset player can start again. Seek bar
 * progress is a percentage of the track, refreshed every 150 ms while audio plays.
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

import app.common.utils.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment68 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    /**
     * These views are static, so they are shared by every instance and by the static player
     * methods; each onCreateView rebinds them to the newest layout.
     */
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player is shared across instances. It is null until a play tap creates it, and it stays
     * non-null after a reset.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after onPlaybackComplete resets the player and cleared by a successful
     * prepareMedia. The click listener reads it to decide whether to prepare again, and the seek
     * listener reads it to skip seeking.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Self-rescheduling tick: updateSeekBar posts this again after 150 ms only while the player is
     * playing, so the loop ends on its own after a pause or completion. Each tick also refreshes
     * the elapsed-time label.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button state. The click handler toggles it before touching the player so it can
     * flip it back when no player could be made.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar through rootView and the chapters layout id, so rootView must already
     * be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment68 versesFragment68, String message) {
        AppUtils.showMessage(versesFragment68.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt text view is looked up only outside landscape, and every later use first
        // checks orientation or null.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over the stored index. Indexes 1 to 3 pick their own
        // drawable and player colour, and any other value, such as 0 or 5, falls to the fourth
        // pair.
        int backIndex = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress runs from 0 to 100 as a percentage, which matches the multiply by 100 in
        // updateSeekBar and the divide by 100 in the seek listener.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterSeven%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and prompt,
        // while any other value shows the transliteration and English. Landscape keeps the verse
        // on one line, and portrait splits it with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("एतद्योनीनि भूतानि सर्वाणीत्युपधारय | अहं कृत्स्नस्य जगत: प्रभव: प्रलयस्तथा ||६||");
            } else {
                sanskritVerseView.setText("एतद्योनीनि भूतानि सर्वाणीत्युपधारय |\nअहं कृत्स्नस्य जगत: प्रभव: प्रलयस्तथा ||६||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("सभी निर्मित प्राणी इन दो बलों में उत्पन्न होते हैं। इस बात को निश्चित रूप से जान लें कि इस दुनिया में सब कुछ भौतिक और आध्यात्मिक है मैं उनका प्रवर्तक और विध्वंसक हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("सर्व सृष्ट प्राणीमात्रांचा उगम या दोन शक्तींमध्ये होतो. या जगतामध्ये जे काही भौतिक आणि आध्यात्मिक आहे त्यांचा उत्पत्तिकर्ता आणि प्रलयकर्ताही मीच आहे हे निश्चितपणे जाण.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("etad-yonīni bhūtāni sarvāṇītyupadhāraya ahaṁ kṛitsnasya jagataḥ prabhavaḥ pralayas tathā");
            } else {
                sanskritVerseView.setText("etad-yonīni bhūtāni sarvāṇītyupadhāraya\nahaṁ kṛitsnasya jagataḥ prabhavaḥ pralayas tathā");
            }
            englishVerseView.setText("Know that all living beings are manifested by these two energies of mine. I am the source of the entire creation, and into me it again dissolves.");
        }
        // The two checks are separate. With no player, a CountDownTimer of 2000 ms ticking every
        // 500 ms is started, built with this fragment. With an existing player, the data source is
        // set again and its duration is shown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenAutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto play runs only when the preference is on, which is the default, and the
            // activity's current page is 6.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 6) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is allowed when a validated network exists or audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns a prepared player, or null on failure. A player
                    // that was reset (playerIdle) instead gets its data source and prepare again.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    // Undoing the toggle keeps isPlaying matched to the unchanged button when
                    // creation failed.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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
                    // Play or pause follows the player's real state rather than isPlaying. On
                    // start, updateSeekBar begins the 150 ms refresh loop, and on pause the
                    // pending tick is removed.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // On natural completion, the selected item index moves up by one before
                        // the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment68.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment68.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment68.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is reset, because it has no prepared track.
                if (mediaPlayer != null && !playerIdle) {
                    // Progress runs 0..100, so seek by hundredths of the track
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 123,456 ms track gives 1,234 ms per step, so progress 50
                            // seeks to 61,700 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(duration * seekBar.getProgress());
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its thumb and
                // progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer. If audio is playing, the player is reset
        // through onPlaybackComplete without advancing selectedItem, and the next play must
        // prepare it again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts an already prepared player and shows the pause state. isPlaying is toggled, not set,
     * and the completion listener is installed here as in the click handler.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05", and 65,000 ms
     * gives "1:05". Only seconds are zero-padded, and the hour part appears only when it is
     * non-zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");
        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);
        return timeString.toString();
    }

    /**
     * Sets the data source on the shared player again and prepares it synchronously, which blocks
     * until the remote track is ready. On any exception it only logs, so playerIdle and the seek
     * bar keep their previous state.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, which is why prepareMedia must set the
        // source before it plays again. Removing the updater stops the tick loop from reading a
        // reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Runs only while the player is playing, then posts seekBarUpdater again after 150 ms.
        // Example: 30,000 ms into a 120,000 ms track gives 25. The float cast keeps the fraction,
        // where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access. Missing
     * capabilities, or any exception along the way, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
