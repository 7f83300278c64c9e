/*
 * Shows one verse in Devanagari or transliteration with a translation chosen by a saved language
 * setting, and drives one streamed audio player for it. All player state is static (the
 * MediaPlayer, the idle and playing flags, the player views, the Handler loop), so every instance
 * shares it and it outlives a recreated view. The play button creates or re-prepares the player,
 * switches play and pause, and starts a loop in which updateProgress and progressUpdater repost
 * each other every 150 ms while audio plays. resetPlayer returns the player to idle on completion,
 * or when the fragment pauses during playback, and prepareMedia must run before it can start
 * again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment132 extends Fragment {
	
	public static MediaPlayer mediaPlayer;
	/**
	 * True after resetPlayer has reset the player, telling the play button and seek bar that the
	 * data source must be set and prepared again before use.
	 */
	private static boolean playerIdle = false;
	public int orientation;
	
	public static String audioUrl;
	public TextView sanskritText,englishText;
	public View rootView;
	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeText,totalDurationText,playText;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar playSeekBar;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	public ConstraintLayout chaptersLayout,playVerseLayout;
	public static SharedPreferences preferences;
	public final static Handler handler = new Handler();
	
	/**
	 * One step of the progress loop: updateProgress moves the bar and reposts this runnable while
	 * playing, then the elapsed time label is refreshed.
	 */
	public final static Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			
			long time = mediaPlayer.getCurrentPosition();
			currentTimeText.setText(formatTime(time));
		}
	};
	/**
	 * Mirrors whether the button shows pause; it is flipped before the player acts and flipped
	 * back if no player could be created.
	 */
	public static boolean isPlaying = false;
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";
		if(MainActivity.isTodayVerse){
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}
		
		sanskritText = rootView.findViewById(R.id.sanskritVerseText);
		englishText = rootView.findViewById(R.id.englishVerseText);
		
		orientation = getResources().getConfiguration().orientation;
		// The play prompt is looked up only in portrait, so every later use of playText is either
		// guarded by the same orientation test or checked for null.
		if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
		
		currentTimeText = rootView.findViewById(R.id.currentTime);
		totalDurationText = rootView.findViewById(R.id.totalDuration);
		playSeekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
		
		preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		
		int backgroundNumber = preferences.getInt("Background", 1);
		// Night mode wins over the chosen background; backgrounds 1 to 3 pick matching themes and
		// any other number falls to the fourth.
		if(preferences.getBoolean("IsNightMode",false)){
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		}
		else{
			if(backgroundNumber == 1){
				chaptersLayout.setBackgroundResource(R.drawable.back_1);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
			}else if(backgroundNumber == 2){
				chaptersLayout.setBackgroundResource(R.drawable.back_2);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
			}else if(backgroundNumber == 3){
				chaptersLayout.setBackgroundResource(R.drawable.back_3);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
			}else{
				chaptersLayout.setBackgroundResource(R.drawable.back_4);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
			}
		}
		// Progress is kept as a percentage, which both updateProgress and the seek arithmetic
		// assume.
		playSeekBar.setMax(100);
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F26.mp3?alt=media&token=YOUR_TOKEN";
		orientation = getResources().getConfiguration().orientation;
		
		int language = preferences.getInt("SelectLanguage",1);
		// Languages 1 and 2 both show the Devanagari verse with its own prompt and translation;
		// any other value shows the transliteration and English. Landscape puts each verse on one
		// line, portrait splits it in two.
		if(language == 1 || language == 2){
			//SANSKRIT TEXT
			if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("न बुद्धिभेदं जनयेदज्ञानां कर्मसङ्गिनाम् | जोषयेत्सर्वकर्माणि विद्वान्युक्त: समाचरन् ||२६||");
			else sanskritText.setText("न बुद्धिभेदं जनयेदज्ञानां कर्मसङ्गिनाम् |\nजोषयेत्सर्वकर्माणि विद्वान्युक्त: समाचरन् ||२६||");
			
			//TRANSLATION TEXT
			if(language == 1){
				if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
				
				englishText.setText("नियति के फल के आदी होने वाले अज्ञानी लोगों का मन विचलित नहीं होना चाहिए इसलिए  " +
						"एक विद्वान व्यक्ति ने उन्हें कर्म रोकने के लिए प्रेरित नहीं करना चाहिए। दूसरी ओर, भक्ति " +
						"के साथ कर्म करके, उसे उन लोगों को सभी प्रकार के कर्मों में शामिल करना चाहिए।");
			}else{
				if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
				
				englishText.setText("नियत कर्मांच्या फळामध्ये आसक्त असणाऱ्या अज्ञानी मनुष्यांचे मन विचलित होऊ नये म्हणून विद्वान व्यक्तीने त्यांना कर्म थांबविण्यास प्रेरित " +
						"करू नये. याउलट भक्तिभावाने  कर्म करून त्याने त्या लोकांना सर्व प्रकारच्या कार्यांमध्ये युक्त करावे.");
			}
		}else{ //ENGLISH
			
			if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
			if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("na buddhi-bhedaṁ janayed ajñānāṁ karma-saṅginām joṣhayet sarva-karmāṇi vidvān yuktaḥ samācharan");
			else sanskritText.setText("na buddhi-bhedaṁ janayed ajñānāṁ karma-saṅginām\njoṣhayet sarva-karmāṇi vidvān yuktaḥ samācharan");
			
			englishText.setText("The wise should not create discord in the intellects of ignorant people, who are attached to fruitive actions, by inducing them to stop work. Rather, by performing their duties in an enlightened manner, they should inspire the ignorant also to do their prescribed duties.");
		}
		
		// With no player yet, nothing is prepared here; a timer of 2000 ms with 500 ms ticks is
		// started and kept so onPause can cancel it.
		if(mediaPlayer == null){
			//Execute code after 2 seconds
			countDownTimer = new ChapterThreeVerse26Timer(this, 2000, 500).start();
			
		}
		
		// An existing static player is prepared again with this verse's URL, and it autoplays only
		// when auto play is on (default true) and the activity's current page is 26.
		if(mediaPlayer != null){
			prepareMedia();
			totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
			
			if(preferences.getBoolean("IsAutoPlay",true)){
				if(ChapterThreeActivity.currentPage == 26) playVerse();
			}
		}
		playButton.setOnClickListener(v -> {
			// A player that is already playing can still be paused offline; otherwise a connection
			// is required before anything changes.
			if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
				isPlaying = !isPlaying;
				if (mediaPlayer == null) {
					// MediaPlayer.create returns null when the stream can't be opened, which the
					// next check handles by undoing the toggle.
					mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
					
				} else if (playerIdle) prepareMedia();
				
				if (mediaPlayer == null) {
					isPlaying = !isPlaying;
					return;
				}
				totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
				
				if (isPlaying) {
					TextView textView = playText;
					if (textView != null) {
						textView.setVisibility(View.INVISIBLE);
					}
					playButton.setBackgroundResource(R.drawable.ic_pause);
				} else {
					TextView textView = playText;
					if (textView != null) {
						textView.setVisibility(View.VISIBLE);
					}
					playButton.setBackgroundResource(R.drawable.ic_play);
				}
				
				// Pause or start follows the player's real state rather than isPlaying, so the two
				// stay in step even if the flag drifted.
				if(mediaPlayer.isPlaying()){
					handler.removeCallbacks(progressUpdater);
					mediaPlayer.pause();
					
				}else{
					mediaPlayer.start();
					updateProgress();
				}
				if (mediaPlayer != null) {
					// On completion the shared selected item moves on by one and the player is
					// reset to idle, stopping the progress loop.
					mediaPlayer.setOnCompletionListener(mediaPlayer -> {
						MainActivity.selectedItem++;
						resetPlayer(mediaPlayer);
					});
				}
			}else{
				// The offline message uses the same language setting as the text.
				int language1 = preferences.getInt("SelectLanguage", 1);
				if(language1 == 1) showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
				else if(language1 == 2) showMessage(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
				else showMessage(this, "Please Connect to Internet..");
			}
		});
		
		playSeekBar.setOnTouchListener((v, event) -> {
			if (mediaPlayer != null && !playerIdle) {
				// The bar moves its progress after this listener returns, so the seek runs
				// once that has happened.
				v.post(() -> {
					int mSeekBarPos = ((SeekBar) v).getProgress();
					// The duration is divided first, so it is truncated to whole hundredths: for
					// 180000 ms at progress 50 this seeks to 1800 * 50 = 90000 ms.
					int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * mSeekBarPos;
					mediaPlayer.seekTo(playPositionInMillisecconds);
					currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
				});
			}
			// Returning false leaves the touch to the SeekBar, so it still drags and updates its
			// own progress.
			return false;
		});
		
		return rootView;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		// The timer is cancelled so it can't act after the fragment leaves the screen; a playing
		// player is reset, which also stops the progress loop.
		cancelCountDown();
		
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			resetPlayer(mediaPlayer);
		
	}
	
	
	/**
	 * Assumes mediaPlayer has been prepared; called from onCreateView right after prepareMedia
	 * when auto play applies.
	 */
	public static void playVerse() {
		
		isPlaying = !isPlaying;
		if (playText != null) {
			playText.setVisibility(View.INVISIBLE);
		}
		
		playButton.setBackgroundResource(R.drawable.ic_pause);
		
		mediaPlayer.start();
		updateProgress();
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(mp -> {
				MainActivity.selectedItem++;
				resetPlayer(mp);
			});
		}
	}
	
	
	
	
	public static CountDownTimer countDownTimer = null;
	
	public static void cancelCountDown() {
		if (countDownTimer != null) countDownTimer.cancel();
	}
	
	/**
	 * Splits milliseconds into hours, minutes and seconds, with the hour part only when nonzero
	 * and seconds padded below 10: 65000 gives 0 hours, 1 minute, 5 seconds, shown as minutes,
	 * colon, "05".
	 */
	public static String formatTime(long milliseconds) {
		
		int hours = (int) (milliseconds / (3600 * 1000));
		int minutes = (int) (milliseconds % (3600 * 1000)) / (60 * 1000);
		int seconds = (int) (milliseconds % (60 * 1000)) / 1000;
		
		String time = "";
		if (hours > 0) {
			time = AppUtils.concatIntString(hours, ":");
		}
		
		return AppUtils.concatStringIntStringString(time, minutes, ":", AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));
	}
	
	/**
	 * Needs a non-null player in the idle state, as left by resetPlayer or a fresh player.
	 */
	public static void prepareMedia() {
		try {
			// The seek bar is reset only when the preparation below succeeds. Errors are only
			// printed.
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			playerIdle = false;
			playSeekBar.setProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	public static void resetPlayer(MediaPlayer mediaPlayer1) {
		
		// Reset puts the player back in the idle state, so playback can't resume until
		// prepareMedia sets the data source again.
		mediaPlayer1.reset();
		playerIdle = true;
		handler.removeCallbacks(progressUpdater);
		isPlaying = false;
		if (playText != null) {
			playText.setVisibility(View.VISIBLE);
		}
		playSeekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		// The time label and bar go back to the start, matching a player that must be prepared
		// anew.
		currentTimeText.setText("0:00");
	}
	
	/**
	 * The bar is set to position over duration times 100: 45000 of 180000 ms gives 25. When the
	 * player is not playing nothing is reposted, which ends the loop.
	 */
	public static void updateProgress() {
		
		if (mediaPlayer.isPlaying()) {
			
			float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
			progress *= 100;
			playSeekBar.setProgress((int) progress);
			
			handler.postDelayed(progressUpdater, 150);
		}
	}
	
	public static void showMessage(ChapterVersesFragment132 act, String msg) {
		int i = -1;
		AppUtils.showSnackbar(act.rootView, R.id.chaptersFragmentLayout, msg, i);
	}
	
	
	/**
	 * No active network yields null capabilities and false; any exception, such as a null context,
	 * is printed and also yields false.
	 */
	public boolean isNetworkAvailable(Context context) {
		
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = connectivityManager.getActiveNetwork();
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
			
			return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
}
