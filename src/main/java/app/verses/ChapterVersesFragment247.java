/*
 * Shows one verse in a fragment, with a player that streams the verse audio. The verse text,
 * translation and play prompt come from the stored language choice and the screen orientation, and
 * the backgrounds come from the stored theme. Player state is held in static fields: the player,
 * the idle and playing flags, and the player views. Tapping play creates the player, or prepares
 * it again after a reset, then starts or pauses it. While audio plays, updateProgress and
 * progressUpdater repost each other every 150 ms. Completion and onPause both go through
 * resetPlayer, which marks the player idle so the next play calls preparePlayer first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment247 extends Fragment {
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Static, so one player outlives each fragment instance; it stays null until the play button
     * or other code creates one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(), so the player has no data source; the next play
     * must run preparePlayer before start().
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * A no-argument Handler binds to the looper of the thread that first initializes this class;
     * it only ever runs progressUpdater.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while audio
     * plays; removeCallbacks in the click handler and in resetPlayer ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentDuration));
        }
    };
    public int orientation;
    /**
     * UI toggle that drives the play/pause icon; each click and each startPlayback flips it, and
     * resetPlayer forces it to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Static and takes the fragment explicitly so the anonymous click listener can pass
     * ChapterVersesFragment247.this.
     */
    public static void showMessage(ChapterVersesFragment247 chapterVersesFragment247, String message) {
        // -1 is the short display length
        AppUtils.showSnackbar(chapterVersesFragment247.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt view is looked up only in portrait, and every setText on it below sits behind
        // the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // One preferences file supplies every key read here: Background, IsNightMode,
        // SelectLanguage and IsAutoPlay.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgId = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; bgId 1 to 3 pick their own themes, and any
        // other value, such as 4 or 7, falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgId == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgId == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgId == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage of the track, and both updateProgress and the seek listener
        // depend on this maximum of 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterThree%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languageId = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in translation and prompt; any
        // other value gets the transliterated verse and English text.
        if (languageId == 1 || languageId == 2) {
            // Landscape shows the verse on one line, while portrait splits it at the first
            // half-verse marker with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("इष्टान्भोगान्हि वो देवा दास्यन्ते यज्ञभाविता: | तैर्दत्तानप्रदायैभ्यो यो भुङ्क्ते स्तेन एव स: ||१२||");
            } else {
                sanskritVerseView.setText("इष्टान्भोगान्हि वो देवा दास्यन्ते यज्ञभाविता: |\nतैर्दत्तानप्रदायैभ्यो यो भुङ्क्ते स्तेन एव स: ||१२||");
            }
            if (languageId == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("जो देवता जीवन की विभिन्न आवश्यकताओं के प्रभारी होते हैं, वे आपकी सभी आवश्यकताओं को प्रदान करते हैं जब वे यज्ञ से संतुष्ट होते हैं, लेकिन जो कोई भी देवताओं को ऐसी चीजें नहीं देता है वह एक चोर है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("विविध जीवनावश्यक वस्तूंच्या अधिकारी असणाऱ्या देवदेवता ज्यावेळी यज्ञ करण्यामुळे संतुष्ट होतील तेव्हा ते तुमच्या सर्व गरजा पुरवतील, पण अशा वस्तू पुन्हा देवतांना अर्पण न करता जो त्यांचा भोग घेतो तो निश्चितपणे चोरच आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("iṣhṭān bhogān hi vo devā dāsyante yajña-bhāvitāḥ tair dattān apradāyaibhyo yo bhuṅkte stena eva saḥ");
            } else {
                sanskritVerseView.setText("iṣhṭān bhogān hi vo devā dāsyante yajña-bhāvitāḥ\ntair dattān apradāyaibhyo yo bhuṅkte stena eva saḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("The celestial gods, being satisfied by the performance of sacrifice, will grant you all the desired necessities of life. But those who enjoy what is given to them, without making offerings in return, are verily thieves.");
        }
        // With no player yet, a ChapterThreeVerse12Timer is started with 2000 and 500; cancelTimer
        // stops it in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeVerse12Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is prepared again and its duration shown; it only autoplays when
        // IsAutoPlay (default true) holds and the activity is on page 12.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterThreeActivity.currentPage == 12) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is allowed without a validated network only while audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is made; if creation yields null it is
                    // flipped back and the click does nothing.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // source cannot be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(TextView.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(TextView.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Start or pause is chosen from the player's real state, not the playing flag;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter advances and the player is
                        // reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Without a network, a short snackbar asks for a connection in the stored
                    // language, with English for any value other than 1 or 2.
                    int languageId = preferences.getInt("SelectLanguage", 1);
                    if (languageId == 1) {
                        showMessage(ChapterVersesFragment247.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageId == 2) {
                        showMessage(ChapterVersesFragment247.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment247.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since a reset player has no source
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so dragging still moves
                // the thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timer, and if audio is playing, resets the player so it
        // goes idle and the controls return to play.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, as it is when onCreateView calls this right
     * after preparePlayer.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(TextView.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3725000 ms: hours 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5; the parts are
     * "1:", 2, ":" and "05". Under an hour the hours part is empty, and minutes are never
     * zero-padded.
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / 3600000);
        int minutes = (int) (duration % 3600000) / 60000;
        int seconds = (int) (duration % 60000 / 1000);
        String stringHours = hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "";
        String stringSeconds = AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(stringHours, minutes, ":", stringSeconds);
    }

    /**
     * prepare() is the synchronous call, so it blocks the calling thread while the stream loads;
     * on any exception the trace is printed and playerIdle keeps its old value.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(TextView.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly instead of through formatDuration, as the text for a zero position.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Returning here when nothing plays is what ends the polling loop after a pause,
        // completion or reset.
        if (!mediaPlayer.isPlaying()) return;
        // At position 30000 of 120000 ms this is 30000 / 120000 * 100 = 25, so the bar shows a
        // quarter.
        float progress = (float) (mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration() * 100;
        seekBar.setProgress((int) progress);
        handler.postDelayed(progressUpdater, 150);
    }

    /**
     * Counts as online only when the active network has the validated capability; a null
     * capabilities result, or any exception such as from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
