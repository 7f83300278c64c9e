/*
 * Shows one verse of chapter four in the script and translation chosen in shared preferences, and
 * plays its recitation from a remote audio URL through a single static MediaPlayer shared by every
 * instance of the fragment. onCreateView binds views into static fields, applies the background
 * theme and fills the texts. It then either starts an auto-play timer or prepares the existing
 * player. The play button, seek bar, updateProgress loop and completion listener all drive that
 * one player, with playerIdle marking when it has been reset and must go through prepareMedia
 * before it can start again. onPause cancels the timer and resets a playing player.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment163 extends Fragment {
    /**
     * Static, so the player outlives the view. onCreateView starts the auto-play timer only while
     * this is null, and the play button creates it on first use.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state. The play button then calls
     * prepareMedia, and seeking is ignored until prepareMedia succeeds and clears the flag.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public TextView sanskritText, englishText;
    /**
     * Set in onCreateView and read by prepareMedia and by the first MediaPlayer.create, so neither
     * works before a view has been created.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout chapterLayout, playVerseLayout;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Together these form the progress loop. updateProgress posts progressRunnable every 150 ms
     * while the player plays, and the runnable calls updateProgress again and refreshes the
     * elapsed time. removeCallbacks in pause and reset ends the loop.
     */
    public static final Handler progressHandler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Flipped on each play click and in startPlayback, and forced back to false by resetPlayer. It
     * decides whether the play or the pause icon is shown.
     */
    public static boolean playing = false;
    /**
     * Only the timer started in onCreateView is stored here, and cancelTimer stops it on pause.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Needs rootView from onCreateView, since the Snackbar is anchored to the chapter layout found
     * inside it.
     */
    public static void showMessage(VersePlayerFragment163 context, String msgText){
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), msgText, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Builds the verse page. playLabel is only looked up outside landscape, which is why every
     * later use of it checks orientation or null. The static view fields are overwritten on each
     * call, so the static methods act on the views of the latest call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this page as the current fragment for MainActivity, and when the today-verse
        // flag is set the chapter list is made invisible.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background index. Indexes 1, 2 and 3 pick their own drawable
        // and player colour, and any other stored value, such as 0 or 7, falls through to the
        // fourth set.
        int BackgroundIndex = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if(BackgroundIndex == 1){
                chapterLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(BackgroundIndex == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (BackgroundIndex == 3){
                chapterLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent of the track, a range that updateProgress and the seek listener
        // both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the verse in Devanagari and differ only in label and
        // translation, while any other value shows the Roman transliteration with English text.
        // Landscape puts each verse on one line, and portrait splits it into two lines.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        if(selectedLanguage == 1  || selectedLanguage == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("स एवायं मया तेऽद्य योग: प्रोक्त: पुरातन: | भक्तोऽसि मे सखा चेति रहस्यं ह्येतदुत्तमम् ||३||");
            else sanskritText.setText("स एवायं मया तेऽद्य योग: प्रोक्त: पुरातन: |\nभक्तोऽसि मे सखा चेति रहस्यं ह्येतदुत्तमम् ||३||");
            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("आज मैं तुम्हे भगवान के साथ संबंध के उस बहुत प्राचीन विज्ञान के बारे में बता रहा हूं, क्योंकि तुम मेरे भक्त होने के साथ-साथ मेरे मित्र भी हो और इसलिए तुम इस विज्ञान के दिव्य रहस्य को जान सकते हो।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका");
                englishText.setText("भगवंतांशी असणाऱ्या संबंधांचे ते अत्यंत पुरातन विज्ञान आज मी तुला सांगत आहे, कारण तू माझा भक्त तसेच मित्रही आहेस आणि म्हणून या विज्ञानाचे दिव्य रहस्यही जाणू शकतोस.");
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("sa evāyaṁ mayā te ’dya yogaḥ proktaḥ purātanaḥ bhakto ’si me sakhā cheti rahasyaṁ hyetad uttamam");
            else sanskritText.setText("sa evāyaṁ mayā te ’dya yogaḥ proktaḥ purātanaḥ\nbhakto ’si me sakhā cheti rahasyaṁ hyetad uttamam");

            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");
            englishText.setText("The same ancient knowledge of Yog, which is the supreme secret, I am today revealing unto you, because you are my friend as well as my devotee, who can understand this transcendental wisdom.");
        }

        // With no player yet, a timer is built with 2000 and 500 and started. With an existing
        // player it is prepared again, and auto-play runs only when the IsAutoPlay preference
        // (true by default) is set and ChapterFourActivity is showing page 3.
        if(mediaPlayer == null){
            countDownTimer = new ChapterFourAutoPlayTimer3(this, 2000, 500);
            countDownTimer.start();
        }
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterFourActivity.currentPage == 3) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // The network check is skipped while audio is playing, so a pause click still
                // works offline, but starting needs a validated connection.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    playing = !(playing);

                    // MediaPlayer.create prepares the stream synchronously and returns null if
                    // that fails, while a player left idle by resetPlayer is prepared again
                    // instead. On a null player the toggle of playing is undone so the next click
                    // starts from the same state.
                    if (mediaPlayer == null) mediaPlayer =  MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !(playing);
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(playing){
                        if(playLabel != null) playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if(playLabel != null) playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes the pending progress callback so the bar stops.
                    // Starting calls updateProgress once, which keeps reposting itself while
                    // playback lasts.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion the shared selectedItem in MainActivity is advanced and the
                    // player is reset to idle, so the next click goes through prepareMedia.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }else {
                    // The offline message uses the selected language, with English for any value
                    // other than 1 or 2.
                    int selectedLanguageTwo = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguageTwo == 1) showMessage(VersePlayerFragment163.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectedLanguageTwo == 2) showMessage(VersePlayerFragment163.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VersePlayerFragment163.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A missing or idle player has no duration to seek in, so touches then only move
                // the bar.
                if(mediaPlayer != null && !playerIdle){
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps percent to milliseconds with integer division. A 45,250 ms
                            // track gives 452 ms per step, so progress 50 seeks to 22,600 ms and
                            // progress 100 to 45,200 ms.
                            int songDuration = mediaPlayer.getDuration();
                            int MSec = songDuration / 100;
                            int playPosition = MSec * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves its
                // thumb.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first so it does not fire once the page is paused. A playing
        // player is reset to idle, which also stops the progress loop and restores the play icon.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * Used for auto-play. It assumes mediaPlayer is prepared and playing was false, since it flips
     * the flag rather than setting it, and it installs the same completion listener as the play
     * button.
     */
    public static void startPlayback() {
        playing = !(playing);
        if(playLabel != null) playLabel.setVisibility(View.INVISIBLE);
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
    public static void cancelTimer(){
        if(countDownTimer != null) countDownTimer.cancel();
    }
    /**
     * Reports true only when the active network has the validated capability. A null context, no
     * active network or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context){
        boolean isConnected = false;

        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
    /**
     * Takes milliseconds. For example, 3,725,000 gives hour 1, minute 2 and second 5, formatted as
     * 1:2:05, and 65,000 gives 1:05. The hour part appears only when nonzero, and only the seconds
     * are padded to two digits.
     */
    public static String formatTime(long time) {
        int hour = (int) (time / 3600000);
        long remaining = time % 3600000;
        // remaining is below 3,600,000 here, so the cast to int, applied before the division,
        // keeps its value.
        int minute = (int) remaining / 60000;
        remaining %= 60000;
        int second = (int) (remaining / 1000);
        return ((hour > 0) ? hour + ":" : "") + minute + ":"
                + ((second < 10) ? "0" + second : "" + second);
    }
    /**
     * setDataSource is only accepted on an idle player, so this is meant for a player fresh from
     * resetPlayer, and prepare then blocks until the stream is ready. Any exception is printed and
     * swallowed, leaving playerIdle unchanged.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to the idle state, which drops its data source, and playerIdle records
     * that so the next play click prepares it again. The progress loop, flag, label, bar, icon and
     * time text all go back to their starting values.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressRunnable);
        playing = false;
        if(playLabel != null) playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Maps position to percent, so 30,000 ms of a 120,000 ms track gives 0.25 and progress 25. It
     * reposts itself through progressRunnable every 150 ms only while playing, so the loop ends on
     * its own once playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float)mediaPlayer.getCurrentPosition() / (float)mediaPlayer.getDuration();
            playSeekBar.setProgress((int)(progress * 100));
            progressHandler.postDelayed(progressRunnable, 150);
        }
    }
}
