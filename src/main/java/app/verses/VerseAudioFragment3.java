/*
 * Streams one verse's audio from a remote URL, shows the verse text in the language chosen in
 * shared preferences, and themes the layout from the saved background. The player, the controls
 * and the progress runnable are static, so every fragment instance shares them, and each
 * onCreateView rebinds them to its new views. The play button, the delayed timer or startPlayback
 * starts playback, and updateProgress then reposts progressUpdater every 150 ms while audio plays.
 * Completion or onPause calls onPlaybackComplete, which resets the player, and playerIdle records
 * that it must be given its source and prepared again before reuse.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseAudioFragment3 extends Fragment {

    /**
     * Each onCreateView overwrites these static views, so the static methods act on the views of
     * the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    public TextView sanskritVerseText, englishVerseText;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that initializes
     * the class, and the progress loop runs there.
     */
    public static final Handler handler = new Handler();

    /**
     * The runnable calls updateProgress, which reposts this runnable while audio plays, giving a
     * loop that moves the bar and the time label until playback stops or its callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseAudioFragment3.updateProgress();
            long duration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(duration));
        }
    };

    public View rootView;
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * This is set to true when onPlaybackComplete resets the player. The click handler then
     * re-prepares the player, and seek touches are ignored until that happens.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;

    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored inside the given fragment's rootView, so it can only be used after
     * onCreateView has inflated that view.
     */
    public static void showSnackbar(VerseAudioFragment3 tech, String message) {
        Snackbar.make(tech.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is shown, the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so later uses either check the orientation or
        // test the label for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Otherwise values 1 to 3 pick their own
        // drawable and colour, and any other value falls through to the fourth pair.
        int backgroundPosition = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundPosition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundPosition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundPosition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage of the duration, and both updateProgress
        // and the seek listener depend on that scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the label and the
        // translation. Any other value shows the transliterated verse with English text. In
        // landscape both half-lines sit on one line, and in portrait a newline splits them.
        int languageChoose = preferences.getInt("SelectLanguage", 1);
        if (languageChoose == 1 || languageChoose == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("यदा भूतपृथग्भावमेकस्थमनुपश्यति | तत एव च विस्तारं ब्रह्म सम्पद्यते तदा ||३१||");
            else
                sanskritVerseText.setText("यदा भूतपृथग्भावमेकस्थमनुपश्यति |\nतत एव च विस्तारं ब्रह्म सम्पद्यते तदा ||३१||");

            if (languageChoose == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseText.setText("जब एक विवेकशील व्यक्ति विभिन्न भौतिक शरीरों के कारण अलग-अलग रूपों को देखना बंद कर देता और जीव हर जगह कैसे फैल गए हैं यह देखता है, तो वह ब्रह्म को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseText.setText("जेव्हा विवेकी मनुष्य निरनिराळ्या भौतिक शरीरांमुळे होणारे पृथक् स्वरूप पाहण्याचे थांबवितो आणि जीवांचा सर्वत्र कसा विस्तार झाला आहे हे पाहतो तेव्हा त्याला ब्रह्माची प्राप्ती होते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yadā bhūta-pṛithag-bhāvam eka-stham anupaśhyati tata eva cha vistāraṁ brahma sampadyate tadā");
            else
                sanskritVerseText.setText("yadā bhūta-pṛithag-bhāvam eka-stham anupaśhyati\ntata eva cha vistāraṁ brahma sampadyate tadā");
            englishVerseText.setText("When they see the diverse variety of living beings situated in the same material nature, and understand all of them to be born from it, they attain the realization of Brahman.");
        }

        if (mediaPlayer == null) {
            // This runs only when no player exists yet. After the 2000 ms wait, if online, the
            // timer creates the player, shows its length and autoplays it.
            countDownTimer = new ChapterThirteenVerse31Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier instance is given its source and prepared again. Autoplay
        // needs IsAutoPlay, which defaults to true, and the activity's current verse must be 31.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 31)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is also allowed while audio is playing, so playback can be paused
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is toggled first and toggled back at 182 if no player could be
                    // created, so it ends unchanged when creation fails.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create prepares the stream before it returns and returns null on
                    // failure. The null case is what the check below handles.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow isPlaying, while the branch below acts on the
                    // player's real state.
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is stopped before pausing, so the bar stays at the
                        // paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Calling this right after start begins the 150 ms progress loop, because
                        // isPlaying() is now true.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every start. Each completion increments
                        // MainActivity.selectedItem and then restores the idle controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                VerseAudioFragment3.onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {

                    // The offline message uses the same language preference as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        VerseAudioFragment3.showSnackbar(VerseAudioFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        VerseAudioFragment3.showSnackbar(VerseAudioFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        VerseAudioFragment3.showSnackbar(VerseAudioFragment3.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player's duration, so touches are ignored when there is
                // no player or it has been reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before it is multiplied. For example,
                            // 95,550 ms gives 955 ms per step, so progress 40 seeks to 38,200 ms
                            // and progress 100 seeks to 95,500 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending timer stops it from creating and autoplaying a player after the
        // fragment has left the screen.
        cancelTimer();
        // A playing player is reset the same way as on completion, but selectedItem is not
        // incremented. The next play then goes through prepareMedia because playerIdle is set.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * This needs a prepared, non-null player and bound views. isPlaying is toggled rather than
     * set, so it ends true only if it was false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    VerseAudioFragment3.onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * This returns true only when the active network reports the VALIDATED capability. Missing
     * capabilities or any exception, such as a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For example, 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds,
     * which formats as "1:2:05". Likewise 65,000 ms gives "1:05". Minutes are never zero-padded,
     * and the hour part appears only when it is at least 1.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);
        return formattedTime.toString();
    }

    /**
     * This sets the source, then prepares it and blocks until that finishes. If any exception
     * occurs, it is printed and playerIdle and the bar are left as they were.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source and returns the player to its idle state, which is why
        // playerIdle is set and prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // This text matches formatTime(0).
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, a position of 30,000 ms in a 120,000 ms track gives 0.25 × 100 = 25.
            // The float cast is needed, because integer division would give 0. When the player is
            // not playing, nothing is reposted and the loop ends.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
