/*
 * Shows one verse with its translation and plays the verse audio from a remote URL through a
 * single MediaPlayer held in static fields. onCreateView binds the static views, applies the saved
 * background and language, and then does one of two things. With no player it starts an auto-play
 * timer; with a player it prepares it and may call autoPlay. The play button toggles the playing
 * flag and the player. While audio runs, updateProgress and progressRunnable reschedule each other
 * every 150 ms. resetPlayer returns the player and views to the idle state, and onPause cancels
 * the timer and resets a running player.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment102 extends Fragment {
    /**
     * Inflated in onCreateView; showMessage finds its Snackbar anchor inside it, so it must be set
     * first.
     */
    public View rootView;
    public TextView sanskritText,englishText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    /**
     * These views are static so the shared runnable and static helpers can reach them; each call
     * to onCreateView rebinds them to the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player shared by every instance; its null state decides in onCreateView whether the
     * timer starts or the player is prepared again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer; the next click then calls prepareMedia before starting, and seek-bar
     * touches are ignored until then.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Mirrors the button icon: flipped on each accepted click and by autoPlay, cleared by
     * resetPlayer.
     */
    public static boolean playing = false;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Carries progressRunnable; removeCallbacks on it in the pause branch and in resetPlayer stops
     * the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Posted 150 ms after each updateProgress; it calls updateProgress again, which reposts it
     * only while the player is playing, so the loop ends when playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // For example, a position of 65000 ms shows as 1:05.
            long tp = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(tp));
        }
    };
    public static String audioUrl;

    /**
     * Shows a short Snackbar anchored to the chapters layout inside the given fragment's rootView.
     */
    public static void showMessage(@NonNull VersePlayerFragment102 verseAdapter, String message) {
        Snackbar.make(verseAdapter.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not rebound, so every later write to it is guarded by an
        // orientation check or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read from this file are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int get_Background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; otherwise 1 to 3 pick the matching drawable
        // and color, and any other value falls to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (get_Background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (get_Background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (get_Background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100, the scale used by updateProgress and by the seek
        // listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation; any other value uses the romanized verse and English text.
        int select_lang = preferences.getInt("SelectLanguage", 1);
        if(select_lang == 1 || select_lang == 2){
            // Landscape keeps the verse on one line, while portrait splits it into two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अयुक्त: प्राकृत: स्तब्ध: शठो नैष्कृतिकोऽलस: | विषादी दीर्घसूत्री च कर्ता तामस उच्यते ||२८||");
            } else {
                sanskritText.setText("अयुक्त: प्राकृत: स्तब्ध: शठो नैष्कृतिकोऽलस: |\nविषादी दीर्घसूत्री च कर्ता तामस उच्यते ||२८||");
            }
            if(select_lang == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो कर्ता हमेशा शास्त्रों के विरुद्ध कार्य करता है, जो भौतिकवादी, जिद्दी, धोखेबाज, दूसरों का अपमान करने में कुशल और जो अपने काम में आलसी, हमेशा उदासीन और काम करते समय टालमटोल करता हैं, उसे तमोगुणी कर्ता कहा जाता है।");
            }else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो कर्ता नेहमी शास्त्राविरुद्ध कर्म करतो, जो भौतिकवादी, हट्टी, कपटी, दुसऱ्यांचा अपमान करण्यात तरबेज असतो व जो आळशी, सदैव खिन्न आणि काम करताना चालढकल करणारा असतो, त्याला तमोगुणी कर्ता असे म्हटले जाते. ");
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ayuktaḥ prākṛitaḥ stabdhaḥ śhaṭho naiṣhkṛitiko ‘lasaḥ viṣhādī dīrgha-sūtrī cha kartā tāmasa uchyate");
            } else {
                sanskritText.setText("ayuktaḥ prākṛitaḥ stabdhaḥ śhaṭho naiṣhkṛitiko ‘lasaḥ\nviṣhādī dīrgha-sūtrī cha kartā tāmasa uchyate");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playText.setText("Play This Verse");
            }
            englishText.setText("A performer in the mode of ignorance is one who is undisciplined, vulgar, stubborn, deceitful, slothful, despondent, and procrastinating.");
        }
        if (mediaPlayer == null) {
            // With no player yet, a 2000 ms timer ticking every 500 ms is started; onPause cancels it.
            countDownTimer = new AutoPlayTimerChapter18Verse28(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player is prepared again with audioUrl before its duration is shown;
        // auto-play also needs IsAutoPlay, default true, and ChapterEighteenActivity.globalVerse
        // equal to 28.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse == 28){
                autoPlay();
            }
        }
        playButton.setOnClickListener(view -> {
            // A click goes ahead when a validated network exists or audio is already playing, so
            // pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first; if MediaPlayer.create returns null, it is flipped
                // back and the click returns with the UI unchanged.
                playing = !playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's real state, not the playing flag, picks pause or start; pausing
                // removes the pending runnable so progress stops updating.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion MainActivity.selectedItem is incremented and the player reset,
                    // so the next click prepares it again.
                    mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mediaPlayer1);
                    });

                }
            } else {
                // The offline message follows the same 1, 2 or other language split as the verse
                // text.
                int selected_language = preferences.getInt("SelectLanguage", 1);
                if (selected_language == 1) showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selected_language == 2) showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(this, "Please Connect to Internet..");

            }
        });
        // Touches are ignored with no player or an idle one; returning false lets the SeekBar
        // still handle the touch itself.
        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar playersSeekbar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                playersSeekbar.post(() -> {
                    // Example: a duration of 184000 ms gives 1840 per step, so progress 50 seeks
                    // to 92000 ms, shown as 1:32.
                    int playPositions = (mediaPlayer.getDuration() / 100) * playersSeekbar.getProgress();
                    mediaPlayer.seekTo(playPositions);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            return false;
        });
        return rootView;
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as onCreateView ensures before calling it;
     * it repeats the start branch of the play button.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                MainActivity.selectedItem++;
                resetPlayer(mediaPlayer1);
            });
        }
    }

    // Formats as [h:]m:ss
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * True only when the active network has the validated capability; no active network yields
     * null capabilities and false, and any exception is printed and gives false.
     */
    public boolean isNetworkAvailable(@NonNull Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities netInfo = conMgr.getNetworkCapabilities(conMgr.getActiveNetwork());
            return (netInfo != null && netInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * setDataSource needs the idle state that reset leaves, and prepare blocks the calling thread
     * until the stream is ready. On failure the trace is printed and playerIdle stays unchanged,
     * so the next click tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: a position of 30000 ms in a 120000 ms track gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(@NonNull MediaPlayer mediaPlayer1) {
        mediaPlayer1.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    /**
     * Does nothing when no timer was created; a cancelled timer stays referenced in
     * countDownTimer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
