/*
 * Shows one verse in Devanagari or romanised script with a translation, choosing the text by a
 * stored language setting and the screen orientation, and plays that verse's audio from a remote
 * URL. The player, its widgets and the playing flags are static, so every instance of this
 * fragment shares one MediaPlayer and whichever views were inflated last. Playback follows a fixed
 * cycle: the player is created or prepared, started, moved forward through a Handler loop that
 * redraws the seek bar every 150 ms, and then reset by onPlaybackComplete. After that reset,
 * preparePlayer must run again before the next start, and the playerIdle flag tracks that
 * requirement.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment32 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player and false once preparePlayer succeeds; the
     * click handler re-prepares when it is set, and the seek listener ignores touches while it is
     * set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Drives the button icon and label; the click handler flips it before acting, and
     * onPlaybackComplete clears it.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is looked up from the given fragment's rootView through the
     * chaptersFragmentLayout id, so it only works after onCreateView has set rootView.
     */
    public static void showSnackbar(ChapterVersesFragment32 chaptersFragment, String message) {
        AppUtils.showMessage(chaptersFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label exists only in the portrait layout, so it is looked up only then; every
        // write to it later in this method is also gated on portrait.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Values 1 to 3 pick matching backgrounds and any other value falls to the fourth; night
        // mode overrides all of them.
        int background = preferences.getInt("Background", 1);


        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // A maximum of 100 makes seek bar progress a percentage of the track, which updateProgress
        // and the seek listener both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterFifteen%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse = "tataḥ padaṁ tat parimārgitavyaṁ yasmin gatā na nivartanti bhūyaḥ tam eva chādyaṁ puruṣhaṁ prapadye yataḥ pravṛittiḥ prasṛitā purāṇī";
        String englishVerse = "Then one must search out the base of the tree, which is the Supreme Lord, from whom streamed forth the activity of the universe a long time ago. Upon taking refuge in Him, one will not return to this world again.";


        // Languages 1 and 2 share the Devanagari verse but get different translations and labels;
        // any other value shows the romanised verse with the English text. Landscape puts the
        // verse on one line, while portrait breaks it into four.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("तत: पदं तत्परिमार्गितव्यं यस्मिन्गता न निवर्तन्ति भूय: | तमेव चाद्यं पुरुषं प्रपद्ये यत: प्रवृत्ति: प्रसृता पुराणी ||४||");
            } else
                sanskritVerseText.setText("तत: पदं तत्परिमार्गितव्यं\nयस्मिन्गता न निवर्तन्ति भूय: |\nतमेव चाद्यं पुरुषं प्रपद्ये\nयत: प्रवृत्ति: प्रसृता पुराणी ||४||");

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }

                englishVerseText.setText("तब आदमी को एक जगह ढूंढनी चाहिए, जिस जगह जाने पर लौटने की जरूरत नहीं। जिस  परम पुरुष से अति प्राचीन काल से सब कुछ शुरू और विस्तारित हुआ है उस परम पुरुष को उस स्थान पर शरण जाना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("त्यानंतर मनुष्याने असे स्थान शोधावे की, ज्या ठिकाणी गेल्यावर पुन्हा परतावे लागत नाही. ज्या परम पुरुषाकडून अनादी काळापासून सर्व गोष्टींचा प्रारंभ आणि विस्तार झाला आहे त्या परमपुरुषाला त्या ठिकाणी शरण गेले पाहिजे.  ");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(sanskritVerse);
            } else
                sanskritVerseText.setText("tataḥ padaṁ tat parimārgitavyaṁ\n" +
                        "yasmin gatā na nivartanti bhūyaḥ\n" +
                        "tam eva chādyaṁ puruṣhaṁ prapadye\n" +
                        "yataḥ pravṛittiḥ prasṛitā purāṇī");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }

            englishVerseText.setText(englishVerse);
        }

        // With no player yet, an auto-play timer is built with this fragment and the values 2000
        // and 500, then started; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenVerse4AutoPlayTimer(this, 2000, 500);

            countDownTimer.start();
        }

        // An existing player is given audioUrl again and prepared; any exception from that is
        // caught and printed inside preparePlayer. Playback then starts automatically only when
        // IsAutoPlay (default true) is set and the activity's current verse is 4.
        if (mediaPlayer != null) {
            preparePlayer();

            totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay && ChapterFifteenActivity.currentVerse == 4) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stays possible offline, because a playing player passes this check even
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; if the player still cannot be obtained, the flip is
                    // undone below and the method returns.
                    isPlaying = !isPlaying;

                    // MediaPlayer.create prepares the player itself and returns null on failure,
                    // which the next check catches; a player left idle by a reset needs
                    // preparePlayer instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Whether to pause or start is decided by the player's real state, while the
                    // icon above follows the isPlaying flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the Handler loop that keeps redrawing the seek bar and time while
                        // playback continues.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The completion listener is attached again on every click.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The item counter advances only when playback runs to the end.
                                // Stopping through onPause resets the player without advancing it.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The offline message is picked by the same language setting as the verse
                    // text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment32.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment32.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showSnackbar(ChapterVersesFragment32.this, "Please Connect to Internet..");
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no data source, so seeking is skipped until preparePlayer has
                // run.
                if (mediaPlayer != null && !playerIdle) {
                    // Seek bar progress is a percentage of the track duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a duration of 185000 ms gives total 1850, so progress
                            // 40 seeks to 74000 ms; the integer division drops the remainder, so
                            // progress 100 can land slightly before the end.
                            int total = mediaPlayer.getDuration() / 100;
                            int playPosition = seekBar.getProgress() * total;
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself. The progress read
                // above is the value after this event is applied.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer keeps auto-play from firing after the fragment leaves the screen,
        // and a player that is still playing is reset without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * updateProgress reposts this runnable every 150 ms while the player is playing, so the loop
     * ends on its own when playback pauses, or when removeCallbacks is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatDuration(currentPosition));
        }
    };


    /**
     * Requires mediaPlayer to be non-null and already prepared, since it is started before the
     * null check below. It flips isPlaying and shows the pause state, just as the click handler
     * does when it starts playback.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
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
     * Does nothing when no timer was created, and leaves the field set after cancelling.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For example, 3725000 ms gives hours 1, minutes 2 and seconds 5. The hour part is passed on
     * only when hours is above 0, and seconds below 10 get a "0" prefix, while minutes are never
     * padded.
     */
    public static String formatDuration(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.concatIntString(hours, ":") : ""), minutes, ":", AppUtils.concatStringInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * setDataSource followed by a blocking prepare is only valid on a reset player, which is why
     * callers check playerIdle. On failure, playerIdle stays as it was and the exception is only
     * printed.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Dividing as float before multiplying keeps short positions from truncating to 0; for
            // example, 30000 ms of 120000 ms gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            int progressValue = (int) progress;

            playSeekBar.setProgress(progressValue);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns false when there is no active network, since its capabilities are then null, when
     * that network lacks internet capability, and when any exception is thrown.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
