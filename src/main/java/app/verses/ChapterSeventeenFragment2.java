/*
 * Shows one verse (verse 28 of chapter seventeen) in Sanskrit and in a translation chosen from
 * saved preferences, with an audio player that streams the recitation from a fixed URL.
 * onCreateView builds the view, picks background and text, then either starts a two-second
 * auto-play countdown (no player yet) or re-prepares the shared player and may start it at once.
 * Playback state lives in static fields shared with the countdown class, so the button, seek bar,
 * completion listener and progress loop all act on one MediaPlayer. A finished or interrupted
 * track is reset through onPlaybackCompleted, which marks the player idle so the next play first
 * calls prepareAudio.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment for a single verse page; most of its state is static, so it holds whichever view
 * onCreateView built last.
 */
public class ChapterSeventeenFragment2 extends Fragment {

    /**
     * The fields below are static so the static playback helpers, the completion listeners and the
     * auto-play timer can reach them. Each new view built by onCreateView reassigns them.
     */
    public ConstraintLayout chaptersFragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Shared by every instance. Null means no player has been created yet, which is what makes onCreateView
     * start the auto-play countdown.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player and false again once prepareAudio
     * succeeds; the play button re-prepares while it is true and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public View rootView;
    public int orient;
    public ConstraintLayout playVerseLayout;
    public static String audio_url;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Tracks which icon the play button shows; it is toggled on each accepted tap and in
     * startPlayback, and forced to false on completion.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    /**
     * Wraps AppUtils.showMessageInView with this fragment's root view, the layout id and a short
     * Snackbar duration.
     */
    public static void showMessage(ChapterSeventeenFragment2 fragment, String message) {
        AppUtils.showMessageInView(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the fragment as contributing to the options menu.
        setHasOptionsMenu(true);

        //Inflate the layout of the fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Publishes a fragment name through a static field on MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps its space in the layout.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        //Finding verse text views
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        //Get orientation of device
        orient = getResources().getConfiguration().orientation;

        // The play hint label is looked up only in portrait; in landscape the static field is not
        // reassigned, which is why later uses either check orientation or check for null.
        if (orient != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);

        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Read background number from shared preferences

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Background defaults to 1 when never saved; night mode below takes priority over it.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            // Values 1 to 3 pick matching drawables and player colours; any other value, such as
            // 7, falls through to the fourth set.
            if (background == 1) {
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
        }

        //Initialize seekBar max value
        seekBar.setMax(100);

        //Initialize main audio's url
        audio_url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Same value as the earlier read, since the configuration does not change within this
        // call.
        orient = getResources().getConfiguration().orientation;

        //Get selectedLanguage from shared preferences
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        //Changing verse text according to orientation, language
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            //Hindi/Marathi
            if (orient != Configuration.ORIENTATION_LANDSCAPE) {
                if (selectedLanguage == 1) {
                    playTextView.setText("इस श्लोक को सुनें");
                } else {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
            if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the verse fits on one line; in portrait a newline splits it into
                // its two halves.
                this.sanskritVerseText.setText("अश्रद्धया हुतं दत्तं तपस्तप्तं कृतं च यत् | असदित्युच्यते पार्थ न च तत्प्रेत्य नो इह ||२८||");
            } else {
                this.sanskritVerseText.setText("अश्रद्धया हुतं दत्तं तपस्तप्तं कृतं च यत् |\nअसदित्युच्यते पार्थ न च तत्प्रेत्य नो इह ||२८||");
            }

            if (selectedLanguage == 1) {
                this.englishVerseText.setText("प्रभु में विश्वास के बिना यज्ञ, दान या तपस्या के रूप में जो कुछ भी किया जाता है वह निरर्थक है। ऐसे कर्म को 'असत्' कहा जाता है और यह इस जीवन के साथ-साथ अगले जन्म में भी व्यर्थ ही है।");
            } else {
                this.englishVerseText.setText("परमेश्वरावरील श्रद्धेविना यज्ञ, दान किंवा तप म्हणून जे काही केले जाते, ते अनित्यच होय. अशा कर्माला 'असत्' म्हटले जाते आणि ते या जन्मी तसेच पुढील जन्मीसुद्धा व्यर्थच ठरते.  ");
            }
        } else {
            if (orient != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritVerseText.setText("aśhraddhayā hutaṁ dattaṁ tapas taptaṁ kṛitaṁ cha yat asad ity uchyate pārtha na cha tat pretya no iha");
            } else {
                this.sanskritVerseText.setText("aśhraddhayā hutaṁ dattaṁ tapas taptaṁ kṛitaṁ cha yat\nasad ity uchyate pārtha na cha tat pretya no iha");
            }


            this.englishVerseText.setText("O son of Pritha, whatever acts of sacrifice or penance are done without faith, are termed as “Asat.” They are useless both in this world and the next.");
        }


        //Execute auto-play if network is available
        if (mediaPlayer == null) {
            // The countdown runs two seconds with half-second ticks; it is stored statically so
            // onPause can cancel it through cancelCountdown.
            countDownTimer = new SeventeenAltAutoPlayTimer(ChapterSeventeenFragment2.this, 2 * 1000, 500);
            countDownTimer.start();
        }

        //Prepare existing audio again and auto-play this verse
        if (mediaPlayer != null) {
            // prepareAudio only succeeds on a player in the idle state, such as one reset by
            // onPlaybackCompleted; otherwise its exception is caught and printed inside it.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play needs the preference (default true) and currentVerse 28. That matches
                // the 28 in this verse's audio file and verse mark.
                if (ChapterSeventeenActivity.currentVerse == 28) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check if internet connection is available
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggled before the player exists so the icon matches the intended state; it
                    // is toggled back below if no player could be made.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when it cannot load the URL, which the
                        // next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audio_url));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // Undoing the toggle leaves isPlaying as it was before the tap, so a later tap
                    // behaves as a first play.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    //Display the total duration of the audio
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    //Start the playback and update UI
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);

                    }

                    // The icon follows isPlaying, but pause or start is chosen from the player's
                    // real state; pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }

                    //Reset the media player when playback is completed
                    if (mediaPlayer != null) {
                        // The listener is installed on every tap; on completion it advances
                        // MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }

                } else {
                    //Pick the no-network message according to language
                    int language = preferences.getInt("SelectLanguage", 1);
                    String connectInternetStr;
                    if (language == 1) {
                        connectInternetStr = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        connectInternetStr = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        connectInternetStr = "Please Connect to Internet..";
                    }
                    //Show message according to selected language
                    showMessage(ChapterSeventeenFragment2.this, connectInternetStr);
                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Skipped while the player is reset and unprepared, since duration and seek would
                // then act on no loaded track.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps first, using integer division:
                            // a 65,432 ms track gives 654 ms per step, so progress 50 seeks to
                            // 32,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending auto-play from firing after the page is left.
        cancelCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing track is reset rather than paused, without advancing selectedItem; a
                // paused player is left as it is.
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Requires a non-null mediaPlayer, since start is called before any check; callers test for
     * null first.
     */
    public static void startPlayback() {
        // Toggles rather than sets, so it assumes isPlaying was false when auto-play begins.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekProgress();
        //Reset the media player when playback is completed
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours are shown only when above zero, minutes are never padded and seconds under 10 get a
     * leading "0". For 3,725,000 ms: hours 1, minutes 125,000 / 60,000 = 2, seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder is below one hour, so casting it to int before dividing cannot overflow.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time = AppUtils.numberWithSuffix(hours, ":");
        }
        if (seconds < 10) {
            time = AppUtils.joinParts(time, minutes, ":", AppUtils.prefixedNumber("0", seconds));
        } else {
            time = AppUtils.joinParts(time, minutes, ":", AppUtils.prefixedNumber("", seconds));
        }

        return time;
    }

    /**
     * The seek bar goes back to 0 after the source is set, unless preparing then fails. Failures
     * are only printed.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audio_url);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, which is why playerIdle is set and the next
        // play must call prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable ends the progress loop so it no longer touches a reset
        // player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly because the reset player has no position to format.
        currentTimeView.setText("0:00");

    }

    /**
     * Each run refreshes the bar through updateSeekProgress, which reposts this runnable, and then
     * the elapsed time label; the loop ends once the player stops playing.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction; 30,000 ms into a 60,000 ms track gives progress
            // 50 instead of an integer 0.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Reposts every 150 ms; the check above stops the chain once playback pauses or ends.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts a network as available only when the active one is validated; no active network gives
     * null capabilities and so false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
