/*
 * Shows one verse and its translation, picked by the saved language setting, and plays the verse
 * recording through a single MediaPlayer kept in static fields. onCreateView binds this instance's
 * views into the shared static fields, applies the saved background, and then either starts a
 * countdown (no player yet) or loads this verse's audio into the existing player and may auto-play
 * it. The play button, the seek bar and the static helpers all act on that one player.
 * startPlayback and the click handler begin a 150 ms progress loop through handler and
 * updatePosition, and the loop ends once the player stops playing. resetPlayer leaves the player
 * idle, so the next press prepares it again before starting.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

/**
 * One verse screen. Player, timer, flags and the player views are static, so every instance shares
 * them, and they point at the views of whichever instance last ran onCreateView.
 */
public class VerseFragment34 extends Fragment {

    /**
     * Anchor for showMessage, which looks up the Snackbar parent inside it, so showMessage needs
     * onCreateView to have run first.
     */
    public View rootView;
    /**
     * Posts updatePosition; removeCallbacks(updatePosition) on this handler is how the progress
     * loop is cut short.
     */
    public static final Handler handler = new Handler();

    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after mp.reset(). While true, a play press calls prepareMedia before
     * starting, and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Toggled by the click handler and startPlayback rather than read from the player, and used to
     * choose between the pause and play icons.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;

