/*
 * Shows one verse with a small audio player: Sanskrit text and a translation picked by the
 * SelectLanguage preference, laid out for the current orientation. Player, views, flags and timer
 * live in static fields shared by every instance and the static helpers, so each onCreateView
 * rebinds the views. On first show a delayed countdown timer is started; if a player already
 * exists it is reloaded and may auto-play. Clicks, seek touches, a 150 ms progress loop and the
 * completion listener then drive playback. onPlaybackComplete resets the player to idle, and
 * prepareAudio must run before it can play again.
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

public class VersePlayerFragment113 extends Fragment {

    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * Static, so the static helpers can read settings. Reassigned on every onCreateView.
     */
    public static SharedPreferences preferences;
    public int orientation;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset. Until prepareAudio clears it, seek touches are
     * ignored and the play button reloads the data source before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersFragmentLayout;
    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class. The
     * progress loop is posted here.
     */
    public final static Handler handler = new Handler();
    /**
     * One step of the progress loop: updateProgress moves the bar and reposts this runnable while
     * audio plays, then the elapsed-time label is refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the button state rather than the player. The click handler and startPlayback flip
     * it, and onPlaybackComplete clears it.
     */
    public static boolean isPlaying = false;
    /**
     * Kept static so onPause can cancel the countdown through cancelAutoPlayTimer.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // When MainActivity.isTodayVerse is set, the chapter list behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the static playTextView is not rebound and keeps any earlier value. The
        // null checks around its use cover the case where it was never set.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences file supplies the theme, language and auto-play settings read
        // below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int BACKGROUND = preferences.getInt("Background", 1);
        // Night mode overrides the Background choice. Any Background value other than 1, 2 or 3
        // falls through to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (BACKGROUND == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (BACKGROUND == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (BACKGROUND == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A 0 to 100 range makes progress a percentage, which updateProgress and the seek listener
        // both assume.
        seekBar.setMax(100);
        // Static, so prepareAudio and the timers can load it. Set before any timer or player below
        // needs it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterSeventeen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String verseText;
        // Values 1 and 2 show Devanagari with localized labels; any other value shows the
        // transliteration and English. Portrait text breaks the verse onto two lines.
        int SELECT_LANGUAGE = preferences.getInt("SelectLanguage", 1);
        if (SELECT_LANGUAGE == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "ॐ तत्सदिति निर्देशो ब्रह्मणस्त्रिविध: स्मृत: | ब्राह्मणास्तेन वेदाश्च यज्ञाश्च विहिता: पुरा ||२३||";
            } else {
                verseText = "ॐ तत्सदिति निर्देशो ब्रह्मणस्त्रिविध: स्मृत: |\nब्राह्मणास्तेन वेदाश्च यज्ञाश्च विहिता: पुरा ||२३||";
            }
            sanskritVerseText.setText(verseText);

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }

            verseText = "सृष्टि की शुरुआत से, “ॐ तत् सत” ये तीन शब्द परम सत्य को निर्देशित करने के लिए प्रतीकात्मक प्रतिनिधित्व करते है। वेदोक्त मंत्रों का पाठ करते हुए और परब्रह्म की संतुष्टि के लिए यज्ञ करते हुए, ब्राह्मणों ने इस निर्देश का उपयोग किया। ";
            englishVerseText.setText(verseText);

        } else if (SELECT_LANGUAGE == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "ॐ तत्सदिति निर्देशो ब्रह्मणस्त्रिविध: स्मृत: | ब्राह्मणास्तेन वेदाश्च यज्ञाश्च विहिता: पुरा ||२३||";
            } else {
                verseText = "ॐ तत्सदिति निर्देशो ब्रह्मणस्त्रिविध: स्मृत: |\nब्राह्मणास्तेन वेदाश्च यज्ञाश्च विहिता: पुरा ||२३||";
            }
            sanskritVerseText.setText(verseText);

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            verseText = "सृष्टीच्या आरंभापासूनच “ॐ तत् सत” हे तीन शब्द परम सत्याचा निर्देश करण्याकरिता योजिले जातात. " +
                    "वेदोक्त मंत्रांचे उच्चारण करताना आणि परब्रह्माच्या संतुष्टीप्रीत्यर्थ यज्ञ करताना, " +
                    "ब्राह्मण या निर्देशाचा उपयोग करीत असत.";
            englishVerseText.setText(verseText);

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                verseText = "oṁ tat sad iti nirdeśho brahmaṇas tri-vidhaḥ smṛitaḥ brāhmaṇās tena vedāśh cha yajñāśh cha vihitāḥ purā";
            } else {
                verseText = "oṁ tat sad iti nirdeśho brahmaṇas tri-vidhaḥ smṛitaḥ\nbrāhmaṇās tena vedāśh cha yajñāśh cha vihitāḥ purā";
            }
            sanskritVerseText.setText(verseText);

            verseText = "The words “Om Tat Sat” have been declared as symbolic representations of " +
                    "the Supreme Absolute Truth, from the beginning of creation. From them came the priests, scriptures," +
                    " and sacrifice.";
            englishVerseText.setText(verseText);
        }


        // No player yet: load the audio after a short delay and auto-play if enabled
        if (mediaPlayer == null) {
            // Runs 2000 ms in total with 500 ms ticks. cancelAutoPlayTimer in onPause stops it if it
            // has not finished.
            autoPlayTimer = new AutoPlayTimerTwo2(VersePlayerFragment113.this, 2000, 500);
            // Assigned to the static field before starting, so cancelAutoPlayTimer can stop this
            // instance.
            autoPlayTimer.start();
        }

        // An existing player gets its data source again from prepareAudio before its duration is
        // shown. Auto-play here also requires currentVerse 23.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // IsAutoPlay defaults to true when the key is absent.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 23) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the button still works while audio is playing, so the user can pause
                // without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before the player is checked and flipped back on failure, so a
                    // failed create leaves the button state as it was.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player or null. A reset
                    // player needs its source set and prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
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
                    // The player's real state, not isPlaying, picks pause or start. Removing the
                    // callbacks stops the 150 ms progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();

                    }
                    if (mediaPlayer != null) {
                        // Replaced on every press. On completion MainActivity.selectedItem grows
                        // by one and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // Language 1 and 2 get localized messages; every other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VersePlayerFragment113.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VersePlayerFragment113.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment113.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no loaded track, so touches are ignored until prepareAudio
                // runs again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track length
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }

        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a countdown still pending, so it cannot start audio after the screen is left.
        cancelAutoPlayTimer();
        // Playing audio goes through the same reset path as completion. A paused player is left
        // loaded.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used when auto-play conditions hold and expects mediaPlayer to be non-null and prepared. It
     * flips isPlaying rather than setting it, so the flag must be false beforehand for the button
     * and flag to agree.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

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
     * Safe to call before any timer exists. Cancelling an already finished timer has no effect on
     * playback.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, and only seconds are zero-padded. 125,000 ms gives "2:05",
     * and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

    }

    /**
     * Loads audioUrl into the current player; prepare blocks the calling thread until the stream
     * is ready. An exception is only printed, leaving playerIdle true so the next press tries
     * again.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    /**
     * The float cast avoids integer division to 0: 30,000 ms into a 120,000 ms track gives 25.
     * Reposting happens only while playing, so the loop ends on its own once audio stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated as reaching the internet. Any exception, such
     * as from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networks = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networks);

            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Relies on rootView, which is set in onCreateView, so it works only after the view has been
     * created.
     */
    public static void showSnackbar(VersePlayerFragment113 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

}
