/*
 * Shows one verse in the selected language and theme, and plays its audio through a single static
 * MediaPlayer shared by every instance. onCreateView binds views into static fields, applies the
 * saved background and text, then either starts a CountDownTimer (when no player exists) or
 * re-prepares the existing player and may auto-play it. The play button toggles playback; a
 * repeating Runnable on the static handler moves the seek bar and time label every 150 ms.
 * Completion and onPause both pass through onPlaybackCompleted, which resets the player to idle;
 * the next play must call prepareMedia before start.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment240 extends Fragment {
    public TextView sanskritView, englishView;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackCompleted has reset the player; it needs setDataSource and prepare again
     * before it can play or seek. prepareMedia clears it.
     */
    private static boolean playerIdle = false;
    public final static Handler handler = new Handler();
    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static SharedPreferences preferences;

    public static boolean isPlaying = false;

    /**
     * Created only when onCreateView finds no player; cancelTimer stops it in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(ChapterVersesFragment240 verse, String message) {
        AppUtils.showSnackbar(verse.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only outside landscape, which is why later uses check the
        // orientation or check for null.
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

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // 1, 2 and 3 pick matching drawables and player colours; any other value falls through to
        // the fourth set. Night mode overrides all of them.
        int Background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {

            if (Background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (Background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (Background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }


        }
        // Progress is kept as a percentage from 0 to 100, which updateProgress and the seek
        // listener both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterSix%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with their own translation and prompt; any
        // other value shows the transliteration and English text.
        int SelectLanguage = preferences.getInt("SelectLanguage", 1);

        if (SelectLanguage == 1 || SelectLanguage == 2) {

            // Landscape keeps the verse on one line; portrait splits it into two lines with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("शनै: शनैरुपरमेद्बुद्ध्या धृतिगृहीतया | आत्मसंस्थं मन: कृत्वा न किञ्चिदपि चिन्तयेत् ||२५||");
            } else {
                sanskritView.setText("शनै: शनैरुपरमेद्बुद्ध्या धृतिगृहीतया |\nआत्मसंस्थं मन: कृत्वा न किञ्चिदपि चिन्तयेत् ||२५||");
            }

            if (SelectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishView.setText("धीरे-धीरे, मनुष्य को दृढ़ विश्वास के साथ आश्वस्त बुद्धि द्वारा समाधि में स्थित होना चाहिए, और इस प्रकार मन को केवल आत्मा पर स्थिर किया जाना चाहिए और कुछ और नहीं सोचना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishView.setText("हळूहळू, क्रमशः दृढविश्वासाने युक्त झालेल्या बुद्धीद्वारे समाधीमध्ये मनुष्याने स्थित झाले पाहिजे आणि याप्रमाणे मन केवळ आत्म्यावर स्थिर केले पाहिजे व इतर कशाचाही  विचार करू नये.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("śhanaiḥ śhanair uparamed buddhyā dhṛiti-gṛihītayā ātma-sansthaṁ manaḥ kṛitvā na kiñchid api chintayet");
            } else {
                sanskritView.setText("śhanaiḥ śhanair uparamed buddhyā dhṛiti-gṛihītayā\nātma-sansthaṁ manaḥ kṛitvā na kiñchid api chintayet");
            }

            englishView.setText("Slowly and steadily, with conviction in the intellect, the mind will become fixed in God alone, and will think of nothing else.");

        }


        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVerse25Timer(this, 2000, 500);
            countDownTimer.start();
        }


        // A player left from an earlier view has been reset, so it is given its data source and
        // prepared again here; autoplay defaults to true but runs only when the current verse is
        // 25.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 25) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline taps are refused unless audio is already playing, so pausing still works
                // without a network.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int SelectLanguage = preferences.getInt("SelectLanguage", 1);

                    if (SelectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment240.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (SelectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment240.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment240.this, "Please Connect to Internet..");
                    }
                } else {
                    // The flag flips before the player is checked so the icon matches the intended
                    // state; if creation fails it is flipped back at the null check below.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so prepareMedia
                        // is used only for a reset instance.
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

                    // The real player state, not isPlaying, decides between pause and start, and
                    // pausing removes the pending progress callback so the bar stops updating.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap; it counts the verse as finished
                        // by incrementing MainActivity.selectedItem and then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;

                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle after a reset, because seeking an
                // unprepared player is not allowed.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer arithmetic; for a
                            // 187000 ms track at progress 40 this gives 1870 * 40 = 74800 ms.
                            int seekPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the timer and reset any running playback
        cancelTimer();

        // Playback is stopped through the same reset path as completion, so returning to this
        // screen re-prepares the player; selectedItem is not incremented here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null mediaPlayer and bound views. isPlaying is flipped rather than
     * set, so it ends true only if it was false before the call.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;

                    onPlaybackCompleted(mp);
                }
            });
        }
    }


    /**
     * Safe to call when no timer was created, since a null timer is skipped.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when above zero: 65000 ms gives "1:05",
     * and 3725000 ms gives 1 hour, 2 minutes, 5 seconds, shown as "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * Valid only on a player that is idle after reset(); if setDataSource or prepare throws, the
     * trace is printed and playerIdle stays true, so the next tap tries again.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {


        // reset() returns the player to the idle state and drops its data source; playerIdle
        // records this for the click and seek handlers.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // The bar, icon, prompt and time label are returned to their starting state so the next
        // tap starts from zero.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }


    public static void updateProgress() {
        // Reschedules itself through progressUpdater only while audio plays, so the loop ends on
        // its own after a pause or completion. For example, position 45000 ms of a 180000 ms track
        // gives 0.25, so the bar is set to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Each run first schedules the next update, then writes the current position to the time
     * label; a pause removes this callback from the handler.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();

            String time = formatTime(currentPosition);
            currentTimeView.setText(time);
        }
    };

    /**
     * Counts the network as available only when the active network reports
     * NET_CAPABILITY_VALIDATED; no active network gives null capabilities and returns false, and
     * any exception is printed and also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilnetworkCapabilitiesities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilnetworkCapabilitiesities != null &&
                    capabilnetworkCapabilitiesities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }


}
