/*
 * Shows one verse, with its text chosen by a language preference and the screen orientation, plus
 * an audio player. The player's state lives in static fields, so the static playback methods and
 * the button and seek-bar listeners all act on one MediaPlayer. onCreateView binds those fields,
 * then either starts a short countdown when no player exists or reloads the existing one. Play
 * toggles between start and pause, and while audio plays, progressUpdater repaints the seek bar
 * and the time every 150 ms. Completion or leaving the screen resets the player and sets
 * playerIdle, so the next play calls preparePlayer before starting.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment267 extends Fragment
{
    public View rootView;
    @SuppressLint({"StaticFieldLeak"})
    public static TextView currentTimeView;
    /**
     * The intended state shown by the icon, kept apart from mediaPlayer.isPlaying. The button and
     * startPlayback flip it.
     */
    public static boolean playing;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which then needs setDataSource and
     * prepare before it can play again. The play button and the seek bar test it, and only a
     * successful preparePlayer clears it.
     */
    private static boolean playerIdle = false;
    /**
     * Built in the static block without a looper argument, so it posts to the looper of the thread
     * that first loads this class.
     */
    public static final Handler handler;
    @SuppressLint({"StaticFieldLeak"})
    public static TextView totalDurationView;
    @SuppressLint({"StaticFieldLeak"})
    public static TextView playTextView;
    @SuppressLint({"StaticFieldLeak"})
    public static SeekBar seekBar;
    @SuppressLint({"StaticFieldLeak"})
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public TextView englishText;
    public TextView sanskritText;
    public int orientation;
    /**
     * Calls updateProgress first, which reposts this runnable after 150 ms only while the player
     * is playing, so the loop ends by itself on pause or completion. Then it shows the current
     * position.
     */
    public static final Runnable progressUpdater;
    /**
     * Kept statically so onPause can cancel a countdown that onCreateView started and that has not
     * yet fired.
     */
    public static CountDownTimer autoPlayTimer;
    public ChapterVersesFragment267() {
    }

    /**
     * Hands rootView, the chapters layout id and a short duration to AppUtils.showSnackbar.
     * rootView is set only in onCreateView, so this must not run before it.
     */
    public static void showMessage(final ChapterVersesFragment267 chapterVersesFragment267, final String s) {
        AppUtils.showSnackbar(chapterVersesFragment267.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.setHasOptionsMenu(true);
        this.rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        this.sanskritText = this.rootView.findViewById(R.id.sanskritVerseText);
        this.englishText = this.rootView.findViewById(R.id.englishVerseText);
        // In landscape, playTextView is not rebound and keeps its earlier static value, possibly
        // null. Later uses of it either test for null or run only outside landscape.
        this.orientation = this.getResources().getConfiguration().orientation;
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ChapterVersesFragment267.playTextView = this.rootView.findViewById(R.id.playTextView);
        }
        ChapterVersesFragment267.currentTimeView = this.rootView.findViewById(R.id.currentTime);
        ChapterVersesFragment267.totalDurationView = this.rootView.findViewById(R.id.totalDuration);
        ChapterVersesFragment267.seekBar = this.rootView.findViewById(R.id.playSeekBar);
        ChapterVersesFragment267.playButton = this.rootView.findViewById(R.id.playVerseButton);
        this.playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.chaptersLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically and read again by the play button's offline message, which picks its
        // language from it.
        ChapterVersesFragment267.preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        final int background = ChapterVersesFragment267.preferences.getInt("Background", 1);
        // Night mode takes precedence over Background. Values 1 to 3 choose their own drawable and
        // player colour, and every other value falls to the fourth pair; an unset Background
        // counts as 1.
        if (ChapterVersesFragment267.preferences.getBoolean("IsNightMode", false)) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        }
        else {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage, the scale that both updateProgress and
        // the seek listener assume.
        ChapterVersesFragment267.seekBar.setMax(100);
        ChapterVersesFragment267.audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F78.mp3?alt=media&token=YOUR_TOKEN";
        this.orientation = this.getResources().getConfiguration().orientation;
        final int language = ChapterVersesFragment267.preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the same verse text and differ only in the play label and the
        // translation. Any other value gets the transliterated verse and the English text.
        // Portrait puts a line break between the two halves of the verse.
        if (language == 1 || language == 2) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("\u092f\u0924\u094d\u0930 \u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930: \u0915\u0943\u0937\u094d\u0923\u094b \u092f\u0924\u094d\u0930 \u092a\u093e\u0930\u094d\u0925\u094b \u0927\u0928\u0941\u0930\u094d\u0927\u0930: | \u0924\u0924\u094d\u0930 \u0936\u094d\u0930\u0940\u0930\u094d\u0935\u093f\u091c\u092f\u094b \u092d\u0942\u0924\u093f\u0927\u094d\u0930\u0941\u0935\u093e \u0928\u0940\u0924\u093f\u0930\u094d\u092e\u0924\u093f\u0930\u094d\u092e\u092e ||\u096d\u096e||");
            }
            else {
                this.sanskritText.setText("\u092f\u0924\u094d\u0930 \u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930: \u0915\u0943\u0937\u094d\u0923\u094b \u092f\u0924\u094d\u0930 \u092a\u093e\u0930\u094d\u0925\u094b \u0927\u0928\u0941\u0930\u094d\u0927\u0930: |\n\u0924\u0924\u094d\u0930 \u0936\u094d\u0930\u0940\u0930\u094d\u0935\u093f\u091c\u092f\u094b \u092d\u0942\u0924\u093f\u0927\u094d\u0930\u0941\u0935\u093e \u0928\u0940\u0924\u093f\u0930\u094d\u092e\u0924\u093f\u0930\u094d\u092e\u092e ||\u096d\u096e||");
            }
            if (language == 1) {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    ChapterVersesFragment267.playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                this.englishText.setText("\u091c\u0939\u093e\u0901 \u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930 \u0915\u0943\u0937\u094d\u0923 \u0914\u0930 \u092e\u0939\u093e\u0928 \u0927\u0928\u0941\u0930\u094d\u0927\u0930 \u0905\u0930\u094d\u091c\u0941\u0928 \u0939\u0948\u0902, \u0935\u0939\u093e\u0901 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u0938\u092e\u0943\u0926\u094d\u0927\u093f, \u0935\u093f\u091c\u092f, \u0905\u0938\u093e\u0927\u093e\u0930\u0923 \u0936\u0915\u094d\u0924\u093f \u0914\u0930 \u0930\u0923\u0928\u0940\u0924\u093f \u0939\u0948\u0964 \u092f\u0947 \u092e\u0947\u0930\u093e \u0935\u093f\u091a\u093e\u0930 \u0939\u0947\u0964");
            }
            else {
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    ChapterVersesFragment267.playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                this.englishText.setText("\u091c\u0947\u0925\u0947 \u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930 \u0915\u0943\u0937\u094d\u0923 \u0906\u0923\u093f \u092e\u0939\u093e\u0928 \u0927\u0928\u0941\u0930\u094d\u0927\u0930 \u0905\u0930\u094d\u091c\u0941\u0928 \u0906\u0939\u0947\u0924 \u0924\u0947\u0925\u0947 \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u091a \u0910\u0936\u094d\u0935\u0930\u094d\u092f, \u0935\u093f\u091c\u092f, \u0905\u0938\u093e\u092e\u093e\u0928\u094d\u092f \u0938\u093e\u092e\u0930\u094d\u0925\u094d\u092f \u0906\u0923\u093f \u0928\u0940\u0924\u0940 \u0906\u0939\u0947. \u0939\u0947 \u092e\u093e\u091d\u0947 \u092e\u0924 \u0906\u0939\u0947.   ");
            }
        }
        else {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("yatra yogeśhvaraḥ kṛiṣhṇo yatra pārtho dhanur-dharaḥ tatra śhrīr vijayo bhūtir dhruvā nītir matir mama");
            }
            else {
                this.sanskritText.setText("yatra yogeśhvaraḥ kṛiṣhṇo yatra pārtho dhanur-dharaḥ\ntatra śhrīr vijayo bhūtir dhruvā nītir matir mama");
            }
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                ChapterVersesFragment267.playTextView.setText("Play This Verse");
            }
            this.englishText.setText("Wherever there is Shree Krishna, the Lord of all Yog, and wherever there is Arjun, the supreme archer, there will also certainly be unending opulence, victory, prosperity, and righteousness. Of this, I am certain.");
        }
        // With no player, a 2000 ms countdown with 500 ms ticks is handed to
        // ChapterEighteenAutoPlayTimer13 along with this fragment. The reference is kept so
        // onPause can cancel it.
        if (ChapterVersesFragment267.mediaPlayer == null) {
            (ChapterVersesFragment267.autoPlayTimer = new ChapterEighteenAutoPlayTimer13(this, 2000L, 500L)).start();
        }
        // A player kept from an earlier view is reloaded here. After onPlaybackComplete it is in
        // the reset state that setDataSource needs, and any exception is caught inside
        // preparePlayer.
        if (ChapterVersesFragment267.mediaPlayer != null) {
            preparePlayer();
            ChapterVersesFragment267.totalDurationView.setText(formatTime(ChapterVersesFragment267.mediaPlayer.getDuration()));
            if (ChapterVersesFragment267.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 78) {
                startPlayback();
            }
        }
        ChapterVersesFragment267.playButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Starting needs a validated network, but the second test lets a track that is
                // already playing be paused while offline.
                if (isNetworkAvailable(getContext()) || (ChapterVersesFragment267.mediaPlayer != null && ChapterVersesFragment267.mediaPlayer.isPlaying())) {
                    // The wanted state is flipped before any player work and flipped back if
                    // create returns null, so a failed load leaves playing and the icon unchanged.
                    ChapterVersesFragment267.playing ^= true;
                    if (ChapterVersesFragment267.mediaPlayer == null) {
                        // create() already prepares the player, so only a reset player goes
                        // through preparePlayer.
                        ChapterVersesFragment267.mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(ChapterVersesFragment267.audioUrl));
                    }
                    else if (playerIdle) {
                        preparePlayer();
                    }
                    if (ChapterVersesFragment267.mediaPlayer == null) {
                        ChapterVersesFragment267.playing ^= true;
                        return;
                    }
                    ChapterVersesFragment267.totalDurationView.setText(formatTime(ChapterVersesFragment267.mediaPlayer.getDuration()));
                    // The icon and label follow the playing flag, while the branch below acts on
                    // what the player reports.
                    if (ChapterVersesFragment267.playing) {
                        if (ChapterVersesFragment267.playTextView != null) {
                            ChapterVersesFragment267.playTextView.setVisibility(View.INVISIBLE);
                        }
                        ChapterVersesFragment267.playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (ChapterVersesFragment267.playTextView != null) {
                            ChapterVersesFragment267.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment267.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing also drops any pending progress update. Starting calls
                    // updateProgress, which begins the 150 ms refresh loop.
                    if (ChapterVersesFragment267.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment267.handler.removeCallbacks(ChapterVersesFragment267.progressUpdater);
                        ChapterVersesFragment267.mediaPlayer.pause();
                    }
                    else {
                        ChapterVersesFragment267.mediaPlayer.start();
                        updateProgress();
                    }
                    if (ChapterVersesFragment267.mediaPlayer != null) {
                        // Set on each press so the listener exists however the player was made. On
                        // completion it advances MainActivity.selectedItem and then resets the
                        // player through onPlaybackComplete.
                        ChapterVersesFragment267.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    // The offline message follows SelectLanguage: 1 and 2 each have their own
                    // text, and every other value shows English.
                    int language = ChapterVersesFragment267.preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment267.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    }
                    else if (language == 2) {
                        showMessage(ChapterVersesFragment267.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    }
                    else {
                        showMessage(ChapterVersesFragment267.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // Seeking is skipped while no player exists or the player has been reset, since seekTo is
        // not allowed on a reset MediaPlayer.
        ChapterVersesFragment267.seekBar.setOnTouchListener((View.OnTouchListener)new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // The seek below runs after the SeekBar handles the event, so getProgress gives the
                // position from this touch event. Returning false lets the bar still move with the
                // finger.
                if (ChapterVersesFragment267.mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track
                            ChapterVersesFragment267.mediaPlayer.seekTo(((SeekBar)view).getProgress() * (ChapterVersesFragment267.mediaPlayer.getDuration() / 100));
                            ChapterVersesFragment267.currentTimeView.setText(formatTime(ChapterVersesFragment267.mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return this.rootView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps a countdown that has not yet fired from acting after the screen is
        // left.
        if (ChapterVersesFragment267.autoPlayTimer != null) {
            ChapterVersesFragment267.autoPlayTimer.cancel();
        }
        // A playing track is reset rather than paused, so leaving the screen loses the position
        // and the next play reloads the stream. A track that is already paused keeps its state.
        if (ChapterVersesFragment267.mediaPlayer != null && ChapterVersesFragment267.mediaPlayer.isPlaying()) {
            onPlaybackComplete(ChapterVersesFragment267.mediaPlayer);
        }
    }
    
    public static void startPlayback() {
        // Flips playing rather than setting it, so playing ends true only when this is called
        // while it is false.
        ChapterVersesFragment267.playing ^= true;
        if (ChapterVersesFragment267.playTextView != null) {
            ChapterVersesFragment267.playTextView.setVisibility(View.INVISIBLE);
        }
        ChapterVersesFragment267.playButton.setBackgroundResource(R.drawable.ic_pause);
        // start runs before the null test below, so callers must ensure mediaPlayer is non-null
        // and prepared, as onCreateView checks before calling this.
        ChapterVersesFragment267.mediaPlayer.start();
        updateProgress();
        if (ChapterVersesFragment267.mediaPlayer != null) {
            ChapterVersesFragment267.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
    
    public static void pausePlayback() {
        // Does nothing unless audio is playing. The position is kept, and the progress loop stops
        // itself because updateProgress reposts only while playing.
        if (ChapterVersesFragment267.mediaPlayer != null && ChapterVersesFragment267.mediaPlayer.isPlaying()) {
            ChapterVersesFragment267.mediaPlayer.pause();
            ChapterVersesFragment267.playing = false;
            if (ChapterVersesFragment267.playTextView != null) {
                ChapterVersesFragment267.playTextView.setVisibility(View.VISIBLE);
            }
            ChapterVersesFragment267.playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    
    public boolean isNetworkAvailable(final Context context) {
        boolean hasCapability = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only an active network with validated internet counts. With no active network the
            // capabilities are null and the result is false. Any exception, such as one from a
            // null context, is printed and also gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasCapability = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasCapability;
    }
    
    // Formats milliseconds as [h:]m:ss
    public static String formatTime(final long milliseconds) {
        // For 3725000 ms: hours 1, remainder 125000, minutes 2, seconds 5. Seconds under 10 get a
        // leading 0 and minutes get none, so the parts are 1 with a colon, 2, a colon, and 05.
        final int hours = (int)(milliseconds / 3600000L);
        final long remainder = milliseconds % 3600000L;
        // Casting remainder to int before dividing is fine because it stays below 3600000.
        final int minutes = (int)remainder / 60000;
        final int seconds = (int)(remainder % 60000L / 1000L);
        StringBuilder sb = new StringBuilder();
        // The hour part is added only when hours is above 0, so 125000 ms gives just the parts 2,
        // a colon, and 05.
        if (hours > 0) {
            sb = new StringBuilder(AppUtils.concatIntString(hours, ":"));
        }
        String string = "";
        if (seconds < 10) {
            string = "0";
        }
        return AppUtils.concatParts(sb.toString(), minutes, ":", AppUtils.concatStringInt(string, seconds));
    }

    static {
        ChapterVersesFragment267.playing = false;
        // The Handler and the runnable are created once per class load and shared by every
        // instance of the fragment.
        handler = new Handler();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                ChapterVersesFragment267.updateProgress();
                final long currentPosition = ChapterVersesFragment267.mediaPlayer.getCurrentPosition();
                ChapterVersesFragment267.currentTimeView.setText(formatTime(currentPosition));
            }
        };
        ChapterVersesFragment267.autoPlayTimer = null;
    }
    
    public static void preparePlayer() {
        try {
            // setDataSource is valid only on an idle player, which is why callers use this after a
            // reset. prepare is synchronous, so the calling thread waits while the stream is
            // opened.
            ChapterVersesFragment267.mediaPlayer.setDataSource(ChapterVersesFragment267.audioUrl);
            ChapterVersesFragment267.mediaPlayer.prepare();
            // Reached only if both calls succeed. On an exception, playerIdle stays as it was and
            // the seek bar is not cleared.
            playerIdle = false;
            ChapterVersesFragment267.seekBar.setProgress(0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(final MediaPlayer mediaPlayer) {
        // reset keeps the same MediaPlayer object, so mediaPlayer stays non-null, and playerIdle
        // is what tells the next play to reload the source.
        mediaPlayer.reset();
        playerIdle = true;
        ChapterVersesFragment267.handler.removeCallbacks(ChapterVersesFragment267.progressUpdater);
        ChapterVersesFragment267.playing = false;
        if (ChapterVersesFragment267.playTextView != null) {
            ChapterVersesFragment267.playTextView.setVisibility(View.VISIBLE);
        }
        ChapterVersesFragment267.seekBar.setProgress(0);
        ChapterVersesFragment267.playButton.setBackgroundResource(R.drawable.ic_play);
        // The bar, icon, label and time text go back to their start state so the screen matches
        // the reset player.
        ChapterVersesFragment267.currentTimeView.setText("0:00");
    }
    
    public static void updateProgress() {
        // Runs only while playing. At 30000 ms into a 120000 ms track, 0.25 times 100 gives
        // progress 25; the float cast keeps the division from truncating to 0.
        if (ChapterVersesFragment267.mediaPlayer.isPlaying()) {
            ChapterVersesFragment267.seekBar.setProgress((int)(ChapterVersesFragment267.mediaPlayer.getCurrentPosition() / (float)ChapterVersesFragment267.mediaPlayer.getDuration() * 100.0f));
            ChapterVersesFragment267.handler.postDelayed((Runnable)ChapterVersesFragment267.progressUpdater, 150L);
        }
    }
}
