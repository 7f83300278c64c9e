/*
 * Shows the verse that ChapterSixteenActivity numbers 8, in the script and translation picked by
 * the SelectLanguage preference, and themes the screen from the Background and IsNightMode
 * preferences. It drives one audio player held in static fields. onCreateView either starts a
 * ChapterSixteenEightAutoPlayTimer when there is no player, or prepares the existing player and
 * may start it. The play button toggles playback, the seek bar seeks, and a handler loop redraws
 * progress every 150 ms while audio plays. onPlaybackComplete resets the player and marks it idle,
 * so later play taps and view creation call prepareAudio before starting.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment169 extends Fragment {
    /**
     * These are rebound on each onCreateView. playTextView is looked up only outside landscape,
     * which is why the static play helpers null-check it.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;

    public ConstraintLayout playVerseLayout, constraintLayout;
    public TextView sanskritVerseTextView, englishVerseTextView;

    public static SharedPreferences sharedPreferences;
    public View viewM;
    public static String audioUrl;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset. A reset MediaPlayer has no data source, so the play
     * paths call prepareAudio first and the seek listener does nothing while this is true.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while the
     * player is playing. The loop therefore stops by itself once playback pauses or ends.
     */
    public static final Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the play/pause icon. It is flipped before the player is checked and flipped back when
     * no player can be created.
     */
    public static boolean isPlaying = false;

    /**
     * Set only when onCreateView finds no player. cancelAutoPlayTimer does nothing while it is
     * null.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        viewM = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseTextView = viewM.findViewById(R.id.sanskritVerseText);
        englishVerseTextView = viewM.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = viewM.findViewById(R.id.playTextView);
        }
        currentTimeText = viewM.findViewById(R.id.currentTime);
        totalDurationText = viewM.findViewById(R.id.totalDuration);
        seekBar = viewM.findViewById(R.id.playSeekBar);
        playButton = viewM.findViewById(R.id.playVerseButton);
        playVerseLayout = viewM.findViewById(R.id.playVerseLayout);
        playVerseLayout = viewM.findViewById(R.id.playVerseLayout);
        constraintLayout = viewM.findViewById(R.id.chaptersFragmentLayout);
        // This one preferences file supplies Background, IsNightMode, SelectLanguage and
        // IsAutoPlay.
        sharedPreferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedButton = sharedPreferences.getInt("Background", 1);
        boolean isNight = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode overrides the background choice. Values 1 to 3 each pick their own drawable
        // and colour, and any other value, such as 0 or 4, falls through to the fourth set.
        if (isNight) {
            constraintLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedButton == 1) {
                constraintLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedButton == 2) {
                constraintLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedButton == 3) {
                constraintLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                constraintLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage from 0 to 100, the scale updateProgress writes and the
        // seek listener reads.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the verse in Devanagari script and differ only in the
        // translation and label. Any other value shows transliteration and English. Landscape puts
        // the verse on one line, and portrait splits it in two.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseTextView.setText("असत्यमप्रतिष्ठं ते जगदाहुरनीश्वरम् | अपरस्परसम्भूतं किमन्यत्कामहैतुकम् ||८||");
            else
                sanskritVerseTextView.setText("असत्यमप्रतिष्ठं ते जगदाहुरनीश्वरम् |\n" +
                        "अपरस्परसम्भूतं किमन्यत्कामहैतुकम् ||८||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseTextView.setText("वे कहते हैं कि यह दुनिया असत्य और निराधार है और परमेश्वर नाम का कोई इसे नियंत्रित नहीं करता है। उनका कहना है कि यह दुनिया केवल सहवास की इच्छा के कारण बनी है और काम के अलावा और कोई कारण नहीं है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseTextView.setText("ते म्हणतात की, हे जगत असत्य आणि निराधार आहे आणि परमेश्वर नावाचा कोणीही याचे नियंत्रण करीत नाही. त्यांचे म्हणणे आहे की, केवळ मैथुनाच्या इच्छेमुळे हे जग निर्माण झाले आहे आणि कामाखेरीज अन्य कोणतेही कारण नाही.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseTextView.setText("asatyam apratiṣhṭhaṁ te jagad āhur anīśhvaram aparaspara-sambhūtaṁ kim anyat kāma-haitukam");
            else
                sanskritVerseTextView.setText("asatyam apratiṣhṭhaṁ te jagad āhur anīśhvaram\n" +
                        "aparaspara-sambhūtaṁ kim anyat kāma-haitukam");
            englishVerseTextView.setText("They say, “The world is without absolute truth, without any basis " +
                    "(for moral order), " +
                    "and without a God (who has created or is controlling it). It is created from the combination of the two sexes, " +
                    "and has no purpose other than sexual gratification.”");
        }
        // With no player yet, a ChapterSixteenEightAutoPlayTimer of 2000 ms with 500 ms ticks is
        // started and kept so that onPause can cancel it.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSixteenEightAutoPlayTimer(this, 2000, 500);
            autoPlayTimer.start();
        }
        // prepareAudio gives the data source back to a player left idle by onPlaybackComplete. Any
        // exception it hits is caught and printed, and the duration is then read from the player
        // as it stands.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayEnabled = sharedPreferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlayEnabled && ChapterSixteenActivity.currentVerse == 8) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // Without a validated network, only a snackbar in the selected language is shown and
            // isPlaying stays unchanged, unless the tap pauses a playing verse.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                // A missing player is created from audioUrl, and an idle one is prepared again.
                // Only one of the two happens per tap.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle)
                    prepareAudio();
                // MediaPlayer.create returns null on failure, so the earlier toggle is undone and
                // the tap changes nothing.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's own state, not isPlaying, decides whether to pause or start.
                // Pausing also removes the pending progress update so the loop stops at once.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updateSeekBar);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem goes up by one and the controls
                    // return to the stopped state. The listener is set again on every tap,
                    // replacing the previous one.
                    mediaPlayer.setOnCompletionListener(player -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(player);
                    });
                }
            } else {
                // Languages 1 and 2 and any other value each get their own message. The view state
                // is left untouched.
                int currentLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1) {
                    showSnackbar(ChapterVersesFragment169.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage == 2) {
                    showSnackbar(ChapterVersesFragment169.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else
                    showSnackbar(ChapterVersesFragment169.this, "Please Connect to Internet..");
            }
        });

        // Seeks the player to the position matching the touched progress
        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Seeking is skipped with no player or an idle one, since a reset player has no source
            // to seek in.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // Example: a duration of 185000 ms gives 1850 ms per step, so progress 40
                    // seeks to 74000 ms. The division is integer, so the remainder below 100 ms is
                    // dropped before scaling.
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar still handle the touch and move its thumb, which
            // the posted seek then reads.
            return false;
        });
        return viewM;
    }

    /**
     * Leaving the screen cancels a pending auto-play. A playing verse is stopped by resetting the
     * player through onPlaybackComplete, while a paused player is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Anchors the snackbar to the fragment's root layout, so viewM must already be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment169 fragment, String string) {
        Snackbar.make(fragment.viewM.findViewById(R.id.chaptersFragmentLayout), string,
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Expects a non-null player ready to start and isPlaying false on entry, since it flips the
     * flag rather than setting it. It starts the progress loop and installs the same completion
     * handler as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(player);
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero, and minutes are not zero-padded. For example, 65000 ms gives
     * 1:05, and 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? (hours + ":") : "") + minutes + ":" +
                ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Gives a reset player its source again and prepares it synchronously. playerIdle is cleared
     * and the bar zeroed only if both calls succeed; otherwise the exception is printed and the
     * player stays idle.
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

    /**
     * reset keeps the same MediaPlayer object but drops its source, which is why playerIdle is
     * set. Every control is then put back to the stopped look, with time 0:00 and progress 0.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateSeekBar);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: at 30000 ms of a 120000 ms track the bar is set to 25. The float cast keeps the
     * ratio 0.25 from truncating to 0 before it is scaled.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progressPercentage = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progressPercentage);
            handler.postDelayed(updateSeekBar, 150);
        }
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. With no active
     * network the capabilities are null and the result is false, and any exception also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
