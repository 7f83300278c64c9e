/*
 * Builds the screen for one verse: it inflates the layout, picks background and player colors from
 * stored preferences, fills the verse and translation text by the chosen language and the
 * orientation, and wires a play button and a seek bar to one shared MediaPlayer that streams the
 * verse audio. Playback state lives in static fields (the player, the idle and playing flags, the
 * views and a handler), so the static helpers startPlayback, pausePlayback, restartPlayback and
 * cancelTimer can be called without this instance. While audio plays, the handler reposts
 * progressRunnable every 150 ms to move the seek bar and the clock. A finished track advances
 * MainActivity.selectedItem and resets the player to idle, and the next play re-prepares it
 * through prepareMedia.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

public class VersePlayerFragment42 extends Fragment {
	public ConstraintLayout backgroundLayout;
	public View rootView;
	public static MediaPlayer mediaPlayer;
	/**
	 * True after resetPlayer has reset the player, until prepareMedia succeeds; the click handler
	 * uses it to re-prepare, and the seek listener uses it to skip seeking on an unprepared
	 * player.
	 */
	private static boolean playerIdle = false;

	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeView, totalDurationView, playHintView;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	public TextView sanskritText, englishText;

	public static String audioUrl;
	public ConstraintLayout playLayout;
	public static SharedPreferences preferences;

	public static final Handler handler = new Handler();
	/**
	 * Runs on the handler; updateProgress reposts it only while the player is playing, so the loop
	 * stops by itself once playback pauses or ends.
	 */
	public static final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			long currentPosition = mediaPlayer.getCurrentPosition();
			currentTimeView.setText(formatTime(currentPosition));
		}
	};

	public int orientation;

	/**
	 * Mirrors the state the button shows; the click handler and startPlayback flip it rather than
	 * set it, so each flip must stay paired with the matching icon change.
	 */
	public static boolean isPlaying = false;

	public static CountDownTimer countDownTimer = null;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";

		if (MainActivity.isTodayVerse) {
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}

		sanskritText = rootView.findViewById(R.id.sanskritVerseText);
		englishText = rootView.findViewById(R.id.englishVerseText);
		orientation = getResources().getConfiguration().orientation;

		// playHintView is set only outside landscape, so in landscape the static field keeps
		// whatever it held before; later uses are guarded by the orientation or by a null check.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			playHintView = rootView.findViewById(R.id.playTextView);
		}
		currentTimeView = rootView.findViewById(R.id.currentTime);
		totalDurationView = rootView.findViewById(R.id.totalDuration);

		seekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playLayout = rootView.findViewById(R.id.playVerseLayout);

		playLayout = rootView.findViewById(R.id.playVerseLayout);

		backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

		preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		// Stored values 1, 2 and 3 pick the matching background and player color, and any other
		// value falls to the fourth pair; night mode overrides the theme entirely.
		int themeMode = preferences.getInt("Background", 1);

		if (preferences.getBoolean("IsNightMode", false)) {
			backgroundLayout.setBackgroundResource(R.drawable.back_5);
			playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		} else {
			if (themeMode == 1) {
				backgroundLayout.setBackgroundResource(R.drawable.back_1);
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
			} else if (themeMode == 2) {
				backgroundLayout.setBackgroundResource(R.drawable.back_2);
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
			} else if (themeMode == 3) {
				backgroundLayout.setBackgroundResource(R.drawable.back_3);
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
			} else {
				backgroundLayout.setBackgroundResource(R.drawable.back_4);
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
			}
		}


		// A maximum of 100 makes progress a percentage of the track; updateProgress and the seek
		// listener both convert using this scale.
		seekBar.setMax(100);

		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F42.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

		orientation = getResources().getConfiguration().orientation;

		// Languages 1 and 2 share the Devanagari verse and differ only in the hint and the
		// translation, while any other value shows the transliteration and the English text;
		// landscape puts the verse on one line, and portrait splits it with a newline.
		int selectedLanguage = preferences.getInt("SelectLanguage", 1);

		if (selectedLanguage == 1 || selectedLanguage == 2) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritText.setText("तस्मादज्ञानसम्भूतं हृत्स्थं ज्ञानासिनात्मन: | छित्त्वैनं संशयं योगमातिष्ठोत्तिष्ठ भारत ||४२||");

			} else {
				sanskritText.setText("तस्मादज्ञानसम्भूतं हृत्स्थं ज्ञानासिनात्मन: |\nछित्त्वैनं संशयं योगमातिष्ठोत्तिष्ठ भारत ||४२||");

			}

			if (selectedLanguage == 1) {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					playHintView.setText("इस श्लोक को सुनें");
				}
				englishText.setText("इसलिये अज्ञानता के कारण तुम्हारे हृदय में जो शंकाएँ उत्पन्न हुई हैं, उन्हें ज्ञान के शास्त्रों द्वारा दूर किया जाना चाहिए। हे भारत! उठो और युद्ध करो।");

			} else {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					playHintView.setText("हा श्लोक ऐका");
				}
				englishText.setText("म्हणून अज्ञानामुळे तुझ्या हृदयात जे संशय उत्पन्न झाले आहेत ते ज्ञानरूपी शास्त्राने छाटून टाकले पाहिजेत." +
						" हे भारता ! योगयुक्त होऊन ऊठ आणि युद्ध कर.\n");
			}
		} else {
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				playHintView.setText("Play This Verse");
			}

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritText.setText("tasmād ajñāna-sambhūtaṁ hṛit-sthaṁ jñānāsinātmanaḥ chhittvainaṁ sanśhayaṁ yogam ātiṣhṭhottiṣhṭha bhārata");

			} else {
				sanskritText.setText("tasmād ajñāna-sambhūtaṁ hṛit-sthaṁ jñānāsinātmanaḥ\nchhittvainaṁ sanśhayaṁ yogam ātiṣhṭhottiṣhṭha bhārata");

			}

			englishText.setText("Therefore, with the sword of knowledge, cut asunder the doubts that have arisen in your heart. O scion of Bharat, establish yourself in karm yog. Arise, stand up, and take action!");
		}


		// With no player yet, a timer (2000 ms total, 500 ms ticks) is started, and cancelTimer
		// stops it in onPause; with an existing player, it is re-prepared and starts at once when
		// auto play is on and page 42 is current.
		if (mediaPlayer == null) {
			countDownTimer = new ChapterFourVerse42AutoPlayTimer(this, 2000L, 500L);
			countDownTimer.start();
		}

		if (mediaPlayer != null) {
			prepareMedia();
			totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
			if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 42) {
				startPlayback();
			}
		}
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Proceeds when the network is validated, or when audio is already playing, so a
				// pause still works offline.
				if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
					isPlaying = !isPlaying;
					// The first tap creates and prepares the player from the URL, and after a
					// reset the existing player is re-prepared; if creation returns null, the
					// toggle is undone and nothing else changes.
					if (mediaPlayer == null) {
						mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
					} else if (playerIdle) {
						prepareMedia();
					}
					if (mediaPlayer == null) {
						isPlaying = !isPlaying;
						return;
					}
					totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
					if (isPlaying) {
						if (playHintView != null) {
							playHintView.setVisibility(View.INVISIBLE);
						}
						playButton.setBackgroundResource(R.drawable.ic_pause);

					} else {
						if (playHintView != null) {
							playHintView.setVisibility(View.VISIBLE);
						}
						playButton.setBackgroundResource(R.drawable.ic_play);
					}
					// The real player state, not isPlaying, decides between pause and start;
					// pausing removes the pending progress callback so the seek bar stops moving.
					if (mediaPlayer.isPlaying()) {
						handler.removeCallbacks(progressRunnable);
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
						updateProgress();
					}
					if (mediaPlayer != null) {
						// Set on every tap: on completion it advances MainActivity.selectedItem
						// and resets the player, leaving it idle for the next prepare.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								MainActivity.selectedItem = MainActivity.selectedItem + 1;
								resetPlayer(mediaPlayer);
							}
						});
					}
				} else {
					// When offline and not playing, playback state is untouched and only a message
					// in the chosen language is shown.
					int language = preferences.getInt("SelectLanguage", 1);
					if (language == 1) {
						showSnackbar(VersePlayerFragment42.this, "कृपया इंटरनेट से कनेक्ट करें");
					} else if (language == 2) {
						showSnackbar(VersePlayerFragment42.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
					} else {
						showSnackbar(VersePlayerFragment42.this, "Please Connect to Internet..");
					}
				}
			}
		});
		// Seek playback to the position touched on the seek bar
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mediaPlayer != null && !playerIdle) {
					SeekBar seekBar = (SeekBar) v;
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					seekBar.post(new Runnable() {
						@Override
						public void run() {
							// Example: a duration of 187,450 ms gives 1874 ms per unit by integer
							// division, so progress 40 seeks to 74,960 ms.
							int duration = mediaPlayer.getDuration() / 100;
							int seekTo = duration * seekBar.getProgress();
							mediaPlayer.seekTo(seekTo);
							currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}

				// Returning false lets the seek bar handle the touch itself and move its thumb,
				// which the posted seek then reads.
				return false;
			}
		});


		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending auto play and resets a player that is playing, so audio does not
		// continue after the fragment pauses; a paused player is left as it is.
		cancelTimer();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				resetPlayer(mediaPlayer);
			}
		}
	}

	public static void showSnackbar(VersePlayerFragment42 versePlayerFragment, String message) {
		Snackbar.make(versePlayerFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only when the active network reports validated internet access; no active
	 * network, missing capabilities or any exception all give false.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
			if (networkCapabilities != null) {
				result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			} else return false;

		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return result;
	}


	/**
	 * Needs a prepared, non-null mediaPlayer, since start is called before the null check; because
	 * it flips isPlaying, the flag matches the pause icon only when it is called while isPlaying
	 * is false.
	 */
	public static void startPlayback() {

		isPlaying = !isPlaying;
		if (playHintView != null) {
			playHintView.setVisibility(View.INVISIBLE);
		}
		playButton.setBackgroundResource(R.drawable.ic_pause);
		mediaPlayer.start();
		updateProgress();
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					MainActivity.selectedItem = MainActivity.selectedItem + 1;
					resetPlayer(mediaPlayer);
				}
			});
		}
	}

	public static void restartPlayback(boolean isPlayBack) {
		if (isPlayBack) {
			// Restarts only an existing player that is not playing, rewinding to 0 after re-preparing.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				prepareMedia();
				mediaPlayer.seekTo(0);
				startPlayback();
			}
		}
	}

	public static void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Does nothing unless audio is playing; progressRunnable is not removed here, but its next
	 * updateProgress sees the paused player and stops reposting.
	 */
	public static void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPlaying = false;
			if (playHintView != null) {
				playHintView.setVisibility(View.VISIBLE);
			}
			playButton.setBackgroundResource(R.drawable.ic_play);
		}
	}

	public static String formatTime(long milliseconds) {

		// Example: 3,725,000 ms gives 1 hour, then 125,000 ms gives 2 minutes, then 5,000 ms gives
		// 5 seconds, so "1:2:05"; under an hour the hour part is dropped, so 65,000 ms gives
		// "1:05", and only seconds are zero-padded.
		int hour = (int) (milliseconds / 3600000);
		milliseconds = milliseconds % 3600000;
		int minutes = (int) milliseconds / 60000;
		milliseconds = milliseconds % 60000;
		int seconds = (int) ((milliseconds / 1000));

		return (hour > 0 ? hour + ":" : "") + minutes + ":" +
				((seconds < 10 ? "0" : "") + seconds);
	}

	public static void prepareMedia() {
		try {
			// Sets the URL and prepares synchronously on the calling thread; the idle flag is
			// cleared and the bar rewound only on success, while any failure is printed and leaves
			// playerIdle unchanged.
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			playerIdle = false;
			seekBar.setProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetTextI18n")
	public static void resetPlayer(MediaPlayer mediaPlayer) {
		// Puts the player back into the idle state, so it needs setDataSource and prepare before
		// the next start; the rest clears the progress loop and restores the play icon, the hint
		// and a "0:00" clock.
		mediaPlayer.reset();
		playerIdle = true;
		handler.removeCallbacks(progressRunnable);
		isPlaying = false;
		if (playHintView != null) {
			playHintView.setVisibility(View.VISIBLE);
		}
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeView.setText("0:00");
	}

	public static void updateProgress() {
		if (mediaPlayer.isPlaying()) {
			// Example: position 30,000 ms of 120,000 ms gives 0.25 × 100 = 25; the float cast
			// avoids integer division, which would give 0.
			int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
			seekBar.setProgress(progress);
			// Update the progress every 150 milliseconds
			handler.postDelayed(progressRunnable, 150);
		}
	}
}
