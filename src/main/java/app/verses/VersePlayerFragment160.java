/*
 * Shows one verse with its original text and a translation, and plays a single streamed audio
 * recording of it with a play button, a seek bar and elapsed and total time labels. The language
 * setting picks which texts appear, and the screen orientation picks a one-line or two-line
 * layout. The player, views, handler and flags are static, so the static methods act on whatever
 * views the latest onCreateView bound. A first press creates the player; after the end of playback
 * or onPause, onPlaybackComplete resets it and sets playerIdle, and prepareMedia must reload the
 * source before the next start. While audio plays, updateProgress and progressUpdater repost each
 * other every 150 ms to move the bar and the time label.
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

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment160 extends Fragment {

    public View rootView;
    /**
     * Stays null until the first successful press creates it. onPlaybackComplete resets it but
     * keeps the reference, so playerIdle rather than null tells whether the source must be
     * reloaded.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only by a prepareMedia call that succeeds; while it is
     * true, seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Progress updates are posted here; pause and completion remove pending progressUpdater runs
     * from it.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * The play button and play() flip this flag instead of setting it, so it must match the real
     * state before either runs.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public int orientation;

    // Shows a short message on the chapters layout of the given fragment.
    public static void showMessage(VersePlayerFragment160 fragment, String message) {
        c.a.a.a.AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the chapters list only when today's verse is being shown.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imageIndex = preferences.getInt("Background", 1);

        // Night mode overrides the stored background index. Any index other than 1 to 3, such as 0
        // or 4, falls through to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (imageIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (imageIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (imageIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which updateProgress and the seek listener
        // both scale by 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with two different translations and play
        // labels; any other value, such as 3, shows the transliteration and English. Landscape
        // keeps each verse on one line, and portrait breaks it at the half-verse.
        int imageSelect = preferences.getInt("SelectLanguage", 1);
        String s;
        switch (imageSelect){
            case 1: case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    s = "एवं ज्ञात्वा कृतं कर्म पूर्वैरपि मुमुक्षुभि: | कुरु कर्मैव तस्मात्त्वं पूर्वै: पूर्वतरं कृतम् ||१५||";
                else s = "एवं ज्ञात्वा कृतं कर्म पूर्वैरपि मुमुक्षुभि: |\nकुरु कर्मैव तस्मात्त्वं पूर्वै: पूर्वतरं कृतम् ||१५||";
                sanskritText.setText(s);

                if (imageSelect == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playTextView.setText("इस श्लोक को सुनें");
                    s = "प्राचीन काल की सभी स्वतंत्र जीवोने मेरे दिव्य स्वभाव के अनुसार कर्म किया था, इसलिए तुम भी उनके पदचिन्हों पर चलकर अपने कर्म करो।";
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playTextView.setText("हा श्लोक ऐका");
                    s = "प्राचीन काळातील सर्व मुक्त जीवांनी माझ्या दिव्य स्वरूपाला जाणून त्याप्रमाणे कर्म केले, म्हणून तू सुद्धा त्यांच्या पदचिन्हांचे अनुसरण करून आपले कर्म केले पाहिजे.";
                } break;

            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");

                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    s = "evaṁ jñātvā kṛtaṁ karma pūrvair api mumukṣhubhiḥ kuru karmaiva tasmāttvaṁ pūrvaiḥ pūrvataraṁ kṛtam";
                else s = "evaṁ jñātvā kṛtaṁ karma pūrvair api mumukṣhubhiḥ\nkuru karmaiva tasmāttvaṁ pūrvaiḥ pūrvataraṁ kṛtam";
                sanskritText.setText(s);
                s = "Knowing this truth, even seekers of liberation in ancient times performed actions. Therefore, following the footsteps of those ancient sages, you too should perform your duty.";
        }
        englishText.setText(s);
        // The timer is built only when no player exists yet, with this fragment, 2000 and 500 as
        // arguments.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlayTimer15(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over from an earlier view is reloaded here and its duration is shown. It
        // starts on its own when IsAutoPlay is on (the default) and
        // ChapterFourActivity.currentPage is 15.
        if (mediaPlayer != null) {
        VersePlayerFragment160.prepareMedia();
            VersePlayerFragment160.totalDurationText.setText(VersePlayerFragment160.formatTime(VersePlayerFragment160.mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterFourActivity.currentPage == 15)
                VersePlayerFragment160.play();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // A press goes through when the network is validated, or when audio is already
                // playing, so that pausing still works offline.
                if (isNetworkAvailable(getContext()) || (VersePlayerFragment160.mediaPlayer != null && VersePlayerFragment160.mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (VersePlayerFragment160.mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creating or preparing fails.
                        VersePlayerFragment160.mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(VersePlayerFragment160.audioUrl));
                    }
                    else if (playerIdle) {
                        VersePlayerFragment160.prepareMedia();
                    }
                    if (VersePlayerFragment160.mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    VersePlayerFragment160.totalDurationText.setText(formatTime(VersePlayerFragment160.mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start is decided by the player's real state, not by the
                    // isPlaying flag.
                    if (VersePlayerFragment160.mediaPlayer.isPlaying()) {
                        VersePlayerFragment160.handler.removeCallbacks(VersePlayerFragment160.progressUpdater);
                        VersePlayerFragment160.mediaPlayer.pause();
                    }
                    else {
                        VersePlayerFragment160.mediaPlayer.start();
                        VersePlayerFragment160.updateProgress();
                    }
                    if (VersePlayerFragment160.mediaPlayer != null) {
                        // Reached by natural completion, this listener advances
                        // MainActivity.selectedItem before resetting the player. It is set again
                        // on every press.
                        VersePlayerFragment160.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                ++MainActivity.selectedItem;
                                VersePlayerFragment160.onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse texts.
                    int i = VersePlayerFragment160.preferences.getInt("SelectLanguage",1);
                    String s;
                    if (i == 1) s = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (i == 2)  s = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else s = "Please Connect to Internet..";

                    VersePlayerFragment160.showMessage(VersePlayerFragment160.this, s);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Seeking is skipped while the player is reset, because an idle player has no
                // usable duration.
                if (VersePlayerFragment160.mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        public void run() {
                            final int progress = ((SeekBar)view).getProgress();
                            // The duration is divided by 100 before being multiplied. For example,
                            // 61,250 ms at progress 40 gives 612 * 40 = 24,480 ms.
                            VersePlayerFragment160.mediaPlayer.seekTo(VersePlayerFragment160.mediaPlayer.getDuration() / 100 * progress);
                            VersePlayerFragment160.currentTimeText.setText(VersePlayerFragment160.formatTime(VersePlayerFragment160.mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still
                // moves.
                return false;
            }
        });
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Leaving while audio plays resets the player instead of pausing it, so coming back needs
        // a reload through prepareMedia.
        if (VersePlayerFragment160.mediaPlayer != null && VersePlayerFragment160.mediaPlayer.isPlaying()) {
            VersePlayerFragment160.onPlaybackComplete(VersePlayerFragment160.mediaPlayer);
        }
    }

    /**
     * Acts only when asked to, when a player exists and when it is not playing. It reloads the
     * source, goes back to 0 and starts again, which works after a reset because setDataSource
     * needs the idle state.
     */
    public static void replayFromStart(final boolean shouldReplay) {
        if (shouldReplay && VersePlayerFragment160.mediaPlayer != null && !VersePlayerFragment160.mediaPlayer.isPlaying()) {
            prepareMedia();
            VersePlayerFragment160.mediaPlayer.seekTo(0);
            play();
        }
    }

    public static void play() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // The player is started before the null check below, so callers must make sure it exists.
        mediaPlayer.start();
        VersePlayerFragment160.updateProgress();
        if (VersePlayerFragment160.mediaPlayer != null) {
            VersePlayerFragment160.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ++MainActivity.selectedItem;
                    VersePlayerFragment160.onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Together with updateProgress this forms a loop: each run reposts itself 150 ms later while
     * the player is playing. The loop ends on its own once playback stops, or when its callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            VersePlayerFragment160.updateProgress();
            VersePlayerFragment160.currentTimeText.setText(VersePlayerFragment160.formatTime(VersePlayerFragment160.mediaPlayer.getCurrentPosition()));
        }
    };
    public static void updateProgress() {
        if (VersePlayerFragment160.mediaPlayer.isPlaying() == true) {
            // Float division keeps the fraction, which integer division would floor to 0. For
            // example, 30,000 of 120,000 ms gives 0.25 * 100 = 25.
            VersePlayerFragment160.seekBar.setProgress((int)(VersePlayerFragment160.mediaPlayer.getCurrentPosition() / (float) VersePlayerFragment160.mediaPlayer.getDuration() * 100.0f));
            VersePlayerFragment160.handler.postDelayed(progressUpdater, 150L);
        }
    }

    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(final MediaPlayer mediaPlayer) {
        // reset puts the player back in the idle state, the only state in which prepareMedia's
        // setDataSource is allowed; playerIdle records this.
        mediaPlayer.reset();
        playerIdle = true;
        VersePlayerFragment160.handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Returns true only when the active network has the VALIDATED capability, meaning the system
     * confirmed internet access. No active network gives null capabilities and so false, and any
     * exception also gives false.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean hasCapability = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasCapability = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasCapability;
    }

    /**
     * Does nothing unless audio is playing. Pending progressUpdater runs are not removed here, but
     * the next one stops reposting because the player is no longer playing.
     */
    public static void pause() {
        if (VersePlayerFragment160.mediaPlayer != null && VersePlayerFragment160.mediaPlayer.isPlaying()) {
            VersePlayerFragment160.mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when they are above zero, minutes are not padded, and seconds always have
     * two digits. For example, 65,000 ms gives "1:05", and 3,725,000 ms gives hours 1, remainder
     * 125,000, minutes 2, seconds 5, which is "1:2:05".
     */
    public static String formatTime(final long millis) {
        int hours = (int)(millis / 3600000L);
        final long remainder = millis % 3600000L;
        final int minutes = (int)remainder / 60000;
        final int seconds = (int)(remainder % 60000L / 1000L);
        String s = (hours > 0) ? (hours + ":") : "";
        final String prefix = s + minutes + ":";
        if (seconds < 10) {
            s = "0";
        } else {
            s = "";
        }
        s = prefix + s + seconds;
        return s;
    }


    /**
     * Resets the bar after reloading the source. Any failure while setting or preparing is only
     * printed, and the player is left as it is.
     */
    public static void prepareMedia() {
        try {
            // prepare is synchronous, so the calling thread waits while the stream is opened. If
            // it fails, playerIdle stays true, seeks remain ignored and the next press tries
            // again.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelTimer() {
        // The timer is null when a player already existed at view creation, since none was started
        // then.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
