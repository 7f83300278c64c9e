/*
 * Shows one verse of chapter eleven with its text and a streaming audio player, choosing the
 * background from stored theme settings and the text from a stored language setting. onCreateView
 * binds the static views, applies the theme and text, then either starts a countdown timer when no
 * player exists yet or prepares the shared player and may autoplay it. The play button creates the
 * player on first use, toggles isPlaying and the button icon, and starts or pauses playback; while
 * audio plays, updateProgress keeps reposting progressUpdater on the shared handler. Completion
 * and onPause both go through onPlaybackComplete, which resets the player and marks it idle, so
 * the next play has to prepare it again.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Player, views and flags are static so the static helpers and the countdown timer reach them
 * without an instance; each call to onCreateView overwrites the view references with the newest inflated
 * layout.
 */
public class VerseFragment37 extends Fragment {


    /**
     * Root of the inflated layout; showMessage looks up its snackbar anchor here, so this must be
     * set before any message is shown.
     */
    public View fragmentView;

    public TextView sanskritVerseText,englishVerseText;

    public ConstraintLayout playVerseLayout,chaptersLayout;

    /**
     * Decides between single-line and line-broken verse text, and whether playTextView is bound at
     * all.
     */
    public int orientation;

    /**
     * playTextView is assigned only in portrait, so landscape code leaves it null or pointing at
     * an earlier layout; every other use checks it for null or guards on orientation.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    /**
     * Shared by every instance and the static helpers; it stays null until the play button creates
     * it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player; the play button then calls
     * prepareMediaPlayer, and the seek listener skips seeking while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;

    /**
     * The no-argument constructor ties the handler to the looper of the thread that loads this
     * class, and that looper runs the progress callbacks.
     */
    public static final Handler handler = new Handler();

