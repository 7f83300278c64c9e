/*
 * Shows one verse in the reader's chosen language and plays its recitation, with a play/pause
 * button, a seek bar and elapsed and total time labels. onCreateView binds the views, applies the
 * saved background theme and sets the verse texts. If no player exists yet it starts a
 * VersePlayerTimer71; if one exists it prepares it again and may start playback automatically. The
 * player, its idle and playing flags and the player widgets are static, so the static helpers and
 * the handler-driven progressUpdater share them with later instances of this fragment. A finished
 * track, or one still playing when the fragment pauses, goes through onPlaybackComplete, which
 * resets the player, so the next play must go through prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The view fields here are per instance, while everything the playback helpers touch is held in
 * the static fields further down.
 */
public class VersePlayerFragment71 extends Fragment {
    public View rootView;
    public TextView sanskritView;
    public TextView englishView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * Returns true only when the active network reports a validated internet capability. No active
     * network, a null capability set or any thrown exception all end in false, because connected
     * is never set to true.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records this screen in MainActivity's shared state, and hides the chapter list when the
        // fragment is shown as today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        // The play caption exists only in the portrait layout, so playTextView is not bound in
        // landscape, and every text write to it below is guarded by the same orientation test.
        orientation = getResources().getConfiguration().orientation;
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
        // The preferences are stored statically so that the click handler and the language checks
        // read the same file.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int MyBackground = prefs.getInt("Background", 1);
        // Night mode overrides the background choice. Values 1 to 3 pick their matching drawable
        // and player colour, and any other stored value falls through to the fourth pair.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (MyBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (MyBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (MyBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The seek bar works in percent, from 0 to 100, and both updateProgress and the seek
        // arithmetic in the touch listener depend on this maximum.
        seekBar.setMax(100);
        // A single source is used by both MediaPlayer.create and prepareMedia.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterEleven%2F23.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        // 1 = Hindi, 2 = Marathi, anything else = English
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line, and portrait breaks it into four lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("रूपं महत्ते बहुवक्त्रनेत्रं महाबाहो बहुबाहूरुपादम् | बहूदरं बहुदंष्ट्राकरालं दृष्ट्वा लोका: प्रव्यथितास्तथाहम् ||२३||");
            } else {
                sanskritView.setText("रूपं महत्ते बहुवक्त्रनेत्रं\nमहाबाहो बहुबाहूरुपादम् |\nबहूदरं बहुदंष्ट्राकरालं\nदृष्ट्वा लोका: प्रव्यथितास्तथाहम् ||२३||");
            }
            // Hindi and Marathi share the same Devanagari verse and differ only in the caption and
            // the translation.
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishView.setText("हे महाबाहु! देवताओं सहित सभी लोग आपके कई आंखें, मुंह, हाथ, जांघ, पैर, पेट और कई भयानक दांत वाले विशाल रूप को देखकर बहुत परेशान हैं और मैं भी उनकी तरह ही परेशान हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishView.setText("हे महाबाहू ! देवतांसहित सर्व लोक तुमचे अनेक नेत्र, मुखे, भुजा, जंघा, पाय, उदरे आणि अनेक भयानक दात असणारे महाकाय रूप पाहून अतिशय व्यथित झाले आहेत आणि त्यांच्याप्रमाणेच मी सुद्धा व्यथित झालो आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("rūpaṁ mahat te bahu-vaktra-netraṁ mahā-bāho bahu-bāhūru-pādam bahūdaraṁ bahu-danṣhṭrā-karālaṁ dṛiṣhṭvā lokāḥ pravyathitās tathāham");
            } else {
                sanskritView.setText("rūpaṁ mahat te bahu-vaktra-netraṁ\n" +
                        "mahā-bāho bahu-bāhūru-pādam\n" +
                        "bahūdaraṁ bahu-danṣhṭrā-karālaṁ\n" +
                        "dṛiṣhṭvā lokāḥ pravyathitās tathāham");
            }
            englishView.setText("O mighty Lord, in veneration of your magnificent form with its many mouths, eyes, arms, thighs, legs, stomachs, and terrifying teeth, all the worlds are terror-stricken, and so am I.");
        }
        if (mediaPlayer == null) {
            // The timer is kept in the static countDownTimer field so that cancelTimer can stop it
            // from onPause. Its total is 2000 ms with 500 ms ticks.
            countDownTimer = new VersePlayerTimer71(this, 2000, 500).start();
        }
        if (mediaPlayer != null) {
            // prepareMedia gives the existing player its data source and clears playerIdle before
            // the duration is read. Autoplay then needs the setting to be on (it defaults to true)
            // and ChapterElevenActivity's current verse to be 23.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 23) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click acts when the device is online, or when audio is already playing, so the
                // user can still pause while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before any player exists. If creation fails, it is
                    // flipped back below, so the button state stays unchanged.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null on
                        // failure, which the null check just below handles.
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
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start follows the player's real state, not the isPlaying
                    // flag.
                    if (mediaPlayer.isPlaying()) {
                        // Pause playback
                        handler.removeCallbacks(progressUpdater);
                        // Removing the callback first ends the progress loop, which would
                        // otherwise only stop on its own after its next check of isPlaying.
                        mediaPlayer.pause();
                    } else {
                        // Start or resume playback
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Handle completion
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it moves
                        // MainActivity.selectedItem forward by one, then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline notice uses the saved language, with 1 as the default, and the
                    // same mapping as the verse text.
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1)
                        Snackbar.make(rootView.findViewById(R.id.chaptersFragmentLayout), "कृपया इंटरनेट से कनेक्ट करें", Snackbar.LENGTH_SHORT).show();
                    else if (selectLanguage == 2)
                        Snackbar.make(rootView.findViewById(R.id.chaptersFragmentLayout), "कृपया इंटरनेटशी कनेक्ट व्हा", Snackbar.LENGTH_SHORT).show();
                    else
                        Snackbar.make(rootView.findViewById(R.id.chaptersFragmentLayout), "Please Connect to Internet..", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Seek to the touched position of the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches are ignored while the player is
                // reset and waiting for prepareMedia.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer maths turns the percent into milliseconds. For a 120_000 ms
                            // track one percent is 1200 ms, so progress 25 seeks to 30_000. The
                            // division drops any remainder, so 120_050 ms also gives 1200.
                            int duration = mediaPlayer.getDuration() / 100;
                            int point = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(point);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer so it cannot fire once the fragment is no longer in the
        // foreground.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Leaving while audio plays stops it by resetting the player. A paused player is
                // kept as it is, and is prepared again in the next onCreateView.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }
    /**
     * Static, so the player outlives this fragment instance, and the next onCreateView finds it
     * and skips the timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until prepareMedia succeeds. The click and touch
     * handlers use it to decide whether the player needs preparing.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    /**
     * Every pause path stops the progress loop by removing progressUpdater from this handler.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run lets updateProgress move the bar and post the next run while audio plays, then
     * writes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long current = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(current));
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Used for autoplay. It flips isPlaying rather than setting it, so it expects the flag to be
     * false, and it expects a prepared player.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Handle completion
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Builds h:m:ss, dropping the hour part when it is zero, and pads only the seconds. For
     * example 65_000 ms gives "1:05", and 3_725_000 ms is 1 h, 2 min and 5 s, giving "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        // The remainder within the hour is always below 3_600_000, so the cast to int cannot
        // overflow before the integer division into minutes.
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0)
            time += hours + ":";
        time += minutes + ":";
        if (seconds < 10)
            time += "0";
        time += seconds;
        return time;
    }

    /**
     * Prepares synchronously on the calling thread. If it fails, the exception is printed and
     * playerIdle keeps its old value, so the next click tries again.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Shows progress as a percentage that matches seekBar.setMax(100); 30_000 of 120_000 ms gives
     * 25. It reposts itself every 150 ms only while the player is playing, so the loop ends
     * after a pause, completion or reset.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float fProgress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            // The cast truncates, so 119_999 ms of a 120_000 ms track shows 99 and not 100.
            int progress = (int) (fProgress * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
