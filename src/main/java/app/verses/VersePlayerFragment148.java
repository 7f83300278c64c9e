/*
 * Shows one verse with its translation and plays its recitation audio from a remote URL through
 * one MediaPlayer held in static fields. onCreateView applies the saved background and language
 * settings, then either starts a timer when no player exists yet or reloads the existing player
 * and may start it automatically. The button toggles playback, and updateProgress and
 * progressRunnable re-post each other every 150 ms to move the seek bar and time text while audio
 * plays. resetPlayer returns the player to idle when a track completes or the fragment pauses, and
 * sets playerIdle so the next tap calls prepareMedia before starting. The player, views and flags
 * are static, so every instance of the class shares them.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment148 extends Fragment {

    /**
     * One player shared by all instances. It stays null until the first successful tap creates it,
     * and it is public, so code outside this class may also set it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player. The data source must then be loaded again by
     * prepareMedia before the player can play or seek, and prepareMedia clears the flag.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Handler bound to the looper of the thread that loads the class, used only to run
     * progressRunnable after a delay.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the seek bar and, through updateProgress, posts itself again while audio
     * plays. The loop therefore stops on its own once playback ends or is paused.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public View rootView;
    /**
     * Mirrors the icon the button shows. It is toggled on each accepted tap and by
     * autoStartPlayback, and resetPlayer forces it back to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public ConstraintLayout playVerseLayout, chaptersLayout;
    public VersePlayerFragment148()
    {
    }

    /**
     * Shows a short snackbar through the shared helper, anchored on the chapters layout inside
     * rootView. It needs onCreateView to have run first so that rootView is set.
     */
    public static void showMessage(VersePlayerFragment148 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape. Later writes to it sit under the same
        // orientation test or after a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings read from this store are Background (default 1), IsNightMode (default false),
        // SelectLanguage (default 1) and IsAutoPlay (default true).
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence over the chosen background. Values 1 to 3 each pick their
        // own drawable and colour, and any other number, such as 0 or 5, falls to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, 0 to 100, not milliseconds, and updateProgress and the touch
        // listener convert between the two.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/ChapterEleven%2F13.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value shows the romanised verse with English. Landscape puts the
        // verse on one line, while portrait breaks it after the first half.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तत्रैकस्थं जगत्कृत्स्नं प्रविभक्तमनेकधा | अपश्यद्देवदेवस्य शरीरे पाण्डवस्तदा ||१३||");
            } else {
                sanskritText.setText("तत्रैकस्थं जगत्कृत्स्नं प्रविभक्तमनेकधा |\nअपश्यद्देवदेवस्य शरीरे पाण्डवस्तदा ||१३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("उस समय अर्जुन ने प्रभू के विश्वरुप में एक जगह स्थित हुई, लेकिन अनंत ग्रहों में विभाजित ब्रह्मांड के व्यापक रूपों को देखा।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("त्या वेळी अर्जुनाने भगवंतांच्या विश्वरुपामध्ये एकाच ठिकाणी स्थित असलेली, परंतु अनंत ग्रहांमध्ये विभागलेली ब्रह्मांडाची विस्तृत रूपे पाहिली.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tatraika-stha\u1e41 jagat k\u1e5bitsna\u1e41 pravibhaktam anekadh\u0101 apa\u015bhyad deva-devasya \u015bhar\u012bre p\u0101\u1e47\u1e0davas tad\u0101");
            } else {
                sanskritText.setText("tatraika-stha\u1e41 jagat k\u1e5bitsna\u1e41 pravibhaktam anekadh\u0101\napa\u015bhyad deva-devasya \u015bhar\u012bre p\u0101\u1e47\u1e0davas tad\u0101");
            }
            englishText.setText("There Arjun could see the totality of the entire universe established in one place, in that body of the God of gods.");
        }

        // With no player yet, only a timer is started here, built from this fragment and the
        // values 2000 and 500. No audio is loaded at this point.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse13Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player gets the data source again and is prepared so its duration can be
        // shown. It starts by itself only if auto-play is on and the activity reports verse 13 as
        // current.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 13) {
                autoStartPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps without a connection still go through while audio is playing, so the user
                // can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, and the null check
                    // below flips it back if creation failed.
                    playing = !playing;

                    // The first tap builds a player straight from the URL. Later taps reload the
                    // data source into the existing one after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not the flag, decides between pause and start.
                    // Pausing also removes the queued progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Each tap installs a fresh listener in place of the previous one. On
                        // completion it advances the shared selected item counter and resets the
                        // player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VersePlayerFragment148.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment148.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment148.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, because it has no data source until
                // prepareMedia runs.
                if (mediaPlayer != null && !playerIdle) {

                    // Seek bar progress is a percentage of the track duration
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division by 100 happens first, so the remainder is dropped.
                            // For example, 185000 ms gives 1850 per percent, and progress 40 seeks
                            // to 74000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Cancelling is harmless if the timer never started or has already finished.
        cancelTimer();

        // A playing track is fully reset rather than paused, so coming back starts from the
        // beginning with the play icon. A paused player is left as it is.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }

    /**
     * Starts the already prepared player as if the button had been tapped. mediaPlayer and
     * playButton must already be set.
     */
    public static void autoStartPlayback() {
        // The flag is flipped, not set, so it ends up true only when it was false beforehand.
        playing = !playing;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when nonzero, and
     * only seconds are zero-padded: 3725000 gives 1, 2 and 5, printed as 1:2:05, while 65000
     * prints 1:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously, which blocks the
     * calling thread until the stream is ready. On any exception the stack trace is printed and
     * playerIdle keeps its previous value.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Acts only while playing, which is what ends the progress loop. For example, at 46250 ms of a
     * 185000 ms track the ratio is 0.25, so the bar is set to 25 and the next update is queued 150
     * ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network's capabilities are marked validated. No active
     * network gives null capabilities and so false, and any exception, such as one from a null
     * context, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
    boolean isAvailable = false;
    try {
        android.net.ConnectivityManager connectivityManager =
            (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = connectivityManager.getActiveNetwork();
        android.net.NetworkCapabilities networkCapabilities =
            connectivityManager.getNetworkCapabilities(network);
        isAvailable = networkCapabilities != null &&
                      networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
