/*
 * Shows one verse, in Devanagari or in transliteration, with a translation chosen from saved
 * preferences, and plays its recitation audio from a URL. onCreateView applies the saved
 * background, fills the texts, and wires a play/pause button and a seek bar. Playback state lives
 * in static fields (the single MediaPlayer, the idle flag, the playing flag and the player views),
 * so static helpers and code elsewhere can drive the player without a fragment instance. A player
 * is created on the first tap and reset by onPlaybackComplete when audio ends or the fragment
 * pauses; after a reset it must go through prepareMedia before it can play again. While audio
 * plays, handler and progressUpdater poll the position every 150 ms.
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

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment279 extends Fragment {
    /**
     * Static so the click handler and static helpers read the same store; it is assigned in
     * onCreateView before any of them run.
     */
    public static SharedPreferences preferences;
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersFragmentLayout;
    public static String audioUrl;
    /**
     * Mirrors the icon on the button; the click handler flips it before acting, and every reset or
     * pause sets it back to false.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Created only when no player exists yet, with a 2000 ms span and 500 ms ticks; cancelTimer
     * stops it when the fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * One player shared by every instance of this fragment, so it outlives the view and is reused
     * when the fragment is shown again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false after prepareMedia succeeds; a
     * reset player has no data, so it is neither seeked nor started until it is prepared again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public static final Handler handler = new Handler();
    /**
     * updateProgress moves the seek bar and reposts this runnable while audio plays; the text then
     * shows the current position, so both views refresh together every 150 ms.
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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the screen was opened as today's verse, the activity's chapter list is hidden so it
        // does not show behind this view.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // The landscape layout has no prompt view, so playTextView is looked up only in portrait,
        // and later uses check the orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background 1 is the default; night mode overrides whatever background is saved, and any
        // value other than 1, 2 or 3 falls through to the fourth theme.
        int currentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes the bar's progress a percentage, which both updateProgress and
        // the seek handler rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse but differ in prompt and translation; any
        // other value shows the transliteration with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape fits the verse on one line, while portrait splits it into two at the
            // half-verse mark.
            this.sanskritVerseText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    "सम: शत्रौ च मित्रे च तथा मानापमानयो: | शीतोष्णसुखदु:खेषु सम: सङ्गविवर्जित: ||१८||" :
                    "सम: शत्रौ च मित्रे च तथा मानापमानयो: |\nशीतोष्णसुखदु:खेषु सम: सङ्गविवर्जित: ||१८||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                this.englishVerseText.setText("जो आदमी दुश्मन और दोस्त के स्थान पर समान है, जो मान और अपमान, ठंड और गर्मी, सुख और दुःख में समानता बनाए रखता है, वह मुझे बहुत प्रिय है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                this.englishVerseText.setText("जो मनुष्य शत्रू आणि मित्र यांच्या ठिकाणी समान असतो, जो मानापमान, शीत-उष्ण, सुख-दुःख यामध्ये समभाव राखतो, तो मला अत्यंत प्रिय आहे. ");
            }
        } else {
            this.sanskritVerseText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    "samaḥ śhatrau cha mitre cha tathā mānāpamānayoḥ śhītoṣhṇa-sukha-duḥkheṣhu samaḥ saṅga-vivarjitaḥ" :
                    "samaḥ śhatrau cha mitre cha tathā mānāpamānayoḥ\nśhītoṣhṇa-sukha-duḥkheṣhu samaḥ saṅga-vivarjitaḥ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            this.englishVerseText.setText("Those, who are alike to friend and foe, equipoised in honor and dishonor, cold and heat, joy and sorrow, and are free from all unfavorable association, such persons are very dear to Me. ");
        }
        // With no player yet, the timer is started so auto-play can be arranged once it runs; with
        // an existing player, it is prepared right away instead.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveAutoPlayTimer18(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, and only starts when the activity's current verse is the
            // one this fragment shows.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwelveActivity.currentVerse == 18)
                startPlayback();
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap without a validated network still goes through while audio is playing, so
                // the user can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon below shows the state the tap leads
                    // to.
                    playing = !playing;
                    // The first tap creates the player from the URL, and later taps prepare the
                    // existing static player again after a reset.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    // MediaPlayer.create returns null when it cannot load the URL; flipping the
                    // flag back keeps it in line with the play icon that is still shown.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending updater, while starting calls updateProgress,
                    // which begins the 150 ms polling loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selected item is advanced before the player
                        // is reset, so the shared index moves on once per finished recitation.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment279.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment279.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment279.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the player is idle after a reset there is nothing loaded to seek into, so
                // touches only move the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer math; for 245,000 ms and
                            // progress 40 that is 2,450 × 40 = 98,000 ms.
                            long playPositionInMillis = ((mediaPlayer.getDuration() / 100) * sb.getProgress());
                            mediaPlayer.seekTo((int) playPositionInMillis);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, which moves its thumb itself;
                // the posted seek then reads that new progress.
                return false;
            }
        });
        return rootView;
    }

    /**
     * The message is shown through AppUtils on the given fragment's root view, anchored to the
     * chapters layout, for a short duration.
     */
    public static void showSnackbar(ChapterVersesFragment279 chapterEighteenFragment, String message) {
        AppUtils.showMessage(chapterEighteenFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The auto-play timer is stopped, and any audio still playing is reset as if it had
        // finished, without advancing the selected item.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to exist and be prepared; it flips the flag, shows the pause icon,
     * starts audio and polling, then sets the same completion listener as the click handler.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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
     * This acts only when the flag is true and a player exists but is idle. It prepares and
     * rewinds to zero before starting.
     */
    public static void replayFromStart(boolean bool) {
        if (bool) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // Calling this more than once is harmless, since it only cancels an existing timer and
        // never clears the field.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * No callback needs removing here, because the updater only reposts itself while the player
     * reports playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For 3,725,000 ms the parts are hours 1, minutes 2 and seconds 5; seconds below 10 get a
     * leading "0", so the seconds part reads "05".
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String formattedTime;
        // Hours appear only when nonzero, so a clip under an hour shows just minutes and seconds.
        if (hours > 0) {
            formattedTime = AppUtils.joinParts(AppUtils.joinNumberText(hours, ":"), minutes, ":", AppUtils.joinTextNumber((seconds < 10 ? "0" : ""), seconds));
        } else {
            formattedTime = AppUtils.joinParts("", minutes, ":", AppUtils.joinTextNumber((seconds < 10 ? "0" : ""), seconds));
        }
        return formattedTime;
    }

    /**
     * The seek bar is cleared after preparing succeeds. Any exception is printed and ignored, so
     * callers carry on with the player in whatever state it was left.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, so the idle flag is raised for the click
        // handler and seek listener to check.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The text is written directly rather than through formatTime, matching its output for
        // zero minutes and seconds.
        currentTimeView.setText(0 + ":" + "00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float to avoid truncating to zero; 30,000 ms of 120,000
            // ms gives 0.25, so the bar is set to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            // The updater reschedules itself only while the player reports playing, so polling
            // stops on its own after a pause.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Any exception, including one from a null context, leaves the result false, and so does the
     * absence of an active network.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            @SuppressLint("ServiceCast") ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a validated connection counts as available
            if (nc != null)
                isNetworkAvailable = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
