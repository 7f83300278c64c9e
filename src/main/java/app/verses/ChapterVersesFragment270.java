/*
 * Shows one verse with its translation and streams its recitation from a remote URL, with a seek
 * bar and time labels. onCreateView themes the view from preferences and fills the texts by
 * language and orientation. It then schedules a delayed load or re-prepares a player left by an
 * earlier view, and wires the controls. The player, flags, handler and controls are static, so the
 * static helpers act on whichever view was built last. A player reset to idle by
 * onPlaybackComplete must pass through prepareAudio before it starts again, and updateSeekBar with
 * updateProgressTask forms a 150 ms loop that runs only while audio plays.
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

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The instance owns the verse texts and layouts, while everything playback touches is static. One
 * player and its controls are therefore shared by every instance and outlive any single view.
 */
public class ChapterVersesFragment270 extends Fragment {
    /**
     * Kept on the instance so showSnackbar can anchor its message inside this fragment's view.
     */
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * These views are static so the static playback methods can reach them. Each call to onCreateView
     * replaces them with the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Their backgrounds are chosen in onCreateView from the night mode and Background preferences.
     */
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    /**
     * Assigned in every onCreateView before a player can be created, and read by both
     * MediaPlayer.create and prepareAudio.
     */
    public static String audioUrl;
    /**
     * Null until the delayed load or a button press creates it. This code never sets it back to
     * null, so later views reuse the same player through prepareAudio.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete until the next successful prepareAudio. While it is set, the
     * button re-prepares before starting and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * Static so the timer callback and the click handler can read the autoplay and language
     * settings later. It is reloaded on each onCreateView.
     */
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds it to the looper of the thread that first loads this
     * class. Every post and removal of updateProgressTask goes through this one instance.
     */
    public static final Handler progressHandler = new Handler();
    /**
     * Decides both whether playTextView is looked up and whether the verse is shown on one line or
     * two.
     */
    public int orientation;
    /**
     * Static and final, so removeCallbacks in the click handler matches the same instance that
     * postDelayed queued.
     */
    public static final Runnable updateProgressTask = new Runnable() {
        // updateSeekBar queues the next run before the label is written, so each tick moves the
        // bar and then the time text.
        public void run() {
            ChapterVersesFragment270.updateSeekBar();
            long currentPosition = ChapterVersesFragment270.mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives only the icon and label. The click handler and playVerse flip it, and
     * onPlaybackComplete sets it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Static so onPause can cancel whichever pending load was stored last.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * It is static yet needs the instance's rootView as an anchor, so the fragment is passed in.
     * The message goes inside chaptersFragmentLayout for the short duration.
     */
    public static void showSnackbar(ChapterVersesFragment270 fragment, String msg) {
        AppUtils.displaySnackbar(fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only for the today verse; otherwise its visibility is left
        // unchanged.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Read before the view lookups, because it decides whether playTextView is fetched.
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up, so it keeps whatever it held before. Every
        // use checks orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        // Assigned before the player logic below, which writes into these static views.
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored before any callback that reads autoplay or language can run.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        // Night mode is checked first and replaces the Background choice entirely.
        if (preferences.getBoolean("IsNightMode",false))
        {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            // Defaults to 1. Any value other than 1, 2 or 3 falls through to back_4.
            int backInt = preferences.getInt("Background", 1);

            if (backInt == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backInt == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backInt == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set to 100 so progress reads as a percentage of the track.
        seekBar.setMax(100);
        // Set before the timer or a button press can read it, since both build the player from
        // this value.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F39.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse, with its own label and translation for each.
        // Every other value shows the transliteration and English.
        int isSelect = preferences.getInt("SelectLanguage", 1);
        if (isSelect == 1 || isSelect == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape keeps the verse on one line, and portrait breaks it after the first
                // half.
                sanskritVerseText.setText("यदग्रे चानुबन्धे च सुखं मोहनमात्मन: | निद्रालस्यप्रमादोत्थं तत्तामसमुदाहृतम् ||३९||");
            } else {
                sanskritVerseText.setText("यदग्रे चानुबन्धे च सुखं मोहनमात्मन: |\nनिद्रालस्यप्रमादोत्थं तत्तामसमुदाहृतम् ||३९||");
            }
            // Values 1 and 2 differ only in the label and translation; the verse text above is the
            // same for both.
            if (isSelect == 1) {
                // playTextView is fetched only outside landscape, so the label is written under
                // the same orientation test.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("और वह सुख जो प्रकृति बोध पर ध्यान नहीं देता है, जो शुरू से अंत तक मोहमयी रहता है और जो नींद, आलस्य और लापरवाही से उत्पन्न होता है उस सुख को तामसिक सुख कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("आणि जे सुख स्वरूपसाक्षात्काराकडे लक्ष देत नाही, जे आरंभापासून शेवटपर्यंत मोहमयी असते आणि जे निद्रा, आळस आणि प्रमाद यापासून उत्पन्न होते त्या सुखाला तामसिक सुख म्हटले जाते.  ");
            }


        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yad agre chānubandhe cha sukhaṁ mohanam ātmanaḥ nidrālasya-pramādotthaṁ tat tāmasam udāhṛitam");
            } else {
                sanskritVerseText.setText("yad agre chānubandhe cha sukhaṁ mohanam ātmanaḥ\nnidrālasya-pramādotthaṁ tat tāmasam udāhṛitam");
            }
            // In landscape the label is neither looked up nor written, as in the Devanagari
            // branch.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("That happiness which covers the nature of the self from beginning to end, and which is derived from sleep, indolence, and negligence, is said to be in the mode of ignorance.");
        }

        // Only a view built while no player exists takes the delayed path. A player from an
        // earlier view goes through the block below instead.
        if (mediaPlayer == null) {
            // Load the audio shortly after the view is created
            countDownTimer = new CountDownTimer(2000, 500) {
                // onTick does nothing, so the 500 ms interval has no effect and only onFinish
                // after 2000 ms matters.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Checked again because a button press during the delay may already have
                    // created the player.
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    if (mediaPlayer != null) {
                        // The duration can be read at once because create returned a prepared
                        // player.
                        totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                        // Autoplay defaults to on and runs only when ChapterEighteenActivity.globalVerse is
                        // 39.
                        if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 39) {
                            // playVerse flips isPlaying instead of setting it, so this relies on
                            // the flag still being false when the delay ends.
                            playVerse();
                        }
                    }
                }
            }.start();
        }
        // The two blocks never both act in one call. When the timer was just started, mediaPlayer
        // is still null here because the timer fires later.
        if (mediaPlayer != null) {
            // A player left over from an earlier view has been reset, so its source is loaded
            // again before its duration is read.
            prepareAudio();
            // Shows the length of the track that prepareAudio just loaded.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 39) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing a playing track works offline, but starting needs a validated network
                // because the audio streams from audioUrl.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag drives the icon and label. Pause or start follows
                    // mediaPlayer.isPlaying() instead, so the two can differ if the flag is out of
                    // step.
                    isPlaying = !isPlaying;
                    // On the first press create returns a prepared player. After a completion the
                    // existing idle player is loaded again from audioUrl.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If create failed, the flag flip is undone and nothing else changes, so a
                    // later press starts from the same state.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Refreshed on every press, since the player may just have been created or
                    // re-prepared.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Decided by the player's own state, so a press pauses whenever audio is
                    // actually playing.
                    if (mediaPlayer.isPlaying()) {
                        // Stop the progress loop before pausing so it does not keep posting.
                        progressHandler.removeCallbacks(updateProgressTask);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop, which keeps posting through updateProgressTask
                        // while the player plays.
                        updateSeekBar();
                    }
                    // Replacing the listener on every press leaves exactly one completion listener
                    // registered.
                    if (mediaPlayer != null) {
                        // Set on every press. On completion MainActivity.selectedItem is incremented and the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // onPause calls onPlaybackComplete directly, so only a natural end
                                // of the track advances MainActivity.selectedItem.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Read again here so the message follows the current language. Values 1 and 2
                    // pick the two Devanagari messages, and any other value picks English.
                    int SelectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (SelectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment270.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (SelectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment270.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment270.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches do nothing while there is no player or it is idle after a reset, so no
                // seek reaches a player without a prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // For a 120,000 ms track at progress 25, this gives 1,200 × 25 =
                            // 30,000 ms.
                            mediaPlayer.seekTo(playPosition);
                            // Shows the position the player reports after the seek, not the
                            // computed value.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, so it still moves the thumb
                // itself.
                return false;
            }
        });

        // The same view is kept in rootView, which showSnackbar uses as its anchor.
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timer and the player are static and outlive this view, so both are stopped here to
        // keep a delayed load or playback from reaching views that are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The completion path resets the player to idle and restores the play look, but it
            // skips the increment of MainActivity.selectedItem.
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Static so the timer callback can start playback. It requires mediaPlayer to be prepared and
     * playButton bound, and both callers check mediaPlayer first.
     */
    public static void playVerse() {
        // This toggles rather than sets, so it assumes isPlaying was false when called.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        // Sets the pause icon directly, unlike the click handler, which chooses the icon from the
        // flag.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            // Registered after start. It is the same handling as in the click handler: advance
            // MainActivity.selectedItem, then reset the controls.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static String formatTime(long timeInMillis) {
        // 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds. Hours are shown only when non-zero, and
        // seconds below 10 get a leading 0.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        // Whole hours are removed before dividing, so minutes stay between 0 and 59. For 65,000
        // ms, hours are 0 and minutes are 1.
        int minutes = (int) (timeInMillis % (1000 * 60 * 60) / (1000 * 60));
        // Seconds come from what is left below one minute, so 65,000 ms gives 5.
        int seconds = (int) (timeInMillis % (1000 * 60) / 1000);
        // The pieces go in order: the optional hours part, minutes, a colon, then seconds with
        // their optional leading zero.
        return AppUtils.concat(
                hours > 0 ? AppUtils.joinIntString(hours, ":") : "", minutes, ":",
                AppUtils.joinStringInt(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareAudio() {
        try {
            // setDataSource is accepted only in the idle state, which reset() in
            // onPlaybackComplete restores. In any other state the exception is caught and printed,
            // and the player keeps its current source.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so the caller waits here until the remote source is ready.
            mediaPlayer.prepare();
            // Cleared only after both steps succeed, so a failure leaves the flag as it was.
            playerIdle = false;
            // Rewinds the bar to match the freshly loaded track.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // This puts the player back to idle, so the next play must go through prepareAudio or a
        // new create.
        mp.reset();
        playerIdle = true;
        // Any queued tick is cancelled so the loop does not poll the reset player.
        progressHandler.removeCallbacks(updateProgressTask);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // This matches what formatTime gives for 0 ms.
        currentTimeView.setText("0:00");
    }

    /**
     * It reads position and duration from the player, so it must only be called while mediaPlayer
     * is non-null.
     */
    public static void updateSeekBar() {
        // When the player is not playing, this neither moves the bar nor posts, which is what ends
        // the loop.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. 30,000 ms of 120,000 ms gives
            // 0.25, shown as 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // updateProgressTask calls back into this method, so it repeats every 150 ms and stops
            // on the first pass after playback stops.
            progressHandler.postDelayed(updateProgressTask, 150);
        }
    }

    /**
     * An instance method because it needs a context, which the click handler supplies through
     * getContext.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isConnect = false;
        try {
            // A null context throws here, and the catch below turns that into false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null, and the result stays false.
            // Any exception also gives false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // VALIDATED requires that the network was confirmed to reach the internet, not
                // just that it is connected.
                isConnect = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnect;
    }
}
