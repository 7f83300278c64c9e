package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verse.fragment.ChapterThreeVerseEightFragment;
import app.verse.fragment.ChapterThreeVerseEighteenFragment;
import app.verse.fragment.ChapterThreeVerseElevenFragment;
import app.verse.fragment.ChapterThreeVerseFifteenFragment;
import app.verse.fragment.ChapterThreeVerseFiveFragment;
import app.verse.fragment.ChapterThreeVerseFortyFragment;
import app.verse.fragment.ChapterThreeVerseFortyOneFragment;
import app.verse.fragment.ChapterThreeVerseFortyThreeFragment;
import app.verse.fragment.ChapterThreeVerseFortyTwoFragment;
import app.verse.fragment.ChapterThreeVerseFourFragment;
import app.verse.fragment.ChapterThreeVerseFourteenFragment;
import app.verse.fragment.ChapterThreeVerseNineFragment;
import app.verse.fragment.ChapterThreeVerseNineteenFragment;
import app.verse.fragment.ChapterThreeVerseOneFragment;
import app.verse.fragment.ChapterThreeVerseSevenFragment;
import app.verse.fragment.ChapterThreeVerseSeventeenFragment;
import app.verse.fragment.ChapterThreeVerseSixFragment;
import app.verse.fragment.ChapterThreeVerseSixteenFragment;
import app.verse.fragment.ChapterThreeVerseTenFragment;
import app.verse.fragment.ChapterThreeVerseThirteenFragment;
import app.verse.fragment.ChapterThreeVerseThirtyEightFragment;
import app.verse.fragment.ChapterThreeVerseThirtyFourFragment;
import app.verse.fragment.ChapterThreeVerseThirtyFiveFragment;
import app.verse.fragment.ChapterThreeVerseThirtyFragment;
import app.verse.fragment.ChapterThreeVerseThirtyOneFragment;
import app.verse.fragment.ChapterThreeVerseThirtySevenFragment;
import app.verse.fragment.ChapterThreeVerseThirtyTwoFragment;
import app.verse.fragment.ChapterThreeVerseThreeFragment;
import app.verse.fragment.ChapterThreeVerseTwelveFragment;
import app.verse.fragment.ChapterThreeVerseTwentyEightFragment;
import app.verse.fragment.ChapterThreeVerseTwentyFiveFragment;
import app.verse.fragment.ChapterThreeVerseTwentyFourFragment;
import app.verse.fragment.ChapterThreeVerseTwentyFragment;
import app.verse.fragment.ChapterThreeVerseTwentyNineFragment;
import app.verse.fragment.ChapterThreeVerseTwentyOneFragment;
import app.verse.fragment.ChapterThreeVerseTwentySevenFragment;
import app.verse.fragment.ChapterThreeVerseTwentySixFragment;
import app.verse.fragment.ChapterThreeVerseTwentyThreeFragment;
import app.verse.fragment.ChapterThreeVerseTwentyTwoFragment;
import app.verse.fragment.ChapterThreeVerseTwoFragment;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

/**
 * Verse screen for chapter three. It keeps per-verse favorite flags in SharedPreferences and
 * offers favorite and share actions from the options menu.
 */
