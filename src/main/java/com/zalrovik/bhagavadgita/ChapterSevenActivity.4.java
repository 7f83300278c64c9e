package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVersesFragment3;
import app.verses.ChapterVersesFragment4;
import app.verses.VersePlayerFragment18;
import app.verses.VerseFragment11;
import app.verses.VerseFragment22;
import app.verses.VersePlayerFragment33;
import app.verses.ChapterVersesFragment68;
import app.verses.VersePlayerFragment47;
import app.verses.VerseAudioFragment6;
import app.verses.ChapterVersesFragment99;
import app.verses.ChapterVerseFragment5;
import app.verses.VerseAudioFragment9;
import app.verses.ChapterVersesFragment120;
import app.verses.ChapterVersesFragment121;
import app.verses.ChapterVersesFragment145;
import app.verses.ChapterVerseFragment7;
import app.verses.ChapterVersesFragment146;
import app.verses.VerseFragment47;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment167;
import app.verses.VersePlayerFragment119;
import app.verses.VersePlayerFragment120;
import app.verses.ChapterVersesFragment210;
import app.verses.ChapterSevenVerseFragment;
import app.verses.ChapterVersesFragment238;
import app.verses.Chapter7VerseFragment;
import app.verses.VerseFragment66;
import app.verses.VersePlayerFragment159;
import app.verses.ChapterVersesFragment294;
import app.verses.ChapterSevenVerse25Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

