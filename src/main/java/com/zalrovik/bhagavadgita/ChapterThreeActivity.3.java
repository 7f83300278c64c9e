package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import b.b.c.k;
import app.verses.hi0;

public class ChapterThreeActivity extends k {
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public hi0 pagerAdapter;
	public int chapterIndex;

	// update shared preferences currentTab
	public final void saveCurrentTab(int position) {
		// The preferences field must be set before this is called, or edit() throws a
		// NullPointerException. A fresh editor is taken on every call.
		editor = preferences.edit();
		// Both values go through the same editor, so a single apply() stores them together.
		editor.putInt("LastActivity", 3);
		editor.putInt("CurrentTab", position);
		// apply() returns at once and writes to disk in the background, unlike commit().
		editor.apply();
	}

	/*-------------------------*/
	/*-- KEY FOR LIKED VERSE --*/
	/*-------------------------*/

	public String getFavoriteVerseKey(int position) {
		// Positions 1 to 43 map to keys whose spelled-out number is the position plus 119, e.g. 12
		// gives OneHundredThirtyOne. Any other position, including 0 and negatives, yields the
		// empty string.
		return (position == 1) ? "favoriteVerseOneHundredTwenty" : (position == 2) ? "favoriteVerseOneHundredTwentyOne" :
			(position == 3) ? "favoriteVerseOneHundredTwentyTwo" : (position == 4) ? "favoriteVerseOneHundredTwentyThree" :
				(position == 5) ? "favoriteVerseOneHundredTwentyFour" : (position == 6) ? "favoriteVerseOneHundredTwentyFive" :
					(position == 7) ? "favoriteVerseOneHundredTwentySix" : (position == 8) ? "favoriteVerseOneHundredTwentySeven" :
						(position == 9) ? "favoriteVerseOneHundredTwentyEight" : (position == 10) ? "favoriteVerseOneHundredTwentyNine" :
							(position == 11) ? "favoriteVerseOneHundredThirty" : (position == 12) ? "favoriteVerseOneHundredThirtyOne" :
								(position == 13) ? "favoriteVerseOneHundredThirtyTwo" : (position == 14) ? "favoriteVerseOneHundredThirtyThree" :
									(position == 15) ? "favoriteVerseOneHundredThirtyFour" : (position == 16) ? "favoriteVerseOneHundredThirtyFive" :
										(position == 17) ? "favoriteVerseOneHundredThirtySix" : (position == 18) ? "favoriteVerseOneHundredThirtySeven" :
											(position == 19) ? "favoriteVerseOneHundredThirtyEight" : (position == 20) ? "favoriteVerseOneHundredThirtyNine" :
												(position == 21) ? "favoriteVerseOneHundredForty" : (position == 22) ? "favoriteVerseOneHundredFortyOne" :
													(position == 23) ? "favoriteVerseOneHundredFortyTwo" : (position == 24) ? "favoriteVerseOneHundredFortyThree" :
														(position == 25) ? "favoriteVerseOneHundredFortyFour" : (position == 26) ? "favoriteVerseOneHundredFortyFive" :
															(position == 27) ? "favoriteVerseOneHundredFortySix" : (position == 28) ? "favoriteVerseOneHundredFortySeven" :
																(position == 29) ? "favoriteVerseOneHundredFortyEight" : (position == 30) ? "favoriteVerseOneHundredFortyNine" :
																	(position == 31) ? "favoriteVerseOneHundredFifty" : (position == 32) ? "favoriteVerseOneHundredFiftyOne" :
																		(position == 33) ? "favoriteVerseOneHundredFiftyTwo" : (position == 34) ? "favoriteVerseOneHundredFiftyThree" :
																			(position == 35) ? "favoriteVerseOneHundredFiftyFour" : (position == 36) ? "favoriteVerseOneHundredFiftyFive" :
																				(position == 37) ? "favoriteVerseOneHundredFiftySix" : (position == 38) ? "favoriteVerseOneHundredFiftySeven" :
																					(position == 39) ? "favoriteVerseOneHundredFiftyEight" : (position == 40) ? "favoriteVerseOneHundredFiftyNine" :
																						(position == 41) ? "favoriteVerseOneHundredSixty" : (position == 42) ? "favoriteVerseOneHundredSixtyOne" :
																							(position == 43) ? "favoriteVerseOneHundredSixtyTwo" : "";
	}
}