public class ChapterThreeActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static, so every instance of this activity shares one value, and it lasts as long as the
     * process does. preloadPageContent reads it and acts only on values 0 through 43.
     */
    public static int currentPage;
    public int verseNumber;
    public int chapterIndex;
    /**
     * Despite its name, this field holds the stored favorite flag of the current verse, read from
     * the "<key>State" preference.
     */
    public boolean isAudioActive;
    public String shareAppLink;
    public String audioUrl;
    public String chapterTitle;
    public String bookmarkKey;

    /**
     * Both menu callbacks read from this before they check anything, so it must be assigned before
     * the options menu is first built.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Picks the filled or the outline favorite menu from the stored flag, so the icon matches
     * preferences each time the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Verse numbers 0 and 44 get no actions at all. The method still returns true, so an empty
        // menu is shown rather than none.
        if (verseNumber != 0 && verseNumber != 44) {
            MenuInflater menuInflater = getMenuInflater();
            chapterTitle = getFavoriteVerseKey(verseNumber);
            // A verse that has never been toggled has no stored flag and reads as false, so it
            // starts with the outline menu.
            if (preferences.getBoolean(chapterTitle + "State", false)) {
                isAudioActive = true;
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                isAudioActive = false;
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        // Returning true means the menu is displayed, whichever layout was inflated or if none
        // was.
        return true;
    }


    /**
     * Handles both actions and always returns false, whichever item was picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The editor field is assigned here because setFavoriteVerse writes through the same
        // editor and has no other source for it.
        editor = preferences.edit();
        chapterTitle = getFavoriteVerseKey(verseNumber);
        // The flag is read again from storage instead of trusting the field. A toggle then flips
        // whatever was last saved, even if the menu was inflated before a change.
        isAudioActive = preferences.getBoolean(chapterTitle + "State", false);
        if (item.getItemId() == R.id.favorite_verse) {

            // The favorite state lives in two places that must stay in step: the boolean
            // "<key>State" flag and the slot string written by setFavoriteVerse. Each branch
            // updates both.
            if (!isAudioActive) {
                editor.putBoolean(chapterTitle + "State", true);
                editor.apply();
                // The id is "3" followed by the verse number. For example, verse 12 gives "312",
                // which setFavoriteVerse stores under "favoriteVerseOneHundredThirtyOne".
                setFavoriteVerse("3" + verseNumber, true);
                // The icon is changed on the item directly, so the menu does not need to be
                // rebuilt to show the new state.
                item.setIcon(R.drawable.ic_action_love_dark);
                String favoriteAddedMessage;
                // chapterIndex is used here as it currently stands. Only the share branch below
                // refreshes it from "SelectLanguage", so the message language follows the last
                // value it held.
                if (chapterIndex == 1) {
                    favoriteAddedMessage = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (chapterIndex == 2) {
                    favoriteAddedMessage = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                } else {
                    favoriteAddedMessage = "Added Verse as Favorite";
                }
                Toast.makeText(this, favoriteAddedMessage, Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean(chapterTitle + "State", false);
                editor.apply();
                setFavoriteVerse("3" + verseNumber, false);
                item.setIcon(R.drawable.ic_action_love);
                String favoriteRemovedMessage;
                if (chapterIndex == 1) {
                    favoriteRemovedMessage = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (chapterIndex == 2) {
                    favoriteRemovedMessage = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                } else {
                    favoriteRemovedMessage = "Removed Verse as Favorite";
                }
                Toast.makeText(this, favoriteRemovedMessage, Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.share_verse) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The language defaults to 1 when no choice has been saved. Every value other than 1
            // and 2 falls through to the English heading.
            int preferenceSelectedLanguage = preferences.getInt("SelectLanguage", 1);
            // This write lasts beyond the share, so later favorite messages use the language read
            // here.
            chapterIndex = preferenceSelectedLanguage;
            // Languages 1 and 2 share one heading string. Only the else branch is in English.
            if (preferenceSelectedLanguage == 1 || preferenceSelectedLanguage == 2) {
                bookmarkKey = "\u0905\u0927\u094d\u092f\u093e\u092f \u0969 \u0915\u0930\u094d\u092e \u092f\u094b\u0917";
            } else {
                bookmarkKey = "Chapter 3 Karma Yog";
            }

            String title;
            // audioUrl is added to the shared text only for languages 1 and 2.
            if (chapterIndex == 1 || chapterIndex == 2) {
                title = bookmarkKey + "\n\n" + audioUrl;
            } else {
                title = bookmarkKey + "\n\n" + null;
            }

            // The shared text is the title, three line breaks, then shareAppLink. Whatever either
            // field holds is concatenated as is.
            String textToShare = (title) + "\n\n\n" + (shareAppLink);
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
            // The chooser lets the user pick the target app. "Share via" is the same for every
            // language.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        return false;
    }

    // Stores the verse id under its favorite slot, or "701" when the verse is no longer a favorite.
    public final void setFavoriteVerse(String favoriteVerseString, boolean isCurrentVerseFavorite) {
        // Accepts only "31" through "343", that is verse 1 to verse 43 of chapter three. For verse
        // n the slot is number 119 + n: "31" maps to OneHundredTwenty and "343" maps to
        // OneHundredSixtyTwo (119 + 43 = 162). Any other string, such as "30" or "344", matches no
        // case and writes nothing.
        switch (favoriteVerseString) {
            // Matching is on the exact string. "31" and "311" are separate cases, because verse 1
            // gives "31" and verse 11 gives "311".
            case "31":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwenty", "31");
                    editor.apply();
                } else {
                    // "701" is the value a slot holds once its verse is no longer a favorite. Code
                    // that reads the slots must treat it that way and not as a verse id.
                    editor.putString("favoriteVerseOneHundredTwenty", "701");
                    editor.apply();
                }
                break;
            case "32":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyOne", "32");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyOne", "701");
                    editor.apply();
                }
                break;
            case "33":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyTwo", "33");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyTwo", "701");
                    editor.apply();
                }
                break;
            case "34":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyThree", "34");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyThree", "701");
                    editor.apply();
                }
                break;
            case "35":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyFour", "35");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyFour", "701");
                    editor.apply();
                }
                break;
            case "36":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyFive", "36");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyFive", "701");
                    editor.apply();
                }
                break;
            case "37":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentySix", "37");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentySix", "701");
                    editor.apply();
                }
                break;
            case "38":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentySeven", "38");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentySeven", "701");
                    editor.apply();
                }
                break;
            case "39":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyEight", "39");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyEight", "701");
                    editor.apply();
                }
                break;
            case "310":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyNine", "310");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyNine", "701");
                    editor.apply();
                }
                break;
            case "311":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirty", "311");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirty", "701");
                    editor.apply();
                }
                break;
            case "312":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyOne", "312");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyOne", "701");
                    editor.apply();
                }
                break;
            case "313":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyTwo", "313");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyTwo", "701");
                    editor.apply();
                }
                break;
            case "314":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyThree", "314");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyThree", "701");
                    editor.apply();
                }
                break;
            case "315":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyFour", "315");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyFour", "701");
                    editor.apply();
                }
                break;
            case "316":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyFive", "316");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyFive", "701");
                    editor.apply();
                }
                break;
            case "317":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtySix", "317");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtySix", "701");
                    editor.apply();
                }
                break;
            case "318":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtySeven", "318");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtySeven", "701");
                    editor.apply();
                }
                break;
            case "319":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyEight", "319");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyEight", "701");
                    editor.apply();
                }
                break;
            case "320":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyNine", "320");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyNine", "701");
                    editor.apply();
                }
                break;
            case "321":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredForty", "321");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredForty", "701");
                    editor.apply();
                }
                break;
            case "322":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyOne", "322");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyOne", "701");
                    editor.apply();
                }
                break;
            case "323":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyTwo", "323");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyTwo", "701");
                    editor.apply();
                }
                break;
            case "324":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyThree", "324");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyThree", "701");
                    editor.apply();
                }
                break;
            case "325":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyFour", "325");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyFour", "701");
                    editor.apply();
                }
                break;
            case "326":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyFive", "326");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyFive", "701");
                    editor.apply();
                }
                break;
            case "327":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortySix", "327");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortySix", "701");
                    editor.apply();
                }
                break;
            case "328":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortySeven", "328");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortySeven", "701");
                    editor.apply();
                }
                break;
            case "329":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyEight", "329");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyEight", "701");
                    editor.apply();
                }
                break;
            case "330":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyNine", "330");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyNine", "701");
                    editor.apply();
                }
                break;
            case "331":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFifty", "331");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFifty", "701");
                    editor.apply();
                }
                break;
            case "332":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyOne", "332");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyOne", "701");
                    editor.apply();
                }
                break;
            case "333":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyTwo", "333");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyTwo", "701");
                    editor.apply();
                }
                break;
            case "334":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyThree", "334");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyThree", "701");
                    editor.apply();
                }
                break;
            case "335":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyFour", "335");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyFour", "701");
                    editor.apply();
                }
                break;
            case "336":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyFive", "336");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyFive", "701");
                    editor.apply();
                }
                break;
            case "337":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftySix", "337");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftySix", "701");
                    editor.apply();
                }
                break;
            case "338":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftySeven", "338");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftySeven", "701");
                    editor.apply();
                }
                break;
            case "339":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyEight", "339");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyEight", "701");
                    editor.apply();
                }
                break;
            case "340":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyNine", "340");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyNine", "701");
                    editor.apply();
                }
                break;
            case "341":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixty", "341");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixty", "701");
                    editor.apply();
                }
                break;
            case "342":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixtyOne", "342");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixtyOne", "701");
                    editor.apply();
                }
                break;
            case "343":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixtyTwo", "343");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixtyTwo", "701");
                    editor.apply();
                }
                break;
        }
    }

    // Resets the verse fragments of the current page and of its neighbouring pages.
    public final void preloadPageContent() {
        // Page 0 holds verse One, so the fragment for page p is normally verse p + 1.
        if (currentPage == 0) {
            ChapterThreeVerseOneFragment.reset();
        } else if (currentPage == 1) {
            ChapterThreeVerseOneFragment.reset();
            ChapterThreeVerseTwoFragment.reset();
        } else if (currentPage == 2) {
            ChapterThreeVerseOneFragment.reset();
            ChapterThreeVerseTwoFragment.reset();
            ChapterThreeVerseThreeFragment.reset();
        } else if (currentPage == 3) {
            ChapterThreeVerseTwoFragment.reset();
            ChapterThreeVerseThreeFragment.reset();
            ChapterThreeVerseFourFragment.reset();
        } else if (currentPage == 4) {
            ChapterThreeVerseThreeFragment.reset();
            ChapterThreeVerseFourFragment.reset();
            ChapterThreeVerseFiveFragment.reset();
        } else if (currentPage == 5) {
            ChapterThreeVerseFourFragment.reset();
            ChapterThreeVerseFiveFragment.reset();
            ChapterThreeVerseSixFragment.reset();
        } else if (currentPage == 6) {
            ChapterThreeVerseFiveFragment.reset();
            ChapterThreeVerseSixFragment.reset();
            ChapterThreeVerseSevenFragment.reset();
        } else if (currentPage == 7) {
            ChapterThreeVerseSixFragment.reset();
            ChapterThreeVerseSevenFragment.reset();
            ChapterThreeVerseEightFragment.reset();
        } else if (currentPage == 8) {
            ChapterThreeVerseSevenFragment.reset();
            ChapterThreeVerseEightFragment.reset();
            ChapterThreeVerseNineFragment.reset();
        } else if (currentPage == 9) {
            ChapterThreeVerseEightFragment.reset();
            ChapterThreeVerseNineFragment.reset();
            ChapterThreeVerseTenFragment.reset();
        } else if (currentPage == 10) {
            ChapterThreeVerseNineFragment.reset();
            ChapterThreeVerseTenFragment.reset();
            ChapterThreeVerseElevenFragment.reset();
        } else if (currentPage == 11) {
            ChapterThreeVerseTenFragment.reset();
            ChapterThreeVerseElevenFragment.reset();
            ChapterThreeVerseTwelveFragment.reset();
        } else if (currentPage == 12) {
            ChapterThreeVerseElevenFragment.reset();
            ChapterThreeVerseTwelveFragment.reset();
            ChapterThreeVerseThirteenFragment.reset();
        } else if (currentPage == 13) {
            ChapterThreeVerseTwelveFragment.reset();
            ChapterThreeVerseThirteenFragment.reset();
            ChapterThreeVerseFourteenFragment.reset();
        } else if (currentPage == 14) {
            ChapterThreeVerseThirteenFragment.reset();
            ChapterThreeVerseFourteenFragment.reset();
            ChapterThreeVerseFifteenFragment.reset();
        } else if (currentPage == 15) {
            ChapterThreeVerseFourteenFragment.reset();
            ChapterThreeVerseFifteenFragment.reset();
            ChapterThreeVerseSixteenFragment.reset();
        } else if (currentPage == 16) {
            ChapterThreeVerseFifteenFragment.reset();
            ChapterThreeVerseSixteenFragment.reset();
            ChapterThreeVerseSeventeenFragment.reset();
        } else if (currentPage == 17) {
            ChapterThreeVerseSixteenFragment.reset();
            ChapterThreeVerseSeventeenFragment.reset();
            ChapterThreeVerseEighteenFragment.reset();
        } else if (currentPage == 18) {
            ChapterThreeVerseSeventeenFragment.reset();
            ChapterThreeVerseEighteenFragment.reset();
            ChapterThreeVerseNineteenFragment.reset();
        } else if (currentPage == 19) {
            ChapterThreeVerseEighteenFragment.reset();
            ChapterThreeVerseNineteenFragment.reset();
            ChapterThreeVerseTwentyFragment.reset();
        } else if (currentPage == 20) {
            ChapterThreeVerseNineteenFragment.reset();
            ChapterThreeVerseTwentyFragment.reset();
            ChapterThreeVerseTwentyOneFragment.reset();
        } else if (currentPage == 21) {
            ChapterThreeVerseTwentyFragment.reset();
            ChapterThreeVerseTwentyOneFragment.reset();
            ChapterThreeVerseTwentyTwoFragment.reset();
        } else if (currentPage == 22) {
            ChapterThreeVerseTwentyOneFragment.reset();
            ChapterThreeVerseTwentyTwoFragment.reset();
            ChapterThreeVerseTwentyThreeFragment.reset();
        } else if (currentPage == 23) {
            ChapterThreeVerseTwentyTwoFragment.reset();
            ChapterThreeVerseTwentyThreeFragment.reset();
            ChapterThreeVerseTwentyFourFragment.reset();
        } else if (currentPage == 24) {
            ChapterThreeVerseTwentyThreeFragment.reset();
            ChapterThreeVerseTwentyFourFragment.reset();
            ChapterThreeVerseTwentyFiveFragment.reset();
        } else if (currentPage == 25) {
            ChapterThreeVerseTwentyFourFragment.reset();
            ChapterThreeVerseTwentyFiveFragment.reset();
            ChapterThreeVerseTwentySixFragment.reset();
        } else if (currentPage == 26) {
            ChapterThreeVerseTwentyFiveFragment.reset();
            ChapterThreeVerseTwentySixFragment.reset();
            ChapterThreeVerseTwentySevenFragment.reset();
        } else if (currentPage == 27) {
            ChapterThreeVerseTwentySixFragment.reset();
            ChapterThreeVerseTwentySevenFragment.reset();
            ChapterThreeVerseTwentyEightFragment.reset();
        } else if (currentPage == 28) {
            ChapterThreeVerseTwentySevenFragment.reset();
            ChapterThreeVerseTwentyEightFragment.reset();
            ChapterThreeVerseTwentyNineFragment.reset();
        } else if (currentPage == 29) {
            ChapterThreeVerseTwentyEightFragment.reset();
            ChapterThreeVerseTwentyNineFragment.reset();
            ChapterThreeVerseThirtyFragment.reset();
        } else if (currentPage == 30) {
            ChapterThreeVerseTwentyNineFragment.reset();
            ChapterThreeVerseThirtyFragment.reset();
            ChapterThreeVerseThirtyOneFragment.reset();
        } else if (currentPage == 31) {
            ChapterThreeVerseThirtyFragment.reset();
            ChapterThreeVerseThirtyOneFragment.reset();
            ChapterThreeVerseThirtyTwoFragment.reset();
        } else if (currentPage == 32) {
            ChapterThreeVerseThirtyOneFragment.reset();
            ChapterThreeVerseThirtyTwoFragment.reset();
            ChapterThreeVerseTwentyThreeFragment.reset();
        } else if (currentPage == 33) {
            ChapterThreeVerseThirtyTwoFragment.reset();
            ChapterThreeVerseTwentyThreeFragment.reset();
            ChapterThreeVerseThirtyFourFragment.reset();
        } else if (currentPage == 34) {
            ChapterThreeVerseTwentyThreeFragment.reset();
            ChapterThreeVerseThirtyFourFragment.reset();
            ChapterThreeVerseThirtyFiveFragment.reset();
        } else if (currentPage == 35) {
            ChapterThreeVerseThirtyFourFragment.reset();
            ChapterThreeVerseThirtyFiveFragment.reset();
            ChapterThreeVerseTwentySixFragment.reset();
        } else if (currentPage == 36) {
            ChapterThreeVerseThirtyFiveFragment.reset();
            ChapterThreeVerseTwentySixFragment.reset();
            ChapterThreeVerseThirtySevenFragment.reset();
        } else if (currentPage == 37) {
            ChapterThreeVerseTwentySixFragment.reset();
            ChapterThreeVerseThirtySevenFragment.reset();
            ChapterThreeVerseThirtyEightFragment.reset();
        } else if (currentPage == 38) {
            ChapterThreeVerseThirtySevenFragment.reset();
            ChapterThreeVerseThirtyEightFragment.reset();
            ChapterThreeVerseTwentyNineFragment.reset();
        } else if (currentPage == 39) {
            ChapterThreeVerseThirtyEightFragment.reset();
            ChapterThreeVerseTwentyNineFragment.reset();
            ChapterThreeVerseFortyFragment.reset();
        } else if (currentPage == 40) {
            ChapterThreeVerseTwentyNineFragment.reset();
            ChapterThreeVerseFortyFragment.reset();
            ChapterThreeVerseFortyOneFragment.reset();
        } else if (currentPage == 41) {
            ChapterThreeVerseFortyFragment.reset();
            ChapterThreeVerseFortyOneFragment.reset();
            ChapterThreeVerseFortyTwoFragment.reset();
        } else if (currentPage == 42) {
            ChapterThreeVerseFortyOneFragment.reset();
            ChapterThreeVerseFortyTwoFragment.reset();
            ChapterThreeVerseFortyThreeFragment.reset();
        } else if (currentPage == 43) {
            ChapterThreeVerseFortyTwoFragment.reset();
            ChapterThreeVerseFortyThreeFragment.reset();
        }
    }

    /**
     * Lets the IronSource SDK know this activity is pausing. It is always called after
     * super.onPause().
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * The resume call mirrors onPause, so the SDK sees matching pause and resume calls for this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * stopPlayback runs before super.onStop(), while the activity still counts as started. It
     * receives the current verse number.
     */
    @Override
    public void onStop() {
        stopPlayback(verseNumber);
        super.onStop();
    }

    /**
     * Playback is also stopped when the user leaves with Home or a similar action. That can happen
     * before onStop, so stopPlayback may run twice in one exit.
     */
    @Override
    public void onUserLeaveHint() {
        stopPlayback(verseNumber);
        super.onUserLeaveHint();
    }


    /**
     * Up navigation is routed through onBackPressed, so it behaves the same as the back button.
     * The result of the superclass call is still returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
