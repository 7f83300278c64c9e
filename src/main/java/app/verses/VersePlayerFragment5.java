/*
 * Shows one verse with its translation and plays a recitation streamed from a URL through a single
 * MediaPlayer. onCreateView picks background colours from stored preferences and picks the verse
 * and label texts by stored language and screen orientation. It then wires a play/pause button and
 * a seek bar to the player. The player, most views, the handler and the flags are static, so
 * static helpers such as startPlayback, prepareMedia, updateProgress and onPlaybackComplete act on
 * the views bound by the most recent onCreateView. The player is created on the first tap. It is
 * reset when audio ends or the fragment pauses, which marks it idle, and it is prepared again from
 * audioUrl before the next start.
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

import app.common.text.format.AppUtils;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment5 extends Fragment {

    /**
     * Static views shared with the static helpers. playLabel is looked up only outside landscape,
     * so its uses sit behind an orientation check or a null check.
     */
    public static TextView currentTimeText, totalDurationText, playLabel;

    public TextView sanskritText, englishText;
    public static SeekBar seekBar;
    public ConstraintLayout playVerseLayout;
    public static Button playButton;
    /**
     * Set in onCreateView; read by the click handler when it creates the player and by
     * prepareMedia when it reloads the player.
     */
    public static String audioUrl;

    public View rootView;

    public ConstraintLayout chaptersLayout;
    public static SharedPreferences prefs;
    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. A tap then calls prepareMedia before
     * starting, and the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Runs progressUpdater. That runnable and updateProgress reschedule each other every 150 ms
     * for as long as the player reports it is playing.
     */
    public static final Handler handler = new Handler();

    /**
     * One polling step. updateProgress moves the bar and reposts this runnable only while audio
     * plays, so the loop ends by itself after a pause or the end of the track.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Button state. It is flipped by each accepted tap and by startPlayback, and it is forced back
     * to false by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;

    /**
     * Passes the text to AppUtils.showSnackbar for short display, using this fragment's root view
     * and the chapters layout id.
     */
    public static void showMessage(VersePlayerFragment5 versePlayerFragment, String s) {
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this fragment as current in MainActivity, and hides the chapters list when the
        // today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // The assignment inside the condition also stores the orientation used later for text
        // layout.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Progress is kept as a percentage, which is why updateProgress and the seek listener both
        // scale by 100.
        seekBar.setMax(100);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bg = prefs.getInt("Background", 1);

        // Night mode wins over the Background choice. Values 1 to 3 pick matching drawable and
        // colour pairs, and any other value falls to the fourth pair.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bg == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bg == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bg == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterOne%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // 1: Hindi, 2: Marathi, anything else: English
        int language = prefs.getInt("SelectLanguage", 1);
        // Languages other than 1 and 2 get the transliterated verse with English texts. Languages
        // 1 and 2 share one verse string and differ only in label and translation.
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the verse is one line; the portrait branch below has the same text
                // split into three lines by \n.
                sanskritText.setText("tatr\u0101pa\u015bhyat sthit\u0101n p\u0101rtha\u1e25 pitr\u0304\u0323\u012bn atha pit\u0101mah\u0101n \u0101ch\u0101ry\u0101n m\u0101tul\u0101n bhr\u0101tr\u0304\u0323\u012bn putr\u0101n pautr\u0101n sakh\u012b\u1e41s tath\u0101 \u015bhva\u015bhur\u0101n suh\u1e5bida\u015bh chaiva senayor ubhayor api");
            } else {
                sanskritText.setText("tatr\u0101pa\u015bhyat sthit\u0101n p\u0101rtha\u1e25 pitr\u0304\u0323\u012bn atha pit\u0101mah\u0101n\n\u0101ch\u0101ry\u0101n m\u0101tul\u0101n bhr\u0101tr\u0304\u0323\u012bn putr\u0101n pautr\u0101n sakh\u012b\u1e41s tath\u0101\n\u015bhva\u015bhur\u0101n suh\u1e5bida\u015bh chaiva senayor ubhayor api");
            }
            englishText.setText("There, Arjun could see stationed in both armies, his fathers, grandfathers, teachers, maternal uncles, brothers, cousins, sons, nephews, grand-nephews, friends, fathers-in-law, and well-wishers.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0924\u0924\u094d\u0930\u093e\u092a\u0936\u094d\u092f\u0924\u094d\u0938\u094d\u0925\u093f\u0924\u093e\u0928\u094d \u092a\u093e\u0930\u094d\u0925: \u092a\u093f\u0924\u0943 \u0928\u0925 \u092a\u093f\u0924\u093e\u092e\u0939\u093e\u0928\u094d | \u0906\u091a\u093e\u0930\u094d\u092f\u093e\u0928\u094d\u092e\u093e\u0924\u0941\u0932\u093e\u0928\u094d\u092d\u094d\u0930\u093e\u0924\u0943 \u0928\u094d\u092a\u0941\u0924\u094d\u0930\u093e\u0928\u094d\u092a\u094c\u0924\u094d\u0930\u093e\u0928\u094d\u0938\u0916\u0940\u0902\u0938\u094d\u0924\u0925\u093e | \u0936\u094d\u0935\u0936\u0941\u0930\u093e\u0928\u094d\u0938\u0941\u0939\u0943\u0926\u0936\u094d\u091a\u0948\u0935 \u0938\u0947\u0928\u092f\u094b\u0930\u0941\u092d\u092f\u094b\u0930\u092a\u093f ||\u0968\u096c||");
            } else {
                sanskritText.setText("\u0924\u0924\u094d\u0930\u093e\u092a\u0936\u094d\u092f\u0924\u094d\u0938\u094d\u0925\u093f\u0924\u093e\u0928\u094d \u092a\u093e\u0930\u094d\u0925: \u092a\u093f\u0924\u0943 \u0928\u0925 \u092a\u093f\u0924\u093e\u092e\u0939\u093e\u0928\u094d |\n\u0906\u091a\u093e\u0930\u094d\u092f\u093e\u0928\u094d\u092e\u093e\u0924\u0941\u0932\u093e\u0928\u094d\u092d\u094d\u0930\u093e\u0924\u0943 \u0928\u094d\u092a\u0941\u0924\u094d\u0930\u093e\u0928\u094d\u092a\u094c\u0924\u094d\u0930\u093e\u0928\u094d\u0938\u0916\u0940\u0902\u0938\u094d\u0924\u0925\u093e |\n\u0936\u094d\u0935\u0936\u0941\u0930\u093e\u0928\u094d\u0938\u0941\u0939\u0943\u0926\u0936\u094d\u091a\u0948\u0935 \u0938\u0947\u0928\u092f\u094b\u0930\u0941\u092d\u092f\u094b\u0930\u092a\u093f ||\u0968\u096c||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u0935\u0939\u093e\u0901, \u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0926\u094b\u0928\u094b\u0902 \u0938\u0947\u0928\u093e\u0913\u0902 \u092e\u0947\u0902 \u0905\u092a\u0928\u0947 \u092a\u093f\u0924\u093e, \u0926\u093e\u0926\u093e, \u0936\u093f\u0915\u094d\u0937\u0915, \u092e\u093e\u092e\u093e, \u092d\u093e\u0908, \u091a\u091a\u0947\u0930\u0947 \u092d\u093e\u0908, \u092c\u0947\u091f\u0947, \u092d\u0924\u0940\u091c\u0947,  \u0926\u094b\u0938\u094d\u0924, \u092a\u093f\u0924\u093e-\u092a\u0941\u0924\u094d\u0930 \u0914\u0930 \u0936\u0941\u092d\u091a\u093f\u0902\u0924\u0915\u094b\u0902 \u0915\u094b \u0926\u0947\u0916\u093e\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u0924\u094d\u092f\u093e \u0920\u093f\u0915\u093e\u0923\u0940 \u0926\u094b\u0928\u094d\u0939\u0940 \u092a\u0915\u094d\u0937\u093e\u0902\u092e\u0927\u0940\u0932 \u0938\u0948\u0928\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947,\u0906\u092a\u0932\u0947  \u0935\u093e\u0921\u0935\u0921\u0940\u0932 ,\u0906\u091c\u0947, \u0936\u093f\u0915\u094d\u0937\u0915, \u092e\u093e\u092e\u0947, \u092d\u093e\u090a, \u092a\u0941\u0924\u094d\u0930, \u0928\u093e\u0924\u0935\u0902\u0921\u0947, \u092e\u093f\u0924\u094d\u0930 \u0924\u0938\u0947\u091a \u0938\u093e\u0938\u0930\u0947 \u0935 \u0939\u093f\u0924\u091a\u093f\u0902\u0924\u0915 \u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0928\u0947 \u092a\u0939\u093f\u0932\u0947.");
            }
        }

        // No player exists yet, so ChapterOneVerse25Timer is built with this fragment, 2000 and
        // 500 and started. onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            timer = new ChapterOneVerse25Timer(this, 2000L, 500L);
            timer.start();
        }

        // A static player survives from an earlier view, so it is reloaded with this verse's URL.
        // It autoplays only when IsAutoPlay (default true) is set and the current verse is 25.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 25) {
                startPlayback();
            }

        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network a tap is accepted only while audio is playing, so
                // pausing still works offline. Other taps get the localized message below.
                if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns null when it cannot load the URL. The check below
                    // undoes the toggle in that case and ignores the tap.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow the toggled flag, while the branch below acts on
                    // what the player itself reports.
                    if (isPlaying) {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Pause the audio playback
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start or resume the audio playback
                        mediaPlayer.start();
                        // Starts the polling loop that moves the bar and the time label.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the audio is finished playing
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }

                        });
                    }
                } else {
                    // Uses the same language numbering as the texts: 1 and 2 get their own
                    // messages and any other value gets English.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VersePlayerFragment5.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (selectedLanguage == 2) {
                        showMessage(VersePlayerFragment5.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VersePlayerFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Update the current playback position when the SeekBar is touched
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            int duration = mediaPlayer.getDuration();
                            // Example: duration 45,678 ms at progress 50 gives (45,678 / 100) * 50
                            // = 456 * 50 = 22,800 ms.
                            int newPosition = (duration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar's own handling, so the thumb
                // still moves.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer so it does not fire after the fragment is paused.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            // Stops and resets the audio when the fragment leaves the screen. Unlike natural
            // completion, selectedItem is not incremented here.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer and is called only after prepareMedia in
     * onCreateView. It flips isPlaying rather than setting it, so it expects the flag to be false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Start the audio playback
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // When the audio is finished playing
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }

            });

        }
    }

    public static void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * Examples: 65,000 ms gives 0 h, 1 min, 5 s, or "1:05". 3,725,000 ms gives 1 h, 2 min, 5 s, or
     * "1:2:05". Only seconds get a leading zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int seconds = (int) ((millis / 1000) % 60);

        String formattedTime = "";

        if (hours > 0) {
            formattedTime += hours + ":";
        }

        formattedTime += minutes + ":";

        if (seconds < 10) {
            formattedTime += "0";
        }

        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * setDataSource and prepare load the file synchronously. Any exception is printed and
     * swallowed, which leaves playerIdle unchanged, so a later tap tries again.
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
        // Audio playback complete
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) would produce.
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 30,000 of 120,000 ms gives 0.25, so the bar is set to 25. Nothing is
     * reposted when the player is not playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150L);
        }
    }

    /**
     * Requires the active network to carry the validated capability, meaning the system has
     * confirmed it reaches the internet, not just that a link exists. A missing network or any
     * exception gives false.
     */
    public boolean hasInternet(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nw = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return nw != null && nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
