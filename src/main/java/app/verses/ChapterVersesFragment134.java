/*
 * Shows one verse in the language chosen in the shared preferences, sets the background from the
 * theme preferences, and streams the verse's audio through a static MediaPlayer. onCreateView
 * binds the views into fields the static helpers share, then either starts a countdown timer when
 * no player exists yet, or reloads the existing player and may auto-play it. The play button, the
 * seek bar and the progress loop (updateProgress reposting progressUpdater) all drive that one
 * player. When playback completes or the fragment pauses, onPlaybackComplete resets the player and
 * sets playerIdle, so prepareMedia must reload the source before the next start.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Shows one verse with its translation and an audio player. The player, controls and flags are
 * static so the static helpers can reach them; each call to onCreateView overwrites the view references.
 */
public class ChapterVersesFragment134 extends Fragment {

    /**
     * Static, so it outlives one fragment instance and a new view picks up whatever player an
     * earlier one left; in this class it is first created by the play button.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source;
     * while true, the play button calls prepareMedia before starting and the seek bar ignores
     * touches.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public View rootView;
    public int orientation;
    public TextView englishText, sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Runs as a self-renewing loop: updateProgress posts it again 150 ms later only while audio is
     * playing, so the chain ends by itself when playback stops, and pause and completion also
     * remove any pending post.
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
     * Tracks the button's play/pause state and is flipped before the player is acted on, so
     * callers that fail afterwards must flip it back.
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;

    public ChapterVersesFragment134() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText
        );
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not looked up here, so every later use is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over this value; 1 to 3 pick their own drawable and player
        // colour, and any other stored value falls through to the fourth set.
        int currentBackground = preferences.getInt("Background", 1);


        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A range of 0 to 100 makes the bar's progress a percentage of the track, which both
        // updateProgress and the seek handler rely on.
        seekBar.setMax(100);
        // Kept static so prepareMedia can reload the same source after the player has been reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari with a translation in one of two languages,
        // and any other value shows a romanized transliteration with English text; landscape puts
        // the verse on a single line, while portrait breaks it into four.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("न हि प्रपश्यामि ममापनुद्याद् यच्छोकमुच्छोषणमिन्द्रियाणाम् | अवाप्य भूमावसपत्नमृद्धं राज्यं सुराणामपि चाधिपत्यम् ||८||");
            } else {
                sanskritText.setText("न हि प्रपश्यामि ममापनुद्याद्\n" +
                        "यच्छोकमुच्छोषणमिन्द्रियाणाम् |\n" +
                        "अवाप्य भूमावसपत्नमृद्धं\n" +
                        "राज्यं सुराणामपि चाधिपत्यम् ||८||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("मुझे अपने दुखों से छुटकारा पाने के लिए कोई रास्ता नहीं दिख रहा है। मैं इस दु: ख का समाधान नहीं कर पाऊंगा, भले ही मुझे स्वर्ग के देवताओं की तरह संप्रभुता के साथ एक शानदार और बेजोड़ राज्य मिल जाए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("ज्यायोगे माझ्या इंद्रियांना शुष्क पाडणाऱ्या शोकाला नाहीसे करता येईल असा उपायच मला दिसत नाही. स्वर्गातील देवांसारखे सार्वभौमत्व असलेले वैभवशाली आणि प्रतिस्पर्धी नसलेले राज्य प्राप्त करून सुद्धा मला या शोकाचे निराकरण करता येणार नाही. ");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("na hi prapaśhyāmi mamāpanudyād yach-chhokam uchchhoṣhaṇam-indriyāṇām avāpya bhūmāv-asapatnamṛiddhaṁ rājyaṁ surāṇāmapi chādhipatyam" );
            } else {
                sanskritText.setText("na hi prapaśhyāmi mamāpanudyād\n" +
                        "yach-chhokam uchchhoṣhaṇam-indriyāṇām\n" +
                        "avāpya bhūmāv-asapatnamṛiddhaṁ\n" +
                        "rājyaṁ surāṇāmapi chādhipatyam");
            }
            englishText.setText("I can find no means of driving away this anguish that is drying up my senses. Even if I win a prosperous and unrivalled kingdom on the earth, or gain sovereignty like the celestial gods, I will be unable to dispel this grief.");

        }

        // Without a player there is nothing to prepare yet, so a countdown timer built from this
        // fragment is started instead; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            timer = new ChapterTwoAutoPlay8Timer(this,2000,500);
            timer.start();
        }

        // A player left by an earlier view is reloaded so its duration can be shown, and it starts
        // on its own when the auto-play preference (default true) is on and the activity's current
        // verse is 8.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 8) {
                    playVerse();
                }

            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A validated network is needed to start audio, but a tap while audio is already
                // playing is still accepted, so pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first; if MediaPlayer.create fails and returns null, the
                    // flip is undone below and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Branches on the player's real state rather than on the playing flag to
                    // choose between pause and start.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter in MainActivity is
                        // advanced, and the player is reset to idle through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The error text follows the same language setting as the verse text: 1 and 2
                    // get their own messages, and anything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    String errorMessage;
                    if (language == 1)
                        errorMessage = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (language == 2)
                        errorMessage = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        errorMessage = "Please Connect to Internet..";
                    showMessage(ChapterVersesFragment134.this, errorMessage);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source to seek in, so touches are ignored until it is
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is one percent of the duration times the progress; for
                            // example, a duration of 180000 ms at progress 25 gives 1800 × 25 =
                            // 45000 ms, shown as 0:45.
                            long playPositionInMillis = (long) (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo((int) playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and the posted seek reads the new progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio still playing when the fragment pauses is handled like a finished track: the
        // player is reset and its UI restored, so the next play reloads the source.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player and bound views; it flips playing rather than setting
     * it, so it should only run while playing is false.
     */
    public static void playVerse() {
        playing = !playing;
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
     * Reloads and rewinds before playing. It does nothing while audio is already playing or no
     * player exists.
     */
    public static void autoPlay(boolean isPlayVerse) {
        if (isPlayVerse) {
            // Only a player that exists and is not playing is reloaded, rewound to the start and
            // played; otherwise the call has no effect.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    public static void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    public static void pausePlayback() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are not zero-padded, but seconds are: 65000 ms gives "1:05", and 3725000 ms gives
     * hours 1, minutes 2, seconds 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Sets the stored URL on the existing player and prepares it synchronously; on any exception
     * the stack trace is printed and playerIdle keeps its old value.
     */
    public static void prepareMedia(){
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state and drops its data source, which is why
        // playerIdle is set and the progress loop is stopped here.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The ratio is computed in float and scaled to the bar's 0 to 100 range; for example,
        // 45000 of 180000 ms gives 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) (mediaPlayer.getCurrentPosition()
                    / (float) mediaPlayer.getDuration()) * 100)));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Only a network the system has marked as validated counts as available; having no active
     * network, having no capabilities, or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (cap != null) {
                status = cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Anchored on the fragment's own layout, so onCreateView must have set rootView first.
     */
    public static void showMessage(ChapterVersesFragment134 fragment, String message) {
        // Throws if called before onCreateView has set rootView, since the message is anchored on
        // a view found inside it.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
