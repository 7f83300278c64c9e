/*
 * Shows one verse with a translation and drives one static MediaPlayer for its audio. onCreateView
 * binds views into static fields, sets the background from preferences, picks the verse text by
 * language and orientation, then either starts the autoplay timer when no player exists or
 * re-prepares the existing one and may autoplay. The play button, the seek bar, playVerse and the
 * completion listener all act on that same player. While audio plays, updateProgress and
 * progressUpdater repost each other on the shared handler every 150 ms. onPlaybackComplete resets
 * the player and marks it idle, so prepareAudio must run before it plays again.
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

import app.support.common.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Verse player screen: shows one verse in the chosen language and streams its audio. Player state
 * is static and shared by every instance, so the static helpers and the autoplay timer act on
 * whichever layout onCreateView bound last.
 */
public class ChapterNineVerseFragment5 extends Fragment {
    /**
     * Carries the progress loop; removeCallbacks(progressUpdater) on it is how pausing and
     * completion stop that loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Null until the play button or the autoplay timer creates it; onPlaybackComplete resets it
     * but never sets it back to null, so later plays reuse the same object.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it has no data source; the click
     * handler calls prepareAudio while this is set, and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned in onCreateView and read by the click handler and prepareAudio when they create or
     * reload the player.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Drives the play/pause icon; the click handler and playVerse flip it, and onPlaybackComplete
     * forces it back to false.
     */
    public static boolean isPlaying = false;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public View rootView;
    /**
     * Started in onCreateView only when no player exists yet, and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout, chapterLayout;


    /**
     * Each run calls updateProgress first, which reposts this runnable only while the player is
     * playing, so the loop ends on its own once playback stops; it then refreshes the elapsed-time
     * label.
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
     * Fragments are re-created through a public no-argument constructor, so this must stay empty
     * and public.
     */
    public ChapterNineVerseFragment5() {
    }

