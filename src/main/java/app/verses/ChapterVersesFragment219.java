/*
 * A single-verse screen that shows a verse in a layout and language picked from shared
 * preferences, and plays the verse's streamed audio through a MediaPlayer held in a static field.
 * Playback is driven by the play button, by an auto-play timer started when no player exists yet,
 * and by the static methods startPlayback, replayIfStopped and pausePlayback, which other classes
 * can call. Progress reaches the seek bar through a self-reposting Runnable on a shared Handler.
 * After completion or pausing the fragment, the player is reset to Idle and playerIdle is set, so
 * the next play must prepare it again.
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
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;

public class ChapterVersesFragment219 extends Fragment {

    /**
     * The views, player, handler and flags are static so that the static playback methods and the
     * shared Runnable can reach them without a fragment instance; each onCreateView overwrites
     * them with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak") public static Button playVerseButton;
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete reset the player, and false again once prepareMedia succeeds;
     * it tells the click and seek handlers whether the player must be prepared before use.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText, englishVerseText;
    public static String audioUrl;
    public int orientation;
    public View rootView;
    public static final Handler handler = new Handler();
    /**
     * Tracks the intended state shown by the button icon, which can differ from
     * mediaPlayer.isPlaying() in the moment it is toggled.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // MainActivity.isTodayVerse comes from that activity; when it is set, the chapter list
        // behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so its later uses are guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundIndex = preferences.getInt("Background", 1);

        // Night mode takes precedence over the stored background index; index 1, 2 or 3 picks its
        // own drawable and player colour, and any other value falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundIndex == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundIndex == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundIndex == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which is what updateProgress writes and what the seek
        // handler reads back.
        playSeekBar.setMax(100);

        //SanskritText & Audio URl
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguageCode = preferences.getInt("SelectLanguage",1);
        // Language codes 1 and 2 show the verse in Devanagari with a translation for that code;
        // any other code shows the transliteration and English text. Landscape puts each verse on
        // one line, and portrait splits it into two lines.
        if (selectedLanguageCode == 1 || selectedLanguageCode == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(" न हि कश्चित्क्षणमपि जातु तिष्ठत्यकर्मकृत् | कार्यते ह्यवश: कर्म सर्व: प्रकृतिजैर्गुणै: ||५||");
            } else {
                sanskritVerseText.setText(" न हि कश्चित्क्षणमपि जातु तिष्ठत्यकर्मकृत् |\nकार्यते ह्यवश: कर्म सर्व: प्रकृतिजैर्गुणै: ||५||");
            }
            if (selectedLanguageCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("प्राकृतिक गुणों से प्राप्त गुणों के अनुसार, मनुष्य निष्काम भाव से कर्म करने के लिए बाध्य होता है, इसलिए किसी को भी एक क्षण के लिए भी कर्म करने से रोका नहीं जा सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("प्राकृतिक गुणांपासून प्राप्त केलेल्या गुणांनुसार मनुष्याला असाहाय्यपणे कर्म करण्यास भाग पाडले जाते, म्हणून कोणालाही एक क्षणभर सुद्धा काही कर्म करण्यापासून परावृत्त करता येत नाही.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("na hi kaśhchit kṣhaṇam api jātu tiṣhṭhatyakarma-kṛit kāryate hyavaśhaḥ karma sarvaḥ prakṛiti-jair guṇaiḥ");
            } else {
                sanskritVerseText.setText("na hi kaśhchit kṣhaṇam api jātu tiṣhṭhatyakarma-kṛit\nkāryate hyavaśhaḥ karma sarvaḥ prakṛiti-jair guṇaiḥ");
            }
            englishVerseText.setText("There is no one who can remain without action even for a moment. Indeed, all beings are compelled to act by their qualities born of material nature (the three guṇas).");
        }
        //Audio Player
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeVerse5AutoPlayTimer(ChapterVersesFragment219.this, DateUtils.SECOND_IN_MILLIS * 2, DateUtils.SECOND_IN_MILLIS / 2);
            countDownTimer.start();
        }
        // A player left over from an earlier instance is reused: prepareMedia only takes effect if
        // it is in the Idle state, and auto-play, on by default, starts only when the activity's
        // current page is 5.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 5) {
                    startPlayback();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a validated network, but pausing is allowed offline because an
                // already-playing player passes the second condition.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns null when the player cannot be created, and in
                    // that case the toggle is undone so that playing stays in step with the icon.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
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

                    // The icon follows the toggled flag, while the real start or pause follows the
                    // player's own state; stopping the progress callbacks before pausing ends the
                    // 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item in MainActivity is advanced by one and
                        // the player is reset, so the next tap goes through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectLanguageCode = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguageCode == 1) {
                        showSnackbar(ChapterVersesFragment219.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguageCode == 2) {
                        showSnackbar(ChapterVersesFragment219.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment219.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is Idle after a reset, because it has no
                // prepared source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the result is
                            // truncated: a 12345 ms track at 50% seeks to 123 * 50 = 6150 ms, not
                            // 6172 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    public static void showSnackbar(ChapterVersesFragment219 chapterVersesFragment219, String message) {
        AppUtils.showSnackbar(chapterVersesFragment219.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The auto-play timer is cancelled so it cannot act once the fragment is no longer in the
        // foreground.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing verse is stopped with a full reset rather than a pause, so returning
                // to the fragment starts from the beginning after a fresh prepare.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Each run calls updateProgress, which reposts this Runnable after 150 ms only while playing,
     * so the loop ends by itself when playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * mediaPlayer must be non-null and prepared before this is called, since start() runs ahead of
     * the null check. playing is flipped rather than set, so it assumes the flag was false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless auto-play is requested and a stopped player exists; prepareMedia then
     * reloads the source if the player was reset, and the seek to zero restarts a paused track
     * from its start.
     */
    public static void replayIfStopped(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only on a player that is actually playing; the progress loop ends on its own because
     * updateProgress stops reposting once isPlaying() is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * For 3725000 ms this gives hours 1, minutes 2 and seconds 5, with the hours part added only
     * when nonzero. For 65000 ms it gives minutes 1 and seconds 5, and seconds below 10 get a
     * leading "0", so 0 ms gives "0:00".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString = AppUtils.concat(hours, ":");
        }
        timeString = AppUtils.concat(timeString, minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
        return timeString;
    }

    /**
     * The seek bar is reset after loading succeeds. setDataSource is only accepted in the Idle
     * state, as after reset(); in any other state the exception is caught and only printed.
     * prepare() blocks until the stream is ready.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The flag is cleared and the seek bar reset only after prepare() returns; if
            // setDataSource or prepare throws, playerIdle keeps its previous value.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to Idle, which is the only state in which prepareMedia's
        // setDataSource succeeds later.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // This matches what formatTime(0) produces, so the display looks the same as during
        // playback.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float keeps the ratio fractional: at 30000 ms of 120000 ms it gives
            // 0.25, so progress is 25, where integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports a connection only when the active network has the validated capability; with no
     * active network the capabilities are null and the result is false, and any exception is
     * printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean conn = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (!(nc == null)) {
                conn = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }
}