    /**
     * Assigned in onCreateView and read later by MediaPlayer.create and prepareMedia.
     */
    public static String audio_url;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentDuration, totalDuration, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playPause;
    public TextView sanskritVerse, englishVerse;
    public ConstraintLayout versesFragmentLayout, playVerseLayout;
    public int orientation;
    /**
     * Each run calls updateSeekBar, which posts this runnable again after 150 ms only while the
     * player is playing, so the loop ends by itself after a pause or reset.
     */
    public static final Runnable updatePosition = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentDuration.setText(formatTime(currentPosition));
        }
    };


    // builds the verse view and its player controls
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // chapter verse
        sanskritVerse = rootView.findViewById(R.id.sanskritVerseText);
        englishVerse = rootView.findViewById(R.id.englishVerseText);

        // In landscape playText is never looked up, so the static field keeps the view from an
        // earlier portrait instance, or null if there was none; later code guards against null or
        // skips playText in landscape.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentDuration = rootView.findViewById(R.id.currentTime);
        totalDuration = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playPause = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        versesFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // shared preferences
        final String PREF_NAME = "com.example.bhagavadgita";
        preferences = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Values 1, 2 and 3 pick matching drawables and colours, and any other value falls to the
        // default pair. Night mode is checked first and overrides this choice.
        int bg = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {

            versesFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));


        } else {
            switch (bg) {
                case 1:
                    versesFragmentLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;

                case 2:

                    versesFragmentLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;

                case 3:

                    versesFragmentLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;

                default:
                    versesFragmentLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // A max of 100 makes progress a percentage of the duration; updateSeekBar and the seek
        // listener both rely on that scale.
        seekBar.setMax(100);              //  seekBar progressBar

        audio_url = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterFour%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;


        // set verse texts for the selected language
        int portion = preferences.getInt("SelectLanguage", 1);

        if (portion == 1 || portion == 2) {
            // The two variants differ only in the line break after the first half of the verse,
            // which the portrait text adds.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("\u0928 \u092e\u093e\u0902 \u0915\u0930\u094d\u092e\u093e\u0923\u093f \u0932\u093f\u092e\u094d\u092a\u0928\u094d\u0924\u093f \u0928 \u092e\u0947 \u0915\u0930\u094d\u092e\u092b\u0932\u0947 \u0938\u094d\u092a\u0943\u0939\u093e | \u0907\u0924\u093f \u092e\u093e\u0902 \u092f\u094b\u093d\u092d\u093f\u091c\u093e\u0928\u093e\u0924\u093f \u0915\u0930\u094d\u092e\u092d\u093f\u0930\u094d\u0928 \u0938 \u092c\u0927\u094d\u092f\u0924\u0947 ||\u0967\u096a||");
            } else {
                sanskritVerse.setText("\u0928 \u092e\u093e\u0902 \u0915\u0930\u094d\u092e\u093e\u0923\u093f \u0932\u093f\u092e\u094d\u092a\u0928\u094d\u0924\u093f \u0928 \u092e\u0947 \u0915\u0930\u094d\u092e\u092b\u0932\u0947 \u0938\u094d\u092a\u0943\u0939\u093e |\n\u0907\u0924\u093f \u092e\u093e\u0902 \u092f\u094b\u093d\u092d\u093f\u091c\u093e\u0928\u093e\u0924\u093f \u0915\u0930\u094d\u092e\u092d\u093f\u0930\u094d\u0928 \u0938 \u092c\u0927\u094d\u092f\u0924\u0947 ||\u0967\u096a||");
            }

            if (portion == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerse.setText("\u092e\u0948\u0902 \u0915\u093f\u0938\u0940 \u0915\u0930\u094d\u092e \u0938\u0947 \u092c\u0902\u0927\u093e \u0928\u0939\u0940\u0902 \u0939\u0942\u0902 \u0914\u0930 \u092e\u0941\u091d\u0947 \u0915\u0930\u094d\u092e \u0915\u0947 \u092b\u0932 \u0915\u0940 \u0915\u094b\u0908 \u0907\u091a\u094d\u091b\u093e \u0928\u0939\u0940\u0902 \u0939\u0948\u0964 \u092f\u0939\u093e\u0902 \u0924\u0915 \u0915\u093f \u0935\u0939 \u091c\u094b \u092e\u0947\u0930\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902 \u0907\u0938 \u0938\u091a\u094d\u091a\u093e\u0908 \u0915\u094b \u091c\u093e\u0928\u0924\u093e \u0939\u0948, \u0935\u0939 \u0915\u0930\u094d\u092e \u0915\u0947 \u092b\u0932 \u0938\u0947 \u092c\u093e\u0927\u094d\u092f \u0928\u0939\u0940\u0902 \u0939\u0948\u0964");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerse.setText("\u0915\u094b\u0923\u0924\u094d\u092f\u093e\u0939\u0940 \u0915\u0930\u094d\u092e\u093e\u0928\u0947 \u092e\u0940 \u092c\u0926\u094d\u0927 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940 \u0924\u0938\u0947\u091a \u092e\u0932\u093e \u0915\u0930\u094d\u092e\u092b\u0933\u093e\u091a\u0940 \u0906\u0915\u093e\u0902\u0915\u094d\u0937\u093e\u0939\u0940 \u0928\u093e\u0939\u0940. \u091c\u094b \u092e\u093e\u091d\u094d\u092f\u093e\u092c\u0926\u094d\u0926\u0932\u091a\u0947 \u0939\u0947 \u0938\u0924\u094d\u092f \u091c\u093e\u0923\u0924\u094b \u0924\u094b \u0938\u0941\u0926\u094d\u0927\u093e \u0915\u0930\u094d\u092e\u092b\u0933\u093e\u0902\u0928\u0940 \u092c\u0926\u094d\u0927 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("na m\u0101\u1e41 karm\u0101\u1e47i limpanti na me karma-phale sp\u1e5bih\u0101 iti m\u0101\u1e41 yo \u2019bhij\u0101n\u0101ti karmabhir na sa badhyate");
            } else {
                sanskritVerse.setText("na m\u0101\u1e41 karm\u0101\u1e47i limpanti na me karma-phale sp\u1e5bih\u0101\niti m\u0101\u1e41 yo \u2019bhij\u0101n\u0101ti karmabhir na sa badhyate");
            }
            englishVerse.setText("Activities do not taint me, nor do I desire the fruits of action. One who knows me in this way is never bound by the karmic reactions of work.");
        }


        // With no player yet, a 2000 ms countdown ticking every 500 ms starts with this fragment.
        // onPause cancels it.
        if (mediaPlayer == null) {
            timer = new ChapterFourAutoPlayTimer14(this, 2000, 500);
            timer.start();

        }

        // Covers a player left over from earlier use: prepareMedia loads this verse's audio_url
        // into it, and it auto-plays only when the setting is on and the activity's current page
        // is 14.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));

            // auto play
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterFourActivity.currentPage == 14) {
                startPlayback();
            }
        }

        // event listeners for the play/pause button
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a validated network counts. Otherwise a message is shown in the saved
                // language and nothing changes, unless the verse is playing: then it is paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before a player is known to exist; if create returns null,
                    // the flip is undone at the check below and the method returns with the icon
                    // and text unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player itself, so this path needs no
                        // prepareMedia call.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audio_url));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDuration.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag, while the branch below acts on the
                    // player's real state.
                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playPause.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playPause.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also removes any pending updatePosition so the loop stops at once;
                    // starting begins the loop through updateSeekBar.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updatePosition);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on each press. On completion the player is reset and
                        // marked idle, so the next press prepares it before playing.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Read again here because the saved language can differ from the value read in
                    // onCreateView.
                    int portion = preferences.getInt("SelectLanguage", 1);
                    if (portion == 1) {
                        showMessage(VerseFragment34.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (portion == 2) {
                        showMessage(VerseFragment34.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VerseFragment34.this, "Please Connect to Internet..");
                    }
                }

            }
        });

        // seek when the user touches the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle. Returning false lets
                // the seek bar still handle the gesture and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: with a duration of 12345 ms and
                            // progress 40, 12345 / 100 = 123, and 123 * 40 = 4920 ms.
                            int playPos = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentDuration.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });


        return rootView;
    }


    // stops the auto play timer and resets a playing player when the fragment pauses
    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown started in onCreateView so it does not finish after this fragment
        // has paused.
        cancelTimer();


        // Only a playing player is reset; a paused one keeps its prepared state and position.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }


    //  helper methods...
    //  start media playback
    public static void startPlayback() {
        // Needs a prepared, non-null player and bound views. The flag is toggled rather than set,
        // so it ends true only if it was false before.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playPause.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        //  when media completes, increment selected position
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }

            });
        }
    }

    // restart media playback
    public static void restartPlayback(boolean autoPlay) {
        // This acts only when auto play is on and an idle player exists. Playback reloads, rewinds
        // and starts from the beginning.
        if (autoPlay && mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    // cancel CountDownTimer if it is running
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    // pause media playback
    public static void pausePlayback() {
        // Does nothing unless the player is actually playing. Pending updatePosition posts are not
        // removed here; the next run simply does not repost, because the player is no longer
        // playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playPause.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // format time to in hours, minutes & seconds...
    public static String formatTime(long milliseconds) {
        // Minutes are not zero-padded, only seconds: 65000 ms gives "1:05", and 3725000 ms gives
        // hours 1, minutes 2, seconds 5, so "1:2:05".
        String time = "";
        int hours = (int) (milliseconds / (3600 * 1000));
        int remainingMinutes = (int) ((milliseconds % (3600 * 1000)) / (60 * 1000));
        int remainingSeconds = (int) ((milliseconds % (60 * 1000)) / 1000);

        String prefix = "";

        if (hours > 0) {
            time = hours + ":";
        }
        if (remainingSeconds < 10) {
            prefix = "0";
        }
        time += remainingMinutes + ":" + prefix + remainingSeconds;
        return time;

    }

    public static void prepareMedia() {
        try {
            // The progress resets after reloading. Any exception is printed and swallowed, so
            // callers carry on with the player in whatever state it reached.
            mediaPlayer.setDataSource(audio_url);
            // prepare() runs synchronously and blocks the calling thread until the audio at
            // audio_url is ready, or until it throws into the catch below.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to its idle state and drops its data source; playerIdle
        // records this so later code prepares the player before using it again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updatePosition);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playPause.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime(0), which yields "0:00".
        currentDuration.setText("0:00");
    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the fraction: at position 30000 of 120000 ms the ratio is 0.25,
            // giving progress 25, where integer division would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(updatePosition, 150);
        }
    }

    //  check Internet connection
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, the capabilities are null and the result stays false.
            // VALIDATED requires that the system has confirmed internet access, not just a
            // connection, and any exception is printed and also gives false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //  show message
    public static void showMessage(VerseFragment34 fragment, String msg) {
        // The Snackbar is attached inside this fragment's own layout, found through the passed
        // fragment's rootView.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

}