    /**
     * updateProgress runs first and reposts this runnable only while the player is playing, so the
     * loop ends on its own once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment37.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the button should show; it is flipped before the player call rather than
     * read back from the player.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;





    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        fragmentView = layoutInflater.inflate(R.layout.chapter_verses_fragment,viewGroup,false);

        // Records the current fragment name in the activity; when isTodayVerse is set, the chapter
        // list is hidden behind this fragment.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishVerseText = fragmentView.findViewById(R.id.englishVerseText);
        orientation= getResources().getConfiguration().orientation;

        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }


        currentTimeText = fragmentView.findViewById(R.id.currentTime);
        totalDurationText = fragmentView.findViewById(R.id.totalDuration);

        playSeekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);

        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout=fragmentView.findViewById(R.id.playVerseLayout);
        chaptersLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);


        // Theme and language settings come from this private preferences file; Background defaults
        // to 1.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackground = preferences.getInt("Background",1);

        // Night mode overrides the stored background; any Background value other than 1, 2 or 3,
        // for example 0 or 7, falls to the fourth style.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (getBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (getBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (getBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent from 0 to 100, which both updateProgress and the seek
        // calculation assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F45.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation= getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own translation and prompt; any
        // other value shows the transliteration with English text.
        int getSelectLanguage= preferences.getInt("SelectLanguage",1);

        if(getSelectLanguage==1 || getSelectLanguage==2){
            // Landscape gets the verse on one line; portrait breaks it into four lines.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("अदृष्टपूर्वं हृषितोऽस्मि दृष्ट्वा भयेन च प्रव्यथितं मनो मे | तदेव मे दर्शय देवरूपं प्रसीद देवेश जगन्निवास ||४५||");
            else
                sanskritVerseText.setText("अदृष्टपूर्वं हृषितोऽस्मि दृष्ट्वा\n" +
                        "भयेन च प्रव्यथितं मनो मे |\n" +
                        "तदेव मे दर्शय देवरूपं\n" +
                        "प्रसीद देवेश जगन्निवास ||४५||");
            if(getSelectLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("पहले कभी नहीं देखा हुआ विश्वरूप देखने के बाद आनन्दित हुआ हूं; लेकिन साथ ही, मेरा मन डर से परेशान है। इसलिये हे देवाधिदेव, हे जगन्निवास ! कृपया मुझ पर प्रसन्न हों और अपना पुरुषोत्तम भगवान रूप प्रकट करें।");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("पूर्वी मी कधीही  न पाहिलेले विश्वरूप पाहिल्यानंतर आनंदित झालो आहे; परंतु त्याचबरोबर भयाने माझे मन व्याकूळ झाले आहे. म्हणून हे देवाधिदेव, हे जगन्निवास ! कृपया माझ्यावर प्रसन्न व्हा आणि तुमचे पुरुषोत्तम भगवान रूप प्रकट करा. ");
            }

        }
        else {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("adṛiṣhṭa-pūrvaṁ hṛiṣhito ’smi dṛiṣhṭvā bhayena cha pravyathitaṁ mano me tad eva me darśhaya deva rūpaṁ prasīda deveśha jagan-nivāsa");
            else
                sanskritVerseText.setText("adṛiṣhṭa-pūrvaṁ hṛiṣhito ’smi dṛiṣhṭvā\n" +
                        "bhayena cha pravyathitaṁ mano me\n" +
                        "tad eva me darśhaya deva rūpaṁ\n" +
                        "prasīda deveśha jagan-nivāsa");
            englishVerseText.setText("Having seen your universal form that I had never seen before, I feel great joy. And yet, my mind trembles with fear. Please have mercy on me and again show me your pleasing form, O God of gods, O abode of the universe.");
        }

        // The timer is created only while no player exists; it runs 2000 ms with a 500 ms tick and
        // receives this fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenPlayTimer45(this, 2000L, 500L);
            countDownTimer.start();
        }

        // With an existing player, prepareMediaPlayer sets the source and prepares synchronously
        // before the duration label is filled.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay needs the IsAutoPlay preference (default true) and currentVerse equal to 45.
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 45)
                startPlayback();
        }


            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action runs when the active network reports internet capability, or when
                    // audio is already playing, so that a pause still works offline.
                    if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                        // If MediaPlayer.create fails it returns null; isPlaying is then flipped
                        // back, so a failed attempt leaves the state as it was.
                        isPlaying = !isPlaying;
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        } else if (playerIdle)
                            prepareMediaPlayer();
                        if (mediaPlayer == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                        totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                        if (isPlaying) {
                            if(playTextView!=null)
                                playTextView.setVisibility(View.INVISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_pause);
                        } else {
                            if(playTextView!=null)
                                playTextView.setVisibility(View.VISIBLE);
                            playButton.setBackgroundResource(R.drawable.ic_play);
                        }
                        // Whether to start or pause depends on the player's own state, not on
                        // isPlaying.
                        if (mediaPlayer.isPlaying()) {
                            handler.removeCallbacks(progressUpdater);
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                            // Starts the progress loop; pausing removes the pending updater
                            // instead.
                            updateProgress();
                        }
                        if (mediaPlayer != null) {
                            // The listener is set again on each click; on completion it advances
                            // MainActivity.selectedItem and then resets the player and UI.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    MainActivity.selectedItem++;
                                    onPlaybackComplete(mediaPlayer);
                                }
                            });
                        }
                    } else {
                        // Offline notice in the selected language; the button state is not
                        // changed.
                        int getSelectLanguage= preferences.getInt("SelectLanguage",1);
                        if(getSelectLanguage==1){
                            VerseFragment37.showMessage(VerseFragment37.this, "कृपया इंटरनेट से कनेक्ट करें");
                        }
                        else if(getSelectLanguage==2)
                            VerseFragment37.showMessage(VerseFragment37.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        else
                            VerseFragment37.showMessage(VerseFragment37.this, "Please Connect to Internet..");
                    }

                }
            });




            playSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // A reset player has no data source, so seeking is skipped until it has been
                    // prepared again.
                    if (mediaPlayer != null && !playerIdle) {

                        // The bar moves its progress after this listener returns, so the seek runs
                        // once that has happened.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Seek to the new position
                                int progress = ((SeekBar) view).getProgress() * (mediaPlayer.getDuration() / 100);
                                mediaPlayer.seekTo(progress);

                                // Update currentTime TextView
                                currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                            }
                        });
                    }
                    // Returning false lets the SeekBar handle the touch itself and move its thumb.
                    return false;
                }
            });

        return fragmentView;
    }

    /**
     * Needs a prepared, non-null player; it toggles isPlaying rather than setting it, so the
     * result is true only when it was false before.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
            if(playTextView!=null)
                playTextView.setVisibility(View.INVISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_pause);
            mediaPlayer.start();
            updateProgress();

        // Same completion handling as the play button: advance selectedItem, then reset through
        // onPlaybackComplete.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }

    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05"; 65,000 ms gives
     * "1:05". Minutes are not zero-padded and the hour part appears only when it is above zero.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * setDataSource is valid only on an idle player, such as one just reset by onPlaybackComplete;
     * playerIdle is cleared only when prepare succeeds.
     */
    public static void prepareMediaPlayer() {
        try {
            // Exceptions are printed and swallowed, so the player can be left unprepared while the
            // seek bar keeps its old value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After reset the player needs a new data source and prepare; playerIdle tells the play button
     * to do that before the next start.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Playback complete
        mediaPlayer.reset();
        playerIdle = true;
        // Drops any queued updater so the loop never reads the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 30,000 of 120,000 ms gives 25.0, so the bar shows 25; the float cast keeps
     * the division from truncating to 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate progress as a percentage
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            playSeekBar.setProgress((int) progress);

            // Schedule the next update
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Cancels the countdown and treats a playing track as finished, resetting it; a paused player
     * keeps its state.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * The snackbar is anchored to chaptersFragmentLayout inside the given fragment's view.
     */
    public static void showMessage(VerseFragment37 verseFragment, String message) {
        Snackbar.make(verseFragment.fragmentView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the active network's capabilities include internet; no capabilities,
     * or any exception, leaves the result false.
     */
    public boolean isNetworkAvailable( Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }





}
