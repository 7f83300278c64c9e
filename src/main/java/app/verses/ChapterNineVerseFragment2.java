/*
 * Shows one verse of chapter nine with its text and a streaming audio player, styled from shared
 * preferences. onCreateView picks the theme and the text from the stored language and the
 * orientation, wires the play button and seek bar, and then either starts a timer when no player
 * exists or prepares the existing one. The player, its views, the playing flag and the progress
 * handler are static, so the static helpers share them and they outlive any one fragment instance.
 * A click creates or re-prepares the player, flips the play flag and starts or pauses it;
 * progressUpdater refreshes the bar while audio plays, and onPlaybackComplete returns everything
 * to idle on completion or pause.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterNineVerseFragment2 extends Fragment {
    public TextView englishText, sanskritText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it needs a data source and
     * prepare again before it can play; prepareTrack clears it once prepare succeeds, and the seek
     * listener ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playLabelView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Held so that onPause can cancel the timer through cancelStartTimer.
     */
    public static CountDownTimer startTimer = null;
    public static String audioUrl;
    /**
     * Flipped by clicks and startPlayback and forced false by onPlaybackComplete; it decides
     * whether the button shows the pause or the play icon.
     */
    public static boolean isVersePlaying = false;
    public View rootView;
    public static SharedPreferences prefs;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later only while audio is
     * playing, so the chain ends by itself on pause or completion; removeCallbacks also cuts it
     * short.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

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
        // The label is only looked up outside landscape, and this method does not reassign it in
        // landscape, so later uses are guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = prefs.getInt("Background", 1);
        // Night mode wins over the background choice; background values 1 to 3 each pick their own
        // drawable and player colour, and any other value uses the fourth set.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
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
        // The bar runs from 0 to 100, so its progress is a percentage of the track, matching the
        // math in updateProgress and the seek listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the verse in Devanagari with a translation and label in that
        // language; any other value shows a transliteration and English. Landscape keeps both
        // half-lines on one line, while portrait breaks them with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("महात्मानस्तु मां पार्थ दैवीं प्रकृतिमाश्रिता: | भजन्त्यनन्यमनसो ज्ञात्वा भूतादिमव्ययम् ||१३||");
            } else {
                sanskritText.setText("महात्मानस्तु मां पार्थ दैवीं प्रकृतिमाश्रिता: |\nभजन्त्यनन्यमनसो ज्ञात्वा भूतादिमव्ययम् ||१३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                englishText.setText("हे पार्थ! अनासक्त महात्मज दिव्य प्रकृति की शरण में होते हैं। वे पूरी तरह से भक्ति में डूबे हुए रहते हैं, क्योंकि वे मुझे सृष्टि के आदिम कारण और अविनाशी, पुरुषोत्तम श्रीभगवान के रूप में जानते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishText.setText("हे पार्थ ! मोहित न झालेले महात्मेजन दैवी प्रकृतीच्या आश्रयाखाली असतात. ते भक्तीमध्ये पूर्णपणे युक्त झालेले असतात, कारण ते मला सृष्टीचे आदिकारण आणि अविनाशी, पुरुषोत्तम श्रीभगवान म्हणून जाणतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("mahātmānas tu māṁ pārtha daivīṁ prakṛitim āśhritāḥ bhajantyananya-manaso jñātvā bhūtādim avyayam");
            } else {
                sanskritText.setText("mahātmānas tu māṁ pārtha daivīṁ prakṛitim āśhritāḥ\n" +
                        "bhajantyananya-manaso jñātvā bhūtādim avyayam");
            }
            englishText.setText("But the great souls, who take shelter of My divine energy, O Parth, know Me, Lord Krishna, as the origin of all creation. They engage in My devotion with their minds fixed exclusively on Me.");
        }
        // With no player yet, a ChapterNineTimerTwo is started with 2000 and 500 ms arguments and
        // kept in startTimer.
        if (mediaPlayer == null) {
            startTimer = new ChapterNineTimerTwo(this, 2000L, 500L);
            startTimer.start();
        }
        // A player left by an earlier instance is prepared and its duration shown, and it plays at
        // once only if IsAutoPlay (default true) is set and ChapterNineActivity.currentPage is 13.
        if (mediaPlayer != null) {
            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 13)
                startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks need a validated network, except while audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    // MediaPlayer.create returns an already prepared player, or null if creation
                    // fails; an idle player from a reset is re-prepared instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareTrack();
                    // Creation failed, so the flag is flipped back to match the stopped state
                    // before leaving.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // The duration is set on each click because the player may just have been
                    // created or re-prepared.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    //Check whether to play or pause
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                //On playback complete, reset the player and show the play label again
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the verse text.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterNineVerseFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterNineVerseFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterNineVerseFragment2.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            //Calculating time
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so dragging still moves
                // the bar.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is reset here so the audio stops with the fragment; the object stays
        // non-null but idle until prepareTrack runs.
        cancelStartTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, non-null player and a false flag, since it toggles the flag rather than
     * setting it.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    public static void cancelStartTimer() {
        if (startTimer != null)
            startTimer.cancel();
    }

    public static void showMessage(ChapterNineVerseFragment2 verseFragment, String message) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Example: 3725000 ms gives 1 hour with 125000 left, then 2 minutes with 5000 left, then 5
     * seconds; the hours part is passed only when above zero, and seconds below 10 get a "0"
     * prefix.
     */
    public static String formatTime(long currentPosition) {
        //Converting mills to hours,minutes and seconds
        int hours = (int) (currentPosition / 3600000);
        currentPosition %= 3600000;
        int minutes = (int) currentPosition / 60000;
        currentPosition %= 60000;
        int seconds = (int) (currentPosition / 1000);
        //Formatting time
        return AppUtils.joinParts(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * After reset the player needs its data source again; prepare() is synchronous and returns
     * once the stream is ready. On any exception the trace is printed and playerIdle keeps its
     * previous value.
     */
    public static void prepareTrack() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The ratio is truncated by the cast: 46862 ms of a 187450 ms track is just under
            // 0.25, so the bar shows 24, not 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Only a network the system has validated counts as online; any exception is printed
            // and also counts as offline.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
