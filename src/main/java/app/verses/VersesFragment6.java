/*
 * Shows one verse with its translation and streams its recitation through one MediaPlayer kept in
 * static fields, so the player and the views it drives outlive any single fragment instance.
 * onCreateView binds the views and applies the saved theme and language. It then either starts an
 * auto-play timer or re-prepares an existing player. The play button creates or re-prepares the
 * player and toggles it, while updateProgress and progressUpdater run a 150 ms loop that moves the
 * seek bar. onPlaybackComplete resets the player to idle, and prepareAudio must run before it can
 * play again.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class VersesFragment6 extends Fragment {

    public  static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player. A reset player has no data source, so the
     * play button and seek handler check this flag, and prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    public ConstraintLayout chapterLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Every instance shares this handler, so removeCallbacks from any static method cancels the
     * one pending progress loop.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Runs the progress step, then refreshes the elapsed-time label. updateProgress re-posts this
     * same runnable, and that re-posting is what keeps the loop going.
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
     * Tracks the state the controls show. The click handler flips it before touching the player
     * and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    public View rootView;
    /**
     * Kept in a field so cancelAutoPlayTimer can stop it from onPause.
     */
    public static CountDownTimer autoPlayTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // MainActivity holds this shared name and flag. When the daily verse is shown, the chapter
        // list is made invisible.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playLabel is only looked up in portrait. For that reason, later uses check the
        // orientation or null first.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Settings come from this private preferences file. Night mode wins over the Background
        // choice, and any Background value other than 1, 2 or 3 falls to the fourth theme.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (background == 2){
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (background == 3){
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100, the same scale updateProgress and the seek
        // handler use.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Language settings 1 and 2 both show Devanagari verse text and differ only in the label
        // and translation. Any other value shows the transliteration and English. In portrait, a
        // newline splits the two halves of the verse.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("उत्क्रामन्तं स्थितं वापि भुञ्जानं वा गुणान्वितम् |\nविमूढा नानुपश्यन्ति पश्यन्ति ज्ञानचक्षुष: ||१०||");
            } else {
                sanskritText.setText("उत्क्रामन्तं स्थितं वापि भुञ्जानं वा गुणान्वितम् | विमूढा नानुपश्यन्ति पश्यन्ति ज्ञानचक्षुष: ||१०||");
            }
            if (selectedLanguage == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("एक जीव अपने शरीर को कैसे त्यागता है, और प्राकृतिक गुणों के प्रभाव के कारण वह किस प्रकार के शरीर का उपभोग लेता है ये मूर्ख लोग नहीं जान सकते;" +
                        " लेकिन जिसके पास ज्ञान की आंखें हैं, वह यह सब देख सकता है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("जीव आपल्या देहाचा त्याग कसा करतो, तसेच प्राकृतिक गुणांच्या प्रवाभामुळे तो कोनत्या प्रकारच्या देहाचा उपभोग घेतो हे मूर्ख लोक जाणू शकत नाहीत; परंतु ज्याला " +
                        "ज्ञानचक्षू आहेत तो ते सर्व पाहू शकतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("utkrāmantaṁ sthitaṁ vāpi bhuñjānaṁ vā guṇānvitam " +
                        "vimūḍhā nānupaśhyanti paśhyanti jñāna-chakṣhuṣhaḥ");
            } else {
                sanskritText.setText("utkrāmantaṁ sthitaṁ vāpi bhuñjānaṁ vā guṇānvitam\n" +
                        "vimūḍhā nānupaśhyanti paśhyanti jñāna-chakṣhuṣhaḥ");
            }
            englishText.setText("The ignorant do not perceive the soul as it resides in the body, and as it enjoys sense objects; nor do they perceive it when it departs. But those who possess " +
                    "the eyes of knowledge can behold it.");
        }
        // With no player yet, a timer is started with this fragment, 2000 and 500 ms. With an
        // existing player, it is prepared again, and auto-play runs only if the setting is on
        // (default true) and chapter fifteen's current verse is 10.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterFifteenVerse10Timer(this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(totalDuration));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 10){
                autoPlayVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs a validated network, but pausing a track that is already playing
                // works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns null when it cannot prepare the source. In that
                    // case isPlaying is flipped back so the controls stay in step, and nothing
                    // else happens.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationText.setText(formatTime(totalDuration));
                    if (isPlaying) {
                        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state, not isPlaying, decides whether to pause or start.
                    // Pausing also removes the pending progress callback, which stops the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, the shared selected item index goes up by one before the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(player);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting, and any value other
                    // than 1 or 2 uses English.
                    int selectedLang = preferences.getInt("SelectLanguage", 1);
                    if(selectedLang == 1) showSnackbar(VersesFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectedLang == 2 ) showSnackbar(VersesFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VersesFragment6.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is reset and has no source. Returning false
                // lets the SeekBar handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track duration
                            int playPos = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels pending auto-play. It also treats running playback as
        // finished, which resets the player and the controls.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be prepared and playButton bound. It starts playback, begins the
     * progress loop and sets the same completion handling as the play button.
     */
    public static void autoPlayVerse() {
        isPlaying = !isPlaying;
        if (playLabel != null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Example: 65,000 ms gives 0 hours, 1 minute and 5 seconds, printed as 1:05. Hours appear only
     * when there is at least one, and minutes are not zero-padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        StringBuilder sb = new StringBuilder();
        if (hours > 0) sb.append(hours).append(":");

        sb.append(minutes).append(":");
        if (seconds < 10) sb.append("0");
        sb.append(seconds);

        return sb.toString();
    }

    /**
     * setDataSource and prepare run synchronously here. Any exception, including one from a player
     * that is not in its reset state, is only printed, and playerIdle and the seek bar keep their
     * values.
     */
    public static void prepareAudio() {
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
        // reset returns the player to its idle state without releasing it. The same instance can
        // therefore be reused once prepareAudio sets the source again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Reschedules itself every 150 ms through progressUpdater while playback continues
    public static void updateProgress() {
        // Example: position 30,000 ms of a 120,000 ms track gives progress 25. Once playback
        // stops, nothing is re-posted, and that ends the loop.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            float progress = (float) currentPosition / duration * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has validated counts. No active network gives null
            // capabilities and so false, and any exception also gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                networkAvailable = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return networkAvailable;
    }

    public static void showSnackbar(VersesFragment6 fragment, String message) {
        // Uses the fragment's bound root view and the chapter layout id, so it needs onCreateView
        // to have run for that fragment.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
