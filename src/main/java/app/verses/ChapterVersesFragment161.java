/*
 * Shows one verse in the language and background theme picked in shared preferences, and plays its
 * recitation streamed from a URL, with a play button, seek bar and elapsed and total time. The
 * player, the player views and the play flags are static, so each new fragment instance rebinds
 * the views and reuses any player a previous instance left behind. Playback starts from the click
 * listener or startPlayback, and updateProgress then reposts progressUpdater every 150 ms while
 * audio plays. Completion and onPause both go through onPlaybackComplete, which resets the player
 * and marks it idle so that the next play calls prepareMedia first.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment161 extends Fragment {
    /**
     * Kept so that showMessage can anchor its snackbar to this fragment's layout.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static, so it outlives a fragment instance; onCreateView checks it to choose between the
     * start timer and preparing the existing player.
     */
    public static  MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source; the
     * next play must call prepareMedia before starting.
     */
    private static boolean playerIdle = false;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chapterLayout, playLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Shared by updateProgress and the pause and reset paths, which remove pending progressUpdater
     * posts from it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar, which reposts this runnable while audio plays, and then sets the
     * elapsed time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * The state the button shows, flipped before the player acts; the click path flips it back if
     * no player could be made.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Uses the chaptersFragmentLayout view inside the fragment's root as the snackbar anchor, with
     * the short duration.
     */
    public static void showMessage(ChapterVersesFragment161 fragment, String message) {
        AppUtils.showLayoutMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        // Static fields on MainActivity are set here so the activity can tell which screen is
        // showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is only looked up outside landscape, and every later text change on it carries
        // the same orientation check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) { playLabel = rootView.findViewById(R.id.playTextView); }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout =  rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The verse language, background, night mode and autoplay choices are all read from this
        // one preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int backNumber = preferences.getInt("Background", 1);

        // Night mode wins over the chosen background; Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls back to the fourth pair.
        if(preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(backNumber == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(backNumber == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(backNumber == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent of the track, matching the 0 to 100 values updateProgress
        // computes.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        String englishVerse;

        int language = preferences.getInt("SelectLanguage",1);
        // Values 1 and 2 show the Devanagari verse, each with its own translation and play label;
        // any other value shows the transliterated verse with English text.
        if(language == 1 || language == 2) {
            String sanskritVerse;
            // Landscape puts the verse on one line, while portrait splits it into two lines with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "श्रद्धया परया तप्तं तपस्तत्त्रिविधं नरै: | अफलाकाङ्क्षिभिर्युक्तै: सात्त्विकं परिचक्षते ||१७||";
            } else {
                sanskritVerse = "श्रद्धया परया तप्तं तपस्तत्त्रिविधं नरै: |\nअफलाकाङ्क्षिभिर्युक्तै: सात्त्विकं परिचक्षते ||१७||";
            }
            sanskritText.setText(sanskritVerse);

            if(language == 1) {
                 if(orientation != Configuration.ORIENTATION_LANDSCAPE) { playLabel.setText("इस श्लोक को सुनें"); }
                englishVerse = "जो लोग भौतिक लाभ की इच्छा नहीं रखते हैं और केवल भगवान के लिए जो कर्म करने में युक्त हुए मानव द्वारा दिव्य श्रद्धा के साथ किये गये इस त्रिविध तप को सात्विक तप कहा जाता है।";
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) { playLabel.setText("हा श्लोक ऐका"); }
                englishVerse = "भौतिक लाभाची आकांक्षा न ठेवणाऱ्या व केवळ परमेश्वराप्रीत्यर्थ कर्म करण्यात युक्त असलेल्या मनुष्यांनी दिव्य श्रद्धेने केलेल्या या त्रिविध तपाला सात्त्विक तप असे म्हणतात. ";
            }
        } else {
            String sanskritVerse;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "śhraddhayā parayā taptaṁ tapas tat tri-vidhaṁ naraiḥ aphalākāṅkṣhibhir yuktaiḥ sāttvikaṁ parichakṣhate";
            } else {
                sanskritVerse = "śhraddhayā parayā taptaṁ tapas tat tri-vidhaṁ naraiḥ\naphalākāṅkṣhibhir yuktaiḥ sāttvikaṁ parichakṣhate";
            }
            sanskritText.setText(sanskritVerse);
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) { playLabel.setText("Play This Verse"); }
            englishVerse = "When devout persons with ardent faith practice these three-fold austerities without yearning for material rewards, they are designated as austerities in the mode of goodness.";
        }
        englishText.setText(englishVerse);
        // With no player yet, a timer gets this fragment, a 2000 ms span and 500 ms ticks;
        // cancelTimer stops it in onPause.
        if(mediaPlayer == null) {
            countDownTimer = new SeventeenAutoPlayTimer3(this,2000, 500);
            countDownTimer.start();
        }

        // A player left over from before is given its source again, and autoplay runs only when
        // the preference, defaulting to true, is on and the activity's current verse is 17.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 17) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is only required to start; a player that is already playing can still be
                // paused while offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // A first press creates and prepares the player from the URL; after a reset,
                    // the idle player is given its source again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot prepare the stream, so the
                    // toggle is undone and the press is ignored.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real pause or start follows the player's own state, while the icon and
                    // label above follow the toggled flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null) {
                        // On completion the activity's selected item moves on by one and the
                        // player and views are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                ChapterVersesFragment161.onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1) {
                        showMessage(ChapterVersesFragment161.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2) {
                        showMessage(ChapterVersesFragment161.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment161.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because a reset player has no track
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The percent is turned into milliseconds, e.g. a 180000 ms track at
                            // progress 50 gives 1800 × 50 = 90000 ms.
                            int currentPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the start timer and, if audio is playing, resets the player and views so sound
        // does not go on once the fragment is paused.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) { onPlaybackComplete(mediaPlayer); }
    }

    public static void startPlayback() {
        // The flag is flipped, not set, so this expects to be called while playing is false, as in
        // the autoplay paths.
        playing = !playing;
        if (playLabel != null) { playLabel.setVisibility(View.INVISIBLE); }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Unlike the button, this path checks neither the network nor whether the player is idle.
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    ChapterVersesFragment161.onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) { countDownTimer.cancel(); }
    }

    public boolean isNetworkAvailable(Context context) {
        // Any exception, such as one from a null context, is printed and reported as no
        // connection.
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network that the system has validated counts, so a connection the system has
            // not validated reports false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public static String formatTime(long milliseconds) {
        // For 3725000 ms this gives hours 1, minutes 2 and seconds 5; the hours part is left out
        // when zero.
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);
        // The seconds get a leading "0" below 10, so 65000 ms passes minutes 1 and the pieces "0"
        // and 5.
        return AppUtils.joinWithNumber((hours > 0 ? AppUtils.numberWithText(hours,":") : ""),
                minutes,":",AppUtils.textWithNumber((seconds < 10 ? "0" : ""),seconds));
    }

    public static void prepareMedia() {
        try {
            // setDataSource needs a reset or new player, which is why callers use this only on a
            // reset player or one left from an earlier instance; a failure is printed and
            // playerIdle keeps its old value.
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so getDuration is valid once this returns, as the callers
            // rely on.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset stops playback and clears the data source, which is why playerIdle is set next.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending post stops the bar from being updated again after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is set as text directly, not through formatTime.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // When the player is paused or reset nothing is reposted, which is how the 150 ms update
        // loop ends.
        if (mediaPlayer.isPlaying()) {
            long totalDuration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();
            // The position is divided as a float, e.g. 45000 of 180000 ms gives 0.25, which
            // becomes progress 25.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
