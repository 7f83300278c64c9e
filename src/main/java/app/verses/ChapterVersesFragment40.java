/*
 * Shows one verse and its translation in the script and language chosen in preferences, over a
 * themed background, and plays the verse audio through one static MediaPlayer shared by every
 * instance. onCreateView rebinds the static views, then either starts a load timer when no player
 * exists or prepares the existing one and may auto-play it. Play, pause and seeking go through the
 * button and seek bar listeners. updateProgress and progressUpdater repost each other every 150 ms
 * while audio plays. Completion and onPause both call onPlaybackComplete, which resets the player
 * and sets playerIdle, so the next play must call prepareMedia before start.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment40 extends Fragment {
    public View view;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime, totalDuration, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static CountDownTimer loadTimer = null;
    public static boolean playing = false;
    public static android.media.MediaPlayer mediaPlayer;
    /**
     * True after reset, when the player holds no data source; the play button then prepares it
     * first, and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playLayout, mainLayout;
    public int orientation;
    /**
     * updateProgress reposts this runnable only while playing, so the loop stops by itself after a
     * pause; mediaPlayer must be non-null when it runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Set the text of TextView with currentPosition
            currentTime.setText(formatTime(currentPosition));
        }
    };

    /**
     * loadTimer exists only if onCreateView ran with no player, hence the null check.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");
    }
    /**
     * playing is flipped rather than set, so it mirrors the icon only if it was false before. The
     * completion listener bumps MainActivity.selectedItem before resetting the player.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }
    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);
        englishVerseText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape playText is not rebound and keeps its previous static value, so every use
        // outside an orientation check is null-guarded.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = view.findViewById(R.id.playTextView);
        }

        currentTime = view.findViewById(R.id.currentTime);
        totalDuration = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playLayout = view.findViewById(R.id.playVerseLayout);
        playLayout = view.findViewById(R.id.playVerseLayout);
        mainLayout = view.findViewById(R.id.chaptersFragmentLayout);
preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

int selectedBackground = preferences.getInt("Background", 1);
boolean isNightTheme = preferences.getBoolean("IsNightMode", false);
// Night mode overrides the background choice. Values 1 to 3 pick their own drawable and colour,
// and any other stored value falls to back_4.
if (isNightTheme) {
    mainLayout.setBackgroundResource(R.drawable.back_5);
    playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
} else {
    if (selectedBackground == 1) {
        mainLayout.setBackgroundResource(R.drawable.back_1);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

    } else if (selectedBackground == 2) {
        mainLayout.setBackgroundResource(R.drawable.back_2);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

    } else if (selectedBackground == 3) {
        mainLayout.setBackgroundResource(R.drawable.back_3);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

    } else {
        mainLayout.setBackgroundResource(R.drawable.back_4);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

    }
}

        // A maximum of 100 makes progress a percentage, the unit both updateProgress and the touch
        // listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int languageId = (preferences.getInt("SelectLanguage",1));
        // Ids 1 and 2 share the verse in Devanagari with per-id translation and play label. Any
        // other id gets the transliteration and the English text. Landscape shows the verse on one
        // line, portrait splits it with a newline.
        if (languageId == 1 || languageId==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("सर्वमेतदृतं मन्ये यन्मां वदसि केशव | न हि ते भगवन्व्यक्तिं विदुर्देवा न दानवा: ||१४||");
            } else {
                sanskritVerseText.setText("सर्वमेतदृतं मन्ये यन्मां वदसि केशव |\nन हि ते भगवन्व्यक्तिं विदुर्देवा न दानवा: ||१४||");
            }
            if (languageId==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे कृष्ण! मेरा मानना है कि आपने जो कुछ भी मुझसे कहा है वह पूरी तरह से सच है। हे भगवन ! देवता और राक्षस आपके व्यक्तित्व को नहीं जान सकते।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे कृष्ण ! तुम्ही जे सर्व मला सांगितले आहे ते मी पूर्णतया सत्य मानतो. हे भगवन ! देवता तसेच दानव तुमचे व्यक्तित्व जाणू शकत नाही.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sarvam etad ṛitaṁ manye yan māṁ vadasi keśhava na hi te bhagavan vyaktiṁ vidur devā na dānavāḥ");
            } else {
                sanskritVerseText.setText("sarvam etad ṛitaṁ manye yan māṁ vadasi keśhava\nna hi te bhagavan vyaktiṁ vidur devā na dānavāḥ");
            }
            englishVerseText.setText("O Krishna, I totally accept everything you have told me as the truth. O Lord, neither gods nor the demons can understand your true personality.");
        }
        // Only when no player exists yet, a 2000 ms timer ticking every 500 ms starts. It is kept
        // in loadTimer so onPause can cancel it.
        if (mediaPlayer == null) {

            (loadTimer = new ChapterTenTimer4(this, 2000, 500)).start();
        }
        if (mediaPlayer != null) {
        // This only runs when a player survived from an earlier view. Any exception from
        // prepareMedia is caught and printed there, so the duration below is still read.
        prepareMedia();
            @SuppressLint("DefaultLocale")
            String totalDurationTime = formatTime((long) mediaPlayer.getDuration());
            totalDuration.setText(totalDurationTime);
            // Auto play defaults to on, but it runs only when ChapterTenActivity.currentVerse is
            // 14.
            if(preferences.getBoolean("IsAutoPlay",true)) {
                if(ChapterTenActivity.currentVerse==14)
                startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // A playing player can be paused without network, but starting needs a validated
            // connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {


                // The flag is flipped before the player exists; if create fails and returns null,
                // it is flipped back so the flag still matches the play icon.
                playing = !playing;
                if(mediaPlayer==null){
                    mediaPlayer = android.media.MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareMedia();
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                String totalDurationTime = formatTime((long) mediaPlayer.getDuration());
                totalDuration.setText(totalDurationTime);

                // The icon follows the flag, while the actual pause or start below is chosen from
                // isPlaying.
                if (playing) {
                    if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start(); // Start playback immediately
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is set again on every click; on completion it increments
                    // MainActivity.selectedItem and resets through onPlaybackComplete.
                    mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });


                }
            } else {
                // The offline message follows the same language ids: 1, 2, and any other value.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");

                } else if (selectedLanguage==2){

                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        // Map the seek bar's percentage to a playback position
        seekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar skbProgess = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                skbProgess.post(() -> {
                    // The duration is cut into hundredths with integer division. For example, a
                    // 180000 ms track at progress 25 seeks to 25 * 1800 = 45000 ms.
                    int playTime = skbProgess.getProgress() * (mediaPlayer.getDuration() / 100);
                    mediaPlayer.seekTo(playTime);
                    currentTime.setText(formatTime((long) mediaPlayer.getCurrentPosition()));
                });
            }

            // Returning false lets the SeekBar still handle the touch and move its thumb.
            return false;
        });
        return view;
    }
    /**
     * The network counts only when the system has validated internet access on the active network,
     * not merely a connection. Any exception, including one from a null context, leaves the result
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternetAccess = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            hasInternetAccess = capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace(); // Log any potential exceptions for debugging
        }

        return hasInternetAccess;
    }
    @Override
    public void onPause() {
        super.onPause();
        // This stops the load timer from firing after the fragment leaves the screen. A playing
        // player goes through the same reset path as completion, so returning to the fragment
        // needs prepareMedia.
        cancelLoadTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }
 /**
  * Requires an idle player. prepare is synchronous, so this blocks until the audio source is
  * ready. On failure the exception is printed and playerIdle keeps its old value.
  */
 public static void prepareMedia(){
        try{

     mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }

}

    public static void showMessage(ChapterVersesFragment40 fragment, String message) {
        // This needs onCreateView to have set fragment.view, since the snackbar anchors to its
        // root layout.
        Snackbar.make(fragment.view.findViewById(R.id.chaptersFragmentLayout), message, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long time) {
        // Minutes are not zero-padded but seconds are. For example, 65000 ms gives "1:05" and
        // 3725000 ms gives "1:2:05".
        int hours = (int) (time / 3600000);
        int minutes = (int) ((time % 3600000) / 60000);
        int seconds = (int) ((time % 60000) / 1000);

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

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float ratio avoids integer division to zero. For example, position 45000 of
            // 180000 gives 0.25 * 100 = 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // The repost happens only while playing, so a paused or reset player ends the update
            // loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
