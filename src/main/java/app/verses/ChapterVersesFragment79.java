/*
 * Shows a single verse with its translation and streams the matching audio file through one static
 * MediaPlayer shared by every instance of the class. onCreateView picks a background from saved
 * preferences, fills the verse text in the chosen language and layout, and wires the play button
 * and seek bar. Playback state sits in static fields (player, views, playing and playerIdle flags,
 * handler) that the static helpers read and write. A reset player must go through prepareMedia
 * before it can start again, which is why onPlaybackComplete sets playerIdle and the click path
 * checks it.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment79 extends Fragment {
    /**
     * Static, so every instance and the progressUpdater loop post to the same handler; removing
     * progressUpdater from it stops the loop for all of them.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the current time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends by itself after a pause or reset.
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));

        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * UI flag for the button icon, kept apart from mediaPlayer.isPlaying(); the click handler
     * flips it first and flips it back if no player could be created.
     */
    public static boolean playing = false;
    /**
     * Null until the first successful create; it outlives the fragment's view, so a recreated view
     * reuses it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after reset, when the player needs setDataSource and prepare before it can start;
     * prepareMedia clears it only on success.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public ConstraintLayout backgroundLayout;
    /**
     * Static so the static cancelTimer can reach the timer started by whichever instance created
     * it.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;

    public static void showSnackbar(ChapterVersesFragment79 fragment, String message) {
        // Needs rootView from onCreateView, since the snackbar anchors to the layout found inside
        // it.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when the activity flags today's verse.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only non-landscape layouts are searched for playTextView, so every later use is guarded
        // by an orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read here are Background (default 1), IsNightMode (default false), SelectLanguage
        // (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        // Night mode overrides the stored background; values 1 to 3 select their own drawable and
        // color, and any other value, such as 0 or 7, falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode",false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which both updateProgress and the seek listener rely
        // on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label; any other value shows the romanized verse with English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape gets the verse on one line, other orientations get four lines split by
            // newlines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("आख्याहि मे को भवानुग्ररूपो नमोऽस्तु ते देववर प्रसीद | विज्ञातुमिच्छामि भवन्तमाद्यं न हि प्रजानामि तव प्रवृत्तिम् ||३१||");

            } else {
                sanskritText.setText("आख्याहि मे को भवानुग्ररूपो\nनमोऽस्तु ते देववर प्रसीद |\nविज्ञातुमिच्छामि भवन्तमाद्यं\nन हि प्रजानामि तव प्रवृत्तिम् ||३१||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे देवाधिदेव ! कृपया मुझे बताइये, उग्ररूपधारी आप कौन हो? मैं आपको नमस्कार करता हूं, कृपया मुझ पर प्रसन्न हों। आप आदिपुरुष हैं, मैं आपको जानना चाहता हूं, क्योंकि मैं आपके उद्देश्य को नहीं जानता।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे देवाधिदेव ! कृपया मला सांगा की, उग्ररूपधारी तुम्ही कोण आहात? मी तुम्हाला प्रणाम करतो, कृपया माझ्यावर प्रसन्न व्हा. तुम्ही आदिपुरुष आहात,  मी तुम्हाला जाणू इच्छितो, कारण मला तुमचे प्रयोजन माहित नाही. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ākhyāhi me ko bhavān ugra-rūpo namo ’stu te deva-vara prasīda vijñātum ichchhāmi bhavantam ādyaṁ na hi prajānāmi tava pravṛittim");

            } else {
                sanskritText.setText("ākhyāhi me ko bhavān ugra-rūpo\nnamo ’stu te deva-vara prasīda\nvijñātum ichchhāmi bhavantam ādyaṁ\nna hi prajānāmi tava pravṛittim");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Tell me who you are, so fierce of form. O God of gods, I bow before you; please bestow your mercy on me. You, who existed before all creation, I wish to know who you are, for I do not comprehend your nature and workings.");
        }
        // The timer is started only when no player exists yet; onPause cancels it.
        if(mediaPlayer==null){
             countDownTimer = new ChapterElevenVerse31AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is prepared again, and it autoplays only when the preference is on
        // (default true) and currentVerse is 31.
        if (mediaPlayer != null) {
            // setDataSource is only accepted by a player in the idle state; onPause resets a
            // playing player, so it comes back idle here, and any other failure is caught and
            // logged inside prepareMedia.
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 31)
                startPlayback();

        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds with a validated network, or without one when a player is already
                // playing, so playback can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Chooses pause or start from the real player state rather than the playing
                    // flag, and removes the updater before pausing so no stale refresh runs.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms refresh loop that progressUpdater keeps going.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on every click; each call replaces the previous
                        // listener on the same player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // selectedItem is advanced only on natural completion, not when onPause
                                // ends playback.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Same language codes as the verse text: 1 and 2 get Devanagari messages,
                    // anything else English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment79.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment79.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment79.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no usable duration, so touches are ignored until it is
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // The seek bar runs from 0 to 100, so progress is a percentage of the duration
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // For a 185000 ms track at progress 40: 185000 / 100 = 1850, times 40
                            // gives 74000 ms, shown as "1:14".
                            int seek = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seek);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek runs.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Assumes mediaPlayer is already prepared; it is called from the autoplay path right after
     * prepareMedia. It toggles playing rather than setting it, so it expects the flag to be false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero and minutes are never padded: 3725000 ms gives 1 hour, 2
     * minutes, 5 seconds, so "1:2:05"; 74000 ms gives "1:14"; 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60))) / 1000;

        String timeString = "";

        if (hours > 0) {
            timeString += hours + ":";
        }

        timeString += minutes + ":";

        timeString += seconds < 10 ? "0" + seconds : seconds;

        return timeString;
    }

    /**
     * prepare is synchronous and blocks the calling thread until the stream is ready; if it
     * throws, playerIdle stays true and the next click tries again.
     */
    public static void prepareMedia() {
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
        // Reset returns the player to the idle state, so reusing it requires prepareMedia;
        // playerIdle records that for the click and seek handlers.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime produces for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0; at 30000 ms of 120000 ms it
            // gives 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        // A null context or manager throws and is caught, so a detached fragment reports no
        // network.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null and the method falls through
            // to false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
