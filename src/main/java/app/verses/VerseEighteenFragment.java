/*
 * Shows one Gita verse in Devanagari or transliteration, with a Hindi, Marathi or English meaning,
 * and plays its audio with a seek bar. Player state, views and preferences are static, so the
 * static helpers and the auto-play timer can reach them. onCreateView binds views, applies the
 * theme and text, then either starts a delay timer or prepares an existing player. Taps on the
 * button toggle play and pause. While audio plays, progressRunnable and updateProgress refresh the
 * bar every 150 ms. onPlaybackComplete resets the player to an idle state, and preparePlayer loads
 * the source again before the next start.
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

import app.util.text.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseEighteenFragment extends Fragment {
    public View rootView;
    /**
     * playerIdle is true after reset(): the player exists but has no data source, so it must go
     * through preparePlayer before it can start or seek.
     */
    public static MediaPlayer mediaPlayer; private static boolean playerIdle = false;
    /**
     * These views are rebound on each onCreateView; playTextView is looked up only in portrait,
     * and later code checks it for null.
     */
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout; public TextView sanskritTextView, englishTextView;
    public int orientation;  public static String audioUrl; public static SharedPreferences prefs;
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while audio
     * plays; removing it from the handler ends the loop.
     */
    public static final Handler handler = new Handler(); public static final Runnable progressRunnable = () -> {
        updateProgress(); currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
    }; public static boolean isPlaying = false; public static CountDownTimer autoPlayTimer = null;
    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {
        setHasOptionsMenu(true);  rootView = i.inflate(R.layout.chapter_verses_fragment, c, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {playTextView = rootView.findViewById(R.id.playTextView);
        } currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar); playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1, and any value other than 1 to 3 falls through to the fourth
        // look; night mode overrides all of them.
        int backgroundColor = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else { if (backgroundColor == 1) {chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundColor == 2) {chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundColor == 3) {chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        } seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F47.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Language 1 or 2 gets the Devanagari verse and anything else gets the transliteration.
        // For the meaning, 1 gives Hindi, 2 gives Marathi and any other value gives English.
        int selectLanguage = prefs.getInt("SelectLanguage", 1); String sanskritVerse;
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape joins the two half-verses with a space; portrait breaks them onto two
            // lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {sanskritVerse = "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |" + " स्वभावनियतं कर्म कुर्वन्नाप्नोति किल्बिषम् ||४७||";
            } else {sanskritVerse = "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |\n" + "स्वभावनियतं कर्म कुर्वन्नाप्नोति किल्बिषम् ||४७||";}
        } else {if (orientation == Configuration.ORIENTATION_LANDSCAPE) {sanskritVerse = "śhreyān swa-dharmo viguṇaḥ para-dharmāt sv-anuṣhṭhitāt " + "svabhāva-niyataṁ karma kurvan nāpnoti kilbiṣham";
            } else {sanskritVerse = "śhreyān swa-dharmo viguṇaḥ para-dharmāt sv-anuṣhṭhitāt\n" + "svabhāva-niyataṁ karma kurvan nāpnoti kilbiṣham";}
        } sanskritTextView.setText(sanskritVerse); String customEnglishVerse;
        if (selectLanguage == 1) {if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
            customEnglishVerse = "मनुष्य ने खुद को प्राप्त हुआ कर्म दोषपूर्ण तरीके से करना ये, दुसरों के कर्मों का स्वीकार करके " + "उसे पूर्ण रूप से करने से ज्यादा बेहतर है। कर्म, जो मनुष्य को उसके स्वभाव के अनुसार" +" बताया गया है, वह कभी भी पाप से प्रभावित नहीं होता है।";
        } else if (selectLanguage == 2) {if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
            customEnglishVerse = "मनुष्याने आपल्याला प्राप्त झालेले कर्म सदोष रीतीने करणे हे, परक्याचे कर्म स्वीकारून ते पूर्ण " +"रीतीने करण्यापेक्षा अधिक श्रेयस्कर आहे. मनुष्याला त्याच्या स्वभावाला अनुसरून सांगण्यात" +" आलेले कर्म हे कधीच पापाने प्रभावित होत नाही. ";
        } else {if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            customEnglishVerse = "It is better to do one’s own dharma, even though imperfectly, than to do " +
                    "another’s dharma, even though perfectly. By doing one’s innate duties, a person does not incur sin.";
        } englishTextView.setText(customEnglishVerse); if (mediaPlayer == null){
            // With no player yet, a timer counting 2000 ms in 500 ms ticks is started and stored,
            // so onPause can cancel it.
            autoPlayTimer = new ChapterEighteenAutoPlayTimer2(this, 2000, 500); autoPlayTimer.start();
        } if (mediaPlayer != null) {preparePlayer(); totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 47) {autoPlayVerse();}
        } playButton.setOnClickListener(v -> {
            // Without a network a tap is still allowed while audio is playing, so the user can
            // always pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // isPlaying is flipped first; if create returns null it is flipped back below and
                // the tap changes nothing.
                isPlaying = !isPlaying; if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {preparePlayer();} if (mediaPlayer == null) {isPlaying = !isPlaying; return;} totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                } if (mediaPlayer.isPlaying()) {handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {mediaPlayer.start(); updateProgress();
                } if (mediaPlayer != null) {mediaPlayer.setOnCompletionListener(mp -> {MainActivity.selectedItem++;
                        onPlaybackComplete(mp);});
                }
            } else {int language = prefs.getInt("SelectLanguage", 1);
                if (language == 1) showMessage(VerseEighteenFragment.this,
                    "कृपया इंटरनेट से कनेक्ट करें"); else if (language == 2) showMessage(VerseEighteenFragment.this,
                    "कृपया इंटरनेटशी कनेक्ट व्हा"); else showMessage(VerseEighteenFragment.this,
                    "Please Connect to Internet..");
            }
        }); seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The seek bar runs from 0 to 100; map its progress to a playback position
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            // Integer division runs first: for a 125,050 ms track at progress 40,
                            // 125050/100 = 1250, and 1250 × 40 = 50,000 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * progress;
                            mediaPlayer.seekTo(seekPosition); currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                } return false;
            }
        }); return rootView;
    } public static void showMessage(VerseEighteenFragment v, String message) {
        AppUtils.showSnackbar(v.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    } @Override
    public void onPause() {super.onPause(); cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {onPlaybackComplete(mediaPlayer);
        }
    } public static void autoPlayVerse() {
        // isPlaying is flipped rather than set. The caller in onCreateView checks mediaPlayer
        // first, because start runs before the null check here.
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause); mediaPlayer.start(); updateProgress();
        if (mediaPlayer != null) {mediaPlayer.setOnCompletionListener(mp -> {MainActivity.selectedItem++;
                onPlaybackComplete(mp);});
        }
    } public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) autoPlayTimer.cancel();
    } public static String formatTime(long durationMillis) {
        // For 3,725,000 ms: hours = 1, minutes = 125,000 / 60,000 = 2, seconds = 5,000 / 1000 = 5.
        // Seconds below 10 get a "0" prefix, and the hours part is used only when above zero.
        int hours = (int) (durationMillis / 3600000);
        int minutes = (int) ((durationMillis % 3600000) / 60000);
        int seconds = (int) ((durationMillis % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.formatWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    } public static void preparePlayer() {
        // setDataSource works on an idle player, and prepare loads the stream synchronously on the
        // calling thread. On failure the trace is printed and playerIdle keeps its old value.
        try {mediaPlayer.setDataSource(audioUrl); mediaPlayer.prepare(); playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {e.printStackTrace();}} @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() leaves the player without a source, so playerIdle is set. The loop is stopped
        // and the bar, button, label and time go back to their start state. The parameter shadows
        // the static field.
        mediaPlayer.reset(); playerIdle = true; handler.removeCallbacks(progressRunnable); isPlaying = false; if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0); playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    } public static void updateProgress() {
        // While playing, refresh the seek bar and schedule the next update in 150 ms
        if (mediaPlayer.isPlaying()) {int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress); handler.postDelayed(progressRunnable, 150);
        }
    } public boolean isNetworkAvailable(Context context) {
        // Only a network the system has validated for internet counts; any exception leaves the
        // result false.
        boolean result = false;
        try {ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) result = true;
        } catch (Exception e) {e.printStackTrace();} return result;
    }
}
