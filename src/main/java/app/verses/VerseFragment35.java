/*
 * Shows a single verse, as original-script or transliterated text plus a translation chosen by the
 * saved language, and plays its recitation through one static MediaPlayer. onCreateView binds
 * views into static fields and picks colours and text. It then either starts an auto-play
 * countdown when no player exists, or re-prepares the existing player and may auto-play. The play
 * button, seek bar, progress runnable and completion handler all work on that shared player and
 * those views through static methods. After onPlaybackComplete resets the player, playerIdle stays
 * true until prepareMedia loads the source again, and seeking is ignored meanwhile.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment35 extends Fragment {

    /**
     * Views are kept in static fields so the static playback methods and the auto-play timer can
     * update them without a fragment instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playTextView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * One player shared by every method here; it stays null until created from audioUrl and
     * outlives any single view of the fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackComplete has reset the player; the play button then calls prepareMedia
     * first, and the seek listener does nothing until prepareMedia clears it.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Mirrors what the play button shows; it is flipped before the player acts and flipped back if
     * no player could be made.
     */
    public static boolean playing = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * Held so onPause can cancel a countdown that has not yet finished.
     */
    public static CountDownTimer autoPlayTimer = null;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Reschedules itself through updateProgress every 150 ms while the player is playing and
     * refreshes the elapsed-time label; removing it from handler ends the loop.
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
     * Shows a short snackbar through AppUtils on the fragment's root view, passing the chapters
     * layout id.
     */
    public static void showSnackbar(VerseFragment35 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // playTextView is only looked up outside landscape, so each later write to its text is
        // guarded by the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }


        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the saved background; values 1 to 3 pick their own drawable and
        // player colour, and any other value falls back to the fourth set.
        int Background_Image = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (Background_Image == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (Background_Image == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (Background_Image == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is held as a percentage from 0 to 100, which updateProgress and the seek
        // listener both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterTen%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the Devanagari verse, any other language the transliteration
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("वृष्णीनां वासुदेवोऽस्मि पाण्डवानां धनञ्जय: | मुनीनामप्यहं व्यास: कवीनामुशना कवि: ||३७||");
            } else {
                sanskritVerseText.setText("वृष्णीनां वासुदेवोऽस्मि पाण्डवानां धनञ्जय: |\nमुनीनामप्यहं व्यास: कवीनामुशना कवि: ||३७||");
            }

            // Languages 1 and 2 share the original text but get their own play label and
            // translation.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("वृष्णिवंशियों में मैं वासुदेव हूं और पांडवों में मैं अर्जुन हूं। ऋषियों में मैं व्यास हूं और महान विचारक कवियों में मैं उशना हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("वृष्णीवंशीयांमध्ये वासुदेव मी आहे आणि पांडवांमध्ये अर्जुन मी आहे. मुनींमध्ये व्यास मी आहे आणि महान विचारक कवींमध्ये उशना मी आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("vṛiṣhṇīnāṁ vāsudevo ’smi pāṇḍavānāṁ dhanañjayaḥ munīnām apyahaṁ vyāsaḥ kavīnām uśhanā kaviḥ");
            } else {
                sanskritVerseText.setText("vṛiṣhṇīnāṁ vāsudevo ’smi pāṇḍavānāṁ dhanañjayaḥ\nmunīnām apyahaṁ vyāsaḥ kavīnām uśhanā kaviḥ");
            }
            englishVerseText.setText("Amongst the descendants of Vrishni, I am Krishna, and amongst the Pandavas I am Arjun. Know me to be Ved Vyas amongst the sages, and Ushana amongst the great thinkers.");
        }

        // With no player yet, audio is not loaded here; instead a 2000 ms countdown ticking every
        // 500 ms is started.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer17(this, 2000, 500);
            autoPlayTimer.start();
        }

        if (mediaPlayer != null) {

            // An existing player is loaded with audioUrl again and prepared synchronously so its
            // duration can be shown; auto-play then runs only when the activity's current verse is
            // 37.
            prepareMedia();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(totalDuration));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 37) {
                startAutoPlay();
            }
        }

        playButton.setOnClickListener(view -> {
            // A press needs a validated network unless it pauses audio that is already playing;
            // otherwise a message in the saved language is shown.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;

                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // MediaPlayer.create returns null on failure, so the toggle of playing is undone
                // and nothing else changes.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                long totalDuration = mediaPlayer.getDuration();
                totalDurationView.setText(formatTime(totalDuration));

                if (playing) {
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

                // The icon follows playing, but the action follows the player's real state:
                // pausing also stops the progress loop, and starting kicks it off.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is set again on each press; on completion it advances
                    // MainActivity.selectedItem before resetting the player and controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(player);
                        }
                    });
                }
            } else {
                int language1 = preferences.getInt("SelectLanguage", 1);
                switch (language1) {
                    case 1:
                        showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                        break;
                    case 2:
                        showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        break;
                    default:
                        showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on a missing or idle player are ignored, since seeking needs a prepared
                // source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage maps back to milliseconds with the division done
                            // first: a duration of 123456 gives 1234 per step, so progress 50
                            // seeks to 61700.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb itself.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending auto-play and stops audio that is playing by
        // resetting the player, without advancing selectedItem.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared; it flips playing, shows the pause icon,
     * starts audio and the progress loop, then sets the same completion handling as the play
     * button.
     */
    public static void startAutoPlay() {
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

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
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 gives 1, 2 and 5. The hours
     * part is left out when zero, and seconds below 10 get a leading 0.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.appendText(hours, ":") : "", minutes, ":", AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets audioUrl on the player and prepares it on the calling thread, which waits for the
     * stream; any failure is only printed and leaves playerIdle unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Only a playing player reschedules the loop, so it ends by itself once paused; for
        // example, 30000 ms of 120000 sets progress to 25.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network has been validated; with no active network the
     * capabilities are null, giving false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
