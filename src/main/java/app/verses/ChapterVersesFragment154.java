/*
 * Shows one verse and its translation, chosen by the stored language and laid out by screen
 * orientation, on a background picked from the theme preferences, and plays the verse audio from a
 * remote URL. onCreateView binds the views into static fields, then either starts a timer when no
 * player exists yet or prepares the existing player and may auto-play it. The play button toggles
 * playback, the seek bar seeks, and updateProgress with scheduleProgressUpdate re-posts itself
 * every 150 ms to move the bar and the clock while audio plays. onPlaybackCompleted resets the
 * player and sets playerIdle, so the next play runs prepareAudio before start. All player state is
 * static, so it outlives any one fragment instance.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment154 extends Fragment {

    /**
     * Shared by every instance of this fragment; stays null until the play button or other code
     * creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackCompleted resets the player and back to false after prepareAudio
     * succeeds; a reset player has no data source, so the button prepares it again and the seek
     * bar ignores touches while this is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public ConstraintLayout chaptersLayout, playLayout;
    /**
     * Used both by MediaPlayer.create and by setDataSource in prepareAudio, so both paths load the
     * same audio.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Reschedules itself before updating the clock; scheduleProgressUpdate posts again only while
     * the player is playing, so the loop also ends by itself after a pause or completion.
     */
    public static final Runnable updateProgress = new Runnable() {
        public void run() {
            scheduleProgressUpdate();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(elapsedTime));
        }
    };

    /**
     * Tracks what the controls show and is toggled rather than set, which is separate from
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Anchors a short snackbar to the chaptersFragmentLayout view of the given fragment's root
     * view.
     */
    public static void showMessage(ChapterVersesFragment154 chapterVersesFragment, String message) {
        Snackbar.make(chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        Context context = requireContext();
        preferences = context.getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; night mode overrides it, and any value other than 1, 2 or 3
        // falls through to the fourth background.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar runs from 0 to 100 and stands for a percentage of the track's duration.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the Devanagari verse and any other value shows the
        // transliteration; portrait adds line breaks and landscape keeps each verse on one line.
        int lan = preferences.getInt("SelectLanguage", 1);
        if (lan == 1 || lan == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("तस्मात्त्वमुत्तिष्ठ यशो लभस्व जित्वा शत्रून्भुङ् क्ष्व राज्यं समृद्धम् | मयैवैते निहता: पूर्वमेव निमित्तमात्रं भव सव्यसाचिन् ||३३||");
            else sanskritText.setText("तस्मात्त्वमुत्तिष्ठ यशो लभस्व\nजित्वा शत्रून्भुङ् क्ष्व राज्यं समृद्धम् |\nमयैवैते निहता: पूर्वमेव\nनिमित्तमात्रं भव सव्यसाचिन् ||३३||");
            if (lan == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("इसलिए उठो, युद्ध के लिए तैयार हो जाओ, और सफल हो जाओ। दुश्मन पर विजय प्राप्त करो और समृद्ध राज्य का आनंद लो। मेरी योजना के अनुसार, वह पहले ही मर चुकें है और हे सव्यसाची ! युद्ध में तुम केवल एक बहाना हो सकते हो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("म्हणून ऊठ, युद्धास तयार हो आणि यशप्राप्ती कर. शत्रूवर विजय मिळव आणि समृद्ध राज्याचा उपभोग घे. माझ्या योजनेनुसार त्यांचा पूर्वीच मृत्यू झाला आहे आणि हे सव्यसाची ! युद्धामध्ये तू केवळ निमित्तमात्र होऊ शकतोस. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("tasmāt tvam uttiṣhṭha yaśho labhasva jitvā śhatrūn bhuṅkṣhva rājyaṁ samṛiddham mayaivaite nihatāḥ pūrvam eva nimitta-mātraṁ bhava savya-sāchin");
            else sanskritText.setText("tasmāt tvam uttiṣhṭha yaśho labhasva\njitvā śhatrūn bhuṅkṣhva rājyaṁ samṛiddham\nmayaivaite nihatāḥ pūrvam eva\nnimitta-mātraṁ bhava savya-sāchin");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            englishText.setText("Therefore, arise and attain honor! Conquer your foes and enjoy prosperous rulership. These warriors stand already slain by me, and you will only be an instrument of my work, O expert archer.");
        }
        // With no player yet, a ChapterVersesTimer154 is built with this fragment, 2000 and 500,
        // and kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterVersesTimer154(this,2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on but only fires while ChapterElevenActivity.currentVerse is
            // 33.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 33) playVerse();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // A player that is already playing can still be paused without a validated
                        // network; any other press needs one.
                        if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                            playing = !playing;
                            // MediaPlayer.create returns a player that is already prepared, so
                            // prepareAudio is used only for a player that was reset.
                            if (mediaPlayer == null)
                                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                            else if (playerIdle) prepareAudio();
                            // If create returned null, the earlier toggle of playing is undone so
                            // the flag still matches the stopped controls.
                            if (mediaPlayer == null) {
                                playing = !playing;
                                return;
                            }
                            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                            // The icon follows the playing flag, while the start or pause below
                            // follows the player's own isPlaying state.
                            if (playing) {
                                if (playText != null) playText.setVisibility(View.INVISIBLE);
                                playButton.setBackgroundResource(R.drawable.ic_pause);
                            } else {
                                if (playText != null) playText.setVisibility(View.VISIBLE);
                                playButton.setBackgroundResource(R.drawable.ic_play);
                            }
                            if (mediaPlayer.isPlaying()) {
                                // Removing the callback before pausing stops the progress loop at
                                // once.
                                handler.removeCallbacks(updateProgress);
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                                scheduleProgressUpdate();
                            }
                            // Completion counts a play in MainActivity.selectedItem and then resets
                            // the player and the controls.
                            if (mediaPlayer != null)
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        MainActivity.selectedItem++;
                                        onPlaybackCompleted(mp);
                                    }
                                });
                        } else {
                            // Without a network, the message language follows the same
                            // SelectLanguage value, with English for anything but 1 or 2.
                            int lan = preferences.getInt("SelectLanguage", 1);
                            if (lan == 1) showMessage(ChapterVersesFragment154.this, "कृपया इंटरनेट से कनेक्ट करें");
                            else if (lan == 2) showMessage(ChapterVersesFragment154.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                            else showMessage(ChapterVersesFragment154.this, "Please Connect to Internet..");
                        }
                    }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it has been reset and not yet
                // prepared.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each bar step is one hundredth of the duration, truncated: for
                            // 200000 ms a step is 2000 ms, so progress 25 seeks to 50000 ms; for
                            // 1999 ms a step is 19 ms.
                            int playPositionSecond = (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo((sb.getProgress()) * playPositionSecond);
                            long elapsedTime = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(elapsedTime));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar itself, which is what moves the
                // progress read in the posted runnable.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // Leaving the fragment while audio plays resets the player and controls through
        // onPlaybackCompleted, without the selectedItem increment that a natural completion adds.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Needs a prepared player and bound views; like the button it toggles playing rather than
     * setting it true.
     */
    public static void playVerse() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        scheduleProgressUpdate();
        // Same completion handling as the play button, so an auto-played verse also counts in
        // selectedItem and resets the controls.
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MainActivity.selectedItem++;
                onPlaybackCompleted(mp);
            }
        });
    }

    /**
     * Minutes are never zero-padded and hours appear only when nonzero: 65000 ms gives "1:05", and
     * 3725000 ms gives hour 1, minute 2, second 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hour = (int) (milliseconds / (1000 * 60 * 60));
        int minute = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000));
        String timeString = "";
        if (hour > 0) timeString += hour + ":";
        timeString += minute + ":";
        if (second < 10) timeString += "0";
        timeString += second;
        return timeString;
    }

    /**
     * Loads the URL into the player and prepares it synchronously, blocking the caller until the
     * audio is ready; any exception is only printed, leaving playerIdle unchanged.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Reset returns the player to its idle state, so it needs a data source and prepare before
        // it can start again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgress);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero milliseconds.
        currentTimeText.setText("0:00");
    }

    public static void scheduleProgressUpdate() {
        boolean isPlaying = mediaPlayer.isPlaying();
        if (isPlaying) {
            // Dividing as float keeps the fraction: position 30000 of duration 120000 gives 0.25,
            // times 100 is 25; integer division would give 0 for any position before the end.
            final int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Posting only while playing means one pause or completion is enough to stop the
            // repeating update.
            handler.postDelayed(updateProgress, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnect = false;
        try {
            // Any exception in the lookup leaves isConnect false, so callers treat it as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only a validated network counts as connected
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnect = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnect;
    }
}
