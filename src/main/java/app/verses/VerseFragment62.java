/*
 * Shows one verse of chapter three as Sanskrit text with a translation, and plays its audio from a
 * remote URL through a single static MediaPlayer shared by every instance of this fragment.
 * onCreateView binds the player views into static fields, styles them from saved preferences, and
 * either starts a timer when no player exists or re-prepares the existing one and may autoplay.
 * Playback state moves between prepareMediaPlayer, startPlayback, the play button and
 * onPlaybackCompleted, with playerIdle recording whether the player has been reset and needs a new
 * data source before use. While audio plays, updateSeekProgress and progressUpdater reschedule
 * each other on the handler to move the seek bar and time label.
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

import app.utils.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment62 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * The player views are static so the static playback methods can reach them; each onCreateView
     * rebinds them to the newest view, so they always refer to the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, meaning it has no data source; the play
     * button must call prepareMediaPlayer before starting, and seeking is ignored until then.
     */
    private static boolean playerIdle = false;
    public static String audioUrl ;
    public static final Handler handler = new Handler();
    /**
     * Together with updateSeekProgress this forms a 150 ms polling loop: each run refreshes the
     * bar, which posts this runnable again only while audio is still playing, then updates the
     * elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the play/pause icon state the user expects; it is toggled before the player acts and
     * reset to false on completion.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public int orientation;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the chapter list behind this fragment is hidden so it does not
        // show through.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play hint is only looked up outside landscape; every later use is guarded by the
        // orientation or a null check.
        if(orientation !=Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        boolean isNight = preferences.getBoolean("IsNightMode",false);

        int background = preferences.getInt("Background",1);

        // Night mode overrides the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other stored value falls back to the fourth set.
        if(isNight){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent of the track, which the seek and progress code below both rely
        // on.
        seekBar.setMax(100);

        audioUrl =
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = preferences.getInt("SelectLanguage",1);

        // Language values 1 and 2 show the Devanagari verse, with the hint and translation in a
        // different language for each; any other value shows the transliteration and English.
        // Landscape keeps the verse on one line, while other orientations break it after the first
        // half.
        if(selectLanguage == 1 || selectLanguage == 2){
           if(orientation ==Configuration.ORIENTATION_LANDSCAPE){
               sanskritText.setText("सहयज्ञा: प्रजा: सृष्ट्वा पुरोवाच प्रजापति: | अनेन प्रसविष्यध्वमेष वोऽस्त्विष्टकामधुक् ||१०||");
           }
           else {
               sanskritText.setText("सहयज्ञा: प्रजा: सृष्ट्वा पुरोवाच प्रजापति: |\nअनेन प्रसविष्यध्वमेष वोऽस्त्विष्टकामधुक् ||१०||");
           }

            if(selectLanguage == 1) {
                if(orientation !=Configuration.ORIENTATION_LANDSCAPE){
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सृष्टि की शुरुआत में प्रजापतिने श्रीविष्णुन्प्रित्यर्थ, यज्ञ के साथ मनुष्यों और देवताओं का निर्माण किया और उन्हें आशीर्वाद देते हुए कहा, \"इस यज्ञ से खुश रहो, क्योंकि यज्ञ करने से, आपको आसानी से सभी चीजें मिलेंगी जो आपको खुश रहने और मोक्ष प्राप्त करने मे आवश्यक है।");
            }
            else {
                if(orientation !=Configuration.ORIENTATION_LANDSCAPE){
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText("सृष्टीच्या आरंभी प्रजापतीने  श्रीविष्णुन्प्रित्यर्थ ,यज्ञासहित मनुष्य आणि देवतांना निर्माण केले आणि त्यांना वरदान देऊन म्हणाले की ,\"" +
                    " तुम्ही या यज्ञापासून सुखी व्हा. कारण यज्ञ केल्याने सुखी राहण्यासाठी आणि मोक्षप्राप्ती  करण्यासाठी आवश्यक त्या सर्व गोष्टी तुम्हाला सहजपणे प्राप्त होतील.\""
            );
            }
        }
        else {

            if(orientation !=Configuration.ORIENTATION_LANDSCAPE){
                playHintText.setText("Play This Verse");
            }

            if(orientation ==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("saha-yajñāḥ prajāḥ sṛiṣhṭvā purovācha prajāpatiḥ anena prasaviṣhyadhvam eṣha vo ’stviṣhṭa-kāma-dhuk");
            }
            else {
                sanskritText.setText("saha-yajñāḥ prajāḥ sṛiṣhṭvā purovācha prajāpatiḥ\nanena prasaviṣhyadhvam eṣha vo ’stviṣhṭa-kāma-dhuk");
            }
            englishText.setText("In the beginning of creation, Brahma created humankind along with duties, and said, “Prosper in the performance of these yajñas (sacrifices), for they shall bestow upon you all you wish to achieve.”");
        }

        // With no player yet, a timer is started with this fragment, a 2000 ms total and a 500 ms
        // tick; onPause cancels it.
        if(mediaPlayer == null){
            countDownTimer = new VerseFragment62Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is given the data source again and prepared synchronously; any
        // exception there is only printed, leaving the player as it was.
        if(mediaPlayer !=null){
           prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            if(isAutoPlay){
                // Autoplay only runs when the activity's current page is this verse's page, 10, so
                // fragments created for neighbouring pages do not start sound.
                if(ChapterThreeActivity.currentPage == 10){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap proceeds when a validated network exists or audio is already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player, or null on failure; a
                    // reset player is prepared again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {

                        prepareMediaPlayer();
                    }

                    // If creation failed, the toggle above is undone so the icon state matches the
                    // still-silent player.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playHintText != null)
                            playHintText.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {

                        if (playHintText != null) playHintText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The actual player state, not the toggled flag, decides whether to pause or
                    // start; pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {

                        handler.removeCallbacks(progressUpdater);

                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();

                        updateSeekProgress();
                    }


                    if (mediaPlayer != null) {

                        // On natural completion the shared selected item is advanced before the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
                else {

                    // The offline message follows the same language values as the verse text: 1,
                    // 2, or anything else.
                    if (preferences.getInt("SelectLanguage",1) == 1) {
                        showMessage(VerseFragment62.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (preferences.getInt("SelectLanguage",1) == 2) {
                        showMessage(VerseFragment62.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage(VerseFragment62.this, "Please Connect to Internet..");
                    }

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Seeking is skipped while the player is reset, since it has no data source to
                // seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage (0-100) of the track duration.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and, if audio is playing, resets the player through
        // onPlaybackCompleted without advancing the selected item.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }

    }

    /**
     * Requires a prepared, non-null player and isPlaying false beforehand, because it toggles the
     * flag and calls start before the null check below.
     */
    public static void startPlayback(){


        isPlaying = !isPlaying;
        if(playHintText !=null)
            playHintText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateSeekProgress();

        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }

    }

    public static void cancelTimer(){

        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * The hours part appears only when above zero, minutes are not padded, and seconds are padded
     * to two digits; 65000 ms yields 0 hours (omitted), 1 minute and seconds 5 written as 05, and
     * 3725000 ms yields 1 hour, 2 minutes and 5 seconds.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.appendText(hours, ":") : "", minutes, ":", AppUtils.appendNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Only works on a player with no data source, such as one left by reset in
     * onPlaybackCompleted; prepare blocks the calling thread while the remote audio is fetched. On
     * success the player leaves the idle state and the bar starts at zero.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {


        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playHintText != null)  playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");

    }

    public static void updateSeekProgress() {

        // Only schedules the next update while audio is playing, so pausing or finishing ends the
        // loop on its own. For example, 45000 ms played of 180000 ms gives 45000 / 180000 * 100 =
        // 25.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);

            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(VerseFragment62 activity, String mess) {

        // Shows a short snackbar on this instance's view, targeting the chapters layout by its id.
        AppUtils.showSnackbar(activity.rootView, R.id.chaptersFragmentLayout, mess, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // No active network gives null capabilities and a false result; only a network the
            // system has validated counts, and any exception also yields false.
            final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
