/*
 * Shows one verse of chapter eighteen and its translation in the saved language, themes the screen
 * from saved background settings, and streams the verse's audio through one static MediaPlayer.
 * onCreateView binds the views. It then either starts a countdown timer when no player exists, or
 * prepares the existing player and may auto-play it. The play button toggles isPlaying and the
 * icons, creating the player on first use and preparing it again after completion. updateProgress
 * and progressUpdater repost each other every 150 ms to move the seek bar during playback, and
 * onPlaybackCompleted resets the player and sets playerIdle, which blocks seeking and forces the
 * next play to prepare again.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views and the player sit in static fields so the static playback helpers and progressUpdater can
 * reach them; each call of onCreateView reassigns them to the newly inflated layout.
 */
public class Chapter18Fragment extends Fragment
{
	public static SharedPreferences preferences;
	public int orientation;
	
	/**
	 * Runs progressUpdater; calling removeCallbacks on this handler is what stops the refresh
	 * loop.
	 */
	public static final Handler handler = new Handler();
	/**
	 * Each run calls updateProgress, which reposts this runnable only while the player is playing,
	 * then shows the current position, so the loop ends by itself once playback stops.
	 */
	public static final Runnable progressUpdater = new Runnable()
	{
		@Override
		public void run()
		{
			updateProgress();
			long playerPosition = player.getCurrentPosition();
			currentTimeView.setText(formatTime(playerPosition));
		}
	};
	
	/**
	 * Play state shown by the button: flipped by each click before the player acts, flipped back
	 * if creating the player fails, and cleared on completion.
	 */
	public static boolean isPlaying = false;
	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeView;
	@SuppressLint("StaticFieldLeak")
	public static TextView totalDurationView;
	@SuppressLint("StaticFieldLeak")
	public static TextView playTextView;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	public static MediaPlayer player;
	/**
	 * Set when onPlaybackCompleted resets the player and cleared by a successful prepareAudio;
	 * while set, seeking is ignored and the next click prepares the player before starting it.
	 */
	private static boolean playerIdle = false;
	public static String audioUrl;
	public View rootView;
	public TextView sanskritTextView;
	public TextView englishTextView;
	public ConstraintLayout chaptersLayout;
	public ConstraintLayout playVerseLayout;
	public static CountDownTimer countDownTimer = null;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
		MainActivity.currentFragmentName = "TodayVerseFragment";
		if (MainActivity.isTodayVerse)
		{
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}
		
		sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
		englishTextView = rootView.findViewById(R.id.englishVerseText);
		orientation = getResources().getConfiguration().orientation;
		// playTextView is looked up only outside landscape, and every text update on it below
		// checks the same orientation.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
			playTextView = rootView.findViewById(R.id.playTextView);
		