public class ChapterSevenActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance of this activity; preloadNearbyPages reads
     * it to pick which timers to cancel.
     */
    public static int currentPage = 0;
    public String verseText, explanationText;
    public String favoriteKey;

    public boolean isFavorite;

    /**
     * language selects the message strings: 1 and 2 have their own texts, and any other value
     * falls back to English.
     */
    public int language, lastVerse;

    public String chapterTitle;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ViewPager pager;
    public TabLayout tabLayout;


    /*
     * display options
     */

    public boolean onCreateOptionsMenu(Menu menu) {

        // Only pages 1 to 30 get the favourite/share menu, matching the "71" to "730" keys handled
        // by saveFavoriteVerse. Pages 0 and 31 show no menu, though true is still returned below.
        if (lastVerse != 0 && lastVerse != 31) {

            MenuInflater menuInflater = getMenuInflater();
            // The per-verse "State" flag read here decides which menu resource is inflated, so the
            // heart icon matches what was saved.
            favoriteKey = getFavoriteKey(lastVerse);

            this.isFavorite = prefs.getBoolean(favoriteKey + "State", false);
            if (isFavorite) {
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        return true;

    }


    /*
     * on menu item select
     */

    public boolean onOptionsItemSelected(MenuItem item) {

        // A fresh editor is taken on every click. saveFavoriteVerse writes through this same
        // prefsEditor field, so it must be assigned before that call.
        prefsEditor = prefs.edit();
        favoriteKey = getFavoriteKey(lastVerse);
        // The state is re-read from preferences rather than trusted from the field. Since apply()
        // updates the in-memory preferences at once, a second click right after a toggle sees the
        // new state.
        this.isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        String message;

        if (item.getItemId() == R.id.favorite_verse) {
            //favorite verse
            if (!isFavorite) {
                // This flag is only put here; it is committed by the apply() inside the matching
                // case of saveFavoriteVerse. The put must therefore come before that call, and a
                // key with no matching case leaves it uncommitted.
                prefsEditor.putBoolean(favoriteKey + "State", true);
                // Key is "7" followed by the verse number, e.g. lastVerse 12 gives "712".
                saveFavoriteVerse("7" + lastVerse, true);
                item.setIcon(R.drawable.ic_action_love_dark);
                if (language == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (language == 2)
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                else
                    message = "Added Verse as Favorite";
            } else {
                // Same ordering as when adding: the cleared flag relies on saveFavoriteVerse's
                // apply() to be written.
                prefsEditor.putBoolean(favoriteKey + "State", false);
                saveFavoriteVerse("7" + lastVerse, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (language == 2)
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                else
                    message = "Removed Verse as Favorite";
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        } else if (item.getItemId() == R.id.share_verse) {
            //share verse
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // Re-read on every share with 1 as the default, so the title follows the current
            // preference even if the field is stale.
            language = prefs.getInt("SelectLanguage", 1);
            if(language == 1 || language == 2){
                // Languages 1 and 2 share the same chapter title.
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096d \u091c\u094d\u091e\u093e\u0928\u0935\u093f\u091c\u094d\u091e\u093e\u0928 \u092f\u094b\u0917";
            }else{
                chapterTitle = "Chapter 7 J\u00f1\u0101na Vij\u00f1\u0101na Yog";
            }

            String shareText;
            if(language == 1 || language == 2) {
                // For languages 1 and 2 the text is title, blank line, verse, two blank lines,
                // then the explanation appended below.
                shareText = chapterTitle + "\n\n" + verseText + "\n\n\n";
            }else {
                shareText = chapterTitle + "\n\n" + null + "\n\n\n";
            }

            shareText += explanationText;

            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            // The chooser lets the user pick the target app each time instead of sending to a
            // remembered default.
            startActivity(Intent.createChooser(intent, "Share via"));

        }

        return false;
    }

    /*
     * on bar arrow click
     */

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow leaves the screen the same way the system back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStop() {
        // Audio for the current verse is paused whenever the activity stops being visible.
        pauseChapterAudio(lastVerse);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Fires when the user leaves with Home, before onStop, so playback pauses at the earliest
        // point. Both this and onStop may run for one exit.
        pauseChapterAudio(lastVerse);
        super.onUserLeaveHint();
    }


    /*
     * forward lifecycle events to IronSource
     */
    @Override
    public void onPause() {
        // super runs first, then the IronSource SDK is told the activity paused.
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        // super runs first, then the IronSource SDK is told the activity resumed.
        super.onResume();
        IronSource.onResume(this);
    }


    /*
     * save favorite verse to preference
     *
     * @param key
     * @param isTrue
     */

    public final void saveFavoriteVerse(String key, boolean isTrue) {

        // String switch, so the key must match exactly: "7" + 5 is "75", which is handled, and
        // "705" is not.
        switch (key) {
            case "71":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyOne", "71");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyOne", "701");
                }
                // apply() writes asynchronously and also commits the "State" flag put by the
                // caller on this editor.
                prefsEditor.apply();
                break;
            case "72":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyTwo", "72");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyTwo", "701");
                }
                prefsEditor.apply();
                break;
            case "73":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyThree", "73");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyThree", "701");
                }
                prefsEditor.apply();
                break;
            case "74":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFour", "74");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFour", "701");
                }
                prefsEditor.apply();
                break;
            case "75":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFive", "75");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFive", "701");
                }
                prefsEditor.apply();
                break;

            case "76":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySix", "76");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySix", "701");
                }
                prefsEditor.apply();
                break;

            case "77":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySeven", "77");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySeven", "701");
                }
                prefsEditor.apply();
                break;

            case "78":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyEight", "78");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyEight", "701");
                }
                prefsEditor.apply();
                break;

            case "79":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyNine", "79");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyNine", "701");
                }
                prefsEditor.apply();
                break;

            case "710":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinety", "710");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinety", "701");
                }
                prefsEditor.apply();
                break;

            case "711":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyOne", "711");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyOne", "701");
                }
                prefsEditor.apply();
                break;

            case "712":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyTwo", "712");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyTwo", "701");
                }
                prefsEditor.apply();
                break;

            case "713":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyThree", "713");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyThree", "701");
                }
                prefsEditor.apply();
                break;

            case "714":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFour", "714");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFour", "701");
                }
                prefsEditor.apply();
                break;

            case "715":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFive", "715");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFive", "701");
                }
                prefsEditor.apply();
                break;

            case "716":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySix", "716");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySix", "701");
                }
                prefsEditor.apply();
                break;

            case "717":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySeven", "717");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySeven", "701");
                }
                prefsEditor.apply();
                break;

            case "718":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyEight", "718");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyEight", "701");
                }
                prefsEditor.apply();
                break;
            case "719":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyNine", "719");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyNine", "701");
                }
                prefsEditor.apply();
                break;
            case "720":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundred", "720");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundred", "701");
                }
                prefsEditor.apply();
                break;
            case "721":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredOne", "721");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredOne", "701");
                }
                prefsEditor.apply();
                break;
            case "722":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredTwo", "722");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredTwo", "701");
                }
                prefsEditor.apply();
                break;
            case "723":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredThree", "723");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredThree", "701");
                }
                prefsEditor.apply();
                break;
            case "724":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredFour", "724");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredFour", "701");
                }
                prefsEditor.apply();
                break;
            case "725":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredFive", "725");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredFive", "701");
                }
                prefsEditor.apply();
                break;
            case "726":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredSix", "726");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredSix", "701");
                }
                prefsEditor.apply();
                break;
            case "727":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredSeven", "727");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredSeven", "701");
                }
                prefsEditor.apply();
                break;
            case "728":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredEight", "728");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredEight", "701");
                }
                prefsEditor.apply();
                break;
            case "729":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredNine", "729");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredNine", "701");
                }
                prefsEditor.apply();
                break;
            case "730":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredTen", "730");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredTen", "701");
                }
                prefsEditor.apply();
                break;

        }
    }

    /*
     * cancel the timers of the pages around the current page
     */
    public final void preloadNearbyPages() {

        // Page 0 has no entry before it, so only the first fragment's timer is cancelled.
        if (currentPage == 0) {
            ChapterVersesFragment3.cancelLoadTimer();
        } else if (currentPage == 1) {
            ChapterVersesFragment3.cancelLoadTimer();
            ChapterVersesFragment167.cancelTimer();
        } else if (currentPage == 2) {
            ChapterVersesFragment3.cancelLoadTimer();
            ChapterVersesFragment167.cancelTimer();
            VersePlayerFragment120.cancelTimer();
        } else if (currentPage == 3) {
            ChapterVersesFragment167.cancelTimer();
            VersePlayerFragment120.cancelTimer();
            ChapterVersesFragment210.cancelVerseTimer();
        } else if (currentPage == 4) {
            VersePlayerFragment120.cancelTimer();
            ChapterVersesFragment210.cancelVerseTimer();
            VersePlayerFragment119.cancelTimer();
        } else if (currentPage == 5) {
            ChapterVersesFragment210.cancelVerseTimer();
            VersePlayerFragment119.cancelTimer();
            ChapterVersesFragment68.cancelTimer();
        } else if (currentPage == 6) {
            VersePlayerFragment119.cancelTimer();
            ChapterVersesFragment68.cancelTimer();
            VersePlayerFragment18.cancelTimer();
        } else if (currentPage == 7) {
            ChapterVersesFragment68.cancelTimer();
            VersePlayerFragment18.cancelTimer();
            VerseAudioFragment6.cancelCountdown();
        } else if (currentPage == 8) {
            VersePlayerFragment18.cancelTimer();
            VerseAudioFragment6.cancelCountdown();
            VerseFragment66.cancelTimer();
        } else if (currentPage == 9) {
            VerseAudioFragment6.cancelCountdown();
            VerseFragment66.cancelTimer();
            ChapterVersesFragment120.cancelTimer();
        } else if (currentPage == 10) {
            VerseFragment66.cancelTimer();
            ChapterVersesFragment120.cancelTimer();
            ChapterVersesFragment145.cancelCountDown();
        } else if (currentPage == 11) {
            ChapterVersesFragment120.cancelTimer();
            ChapterVersesFragment145.cancelCountDown();
            ChapterSevenVerseFragment.cancelTimer();
        } else if (currentPage == 12) {
            ChapterVersesFragment145.cancelCountDown();
            ChapterSevenVerseFragment.cancelTimer();
            ChapterVerseFragment7.cancelCountDown();
        } else if (currentPage == 13) {
            ChapterSevenVerseFragment.cancelTimer();
            ChapterVerseFragment7.cancelCountDown();
            ChapterVersesFragment238.cancelTimer();
        } else if (currentPage == 14) {
            ChapterVerseFragment7.cancelCountDown();
            ChapterVersesFragment238.cancelTimer();
            VerseFragment47.cancelTimer();
        } else if (currentPage == 15) {
            ChapterVersesFragment238.cancelTimer();
            VerseFragment47.cancelTimer();
            ChapterVersesFragment99.cancelTimer();
        } else if (currentPage == 16) {
            VerseFragment47.cancelTimer();
            ChapterVersesFragment99.cancelTimer();
            VerseFragment22.cancelTimer();
        } else if (currentPage == 17) {
            ChapterVersesFragment99.cancelTimer();
            VerseFragment22.cancelTimer();
            VerseAudioFragment9.cancelTimer();
        } else if (currentPage == 18) {
            VerseFragment22.cancelTimer();
            VerseAudioFragment9.cancelTimer();
            ChapterVersesFragment294.cancelCountDown();
        } else if (currentPage == 19) {
            VerseAudioFragment9.cancelTimer();
            ChapterVersesFragment294.cancelCountDown();
            Chapter7VerseFragment.cancelAutoPlayTimer();
        } else if (currentPage == 20) {
            ChapterVersesFragment294.cancelCountDown();
            Chapter7VerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment33.cancelTimer();
        } else if (currentPage == 21) {
            Chapter7VerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment33.cancelTimer();
            ChapterVersesFragment146.cancelAutoPlayTimer();
        } else if (currentPage == 22) {
            VersePlayerFragment33.cancelTimer();
            ChapterVersesFragment146.cancelAutoPlayTimer();
            ChapterVersesFragment121.cancelTimer();
        } else if (currentPage == 23) {
            ChapterVersesFragment146.cancelAutoPlayTimer();
            ChapterVersesFragment121.cancelTimer();
            ChapterVersesFragment4.cancelCountDown();
        } else if (currentPage == 24) {
            ChapterVersesFragment121.cancelTimer();
            ChapterVersesFragment4.cancelCountDown();
            ChapterSevenVerse25Fragment.cancelTimer();
        } else if (currentPage == 25) {
            ChapterVersesFragment4.cancelCountDown();
            ChapterSevenVerse25Fragment.cancelTimer();
            ChapterVerseFragment5.cancelAutoPlayTimer();
        } else if (currentPage == 26) {
            ChapterSevenVerse25Fragment.cancelTimer();
            ChapterVerseFragment5.cancelAutoPlayTimer();
            VersePlayerFragment47.cancelTimer();
        } else if (currentPage == 27) {
            ChapterVerseFragment5.cancelAutoPlayTimer();
            VersePlayerFragment47.cancelTimer();
            VersePlayerFragment159.cancelAutoPlayTimer();
        } else if (currentPage == 28) {
            VersePlayerFragment47.cancelTimer();
            VersePlayerFragment159.cancelAutoPlayTimer();
            VerseFragment11.cancelCountDownTimer();
        } else if (currentPage == 29) {
            VersePlayerFragment159.cancelAutoPlayTimer();
            VerseFragment11.cancelCountDownTimer();
            ChapterVersesFragment166.cancelTimer();
        } else if (currentPage == 30) {
            // Page 30 is the last branch; there is no 31st entry, so only two timers are
            // cancelled.
            VerseFragment11.cancelCountDownTimer();
            ChapterVersesFragment166.cancelTimer();
        }
    }


}
