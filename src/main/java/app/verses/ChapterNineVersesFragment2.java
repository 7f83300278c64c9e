/*
 * Shows one verse with its translation and streams its audio through a single MediaPlayer kept in
 * static fields, along with the seek bar, time labels and play button it drives. onCreateView
 * picks the background and texts from saved preferences. It then either starts an auto-play timer
 * when no player exists yet, or prepares the existing player and may play it at once. Button taps
 * create or re-prepare the player and toggle play and pause, while progressUpdater reposts itself
 * through the shared handler to move the seek bar. Finishing a clip or pausing the fragment resets
 * the player and marks it idle, so prepareMedia must run before it plays again.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.helpers.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterNineVersesFragment2 extends Fragment {

    /**
     * The playback views are static so the static playback methods below can update them without a
     * fragment instance; each onCreateView points them at the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public TextView sanskritVerseText, englishVerseText;

    public static SharedPreferences preferences;

    public ConstraintLayout chapterLayout, playVerseLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, and false again once prepareMedia succeeds;
     * while true, the click handler re-prepares before playing and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    public View rootView;

    /**
     * Runs progressUpdater; because it is static, removeCallbacks in the pause and completion
     * paths stops a loop started from any instance.
     */
    public static final Handler handler = new Handler();

    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again after 150 ms while audio is playing, so the
            // two form a refresh loop that ends on its own once playback stops.
            ChapterNineVersesFragment2.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(ChapterNineVersesFragment2.formatTime(currentPosition));
        }
    };

    /**
     * Follows what the play button shows: taps and startPlayback flip it, and pausePlayback and
     * onPlaybackComplete force it to false.
     */
    public static boolean isPlaying = false;


    public int orientation;


    /**
     * Created only when no player exists yet; onPause cancels it through cancelAutoPlayTimer.
     */
    public static CountDownTimer autoPlayTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        rootView = view;

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);
        englishVerseText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait, and every later use is guarded by the same
        // orientation test or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        playTextView = view.findViewById(R.id.playTextView);

        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        chapterLayout = view.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the chosen background; Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls through to the back_4 set.
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        int pos = preferences.getInt("Background", 1);

        if (nightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (pos == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (pos == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (pos == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, which both updateProgress and the seek handler assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage values 1 and 2 share the same verse text and differ only in the label and
        // translation; any other value gets the romanized verse and the English text. Landscape
        // puts the verse on one line, while portrait splits it with a newline.
        int lang = preferences.getInt("SelectLanguage", 1);

        if (lang == 1 || lang == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("येऽप्यन्यदेवता भक्ता यजन्ते श्रद्धयान्विता: | तेऽपि मामेव कौन्तेय यजन्त्यविधिपूर्वकम् ||२३||");
            else
                sanskritVerseText.setText("येऽप्यन्यदेवता भक्ता यजन्ते श्रद्धयान्विता: |" + '\n' + "तेऽपि मामेव कौन्तेय यजन्त्यविधिपूर्वकम् ||२३||");

            if (lang == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे कौन्तेय! जो लोग अन्य देवताओं की पूजा करते हैं और विश्वास के साथ उनकी पूजा करते हैं वे वास्तव में मेरी पूजा करते हैं, लेकिन उनकी पूजा गलत तरीके से की जाती है।");


            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे कौंतेया ! जे लोक इतर देवतांचे भक्त आहेत आणि जे त्यांचे श्रद्धेने पूजन करतात ते वस्तुतः माझेच पूजन करतात, परंतु त्यांची ती आराधना चुकीच्या मार्गाने केलेली असते. ");

            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("ye ’pyanya-devatā-bhaktā yajante śhraddhayānvitāḥ te ’pi mām eva kaunteya yajantyavidhi-pūrvakam");
            else
                sanskritVerseText.setText("ye ’pyanya-devatā-bhaktā yajante śhraddhayānvitāḥ" + '\n' + "te ’pi mām eva kaunteya yajantyavidhi-pūrvakam");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("O son of Kunti, even those devotees who faithfully worship other gods also worship Me. But they do so by the wrong method.");

        }

        // Exactly one of the next two blocks runs. With no player yet, the timer waits 2000 ms,
        // ticking every 500 ms; with an existing player, the player is prepared again here and its
        // duration is shown.
        if (mediaPlayer == null) {

            autoPlayTimer = new AutoPlayTimerNine23(ChapterNineVersesFragment2.this, 2000, 500);
            autoPlayTimer.start();

        }

        if (mediaPlayer != null) {

            ChapterNineVersesFragment2.prepareMedia();
            totalDurationView.setText(ChapterNineVersesFragment2.formatTime(mediaPlayer.getDuration()));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Auto-play fires only when the activity reports page 23 as current, so this fragment
            // stays silent when it is built for another page.
            if (autoPlay && ChapterNineActivity.currentPage == 23)
                ChapterNineVersesFragment2.startPlayback();

        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Checked before any state changes, so a tap while offline with nothing playing
                // leaves the icon and the player as they were.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The message language follows SelectLanguage: values 1 and 2 each get their
                    // own text, and any other value gets the English one.
                    showMessage(ChapterNineVersesFragment2.this, preferences.getInt("SelectLanguage", 1) == 1 ? "कृपया इंटरनेट से कनेक्ट करें" : preferences.getInt("SelectLanguage", 1) == 2 ? "कृपया इंटरनेटशी कनेक्ट व्हा" : "Please Connect to Internet..");
                    return;
                }

                // isPlaying is flipped first and decides the icon, while the actual pause or start
                // below is chosen from mediaPlayer.isPlaying().
                isPlaying = !isPlaying;

                // A first tap builds the player from audioUrl; after a reset (playerIdle), the
                // same player gets its source and is prepared again.
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle)
                    ChapterNineVersesFragment2.prepareMedia();

                // MediaPlayer.create returns null on failure, so the toggle is undone and nothing
                // else changes.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(ChapterNineVersesFragment2.formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {

                    if(playTextView != null)
                    playTextView.setVisibility(View.INVISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_pause);

                } else {

                    if(playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing also removes the pending progressUpdater so the seek bar stops; starting
                // calls updateProgress, which begins the 150 ms loop.
                if (mediaPlayer.isPlaying()) {

                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();

                } else {

                    mediaPlayer.start();
                    ChapterNineVersesFragment2.updateProgress();
                }

                // The listener is set again on every tap; on completion it advances
                // MainActivity.selectedItem before resetting the player.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            ChapterNineVersesFragment2.onPlaybackComplete(mediaPlayer);
                        }
                    });
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touches are ignored when there is no player, or while it is reset and idle,
                // since there is no prepared clip to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            final int duration = mediaPlayer.getDuration();
                            final SeekBar seekBar = (SeekBar) view;
                            // For a 120000 ms clip at progress 25, duration / 100 is 1200, so the
                            // seek goes to 30000 ms. The division is integer, so a 12345 ms clip
                            // at 50 seeks to 123 * 50 = 6150 ms.
                            final int seekTo = duration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(ChapterNineVersesFragment2.formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }

                // Returning false lets the SeekBar handle the touch as well, so its thumb still
                // moves. The seek above is posted, so the progress it reads is from after this
                // event.
                return false;

            }
        });

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a pending auto-play. If audio is playing, it also resets the
        // player through onPlaybackComplete without advancing selectedItem, so the next play needs
        // prepareMedia.
        ChapterNineVersesFragment2.cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            ChapterNineVersesFragment2.onPlaybackComplete(mediaPlayer);
    }

    /**
     * Needs a non-null mediaPlayer, since start() is called before the null check below; isPlaying
     * is toggled here, as in the click handler.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;

        if(playTextView != null)
        playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        ChapterNineVersesFragment2.mediaPlayer.start();
        ChapterNineVersesFragment2.updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    ChapterNineVersesFragment2.onPlaybackComplete(mediaPlayer);
                }
            });
    }

    /**
     * Does nothing unless autoPlay is true and an existing player is stopped; in that case it
     * prepares the source again, rewinds to 0 and plays through startPlayback.
     */
    public static void restartPlayback(boolean autoPlay) {

        if (!autoPlay)
            return;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            ChapterNineVersesFragment2.prepareMedia();
            mediaPlayer.seekTo(0);
            ChapterNineVersesFragment2.startPlayback();
        }
    }

    public static void cancelAutoPlayTimer() {
        // The null check lets this run before any timer has been created.
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Acts only while audio plays, so a call with a stopped or missing player leaves the icon and
     * isPlaying untouched. Unlike onPlaybackComplete, it keeps the prepared player and its
     * position, and the progress loop ends by itself because updateProgress reposts only while
     * playing.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;

            if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }

    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long durationInMs) {
        // For example, 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5.
        // Seconds below 10 pass a "0" prefix to AppUtils.padded, and the hour part is empty when
        // hours is 0.
        int hours = (int) (durationInMs / 3600000L);
        long remainder = durationInMs % 3600000L;
        // The cast applies to remainder before the division; remainder is below 3600000, so it
        // fits in an int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        String hoursString = (hours > 0) ? AppUtils.withSeparator(hours, ":") : "";
        String secondsString = (seconds < 10) ? "0" : "";
        return AppUtils.joinTime(hoursString, minutes, ":", AppUtils.padded(secondsString, seconds));
    }

    /**
     * The seek bar returns to 0 only once prepared. Any exception from setDataSource or prepare is
     * printed and not rethrown, so callers go on with the player in whatever state it is in.
     */
    public static void prepareMedia() {

        try {
            // setDataSource needs the idle state that reset() leaves, and prepare() blocks the
            // calling thread until the stream is ready. playerIdle is cleared only after prepare
            // succeeds, so a failure makes the next tap try preparing again.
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

        // reset() drops the source and returns the player to its idle state, so playerIdle records
        // that prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // The pending refresh is removed and the bar and time label return to 0, so the screen
        // shows a fresh clip.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if(playTextView != null)
        playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage: 30000 ms of a 120000 ms clip gives 0.25 *
            // 100 = 25. The float cast keeps the division from truncating to 0.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {

        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network, the capabilities lookup yields nothing or throws; either way
            // the result stays false, and any exception is printed.
            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null) {
                // VALIDATED means the system has confirmed internet access, so a connected network
                // without it still counts as offline.
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void showMessage(ChapterNineVersesFragment2 fragment, String message) {
        // Uses rootView from onCreateView, so it works only after the view has been created.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
