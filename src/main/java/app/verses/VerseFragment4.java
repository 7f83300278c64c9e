/*
 * Shows verse 26 of chapter thirteen as script or romanized text with a translation, and streams
 * its recitation through one static MediaPlayer. onCreateView binds the views into static fields
 * and themes them from shared preferences. It then either starts an auto-play timer, when no
 * player exists yet, or reloads the audio into the existing player. The play button, autoPlay and
 * the completion listener all drive the same shared state: player, playing, playerIdle and the
 * progressUpdater loop on the static handler. onPlaybackComplete resets the player and marks it
 * idle, so the next start has to go through prepareAudio first.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment4 extends Fragment {

    public View rootView;
    /**
     * Shared by every instance and by the static methods; null until the play button creates it,
     * after which it is reset and reloaded rather than replaced.
     */
    public static MediaPlayer player;
    /**
     * Set by onPlaybackComplete after reset and cleared by a successful prepareAudio; while true,
     * the play button reloads before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView,currentTimeView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    /**
     * Intended state shown on the button; it is flipped before the player is touched, so any path
     * that flips it assumes it matches the player.
     */
    public static boolean playing = false;
    public int orientation;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public static SharedPreferences prefs;
    /**
     * Runs progressUpdater; updateProgress reposts it every 150 ms only while the player is
     * playing, and pausing or completion removes pending posts.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = player.getCurrentPosition();

            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Kept static so cancelTimer, called from onDestroyView, can stop the auto-play timer of the
     * view being torn down.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup,false);

        // Records the current screen under this name for MainActivity, and hides its chapter list
        // when the daily-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView =   rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape, so later uses either check the
        // orientation or null-check playTextView.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView   = rootView.findViewById(R.id.totalDuration);
        seekBar      = rootView.findViewById(R.id.playSeekBar);
        playButton   = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences file supplies the background, night mode, language and auto-play
        // settings read below.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int setBack = prefs.getInt("Background",1);

        boolean isNightMode = prefs.getBoolean("IsNightMode",false);

        // Night mode wins over the Background value; Background 1 to 3 pick matching drawables and
        // colors, and any other value, such as 0 or 5, falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (setBack == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (setBack == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (setBack == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        }  else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }


        // Progress is kept as a percentage of the duration, so seeking and updateProgress both
        // scale by 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterThirteen%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in script with a translation and play label that differ
        // between them; any other value shows romanized text and English. Landscape puts each
        // verse on one line instead of two.
        int selectLanguage = prefs.getInt("SelectLanguage",1);

        if (selectLanguage == 1 || selectLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अन्ये त्वेवमजानन्त: श्रुत्वान्येभ्य उपासते | तेऽपि चातितरन्त्येव मृत्युं श्रुतिपरायणा: ||२६||");

            } else {
                sanskritVerseView.setText("अन्ये त्वेवमजानन्त: श्रुत्वान्येभ्य उपासते |\n" +
                        "तेऽपि चातितरन्त्येव मृत्युं श्रुतिपरायणा: ||२६||");
            }

            if (selectLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerseView.setText("और भी हैं, भले ही वे आध्यात्मिक ज्ञान के विशेषज्ञ हों दूसरों से परमपुरुष के बारे में सुनने के बाद, वे उसकी पूजा करना शुरू करते हैं।" +
                        " प्रमाणित व्यक्तियों को सुनने की उनकी प्रवृत्ति के कारण वह भी जन्म-मृत्यू के मार्ग को पार करते हैं।");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("असे इतरही आहेत, जे आध्यात्मिक ज्ञानामध्ये जरी निष्णात असले तरी इतरांकडून परमपुरुषासंबंधी ऐकून त्याची उपासना करण्यास प्रारंभ करतात." +
                        " प्रमाणित व्यक्तींकडून ऐकण्याच्या त्यांच्या प्रवृत्तीमुळे ते सुद्धा जन्म-मृत्यूचा मार्ग पार करतात.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("anye tv evam ajānantaḥ śhrutvānyebhya upāsate te ’pi chātitaranty eva mṛityuṁ śhruti-parāyaṇāḥ");
            } else{
                sanskritVerseView.setText("anye tv evam ajānantaḥ śhrutvānyebhya upāsate\n" +
                        "te ’pi chātitaranty eva mṛityuṁ śhruti-parāyaṇāḥ");
            }

            englishVerseView.setText("There are still others who are unaware of these spiritual paths, but they hear from others and begin worshipping the Supreme Lord. " +
                    "By such devotion to hearing from saints, they too can gradually cross over the ocean of birth and death.");

        }

        // With no player yet, a timer is started instead, with this fragment and the values 2000
        // and 500.
        if (player == null) {
            countDownTimer =new Chapter13Verse26AutoPlayTimer(this,2000,500).start();
        }

        // The player is static and outlives this view, so a recreated view reloads the audio and
        // shows its duration. Auto play needs IsAutoPlay, which defaults to true, and currentVerse
        // 26.
        if (player != null) {

            prepareAudio();

            totalDurationView.setText(formatTime(player.getDuration()));

            if (prefs.getBoolean("IsAutoPlay",true) && ChapterThirteenActivity.currentVerse == 26) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is required to start streaming, but a player that is already playing can
                // still be paused while offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {

                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, so only a reset
                    // (idle) player goes through prepareAudio.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // create returns null when it fails; the flag is flipped back so the button
                    // state stays in step with the player.
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));

                    // The icon follows the flag, while the branch below follows the player's real
                    // state: a playing player is paused and its progress loop cancelled, otherwise
                    // it starts and the loop begins.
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

                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    // On natural completion the shared selection index is advanced by one before
                    // the player is reset to idle.
                    if (player != null) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                } else {

                    // Offline message language follows SelectLanguage: 1 and 2 get their own text,
                    // anything else English.
                    int selectLanguage = prefs.getInt("SelectLanguage",1);

                    if (selectLanguage == 1) {
                        showMessage(VerseFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(VerseFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (player != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division: a 61250 ms track gives 612 ms per step, so
                            // progress 50 seeks to 30600 ms.
                            int playPosition = (player.getDuration() / 100) * ((SeekBar) v).getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar so it still moves its own thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The snackbar is shown on the given fragment's root view, using the chapters layout id.
     */
    public static void showMessage(VerseFragment4 fragment4,String s) {
        AppUtils.showSnackbar(fragment4.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling the timer first keeps it from starting playback after the view is gone; a
        // playing player is reset so audio does not continue behind another screen.
        cancelTimer();

        if (player != null && player.isPlaying()) {
           onPlaybackComplete(player);
        }
    }

    /**
     * Needs a prepared, non-null player and a bound playButton; it starts playback and the
     * progress loop, and, like the button, advances the selection on completion.
     */
    public static void autoPlay() {

        // Flipped rather than set, so it yields true only when playing was false beforehand.
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {

        // Example: 3725000 ms gives hours 1, minutes 2 and seconds 5; minutes are not padded, and
        // seconds get a leading "0" only below 10.
        int hours = (int)(milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += AppUtils.concatIntString(hours, ":");
        }

        formattedTime = AppUtils.concatParts(formattedTime, minutes, ":", AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));

        return formattedTime;
    }

    // Loads the verse audio into the existing player; failures are only logged
    public static void prepareAudio() {
        // The progress bar is zeroed after loading, and any load or prepare exception is only
        // printed. prepare runs synchronously on the calling thread.
        try {

            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        // reset returns the player to the idle state, so its data source must be set and prepared
        // again before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Clears the elapsed time, thumb and icon so the screen matches the reset player,
        // whichever path triggered completion.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress()  {
        if (player.isPlaying()) {
            // The float division avoids integer truncation to 0: 30600 of 61250 ms gives 49.96,
            // stored as 49.
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a validated active network; a null context or any lookup exception is printed
     * and reported as no connection.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasConnection = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                hasConnection = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasConnection;
    }

}
