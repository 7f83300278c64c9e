/*
 * A screen that shows one verse in Devanagari or Roman script, picks its background from the saved
 * theme, and streams the verse audio through a single static MediaPlayer. onCreateView binds the
 * views to static fields so that the static playback methods can reach them. The play button, an
 * auto-play timer and the completion callback each start, pause or reset that shared player. While
 * audio plays, updateProgress and progressUpdater re-post each other on the handler to move the
 * seek bar and the time label. onPause cancels the timer and resets any audio that is playing.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each new view overwrites the static views and player state, so the static methods always act on
 * the most recently created screen.
 */
public class VersePlayerFragment156 extends Fragment {
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout contentLayout, playLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * This is true after onPlaybackComplete has reset the player. The player then needs
     * prepareMedia before it can start again, and seeking is ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public int orientation;
    public static String audioUrl;
    public static boolean playing = false;
    public static CountDownTimer startTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The screen registers itself under this name in MainActivity. It hides the chapter list
        // only when the today-verse mode is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait. Later writes to it are guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        // The bar is scaled from 0 to 100, so the seek and progress code treats its value as a
        // percent of the duration.
        int max = 100;
        playSeekBar.setMax(max);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int uiBackgroundTheme = preferences.getInt("Background", 1);
        // Night mode takes priority over the saved background number. Any number other than 1, 2
        // or 3 falls through to the fourth theme.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (uiBackgroundTheme == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (uiBackgroundTheme == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (uiBackgroundTheme == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterOne%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label. Any other value shows the transliteration with English. Landscape joins the two
        // halves with a space instead of a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("द्रुपदो द्रौपदेयाश्च सर्वश: पृथिवीपते | " +
                        "सौभद्रश्च महाबाहु: शङ्खान्दध्मु: पृथक् पृथक् ||१८||");
            } else {
                sanskritTextView.setText("द्रुपदो द्रौपदेयाश्च सर्वश: पृथिवीपते |\n" +
                        "सौभद्रश्च महाबाहु: शङ्खान्दध्मु: पृथक् पृथक् ||१८||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("द्रुपद, द्रौपदी के पुत्र और सुभद्रा के महाबाहु  पुत्र और अन्य लोगों ने उनके शंख बजाए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("द्रुपद,द्रौपदीचे पुत्र आणि सुभद्रेचा महाबाहू पुत्र व इतरांनी आपापले शंख वाजविले.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("drupado draupadeyāśhcha sarvaśhaḥ pṛithivī-pate " +
                        "saubhadraśhcha mahā-bāhuḥ śhaṅkhāndadhmuḥ pṛithak pṛithakchāparājitaḥ");
            } else {
                sanskritTextView.setText("drupado draupadeyāśhcha sarvaśhaḥ pṛithivī-pate\n" +
                        "saubhadraśhcha mahā-bāhuḥ śhaṅkhāndadhmuḥ pṛithak pṛithakchāparājitaḥ");
            }
            englishTextView.setText("Drupad, the five sons of Draupadi, and the mighty-armed Abhimanyu, son of Subhadra, all blew their respective conch shells, O Ruler of the earth.");
        }

        // A start timer is created only when no player exists yet. It is cancelled in onPause.
        if (mediaPlayer == null) {
            startTimer = new VerseAutoPlayTimer18(this, 2000, 500);
            startTimer.start();
        }
        // A player left over from an earlier screen is prepared again with this verse's audio. It
        // auto-plays only when IsAutoPlay is on (default true) and the current verse is 18.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 18) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio is playing, so pausing still works
                // offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if MediaPlayer.create returns
                    // null, which it does when it cannot load the stream.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, and the flag only
                    // sets the icon. Pausing removes the pending progress runnable so the bar
                    // stops.
                    if (mediaPlayer.isPlaying()) {
                        // Pause media player if it's already playing
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start playing media if it's not already playing
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // Reset media player when the audio finishes
                    if (mediaPlayer != null) {
                        // Finishing the audio advances MainActivity.selectedItem by one before
                        // resetting. onPause resets through the same method but does not advance
                        // it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language numbers as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment156.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment156.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment156.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is reset, since it has no duration to seek
                // within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the target
                            // loses up to 99 ms. For a 90000 ms track at progress 50, 900 × 50 =
                            // 45000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // The timer is cancelled so it cannot start playback after the screen is gone. Audio that
        // is playing is reset rather than paused, so coming back starts from zero.
        super.onPause();
        cancelStartTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The method assumes mediaPlayer is non-null and prepared. It flips the flag instead of
     * setting it, so it expects playing to be false on entry.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Reset media player when the audio finishes
        if (mediaPlayer != null) {
            // This completion listener matches the button's: it advances the selected item and
            // resets the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelStartTimer() {
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while the player
     * is playing, so the loop ends by itself once playback stops.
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
     * Hours, minutes and seconds come from integer division and remainders. For 65000 ms, the
     * values are 0 hours, 1 minute and 5 seconds. The parts passed on are an empty hour part, 1,
     * ":" and a "0" pad with 5. Hours appear only when above zero, and only seconds get a leading
     * zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinTextIntTextText(
                hours > 0 ? AppUtils.joinIntAndText(hours, ":") : "",
                minutes,
                ":",
                AppUtils.joinTextAndInt((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * The seek bar is zeroed after preparing. prepare() is synchronous and fetches the stream,
     * and any failure is only printed, so the player stays unprepared.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is valid only on a player in the idle state, as left by reset in
            // onPlaybackComplete.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag and the seek bar are cleared only when prepare succeeds.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback stops by resetting rather than stopping, so the player drops its data source and
     * must go through prepareMedia before the next start.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset media player
        mediaPlayer.reset();
        playerIdle = true;
        // The pending progress runnable is removed so it cannot move the bar after the reset.
        handler.removeCallbacks(progressUpdater);
        // Update playing flag
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The position is cast to float before dividing, so the integer ratio does not collapse to
     * zero. At 30000 ms of 120000 ms, 0.25 × 100 gives 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }

    /**
     * The Snackbar text is anchored to the verse content layout of the given screen's root view.
     */
    public static void showMessage(VersePlayerFragment156 versePlayerFragment156, String string) {
        AppUtils.showText(versePlayerFragment156.rootView, R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }

    /**
     * A network counts only when it reports validated connectivity, not merely a connection. Any
     * exception, such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