    /**
     * Passes this instance's rootView and the chaptersFragmentLayout id to AppUtils with a short
     * Snackbar duration.
     */
    public static void showMessage(ChapterNineVerseFragment5 versePlayer, String message) {
        AppUtils.showMessage(versePlayer.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When MainActivity is in its today-verse mode, its chapters list is hidden behind this
        // screen.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout is given the prompt label here; the later prompt text is
        // likewise set only in portrait.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically so the static helpers and the autoplay timer can read the IsAutoPlay
        // and language settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background=preferences.getInt("Background",1);
        // Night mode overrides the Background setting; values 1 to 3 pick their own backgrounds
        // and any other value, for example 7, falls to back_4 and playerColorFour.
        if(preferences.getBoolean("IsNightMode",false)){
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(background==1){
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        }else if(background==2){
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        }else if(background==3){
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        }else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100; updateProgress and the seek calculation both
        // assume this maximum.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse, englishVerse;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation; any other
        // value uses the transliteration with the English translation. Portrait strings break the
        // verse into four lines with \n, landscape keeps one line.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "त्रैविद्या मां सोमपा: पूतपापा यज्ञैरिष्ट्वा स्वर्गतिं प्रार्थयन्ते | ते पुण्यमासाद्य सुरेन्द्रलोक मश्नन्ति दिव्यान्दिवि देवभोगान् ||२०||";
            } else {
                sanskritVerse = "त्रैविद्या मां सोमपा: पूतपापा\nयज्ञैरिष्ट्वा स्वर्गतिं प्रार्थयन्ते |\nते पुण्यमासाद्य सुरेन्द्रलोक\nमश्नन्ति दिव्यान्दिवि देवभोगान् ||२०||";
            }
            if (selectLanguage == 1) {
                englishVerse = "जो वेदों का अध्ययन करते हैं और जो लोग सोमरस पिते है स्वर्ग को प्राप्त करते हुए, वे परोक्ष रूप से मेरी पूजा करते हैं। जो लोग ऐसे पाप कर्मों से शुद्ध होते हैं, वे इंद्र के स्वर्गलोक में पैदा होते हैं और उस स्थान पर वे देवताओं की तरह दिव्य सुखों का आनंद लेते हैं।";
            } else {
                englishVerse = "वेदाध्ययन करणारे आणि सोमरसाचे पान करणारे स्वर्गलोकाची प्राप्ती करीत अप्रत्यक्षपणे माझेच पूजन करतात. असे पापकर्मांपासून शुद्ध झालेले लोक इंद्राच्या स्वर्गलोकामध्ये जन्म घेतात आणि त्या ठिकाणी ते देवांप्रमाणे दिव्य भोग घेतात.";
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only the transliterated landscape text is shrunk to 16; the other languages keep
                // the layout's size.
                sanskritVerseView.setTextSize(16.0F);
                englishVerseView.setTextSize(16.0F);
                sanskritVerse = "trai-vidyā māṁ soma-pāḥ pūta-pāpā yajñair iṣhṭvā svar-gatiṁ prārthayante te puṇyam āsādya surendra-lokam aśhnanti divyān divi deva-bhogān";
                englishVerse = "Those who are inclined to the fruitive activity described in the Vedas worship Me through ritualistic sacrifices. Being purified from sin by drinking the Soma juice, which is the remnant of the yajñas, they seek to go to heaven. By virtue of their pious deeds, they go to the abode of Indra, the king of heaven, and enjoy the pleasures of the celestial gods.";
            } else {
                sanskritVerse = "trai-vidyā māṁ soma-pāḥ pūta-pāpā\nyajñair iṣhṭvā svar-gatiṁ prārthayante\nte puṇyam āsādya surendra-lokam\naśhnanti divyān divi deva-bhogān";
                englishVerse = "Those who are inclined to the fruitive activity described in the Vedas worship Me through ritualistic sacrifices. Being purified from sin by drinking the Soma juice, which is the remnant of the yajñas, they seek to go to heaven. By virtue of their pious deeds, they go to the abode of Indra, the king of heaven, and enjoy the pleasures of the celestial gods.";
            }

        }
        sanskritVerseView.setText(sanskritVerse);
        englishVerseView.setText(englishVerse);
        if (selectLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
        } else if (selectLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
        }
        // The two checks split the cases: with no player the timer runs for 2000 ms with 500 ms
        // ticks, otherwise the existing player is re-prepared and its duration shown right away.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineSecondAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay runs only when the IsAutoPlay setting is on (default true) and
            // ChapterNineActivity.currentPage equals 20.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 20) {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player that is already playing lets the click through without a network, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if MediaPlayer.create returns
                    // null because creation failed, the flag is flipped back and the click ends
                    // with nothing changed.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state rather than isPlaying: pausing
                    // also stops the progress loop, and starting calls updateProgress to begin it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is installed again on each click; on completion it advances
                        // MainActivity.selectedItem and resets the player and controls through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // With no usable network and nothing playing, a message in the selected
                    // language is shown instead; values other than 1 and 2 get the English text.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(ChapterNineVerseFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(ChapterNineVerseFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showMessage(ChapterNineVerseFragment5.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and has a data source, since seekTo
                // and getDuration need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = 100;
                            // Integer division truncates the per-percent step. A 95,050 ms track gives 950
                            // ms per step, so progress 50 seeks to 47,500 ms. This runs after the SeekBar
                            // handles the event, so getProgress() holds the value from this event.
                            int newPosition = (duration / progress) * sb.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            // The time label is refreshed at once so it matches the new position
                            // even while paused.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar itself, so the thumb still moves
                // and the posted seek reads the updated progress.
                return false;
            }
        });
        return rootView;
    }

    // True when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        // Any exception, such as a null context, is logged and treated as no network; null
        // capabilities also give false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending autoplay timer is stopped so it cannot start audio after the screen is left.
        cancelTimer();
        // A playing player is reset rather than paused, so returning later needs prepareAudio and
        // starts from 0:00.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and hours appear only when non-zero: 95,050 ms gives 0 h, 1 min,
     * 35 s and returns "1:35"; 3,725,000 ms gives 1 h, 2 min, 5 s and returns "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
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
     * setDataSource is only valid on an idle MediaPlayer, so this works after onPlaybackComplete's
     * reset; prepare() is synchronous and blocks the calling thread until the stream is ready.
     * playerIdle is cleared only when both calls succeed.
     */
    public static void prepareAudio() {
        try {
            // Reset the seekBar and prepare the audio source
            // Exceptions from setDataSource or prepare are only logged, and the seek bar is left
            // as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both completion listeners and from onPause; reset returns the player to its idle
     * state without releasing it.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the player and its controls
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Set directly rather than through formatTime, which would also give "0:00" for zero.
        currentTimeView.setText("0:00");
    }

    /**
     * The float division keeps the fraction: 30,000 ms into a 120,000 ms track gives 0.25 × 100 =
     * 25. Nothing is posted when the player is not playing, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            int amountToUpdate = (int) (((float) mediaPlayer.getCurrentPosition() / duration) * 100);
            seekBar.setProgress(amountToUpdate);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Used for autoplay in onCreateView on an already prepared player; it sets the pause icon and
     * starts playback as the click handler does, and installs the same completion listener.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
}
