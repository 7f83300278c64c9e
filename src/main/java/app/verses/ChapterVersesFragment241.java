/*
 * Shows one verse and its translation, picked by the SelectLanguage preference, and streams its
 * recitation through a MediaPlayer kept in static fields. onCreateView binds views into those
 * statics and applies the theme. It then either schedules a timer when no player exists or
 * re-prepares an existing one and may auto-play. The play button, startPlayback, updateProgress
 * and onPlaybackComplete share the player, isPlaying and playerIdle. Completion resets the player
 * and marks it idle, so the next tap runs prepareMedia with the same URL before starting.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment241 extends Fragment {

	public View rootView;
	public TextView sanskritVerseView, englishVerseView;
	public ConstraintLayout chaptersLayout, playVerseLayout;
	public int orientation;
	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeText, totalDurationText;
	@SuppressLint("StaticFieldLeak")
	public static TextView playTextView;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	public static MediaPlayer mediaPlayer;
	/**
	 * True after onPlaybackComplete reset the player; a reset player needs prepareMedia before it
	 * can start, and seeking is skipped meanwhile.
	 */
	private static boolean playerIdle = false;
	/**
	 * Built with the looper of the thread that loads the class; progress callbacks run on that
	 * thread.
	 */
	public static final Handler handler = new Handler();
	public static String audioUrl;
	public static boolean isPlaying = false;
	public static SharedPreferences preferences;
	/**
	 * Kept so onPause can cancel a pending creation timer.
	 */
	public static CountDownTimer countDownTimer = null;
	/**
	 * Each run refreshes the bar and, while playing, reposts itself through updateProgress, then
	 * shows the elapsed time. Removing it from handler ends the loop.
	 */
	public static final Runnable progressUpdater = () -> {
		updateProgress();
		long currentPosition = mediaPlayer.getCurrentPosition();
		currentTimeText.setText(formatTime(currentPosition));
	};

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";
		if( MainActivity.isTodayVerse ){
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}
		sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
		englishVerseView = rootView.findViewById(R.id.englishVerseText);
		orientation = getResources().getConfiguration().orientation;
		if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			playTextView = rootView.findViewById(R.id.playTextView);
		}
		currentTimeText = rootView.findViewById(R.id.currentTime);
		totalDurationText = rootView.findViewById(R.id.totalDuration);
		seekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
		preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		// Values 1 to 3 pick their own drawable and player colour, and any other value uses the
		// fourth set; night mode overrides all of them.
		int prefBackground = preferences.getInt("Background", 1);
		if (preferences.getBoolean("IsNightMode", false)) {
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		} else {
			if (prefBackground == 1) {
				chaptersLayout.setBackgroundResource(R.drawable.back_1);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
			} else if (prefBackground == 2) {
				chaptersLayout.setBackgroundResource(R.drawable.back_2);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
			} else if (prefBackground == 3) {
				chaptersLayout.setBackgroundResource(R.drawable.back_3);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
			} else {
				chaptersLayout.setBackgroundResource(R.drawable.back_4);
				playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
			}
		}
		// The bar is a 0–100 percentage, as updateProgress and the touch seek assume.
		seekBar.setMax(100);
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
		orientation = getResources().getConfiguration().orientation;
		int selectLanguage = preferences.getInt("SelectLanguage", 1);
		// Values 1 and 2 show Devanagari text with their own translation and caption. Any other
		// value shows transliteration with English. Landscape puts each verse on one line,
		// portrait on two.
		if (selectLanguage == 1 || selectLanguage == 2) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritVerseView.setText("आढ्योऽभिजनवानस्मि कोऽन्योऽस्ति सदृशो मया | यक्ष्ये दास्यामि मोदिष्य इत्यज्ञानविमोहिता: ||१५||");
			} else {
				sanskritVerseView.setText("आढ्योऽभिजनवानस्मि कोऽन्योऽस्ति सदृशो मया |\nयक्ष्ये दास्यामि मोदिष्य इत्यज्ञानविमोहिता: ||१५||");
			}
			if (selectLanguage == 1) {
				if (!(orientation == Configuration.ORIENTATION_LANDSCAPE))
					playTextView.setText("इस श्लोक को सुनें");
				englishVerseView.setText("राक्षसी मनुष्य सोचता है की, \"मैं अपने आसपास के शानदार रिश्तेदारों में मै ही अमीर आदमी हूं।\" मेरे जैसा बलवान और खुशमिजाज कोई नहीं है। मैं यज्ञ करुंगा और मैं दान दूंगा और इस प्रकार मैं मजे करूंगा। इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते  हैं। ");
			} else {
				if (!(orientation == Configuration.ORIENTATION_LANDSCAPE))
					playTextView.setText("हा श्लोक ऐका");
				englishVerseView.setText("आसुरी मनुष्य विचार करतो की, \"माझ्या आजूबाजूला माझे वैभवशाली नातलग असलेला मीच धनाढ्य मनुष्य आहे.\" माझ्यासारखा बलवान आणि सुखी इतर कोणीही नाही. मी यज्ञ करेन आणि मी दान देईन आणि याप्रमाणे मी मौजमजा करेन. अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात.");
			}
		} else {
			if (!(orientation == Configuration.ORIENTATION_LANDSCAPE))
				playTextView.setText("Play This Verse");
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritVerseView.setText("āḍhyo ’bhijanavān asmi ko ’nyo ’sti sadṛiśho mayā yakṣhye dāsyāmi modiṣhya ity ajñāna-vimohitāḥ");
			} else {
				sanskritVerseView.setText("āḍhyo ’bhijanavān asmi ko ’nyo ’sti sadṛiśho mayā\nyakṣhye dāsyāmi modiṣhya ity ajñāna-vimohitāḥ");
			}
			englishVerseView.setText("The demoniac persons think, \"I am wealthy and I have highly placed relatives. Who else is equal to me? I shall perform sacrifices (to the celestial gods); I shall give alms; I shall rejoice.\" In this way, they are deluded by ignorance.");
		}

		// With no player yet, creation is deferred to a 2000 ms timer with 500 ms ticks.
		if (mediaPlayer == null) {
			countDownTimer = new ChapterSixteenVerse15Timer(this, 2000, 500);
			countDownTimer.start();
		}

		if (mediaPlayer != null) {
			// An existing player is given audioUrl again and prepared; if it does not accept a
			// data source, prepareMedia only logs the failure.
			prepareMedia();
			totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

			if (preferences.getBoolean("IsAutoPlay", true)) {
				if( ChapterSixteenActivity.currentVerse == 15 ) {
					startPlayback();
				}
			}
		}

		playButton.setOnClickListener(view -> {
			// Audio is streamed from audioUrl, so nothing is created or toggled offline,
			// unless the tap pauses a playing verse.
			if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
				// Flipped first so the icon matches the state after this tap, and flipped back if
				// creation fails.
				isPlaying = !isPlaying;
				if (mediaPlayer == null) {
					mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
				} else if (playerIdle) {
					prepareMedia();
				}
				if (mediaPlayer == null) {
					isPlaying = !isPlaying;
					return;
				}
				totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
				if (isPlaying) {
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
				// The player's real state, not isPlaying, decides between pause and start.
				if (mediaPlayer.isPlaying()) {
					handler.removeCallbacks(progressUpdater);
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
					updateProgress();
				}
				if (mediaPlayer != null) {
					// On completion, MainActivity.selectedItem advances and the player is reset.
					mediaPlayer.setOnCompletionListener(mp -> {
						MainActivity.selectedItem++;
						onPlaybackComplete(mp);
					});
				}
			} else {
				// The offline message follows the same language setting as the verse text.
				int preferSelectLanguage = preferences.getInt("SelectLanguage", 1);
				if (preferSelectLanguage == 1) {
					showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
				} else if (preferSelectLanguage == 2) {
					showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
				} else {
					showMessage(this, "Please Connect to Internet..");
				}
			}
		});
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Seeking needs a player that exists and has not been reset.
				if (mediaPlayer != null && !playerIdle) {
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					view.post(new Runnable() {
						@Override
						public void run() {
							// Whole percent steps of the track length
							int progress = ((SeekBar) view).getProgress() * (mediaPlayer.getDuration() / 100);
							mediaPlayer.seekTo(progress);
							currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a pending creation timer, and stops and resets audio that is playing so it does
		// not go on after the fragment pauses.
		cancelTimer();
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			onPlaybackComplete(mediaPlayer);
	}

	/**
	 * Anchors the snackbar to the root layout of the given fragment.
	 */
	public static void showMessage(ChapterVersesFragment241 chapterVersesFragment, String message) {
		Snackbar.make(
				chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout),
				message,
				Snackbar.LENGTH_SHORT
		).show();
	}

	/**
	 * Called by auto-play once a player exists; it expects mediaPlayer prepared and playButton
	 * bound. isPlaying is flipped as the button does, so it ends true only if it was false before.
	 */
	public static void startPlayback() {
		isPlaying = !isPlaying;
		if (playTextView != null) {
			playTextView.setVisibility(View.INVISIBLE);
		}
		playButton.setBackgroundResource(R.drawable.ic_pause);
		mediaPlayer.start();
		updateProgress();
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(mp -> {
				MainActivity.selectedItem++;
				onPlaybackComplete(mp);
			});
		}
	}

	public static void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Minutes are not zero-padded. For example, 3725000 ms gives 1 h, 2 min, 5 s, shown as
	 * "1:2:05", and 61000 ms gives "1:01".
	 */
	public static String formatTime(long milliseconds) {
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
		int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
		return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * Prepares synchronously on the calling thread while the stream loads. On any exception it
	 * only logs, leaving playerIdle and the bar unchanged.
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
		mp.reset();
		playerIdle = true;
		handler.removeCallbacks(progressUpdater);
		isPlaying = false;
		if (playTextView != null) {
			playTextView.setVisibility(View.VISIBLE);
		}
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeText.setText("0:00");
	}

	/**
	 * For example, position 30000 ms of 120000 ms gives 25. The loop is rescheduled only while
	 * playing, so a pause or completion ends it.
	 */
	public static void updateProgress() {
		if (mediaPlayer.isPlaying()) {
			int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
			seekBar.setProgress(progress);
			handler.postDelayed(progressUpdater, 150);
		}
	}

	/**
	 * Needs an active network with validated capability. No active network gives null capabilities
	 * and false, and any exception also returns false.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = connectivityManager.getActiveNetwork();
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
			return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
