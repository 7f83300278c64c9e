/*
 * Shows one verse of chapter 18 in the chosen language, with an audio player for its recitation.
 * onCreateView picks the texts and theme colours from preferences. If no player exists yet it
 * starts an AutoPlayTimer31; otherwise it reloads the existing player and may auto-play. The
 * player, its views and the playing and playerIdle flags are static, so every method here works on
 * one player that outlives fragment instances. Playback goes start, then updateProgress reposting
 * progressRunnable every 150 ms while playing, then onPlaybackComplete resetting the player to
 * idle, after which prepareAudio must run before the next start.
 */
package app.verses;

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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;
import android.content.res.Configuration;

//        Verses Fragment For Chapter-18 verse#45
public class ChapterEighteenVerseFragment5 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete resets the player. prepareAudio must then load the URL again
     * before start, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Created when the class loads, so it runs on that thread's looper; progressRunnable is posted
     * to and removed from this handler only.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    public View rootView;
    public TextView sanskritView, englishView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Tracks the play/pause state shown on the button. The click handler toggles it before it
     * knows a player exists, so it flips it back when creation fails.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Holds only the most recently started timer, which is the one cancelAutoPlayTimer stops.
     */
    public static CountDownTimer autoPlayTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapters list but keeps its layout space.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);

        englishView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is assigned only outside landscape. Being static, in landscape it keeps
        // whatever an earlier instance stored, so later writes check orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);

        durationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Values 1, 2 and 3 select matching drawables
        // and colours, and any other value falls through to back_4.
        int back = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // Progress is a percentage of the track from 0 to 100, which both updateProgress and the
        // seek listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F45.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 share the Devanagari verse and differ only in the label and
        // translation. Any other value shows the transliteration and English text.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            // Landscape keeps the verse on one line, while other orientations break it in two with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("स्वे स्वे कर्मण्यभिरत: संसिद्धिं लभते नर: | स्वकर्मनिरत: सिद्धिं यथा विन्दति तच्छृणु ||४५||");
            } else {
                sanskritView.setText("स्वे स्वे कर्मण्यभिरत: संसिद्धिं लभते नर: |\nस्वकर्मनिरत: सिद्धिं यथा विन्दति तच्छृणु ||४५||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishView.setText("प्रत्येक मनुष्य अपने कर्म के गुणों का पालन करके सिद्धी प्राप्त कर सकता है। अब यह कैसे संभव है यह मुझसे सुनो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishView.setText("आपापल्या कर्माच्या गुणांचे पालन करून प्रत्येक मनुष्य सिद्धी प्राप्त करू शकतो. हे कसे शक्य होते याविषयी आता माझ्याकडून ऐक.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("sve sve karmaṇy abhirataḥ sansiddhiṁ labhate naraḥ sva-karma-nirataḥ siddhiṁ yathā vindati tach chhṛiṇu");
            } else {
                sanskritView.setText("sve sve karmaṇy abhirataḥ sansiddhiṁ labhate naraḥ\nsva-karma-nirataḥ siddhiṁ yathā vindati tach chhṛiṇu");
            }
            englishView.setText("By fulfilling their duties, born of their innate qualities, human beings can attain perfection. Now hear from me how one can become perfect by discharging one’s prescribed duties.");
        }

        // With no player yet, an AutoPlayTimer31 of 2000 ms with 500 ms ticks is started instead
        // of loading audio here.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer31(this, 2000, 500);
            autoPlayTimer.start();
        }

        // Reuses the static player left by an earlier instance. prepareAudio reloads the URL, and
        // auto-play runs only when the activity's current verse is 45.
        if (mediaPlayer != null) {

            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            //            Auto Play
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 45) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A click proceeds on a validated network, or offline when audio is already
                // playing so that it can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    // MediaPlayer.create prepares synchronously and gives null on failure, whereas
                    // an idle existing player is reloaded in place.
                    if (mediaPlayer == null) {

                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {

                        prepareAudio();
                    }

                    // Undoes the earlier toggle so that playing stays false when no player could
                    // be made.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {

                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {

                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's real state, not from playing.
                    // Pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressRunnable);

                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();

                        updateProgress();
                    }

                    if(mediaPlayer != null) {
                        // Registered on every click. On completion the shared selectedItem
                        // advances by one before the player and UI are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                MainActivity.selectedItem += 1;

                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1, 2, or any other
                    // value.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showSnackbar(ChapterEighteenVerseFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterEighteenVerseFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVerseFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touches are ignored while the player is reset and idle, because it then has no
                // loaded data to seek in.
                if (mediaPlayer != null && !playerIdle) {

                    // The seek below runs after the SeekBar applies the touch, so getProgress()
                    // holds the value from this event.
                    SeekBar newSeekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    newSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided before multiplying, so the int stays small but
                            // the result is truncated. For example, a 61,234 ms track at progress
                            // 50 gives 612 * 50 = 30,600 ms.
                            int seekTo = mediaPlayer.getDuration() / 100;

                            seekTo *= newSeekBar.getProgress();

                            mediaPlayer.seekTo(seekTo);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels a pending auto-play, and a playing player is reset through
        // onPlaybackComplete. A paused player is left as it is.
        cancelAutoPlayTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Expects mediaPlayer to be non-null and prepared. Unlike the click path, it checks neither
     * the network nor whether audio is already playing.
     */
    public static void autoPlay() {

        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem += 1;

                    onPlaybackComplete(mp);
                }
            });
        }
    }


    /**
     * The snackbar anchors on the chapters layout under the given fragment's rootView.
     */
    public static void showSnackbar(ChapterEighteenVerseFragment5 fragment, String msg) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout),
                msg, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Does nothing when no timer was started. Cancelling a timer that has already finished has no
     * effect.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }


    /**
     * Hours appear only when nonzero, minutes are unpadded and seconds are padded to two digits.
     * For example, 3,725,000 ms gives 1:2:05 and 65,000 ms gives 1:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms while audio plays.
     * The loop therefore repeats until playback stops or removeCallbacks clears it.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();

            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * True only when the active network reports a validated connection. Any exception, such as one
     * from a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads audioUrl into a reset player and prepares it synchronously. On failure the error is
     * printed and playerIdle keeps its previous value.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaplayer) {

        // reset returns the player to its idle state, so it needs prepareAudio before it can play
        // again; playerIdle records this.
        mediaplayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);

        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }


    /**
     * The check stops the 150 ms loop once playback ends or pauses.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            // This is the played share of the track times 100. For example, 30,600 of 61,234 ms
            // gives about 49.97, stored as 49.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            seekBar.setProgress((int) progress);

            handler.postDelayed(progressRunnable, 150);
        }
    }
}
