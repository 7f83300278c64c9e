/*
 * Shows one verse (Chapter Eleven, verse 39) in Devanagari or in transliteration, with a Hindi,
 * Marathi or English meaning, and plays its recitation from a remote audio URL. onCreateView binds
 * the layout to static views and applies the saved theme and language. If no player exists it
 * starts a countdown timer; otherwise it prepares the shared MediaPlayer and may auto-play it.
 * Playback state lives in static fields shared by every instance: the player, the playing flag,
 * playerIdle, and a handler loop in which updateProgress and progressRunnable reschedule each
 * other every 150 ms while audio plays. onPlaybackComplete resets the player to idle, after which
 * prepareAudio must run before it can start again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment50 extends Fragment {
    /**
     * The views are static so the static playback methods can reach them, and each onCreateView
     * rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView, playLabel;
    /**
     * The handler is created when the class is first used; progressRunnable and updateProgress
     * call each other through it, forming the progress loop, which stops once the player is no
     * longer playing.
     */
    public final static Handler handler = new Handler();
    public final static Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source;
     * while it is true, the click handler calls prepareAudio before playing and seek touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * Mirrors what the play button shows: it is toggled on each accepted click and forced to false
     * on completion.
     */
    public static boolean playing = false;
    /**
     * Kept static so onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritTextView, englishTextView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen in MainActivity under the name shown; in today's-verse mode the
        // chapters list is hidden while this verse is shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape no play label is looked up, so every later use of playLabel first checks
        // for null or for the orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backIndex = preferences.getInt("Background", 1);

        // Night mode overrides the saved background. Indices 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 0 or 4, falls back to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backIndex == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backIndex == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backIndex == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which matches the calculations in
        // updateProgress and in the seek listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterEleven%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // 1 means Hindi (the default), 2 Marathi and anything else English. Hindi and Marathi
        // share the Devanagari verse while English gets a transliteration, and landscape shows the
        // verse on one line instead of four.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        orientation = getResources().getConfiguration().orientation;

        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("वायुर्यमोऽग्निर्वरुण: शशाङ्क: प्रजापतिस्त्वं प्रपितामहश्च | " +
                        "नमो नमस्तेऽस्तु सहस्रकृत्व: पुनश्च भूयोऽपि नमो नमस्ते ||३९||");
            else
                sanskritTextView.setText("वायुर्यमोऽग्निर्वरुण: शशाङ्क:\n" +
                        "प्रजापतिस्त्वं प्रपितामहश्च |\n" +
                        "नमो नमस्तेऽस्तु सहस्रकृत्व:\n" +
                        "पुनश्च भूयोऽपि नमो नमस्ते ||३९||");

            if (selectLanguage == 1) { // Hindi Language
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");

                englishTextView.setText("आप वायु हैं, यमराज, अग्नि, जल और चंद्रमा भी आपही हैं;" +
                        " आप आदिजीव ब्रह्मदेव हैं साथ ही साथ प्रपितामह भी आप हैं। तो मेरा आपको हजार बार नमस्कार और मैं आपको फिर से नमस्कार करता हूं।");
            } else { // Marathi Language
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishTextView.setText("तुम्ही वायू आहात, यमराज, अग्नी, जल आणि चंद्रदेखील तुम्हीच आहात; " +
                        "तुम्ही आदिजीव ब्रह्मदेव तसेच प्रपितामहही तुम्हीच आहात. म्हणून माझा " +
                        "तुम्हाला सहस्रशः नमस्कार असो आणि पुनः पुन्हा मी तुम्हाला नमस्कार करतो.  ");
            }
        } else { // English Language
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("vāyur yamo ’gnir varuṇaḥ śhaśhāṅkaḥ prajāpatis tvaṁ prapitāmahaśh cha " +
                        "namo namas te ’stu sahasra-kṛitvaḥ punaśh cha bhūyo ’pi namo namas te");
            else
                sanskritTextView.setText("vāyur yamo ’gnir varuṇaḥ śhaśhāṅkaḥ\n" +
                        "prajāpatis tvaṁ prapitāmahaśh cha\n" +
                        "namo namas te ’stu sahasra-kṛitvaḥ\n" +
                        "punaśh cha bhūyo ’pi namo namas te");

            englishTextView.setText("You are Vāyu (the god of wind), Yamraj (the god of death), " +
                    "Agni (the god of fire), Varuṇ (the god of water), and Chandra (the moon-God). " +
                    "You are the creator Brahma, and the great-grandfather of all beings. I offer my " +
                    "salutations unto you a thousand times, again and yet again!");
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started; onPause cancels it when
        // the fragment is paused.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse39AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // Preparing the existing shared player here lets its duration be shown. When auto-play is
        // on (default true) and the activity's current verse is 39, playback starts at once.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 39)
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback goes ahead when online, or offline when audio is already playing so
                // that it can still be paused.
                boolean isNetworkAvailable = isNetworkAvailable(getContext());

                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; if MediaPlayer.create returns null, the flip is undone
                    // and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon shows the action now available, pause while playing and play
                    // otherwise, and the label is hidden during playback.
                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Starting calls updateProgress once, which begins the 150 ms refresh loop;
                    // pausing removes the pending refresh so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on each click. When playback
                        // finishes, it advances MainActivity.selectedItem by one and resets the
                        // player and controls through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline with nothing playing, a short snackbar asks for a connection in the
                    // saved language.
                    int language = preferences.getInt("SelectLanguage", 1);  // Hindi by default.
                    if (language == 1) // Hindi Language
                        showSnackbar(ChapterVersesFragment50.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) // Marathi Language
                        showSnackbar(ChapterVersesFragment50.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment50.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches arriving while idle or before any
                // player exists are passed through untouched.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so the remainder is
                            // dropped: for 95,050 ms at progress 40, 950 × 40 gives 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still drags its
                // thumb normally.
                return false;
            }
        });
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while audio plays stops it with the same reset as a natural finish,
        // so the next prepare starts from idle.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // Cancel the timer if the fragment is paused
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be prepared, as it is after prepareAudio in onCreateView. It flips
     * playing rather than setting it, so the flag ends true only if it was false beforehand.
     */
    public static void autoPlay() {
        playing = !playing;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // This listener mirrors the one in the click handler: it advances selectedItem and then
        // resets.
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

    // Function to format time in milliseconds as [H:]M:SS
    public static String formatTime(long millis) {
        // Worked example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as
        // "1:2:05", while 65,000 ms gives "1:05". Minutes are not zero-padded, and hours appear
        // only when nonzero.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        return timeString;
    }


    /**
     * setDataSource and prepare move a reset player back to the prepared state, and prepare blocks
     * until the remote audio is ready. Any failure is only printed and leaves playerIdle
     * unchanged.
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


    /**
     * The network counts as available only when the active network reports
     * NET_CAPABILITY_VALIDATED; no active network, missing capabilities or any exception all give
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkCapabilities = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(networkCapabilities);
            if (capabilities == null)
                return false;
            result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, which is why playerIdle is raised and
        // prepareAudio must run before the next start; removing progressRunnable ends the refresh
        // loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Matches what formatTime gives for zero.
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        // The bar is computed and the refresh rescheduled only while playing; for example, 30,000
        // ms into 120,000 ms gives 25. Once playback stops, nothing is posted and the loop ends.
        if (mediaPlayer.isPlaying()) {
            // Update progress bar
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);

            handler.postDelayed(progressRunnable, 150); // Update progress every 150 ms
        }
    }


    /**
     * Anchors the snackbar on the chapters layout inside this fragment's own root view, so
     * rootView must already be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment50 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
