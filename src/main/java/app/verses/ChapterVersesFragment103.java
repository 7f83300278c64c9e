/*
 * Shows one verse's text in a form picked by a stored language setting and the screen orientation,
 * themes the screen from stored preferences, and plays the verse audio through a static
 * MediaPlayer that outlives each fragment instance. The play button creates, prepares, starts or
 * pauses that player. Playback end, and onPause while playing, both go through resetPlayback,
 * which returns the player to idle and sets playerIdle, so the next play must go through
 * prepareMedia first. While audio plays, updateProgress and progressUpdater re-post each other
 * every 150 ms to move the seek bar and time label. Touching the seek bar seeks in steps of one
 * percent of the duration.
 */
package app.verses;

import static android.content.Context.MODE_PRIVATE;
import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment103 extends Fragment {

    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Shared by all instances and kept across new fragment instances, so onCreateView checks it for null
     * before choosing between the timer and playback.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has called reset(), when the player has no source; prepareMedia
     * sets it back to false only if setDataSource and prepare succeed. While it is true, seek bar
     * touches are ignored and the next click re-prepares the player.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public TextView englishView , sanskritView ;
    /**
     * Views are kept in static fields so the static playback methods and progressUpdater can reach
     * them. Each call to onCreateView replaces them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    /**
     * progressUpdater is posted on this handler, and removeCallbacks on it is what ends the
     * progress loop on pause and reset.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static  Button playButton;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences ;
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop stops by itself once playback stops. It reads mediaPlayer without a
     * null check, so it must only be posted after a player exists.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * The state the button shows, flipped on each accepted click and by startPlayback; it is
     * separate from mediaPlayer.isPlaying(), which decides whether a click pauses or starts.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;
    public ChapterVersesFragment103() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment , container , false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritView  = rootView.findViewById(R.id.sanskritVerseText);
        englishView  = rootView.findViewById(R.id.englishVerseText);
        // playTextView is looked up only in portrait, and every later use of it is guarded either
        // by this orientation or by a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation!=ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // With night mode on, the background choice is ignored. Otherwise any Background value
        // other than 1, 2 or 3, for example 0 or 7, falls through to the fourth theme.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        int background = preferences.getInt("Background" , 1);

        if (preferences.getBoolean("IsNightMode" , false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background==3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage of the duration, which is the scale both
        // updateProgress and the seek handler use.
        seekBar.setMax(100);
        audioUrl  = audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F48.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 show the escaped-script verse with a
        // translation chosen by the value, and any other value shows the Latin transliteration
        // with English. Landscape puts the verse on one line, and portrait splits it into four
        // lines with \n.
        int selectedLanguage = preferences.getInt("SelectLanguage" , 1);

        if (selectedLanguage != 1 && selectedLanguage != 2 ){
            if (orientation == ORIENTATION_LANDSCAPE)
                sanskritView.setText("na veda-yaj\u00f1\u0101dhyayanair na d\u0101nair na cha kriy\u0101bhir na tapobhir ugrai\u1e25 eva\u1e41-r\u016bpa\u1e25 \u015bhakya aha\u1e41 n\u1e5bi-loke dra\u1e63h\u1e6du\u1e41 tvad anyena kuru-prav\u012bra");
            else sanskritView.setText("na veda-yaj\u00f1\u0101dhyayanair na d\u0101nair\nna cha kriy\u0101bhir na tapobhir ugrai\u1e25\neva\u1e41-r\u016bpa\u1e25 \u015bhakya aha\u1e41 n\u1e5bi-loke\ndra\u1e63h\u1e6du\u1e41 tvad anyena kuru-prav\u012bra"); // ||48||

            if (orientation!=ORIENTATION_LANDSCAPE)playTextView.setText("Play This Verse");
            englishView.setText("Not by study of the Vedas, nor by the performance of sacrifice, rituals, or charity, nor even by practicing severe austerities, has any mortal ever seen what you have seen, O best of the Kuru warriors.");

        } else {
            if (orientation == ORIENTATION_LANDSCAPE)
                sanskritView.setText("\u0928 \u0935\u0947\u0926\u092f\u091c\u094d\u091e\u093e\u0927\u094d\u092f\u092f\u0928\u0948\u0930\u094d\u0928 \u0926\u093e\u0928\u0948- \u0930\u094d\u0928 \u091a \u0915\u094d\u0930\u093f\u092f\u093e\u092d\u093f\u0930\u094d\u0928 \u0924\u092a\u094b\u092d\u093f\u0930\u0941\u0917\u094d\u0930\u0948: | \u090f\u0935\u0902\u0930\u0942\u092a: \u0936\u0915\u094d\u092f \u0905\u0939\u0902 \u0928\u0943\u0932\u094b\u0915\u0947 \u0926\u094d\u0930\u0937\u094d\u091f\u0941\u0902 \u0924\u094d\u0935\u0926\u0928\u094d\u092f\u0947\u0928 \u0915\u0941\u0930\u0941\u092a\u094d\u0930\u0935\u0940\u0930 ||\u096a\u096e||");
            else sanskritView.setText("\u0928 \u0935\u0947\u0926\u092f\u091c\u094d\u091e\u093e\u0927\u094d\u092f\u092f\u0928\u0948\u0930\u094d\u0928 \u0926\u093e\u0928\u0948-\n\u0930\u094d\u0928 \u091a \u0915\u094d\u0930\u093f\u092f\u093e\u092d\u093f\u0930\u094d\u0928 \u0924\u092a\u094b\u092d\u093f\u0930\u0941\u0917\u094d\u0930\u0948: |\n\u090f\u0935\u0902\u0930\u0942\u092a: \u0936\u0915\u094d\u092f \u0905\u0939\u0902 \u0928\u0943\u0932\u094b\u0915\u0947\n\u0926\u094d\u0930\u0937\u094d\u091f\u0941\u0902 \u0924\u094d\u0935\u0926\u0928\u094d\u092f\u0947\u0928 \u0915\u0941\u0930\u0941\u092a\u094d\u0930\u0935\u0940\u0930 ||\u096a\u096e||");

            if (selectedLanguage == 1) {
                if (orientation!=ORIENTATION_LANDSCAPE)playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishView.setText("\u0939\u0947 \u0915\u0941\u0930\u0941\u092a\u094d\u0930\u0935\u0940\u0930 ! \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0947 \u092a\u0939\u0932\u0947 \u092e\u0947\u0930\u0947 \u0907\u0938 \u0935\u093f\u0936\u094d\u0935\u0930\u0942\u092a \u0915\u094b \u0915\u093f\u0938\u0940 \u0928\u0947 \u0928\u0939\u0940\u0902 \u0926\u0947\u0916\u093e, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0935\u0947\u0926\u094b\u0902 \u0915\u093e \u0905\u0927\u094d\u092f\u092f\u0928 \u0915\u0930\u0915\u0947, \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0915\u0947, \u0926\u093e\u0928 \u0926\u0947\u0915\u0930, \u0905\u091a\u094d\u091b\u0947 \u0915\u0930\u094d\u092e \u0915\u0930\u0915\u0947 \u092f\u093e \u0917\u0939\u0928 \u0924\u092a\u0938\u094d\u092f\u093e \u0915\u0930\u0915\u0947, \u092e\u0941\u091d\u0947 \u0935\u093f\u0930\u093e\u091f \u0930\u0942\u092a \u092e\u0947\u0902 \u0907\u0938 \u092d\u094c\u0924\u093f\u0915 \u0938\u0902\u0938\u093e\u0930 \u092e\u0947\u0902 \u0926\u0947\u0916\u0928\u093e \u0938\u0902\u092d\u0935 \u0928\u0939\u0940\u0902 \u0939\u0948\u0964");
            } else {
                if (orientation!=ORIENTATION_LANDSCAPE)playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishView.setText("\u0939\u0947 \u0915\u0941\u0930\u0941\u092a\u094d\u0930\u0935\u0940\u0930 ! \u0924\u0941\u091d\u094d\u092f\u093e\u092a\u0942\u0930\u094d\u0935\u0940 \u092e\u093e\u091d\u0947 \u0939\u0947 \u0935\u093f\u0936\u094d\u0935\u0930\u0942\u092a \u0915\u094b\u0923\u0940\u0939\u0940 \u092a\u0939\u093f\u0932\u0947 \u0928\u0935\u094d\u0939\u0924\u0947, \u0915\u093e\u0930\u0923 \u0935\u0947\u0926\u093e\u0927\u094d\u092f\u092f\u0928\u093e\u0928\u0947, \u092f\u091c\u094d\u091e\u093e\u0928\u0947, \u0926\u093e\u0928\u093e\u0928\u0947, \u092a\u0941\u0923\u094d\u092f\u0915\u0930\u094d\u092e \u0915\u0930\u0923\u094d\u092f\u093e\u0928\u0947 \u0915\u093f\u0902\u0935\u093e \u0909\u0917\u094d\u0930 \u0924\u092a \u0915\u0930\u0923\u094d\u092f\u093e\u0928\u0947 \u092e\u0932\u093e \u0935\u093f\u0930\u093e\u091f \u0930\u0941\u092a\u093e\u0924 \u092f\u093e \u092d\u094c\u0924\u093f\u0915 \u091c\u0917\u0924\u093e\u092e\u0927\u094d\u092f\u0947 \u092a\u093e\u0939\u0923\u0947 \u0936\u0915\u094d\u092f \u0928\u093e\u0939\u0940.");
            }
        }

        // When no player exists yet, a timer is started instead. cancelTimer stops it in onPause.
        if (mediaPlayer==null) {
            timer = new ChapterElevenVerse48Timer(this, 2000, 500);
            timer.start();
        }

        // An existing player is re-prepared from audioUrl. Autoplay runs only when the preference
        // is on (the default) and the activity is on verse 48.
        if (mediaPlayer!=null){
            // prepareMedia catches its own exceptions, so the duration below is read from whatever
            // state the player is left in.
            prepareMedia();
            long duration = mediaPlayer.getDuration();

            totalDurationView.setText(formatTime(duration));

            if (preferences.getBoolean("IsAutoPlay" , true)){
                if (ChapterElevenActivity.currentVerse==48){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(v -> {
            // A click is accepted with a validated network, or offline when audio is already
            // playing, so pausing still works without a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The state is flipped before the player is created. If MediaPlayer.create returns
                // null, the check below flips it back, so the icon and isPlaying stay in step.
                isPlaying = !isPlaying;

                if (mediaPlayer==null){
                    // The first successful click creates the player from the URL, and later clicks
                    // re-prepare the existing one after a reset.
                    mediaPlayer = MediaPlayer.create(getContext() , Uri.parse(audioUrl));
                }else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                long duration = mediaPlayer.getDuration();

                totalDurationView.setText(formatTime(duration));

                if (isPlaying) {
                    if (playTextView!=null)playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView!=null)playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The branch follows the player's real state. Pausing removes the pending updater
                // so the bar freezes, and starting calls updateProgress to begin the 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is set again on every click. At the end of the audio it
                    // increments MainActivity.selectedItem and resets the player to idle, so the
                    // next click passes through prepareMedia.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayback(mp);
                        }
                    });
                }

            } else {
                // The offline message is chosen by the same language setting, with 1 as the
                // default.
                int currentLanguage = preferences.getInt("SelectLanguage" , 1);
                if (currentLanguage == 1){
                    showMessage(this ,"कृपया इंटरनेट से कनेक्ट करें");
                }else if (currentLanguage == 2){
                    showMessage(this ,"कृपया इंटरनेटशी कनेक्ट व्हा");
                }else {
                    showMessage(this ,"Please Connect to Internet..");
                }
            }
        });

        // The listener returns false, so the SeekBar still handles the touch itself and moves its
        // thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer!=null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division truncates: a 95,400 ms track gives a segment of
                            // 954, so progress 37 seeks to 35,298 ms. Any track under 100 ms gives
                            // a segment of 0, so every touch seeks to the start.
                            int segment = mediaPlayer.getDuration() / 100; // Calculate segment duration
                            int progress = seekBar.getProgress();
                            int newPosition = progress * segment;

                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });



        return rootView;
    }

    /**
     * Static so static code can call it, but it needs a fragment instance to reach rootView. It
     * passes that view, the chapters layout id and the short duration to the shared snackbar
     * helper.
     */
    public static void showMessage(ChapterVersesFragment103  activity, String text){
        AppUtils.showSnackbar(activity.rootView,R.id.chaptersFragmentLayout,text , Snackbar.LENGTH_SHORT);
    }

    /**
     * Only a player that is currently playing is reset. A paused player keeps its prepared source
     * and position when the fragment comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * The caller must ensure that mediaPlayer is non-null and prepared. isPlaying is flipped
     * rather than set, so it only ends up true if it was false before. It installs the same
     * completion handling as the click path.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView!=null)playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });

        }

    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer(){
        if (timer!=null) timer.cancel();
    }

    /**
     * 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1000 = 5, so
     * the result is "1:2:05". 65,000 ms gives "1:05". Only the seconds are zero-padded, and hours
     * appear only when above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") +
                minutes +
                ":" +
                (seconds < 10 ? "0" : "") +
                seconds;
    }

    /**
     * The method returns true only when the active network reports the VALIDATED capability. A
     * missing capabilities object gives false, and any exception, such as one from a null context,
     * is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Assumes an idle player whose source was cleared by reset(). prepare() is synchronous, so the
     * calling thread waits while the stream is fetched. On an exception, playerIdle and the seek
     * bar are left unchanged.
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

    /**
     * reset() drops the player's source, so playerIdle is set to make the next play call
     * prepareMedia. Removing progressUpdater ends the progress loop, and the button, label, bar
     * and time are put back to their stopped look.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView!=null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float division keeps fractions: 30,000 of 120,000 ms gives 0.25 * 100 = 25. With integer
     * division every value under the full duration would give 0. The repost after 150 ms is
     * skipped once the player stops, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }


}
