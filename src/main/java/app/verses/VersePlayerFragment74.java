/*
 * Shows one verse with its translation and a streaming audio player for it. The text depends on
 * the saved language and on screen orientation, and the background depends on the theme
 * preference. The player, the playback views and the playing flags are static, so a player made by
 * an earlier view survives into a new one. onCreateView either re-prepares that player or starts a
 * timer that creates one. The play button, seek bar, completion listener and onPause then move the
 * player between playing, paused and reset. A reset player must be prepared again before it can
 * start.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Most behaviour sits in static members, so the MainActivity-driven static calls (startPlayback,
 * replay, pausePlayback) act on whichever view was inflated last.
 */
public class VersePlayerFragment74 extends Fragment {

    public static String audioUrl;
    public static SharedPreferences preferences;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player and false after a successful prepareMedia.
     * While true, seek touches are ignored and the play button re-prepares before starting.
     */
    private static boolean playerIdle = false;
    /**
     * These views are static so the static playback methods can reach them. Each run of onCreateView replaces
     * them with the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;

    public int orientation;

    /**
     * Both the play button and startPlayback flip this flag rather than set it, so it must already
     * match the player. onPlaybackComplete and pausePlayback force it back to false.
     */
    public static boolean isPlaying = false;
    /**
     * A Handler built with no Looper argument binds to the looper of whichever thread first loads
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop. updateProgress posts this runnable again 150 ms later only
     * while the player is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public ConstraintLayout chapterLayout;
    public ConstraintLayout playVerseLayout;

    /**
     * Stays null until some view finds no player and schedules the delayed creation; cancelTimer
     * then skips it.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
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

        // In landscape this static field is not reassigned, which is why every later use checks
        // orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key counts as background 1.
        int selectedBack = preferences.getInt("Background", 1);

        // Night mode wins over the background choice. Any value other than 1, 2 or 3 falls through
        // to the fourth background and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBack == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBack == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBack == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is held as a percentage from 0 to 100; updateProgress and the seek listener
        // convert it to and from milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and labels.
        // Every other value shows the transliteration with English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            String sanskritVerse;

            // Landscape shows the verse on one line, and portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "ये हि संस्पर्शजा भोगा दु:खयोनय एव ते |आद्यन्तवन्त: कौन्तेय न तेषु रमते बुध: ||२२||";
            }
            else {
                sanskritVerse = "ये हि संस्पर्शजा भोगा दु:खयोनय एव ते |\nआद्यन्तवन्त: कौन्तेय न तेषु रमते बुध: ||२२||";
            }

            sanskritVerseView.setText(sanskritVerse);

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("बुद्धिमान मनुष्य दुख के कारण में भाग नहीं लेता है जो भौतिक इंद्रियों के संयोजन से उत्पन्न होता है। हे कौन्तेय! ऐसे सुखों की शुरुआत और अंत होता है, इसलिए बुद्धिमान व्यक्ति इनका आनंद नहीं लेता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("भौतिक इंद्रियांच्या संयोगापासून उत्पन्न होणाऱ्या दुःखांच्या कारणामध्ये बुद्धिमान मनुष्य भाग घेत नाही. हे कौंतेया ! अशा सुखांना आरंभ आणि शेवट असतो म्हणून बुद्धिमान मनुष्य त्यामध्ये आनंद घेत नाही.");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("ye hi sansparśha-jā bhogā duḥkha-yonaya eva te ādyantavantaḥ kaunteya na teṣhu ramate budhaḥ");
            }
            else {
                sanskritVerseView.setText("ye hi sansparśha-jā bhogā duḥkha-yonaya eva te\n" +
                        "ādyantavantaḥ kaunteya na teṣhu ramate budhaḥ");
            }
            englishVerseView.setText("The pleasures that arise from contact with the sense objects, though appearing as enjoyable to worldly-minded people, are verily a source of misery. O son of Kunti, such pleasures have a beginning and an end, and so the wise do not delight in them.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }

        // Player creation waits two seconds. onFinish checks for null again because a tap on play
        // may already have created the player. MediaPlayer.create prepares synchronously and
        // returns null if it fails.
        if (mediaPlayer == null) {
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
            };

            countDownTimer.start();
        }

        // On a first visit the timer has not fired yet, so this branch runs only when a player
        // survives from an earlier view. Auto-play defaults to on but starts only when the
        // activity's current verse is 22.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isChecked = preferences.getBoolean("IsAutoPlay", true);
            if (isChecked && ChapterFiveActivity.currentVerse == 22) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A validated network is required to start or create playback, but a tap while
                // playing is let through so it can still pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is known to exist and is flipped back below
                    // if creation returned null.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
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

                    // The pause-or-start choice follows the player's real state rather than
                    // isPlaying, and pausing removes any pending progress tick.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();

                    }

                    if (mediaPlayer != null) {
                        // The listener is re-registered on every tap. Natural completion advances
                        // MainActivity's selected item before resetting the player, while onPause
                        // resets without advancing.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {

                    // The offline message is worded in the saved language.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                    if (selectedLanguage == 1) {
                        showMessage(VersePlayerFragment74.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VersePlayerFragment74.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment74.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or it has been reset, because position
                // and duration need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first. For example, a duration of 95,500 ms
                            // gives 955 per step, so progress 40 seeks to 38,200 ms. The truncated
                            // remainder can cost up to 99 ms at the end of the bar.
                            int playbackPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playbackPosition);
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

    /**
     * Cancelling the timer stops a player from being created after the fragment leaves. Playback
     * still running is reset to idle, not paused, so returning starts from the beginning.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * This needs a prepared, non-null player and isPlaying false beforehand, since it flips the
     * flag instead of setting it. It also starts the progress loop and registers the same
     * completion handling as the play button.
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
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * This acts only when the flag is set and a player exists but is not playing. It re-prepares
     * the player and seeks to the start before calling startPlayback.
     */
    public static void replay(boolean isChecked) {
        if (isChecked) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);

                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The flag is set to false explicitly here. A pending progress tick may still run once, but
     * updateProgress will not post another because the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            isPlaying = false;

            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when non-zero, and minutes are not zero-padded. For example, 65,000 ms
     * gives "1:05", and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((milliseconds % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * The source is set from the shared audioUrl, and prepare() blocks the calling thread until
     * the stream is ready. On any exception the trace is printed and playerIdle and the seek bar
     * are left unchanged.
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

    /**
     * reset() returns the player to its idle state, which is why playerIdle is set and
     * prepareMedia must run before the next start. Both natural completion and onPause come
     * through here.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mP) {
        mP.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    /**
     * The position becomes a percentage of the duration; for example, 30,000 ms of 120,000 ms sets
     * progress to 25. The next tick is scheduled only while the player reports playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progressPercentage);

            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * This returns true only when the active network has validated internet access. With no active
     * network the capabilities are null, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * The snackbar is anchored in the given fragment's rootView, so onCreateView must have run first.
     */
    public static void showMessage(VersePlayerFragment74 versePlayerFragment74, String message) {
        Snackbar.make(versePlayerFragment74.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

}
