/*
 * Shows one verse with its translation, picked by a stored language setting and by screen
 * orientation, and streams that verse's audio through a player whose state is held in static
 * fields. onCreateView builds the view, applies the saved theme, fills the texts, and then either
 * starts a load timer (no player yet) or prepares the existing player and may autoplay. The
 * button, seek bar, completion listener and onPause all drive the same static MediaPlayer. While
 * audio plays, updateSeekBar and progressUpdater repost each other every 150 ms. resetPlayer stops
 * that loop and marks the player idle, so the next play must go through prepareMediaPlayer.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment87 extends Fragment {

    /**
     * Static so the static helpers can reach them; each onCreateView reassigns them, so they point
     * at the views of the newest instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public TextView sanskritView, englishView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * run and updateSeekBar form a loop: updateSeekBar posts this runnable again after 150 ms
     * while the player is playing, and removeCallbacks in pause or reset breaks it.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player; the click path then calls prepareMediaPlayer
     * before starting, and seek touches are ignored until preparation succeeds.
     */
    private static boolean playerIdle = false;
    /**
     * Flipped on each play or pause tap and used to pick the button icon and label visibility; the
     * actual pause or start decision uses mediaPlayer.isPlaying().
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so the static field keeps any earlier value or
        // stays null; later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1, and any value other than 1, 2 or 3 falls through to the fourth
        // drawable and colour pair.
        int mChosenBackground = preferences.getInt("Background", 1);
        boolean mTheme = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background entirely.
        if(mTheme) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (mChosenBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (mChosenBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (mChosenBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which both updateSeekBar and the seek
        // calculation rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share one verse text but get their own label and translation; any
        // other value gets the transliterated text and English. Landscape variants put the verse
        // on a single line instead of two.
        int language = preferences.getInt("SelectLanguage",1);
        if (language == 1 ||  language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("ममैवांशो जीवलोके जीवभूत: सनातन: | मन:षष्ठानीन्द्रियाणि प्रकृतिस्थानि कर्षति ||७||");
            } else {
                sanskritView.setText("ममैवांशो जीवलोके जीवभूत: सनातन: |\nमन:षष्ठानीन्द्रियाणि प्रकृतिस्थानि कर्षति ||७||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                englishView.setText("इस भौतिक संसार में सन्निहित आत्माएँ मेरे अनन्त अंश हैं। लेकिन भौतिक प्रकृति से बंधे हुए, वे मन सहित छह इंद्रियों से संघर्ष कर रहे हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishView.setText("बद्ध जगातील जीव हे माझे सनातन अंश आहेत. बद्ध जीवनामुळे ते मनासहित सहा इंद्रियांशी कठीण संघर्ष करीत आहेत.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("mamaivānśho jīva-loke jīva-bhūtaḥ sanātanaḥ manaḥ-ṣhaṣhṭhānīndriyāṇi prakṛiti-sthāni karṣhati");
            } else {
                sanskritView.setText("mamaivānśho jīva-loke jīva-bhūtaḥ sanātanaḥ\nmanaḥ-ṣhaṣhṭhānīndriyāṇi prakṛiti-sthāni karṣhati");
            }
            englishView.setText("The embodied souls in this material world are My eternal fragmental parts. But bound by material nature, they are struggling with the six senses including the mind.");
        }
        // The timer is started only when no player exists yet; it is kept in countDownTimer so
        // onPause can cancel it.
        if(mediaPlayer == null) {
            countDownTimer = new VerseLoadTimer87(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here, and any exception is
        // caught inside prepareMediaPlayer. Autoplay defaults to on but only fires when
        // ChapterFifteenActivity.currentVerse is 7.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay)
                if(ChapterFifteenActivity.currentVerse == 7)
                    startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap proceeds on a validated network, or without one when audio is already
                // playing, so pausing still works offline.
                if (isConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggled before the player exists; if MediaPlayer.create returns null the
                    // flag is flipped back and the method returns, leaving the icon unchanged.
                    isVersePlaying = !isVersePlaying;
                    // The first tap creates and prepares the player from the URL; after a reset
                    // the idle player is given its source again instead.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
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
                    // Pausing removes the pending progress update so the loop stops; starting
                    // calls updateSeekBar to begin it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // When the track ends, MainActivity.selectedItem is incremented and the
                        // player is reset, so the next tap takes the prepareMediaPlayer path.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Without a connection, only a message in the selected language is shown.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1)
                        showMessage(VersePlayerFragment87.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showMessage(VersePlayerFragment87.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment87.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps percent to milliseconds: duration 180000 and progress 25 give
                            // 1800 × 25 = 45000 ms. Integer division drops the remainder first, so
                            // with duration 1999 each percent is 19 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Passes the fragment's root view, the layout id, the text and the short Snackbar length to
     * AppUtils.showInView.
     */
    public static void showMessage(VersePlayerFragment87 versePlayer, String msg) {
        AppUtils.showInView(versePlayer.rootView, R.id.chaptersFragmentLayout,msg,Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is fully reset when the fragment pauses, while a paused one is left as
        // it is; in both cases the load timer is cancelled.
        cancelTimer();
        if(mediaPlayer != null)
            if(mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
    }

    /**
     * Toggles rather than sets the flag, so it ends true only if it was false before; mediaPlayer
     * and playButton must already exist, and the player must be prepared.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;

        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        if(mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
    }


    public static void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 3723000 ms: hours 1, minutes 2, seconds 3, giving the parts "1:", 2, ":" and "03". Hours
     * appear only when above zero; minutes are never zero-padded, while seconds below 10 get a "0"
     * prefix.
     */
    public static String formatTime(long mp) {
        int hours = (int) (mp / (1000 * 60 * 60));
        int minutes = (int) (mp % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((mp % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "" ,minutes, ":" , AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous, so it blocks the calling thread while the stream loads. playerIdle
     * is cleared only on success; on any exception the stack trace is printed and the flag stays
     * as it was.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Reschedules only while playing, so the loop ends by itself once playback stops. The
        // float cast matters: a position of 45000 of 180000 gives 0.25 × 100 = 25, whereas integer
        // division would give 0.
        if (mediaPlayer.isPlaying()) {
            // Seek bar progress is the played share of the track in percent.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isConnected(Context context) {
        // True only when the active network reports the validated capability; null capabilities or
        // any exception leave it false.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network nw = cm.getActiveNetwork();
            NetworkCapabilities nwc = cm.getNetworkCapabilities(nw);
            if(nwc != null)
                connected = nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