		currentTimeView = rootView.findViewById(R.id.currentTime);
		totalDurationView = rootView.findViewById(R.id.totalDuration);
		seekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
		chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
		preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		
		// Night mode wins over the saved background; values 1 to 3 pick their own drawable and
		// player colour, and any other value falls through to the fourth.
		int background = preferences.getInt("Background", 1);
		if (preferences.getBoolean("IsNightMode", false))
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		}
		else if (background == 1)
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_1);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
		}
		else if (background == 2)
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_2);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
		}
		else if (background == 3)
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_3);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
		}
		else
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_4);
			playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
		}
		
		// The bar works in percent of the track, 0 to 100, which both updateProgress and the seek
		// listener rely on.
		seekBar.setMax(100);
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
		orientation = getResources().getConfiguration().orientation;
		// Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
		// any other value shows the transliterated verse with English. Landscape puts the verse on
		// one line, portrait splits it with a newline.
		int selectedLanguage = preferences.getInt("SelectLanguage", 1);
		if (selectedLanguage == 1 || selectedLanguage == 2)
		{
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				sanskritTextView.setText("ज्ञानं ज्ञेयं परिज्ञाता त्रिविधा कर्मचोदना | करणं कर्म कर्तेति त्रिविध: कर्मसंग्रह: ||१८||");
			else
				sanskritTextView.setText("ज्ञानं ज्ञेयं परिज्ञाता त्रिविधा कर्मचोदना |\nकरणं कर्म कर्तेति त्रिविध: कर्मसंग्रह: ||१८||");
			if (selectedLanguage == 1)
			{
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("इस श्लोक को सुनें");
				englishTextView.setText("ज्ञान, ज्ञेय और ज्ञाता - ये तीन कारण हैं जो कर्म को प्रेरित करते हैं। इंद्रियां, कर्म और कर्ता ये कर्म के तीन घटक हैं।");
			}
			else
			{
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("हा श्लोक ऐका");
				englishTextView.setText("ज्ञान, ज्ञेय आणि ज्ञाता - ही तीन कर्माला प्रेरणा देणारी कारणे होत. इंद्रिये, कर्म आणि कर्ता हे तीन कर्माचे घटक आहेत. ");
			}
		}
		else
		{
			if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				playTextView.setText("Play This Verse");
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				sanskritTextView.setText("jñānaṁ jñeyaṁ parijñātā tri-vidhā karma-chodanā karaṇaṁ karma karteti tri-vidhaḥ karma-saṅgrahaḥ");
			else
				sanskritTextView.setText("jñānaṁ jñeyaṁ parijñātā tri-vidhā karma-chodanā\nkaraṇaṁ karma karteti tri-vidhaḥ karma-saṅgrahaḥ");
			englishTextView.setText("Knowledge, the object of knowledge, and the knower—these are the three factors that induce action. The instrument of action, the act itself, and the doer—these are the three constituents of action.");
		}
		
		// With no player yet a countdown timer is started instead; onPause cancels it through
		// cancelCountdown.
		if (player == null)
		{
			countDownTimer = new ChapterEighteenTimer2(this, 2000L, 500L);
			countDownTimer.start();
		}
		// A player left from an earlier view is prepared again and its duration shown; it
		// auto-plays only when IsAutoPlay (default true) is set and
		// ChapterEighteenActivity.globalVerse is 18.
		if (player != null)
		{
			prepareAudio();
			long totalDuration = player.getDuration();
			totalDurationView.setText(formatTime(totalDuration));
			if (preferences.getBoolean("IsAutoPlay", true))
			{
				if (ChapterEighteenActivity.globalVerse == 18)
					startAutoPlay();
			}
		}
		
		playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A network is needed unless the player is already playing, so pausing still works
				// offline.
				if (isOnline(getContext()) || (player != null && player.isPlaying()))
				{
					isPlaying = !isPlaying;
					// A player reset by completion is idle and must get its source and be prepared
					// again before start; the duration is read only after that, so the label
					// matches the loaded track.
					if (player == null)
					{
						player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
						if (player == null)
						{
							isPlaying = !isPlaying;
							return;
						}
					}
					else if (playerIdle)
						prepareAudio();
					long totalDuration = player.getDuration();
					totalDurationView.setText(formatTime(totalDuration));
					// Icons follow isPlaying, while the pause or start below follows the player's
					// real state.
					if (isPlaying)
					{
						if (playTextView != null)
							playTextView.setVisibility(View.INVISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_pause);
					}
					else
					{
						if (playTextView != null)
							playTextView.setVisibility(View.VISIBLE);
						playButton.setBackgroundResource(R.drawable.ic_play);
					}
					if (player.isPlaying())
					{
						// Removing the pending update first stops the progress loop while paused.
						handler.removeCallbacks(progressUpdater);
						player.pause();
					}
					else
					{
						player.start();
						updateProgress();
					}
					
					if (player != null)
					{
						// The listener is set again on every click, replacing the previous one,
						// and completion resets player and UI through onPlaybackCompleted.
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								// Increment "playCount" by 1
								MainActivity.selectedItem++;
								onPlaybackCompleted(mp);
							}
						});
					}
				}
				else
				{
					// The offline message uses the same language values as the verse text, with
					// English for any value other than 1 or 2.
					int language = preferences.getInt("SelectLanguage", 1);
					if (language == 1)
						showSnackbar(Chapter18Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
					else if (language == 2)
						showSnackbar(Chapter18Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
					else
						showSnackbar(Chapter18Fragment.this, "Please Connect to Internet..");
				}
			}
		});
		
		seekBar.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touches are ignored with no player or an idle one, since seekTo needs a prepared
				// player. Returning false lets the SeekBar handle the drag itself.
				if (player != null && !playerIdle)
				{
					SeekBar sb = (SeekBar) v;
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					sb.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Example: duration 250000 ms and progress 40 give (250000 / 100) * 40
							// = 100000 ms.
							int playerPosition = ((player.getDuration() / 100) * sb.getProgress());
							player.seekTo(playerPosition);
							currentTimeView.setText(formatTime(player.getCurrentPosition()));
						}
					});
				}
				return false;
			}
		});
		return rootView;
	}
	
	public static void updateProgress()
	{
		// Example: at 30000 ms of 120000 ms the bar goes to 25. The repost after 150 ms keeps
		// progressUpdater running only while playing.
		if (player.isPlaying())
		{
			float progress = ((float) player.getCurrentPosition() / player.getDuration()) * 100;
			seekBar.setProgress((int) progress);
			handler.postDelayed(progressUpdater, 150);
		}
	}
	
	public static void prepareAudio()
	{
		try
		{
			// Gives the player audioUrl and prepares it synchronously; on any exception the trace
			// is printed and playerIdle keeps its old value.
			player.setDataSource(audioUrl);
			player.prepare();
			playerIdle = false;
			seekBar.setProgress(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	public static void onPlaybackCompleted(MediaPlayer mp)
	{
		// reset() returns the player to its idle state, which is why playerIdle is set and the
		// next play prepares again. onPause also uses this path to stop playback, and there
		// selectedItem is not incremented.
		mp.reset();
		playerIdle = true;
		handler.removeCallbacks(progressUpdater);
		isPlaying = false;
		if (playTextView != null)
			playTextView.setVisibility(View.VISIBLE);
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeView.setText("0:00");
	}
	
	public static String formatTime(long milliseconds)
	{
		// Example: 3725000 ms gives hours 1, minutes 2, seconds 5, and seconds under 10 get a
		// leading zero. The hour prefix is added only when hours is above zero, and the pieces are
		// joined by AppUtils helpers.
		int hours = (int) (milliseconds / 3600000);
		int minutes = (int) ((milliseconds % 3600000) / 60000);
		int seconds = (int) ((milliseconds % 60000) / 1000);
		String formattedTime = "";
		if (hours > 0)
			formattedTime = AppUtils.joinNumberText(hours, ":");
		
		String zero;
		if (seconds < 10)
			zero = "0";
		else
			zero = "";
		
		return AppUtils.joinParts(formattedTime, minutes, ":", AppUtils.joinTextNumber(zero, seconds));
	}
	
	public static void startAutoPlay()
	{
		// Same steps as a click that starts playback, but with no online check, no create and no
		// re-prepare, so the player must already be prepared.
		isPlaying = !isPlaying;
		if (playTextView != null)
			playTextView.setVisibility(View.INVISIBLE);
		playButton.setBackgroundResource(R.drawable.ic_pause);
		player.start();
		updateProgress();
		if (player != null)
		{
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Increment "playCount" by 1
					MainActivity.selectedItem++;
					onPlaybackCompleted(mp);
				}
			});
		}
	}
	
	public static void cancelCountdown()
	{
		if (countDownTimer != null)
			countDownTimer.cancel();
	}
	
	public boolean isOnline(Context context)
	{
		try
		{
			// A missing active network makes getNetworkCapabilities return null, giving false; any
			// exception, such as one from a null context, also gives false.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = connectivityManager.getActiveNetwork();
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
			return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public static void showSnackbar(Chapter18Fragment context, String value)
	{
		// Shows the message as a short Snackbar through AppUtils, anchored to this fragment's root
		// view and its chapters layout id.
		AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, value, Snackbar.LENGTH_SHORT);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Stops a running countdown and, if audio is playing, runs the completion path so the
		// player is reset and the UI returns to its play state.
		cancelCountdown();
		if (player != null)
		{
			if (player.isPlaying())
			{
				onPlaybackCompleted(player);
			}
		}
	}
}
