/*
 * Shows one verse in a language picked from shared preferences, themes the screen from stored
 * background and night-mode settings, and plays the verse's audio from a remote URL using a
 * play/pause button, a seek bar and elapsed and total time labels. The player, the views and the
 * flags live in static fields, so the static helpers and progressRunnable act on whichever views
 * onCreateView last bound. The click handler creates or re-prepares the shared MediaPlayer, then
 * starts or pauses it, while updateSeekProgress and progressRunnable repost each other every 150
 * ms during playback. onPlaybackComplete resets the player and marks it idle, so the next play
 * must go through prepareAudio first.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment128 extends Fragment {

    /**
     * Static so the static playback helpers can reach it; it points at the view found by the most
     * recent onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    /**
     * Shared by every instance of this fragment; it stays null until a play click or an earlier
     * screen creates it, and afterwards it is reset and prepared again rather than replaced.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set once onPlaybackComplete has reset the player, cleared by a successful prepareAudio;
     * while it is set the seek listener ignores touches and a play click re-prepares first.
     */
    private static boolean playerIdle = false;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that loads this
     * class; it carries the 150 ms progress callbacks.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Flipped on each play click instead of being read from the player, so it follows the button
     * icon; onPlaybackComplete forces it back to false.
     */
    public static boolean isVersePlaying = false;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Kept in a static field so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;
      // Function to show snackbar
    public static void showSnackbar(ChapterVersesFragment128 versesConstraintLayout, String text) {
        AppUtils.showSnackbar(versesConstraintLayout.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

     @SuppressLint("ClickableViewAccessibility")
     @Override
    public View onCreateView(LayoutInflater Layoutinflater, ViewGroup viewgroup, Bundle savedInstance) {
        setHasOptionsMenu(true);

        rootView = Layoutinflater.inflate(R.layout.chapter_verses_fragment, viewgroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // With no braces, this test guards only the playLabelText lookup; the lookups after it run
        // in every orientation. In landscape playLabelText keeps its previous static value, which
        // is why later uses check it for null.
        if (orientation != ORIENTATION_LANDSCAPE)            //2 is a landscape

            playLabelText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the stored background. Values 1, 2 and 3 each pick their own
        // drawable and player color, and any other value, such as 0 or 7, falls through to the
        // fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {

            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {

            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {

            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A max of 100 makes progress a percentage, which updateSeekProgress writes and the seek
        // listener reads back.
        playSeekBar.setMax(100);

        // Replace this with the URL of your MP3 audio file
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Check the orientation of the screen
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 give Devanagari verse text with their own label and translation, and any
        // other value gives the transliterated verse with English text. Landscape keeps the verse
        // on one line, portrait splits it with a newline, and the label is set only in portrait,
        // where it was looked up.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language!=1 && language!=2) {
            if(orientation!= ORIENTATION_LANDSCAPE)
             playLabelText.setText("Play This Verse");

            if(orientation==ORIENTATION_LANDSCAPE)

                sanskritVerseText.setText("na tu mā\u1E41 śhakyase draṣh\u1E6Dum anenaiva sva-chakṣhuṣhā divya\u1E41 dadāmi te chakṣhuḥ paśhya me yogam aiśhwaram");

            else
                sanskritVerseText.setText("na tu mā\u1E41 śhakyase draṣh\u1E6Dum anenaiva sva-chakṣhuṣhā\ndivya\u1E41 dadāmi te chakṣhuḥ paśhya me yogam aiśhwaram");

            englishVerseText.setText("But you cannot see my cosmic form with these physical eyes of yours. Therefore, I grant you divine vision. Behold my majestic opulence!");
        }
        else if(language==1){

            if(orientation== ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("न तु मां शक्यसे द्रष्टुमनेनैव स्वचक्षुषा | दिव्यं ददामि ते चक्षु: पश्य मे योगमैश्वरम् ||८||");

            else
                sanskritVerseText.setText("न तु मां शक्यसे द्रष्टुमनेनैव स्वचक्षुषा |\nदिव्यं ददामि ते चक्षु: पश्य मे योगमैश्वरम् ||८||");

            if(orientation!= ORIENTATION_LANDSCAPE)
            playLabelText.setText("इस श्लोक को सुनें");
            englishVerseText.setText("लेकिन तुम मुझे अपनी वर्तमान आँखों से नहीं देख सकते, इसलिए मैं तुम्हें दिव्य दृष्टि देता हूँ। मेरे योग ऐश्वर्या को देखों !");
        }
        else {
            if(orientation==ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("न तु मां शक्यसे द्रष्टुमनेनैव स्वचक्षुषा | दिव्यं ददामि ते चक्षु: पश्य मे योगमैश्वरम् ||८||");

            else
                sanskritVerseText.setText("न तु मां शक्यसे द्रष्टुमनेनैव स्वचक्षुषा |\nदिव्यं ददामि ते चक्षु: पश्य मे योगमैश्वरम् ||८||");

            if(orientation!=ORIENTATION_LANDSCAPE)
            playLabelText.setText("हा श्लोक ऐका");

            englishVerseText.setText("परंतु तू तुझ्या वर्तमान नेत्रांनी मला पाहू शकणार नाहीस, म्हणून मी तुला दिव्य नेत्र प्रदान करतो. माझे योग ऐश्वर्य पहा !  ");
        }

        // When no player exists yet, a ChapterElevenPlayTimer8 is started with a 2000 ms total and
        // a 500 ms tick; onPause stops it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenPlayTimer8(this, 2000L, 500L);
            countDownTimer.start();
        }
         // An existing shared player gets this verse's URL through prepareAudio so its duration
         // can be shown. Auto-play is on by default and starts it only when the activity's current
         // verse is 8.
         if(mediaPlayer!=null){
             prepareAudio();
             totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
             if (preferences.getBoolean("IsAutoPlay",true)) {
                 if(ChapterElevenActivity.currentVerse==8)
                 startVersePlayback();
             }
         }
        playButton.setOnClickListener(view -> {

            // The click goes ahead with a validated network, or with a player that is already
            // playing so that pausing works offline. Otherwise a snackbar asks for a connection in
            // the language the preference selects.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

            // The flag flips before the player is ready and is flipped back below if no player
            // could be made, so it stays matched to the icon.
            isVersePlaying = !isVersePlaying;

                if(mediaPlayer==null){
                    // MediaPlayer.create returns a prepared player, or null when it fails, and the
                    // null check below catches that case.
                    mediaPlayer =MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle) {
                    // A player reset by onPlaybackComplete needs a data source and a prepare
                    // before it can start.
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isVersePlaying) {

                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {

                    if (playLabelText != null) {
                        playLabelText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

            // Pausing removes the pending progress callback so the bar freezes; starting calls
            // updateSeekProgress to begin the 150 ms update loop.
            if (mediaPlayer.isPlaying()) {
                handler.removeCallbacks(progressRunnable);
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
                updateSeekProgress();
            }

            // The listener is set again on each click. On completion it advances
            // MainActivity.selectedItem and then resets the player and the controls.
            if (mediaPlayer!=null)
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);

                        }
                    });
            }else {
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1)
                    showSnackbar(ChapterVersesFragment128.this,"कृपया इंटरनेट से कनेक्ट करें");

                else if(selectedLanguage == 2)
                    showSnackbar(ChapterVersesFragment128.this,"कृपया इंटरनेटशी कनेक्ट व्हा");

                else
                    showSnackbar(ChapterVersesFragment128.this,"Please Connect to Internet..");
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches turn into seeks only when a prepared player exists.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the SeekBar handles this event, so the progress read here is the
                            // value set by this touch event. Integer division truncates the step: a 123456
                            // ms track gives 1234 ms per percent, so 50 seeks to 61700 and 100 stops up to
                            // 99 ms short of the end.
                            int seekPosition = (((SeekBar) v).getProgress() * (mediaPlayer.getDuration() / 100));
                            mediaPlayer.seekTo(seekPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            String currentTimeFormatted = formatTime(currentPosition);
                            currentTimeText.setText(currentTimeFormatted);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek relies on.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback that is running is reset when the fragment pauses; a player already paused by
        // the user is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);

    }

    /**
     * Each run schedules the next one through updateSeekProgress before it refreshes the elapsed
     * time, so the loop ends on the first run after playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTimeFormatted = formatTime(currentPosition);
            currentTimeText.setText(currentTimeFormatted);
        }
    };

    /**
     * Expects mediaPlayer to be non-null and prepared. It flips isVersePlaying instead of setting
     * it, so the flag ends up true only when it was false before the call.
     */
    public static void startVersePlayback() {
        isVersePlaying = !isVersePlaying;

        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer!=null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);

                }
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the time into hours, minutes and seconds and passes the parts to AppUtils. For
     * example, 3723000 ms gives hours 1, minutes 2, seconds 3. Hours are included only when above
     * zero, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = AppUtils.concat(hours > 0 ? AppUtils.intConcat(hours, ":") : "", minutes, ":",
                AppUtils.stringConcat((seconds < 10) ? "0" : "", seconds));

        return formattedTime;
    }

    /**
     * setDataSource and a blocking prepare need a reset player. On any exception the trace is
     * printed, playerIdle stays as it was and the progress is not cleared.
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
        // reset puts the player back in its idle state, so playerIdle is set and the next play
        // goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the callback stops the progress loop, which would otherwise keep running until
        // a check found the player stopped.
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;

        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekProgress(){
        // Float division keeps the fraction; at 30000 ms of 120000 it yields 0.25 × 100 = 25,
        // while integer division would give 0. The repost happens only while playing, which ends
        // the loop.
        if(mediaPlayer.isPlaying()){
            playSeekBar.setProgress((int)((float)mediaPlayer.getCurrentPosition()/ mediaPlayer.getDuration()*100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // A network counts as available only when its capabilities include VALIDATED. Null
        // capabilities or any exception, printed and swallowed, give false.
        boolean result = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

}
