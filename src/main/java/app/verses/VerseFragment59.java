/*
 * Shows one verse screen and runs a single-track audio player for it. When the view is built, it
 * picks the background and player colours from stored preferences and fills the verse, the
 * translation and the play label according to the language setting and the screen orientation. The
 * player, its idle flag, the playing flag and the player views are static, so the static helpers
 * and the shared progress runnable all work on whichever instance was built most recently. The
 * play button creates or re-prepares the player, then starts or pauses it. While audio plays,
 * updateProgress and progressRunnable reschedule each other every 150 ms. On completion, or when
 * the screen is paused mid-play, onPlaybackComplete resets the player and marks it idle, so the
 * next play must prepare it again.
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
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Every onCreateView call reassigns the static fields, so a new instance takes over the player
 * views and state that an older instance set up.
 */
public class VerseFragment59 extends Fragment
{

	//VIEWS
	public TextView sanskritText, englishText;
	/**
	 * These static views are reached by the static helpers and the progress runnable, so they
	 * always point at the most recently inflated layout.
	 */
	@SuppressLint("StaticFieldLeak")
	public static TextView currentTimeText, totalDurationText, playTextView;
	public ConstraintLayout playLayout;
	@SuppressLint("StaticFieldLeak")
	public static SeekBar seekBar;
	@SuppressLint("StaticFieldLeak")
	public static Button playButton;
	public View rootView;
	public ConstraintLayout chaptersLayout;


	/**
	 * Stays null until the first successful play click creates it, and is then reused by later
	 * instances of this fragment.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Set to true after reset. While true, the player needs a data source and prepare before it
	 * can play again, and seek-bar touches are ignored.
	 */
	private static boolean playerIdle = false;
	public static String audioUrl;
	
	//PREFERENCES
	public static SharedPreferences prefs;
	
	//TO TRACK
	public static final Handler handler = new Handler();
	
	//IF VERSE IS PLAYING
	public static boolean isPlaying = false;
	
	/**
	 * Only created when no player exists yet.
	 */
	public static CountDownTimer timer = null;
	
	//ORIENTATION
	public int orientation;
	
