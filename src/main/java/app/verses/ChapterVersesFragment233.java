/*
 * Shows one verse and plays its audio. The Sanskrit text and its translation follow the
 * SelectLanguage preference, and the line breaks follow screen orientation. Player state sits in
 * static fields that the static helpers and the countdown timer share. On first open a
 * Chapter17Verse2Timer is started; an existing player is re-prepared and may autoplay. The play
 * button toggles playback, and updateProgress and progressUpdater loop every 150 ms while audio
 * plays. onPlaybackComplete resets the player and sets playerIdle, so the next play must go
 * through preparePlayer first.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment233 extends Fragment {

    public View rootView;
    /**
     * This stays null until a player is created. After onPlaybackComplete it stays non-null but
     * reset, with no data source.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set by onPlaybackComplete and cleared by a successful preparePlayer. While it is true, a
     * play press re-prepares the player first and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public int orientation;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chapterLayout;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    /**
     * updateProgress posts progressUpdater through this handler, and progressUpdater calls
     * updateProgress again, which forms the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and shows the elapsed time. The loop continues only because
     * updateProgress reposts it while the player is playing.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String curr_time = ChapterVersesFragment233.formatTime(currentTime);
            currentTimeView.setText(curr_time);
        }
    };
    /**
     * Flipped rather than set by the play button and autoPlay, and cleared by onPlaybackComplete;
     * it picks the pause or play icon.
     */
    public static boolean playing = false;

    /**
     * Only started when no player exists; cancelTimer, called from onPause, stops it.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,  container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Orientation decides whether playTextView is looked up and whether the verse lines are
        // joined.
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1, 2 and 3 pick their own drawable and player colour, and any other
        // value falls to back_4; night mode overrides all of them.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if(background == 1){
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(background == 2){
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(background == 3){
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is a percentage of the track, and both updateProgress and the seek code rely on
        // the range 0 to 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" +
                "ChapterSeventeen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 gives Hindi text and 2 gives Marathi; any other value gives English.
        // The preference defaults to 1.
        if(preferences.getInt("SelectLanguage", 1) == 1 ||
                preferences.getInt("SelectLanguage", 1) == 2) {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if(preferences.getInt("SelectLanguage", 1) == 1)
                    playTextView.setText("इस श्लोक को सुनें");
                else
                    playTextView.setText("हा श्लोक ऐका");
            }
            // Landscape puts the second and third verse lines on one line, while portrait keeps
            // three lines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "त्रिविधा भवति श्रद्धा देहिनां सा स्वभावजा | सात्त्विकी राजसी चैव तामसी चेति तां शृणु ||२||");
            else
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "त्रिविधा भवति श्रद्धा देहिनां सा स्वभावजा |\n" +
                        "सात्त्विकी राजसी चैव तामसी चेति तां शृणु ||२||");
            if(preferences.getInt("SelectLanguage", 1) == 1)
                englishText.setText("भगवान ने कहा, देहधारी आत्मा द्वारा अर्जित प्राकृतिक गुणों के अनुसार मनुष्य की श्रध्दा सात्त्विक, " +
                        "राजसी और तामसी ऐसी तीन प्रकार की हो सकती है। इसके बारे में अब मुझसे सुनों।");
            else
                englishText.setText("श्रीभगवान म्हणाले, देहधारी आत्म्याने प्राप्त केलेल्या प्राकृतिक " +
                        "गुणांनुसार मनुष्याची श्रध्दा सात्त्विकी, राजसी आणि तामसी अशी तीन प्रकारची असू शकते. याविषयी आता माझ्याकडून ऐक.  ");
        }
        else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                        "tri-vidhā bhavati śhraddhā dehināṁ sā svabhāva-jā sāttvikī rājasī chaiva tāmasī cheti tāṁ śhṛiṇu");
            else
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                        "tri-vidhā bhavati śhraddhā dehināṁ sā svabhāva-jā\n" +
                        "sāttvikī rājasī chaiva tāmasī cheti tāṁ śhṛiṇu");
            englishText.setText("The Supreme Divine Personality said: Every human being is born " +
                    "with innate faith, which can be of three kinds—sāttvic, rājasic, or tāmasic. " +
                    "Now hear about this from me.");
        }
        // On a first open there is no player, so a Chapter17Verse2Timer with a 2000 ms countdown
        // and 500 ms ticks is started.
        if(mediaPlayer == null) {
            countDownTimer = new Chapter17Verse2Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left in the static field by an earlier screen is loaded again, and autoplay
        // also needs ChapterSeventeenActivity.currentVerse to be 2.
        if(mediaPlayer != null) {
            // preparePlayer gives the existing player its data source again; any failure there is
            // printed and swallowed, so the duration shown below comes from whatever state the
            // player is in.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 2)
                autoPlay();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = isNetworkAvailable(getContext());
                // Without a network the press still goes ahead if it is pausing a player that is
                // already playing.
                if(isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped first and flipped back if no player could be made, so a
                    // failed create leaves the state unchanged.
                    playing = !playing;
                    if(mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        preparePlayer();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    String totalDuration = formatTime(mediaPlayer.getDuration());
                    totalDurationView.setText(totalDuration);
                    if(playing) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state, not from playing.
                    // Pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set on every press. On completion it moves
                    // MainActivity.selectedItem on by one and resets through onPlaybackComplete.
                    if(mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem+1;
                                onPlaybackComplete(mp);
                            }
                        });
                }
                else {
                    if(preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(ChapterVersesFragment233.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(ChapterVersesFragment233.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment233.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no data source, so seeking waits until preparePlayer has run.
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress runs from 0 to 100, so each step is a hundredth of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // For example, a 90000 ms track at progress 40 gives (90000 / 100) *
                            // 40 = 36000 ms; the integer division can drop up to 99 ms.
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

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network, null capabilities or any exception, such as from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static so the click listener and static code can pass the fragment in; the snackbar is
     * attached through its rootView.
     */
    public static void showMessage(ChapterVersesFragment233 chapterVersesFragment233, String text) {
        AppUtils.showSnackbar(chapterVersesFragment233.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps the countdown from finishing after the fragment is paused. A playing
        // track is reset, not just paused, so returning to it goes through preparePlayer.
        cancelTimer();
        if(mediaPlayer != null)
            if(mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    /**
     * Called from onCreateView right after preparePlayer. It needs a non-null, prepared player and
     * flips playing, so it assumes playing was false before.
     */
    public static void autoPlay() {
        playing = !playing;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem+1;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when above 0, minutes are not padded, and seconds below 10 get a leading
     * "0". For example, 125000 ms gives hours 0, remainder 125000, minute 2 and second 5, so the
     * parts are "", 2, ":" and "05".
     */
    public static String formatTime(long playTimeInMs) {
        int hours = (int) (playTimeInMs / (1000 * 60 * 60));
        long remainder = playTimeInMs % (1000 * 60 * 60);
        int minute = (int) remainder / (1000 * 60);
        int second = (int) (remainder % (1000 * 60) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minute, ":",
                AppUtils.concat(second < 10 ? "0" : "", second));
    }

    /**
     * prepare() is synchronous and blocks the calling thread until the stream is ready. On success
     * it clears playerIdle and rewinds the bar; on failure playerIdle keeps its old value.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch(Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // The loop stops by itself once the player is no longer playing. For example, 30000 of
        // 120000 ms gives 0.25 * 100 = 25; the float division keeps this from truncating to 0.
        if (mediaPlayer.isPlaying()) {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int)(((float)currentDuration / totalDuration) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
