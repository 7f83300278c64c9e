/*
 * Shows one verse in the language chosen in preferences, with a player that streams the verse
 * audio. The player, the player views, the handler and the timer are all static, so every instance
 * and the static helpers share one player, and each new view overwrites the view fields. Play
 * clicks create or reload the player and toggle it. While audio plays, updateProgress reposts
 * itself on the handler to move the seek bar and elapsed time. Completion or onPause resets the
 * player and marks it idle, so prepareMedia must reload the source before it can play again.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment225 extends Fragment {
	public TextView sanskritText, englishText;

	public static SharedPreferences preferences;
	public static final Handler handler = new Handler();
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar playSeekBar;
	@SuppressLint("StaticFieldLeak") 
	public static TextView totalDurationText, currentTimeText, playTextView;
	/**
	 * UI play state, flipped by the click handler; startPlayback flips rather than sets it, so it
	 * expects playing to be false beforehand.
	 */
	public static boolean playing = false;
	
	public static CountDownTimer countDownTimer = null;
	public int orientation;
	
	/**
	 * Updates the bar first, then the elapsed-time text; updateProgress reposts this runnable only
	 * while the player is playing, so the loop ends by itself on pause or completion.
	 */
	public static final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			ChapterVersesFragment225.updateProgress();
			long currentPosition = mediaPlayer.getCurrentPosition();
			currentTimeText.setText(formatTime(currentPosition));
		}
	};
	public static MediaPlayer mediaPlayer;
	/**
	 * Set by resetPlayer and cleared only when prepareMedia succeeds; while it is set, the click
	 * reloads the source and seek-bar touches are ignored.
	 */
	private static boolean playerIdle = false;
	public ConstraintLayout playVerseLayout, backgroundLayout;
	public View rootView;
	public static String audioUrl;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, parent, false);
		
		MainActivity.currentFragmentName= "TodayVerseFragment";
		if(MainActivity.isTodayVerse)MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		
		sanskritText = rootView.findViewById(R.id.sanskritVerseText);
		englishText = rootView.findViewById(R.id.englishVerseText);
		
		orientation = getResources().getConfiguration().orientation;
		
		// playTextView is looked up only outside landscape, which is why later uses check the
		// orientation or null-check it.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
		
		currentTimeText=rootView.findViewById(R.id.currentTime);
		totalDurationText=rootView.findViewById(R.id.totalDuration);
		playSeekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		
		playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
		playVerseLayout  = rootView.findViewById(R.id.playVerseLayout);
		backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

		// Kept static so the static helpers and listeners can read language and autoplay settings
		// after the view is built.
		preferences =requireActivity().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
		int currentBackground = preferences.getInt("Background", 1);
		// Night mode overrides the chosen background; any stored value other than 1, 2 or 3 falls
		// through to the fourth background and player colour.
		if (preferences.getBoolean("IsNightMode", false)) {
			backgroundLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		}
		else if (currentBackground == 1) {
			backgroundLayout.setBackgroundResource(R.drawable.back_1);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
		}else if (currentBackground == 2) {
			backgroundLayout.setBackgroundResource(R.drawable.back_2);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
		}else if (currentBackground ==3){
			backgroundLayout.setBackgroundResource(R.drawable.back_3);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
		} else{
			backgroundLayout.setBackgroundResource(R.drawable.back_4);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
		}
		

		// The bar works in percent, matching the scale used by updateProgress and the seek
		// formula.
		playSeekBar.setMax(100);

		audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


		orientation = getResources().getConfiguration().orientation;
		
		// Languages 1 and 2 share the Devanagari verse and differ only in translation and play
		// label; any other value gets the transliteration and English text. Landscape puts each
		// verse on one line, portrait splits it with a newline.
		int language =  preferences.getInt("SelectLanguage", 1);
		if (language == 1 || language == 2) {
			
			if(orientation==Configuration.ORIENTATION_LANDSCAPE)sanskritText.setText("न प्रहृष्येत्प्रियं प्राप्य नोद्विजेत्प्राप्य चाप्रियम् | स्थिरबुद्धिरसम्मूढो ब्रह्मविद् ब्रह्मणि स्थित: ||२०||");
			else sanskritText.setText("न प्रहृष्येत्प्रियं प्राप्य नोद्विजेत्प्राप्य चाप्रियम् |\nस्थिरबुद्धिरसम्मूढो ब्रह्मविद् ब्रह्मणि स्थित: ||२०||");
			
			if(language==1) {
				
				if(orientation!=Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("इस श्लोक को सुनें");
				
				englishText.setText("जो मनुष्य किसी प्रिय वस्तु को प्राप्त करने पर आनन्दित नहीं होता है और अप्रिय वस्तु प्राप्त होने पर शोक नहीं करता है, जिसकी बुद्धि स्थिर होती है, जो मोहरहित है और भगवद-विज्ञान को जानता है, वह पहले से ही ब्रह्म में स्थित है।");
			}else {
				if(orientation!=Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("हा श्लोक ऐका");
				englishText.setText("जो मनुष्य प्रिय वस्तू प्राप्त झाल्यावर हर्षून जात नाही तसेच अप्रिय वस्तू प्राप्त झाल्यावर शोक करीत नाही, ज्याची बुद्धी स्थिर आहे, जो मोहरहित आहे आणि भगवद् विज्ञान जाणतो तो पूर्वीच  ब्रम्हामध्ये स्थित असतो.");}
			
		} else {
			
			if(orientation!=Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("Play This Verse");
		
			if(orientation==Configuration.ORIENTATION_LANDSCAPE)sanskritText.setText("na prahṛiṣhyet priyaṁ prāpya nodvijet prāpya chāpriyam sthira-buddhir asammūḍho brahma-vid brahmaṇi sthitaḥ");
			
			else sanskritText.setText("na prahṛiṣhyet priyaṁ prāpya nodvijet prāpya chāpriyam\nsthira-buddhir asammūḍho brahma-vid brahmaṇi sthitaḥ");
				
			englishText.setText("Established in God, having a firm understanding of divine knowledge and not hampered by delusion, they neither rejoice in getting something pleasant nor grieve on experiencing the unpleasant.");}

		// The timer is started only when no player exists yet.
		if(mediaPlayer==null) {
			countDownTimer = new ChapterFiveAutoPlayTimer20(this, 2000, 500);
			countDownTimer.start();
		}

		// An existing player is reloaded so its duration can be shown; it starts at once only when
		// autoplay is on (default true) and the activity's current verse is 20.
		if (mediaPlayer != null){
			prepareMedia();
				totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
							
				if(preferences.getBoolean("IsAutoPlay",true)&& ChapterFiveActivity.currentVerse ==20 ) {startPlayback();}}
			
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// The second condition lets a playing verse be paused without a network.
				if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
					
					playing = !playing;
					
					// MediaPlayer.create returns null when it cannot prepare the source; a reset
					// player is instead reloaded in place by prepareMedia.
					if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
					else if (playerIdle) prepareMedia();
					
					// Undoes the toggle above so the state still matches the icon when no player
					// could be made.
					if (mediaPlayer == null) {
						playing = !playing;
						return;
					}
					totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
					
					if (playing) {
						if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_pause);
					} else {
						if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_play);
					}
					
					// Pausing removes the pending progress callback; starting calls
					// updateProgress, which begins the 150 ms repost loop.
					if (mediaPlayer.isPlaying()) {
						handler.removeCallbacks(progressRunnable);
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
						ChapterVersesFragment225.updateProgress();
					}
					
					if (mediaPlayer != null) // Count the finished playback and reset the player
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								MainActivity.selectedItem++;
								resetPlayer(mediaPlayer);
							}
						});
					
				} else {
					int language = preferences.getInt("SelectLanguage",1);
					if(language==1)showMessage(ChapterVersesFragment225.this, "कृपया इंटरनेट से कनेक्ट करें");
					else if(language==2) showMessage(ChapterVersesFragment225.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
					else showMessage(ChapterVersesFragment225.this,"Please Connect to Internet..");
				}
			}
		});
		
		playSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (mediaPlayer != null && !playerIdle) {
					SeekBar seekBar = (SeekBar) view;
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					seekBar.post(new Runnable() {
						@Override
						public void run() {
							// Duration is divided before multiplying, so the step rounds down:
							// 200000 ms at progress 37 gives 2000 × 37 = 74000 ms, and 12345 ms
							// gives 123 × 37 = 4551 ms.
							int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
							mediaPlayer.seekTo(playPosition);
							currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}
				// Returning false lets the seek bar handle the touch and move its thumb, which the
				// posted seek then reads.
				return false;
			}
		});
		
		return rootView;
	}
	
	/**
	 * Expects mediaPlayer to be prepared and not null; it switches the UI to the pause state,
	 * starts audio and begins the progress loop.
	 */
	public static void startPlayback() {
		
		playing = !playing;
		
	if(playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
		playButton.setBackgroundResource(R.drawable.ic_pause);
		mediaPlayer.start();
		ChapterVersesFragment225.updateProgress();
		if(mediaPlayer!=null) // Count the finished playback and reset the player
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					MainActivity.selectedItem++;
					ChapterVersesFragment225.resetPlayer(mediaPlayer);
				}
			});
		}
	/**
	 * Acts only when asked to, with an existing player that is not playing. It reloads
	 * the source, rewinds and starts again.
	 */
	public static void restartPlayback(boolean restart) {
		if(restart)
		if (mediaPlayer != null) if (!mediaPlayer.isPlaying()) {
			// prepareMedia catches its own exceptions, so the rewind and start still run if
			// loading fails.
			prepareMedia();
			mediaPlayer.seekTo(0);
			startPlayback();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(countDownTimer!=null)countDownTimer.cancel();
		
		if (mediaPlayer != null) 
			if (mediaPlayer.isPlaying()) {
				resetPlayer(mediaPlayer);
			}
	}

	public static void cancelTimer(){
		if(countDownTimer !=null)countDownTimer.cancel();
	}
	
	/**
	 * Does nothing when there is no player or it is not playing; the progress loop stops on its
	 * own because updateProgress no longer reposts.
	 */
	public static void pausePlayback() {
		if (mediaPlayer != null)
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playing = false;
				if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_play);
			}
		
	}
	
	/**
	 * Hours appear only when nonzero, and minutes are never padded: 65000 ms gives "1:05" and
	 * 3725000 ms gives 1 hour, 2 minutes and 5 seconds, which is "1:2:05".
	 */
	public static String formatTime(long milliseconds) {
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
		String time = (hours > 0) ? hours + ":" : "";
		time += minutes + ":";
		time += ((seconds < 10) ? "0" : "") + seconds;
		return time;
	}
	
	/**
	 * setDataSource needs the player in its idle state, so this follows resetPlayer; prepare
	 * blocks until the stream is ready. If an exception is thrown, playerIdle stays set and the
	 * bar is not rewound.
	 */
	public static void prepareMedia(){
		try {
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			playerIdle = false;
			playSeekBar.setProgress(0);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	public static void resetPlayer(MediaPlayer mediaPlayer) {
		mediaPlayer.reset();
		playerIdle = true;
		handler.removeCallbacks(progressRunnable);
		playing = false;
		if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
		playSeekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeText.setText("0:00");
	}
	
	public static void updateProgress() {
		if (mediaPlayer.isPlaying()) {
			// Position over duration as a percentage: 30000 ms of 120000 ms gives 0.25 × 100 = 25.
			int currentProgress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
			playSeekBar.setProgress(currentProgress);
			handler.postDelayed(progressRunnable, 150);
		}
	}

	/**
	 * Static so listeners can call it with the enclosing instance; the snackbar is attached to
	 * that instance's view.
	 */
	public static void showMessage(ChapterVersesFragment225 fragment, String message) {
		AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
	}

	/**
	 * Counts only a network the system has validated. Any exception, including a null context or
	 * manager, is reported as no network.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			
			ConnectivityManager connectivityManager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
					connectivityManager.getActiveNetwork());
			
			return networkCapabilities != null && networkCapabilities.hasCapability(
					NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
}
