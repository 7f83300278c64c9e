/*
 * Displays one verse with its translation in the chosen language and streams its recording through
 * a play/pause button, a seek bar and time labels, all held statically. onCreateView rebinds those
 * controls and styles them from preferences. If no player exists it starts a
 * ChapterTwoAutoPlay40Timer. Otherwise it re-prepares the existing player and may call autoPlay.
 * Button taps create or re-prepare the player, toggle isPlaying, and start or pause it.
 * updateProgress keeps the seek bar and clock moving every 150 ms. resetPlayback returns the
 * player to idle on completion or in onPause, after which prepareAudio has to run again before
 * playback.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment174 extends Fragment {
    /**
     * showMessage anchors its message within this view, so it must be inflated before a tap can
     * reach the offline branch.
     */
    public View rootView;
    public int orientation;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Views are static so the static helpers can reach them. Every onCreateView call rebinds them to the
     * newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Shared by every instance and kept across inflations. Its null state is what onCreateView
     * branches on.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayback and cleared by a successful prepareAudio. While it is true,
     * seek touches are skipped and a tap re-prepares the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Tracks what the icon shows, not what the player is doing. The pause-or-start decision checks
     * mediaPlayer.isPlaying() instead.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Replaced on each inflation that finds no player, and stopped through cancelTimer in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Posts progressUpdater. resetPlayback and the pause path remove any pending post.
     */
    public static final Handler handler = new Handler();
    /**
     * Reposts itself through updateProgress every 150 ms while the player is playing, so the loop
     * ends by itself on pause or completion. It reads the static player, which must be non-null
     * while this is queued.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call overwrites the static views below, so whichever instance inflated last owns
        // the controls.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Find views and set initial values
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Looked up only in portrait. In landscape the field keeps its previous value, so later
        // uses check orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically because the click handler reads the language setting again when it
        // shows the offline message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this. Any index other than 1 to 3 falls through to back_4.
        int bgIndex = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgIndex == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgIndex == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgIndex == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Both updateProgress and the seek listener assume this 0 to 100 scale.
        seekBar.setMax(100);
        // The fixed source for this verse. Both MediaPlayer.create and prepareAudio read it from
        // this static field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/bhagavad-gita-a5ec9.appspot.com/o/ChapterTwo%2F40.mp3?alt=media&token=b676245b-7d46-4401-8718-664bc6846dce";
        // Gives the same value as the earlier read. Both reads choose the verse layout and whether
        // playTextView is touched.
        orientation = getResources().getConfiguration().orientation;
        // Indexes 1 and 2 share the Devanagari verse and differ only in translation and label. Any
        // other index gets the transliteration and English text.
        int languageIndex = preferences.getInt("SelectLanguage", 1);
        if (languageIndex == 1 || languageIndex == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on one line, portrait splits it in two.
                sanskritVerseText.setText("नेहाभिक्रमनाशोऽस्ति प्रत्यवायो न विद्यते | स्वल्पमप्यस्य धर्मस्य त्रायते महतो भयात् ||४०||");
            } else {
                sanskritVerseText.setText("नेहाभिक्रमनाशोऽस्ति प्रत्यवायो न विद्यते |\nस्वल्पमप्यस्य धर्मस्य त्रायते महतो भयात् ||४०||");
            }
            if (languageIndex == 1) {
                // playTextView is looked up only in portrait, so its label is skipped in
                // landscape.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("इस प्रयास में कोई नुकसान नहीं है, और यहां तक कि इस मार्ग में एक छोटी सी प्रगति भी मनुष्य को एक महान, भयानक भय से बचा सकती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("या प्रयत्नात कोणतेही नुकसान  किंवा ऱ्हास नाही आणि या मार्गातील अल्प प्रगतीनेही मनुष्याचे मोठ्या, भयंकर भयापासून संरक्षण होऊ शकते.");
            }
        } else {
            // The transliteration branch also guards the label by orientation, for the same
            // reason.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("nehābhikrama-nāśo ’sti pratyavāyo na vidyate svalpam apyasya dharmasya trāyate mahato bhayāt");
            } else {
                sanskritVerseText.setText("nehābhikrama-nāśo ’sti pratyavāyo na vidyate\nsvalpam apyasya dharmasya trāyate mahato bhayāt");
            }
            englishVerseText.setText("Working in this state of consciousness, there is no loss or adverse result, and even a little effort " +
                    "saves one from great danger.");
        }
        // The timer is started only while no player exists. An existing static player is
        // re-prepared instead.
        if (mediaPlayer == null) {
            // Takes this fragment and the two timing values. It is started right away, and onPause
            // cancels it.
            countDownTimer = new ChapterTwoAutoPlay40Timer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // Runs on a player left over from an earlier view. Any failure is printed, and the
            // duration is then read from the player as it stands.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play happens only when the setting is on and currentVerse equals 40.
                if (ChapterTwoActivity.currentVerse == 40) {
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, only the pause of a player that is already playing is
                // allowed. Everything else shows the offline message.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying flips on every press with a network, before the player is created
                    // or prepared.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so prepareAudio
                        // is skipped on first creation.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // create returned null, so the earlier toggle is undone and the icon stays as
                    // it was.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Updated after create or prepareAudio, because either one may have loaded a
                    // new source.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // Pause or start follows the player's real state, while the icon above follows
                    // isPlaying. Removing the pending updater keeps progress from advancing while
                    // paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // Re-registered on every tap. The new listener replaces the old one.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // After reset the player is idle, so the next press goes through
                                // prepareAudio to set the source again.
                                MainActivity.selectedItem++;
                                resetPlayback(player);
                            }
                        });
                    }
                } else {
                    // The language is read again at tap time, so a change made since inflation
                    // selects the message.
                    int languageIndex = preferences.getInt("SelectLanguage", 1);
                    if (languageIndex == 1) {
                        showMessage(ChapterVersesFragment174.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageIndex == 2) {
                        showMessage(ChapterVersesFragment174.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment174.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is allowed only with a loaded source, which is not the case while the
                // player is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per seek-bar step, truncated. A duration of 120050 ms gives
                            // 1200 per step, so progress 25 seeks to 30000 and progress 100 lands 50 ms
                            // short of the end.
                            int seekPosition = mediaPlayer.getDuration() / 100;
                            int playPosition = seekPosition * seekBar.getProgress();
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
        // Playback is stopped and reset only if audio is currently playing. A paused player keeps
        // its state.
        super.onPause();
        // Stops the timer whether or not a player exists.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Static with an explicit fragment so the click listener can pass ChapterVersesFragment174.this and
     * reach its rootView.
     */
    public static void showMessage(ChapterVersesFragment174 c, String message) {
        // Relies on c.rootView already being inflated, because the message is placed inside the
        // chaptersFragmentLayout view found within it.
        AppUtils.showMessage(c.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns false unless the active network reports the validated capability.
     */
    public boolean isNetworkAvailable(Context c) {
        boolean isNetAvail = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Counts as online only when the active network is validated. With no active network
            // the capabilities are null, and any exception also yields false.
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetAvail = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetAvail;
    }

    /**
     * Requires a non-null, prepared player; onCreateView calls this only after prepareAudio. isPlaying is
     * toggled rather than set to true.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        // Shows the pause icon unconditionally, even though isPlaying was only toggled.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    resetPlayback(player);
                }
            });
        }
    }

    /**
     * cancel stops further ticks. The field still holds the cancelled timer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Hours appear only when nonzero, and minutes are not padded. 3725000 ms gives "1:02:05"
        // and 65000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast is applied to the remainder before dividing. For 65,000 ms, 65,000 % 3,600,000
        // = 65,000, and 65,000 / 60,000 = 1 minute.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // For 65,000 ms, 65,000 % 60,000 = 5,000, which is 5 seconds and is padded to "05".
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareAudio() {
        try {
            // setDataSource is accepted only while the player is idle. prepare() blocks until the
            // stream is ready. Any failure is only printed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // These run only when setDataSource and prepare both succeed. A failure leaves
            // playerIdle and the seek bar as they were.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the completion listeners and by onPause. It works on the player passed in and resets
     * all the static controls.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset drops the source and position, which is why the seek bar and clock are zeroed
        // below.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        // Forcing the flag to false means the next tap flips it to true and shows the pause icon.
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime(0).
        currentTimeText.setText("0:00");
    }

    /**
     * Called when playback starts and by progressUpdater. mediaPlayer must be non-null when it
     * runs.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. The value is a percentage
            // matching seekBar's max of 100: 30000 ms of 120000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposts only while playing, so pausing or completion stops the loop without any
            // explicit cancel.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
