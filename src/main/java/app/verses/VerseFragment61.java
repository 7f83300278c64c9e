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

import app.utils.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment61 extends Fragment {

	// Audio player
	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeView; // Displays the current playback time
	@SuppressLint("StaticFieldLeak")
	public static TextView totalDurationView; // Displays the total duration of the audio
	@SuppressLint("StaticFieldLeak")
	public static TextView playTextView; // Text indicator for "Play" status
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar; // SeekBar for seeking through the audio
	@SuppressLint("StaticFieldLeak")
	public static Button playButton; // Button to play/pause the audio
	public static SharedPreferences preferences; // Shared preferences for user settings

	public static final Handler progressHandler = new Handler(); // Handler to update seek bar progress periodically
	public static boolean isPlaying = false; // Boolean flag to track the playback state
	public static CountDownTimer countDownTimer = null; // Timer started while no media player exists yet
	public static MediaPlayer mediaPlayer; // Media player instance to handle audio playback
	private static boolean playerIdle = false;
	public static String audioUrl; // URL of the audio file to be played

	public int orientation;

	// UI and layout references
	public ConstraintLayout playVerseLayout; // Layout container for the play verse button and related controls
	public ConstraintLayout chaptersLayout; // Main layout for the chapter content
	public TextView sanskritVerseView; // Text view to display the Sanskrit verse
	public TextView englishVerseView; // Text view to display the translation of the verse
	public View rootView;


	// RUNNABLE THAT HOLDS UPDATE SEEKBAR TASK
	public static final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();

			// Display current playback time
			long currentPosition = mediaPlayer.getCurrentPosition();
			currentTimeView.setText(formatTime(currentPosition));
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";

		if (MainActivity.isTodayVerse)
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);

		// Get verse text views
		sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
		englishVerseView = rootView.findViewById(R.id.englishVerseText);

		// Get orientaiton of the device
		orientation = getResources().getConfiguration().orientation;
		// In landscape this static field keeps whatever value it last had, so later uses check
		// orientation or null first.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
			playTextView = rootView.findViewById(R.id.playTextView);

		// Initialize UI components
		currentTimeView = rootView.findViewById(R.id.currentTime);
		totalDurationView = rootView.findViewById(R.id.totalDuration);
		seekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

		// Load user settings
		preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

		// Assign background to the current layout
		int background = preferences.getInt("Background", 1);
		// Night mode overrides the chosen background; any value other than 1–3 falls back to the
		// fourth one.
		if (preferences.getBoolean("IsNightMode", false)) {
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		}
		else if (background == 1) {
			chaptersLayout.setBackgroundResource(R.drawable.back_1);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
		} else if (background == 2) {
			chaptersLayout.setBackgroundResource(R.drawable.back_2);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
		} else if (background == 3) {
			chaptersLayout.setBackgroundResource(R.drawable.back_3);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
		} else {
			chaptersLayout.setBackgroundResource(R.drawable.back_4);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
		}

		// Set up SeekBar range
		seekBar.setMax(100);

		// Audio Url
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F40.mp3?alt=media&token=YOUR_TOKEN";

		// Get current orientation of device
		orientation = getResources().getConfiguration().orientation;

		// Language
		int selectedLanguage = preferences.getInt("SelectLanguage", 1);

		// Set verse texts for the selected language
		if (selectedLanguage == 1 || selectedLanguage == 2) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				sanskritVerseView.setText("इन्द्रियाणि मनो बुद्धिरस्याधिष्ठानमुच्यते | एतैर्विमोहयत्येष ज्ञानमावृत्य देहिनम् ||४०||");
			else
				sanskritVerseView.setText("इन्द्रियाणि मनो बुद्धिरस्याधिष्ठानमुच्यते |\nएतैर्विमोहयत्येष ज्ञानमावृत्य देहिनम् ||४०||");

			if (selectedLanguage == 1) {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("इस श्लोक को सुनें");

				englishVerseView.setText("इंद्रियाँ, मन और बुद्धि इस काम के निवास स्थान हैं। इनके द्वारा काम आत्मा के शुद्ध ज्ञान को समाहित करता है और उसे मोहित करता है.");
			} else {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("हा श्लोक ऐका");

				englishVerseView.setText("इंद्रिय, मन, आणि बुद्धी ही या कामाची निवासस्थाने आहेत. यांच्याद्वारे काम आत्म्याच्या शुद्ध ज्ञानाला आच्छादित करतो आणि त्याला मोहित करतो.");
			}
		}
		else {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				sanskritVerseView.setText("indriyāṇi mano buddhir asyādhiṣhṭhānam uchyate etair vimohayatyeṣha jñānam āvṛitya dehinam");
			else
				sanskritVerseView.setText("indriyāṇi mano buddhir asyādhiṣhṭhānam uchyate\netair vimohayatyeṣha jñānam āvṛitya dehinam");

			if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				playTextView.setText("Play This Verse");

			englishVerseView.setText("The senses, mind, and intellect are said to be breeding grounds of desire. Through them, it clouds one’s knowledge and deludes the embodied soul.");
		}

		// Start the timer while there is no player, otherwise prepare the existing one
		if (mediaPlayer == null) {
			countDownTimer = new ChapterThreeVerse40Timer(this, 2000L, 500L);
			countDownTimer.start();
		}
		if (mediaPlayer != null) {
			prepareMedia();
			totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
			if (preferences.getBoolean("IsAutoPlay", true)) {
				// Autoplay, on by default, fires only when the activity's current page is 40.
				if (ChapterThreeActivity.currentPage == 40)
					playVerse();
			}
		}

		// Play button toggle
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A VALIDATED network is required because the player streams from the remote URL.
				// Without one, a tap can still pause a playing verse.
				if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
					// The flag drives only the icon and hint; the pause/start branch below follows
					// the player's real state.
					isPlaying = !isPlaying;

					if (mediaPlayer == null)
						mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
					else if (playerIdle)
						prepareMedia();
					if (mediaPlayer == null) {
						isPlaying = !isPlaying;
						return;
					}
					totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
					if (isPlaying) {
						if (playTextView != null)
							playTextView.setVisibility(View.INVISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_pause);
					} else {
						if (playTextView != null)
							playTextView.setVisibility(View.VISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_play);
					}

					// Control media playback based on current state
					if (mediaPlayer.isPlaying()) {
						progressHandler.removeCallbacks(progressUpdater);
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
						updateProgress();
					}

					// On track complete, advance the selected item and reset the player
					if (mediaPlayer != null) {
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								// Advances the shared selected item before the player is reset to
								// idle.
								MainActivity.selectedItem++;
								onPlaybackComplete(mediaPlayer);
							}
						});
					}
				} else {
					int language = preferences.getInt("SelectLanguage", 1);
					if (language == 1)
						showMessage(VerseFragment61.this, "कृपया इंटरनेट से कनेक्ट करें");
					else if (language == 2)
						showMessage(VerseFragment61.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
					else
						showMessage(VerseFragment61.this, "Please Connect to Internet..");
				}
			}
		});

		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (mediaPlayer != null && !playerIdle) {
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					view.post(new Runnable() {
						@Override
						public void run() {
							// Integer math truncates the step first: a 187,450 ms track gives 1,874
							// ms per step, so progress 50 seeks to 93,700 ms. This reads the
							// progress value after the SeekBar applies the current touch.
							int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
							mediaPlayer.seekTo(playPositionInMilliseconds);
							currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}
				// Returning false lets the SeekBar still handle the touch and move its thumb.
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		// Only a playing player is reset here; a paused one keeps its state in the static field.
		super.onPause();

		// Stop the timer and reset the player if audio is still playing
		cancelTimer();
		if (mediaPlayer != null)
			if (mediaPlayer.isPlaying())
				onPlaybackComplete(mediaPlayer);
	}

	public boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			// Any exception, or a missing active network, counts as offline.
			if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
				isConnected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}

	public static void playVerse() {
		isPlaying = !isPlaying;

		if (playTextView != null)
			playTextView.setVisibility(View.INVISIBLE);
		playButton.setBackgroundResource(R.drawable.ic_pause);

		// Callers must ensure mediaPlayer exists and is prepared, since it is started
		// unconditionally. isPlaying is flipped, not set, so it assumes the flag was false.
		mediaPlayer.start();
		updateProgress();

		// On track complete, advance the selected item and reset the player
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					MainActivity.selectedItem++;
					onPlaybackComplete(mediaPlayer);
				}
			});
		}
	}

	// Restarts the verse audio from the beginning when it is not playing
	public static void restartVerse(boolean isContinuePlaying) {
		// Acts only when asked, when a player exists and when it is not already playing.
		if (isContinuePlaying) {
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					prepareMedia();
					mediaPlayer.seekTo(0);
					playVerse();
				}
			}
		}
	}

	public static void cancelTimer() {
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	public static void pausePlayback() {
		// Does nothing when there is no player or it is not playing.
		if (mediaPlayer != null)
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				isPlaying = false;
				if (playTextView != null)
					playTextView.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_play);
			}
	}

	public static String formatTime(long milliseconds) {
		String timeString = "";
		int hours = 0;
		int minutes = 0;
		int seconds = 0;

		// 3,725,000 ms gives hours 1, minutes 2, seconds 5. Hours appear only when above zero, and
		// only seconds get a "0" prefix below 10.
		hours = (int) (milliseconds / (1000 * 60 * 60));
		minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
		seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000); // ms
		if (hours > 0)
			timeString = AppUtils.numberWithSuffix(hours, ":");
		return AppUtils.concat(timeString, minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
	}

	public static void prepareMedia() {
		try {
			// After reset() the player is idle and needs its data source again before it can play.
			// Failures are only printed, so callers continue either way.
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
		// reset() returns the player to idle, and the UI goes back to the 0:00 play state to
		// match.
		mediaPlayer.reset();
		playerIdle = true;
		progressHandler.removeCallbacks(progressUpdater);
		isPlaying = false;
		if (playTextView != null)
			playTextView.setVisibility(View.VISIBLE);
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeView.setText("0:00");
	}

	public static void updateProgress() {
		if (mediaPlayer.isPlaying()) {
			// Update SeekBar progress
			seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
			// Reschedules only while playing, and the runnable calls back here, so the loop stops
			// on its own once playback stops.
			progressHandler.postDelayed(progressUpdater, 150);
		}
	}

	public static void showMessage(VerseFragment61 verseFragment, String message) {
		AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
	}
}
