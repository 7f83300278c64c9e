/*
 * Shows a single verse with its translation and streams the verse's recitation through one static
 * MediaPlayer with a play/pause button, a seek bar and elapsed and total time labels. onCreateView
 * binds the views, themes the layout from saved preferences, fills the text by language and
 * orientation, and then either starts an auto-play timer or, if a player already exists, prepares
 * it and may start it. Players, views and flags are static, so every instance and the static
 * helpers share them, and these helpers expect onCreateView to have bound the views first.
 * Progress is polled on a Handler every 150 ms while audio plays.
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

import app.support.util.common.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment18 extends Fragment {

    /**
     * Static, so each onCreateView overwrites them; the static helpers below read whichever views
     * were bound last.
     */
    public static Button playButton;
    public static SeekBar seekBar;
    public static TextView playTextView, totalDurationText, currentTimeText;

    /**
     * Drives only the play/pause icon and the prompt's visibility; whether audio actually runs is
     * read from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public ConstraintLayout contentLayout;

    public static final Handler handler = new Handler();

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() and cleared by a successful prepareMedia; while true, the
     * player has no data source, so seeking is skipped and a click prepares it again.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText;
    public TextView englishText;
  /**
   * Created only when no player exists yet; cancelTimer stops it when the fragment pauses.
   */
  public static CountDownTimer countDownTimer = null;

    public static SharedPreferences sharedPreferences;


    public int orientation;
    public View ROOT;

    /**
     * Read by both MediaPlayer.create and prepareMedia, so it must be assigned before either runs.
     */
    public static String audioUrl;

    /**
     * Anchors the snackbar on the given fragment's inflated root view.
     */
    public static void showMessage(VersePlayerFragment18 verse_18, String Message) {
        AppUtils.showSnackbar(verse_18.ROOT, R.id.chaptersFragmentLayout, Message, BaseTransientBottomBar.LENGTH_SHORT);
    }

    /**
     * Flips the playing flag rather than setting it, shows the pause icon, starts audio and begins
     * the progress loop; the completion listener then advances MainActivity.selectedItem and
     * returns the player to idle.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer media) {
                    MainActivity.selectedItem++;
                    resetPlayer(media);
                }
            });
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ROOT = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = ROOT.findViewById(R.id.sanskritVerseText);
        englishText = ROOT.findViewById(R.id.englishVerseText);

        // The prompt view is bound only in portrait, so it stays null in landscape; later code
        // guards it by orientation or a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = ROOT.findViewById(R.id.playTextView);

        currentTimeText = ROOT.findViewById(R.id.currentTime);
        totalDurationText = ROOT.findViewById(R.id.totalDuration);
        seekBar = ROOT.findViewById(R.id.playSeekBar);
        playButton = ROOT.findViewById(R.id.playVerseButton);
        playVerseLayout = ROOT.findViewById(R.id.playVerseLayout);

        playVerseLayout = ROOT.findViewById(R.id.playVerseLayout);
        contentLayout = ROOT.findViewById(R.id.chaptersFragmentLayout);

        // Background defaults to 1, IsNightMode to false and SelectLanguage to 1 when nothing is
        // saved.
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int SelectChange = sharedPreferences.getInt("Background", 1);
        boolean booleanValue = sharedPreferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // colour, and any other value falls back to the fourth set.
        if (booleanValue) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (SelectChange == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (SelectChange == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (SelectChange == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Seek bar progress is kept as a percentage of the track
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSeven%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int verseLanguage = sharedPreferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value shows the transliteration and English. Landscape keeps the verse on one
        // line, while portrait splits it in two with a newline.
        if (verseLanguage == 1 || verseLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("मत्त: परतरं नान्यत्किञ्चिदस्ति धनञ्जय | मयि सर्वमिदं प्रोतं सूत्रे मणिगणा इव ||७||");
            else
                sanskritText.setText("मत्त: परतरं नान्यत्किञ्चिदस्ति धनञ्जय |\nमयि सर्वमिदं प्रोतं सूत्रे मणिगणा इव ||७||");

            if (verseLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे धनंजय! कोई दूसरा सिद्धांत नहीं है जो मुझसे श्रेष्ठ हो। जैसे कि मोतियों को एक धागे में पिरोया जाता है उसी तरह सब कुछ मुझमें ही बसता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे धनंजया ! माझ्यापेक्षा श्रेष्ठ असे दुसरे कोणतेच तत्व नाही. दोऱ्यात ओवलेल्या मण्यांप्रमाणे सर्व काही माझ्यामध्ये आश्रित आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("mattaḥ parataraṁ nānyat kiñchid asti dhanañjaya mayi sarvam idaṁ protaṁ sūtre maṇi-gaṇā iva");
            else
                sanskritText.setText("mattaḥ parataraṁ nānyat kiñchid asti dhanañjaya\nmayi sarvam idaṁ protaṁ sūtre maṇi-gaṇā iva");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("There is nothing higher than myself, O Arjun. Everything rests in me, as beads strung on a thread.");
        }

        // CountDownTimer takes 2000 ms in total with a tick every 500 ms; the fragment is passed
        // so the timer can act on it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse7AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left over from an earlier instance is prepared again and shows its duration; it
        // starts on its own only if IsAutoPlay (default true) is set and
        // ChapterSevenActivity.currentPage is 7.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = sharedPreferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterSevenActivity.currentPage == 7) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInternet = isNetworkAvailable(getContext());
                // Pausing stays possible offline, because a playing player passes this test even
                // without a validated network.
                if (isInternet || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // A new player is created from the URL; a player that was reset gets its data
                    // source set and prepared again instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // MediaPlayer.create returns null when it cannot prepare the stream, so the
                    // toggle is undone and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);

                    }
                    // Pause or start follows the player's real state, not the flag; pausing also
                    // drops the pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer media) {
                                MainActivity.selectedItem++;
                                resetPlayer(media);
                            }
                        });
                    }
                } else {
                    // Offline and not playing, the message follows the saved language, with 1 and
                    // 2 getting their own text and any other value getting English.
                    int verseLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    if (verseLanguage == 1)
                        showMessage(VersePlayerFragment18.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (verseLanguage == 2)
                        showMessage(VersePlayerFragment18.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment18.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player, so nothing happens while it is idle after a
                // reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 200000 ms track at progress 30 gives (200000 / 100) * 30
                            // = 60000 ms.
                            int newPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch for the SeekBar itself, which moves the thumb
                // and updates progress.
                return false;
            }
        });
        return ROOT;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        // A playing track is reset rather than paused, so coming back needs a fresh prepare on the
        // next click.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example: 125000 ms gives hours 0, minutes 2 and seconds 5, so the hour part is empty and the
     * seconds get a "0" prefix; hours appear only from 3600000 ms on.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainder = milliseconds % (1000 * 60 * 60);
        int minutes = (int) remainder / (1000 * 60);
        int seconds = (int) (remainder % (1000 * 60) / 1000);
        return AppUtils.appendNumberAndText(hours > 0 ? AppUtils.appendToNumber(hours, ":") : "", minutes, ":", AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        try {
            // setDataSource is valid only on an idle player, and prepare() blocks until the stream
            // is ready; on any exception the stack trace is printed and playerIdle keeps its old
            // value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer media) {
        media.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 50000 ms of 200000 ms sets progress 25. The next update is scheduled only
     * while audio plays, so the loop ends by itself on pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Each run schedules the next one through updateProgress and then refreshes the elapsed time
     * label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Counts the network as available only if the active network has the validated capability; no
     * active network or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean check = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities object = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (object != null && object.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                check = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return check;
    }
}
