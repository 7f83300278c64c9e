/*
 * Shows one verse, its translation and an audio player for it, with the text picked by a stored
 * language setting and the screen orientation. Playback state lives in static fields, so the
 * player, the view references and the playing flag outlast a fragment instance and are rebound on
 * each onCreateView. A two-second timer, the play button and restartPlayback start the audio.
 * onPause and resetPlayback return the player to an idle state that prepareMedia must undo before
 * the next start. A handler loop driven by updateProgress keeps the seek bar and clock in step
 * while the player is playing.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment54 extends Fragment {
    public View rootView;
    public TextView sanskritTextView;

    public TextView englishTextView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Mirrors what the controls show, not the player itself: it is toggled before the player is
     * touched, and it is set false on pause or reset.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public int orientation;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has called reset on the player. While set, the player needs
     * prepareMedia before it can start, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Shared by all instances, so a later call can remove an updater posted by an earlier one.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run moves the seek bar and, through updateProgress, posts itself again 150 ms later
     * while the player is playing. It then updates the elapsed-time label. Removing its callbacks
     * from the handler stops the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            ChapterVersesFragment54.updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentDuration));
        }
    };

    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView= inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the activity's chapter list behind this fragment when it is shown as the day's
        // verse.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only in portrait. In landscape the static field keeps whatever
        // was stored before, so every later use is guarded by a null check or an orientation test.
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



        // Kept in a static field because the timer's onFinish and the click listener read it
        // later. Background defaults to 1.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE );
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Any Background value other than 1, 2 or 3
        // falls through to the fourth drawable and color.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }

        // With a maximum of 100, the bar's progress is a percentage of the track, which
        // updateProgress and the touch listener both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN" ;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse, each with its own translation and prompt. Any
        // other value shows the romanized verse with the English text. Landscape joins the two
        // half-lines with a space instead of a line break.
        int language = preferences.getInt("SelectLanguage", 1);

        if(language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ये तु धर्म्यामृतमिदं यथोक्तं पर्युपासते | " +
                        "श्रद्दधाना मत्परमा भक्तास्तेऽतीव मे प्रिया: ||२०||");
            } else {
                sanskritTextView.setText("ये तु धर्म्यामृतमिदं यथोक्तं पर्युपासते |\n" +
                        "श्रद्दधाना मत्परमा भक्तास्तेऽतीव मे प्रिया: ||२०||");
            }

            if(language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("जो लोग भक्ति के इस अविनाशी मार्ग का अनुसरण करते हैं" +
                        " और मुझे परमलक्ष्य मानकर श्रद्धा के साथ पूरी तरह संलग्न होते " +
                        " हैं वे मुझे बहुत प्रिय हैं।") ;
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("जे या अविनाशी भक्तिमार्गाचे अनुसरण करतात आणि " +
                        "मला परमलक्ष्य मानून श्रद्धेने पूर्णतया संलग्न होतात ते मला अत्यधिक प्रिय आहेत.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("ye tu dharmyāmṛitam idaṁ yathoktaṁ paryupāsate " +
                        "śhraddadhānā mat-paramā bhaktās te ’tīva me priyāḥ");
            } else {
                sanskritTextView.setText("ye tu dharmyāmṛitam idaṁ yathoktaṁ paryupāsate\n" +
                        "śhraddadhānā mat-paramā bhaktās te ’tīva me priyāḥ");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishTextView.setText("Those who honor this nectar of wisdom declared here, " +
                    "have faith in Me, and are devoted and intent on Me as the supreme goal, " +
                    "they are exceedingly dear to Me.");
        }


        // Starts the verse automatically shortly after the view appears when no player exists yet
        if (mediaPlayer == null) {
            // onFinish fires once after 2000 ms, and the 500 ms ticks do nothing. The conditions
            // are checked again at that point, because the play button may have created a player
            // during the delay. cancelCountDown in onPause stops the auto-start altogether.
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if(preferences.getBoolean("IsAutoPlay", true)) {
                        if (countDownTimer != null && mediaPlayer == null) {
                            // Auto-start happens only when ChapterTwelveActivity.currentVerse equals 20.
                            if (ChapterTwelveActivity.currentVerse == 20) {
                                if (isNetworkAvailable(getContext())) {
                                    // MediaPlayer.create prepares the source synchronously and
                                    // returns null when that fails, so the null check skips
                                    // playback instead of calling into a missing player.
                                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                                    if (mediaPlayer != null) {
                                        totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                                        startPlayback();
                                    }
                                }
                            }
                        }
                    }

                }
            };
            countDownTimer.start();

        }



        // A player kept from an earlier instance is prepared again. With auto-play on and verse 20
        // current, it is started at once, without the timer's delay.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwelveActivity.currentVerse == 20) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a validated network, the click goes ahead only when the player is
                // already playing, so playback can still be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if no player could be created, so
                    // a failed create leaves the controls unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {

                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state rather than the flag. A playing
                    // player is paused and its updater removed; otherwise it starts and the
                    // progress loop begins.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer != null) {
                        // The listener is set again on every click, replacing the previous one.
                        // When playback completes, the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // MainActivity.selectedItem is incremented once per completed playback,
                                // before the controls reset.
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The no-connection message uses the same language setting as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if(language == 1) {
                        ChapterVersesFragment54.showMessage(ChapterVersesFragment54.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        ChapterVersesFragment54.showMessage(ChapterVersesFragment54.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        ChapterVersesFragment54.showMessage(ChapterVersesFragment54.this,
                                "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or the player is idle. Returning
                // false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first truncates. With a duration of 183500 ms, 183500 / 100
                            // = 1835, and progress 50 seeks to 91750 ms. The target can fall up to
                            // 99 ms short of the exact fraction.
                            int playPos = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }


    public static void showMessage(ChapterVersesFragment54 fragment, String message) {
        // Anchors the snackbar to the fragment's root layout, so rootView must already be
        // inflated.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }


    public static void startPlayback() {
        // Assumes mediaPlayer and the view fields are already set. It shows the pause icon, starts
        // the player and the progress loop, and hooks completion to advance
        // MainActivity.selectedItem and reset the controls.
        playing = !playing;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        ChapterVersesFragment54.mediaPlayer.start();
        ChapterVersesFragment54.updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    ChapterVersesFragment54.resetPlayback(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer keeps a queued auto-start from running after the fragment leaves
        // the screen. A playing player is reset to idle, while a paused one is left as it is.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ChapterVersesFragment54.resetPlayback(mediaPlayer);
        }
    }


    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a network the system has validated counts as connected. Any exception,
            // including one from a null context, leaves the result false.
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;

    }


    /**
     * Acts only when stopMedia is true and a player exists that is not playing. It re-prepares,
     * rewinds and starts it.
     */
    public static void restartPlayback(boolean stopMedia) {
        if (stopMedia && ChapterVersesFragment54.mediaPlayer != null && !ChapterVersesFragment54.mediaPlayer.isPlaying()) {
            ChapterVersesFragment54.prepareMedia();
            // Seeking to 0 after the prepare makes playback begin at the start of the track.
            ChapterVersesFragment54.mediaPlayer.seekTo(0);
            ChapterVersesFragment54.startPlayback();
        }
    }

    public static void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {

        // Does nothing unless the player is playing. The posted updater is not removed here; its
        // next run finds the player paused and stops posting itself.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ChapterVersesFragment54.mediaPlayer.pause();
            playing = false;
            if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatDuration(long durationInMillis) {

        // Example: 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5, so
        // "1:2:05". Minutes are never padded, and under an hour the hours part is dropped, so
        // 65000 ms gives "1:05".
        int hours = (int) (durationInMillis / 3600000);
        long remainder = durationInMillis % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        String hoursStr = (hours > 0) ? hours + ":" : "";
        String secondsStr = ((seconds < 10) ? "0" : "") + seconds;

        return hoursStr + minutes + ":" + secondsStr;
    }

    /**
     * The seek bar is zeroed after the data source is set and prepared. Any exception from
     * setDataSource or prepare is printed and otherwise ignored.
     */
    public static void prepareMedia() {
        try {
            // Meant to follow resetPlayback, which leaves the player idle so a new data source can
            // be set. prepare blocks until the stream is ready, and only then is the idle flag
            // cleared.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset drops the data source and leaves the player idle, so playerIdle is set for
        // prepareMedia. Removing the updater stops the progress loop before the controls return to
        // their start state.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        ChapterVersesFragment54.playing = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        ChapterVersesFragment54.playSeekBar.setProgress(0);
        ChapterVersesFragment54.playButton.setBackgroundResource(R.drawable.ic_play);
        ChapterVersesFragment54.currentTimeView.setText("0:00");

    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: at 45000 ms of 180000 ms the fraction is 0.25, giving progress 25. The
            // float cast keeps the division from truncating to 0. Once the player stops playing,
            // no further update is posted.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
