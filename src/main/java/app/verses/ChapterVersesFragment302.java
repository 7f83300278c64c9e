/*
 * Shows one verse in Sanskrit with a translation picked by the saved language, themes the screen
 * from saved preferences, and streams audio of the verse through one static MediaPlayer that every
 * instance shares. The views the player touches are kept in static fields so the static playback
 * methods and the completion listener can update them without an instance. The play button creates
 * or re-prepares the player, toggles start and pause, and starts a progress loop on the shared
 * handler that refreshes the seek bar and the elapsed time. When a track ends, or the fragment
 * pauses while playing, onPlaybackComplete resets the player and marks it idle, and the next play
 * prepares it again from audioUrl.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.common.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment302 extends Fragment
{
    public View rootView;
    public int orientation;
    public ConstraintLayout fragmentLayout, playLayout;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak") public static TextView playLabelView, currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, so the next play must call prepareMedia to
     * set the source again; prepareMedia clears it on success.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Runs on the shared handler: updateProgress reposts this runnable while playing, and it then
     * refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = () ->
    {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeView.setText(formatTime(currentPosition));
    };
    /**
     * Tracks the play/pause icon state. The button and startPlayback flip it, and pausePlayback
     * and onPlaybackComplete clear it.
     */
    public static boolean audioPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so later uses either check it for
        // null or sit behind the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int langSelectedValue = preferences.getInt("Background", 1);
        boolean IsNightModeOn = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence over the saved background number; values 1 to 3 pick their
        // own drawable and player colour, and any other value falls to the fourth set.
        if (IsNightModeOn)
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (langSelectedValue == 1)
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (langSelectedValue == 2)
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (langSelectedValue == 3)
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs from 0 to 100, so its progress reads as a percentage of the track.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F43.mp3"
                + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // The same variable is reused for the language setting: 1 shows Devanagari with a Hindi
        // translation, 2 shows Devanagari with Marathi, and anything else shows romanized text
        // with English.
        langSelectedValue = preferences.getInt("SelectLanguage", 1);

        if (langSelectedValue != 1 && langSelectedValue != 2)
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("Play This Verse");
            // Landscape shows the verse on one line; portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritTextView.setText("evaṁ buddheḥ paraṁ buddhvā sanstabhyātmānam ātmanā jahi śhatruṁ mahā-bāho kāma-rūpaṁ durāsadam");
            else sanskritTextView.setText("evaṁ buddheḥ paraṁ buddhvā sanstabhyātmānam ātmanā\njahi śhatruṁ mahā-bāho kāma-rūpaṁ durāsadam");

            englishTextView.setText("Thus knowing the soul to be superior to the material intellect, O mighty armed Arjun, subdue the self (senses, mind, and intellect) by the self (strength of the soul), and kill this formidable enemy called lust.");
        }
        else
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritTextView.setText("एवं बुद्धे: परं बुद्ध्वा संस्तभ्यात्मानमात्मना | जहि शत्रुं महाबाहो कामरूपं दुरासदम् ||४३||");
            else sanskritTextView.setText("एवं बुद्धे: परं बुद्ध्वा संस्तभ्यात्मानमात्मना |\nजहि शत्रुं महाबाहो कामरूपं दुरासदम् ||४३||");

            if (langSelectedValue == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("इस श्लोक को सुनें");

                englishTextView.setText("इस प्रकार हम स्वयं , भौतिक इंद्रियां, मन और बुद्धि से श्रेष्ठ हैं यह जानकर , हे महाबाहु अर्जुन ! " +
                        "मनुष्य को सचेत रूप से आध्यात्मिक बुद्धि के माध्यम से मन को स्थिर करना चाहिए और इस प्रकार इस कामरुपी लालची शत्रु को आध्यात्मिक शक्ति द्वारा जीतना चाहिए।"); // हिंन्दी
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("हा श्लोक ऐका");

                englishTextView.setText("याप्रमाणे आपण स्वतः , भौतिक इंद्रिये , मन आणि बुद्धी यांच्यापेक्षा श्रेष्ठ आहोत असे जाणून , हे महाबाहो अर्जुन ! " +
                        "मनुष्याने विचारपूर्वक आध्यात्मिक बुद्धीद्वारे मनाला स्थिर केले पाहिजे आणि याप्रमाणे आध्यात्मिक शक्तीद्वारे या कामरूपी अतृप्त शत्रूवर विजय प्राप्त केला पाहिजे.");//marathi
            }
        }

        // With no player yet, a countdown of 2000 ms ticking every 500 ms is started; onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null)
        {
            countDownTimer = new ChapterThreeVerse43Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from earlier is prepared again and its duration shown. Playback starts on
        // its own when the auto-play preference is on and the activity's current page is 43.
        if (mediaPlayer != null)
        {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean IsAutoPlayOn = preferences.getBoolean("IsAutoPlay", true);
            if (IsAutoPlayOn && ChapterThreeActivity.currentPage == 43) startPlayback();
        }

        playButton.setOnClickListener(v -> {
            // Playback toggles when the network is validated, or when audio is already playing, so
            // pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
            {
                // The flag is flipped before the player is known to exist; if creation fails
                // below, it is flipped back so it stays in step with the icon.
                audioPlaying = !audioPlaying;

                // A first press builds the player from the URL, and MediaPlayer.create returns
                // null on failure. After a completed track, the idle player must be given its
                // source again.
                if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle) prepareMedia();

                if (mediaPlayer == null) {
                    audioPlaying = !audioPlaying;
                    return;
                }
                durationView.setText(formatTime(mediaPlayer.getDuration()));

                if (audioPlaying)
                {
                    if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                else
                {
                    if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing also removes the pending progress callback; starting begins the loop
                // with a first updateProgress call.
                if (mediaPlayer.isPlaying())
                {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                }
                else
                {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null)
                {
                    // On completion the selected-item counter in MainActivity is advanced before
                    // the player is reset.
                    mediaPlayer.setOnCompletionListener(mediaPlayer1 ->
                    {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer1);
                    });
                }
            }
            else
            {
                // Offline, the snackbar message follows the same language numbering as the verse
                // text.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) showMessage(ChapterVersesFragment302.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage == 2) showMessage(ChapterVersesFragment302.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(ChapterVersesFragment302.this, "Please Connect to Internet..");
            }
        });

        // Seek to the touched position, taking the bar's progress as a percentage of the track
        seekBar.setOnTouchListener((v, event) -> {
            // Touches are ignored while there is no player, or while it has been reset and not yet
            // prepared. Returning false lets the SeekBar handle the touch itself.
            if (mediaPlayer != null && !playerIdle)
            {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // Duration is divided by 100 first in integer math. For example, 180000 ms at
                    // 25 gives 1800 * 25 = 45000 ms, and any remainder below 100 ms is dropped.
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            return false;
        });

        return rootView;
    }

    /**
     * Starts an already prepared player and shows the pause icon; it needs mediaPlayer and
     * playButton to be set. It flips audioPlaying rather than setting it, so it relies on the flag
     * being false beforehand.
     */
    public static void startPlayback()
    {
        audioPlaying = !audioPlaying;
        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(mediaPlayer1 ->
            {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer1);
            });
        }
    }

    /**
     * Acts only on a forward move with a stopped player: the player is prepared again, rewound to
     * 0 and started. Any other call does nothing.
     */
    public static void resetAndPlay(boolean IsForward)
    {
        if (IsForward)
        {
            if (mediaPlayer != null)
            {
                if (!mediaPlayer.isPlaying())
                {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer()
    {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Pauses only when the player is actually playing, then restores the play icon and label; with
     * no player, or one already paused, nothing changes.
     */
    public static void pausePlayback()
    {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                audioPlaying = false;
                if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into h:m:ss, leaving out hours when they are zero and padding seconds to
     * two digits. For example, 125000 ms gives hours 0, minutes 2 and seconds 5, so the parts are
     * 2, ':' and 05.
     */
    public static String formatTime(long time)
    {
        int hours = (int) (time / (60 * 60 * 1000));
        int minutes = (int) (time % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int) (time % (60 * 1000) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.appendText(hours, ":") : "", minutes, ":",
                AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the source on the shared player and prepares it synchronously, then clears the idle
     * flag and rewinds the bar. Any exception is printed and swallowed, so playerIdle and the bar
     * stay as they were.
     */
    public static void prepareMedia()
    {
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to its idle state with reset, so prepareMedia is needed before it plays
     * again. It then stops the progress loop and restores the play icon, the label and a zeroed
     * time.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        audioPlaying = false;
        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            // The float cast keeps the ratio from truncating to 0. For example, 45000 / 180000 =
            // 0.25, shown as 25. The updater reposts every 150 ms only while the player is
            // playing, so the loop stops by itself after a pause.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the validated capability; a missing
     * capabilities object or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isAvailable = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) isAvailable = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Passes this instance's root view and the fragment layout id to AppUtils.showSnackbar with
     * the short duration.
     */
    public static void showMessage(ChapterVersesFragment302 view, String message)
    {
        AppUtils.showSnackbar(view.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Cancels the pending timer and resets playback that is still running
    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null)
        {
            // The player is reset rather than paused, so a later play goes through prepareMedia
            // first.
            if (mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
        }
    }
}
