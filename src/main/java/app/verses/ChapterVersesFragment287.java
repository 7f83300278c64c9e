/*
 * Shows chapter two, verse 70, with its text chosen by a saved language setting and the screen
 * orientation, and plays its recitation audio from a URL. onCreateView stores the widgets, the
 * player and the preferences in static fields, so the static playback helpers can be called
 * without a fragment reference. Playback state is held in mediaPlayer, isPlaying and playerIdle: a
 * finished track is reset to idle, and preparePlayer must set the data source and prepare again
 * before the next start. While audio plays, progressRunnable is posted on the shared handler every
 * 150 ms to move the seek bar and the elapsed-time label.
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

import androidx.fragment.app.Fragment;

import utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment287 extends Fragment {

    /**
     * Kept so showSnackbar can anchor its message inside this fragment's layout.
     */
    public View rootView;
    /**
     * Set in onCreateView. In landscape playTextView is not bound there, so every later write to
     * it is guarded by this orientation test or by a null check.
     */
    public int orientation;
    public TextView sanskritVerseView,englishVerseView;
    /**
     * Static and assigned in onCreateView; read there for the background, language and auto-play
     * settings, and again in the tap handler for the offline message.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView,currentTimeView,durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Built in onCreateView, then read both when the player is first created and whenever
     * preparePlayer sets the data source again.
     */
    public static String audioUrl;
    /**
     * Null until the first successful tap creates it. Because it is static, it outlives the view
     * and is reused by a later onCreateView.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset() and cleared by a successful preparePlayer. The tap
     * handler and the seek listener read it to know whether the player needs preparing.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which posts this runnable again only while the player is
     * playing. The loop ends when playback stops or when the callbacks are removed.
     */
    public static final Runnable progressRunnable = () -> {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        String formattedTime = formatTime(currentPosition);
        currentTimeView.setText(formattedTime);
    };
    /**
     * Toggled on each tap and used to pick the play or pause icon. Whether the player actually
     * starts or pauses is decided from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    public static void showSnackbar(ChapterVersesFragment287 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message,Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        if ((orientation = getResources().getConfiguration().orientation)!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgRes = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Background values other than 1 to 3 fall
        // through to the fourth style, so a stored 7 gives back_4 and playerColorFour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgRes == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgRes == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgRes == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else  {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a range of 0 to 100, progress is a percentage of the track's duration, both in
        // updateProgress and in the seek listener.
        seekBar.setMax(100);

        // Audio of chapter 2, verse 70
        StringBuilder sb70 = new StringBuilder();
        // The verse number is placed between the folder path and the .mp3 suffix.
        sb70.append("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F");
        sb70.append(70);
        sb70.append(".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        audioUrl = sb70.toString();
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the Devanagari verse but differ in the translation and button
        // label. Any other value shows the romanized verse with English text.
        int selectLanguage = preferences.getInt("SelectLanguage",1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line; portrait splits it into four lines with \n.
            if (orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("आपूर्यमाणमचलप्रतिष्ठं समुद्रमाप: प्रविशन्ति यद्वत् | तद्वत्कामा यं प्रविशन्ति सर्वे स शान्तिमाप्नोति न कामकामी||७०||");
            }
            else {
                sanskritVerseView.setText("आपूर्यमाणमचलप्रतिष्ठं\nसमुद्रमाप: प्रविशन्ति यद्वत् |\nतद्वत्कामा यं प्रविशन्ति सर्वे\nस शान्तिमाप्नोति न कामकामी||७०||");
            }
            if (selectLanguage == 1) {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("जिस तरह समुद्र में विलय होने वाली नदियों के पानी के लगातार प्रवाह से समुद्र अविचलित रहता है, उसी तरह ऋषि जो अपने चारों ओर वांछनीय वस्तुओं के प्रवाह के बावजूद अप्रकाशित है, शांति प्राप्त करता है, और न कि वह व्यक्ति जो इच्छाओं को पूरा करने के लिए भाग लेता है।");
            } else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("ज्याप्रमाणे समुद्र हा नेहमी भरत असूनही शांत असतो त्याप्रमाणे तो मनुष्य, समुद्रात अव्याहतपणे प्रवेश करणाऱ्या नद्यारूपी इच्छांच्या प्रवाहाने विचलित होत नाही, केवळ तोच शांती प्राप्त करू शकतो आणि अशा इच्छा तृप्त करण्यासाठी जो झगडतो त्याला शांती प्राप्त होत नाही.");
            }
        } else {
            if (orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("āpūryamāṇam achala-pratiṣhṭhaṁ samudram āpaḥ praviśhanti yadvat tadvat kāmā yaṁ praviśhanti sarve sa śhāntim āpnoti na kāma-kāmī");
            } else {
                sanskritVerseView.setText("āpūryamāṇam achala-pratiṣhṭhaṁ\nsamudram āpaḥ praviśhanti yadvat\ntadvat kāmā yaṁ praviśhanti sarve\nsa śhāntim āpnoti na kāma-kāmī");
            }
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("Just as the ocean remains undisturbed by the incessant flow of waters from rivers merging into it, likewise the sage who is unmoved despite the flow of desirable objects all around him attains peace, and not the person who strives to satisfy desires.");
        }
        // With no player yet, a 2000 ms countdown ticking every 500 ms is started with this
        // fragment. It is kept in the static countDownTimer so onPause can cancel it.
        if (mediaPlayer==null) {
            countDownTimer = new ChapterTwoAutoPlayTimer70(this,2000, 500);
            countDownTimer.start();
        }
        // A player left over from an earlier view gets its data source set and is prepared again.
        // Auto-play (default true) starts it only when ChapterTwoActivity.currentVerse is 70.
        if (mediaPlayer!=null) {
            preparePlayer();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay",true);
            if (autoPlay && ChapterTwoActivity.currentVerse == 70) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes ahead when there is a validated network, or when audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Toggled before the player exists. If creation fails, the check below reverts
                    // the toggle so the icon state is unchanged.
                    isPlaying = !isPlaying;

                    // The first tap builds the player from the URL. Later taps set the data source
                    // again on a player left idle by reset() in onPlaybackComplete.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    // MediaPlayer.create returns null when it cannot create and prepare the
                    // player.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView!=null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Removing the callbacks before pausing stops the progress loop. Starting
                    // calls updateProgress, which restarts the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on every tap. Each finished
                        // playback adds one to MainActivity.selectedItem before the UI is
                        // reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The offline message uses the same language preference as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment287.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment287.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment287.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while there is no player or while it is idle after reset(),
                // because an idle player has no track loaded.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Worked example: a duration of 180000 ms gives duration100 = 1800,
                            // and progress 25 seeks to 45000 ms. The integer division can shorten
                            // the target by up to 99 ms.
                            int duration100 = mediaPlayer.getDuration() / 100;
                            int progress = ((SeekBar) v).getProgress();
                            int seekValue = duration100 * progress;
                            mediaPlayer.seekTo(seekValue);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so it still moves its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Static so the static cancelTimer can reach the timer started by any instance.
     */
    public static CountDownTimer countDownTimer=null;

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Requires a prepared, non-null mediaPlayer. isPlaying is flipped rather than set, so it stays
     * in step with the tap toggle only when it was false beforehand.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if (playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Acts only when asked to play and a player exists but is idle. It prepares again, then
     * rewinds, then starts.
     */
    public static void restartPlayback(boolean play){
        if (play){
            if (mediaPlayer != null){
                if (!mediaPlayer.isPlaying()) {
                    preparePlayer();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelTimer(){
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Keeps the playback position so the next start resumes from it. The progress loop stops by
     * itself because updateProgress posts again only while the player is playing.
     */
    public static void pausePlayback(){
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView!=null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Worked example: 3725000 ms gives hours 1, minutes 2 and seconds 5 with the prefix "0". Hours
     * are added only when above zero, and minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainingMilliseconds = milliseconds % (1000 * 60 * 60);
        int minutes = (int) (remainingMilliseconds / (1000 * 60));
        remainingMilliseconds %= (1000 * 60);
        int seconds = (int) (remainingMilliseconds / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime = AppUtils.concatIntString(hours, ":");
        }
        String secondsPrefix = seconds < 10 ? "0" : "";
        formattedTime = AppUtils.concatParts(formattedTime, minutes, ":", AppUtils.concatStringInt(secondsPrefix, seconds));

        return formattedTime;
    }

    /**
     * Prepares synchronously from the network URL. On any exception the trace is printed and
     * playerIdle keeps its previous value.
     */
    public static void preparePlayer() {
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying=false;
        if (playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Worked example: position 45000 of 180000 ms gives 0.25 × 100 = 25. The float cast prevents
     * the integer division that would give 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated. A missing active network yields null
     * capabilities, and both that case and any exception return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = conMgr.getNetworkCapabilities(conMgr.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

}
