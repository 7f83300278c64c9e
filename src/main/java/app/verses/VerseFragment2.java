/*
 * Shows one verse in Devanagari or transliteration with a Hindi, Marathi or English translation,
 * colours the screen from saved preferences, and plays the verse audio through one MediaPlayer
 * kept in static fields. State is static so countdowns and listeners can call startPlayback,
 * onPlaybackComplete and scheduleProgressUpdate without an instance. progressUpdater and
 * scheduleProgressUpdate re-post each other every 150 ms while audio plays. When a track completes
 * the player is reset and flagged idle, so the next play must go through prepareAudio before
 * start. Pausing the fragment cancels the countdown and resets a playing track.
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

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment2 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public int orientation;
    /**
     * These views are static so the static playback methods can update them; they refer to the
     * views of the instance whose onCreateView ran last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView, currentTimeView;
    /**
     * Kept static so countdown classes can read IsAutoPlay without a fragment instance.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Runs progressUpdater; removing its callbacks is how the update loop is stopped on pause and
     * completion.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Null until first created from audioUrl; completion resets it instead of releasing it, so
     * afterwards it stays non-null but idle.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset; the click handler then calls prepareAudio, and
     * seek-bar touches are ignored until prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * scheduleProgressUpdate runs first and re-posts this runnable only while playing, so the loop
     * ends by itself once playback stops; the elapsed time is then shown.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(VerseFragment2.formatTime(currentPosition));
        }
    };
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; later uses are guarded by the
        // orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background; Background 1, 2 and 3 each pick a drawable
        // and player colour, and any other value falls to the fourth.
        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (selectedBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        
        // The bar works in percent of the track, from 0 to 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F21.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and
        // translation; any other value uses the transliteration and English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape puts both halves of the verse on one line; portrait splits them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("सुखमात्यन्तिकं यत्तद्बुद्धिग्राह्यमतीन्द्रियम् | " +
                        "वेत्ति यत्र न चैवायं स्थितश्चलति तत्त्वत: ||२१||");
            else
                sanskritVerseText.setText("सुखमात्यन्तिकं यत्तद्बुद्धिग्राह्यमतीन्द्रियम् |"+
                        "\nवेत्ति यत्र न चैवायं स्थितश्चलति तत्त्वत: ||२१||");
            if (selectedLanguage == 1) { //Hindi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("उस आनंदमय अवस्था में मनुष्य दिव्य इंद्रियों द्वारा " +
                        "प्राप्त अनंत दिव्य आनंद में स्थित होता है।");
            } else { //Marathi
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("त्या आनंदमय अवस्थेत दिव्य इंद्रियांद्वारे साक्षात्कार" +
                        " झालेल्या अमर्याद दिव्य सुखामध्ये मनुष्य स्थित होतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("sukham ātyantikaṁ yat tad buddhi-grāhyam atīndriyam " +
                        "vetti yatra na chaivāyaṁ sthitaśh chalati tattvataḥ");
            else
                sanskritVerseText.setText("sukham ātyantikaṁ yat tad buddhi-grāhyam atīndriyam\n" +
                        "vetti yatra na chaivāyaṁ sthitaśh chalati tattvataḥ");
            englishVerseText.setText("In that joyous state of Yog, called samādhi, one " +
                    "experiences supreme boundless divine bliss, and thus situated, one never " +
                    "deviates from the Eternal Truth.");
        }
        // With no player, a 2000 ms countdown with 500 ms interval is started and kept in
        // autoPlayTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSixFourthFragmentTimer(this, 2000, 500);
            autoPlayTimer.start();
        }
        // An existing player is re-prepared and its length shown; auto-start then needs IsAutoPlay
        // (default true) and the activity's current verse to be 21.
        if(mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay)
                if (ChapterSixActivity.currentVerse == 21)
                    startPlayback();
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds when online, or when a track is already playing so it can still be
                // paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped first and flipped back below if no player could be
                    // created, leaving the button state unchanged on failure.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        Uri audioUri = Uri.parse(audioUrl);
                        mediaPlayer = MediaPlayer.create(getContext(), audioUri);
                    } else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows isPlaying, while the start or pause below follows the
                    // player's own isPlaying.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending update so the bar freezes; starting calls
                    // scheduleProgressUpdate to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        scheduleProgressUpdate();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click, replacing the previous one; on
                        // completion it advances MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    String message;
                    // The offline notice uses the same language codes as the verse text, with
                    // English for any other value.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (selectedLanguage == 2)
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        message = "Please Connect to Internet..";
                    showMessage(VerseFragment2.this, message);
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while idle, since a reset player has no track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        public void run() {
                            // The division runs first: a 180000 ms track gives 1800 ms per step, so
                            // progress 40 seeks to 72000 ms. Returning false lets the SeekBar
                            // handle the touch after this, so the progress read here is the value
                            // after this event.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // A pending countdown is cancelled, and a playing track is reset rather than paused, so
        // returning to the verse starts from the beginning.
        cancelAutoPlay();
        if(mediaPlayer != null)
            if(mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }
    /**
     * Shows a short snackbar through AppUtils on the given fragment's root view.
     */
    public static void showMessage(VerseFragment2 activity, String msg) {
        AppUtils.showSnackbar(activity.rootView,R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }
    /**
     * Holds the countdown started by the most recent onCreateView, if any.
     */
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Mirrors the button icon: toggled by clicks and startPlayback, cleared on completion.
     */
    public static boolean isPlaying = false;
    /**
     * Auto-play entry: isPlaying is toggled rather than set, so it becomes true only when playback
     * was stopped. mediaPlayer must already exist and be prepared, since start is called before
     * the null check; the same completion listener as the button is then installed.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        scheduleProgressUpdate();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
    /**
     * Safe to call before any countdown has been created, because of the null check.
     */
    public static void cancelAutoPlay() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }
    /**
     * Splits milliseconds into whole hours, minutes and seconds; the hours part is added only when
     * nonzero and seconds under 10 get a leading 0. For 3725000 ms: hours 1, minutes 2, seconds
     * 05; for 65000 ms: no hours part, minutes 1, seconds 05.
     */
    public static String formatTime(long milis) {
        int hours = (int) (milis / (1000 * 60 * 60));
        int minutes = (int) ((milis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.join((hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : ""),
                minutes, ":",
                AppUtils.concatWithNumber((seconds < 10 ? "0" : ""), seconds));
    }
    /**
     * Re-initialises a reset player: sets the static URL as data source and prepares
     * synchronously, blocking until ready. playerIdle is cleared and the bar rewound only on
     * success; any exception is printed and leaves the idle flag as it was.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Position becomes a percent: 45000 of 180000 ms gives 0.25, so the bar is set to 25. The
     * float cast keeps the division from truncating to 0. Re-posting only while playing ends the
     * loop after pause or completion.
     */
    public static void scheduleProgressUpdate() {
        if (mediaPlayer.isPlaying()) {
            float playerProgressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            float currentMediaPlayerLocationPercentage = playerProgressPercentage * 100;
            playSeekBar.setProgress((int) currentMediaPlayerLocationPercentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Gives true only when the active network has capabilities and is validated; no active network
     * or any exception, such as a missing service, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            isNetwork = actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetwork;
    }
}
