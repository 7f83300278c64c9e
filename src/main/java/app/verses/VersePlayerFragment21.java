/*
 * Shows one verse in the user's chosen script and language and plays its recorded audio through a
 * MediaPlayer that is shared as a static field, together with its seek bar, play button and time
 * labels. onCreateView binds those static views, paints the background from saved preferences and
 * fills in the verse text. It then either starts a timer when no player exists yet, or re-prepares
 * the existing player and may auto-play it. The play button, startPlayback and the completion
 * listener drive the player, while updateProgress and progressUpdater post each other every 150 ms
 * through the shared handler to move the bar and clock. resetPlayer puts the player back in the
 * idle state, after which prepareMedia must reload the URL before the next start.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

@SuppressLint("ClickableViewAccessibility")
public class VersePlayerFragment21 extends Fragment {
    public View view;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    /**
     * Remote source for this verse's audio, assigned again on every onCreateView; both the
     * first-time create and prepareMedia read it.
     */
    public static String audioUrl;
    /**
     * One player shared by every instance; it stays null until the first play press creates it and
     * is afterwards reused through reset and prepareMedia.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by prepareMedia; while true the click handler reloads the
     * source before playing and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    /**
     * These views are static and rebound on each onCreateView, so the static methods below always
     * act on the most recently created fragment's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    public TextView sanskritText, englishText;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class; it carries the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Shared settings store read for Background, IsNightMode, SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName ="TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape, so later writes to it first check
        // the orientation or null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText=view.findViewById(R.id.playTextView);

        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);

        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int select = prefs.getInt("Background", 1);
        // Night mode takes priority over the Background choice; values 1 to 3 pick their own
        // drawable and colour, and any other value falls back to the fourth set.
        if(prefs.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {

            if (select == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(select == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(select==3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100, which updateProgress writes and the
        // touch listener converts back to milliseconds.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and each set their own label and translation;
        // any other value replaces the verse with the Latin-script lines and English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "क्लेशोऽधिकतरस्तेषामव्यक्तासक्तचेतसाम् | अव्यक्ता हि गतिर्दु:खं देहवद्भिरवाप्यते ||५||" :
                    "क्लेशोऽधिकतरस्तेषामव्यक्तासक्तचेतसाम् |\nअव्यक्ता हि गतिर्दु:खं देहवद्भिरवाप्यते ||५||");
        }
        if(selectedLanguage==1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("इस श्लोक को सुनें");
            englishText.setText("जिसका मन परम सत्य के निर्विशेष रूप से जुड\u093cा हुआ है, उनके लिए प्रगति करना बहुत कठिन है। उस दिशा में जीवों के लिए प्रगति करना हमेशा बहुत मुश्किल होता है।");
        }

        else if(selectedLanguage == 2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("हा श्लोक ऐका");
            englishText.setText("ज्यांचे मन परम सत्याच्या निर्विशेष रुपामध्ये आसक्त झालेले आहे, त्यांना प्रगती करणे अतिशय क्लेशदायक आहे. त्या मार्गात प्रगती करणे हे देहधारी जीवांसाठी नेहमीच अतिशय दुष्कर असते.");
        }
        else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "kleśho ’dhikataras teṣhām avyaktāsakta-chetasām avyaktā hi gatir duḥkhaṁ dehavadbhir avāpyate" :
                    "kleśho ’dhikataras teṣhām avyaktāsakta-chetasām\navyaktā hi gatir duḥkhaṁ dehavadbhir avāpyate");
            englishText.setText("For those whose minds are attached to the unmanifest, the path of realization is full of tribulations. Worship of the unmanifest is exceedingly difficult for embodied beings.");
        }

        // A timer is started only when no shared player exists yet; onPause cancels it through
        // cancelTimer.
        if(mediaPlayer==null) {
            timer = new ChapterTwelveVerse5AutoPlayTimer(this, 2000, 500);
            timer.start();
        }

        // The player is static and shared, so it is prepared again with this verse's URL.
        // Auto-play also requires ChapterTwelveActivity.currentVerse to be 5 and IsAutoPlay, which defaults
        // to true.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(prefs.getBoolean("IsAutoPlay", true)){
                if(ChapterTwelveActivity.currentVerse==5)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(v -> {
            // A validated network is required to start playback, but a player that is already
            // playing can still be paused while offline.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                isPlaying = !isPlaying;
                // MediaPlayer.create returns a player that is already prepared, or null on
                // failure; in the null case the toggle just made is undone and the click does
                // nothing more.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // The icon and label follow the toggled flag, while the pause-or-start choice
                // below follows the player's real state.
                if (isPlaying) {
                    if(playText!=null)
                    playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playText!=null)
                    playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Removing the pending progressUpdater breaks the 150 ms loop, so the bar stops
                // moving while the audio is paused.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Each completed play increments MainActivity.selectedItem and puts the controls back in
                    // the idle state.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mediaPlayer);
                    });
                }
            }else {
                // The offline message is chosen by SelectLanguage in the same way as the verse
                // text, with the English text for any value other than 1 or 2.
                int language = prefs.getInt("SelectLanguage", 1);
                if(language == 1)
                    showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
                else if(language == 2)
                    showMessage(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this,"Please Connect to Internet..");
            }

        });

        // Seek to the position picked on the bar (progress is a percentage)
        playSeekBar.setOnTouchListener((view, motionEvent) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar sb = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(() -> {
                    // The duration is divided by 100 before multiplying, so for a duration of
                    // 183450 ms and progress 50 the seek target is 1834 * 50 = 91700 ms.
                    int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself, which is what moves its
            // progress.
            return false;
        });

        return view;
    }

    public static boolean isPlaying=false;
    public int orientation;
    public static CountDownTimer timer=null;

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing is reset here; a paused player keeps its source and
        // position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Expects the shared player to be non-null and prepared, since start is called before the
        // null check below; the flag is toggled instead of set, so it assumes the flag was false.
        isPlaying = !isPlaying;
        if(playText!=null)
         playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                resetPlayer(mediaPlayer);
            });
        }
    }

    public static void cancelTimer(){
        if(timer!=null)
            timer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // For 3725000 ms: hours 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5, giving
        // "1:2:05"; 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) (milliseconds % (60 * 1000)) / 1000;

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareMedia() {
        try {
            // The bar is zeroed after loading. Any failure from setDataSource or prepare is only
            // printed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls updateProgress first, which re-posts this runnable only while the player is playing,
     * and then refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VersePlayerFragment21.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset leaves the player with no data source, which is why playerIdle is raised and the
        // next play goes through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying=false;
        if(playText!=null)
        playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Re-schedules itself every 150 ms while audio is playing
    public static void updateProgress() {
        // For a position of 45000 ms out of 180000 ms the bar is set to 25; once playback stops,
        // nothing is re-posted and the loop ends.
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentDuration = mediaPlayer.getCurrentPosition();
            float percentage = ((float) currentDuration / (float) totalDuration) * 100;
            playSeekBar.setProgress((int) percentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Reports true only when the active network has the VALIDATED capability; null
            // capabilities or any exception, including one from a null context, give false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showMessage(VersePlayerFragment21 versePlayerFragment21, String message) {
        // The Snackbar is anchored to the chapters layout inside the given fragment's own inflated
        // view.
        Snackbar.make(versePlayerFragment21.view.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
