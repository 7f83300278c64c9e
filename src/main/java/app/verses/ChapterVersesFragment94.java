/*
 * Shows one verse with its translation and drives a streamed audio player kept entirely in static
 * fields, so outside code can call playVerse, pauseVerse, restartIfRequested and cancelCountdown
 * against the latest screen. onCreateView binds the views and applies the background and language
 * from SharedPreferences. It then either starts a delayed timer when no player exists, or prepares
 * the surviving player and may autoplay it. The button, the seek bar, the 150 ms updateProgress
 * loop and onPlaybackComplete share the mediaPlayer, isPlaying and playerIdle fields. After a
 * reset the player is idle, and prepareMedia must run before it can start again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment94 extends Fragment {

    /**
     * Needed by showMessage, which looks up its anchor inside this view.
     */
    public View rootView;

    /**
     * Shared by all instances, and no method here releases it, so a later onCreateView finds the
     * same player and reuses it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete and cleared only by a successful prepareMedia; while it is true,
     * clicks re-prepare first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Static, so the click handler and the static helpers read the current settings at the moment
     * they run.
     */
    public static SharedPreferences preferences;

    /**
     * These static views are replaced on every inflate, so static helpers act on the most recently
     * created screen.
     */
    public static @SuppressLint("StaticFieldLeak")
    TextView currentTimeText, totalDurationText, playTextView;
    public static @SuppressLint("StaticFieldLeak")
    SeekBar seekBar;
    public static @SuppressLint("StaticFieldLeak")
    Button playButton;

    public TextView sanskritVerseText,englishVerseText;

    /**
     * Must be set before prepareMedia or MediaPlayer.create run; onCreateView sets it before
     * wiring the button.
     */
    public static String audioUrl;

    public int orientation;
    public ConstraintLayout chaptersLayout,playVerseLayout;

    /**
     * Handler() with no argument binds to the looper of the thread that first initializes this
     * class, and every progress step is posted there.
     */
    public static final Handler handler = new Handler();

    /**
     * One step of the progress loop: updateProgress moves the bar and queues the next step, and
     * then the elapsed-time label is refreshed from the player's position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
                updateProgress();
                long currentPosition = mediaPlayer.getCurrentPosition();
                currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * The state the button should show, kept apart from mediaPlayer.isPlaying(); it flips on each
     * accepted click and in playVerse, and pauseVerse and onPlaybackComplete force it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the delayed timer started when no player exists, so that cancelCountdown can stop it.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterVersesFragment94 activity, String message) {
        // This needs rootView from an earlier inflate, because the Snackbar is anchored to the
        // chapters layout inside it.
        Snackbar.make(activity.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    // Inflates the verse screen and wires up the player controls.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen in MainActivity's static state; in today-verse mode the chapter list
        // is made invisible beneath it.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is assigned here only outside landscape, and other code checks it for null
        // before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every preference in this fragment comes from this one private file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int back = preferences.getInt("Background",1);

        boolean isNightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the Background choice. Values other than 1 to 3 fall through to the
        // fourth background.
        if(isNightMode)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, matching updateProgress and the seek arithmetic.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F13.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int lang = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 both show the Devanagari verse: 1 adds Hindi text and 2 adds Marathi.
        // Any other value shows transliteration and English.
        if (lang == 1 || lang == 2) {

            // Landscape shows the verse on one line, and portrait splits it into two lines with a
            // newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("ओमित्येकाक्षरं ब्रह्म व्याहरन्मामनुस्मरन् | य: प्रयाति त्यजन्देहं स याति परमां गतिम् ||१३||");
            else
            sanskritVerseText.setText("ओमित्येकाक्षरं ब्रह्म व्याहरन्मामनुस्मरन् |\nय: प्रयाति त्यजन्देहं स याति परमां गतिम् ||१३||");

            if (lang == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                // The field named englishVerseText receives whichever translation was chosen, so
                // under languages 1 and 2 it holds Devanagari text.
                englishVerseText.setText("योग साधना में स्थित होने पर परम पवित्र ॐकार का उच्चारण करते हुए, यदि कोई भगवान को याद करता है और अपने शरीर को त्याग देता है, तो वह निश्चित रूप से आध्यात्मिकता प्राप्त करेगा।");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseText.setText("योगाभ्यासामध्ये स्थित झाल्यावर परमपवित्र ॐकाराचे उच्चारण करीत, जर कोणी भगवंतांचे स्मरण केले आणि आपल्या देहाचा त्याग केला तर त्याला निश्चितच अध्यात्मिक लोकांची प्राप्ती होते.  ");
            }
        }

        else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playTextView.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("oṁ ityekākṣharaṁ brahma vyāharan mām anusmaran yaḥ prayāti tyajan dehaṁ sa yāti paramāṁ gatim");
            else
                sanskritVerseText.setText("oṁ ityekākṣharaṁ brahma vyāharan mām anusmaran\nyaḥ prayāti tyajan dehaṁ sa yāti paramāṁ gatim");

            englishVerseText.setText("One who departs from the body while remembering Me, the Supreme Personality, and chanting the syllable Om, will attain the supreme goal.");
        }

        // With no player yet, the timer creates it after 2000 ms rather than blocking view setup.
        if(mediaPlayer == null)
        {
            countDownTimer = new ChapterEightVerseTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // This is not an else branch: right after a timer is started mediaPlayer is still null, so
        // this block only prepares a player kept from an earlier view.
        if(mediaPlayer != null)
        {
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on, and it also needs ChapterEightActivity's current verse to
            // be 13.
            if(preferences.getBoolean("IsAutoPlay",true))
            {
                if(ChapterEightActivity.currentVerse == 13)
                {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is accepted when online, or when offline while sound is playing so that
                // it can still be paused; otherwise the offline message below is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before any playback call. The icon follows the flag, but the
                    // pause or start below follows the player's own isPlaying state.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // create prepares the stream itself and returns null on failure, which the
                        // next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // Flipping the flag back keeps isPlaying matched to the unchanged icon when no
                    // player could be made.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // updateProgress comes after start because it posts nothing while the
                        // player is not playing, so calling it earlier would not begin the loop.
                        mediaPlayer.start();

                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click; the player keeps a single
                        // completion listener, so the latest one replaces the earlier one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // selectedItem is incremented before the reset on completion.
                                MainActivity.selectedItem++;
                               onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The preference is read again at click time, so a language change made since
                    // setup is used.
                    int lang = preferences.getInt("SelectLanguage",1);
                    // The offline message follows the same language codes: 1 is Hindi, 2 is
                    // Marathi, and anything else is English.
                    if(lang == 1)
                        showMessage(ChapterVersesFragment94.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(lang == 2)
                        showMessage(ChapterVersesFragment94.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment94.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while the player is idle after a reset, because it then has
                // no prepared source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the result drops up to
                            // 99 ms. For example, 125430 ms at progress 50 gives 1254 * 50 = 62700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
                // and updates the progress used above.
                return false;
            }
        });

        return rootView;
    }

    // Stops playback when the fragment pauses.
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending delayed autoplay from firing after this point.
        cancelCountdown();
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
            {
                // A reset rather than a pause, so resuming requires a fresh prepare.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts playback, switches the controls to the playing look and begins the progress loop;
     * mediaPlayer and the static views must already be bound.
     */
    public static void playVerse()
    {
        // Both callers reach this only after the player is prepared and not playing.
        isPlaying = !isPlaying;

        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // This is the same completion action as the click handler's: selectedItem advances,
            // then onPlaybackComplete resets the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Static entry point for outside code. prepareMedia runs first, so a player left idle by a
     * reset gets its source back before the rewind and the start.
     */
    public static void restartIfRequested(boolean isBackHandled)
    {
        if(isBackHandled)
        {
            if(mediaPlayer != null)
            {
                // This rewinds and replays only when the back action was handled and the player is
                // idle.
                if(!mediaPlayer.isPlaying())
                {
                    prepareMedia();
                    // Rewinds to the start so the verse replays from 0 ms rather than from any
                    // earlier position.
                    mediaPlayer.seekTo(0);
                    playVerse();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was created; a cancelled CountDownTimer never calls onFinish.
     */
    public static void cancelCountdown()
    {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Unlike onPlaybackComplete, this keeps the player prepared and holds its position, so the
     * next click takes the start branch and resumes. The progress loop ends by itself at its next
     * step, because updateProgress posts nothing once the player is paused.
     */
    public static void pauseVerse()
    {
        if(mediaPlayer != null) {
            // This acts only while the player is actually playing, keeping isPlaying and the play
            // icon consistent with it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;

                if(playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    public static String formatTime(long l) {
        // This splits milliseconds into h:m:ss, with hours shown only when nonzero. For example,
        // 3725000 gives "1:2:05", 65000 gives "1:05", and 0 gives "0:00".
        int hours = (int) (l / (1000 * 60 * 60));
        int minutes = (int) (((l % (1000 * 60 * 60)) / (1000 * 60)));
        int seconds = (int) (((l % (1000 * 60 * 60)) % (1000 * 60) / 1000));

        String hour = "";
        if (hours > 0) {
            hour = hours + ":";
        }
        return hour + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Expects a non-null player in the idle state that reset leaves, because setDataSource is only
     * valid there; on success it clears playerIdle and rewinds the bar.
     */
    public static void prepareMedia() {

        try {
            // This sets the source and prepares synchronously. Any exception is only logged, so
            // callers go on to read the duration and may start playback either way.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the shared stop path for the completion listeners and for onPause; it also ends the
     * progress loop and returns every control to its stopped look.
     */
    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so it has to be prepared again before the
        // next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeText.setText("0:00");
    }

    /**
     * Needs a non-null mediaPlayer; it is called only right after start or from the
     * progressUpdater loop itself.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, which would give 0 until the end. The
            // percent fits setMax(100): 30000 of 120000 ms gives 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // This reposts progressUpdater, which calls back into this method, so the 150 ms loop
            // runs only while the player reports playing and stops once it pauses or resets.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Gates the play button. If the fragment is detached and the context is null, getSystemService
     * throws inside the try, and the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasNetworkConnection = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                // Only a validated active network counts. A missing network, missing capabilities
                // or any exception gives false.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    hasNetworkConnection = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNetworkConnection;
    }
}