	/**
	 * Needs rootView to be set, so it can only be used after onCreateView has inflated the layout.
	 */
	public static void showMessage(VerseFragment59 fragment, String errorMessage)
	{
		Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), errorMessage, Snackbar.LENGTH_SHORT).show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

		MainActivity.currentFragmentName = "TodayVerseFragment";

		//IF IN TODAY'S VERSE
		if (MainActivity.isTodayVerse)
		{
			MainActivity.chaptersList.setVisibility(View.INVISIBLE);
		}

		sanskritText = rootView.findViewById(R.id.sanskritVerseText);
		englishText = rootView.findViewById(R.id.englishVerseText);

		//IF PORTRAIT MODE
		orientation = getResources().getConfiguration().orientation;
		// In landscape the label is not looked up, so the static field keeps whatever an earlier
		// instance stored. Later code therefore checks the orientation or null before touching it.
		if(orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			playTextView = rootView.findViewById(R.id.playTextView);
		}

		currentTimeText = rootView.findViewById(R.id.currentTime);
		totalDurationText = rootView.findViewById(R.id.totalDuration);
		seekBar = rootView.findViewById(R.id.playSeekBar);
		playButton = rootView.findViewById(R.id.playVerseButton);
		playLayout = rootView.findViewById(R.id.playVerseLayout);
		playLayout = rootView.findViewById(R.id.playVerseLayout);
		chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

		//CHANGE BACKGROUND
		prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		// Defaults to 1 when nothing is stored. Any value other than 1, 2 or 3 falls through to
		// the fourth style.
		int background = prefs.getInt("Background", 1);

		// Night mode takes priority over the chosen background, and the background value is then
		// ignored.
		if(prefs.getBoolean("IsNightMode", false))
		{
			chaptersLayout.setBackgroundResource(R.drawable.back_5);
			playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
		}
		else
		{
			if (background == 1)
			{
				chaptersLayout.setBackgroundResource(R.drawable.back_1);

				//CHANGE COLOR OF PLAYER
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
			}
			else if(background == 2)
			{
				chaptersLayout.setBackgroundResource(R.drawable.back_2);

				//CHANGE COLOR OF PLAYER
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
			}

			else if(background == 3)
			{
				chaptersLayout.setBackgroundResource(R.drawable.back_3);

				//CHANGE COLOR OF PLAYER
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
			}
			else
			{
				chaptersLayout.setBackgroundResource(R.drawable.back_4);

				//CHANGE COLOR OF PLAYER
				playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
			}
		}

		// The bar works in percent of the track; the seek handler and updateProgress both convert
		// to and from this 0 to 100 scale.
		seekBar.setMax(100);
		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F33.mp3?alt=media&token=YOUR_TOKEN";

		orientation = getResources().getConfiguration().orientation;

		// Values 1 and 2 share the same verse script and differ only in the play label and the
		// translation. Any other value uses the Latin transliteration and English.
		int lang = prefs.getInt("SelectLanguage", 1);
		//IF HINDI OR MARATHI
		if(lang == 1 || lang == 2)
		{
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				sanskritText.setText("\u0936\u094d\u0930\u0947\u092f\u093e\u0928\u094d" +
						"\u0926\u094d\u0930\u0935\u094d\u092f\u092e\u092f\u093e\u0926\u094d\u092f" +
						"\u091c\u094d\u091e\u093e\u091c\u094d\u091c\u094d\u091e\u093e\u0928\u092f\u091c" +
						"\u094d\u091e: \u092a\u0930\u0928\u094d\u0924\u092a | \u0938\u0930\u094d" +
						"\u0935\u0902 \u0915\u0930\u094d\u092e\u093e\u0916\u093f\u0932\u0902 \u092a" +
						"\u093e\u0930\u094d\u0925 \u091c\u094d\u091e\u093e\u0928\u0947 \u092a\u0930" +
						"\u093f\u0938\u092e\u093e\u092a\u094d\u092f\u0924\u0947 ||\u0969\u0969||");
			} else
			{
				// Same text as the landscape version, except that a newline splits the two halves
				// for the narrower portrait layout.
				sanskritText.setText("\u0936\u094d\u0930\u0947\u092f\u093e\u0928\u094d" +
						"\u0926\u094d\u0930\u0935\u094d\u092f\u092e\u092f\u093e\u0926\u094d\u092f" +
						"\u091c\u094d\u091e\u093e\u091c\u094d\u091c\u094d\u091e\u093e\u0928\u092f\u091c" +
						"\u094d\u091e: \u092a\u0930\u0928\u094d\u0924\u092a |\n\u0938\u0930\u094d" +
						"\u0935\u0902 \u0915\u0930\u094d\u092e\u093e\u0916\u093f\u0932\u0902 \u092a" +
						"\u093e\u0930\u094d\u0925 \u091c\u094d\u091e\u093e\u0928\u0947 \u092a\u0930" +
						"\u093f\u0938\u092e\u093e\u092a\u094d\u092f\u0924\u0947 ||\u0969\u0969||");
			}

			if (lang == 1)
			{
				// Guarded because playTextView is only looked up outside landscape.
				if(orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("\u0907\u0938" + " " + "\u0936\u094d\u0932\u094b"
							+ "\u0915" + " " + "\u0915\u094b" + " " + "\u0938\u0941\u0928\u0947\u0902");

				englishText.setText
						(
								"\u0939\u0947" + " " + "\u092a\u0930\u0902\u0924\u092a!" +
								" " + "\u091c\u094d\u091e\u093e\u0928" + " " + "\u092f\u091c" +
								"\u094d\u091e" + " " + "\u0905\u0915\u0947\u0932\u0947" + " " +
								"\u0926\u094d\u0930\u0935\u094d\u092f" + " " + "\u092f\u091c" +
								"\u094d\u091e" + " " + "\u0938\u0947" + " " + "\u0936\u094d" +
								"\u0930\u0947\u0937" + "\u094d" + "\u0920" + " " + "\u0939" +
								"\u0948\u0964" + " " + "\u0905\u0902" + "\u0924" +
								" " + "\u092e\u0947\u0902" + " " + "\u0939\u0947" + " " +
								"\u092a\u093e\u0930\u094d\u0925!" + " " + "\u0938" +
								"\u092d\u0940" + " " + "\u0915\u0930\u094d\u092e" +
								"\u094b\u0902" + " " + "\u0915\u0940" + " " + "\u092a" +
								"\u0930\u093f\u0923\u0924\u093f" + " " + "\u0908" +
								"\u0936\u094d\u0935\u0930\u0940\u092f" + " " + "\u091c" +
								"\u094d\u091e\u093e\u0928" + " " + "\u092e\u0947\u0902" +
								" " + "\u0939\u0948\u0964"
						);
			} else
			{
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
					playTextView.setText("\u0939\u093e" + " " + "\u0936\u094d\u0932\u094b" +
							"\u0915" + " " + "\u0910\u0915\u093e");

				englishText.setText
						("\u0939\u0947" + " " + "\u092a\u0930\u0902\u0924\u092a" +
								" " + "!" + " " + "\u0915\u0947\u0935\u0933" + " " +
								"\u0926\u094d\u0930\u0935\u094d\u092f" + "\u092f\u091c\u094d" +
								"\u091e\u093e" + "\u092a\u0947\u0915\u094d\u0937\u093e" + " " +
								"\u091c\u094d\u091e\u093e\u0928" + "\u092f\u091c\u094d\u091e" + " " +
								"\u0936\u094d\u0930\u0947\u0937\u094d\u0920" + " " + "\u0906\u0939\u0947" +
								"." + " " + "\u0905\u0902\u0924\u0924\u0903" + " "
								+ "\u0939\u0947" + " " + "\u092a\u093e\u0930\u094d\u0925\u093e !" +
								" " + "\u0938\u0930\u094d\u0935" + " " +
								"\u0915\u0930\u094d\u092e" + "\u092f\u091c\u094d\u091e\u093e\u0902" +
								"\u091a\u0947" + " " + "\u092a\u0930\u094d\u092f" + "\u0935\u0938" +
								"\u093e\u0928" + " " + "\u0926\u093f\u0935\u094d\u092f"
								+ " " + "\u091c\u094d\u091e\u093e\u0928\u093e\u092e\u0927\u094d" +
								"\u092f\u0947" + " " + "\u0906\u0939\u0947" + "."
						);
			}
		}

		//IF LANGUAGE IS ENGLISH
		else
		{
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				sanskritText.setText(
						"\u015Bhrey\u0101n dravya-may\u0101d yaj\u00F1\u0101j j\u00F1" +
								"\u0101na-yaj\u00F1a\u1E25 parantapa sarva\u1E41 " +
								"karm\u0101khila\u1E41 p\u0101rtha j\u00F1\u0101ne parisam\u0101pyate");
			} else
			{
				sanskritText.setText(
						"\u015Bhrey\u0101n dravya-may\u0101d yaj\u00F1\u0101j j\u00F1" +
								"\u0101na-yaj\u00F1a\u1E25 parantapa\nsarva\u1E41 " +
								"karm\u0101khila\u1E41 p\u0101rtha j\u00F1\u0101ne parisam\u0101pyate"
				);
			}

			if(orientation != Configuration.ORIENTATION_LANDSCAPE)
				playTextView.setText("Play This Verse");

			englishText.setText
					(
							"O subduer of enemies, sacrifice performed in " +
									"knowledge is superior to any mechanical material " +
									"sacrifice. After all, O Parth, all sacrifices of work "
									+ "culminate in knowledge."
					);
		}

		// With no player yet, the player branch below is skipped and only the timer is started.
		if(mediaPlayer == null)
		{
			//AUTO PLAY
			timer = new ChapterFourAutoPlayTimer33(VerseFragment59.this, 2000, 500);
			timer.start();
		}

		if(mediaPlayer != null)
		{
			// Gives the existing player its source again. If that fails, the exception is caught
			// inside prepareAudio and the idle flag stays as it was.
			prepareAudio();
			totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
			// Auto-start needs both the IsAutoPlay preference, which defaults to true, and the
			// activity's current page being 33.
			if(prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 33)
				autoStartPlayback();
		}

		//WHEN PLAY BUTTON IS CLICKED
		playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A validated network is required to start, but pausing audio that is already
				// playing is allowed while offline.
				if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
				{
					//TO TOGGLE PLAY OR PAUSE
					isPlaying = !isPlaying;
					//IF MEDIA PLAYER IS NOT CREATED
					if (mediaPlayer == null)
					{
						// MediaPlayer.create returns an already prepared player, or null on
						// failure, which the next check handles.
						mediaPlayer = MediaPlayer.create
								(
										getContext(), Uri.parse(audioUrl)
								);
					} else if (playerIdle)
					{
						prepareAudio();
					}

					if (mediaPlayer == null)
					{
						isPlaying = false;
						return;
					}

					//UPDATE THE TOTAL DURATION
					totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

					if (isPlaying)
					{
						if (playTextView != null)
							playTextView.setVisibility(View.INVISIBLE);

						playButton.setBackgroundResource(R.drawable.ic_pause);
					} else
					{
						if (playTextView != null)
							playTextView.setVisibility(View.VISIBLE);

						playButton.setBackgroundResource(R.drawable.ic_play);
					}

					//PAUSE OR START THE AUDIO
					if (mediaPlayer.isPlaying())
					{
						handler.removeCallbacks(progressRunnable);
						mediaPlayer.pause();
					} else
					{
						mediaPlayer.start();
						updateProgress();
					}

					if (mediaPlayer != null)
					{
						// The listener is set again on every click. On completion it advances the
						// selected item in MainActivity and then resets the player.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								MainActivity.selectedItem++;
								onPlaybackComplete(mp);
							}
						});
					}
				}
				else
				{
					// Offline message in the chosen language, using the same language codes as the
					// verse text.
					int lang = prefs.getInt("SelectLanguage", 1);

					if(lang == 1)
					{
						VerseFragment59.showMessage
								(
										VerseFragment59.this,
										"\u0915\u0943\u092A\u092F\u093E" + " " + "\u0907\u0902" + "\u091F" +
										"\u0930\u0928\u0947\u091F" + " " + "\u0938\u0947" + " " + "\u0915" +
										"\u0928\u0947\u0915\u094D\u091F" + " " + "\u0915\u0930\u0947\u0902"
								);
					}
					else if(lang == 2)
					{
						VerseFragment59.showMessage
								(
										VerseFragment59.this,
										"\u0915\u0943\u092A\u092F\u093E" + " " + "\u0907\u0902" + "\u091F" +
										"\u0930\u0928\u0947\u091F\u0936\u0940" + " " + "\u0915\u0928\u0947" +
										"\u0915\u094D\u091F" + " " + "\u0935\u094D\u0939\u093E"
								);
					}
					else
						VerseFragment59.showMessage(VerseFragment59.this, "Please Connect to Internet..");
				}
			}
		});

		seekBar.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touches are ignored before the player exists or while it is idle after reset,
				// because seeking needs a prepared player.
				if (mediaPlayer != null && !playerIdle)
				{
					SeekBar seekBar = (SeekBar) v;
					// The bar moves its progress after this listener returns, so the seek runs
					// once that has happened.
					seekBar.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Divides before multiplying, so a 245000 ms track at progress 40
							// gives 2450 * 40 = 98000 ms.
							int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
							mediaPlayer.seekTo(playPosition);
							currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
						}
					});
				}
				// Returning false lets the SeekBar still handle the touch itself and move its
				// thumb.
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		//STOP ANY DISTURBANCE
		if (timer != null)
		{
			// Cancelled so the auto-play timer cannot fire after the screen is left.
			timer.cancel();
		}

		// Leaving while audio plays resets the player instead of pausing it, so coming back needs
		// a fresh prepare.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			onPlaybackComplete(mediaPlayer);
		}
	}

	/**
	 * Expects mediaPlayer to be non-null and prepared, and isPlaying to be false, so that the flip
	 * makes it true.
	 */
	public static void autoStartPlayback()
	{
		//TO TOGGLE PLAY OR PAUSE
		isPlaying = !isPlaying;

		if (playTextView != null)
			playTextView.setVisibility(View.INVISIBLE);

		playButton.setBackgroundResource(R.drawable.ic_pause);
		mediaPlayer.start();

		// Called after start so that isPlaying() is true and the progress loop begins.
		updateProgress();

		if (mediaPlayer != null)
		{
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					MainActivity.selectedItem++;
					onPlaybackComplete(mp);
				}
			});
		}
	}

	//FOR TIME
	public static String formatTime(long milliseconds)
	{
		// 3725000 ms gives 1 hour, a remainder of 125000, so 2 minutes and 5 seconds, formatted as
		// "1:2:05". Minutes are not zero-padded and seconds are, so 65000 ms gives "1:05".
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		return (
				(
						(
								hours > 0 ?
										hours + ":" :
										""
						)
				) +
						minutes + ":" +
						(
								(seconds < 10 ? "0" : "") + seconds
						)
		);
	}

	//TO SET SOURCE AND PREPARE THE AUDIO
	public static void prepareAudio()
	{
		// Exceptions, such as setting a source on a player that is not idle, are caught and
		// printed. playerIdle is only cleared when prepare() succeeds, and prepare() blocks until
		// the stream is ready.
		try
		{
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			playerIdle = false;
			seekBar.setProgress(0);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	//WHEN THE MEDIA PLAYER IS COMPLETED
	@SuppressLint("SetTextI18n")
	public static void onPlaybackComplete(MediaPlayer mp)
	{
		// Reset returns the player to its idle state. The flag records this so that the play
		// button and the seek handler know a prepare is needed.
		mp.reset();
		playerIdle = true;
		// Cancels any pending progress update so the bar stays at zero.
		handler.removeCallbacks(progressRunnable);
		isPlaying = false;

		if(playTextView != null)
			playTextView.setVisibility(View.VISIBLE);

		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.ic_play);
		currentTimeText.setText("0:00");
	}

	//TO UPDATE THE PROGRESS OF THE SEEK BAR
	public static void updateProgress()
	{
		// Only reschedules while playing, so the loop ends by itself once playback pauses or
		// completes. At 30000 ms of a 120000 ms track the bar shows 25.
		if (mediaPlayer.isPlaying())
		{
			float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100f;
			seekBar.setProgress((int) progress);
			handler.postDelayed(progressRunnable, 150);
		}
	}

	/**
	 * updateProgress runs first and schedules the next tick, then the elapsed time text is
	 * refreshed from the player.
	 */
	public final static Runnable progressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			updateProgress();
			long currentPosition = mediaPlayer.getCurrentPosition();
			currentTimeText.setText(formatTime(currentPosition));
		}
	};

	/**
	 * Returns false unless the active network has the validated capability; any exception also
	 * leaves the result false.
	 */
	public boolean isNetworkAvailable(Context contex)
	{
		boolean result = false;
		try
		{
			// Check network availability using ConnectivityManager
			ConnectivityManager connectivityManager =
					(ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities networkCapabilities =
					connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

			if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
			{
				result = true; // Network is available
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
