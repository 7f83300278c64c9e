/*
 * Shows one verse in the selected language and plays its audio through a single MediaPlayer kept
 * in static fields, so the player and its playing and idle flags outlive any one fragment instance
 * while onCreateView rebinds the static views each time. onCreateView fills the texts and colors
 * the layouts from shared preferences. It then either starts an auto-play timer when no player
 * exists or prepares the existing one again. The play button creates or prepares the player and
 * toggles it; while audio plays, updateProgress and progressRunnable repost each other every 150
 * ms to move the seek bar and time label. Completion and onPause both go through
 * onPlaybackFinished, which resets the player and marks it idle, so the next play calls
 * prepareAudio first.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment289 extends Fragment {

    public View fragmentView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackFinished has reset the player, and cleared by prepareAudio. While it is
     * true the player has no data source, so the click handler prepares it before starting and
     * seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout playLayout, contentLayout;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which posts this runnable again only
     * while audio plays, and then shows the current position; removeCallbacks on pause and on
     * finish ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Button state that picks the play or pause icon; it is flipped on each accepted click, apart
     * from what mediaPlayer.isPlaying() reports.
     */
    public static boolean playing = false;

    /**
     * Created only when onCreateView finds no player; cancelTimer stops it.
     */
    public static CountDownTimer startTimer = null;

    public static void showSnackbar(ChapterVersesFragment289 fragment, String snackTxt) {
        AppUtils.showSnackbar(fragment.fragmentView, R.id.chaptersFragmentLayout, snackTxt, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = fragmentView.findViewById(R.id.sanskritVerseText);
        englishText = fragmentView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play hint label is looked up only outside landscape, and every later text change to
        // it is guarded the same way.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = fragmentView.findViewById(R.id.playTextView);

        currentTimeText = fragmentView.findViewById(R.id.currentTime);
        totalDurationText = fragmentView.findViewById(R.id.totalDuration);

        seekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);
        playLayout = fragmentView.findViewById(R.id.playVerseLayout);

        playLayout = fragmentView.findViewById(R.id.playVerseLayout);
        contentLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the Background choice; Background 1 to 3 each pick their
        // own drawable and player color, and any other value falls to back_4 with playerColorFour.
        boolean checkNightMode = preferences.getBoolean("IsNightMode", false);
        int background = preferences.getInt("Background", 1);

        if (checkNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A 0 to 100 range makes bar progress a percentage of the track, which updateProgress and
        // the seek handler both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Settings 1 and 2 share the Devanagari verse and each get their own translation and play
        // hint; any other value shows the transliteration with English text. Landscape puts the
        // verse on one line, portrait splits it with a newline.
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        if (languageSelected == 1 || languageSelected == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तत्र सत्त्वं निर्मलत्वात्प्रकाशकमनामयम् | सुखसङ्गेन बध्नाति ज्ञानसङ्गेन चानघ ||६||");
            } else {
                sanskritText.setText("तत्र सत्त्वं निर्मलत्वात्प्रकाशकमनामयम् |\n" +
                        "सुखसङ्गेन बध्नाति ज्ञानसङ्गेन चानघ ||६||");
            }
            if (languageSelected == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे निष्पाप अर्जुन ! सत्वगुण प्रकाशमान है क्योंकि यह दूसरों की तुलना में शुद्ध है और यह मनुष्य को सभी पापों से मुक्त करता है। जो सत्त्वगुण में स्थित हैं वे सुख और ज्ञान की भावना से बंधे हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे निष्पाप अर्जुना ! सत्त्वगुण इतरांपेक्षा निर्मल असल्यामुळे प्रकाशमयी आहे आणि हा मनुष्याला सर्व पापांतून मुक्त करतो. जे सत्त्वगुणामध्ये स्थित आहेत ते सुख आणि ज्ञानाच्या भावनेने बद्ध होतात. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tatra sattvaṁ nirmalatvāt prakāśhakam anāmayam " +
                        "sukha-saṅgena badhnāti jñāna-saṅgena chānagha");
            } else {
                sanskritText.setText("tatra sattvaṁ nirmalatvāt prakāśhakam anāmayam\n" +
                        "sukha-saṅgena badhnāti jñāna-saṅgena chānagha");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishText.setText("Amongst these, sattva guṇa, the mode of goodness, being purer than the others, is illuminating and full of well-being. O sinless one, it binds the soul by creating attachment for a sense of happiness and knowledge.");

        }

        // With no player yet, playback is left to the timer, built with 2000 and 500; with an
        // existing player it is prepared again, its duration is shown, and it starts at once when
        // auto-play is on (default true) and ChapterFourteenActivity.currentVerse is 6.
        if (mediaPlayer == null) {
            startTimer = new ChapterFourteenAutoPlayTimer6(this, 2000, 500);
            startTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 6) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click is accepted with a validated network, or offline when audio is already
                // playing, so a running track can still be paused.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists; if MediaPlayer.create fails
                    // and returns null, the next check flips it back and the click does nothing
                    // more.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player. A reset
                        // player goes through prepareAudio instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareAudio();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flag, while the pause or start below follows the
                    // player's own state.
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending runnable stops the progress loop while paused;
                        // start restarts it through updateProgress.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on each click; on completion it
                        // increments MainActivity.selectedItem and resets through
                        // onPlaybackFinished.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackFinished(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline message in the chosen language: settings 1 and 2 get their own text,
                    // any other value the English one.
                    int languageSelected = preferences.getInt("SelectLanguage", 1);
                    if (languageSelected == 1)
                        showSnackbar(ChapterVersesFragment289.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageSelected == 2)
                        showSnackbar(ChapterVersesFragment289.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment289.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player, or when it has been reset and not
                // yet prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math, then scaled by
                            // progress: a 95050 ms track at progress 40 gives 950 * 40 = 38000 ms.
                            int seekTo = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // progress read in the posted runnable.
                return false;
            }
        });

        return fragmentView;
    }

    /**
     * Auto-play entry used when onCreateView finds an existing player: it shows the pause icon,
     * starts the player, begins the progress loop and registers the same completion handling as
     * the button. It flips playing rather than setting it, so it expects the flag to be false
     * beforehand.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackFinished(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending timer is cancelled first; then a playing track is reset through
        // onPlaybackFinished, while a paused one keeps its prepared state and position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackFinished(mediaPlayer);
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero, and only seconds are zero-padded: 65000 ms gives 1:05, and
     * 3725000 ms gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads audioUrl into a player that must be in the reset state and prepares it synchronously;
     * on success it clears playerIdle and rewinds the bar. Any exception from either call is
     * caught and printed, leaving playerIdle unchanged.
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
    public static void onPlaybackFinished(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Progress is position over duration in float, times 100: 30000 ms of 120000 ms gives 25.
        // The runnable is reposted only while playing, so the loop ends by itself once playback
        // stops.
        if (mediaPlayer.isPlaying()) {
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progressPercentage);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // True only when the active network has a validated connection.
    public boolean isInternetAvailable(Context context) {
        // Any exception, such as one from a null context, leaves the result false, as does a null
        // capabilities object.
        boolean isConnectedToInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null)
                isConnectedToInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnectedToInternet;
    }

}
