/*
 * Shows Chapter Ten, verse 35 in Sanskrit with a translation in the language chosen in
 * preferences, and plays its audio through one static MediaPlayer shared by every instance.
 * onCreateView binds the views into static fields, applies the theme and texts, then either starts
 * a ChapterTenTimer3 when no player exists or reloads the existing player and may auto-play.
 * Clicks toggle play and pause, and progressUpdater refreshes the bar every 150 ms while audio
 * plays. Completion or onPause resets the player to idle, and prepareAudio must run on it before
 * it can start again.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment extends Fragment {

    // UI Components
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * Null until a player is first created; it outlives the fragment's views, so a new view reuses
     * it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player and false only after prepareAudio
     * succeeds; the click and seek handlers read it so a reset player, which has no data source,
     * is reloaded rather than seeked.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout verseLayout, playVerseLayout;
    /**
     * These static views always point at the most recently inflated layout, which is what the
     * static methods write to.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    // Fields
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * is playing, so the loop ends by itself on pause; removeCallbacks stops it at once.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            // Call this method to update SeekBar progress
            updateProgress();
            long totalDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(totalDuration)); // Update current time
        }
    };
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Follows the icon on the play button rather than the player itself; clicks and playVerse flip
     * it and onPlaybackComplete sets it false.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player; onPause cancels it.
     */
    public static CountDownTimer autoPlayTimer = null;
    public int orientation;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the verse is opened as today's verse, the chapter list in MainActivity is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this field is not assigned here, so later uses check it for null or check
        // the orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        verseLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // player colour, and any other value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            verseLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            verseLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            verseLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            verseLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            verseLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes the bar's progress a percentage of the track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterTen%2F35.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritText, englishText;
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari Sanskrit text and differ only in the translation
        // and the play label; any other value shows the transliteration and English. Portrait
        // texts break the verse onto two lines with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "बृहत्साम तथा साम्नां गायत्री छन्दसामहम् | मासानां मार्गशीर्षोऽहमृतूनां कुसुमाकर: ||३५||";
                sanskritVerseView.setText(sanskritText);
            } else {
                sanskritText = "बृहत्साम तथा साम्नां गायत्री छन्दसामहम् |\nमासानां मार्गशीर्षोऽहमृतूनां कुसुमाकर: ||३५||";
                sanskritVerseView.setText(sanskritText);
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText = "सामवेद के भजनों में मैं बृहत्साम हूँ और छंदों में मैं गायत्री हूँ, महीनों में मैं मार्गशीर्ष (नवंबर, दिसंबर) हूं और ऋतुओं में मैं वसंत हूँ।";
                englishVerseView.setText(englishText);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText = "सामवेदातील स्तोत्रांमध्ये बृहत्साम मी आहे आणि छंदांमध्ये गायत्री मी आहे, मासांमध्ये मार्गशीर्ष (नोव्हेंबर , डिसेंबर) मी आहे आणि ऋतूंमध्ये वसंत मी आहे.";
                englishVerseView.setText(englishText);
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "bṛihat-sāma tathā sāmnāṁ gāyatrī chhandasām aham māsānāṁ mārga-śhīrṣho ’ham ṛitūnāṁ kusumākaraḥ";
                sanskritVerseView.setText(sanskritText);
            } else {
                sanskritText = "bṛihat-sāma tathā sāmnāṁ gāyatrī chhandasām aham\nmāsānāṁ mārga-śhīrṣho ’ham ṛitūnāṁ kusumākaraḥ";
                sanskritVerseView.setText(sanskritText);
            }
            englishText = "Amongst the hymns in the Sāma Veda know me to be the Brihatsama; amongst poetic meters I am the Gayatri. Of the twelve months of the Hindu calendar I am Margsheersh, and of seasons I am spring, which brings forth flowers.";
            englishVerseView.setText(englishText);
        }
        // With no player yet, start-up is handed to a 2,000 ms timer ticking every 500 ms, which
        // receives this fragment.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterTenTimer3(this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is reloaded from audioUrl. Auto-play starts only when
            // currentVerse is 35, the verse this audio file carries.
            prepareAudio();
            // The duration label is taken from the player as prepareAudio left it.
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 35)
                    playVerse();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing is allowed offline because a playing player passes the second test;
                // starting needs a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first, and if no player can be created it is flipped
                    // back below, so the button state is unchanged on failure.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, while a reset
                        // player goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatTime(totalDuration));

                    // The icon follows isPlaying, but whether to start or pause is decided by the
                    // player's own isPlaying().
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is stopped before pausing; after start, updateProgress
                        // begins it again.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start the progress update
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on completion it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(player);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    String text = "";
                    if (language == 1) {
                        text = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        text = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        text = "Please Connect to Internet..";
                    }
                    showMessage(ChapterTenVerseFragment.this, text);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no usable duration, so seeking is skipped while idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after the SeekBar handles the event, so this uses the progress
                            // after this touch moves it. Because of integer division, 95,050 ms gives
                            // 950 ms per step, so progress 100 maps to 95,000 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(ChapterTenVerseFragment.formatTime(mediaPlayer.getCurrentPosition())); // Update current time
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so its thumb still moves.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Needs a non-null player. For a position of 30,000 ms in a 120,000 ms track, 0.25 * 100 gives
     * progress 25. It reposts progressUpdater only while playing, so a paused or finished player
     * ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterTenVerseFragment fragment, String message) {
        // The Snackbar is shown from the fragment's root view, using the chapters layout id.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Assumes a prepared, non-null player, because start is called before the null check;
     * onCreateView calls it for auto-play.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress(); // Start the progress update
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        // Cancelling leaves the field set, so calling this again just cancels the same timer
        // again.
        if (autoPlayTimer != null) autoPlayTimer.cancel();
    }

    // Helper method to format milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For example, 65,000 ms gives hours 0, minutes 1 and seconds 5. Hours appear only when
        // above zero, seconds below 10 get a leading "0", and minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.prependNumber(hours, ":") : "", minutes, ":", AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is only accepted by a player in the idle state, such as one reset by
     * onPlaybackComplete. prepare loads the stream synchronously on the calling thread. Any
     * exception is printed and leaves playerIdle and the bar unchanged.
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

    // Handle playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset drops the data source, so the next play must go through prepareAudio; playerIdle
        // records that.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The current-time label goes back to zero to match the bar, which was reset above.
        currentTimeView.setText("0:00");
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. With no active
     * network the capabilities are null and it returns false; any exception, such as from a null
     * context, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        // If you have a Context, you can create a ConnectivityManager like this:
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
