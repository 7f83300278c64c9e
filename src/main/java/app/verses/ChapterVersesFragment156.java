/*
 * Shows one verse, with its text chosen by a stored language setting and the screen orientation,
 * and plays its audio through one MediaPlayer held in static fields. onCreateView binds views into
 * static fields, applies the background from preferences and fills the text. It then either starts
 * a timer when no player exists yet, or prepares the existing player and may autoplay it. The play
 * button, seek-bar touches, the completion listener and the progress runnable all work on that
 * shared player, those views and the playing and playerIdle flags. After resetPlayer leaves the
 * player idle, prepareMediaPlayer must run before it can play again.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment156 extends Fragment {
	/**
	 * Shared by every instance and by the static helpers, and null until the play button creates
	 * it; startPlayback and updateProgress expect it non-null.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Set true by resetPlayer and false only when prepareMediaPlayer succeeds; the click handler
	 * uses it to decide whether to prepare again, and the seek listener skips seeking while it is
	 * true.
	 */
	private static boolean playerIdle = false;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar;
	@SuppressLint("StaticFieldLeak")
	public static TextView playTextView, currentTimeView, totalDurationView;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	/**
	 * Carries progressRunnable; removeCallbacks on it is how the progress loop is stopped early.
	 */
	public static final Handler handler = new Handler();
	public static CountDownTimer countDownTimer = null;
	// Refreshes the seek bar and the elapsed time while audio plays.
	public static final Runnable progressRunnable = new Runnable() {
		// The loop ends by itself once audio stops, because updateProgress reposts this runnable
		// only while the player is playing; one last run after a pause still updates the time
		// text.
		@Override public void run() {
			updateProgress();
			long currentPosition = mediaPlayer.getCurrentPosition();
			currentTimeView.setText(formatTime(currentPosition));
		}
	};
	public int orientation;
	public View rootView;
	public TextView sanskritTextView, englishTextView;
	public static String audioUrl;
	/**
	 * Flipped on each handled click and by startPlayback, so it tracks which icon the button shows
	 * rather than being set from player state.
	 */
	public static boolean playing = false;
	public ConstraintLayout chaptersLayout, playVerseLayout;
	public static SharedPreferences preferences;
	@Override @SuppressLint("ClickableViewAccessibility") public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		setHasOptionsMenu(true);
		rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";
		if (MainActivity.isTodayVerse) {
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}
		sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
		englishTextView = rootView.findViewById(R.id.englishVerseText);
		orientation = getResources().getConfiguration().orientation;
		// In landscape this static field is not reassigned here and keeps any earlier value, which
		// is why later uses check it for null.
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
		// Night mode wins over the background setting; values 1 to 3 pick their own drawable and
		// player colour, and any other stored value falls through to the fourth pair.
		int bgColor = preferences.getInt("Background", 1);
		boolean nightMode = preferences.getBoolean("IsNightMode", false);
		if (nightMode) {
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		} else if (bgColor == 1) {
			chaptersLayout.setBackgroundResource(R.drawable.back_1);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
		} else if (bgColor == 2) {
			chaptersLayout.setBackgroundResource(R.drawable.back_2);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
		} else if (bgColor == 3) {
			chaptersLayout.setBackgroundResource(R.drawable.back_3);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
		} else {
			chaptersLayout.setBackgroundResource(R.drawable.back_4);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
		}
		// Progress is a percentage from 0 to 100, which both updateProgress and the seek
		// arithmetic rely on.
		seekBar.setMax(100);
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTwo%2F18.mp3?alt=media&token=YOUR_STORAGE_TOKEN";
		orientation = getResources().getConfiguration().orientation;
		// Settings 1 and 2 share one verse text and differ only in the translation and play label;
		// any other value uses the Latin-script verse and English text.
		int selectLanguage = preferences.getInt("SelectLanguage", 1);
		if (selectLanguage == 1 || selectLanguage == 2) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritTextView.setText("\u0905\u0928\u094d\u0924\u0935\u0928\u094d\u0924 \u0907\u092e\u0947 \u0926\u0947\u0939\u093e \u0928\u093f\u0924\u094d\u092f\u0938\u094d\u092f\u094b\u0915\u094d\u0924\u093e: \u0936\u0930\u0940\u0930\u093f\u0923: | \u0905\u0928\u093e\u0936\u093f\u0928\u094b\u093d\u092a\u094d\u0930\u092e\u0947\u092f\u0938\u094d\u092f \u0924\u0938\u094d\u092e\u093e\u0926\u094d\u092f\u0941\u0927\u094d\u092f\u0938\u094d\u0935 \u092d\u093e\u0930\u0924 ||\u0967\u096e||");
			} else {
				sanskritTextView.setText("\u0905\u0928\u094d\u0924\u0935\u0928\u094d\u0924 \u0907\u092e\u0947 \u0926\u0947\u0939\u093e \u0928\u093f\u0924\u094d\u092f\u0938\u094d\u092f\u094b\u0915\u094d\u0924\u093e: \u0936\u0930\u0940\u0930\u093f\u0923: |\n\u0905\u0928\u093e\u0936\u093f\u0928\u094b\u093d\u092a\u094d\u0930\u092e\u0947\u092f\u0938\u094d\u092f \u0924\u0938\u094d\u092e\u093e\u0926\u094d\u092f\u0941\u0927\u094d\u092f\u0938\u094d\u0935 \u092d\u093e\u0930\u0924 ||\u0967\u096e||");
			}
			if (selectLanguage == 1) {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
				}
				englishTextView.setText("\u0905\u0935\u093f\u0928\u093e\u0936\u0940 \u0914\u0930 \u0905\u0928\u0902\u0924 \u0906\u0924\u094d\u092e\u093e \u0915\u093e \u0936\u0930\u0940\u0930 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b\u0928\u0947 \u0935\u093e\u0932\u093e \u0939\u0948, \u0907\u0938\u0932\u093f\u090f \u0939\u0947 \u092d\u0930\u0924\u0935\u0902\u0936! \u0924\u0941\u092e \u092f\u0941\u0926\u094d\u0927 \u0915\u0930\u094b\u0964");
			} else {
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
				}
				englishTextView.setText("\u0905\u0935\u093f\u0928\u093e\u0936\u0940 ,\u0905\u092e\u0930\u094d\u092f\u093e\u0926 \u0906\u0923\u093f \u0936\u093e\u0936\u094d\u0935\u0924 \u091c\u0940\u0935\u093e\u0924\u094d\u092e\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0936\u0930\u0940\u0930\u093e\u091a\u093e \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u092a\u0923\u0947 \u0905\u0902\u0924 \u0939\u094b\u0923\u093e\u0930 \u0906\u0939\u0947, \u092e\u094d\u0939\u0923\u0942\u0928 \u0939\u0947 \u092d\u0930\u0924\u0935\u0902\u0936\u091c\u093e ! \u0924\u0942 \u092f\u0941\u0926\u094d\u0927 \u0915\u0930.");
			}
		} else {
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				playTextView.setText("Play This Verse");
			}
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sanskritTextView.setText("antavanta ime deh\u0101 nityasyokt\u0101\u1e25 \u015bhar\u012bri\u1e47a\u1e25 an\u0101\u015bhino \u2019prameyasya tasm\u0101d yudhyasva bh\u0101rata");
			} else {
				sanskritTextView.setText("antavanta ime deh\u0101 nityasyokt\u0101\u1e25 \u015bhar\u012bri\u1e47a\u1e25\nan\u0101\u015bhino \u2019prameyasya tasm\u0101d yudhyasva bh\u0101rata");
			}
			englishTextView.setText("Only the material body is perishable; the embodied soul within is indestructible, immeasurable, and eternal. Therefore, fight, O descendent of Bharat.");
		}
		// The timer starts only when no player exists yet; onPause stops it through cancelTimer.
		if (mediaPlayer == null) {
			countDownTimer = new ChapterVersesTimer156(this, 2000, 500);
			countDownTimer.start();
		}
		if (mediaPlayer != null) {
			// An existing player is reloaded from audioUrl before its duration is read.
			// setDataSource is only valid on an idle player, so if it was not reset the exception
			// is just printed and playerIdle stays as it was.
			prepareMediaPlayer();
			totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
			// Autoplay defaults to on and applies only when currentVerse is 18.
			if ((preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 18)) {
				startPlayback();
			}
		}
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The click is handled when online, or when audio is already playing, so pausing
				// still works offline.
				if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
					// The flag is flipped before the player exists and is flipped back below if
					// MediaPlayer.create returns null, leaving state unchanged on a failed create.
					playing = !playing;
					if (mediaPlayer == null) {
						// MediaPlayer.create returns an already prepared player, so only a
						// reset player goes through prepareMediaPlayer.
						mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
					} else if (playerIdle) {
						prepareMediaPlayer();
					}
					if (mediaPlayer == null) {
						playing = !playing;
						return;
					}
					totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
					// The icon follows the flipped flag, while the start or pause below follows
					// the player's own state.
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
					if (mediaPlayer.isPlaying()) {
						handler.removeCallbacks(progressRunnable);
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
						updateProgress();
					}
					// The listener is set again on each click. On completion it advances
					// MainActivity.selectedItem and resets the player, so the next click goes
					// through prepareMediaPlayer.
					if (mediaPlayer != null) {
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override public void onCompletion(MediaPlayer mediaPlayer) {
								MainActivity.selectedItem++;
								resetPlayer(mediaPlayer);
							}
						});
					}
				} else {
					// The offline message is chosen by the same language setting, with any value
					// other than 1 or 2 giving the English text.
					int selected = preferences.getInt("SelectLanguage", 1);
					if (selected == 1) {
						showMessage(ChapterVersesFragment156.this, "कृपया इंटरनेट से कनेक्ट करें");
					} else if (selected == 2) {
						showMessage(ChapterVersesFragment156.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
					} else {
						showMessage(ChapterVersesFragment156.this, "Please Connect to Internet..");
					}
				}
			}
		});
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouch(View v, MotionEvent event) {
				// Seeks happen only on a prepared player; otherwise the touch just moves the bar.
				if (mediaPlayer != null && !playerIdle) {
					SeekBar seekBar = (SeekBar) v;
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					seekBar.post(new Runnable() {
						@Override
						public void run() {
							// Example: a 185050 ms track gives a 1850 ms segment, so progress 40
							// seeks to 74000 ms; integer division makes progress 100 land at
							// 185000, 50 ms short of the end.
							int duration = mediaPlayer.getDuration();
							int segmentDuration = duration / 100;
							int seekPosition = seekBar.getProgress() * segmentDuration;
							mediaPlayer.seekTo(seekPosition);
							currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}
				// Returning false lets the SeekBar handle the touch itself and move its thumb. The
				// seek above is posted, so the progress it reads is the value after this event.
				return false;
			}
		});
		return rootView;
	}
	/**
	 * Reads the given fragment's rootView, so it needs onCreateView to have run first.
	 */
	public static void showMessage(ChapterVersesFragment156 chapterVersesFragment156, String message) {
		AppUtils.showMessage(chapterVersesFragment156.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
	}
	/**
	 * Only a playing player is reset here, which stops the audio when the fragment is left; a
	 * paused player is left paused.
	 */
	@Override public void onPause() {
		super.onPause();
		cancelTimer();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			resetPlayer(mediaPlayer);
		}
	}
	/**
	 * Because it flips playing instead of setting it, callers must only use it while playing is
	 * false. The player must already be prepared, as onCreateView and restartPlayback ensure
	 * first.
	 */
	public static void startPlayback() {
		playing = !playing;
		if (playTextView != null) {
			playTextView.setVisibility(View.INVISIBLE);
		}
		playButton.setBackgroundResource(R.drawable.ic_pause);
		mediaPlayer.start();
		updateProgress();
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override public void onCompletion(MediaPlayer mediaPlayer) {
					MainActivity.selectedItem++;
					resetPlayer(mediaPlayer);
				}
			});
		}
	}
	/**
	 * Does nothing when fragmentShow is false or there is no player.
	 */
	public static void restartPlayback(boolean fragmentShow) {
		if (fragmentShow) {
			// This acts only when shown and the player exists but is idle. It reloads
			// audioUrl, rewinds and starts again.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				prepareMediaPlayer();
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
	 * Does nothing unless audio is playing. The progress loop is not removed here; it stops after
	 * its next run because updateProgress no longer reposts.
	 */
	public static void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playing = false;
			if (playTextView != null) {
				playTextView.setVisibility(View.VISIBLE);
			}
			playButton.setBackgroundResource(R.drawable.ic_play);
		}
	}
	// Formats milliseconds as [h:]m:ss.
	public static String formatTime(long totalDurationInMillis) {
		// Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so the parts passed are "1:",
		// 2, ":" and seconds 5 with a "0" prefix, giving 1:2:05; minutes are never padded.
		int durationInHours = (int) (totalDurationInMillis / (1000 * 60 * 60));
		int durationInMinutes = (int) ((totalDurationInMillis % (1000 * 60 * 60)) / (1000 * 60));
		int durationInSeconds = (int) ((totalDurationInMillis % (1000 * 60)) / 1000);
		return AppUtils.concatParts(durationInHours > 0 ? AppUtils.intThenString(durationInHours, ":") : "", durationInMinutes, ":", AppUtils.stringThenInt(((durationInSeconds < 10) ? "0" : ""), durationInSeconds));
	}
	/**
	 * prepare runs synchronously, so the calling thread waits while the stream loads. On success
	 * the player is marked ready and the bar rewound; any failure is only printed and leaves
	 * playerIdle unchanged.
	 */
	public static void prepareMediaPlayer() {
		try {
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			playerIdle = false;
			seekBar.setProgress(0);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Resets the player passed in, which for the completion listener is the one that finished.
	 * That leaves it idle with no data source, and the UI goes back to the start state.
	 */
	@SuppressLint("SetTextI18n") public static void resetPlayer(MediaPlayer mediaPlayer) {
		mediaPlayer.reset();
		playerIdle = true;
		handler.removeCallbacks(progressRunnable);
		playing = false;
		if (playTextView != null) {
			playTextView.setVisibility(View.VISIBLE);
		}
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeView.setText("0:00");
	}
	public static void updateProgress() {
		if (mediaPlayer.isPlaying()) {
			// Float division keeps the fraction: 30000 ms of a 120000 ms track gives 0.25, so
			// progress 25, where integer division would give 0.
			seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
			handler.postDelayed(progressRunnable, 150);
		}
	}
	/**
	 * Returns true only when the active network reports internet capability. No active network
	 * gives null capabilities and so false, and any exception is printed and also yields false.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean isNetwork = false;
		try {
			ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			if (capabilities != null) {
				isNetwork = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return isNetwork;
	}
}
