/*
 * Shows one verse in the script and translation picked by the SelectLanguage preference, and plays
 * its audio through a MediaPlayer kept in static fields that the static helpers and timers share.
 * onCreateView binds the views into those statics, applies the background theme and fills the
 * texts. If no player exists yet, it starts AutoPlayTimer38; otherwise it reloads the existing
 * player through prepareAudio and may auto-play. The play button and the seek bar drive the
 * player, while progressUpdater and updateProgress repost each other every 150 ms during playback.
 * onPlaybackComplete resets the player to idle and sets playerIdle, so the next play reloads the
 * source instead of creating a new player.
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

import app.common.util.text.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment242 extends Fragment {
    /**
     * Static, so it outlives this fragment instance. It is null until created, and after
     * onPlaybackComplete it stays non-null but idle, because it is reset rather than released.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until the next prepareAudio succeeds. The click handler
     * uses it to choose the reload path, and the seek listener uses it to skip seeking on an idle
     * player.
     */
    private static boolean playerIdle = false;
    /**
     * These static views hold the views of the latest onCreateView, which overwrites them each
     * time, so static methods and timers can update the on-screen controls.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public static SharedPreferences preferences;

    /**
     * All progress updates are posted through this one handler, so
     * removeCallbacks(progressUpdater) cancels whichever update is pending.
     */
    public static final Handler handler = new Handler();

    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop stops by
     * itself when playback pauses or ends; the time label is then refreshed from the current
     * position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * A UI toggle that is flipped rather than read from the player; the actual start or pause
     * decision uses mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;

    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * Kept so onPause can cancel the countdown before it fires.
     */
    public static CountDownTimer playTimer = null;
    public int orientation;

    public View rootView;

    /**
     * Static and takes the fragment explicitly, so the anonymous click listener can show messages
     * on this fragment's root view.
     */
    public static void showSnackbar(ChapterVersesFragment242 chapterVersesFragment, String s) {
        AppUtils.showSnackbarOn(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // While MainActivity is showing today's verse, its chapters list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background preference, default 1: values 1 to 3 pick their own drawable and player
        // colour, any other value falls to the fourth set, and night mode overrides all of them.
        int num = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (num == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (num == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (num == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        seekBar.setMax(100); // 100%

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F55.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse, each with its own translation and play label;
        // any other value shows the transliteration with the English text. Landscape puts each
        // verse on one line, while other orientations break it after the first half.
        int select = preferences.getInt("SelectLanguage", 1);

        String text;
        if (select == 1 || select == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                text = "भक्त्या मामभिजानाति यावान्यश्चास्मि तत्त्वत: | ततो मां तत्त्वतो ज्ञात्वा विशते तदनन्तरम् ||५५||";
                sanskritText.setText(text);
            } else {
                text = "भक्त्या मामभिजानाति यावान्यश्चास्मि तत्त्वत: |\nततो मां तत्त्वतो ज्ञात्वा विशते तदनन्तरम् ||५५||";
                sanskritText.setText(text);
            }

            if (select == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                text = "मनुष्य मुझे अपने पुरुषोत्तम भगवान के सच्चे रूप में भक्ति से ही जान सकता है। ऐसी भक्ति के माध्यम से, जब कोई व्यक्ति मेरी भावनाओं से पूरी तरह युक्त हो जाता है, तो वह भगवद् धाम में प्रवेश कर सकता है।";
                englishText.setText(text);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                text = "मनुष्य मला माझ्या पुरुषोत्तम भगवान या यथार्थ स्वरुपात केवळ भक्तीद्वारेच जाणू शकतो. अशा भक्तीद्वारे मनुष्य जेव्हा माझ्या भावनेने पूर्ण युक्त होतो तेव्हा तो भगवद् धामात प्रवेश करू शकतो.  ";
                englishText.setText(text);
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                text = "bhaktyā mām abhijānāti yāvān yaśh chāsmi tattvataḥ tato māṁ tattvato jñātvā viśhate tad-anantaram";
                sanskritText.setText(text);
            } else {
                text = "bhaktyā mām abhijānāti yāvān yaśh chāsmi tattvataḥ\ntato māṁ tattvato jñātvā viśhate tad-anantaram";
                sanskritText.setText(text);
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            text = "Only by loving devotion to me does one come to know who I am in truth. Then, having come to know me, my devotee enters into full consciousness of me.";
            englishText.setText(text);
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started and stored in
        // playTimer, so onPause can cancel it.
        if (mediaPlayer == null) {
            playTimer = new AutoPlayTimer38(this, 2000, 500);
            playTimer.start();
        }

        // An existing player, for example one reset by onPause on an earlier instance, is reloaded
        // before its duration is read. Auto-play happens only if IsAutoPlay is on and
        // ChapterEighteenActivity.globalVerse is 55.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 55) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean network = isNetworkAvailable(getContext());
                // Playback continues offline, so a playing clip can still be paused without a
                // network.
                if (network || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist; the branch below
                    // flips it back if creation fails, leaving the UI state unchanged.
                    isPlaying = !isPlaying;

                    // create returns a player that is already prepared. A reset one is
                    // reloaded through prepareAudio.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the flipped flag, while the start or pause call
                    // below follows the player's real state.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending update first stops the bar from moving after the
                        // pause.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Installed again on every click; on natural completion it advances
                        // MainActivity.selectedItem, then resets the player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message language follows SelectLanguage, with any value other
                    // than 1 or 2 giving English.
                    int select = preferences.getInt("SelectLanguage", 1);
                    String s;
                    if (select == 1) {
                        s = "कृपया इंटरनेट से कनेक्ट करें";
                        showSnackbar(ChapterVersesFragment242.this, s);
                    } else if (select == 2) {
                        s = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        showSnackbar(ChapterVersesFragment242.this, s);
                    } else {
                        s = "Please Connect to Internet..";
                        showSnackbar(ChapterVersesFragment242.this, s);
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs loaded data, so a null or reset player is skipped and the touch
                // passes through unchanged.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // This runs after the SeekBar handles the event, so this seeks to the progress
                            // after this touch. With a 187,450 ms clip, duration / 100 is 1874 (integer
                            // division), and 40 % seeks to 74,960 ms.
                            int seekToPosition = (seekBar.getProgress() * (duration / 100));
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Return false to allow other touch listeners to handle the event
            }
        });

        return rootView;
    }

    /**
     * Cancelling the timer keeps it from creating or starting audio after the fragment leaves. A
     * playing clip is reset through onPlaybackComplete, without advancing selectedItem, so the
     * shared player is idle when a new view loads.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Callers check that mediaPlayer is non-null and prepared first. Because the flag is flipped
     * rather than set, this expects isPlaying to be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelPlayTimer() {
        if (playTimer != null)
            playTimer.cancel();
    }

    /**
     * Hours appear only when non-zero, and seconds below 10 get a "0" prefix string; minutes are
     * not padded. For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5, and any
     * leftover milliseconds are dropped.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;

        String timeFormatted = "";

        if (hours > 0) {
            timeFormatted += AppUtils.intWithSuffix(hours, ":");
        }

        timeFormatted = AppUtils.concatParts(timeFormatted, minutes, ":", AppUtils.stringWithInt(seconds < 10 ? "0" : "", seconds));

        return timeFormatted;
    }

    /**
     * prepare() is synchronous and loads the source before returning. On failure, playerIdle keeps
     * its previous value, so the next click tries the reload again.
     */
    public static void prepareAudio() {
        try {
            // Prepare the media player and rewind the seek bar
            // setDataSource is valid only on an idle player, such as one cleared by
            // onPlaybackComplete. Otherwise it throws, and the exception is printed here.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset() returns the player to its idle state but keeps the object, which is why later plays
     * go through prepareAudio instead of MediaPlayer.create.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the player and the player controls

        mp.reset();
        playerIdle = true;
        // Cancelling the pending update keeps the bar at 0 instead of being overwritten by a late
        // progress post.
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Progress is a percentage computed in float and then truncated: 30,000 ms into a 120,000 ms
     * clip gives 25. Nothing is reposted once the player stops, which ends the update loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = (float) currentPosition / duration * 100;

            seekBar.setProgress((int) progress);

            handler.postDelayed(progressUpdater, 150); // Update progress every 150ms
        }
    }

    /**
     * Returns true only when the active network has the validated capability. With no active
     * network the capabilities are null, and any exception, such as one from a null context, is
     * printed; both cases give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                haveConnectedWifi = true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return haveConnectedWifi;
    }
}
