package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment7;
import app.verses.ChapterVersesFragment8;
import app.verses.VerseFragment4;
import app.verses.ChapterVersesFragment27;
import app.verses.VerseAudioFragment3;
import app.verses.ChapterVerseFragment2;
import app.verses.VersesFragment;
import app.verses.ChapterVersesFragment46;
import app.verses.ChapterVersesFragment74;
import app.verses.ChapterVersesFragment75;
import app.verses.VersePlayerFragment49;
import app.verses.VersePlayerFragment58;
import app.verses.VersePlayerFragment59;
import app.verses.VersePlayerFragment70;
import app.verses.ChapterVersesFragment127;
import app.verses.ChapterVersesFragment149;
import app.verses.VersePlayerFragment84;
import app.verses.VersePlayerFragment101;
import app.verses.ChapterVersesFragment170;
import app.verses.ChapterVersesFragment189;
import app.verses.ChapterVersesFragment191;
import app.verses.ChapterVersesFragment214;
import app.verses.ChapterVersesFragment216;
import app.verses.ChapterVersesFragment217;
import app.verses.VerseAudioFragment18;
import app.verses.ChapterVersesFragment244;
import app.verses.VersePlayerFragment147;
import app.verses.ChapterVersesFragment269;
import app.verses.ChapterVersesFragment271;
import app.verses.ChapterVersesFragment272;
import app.verses.VersePlayerFragment169;
import app.verses.ChapterVersesFragment298;
import app.verses.ChapterVersesFragment300;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

/**
 * Chapter 13 screen. It toggles favorites and shares text from the options menu, forwards pause
 * and resume to IronSource, and cancels fragment timers according to batchIndex.
 */
public class ChapterThirteenActivity extends k {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int chapter;
    public int language;
    public boolean isAudioPlaying;
    public String chapterTitle;
    public String appLink;
    public String sanskritText;
    public String verseTitle;
    /**
     * Static, so it is shared by every instance of this activity and outlives a recreated activity
     * within the same process.
     */
    public static int batchIndex;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chapters 0 and 35 get no items, but true is still returned.
        if (chapter != 0 && chapter != 35) {
            MenuInflater inflater = getMenuInflater();
            verseTitle = favoriteVerseKey(chapter);
            // isAudioPlaying holds the stored flag under verseTitle + "State", defaulting to
            // false. When it is true the loved menu is inflated. prefs must already be set when
            // the menu is built.
            isAudioPlaying = prefs.getBoolean(verseTitle + "State", false);
            if (!isAudioPlaying) {
                inflater.inflate(R.menu.verse_action_menu, menu);
                return true;
            } else {
                inflater.inflate(R.menu.verse_action_menu_loved, menu);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh editor is taken on every selection. saveFavoriteVerse writes through this field,
        // so it must be assigned before that call.
        editor = prefs.edit();
        verseTitle = favoriteVerseKey(chapter);
        // The flag is read again from prefs here rather than taken from the menu, so the toggle
        // follows what is stored even if the menu was built earlier.
        isAudioPlaying = prefs.getBoolean(verseTitle + "State", false);
        if (item.getItemId() == R.id.favorite_verse){
            if (!isAudioPlaying){
                editor.putBoolean(verseTitle + "State", true);
                // The putBoolean above reaches storage only through the apply() inside
                // saveFavoriteVerse, so this call has to come after it. The id is "130" followed
                // by the chapter field: 5 gives "1305" and 12 gives "13012". Only 1 to 34 match a
                // case.
                saveFavoriteVerse("130" + chapter, true);
                item.setIcon(R.drawable.ic_action_love_dark);
                // language here is whatever the field last held; only the share branch reloads it
                // from prefs. Values 1 and 2 pick the Devanagari messages, and any other value
                // falls back to English.
                if (language == 1){
                    Toast.makeText(this, "श्लोक पसंदीदा के रूप में जोड़ा गया", Toast.LENGTH_SHORT).show();
                }else if (language == 2){
                    Toast.makeText(this, "श्लोक आवडते म्हणून जोडले गेले आहे", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                editor.putBoolean(verseTitle + "State", false);
                // The same ordering holds on the removal path: this call commits the cleared flag
                // together with the "701" value.
                saveFavoriteVerse("130" + chapter, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1){
                    Toast.makeText(this, "पसंदीदा के रूप में श्लोक को हटा दिया", Toast.LENGTH_SHORT).show();
                }else if (language == 2){
                    Toast.makeText(this, "आवडते म्हणून श्लोक काढले", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (item.getItemId() == R.id.share_verse) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Defaults to 1 when "SelectLanguage" has never been saved.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                chapterTitle = "अध्याय १३ क्षेत्रक्षेत्रज्ञविभाग योग";
            } else {
                chapterTitle = "Chapter 13 KṣhetraKṣhetrajña Vibhāg Yog";
            }
            String shareMessage = "";
            // For languages other than 1 and 2 the Sanskrit text is left out. A null sanskritText
            // or appLink is concatenated as the text "null".
            if (language == 1 || language == 2) {
                shareMessage = chapterTitle + "\n\n" + sanskritText + "\n\n\n";
            } else {
                shareMessage = chapterTitle + "\n\n" + "" + "\n\n\n";
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + appLink);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returns false for every item, including the two handled here, so the framework keeps
        // passing the selection on.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told of each pause and resume so its state follows this activity's
        // lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public boolean x() {
        // The back-press path runs first, and the superclass result is then returned unchanged.
        onBackPressed();
        return super.x();
    }

    @Override
    public void onStop() {
        // Runs before super.onStop(). Together with onUserLeaveHint, pauseVersePlayer is reached
        // both when the user leaves with Home and when the screen is hidden.
        pauseVersePlayer(chapter);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        pauseVersePlayer(chapter);
        super.onUserLeaveHint();
    }

    // Stores the verse id under its favorite key, or "701" when the verse is no longer a favorite.
    public final void saveFavoriteVerse(String verseTitle, boolean isPlaying) {
        // This is the value stored when the flag is false; the key is overwritten, not removed.
        String favoriteVerse = "701";
        // Accepted ids run from "1301" to "13034". Each maps to a key numbered 489 more than the
        // part after "130": "1305" goes to favoriteVerseFourHundredNinetyFour (494), and "13034"
        // goes to favoriteVerseFiveHundredTwentyThree (523). Both values of the flag write the
        // same key; only the stored value differs.
        switch (verseTitle) {
            case "1301":
                if (isPlaying) {
                    favoriteVerse = "1301";
                    verseTitle = "favoriteVerseFourHundredNinety";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinety";
                }
                break;
            case "1302":
                if (isPlaying) {
                    favoriteVerse = "1302";
                    verseTitle = "favoriteVerseFourHundredNinetyOne";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyOne";
                }
                break;
            case "1303":
                if (isPlaying) {
                    favoriteVerse = "1303";
                    verseTitle = "favoriteVerseFourHundredNinetyTwo";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyTwo";
                }
                break;
            case "1304":
                if (isPlaying) {
                    favoriteVerse = "1304";
                    verseTitle = "favoriteVerseFourHundredNinetyThree";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyThree";
                }
                break;
            case "1305":
                if (isPlaying) {
                    favoriteVerse = "1305";
                    verseTitle = "favoriteVerseFourHundredNinetyFour";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyFour";
                }
                break;
            case "1306":
                if (isPlaying) {
                    favoriteVerse = "1306";
                    verseTitle = "favoriteVerseFourHundredNinetyFive";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyFive";
                }
                break;
            case "1307":
                if (isPlaying) {
                    favoriteVerse = "1307";
                    verseTitle = "favoriteVerseFourHundredNinetySix";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetySix";
                }
                break;
            case "1308":
                if (isPlaying) {
                    favoriteVerse = "1308";
                    verseTitle = "favoriteVerseFourHundredNinetySeven";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetySeven";
                }
                break;
            case "1309":
                if (isPlaying) {
                    favoriteVerse = "1309";
                    verseTitle = "favoriteVerseFourHundredNinetyEight";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyEight";
                }
                break;
            case "13010":
                if (isPlaying) {
                    favoriteVerse = "13010";
                    verseTitle = "favoriteVerseFourHundredNinetyNine";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyNine";
                }
                break;
            case "13011":
                if (isPlaying) {
                    favoriteVerse = "13011";
                    verseTitle = "favoriteVerseFiveHundred";
                } else {
                    verseTitle = "favoriteVerseFiveHundred";
                }
                break;
            case "13012":
                if (isPlaying) {
                    favoriteVerse = "13012";
                    verseTitle = "favoriteVerseFiveHundredOne";
                } else {
                    verseTitle = "favoriteVerseFiveHundredOne";
                }
                break;
            case "13013":
                if (isPlaying) {
                    favoriteVerse = "13013";
                    verseTitle = "favoriteVerseFiveHundredTwo";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwo";
                }
                break;
            case "13014":
                if (isPlaying) {
                    favoriteVerse = "13014";
                    verseTitle = "favoriteVerseFiveHundredThree";
                } else {
                    verseTitle = "favoriteVerseFiveHundredThree";
                }
                break;
            case "13015":
                if (isPlaying) {
                    favoriteVerse = "13015";
                    verseTitle = "favoriteVerseFiveHundredFour";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFour";
                }
                break;
            case "13016":
                if (isPlaying) {
                    favoriteVerse = "13016";
                    verseTitle = "favoriteVerseFiveHundredFive";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFive";
                }
                break;
            case "13017":
                if (isPlaying) {
                    favoriteVerse = "13017";
                    verseTitle = "favoriteVerseFiveHundredSix";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSix";
                }
                break;
            case "13018":
                if (isPlaying) {
                    favoriteVerse = "13018";
                    verseTitle = "favoriteVerseFiveHundredSeven";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSeven";
                }
                break;
            case "13019":
                if (isPlaying) {
                    favoriteVerse = "13019";
                    verseTitle = "favoriteVerseFiveHundredEight";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEight";
                }
                break;
            case "13020":
                if (isPlaying) {
                    favoriteVerse = "13020";
                    verseTitle = "favoriteVerseFiveHundredNine";
                } else {
                    verseTitle = "favoriteVerseFiveHundredNine";
                }
                break;
            case "13021":
                if (isPlaying) {
                    favoriteVerse = "13021";
                    verseTitle = "favoriteVerseFiveHundredTen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTen";
                }
                break;
            case "13022":
                if (isPlaying) {
                    favoriteVerse = "13022";
                    verseTitle = "favoriteVerseFiveHundredEleven";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEleven";
                }
                break;
            case "13023":
                if (isPlaying) {
                    favoriteVerse = "13023";
                    verseTitle = "favoriteVerseFiveHundredTwelve";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwelve";
                }
                break;
            case "13024":
                if (isPlaying) {
                    favoriteVerse = "13024";
                    verseTitle = "favoriteVerseFiveHundredThirteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredThirteen";
                }
                break;
            case "13025":
                if (isPlaying) {
                    favoriteVerse = "13025";
                    verseTitle = "favoriteVerseFiveHundredFourteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFourteen";
                }
                break;
            case "13026":
                if (isPlaying) {
                    favoriteVerse = "13026";
                    verseTitle = "favoriteVerseFiveHundredFifteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFifteen";
                }
                break;
            case "13027":
                if (isPlaying) {
                    favoriteVerse = "13027";
                    verseTitle = "favoriteVerseFiveHundredSixteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSixteen";
                }
                break;
            case "13028":
                if (isPlaying) {
                    favoriteVerse = "13028";
                    verseTitle = "favoriteVerseFiveHundredSeventeen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSeventeen";
                }
                break;
            case "13029":
                if (isPlaying) {
                    favoriteVerse = "13029";
                    verseTitle = "favoriteVerseFiveHundredEighteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEighteen";
                }
                break;
            case "13030":
                if (isPlaying) {
                    favoriteVerse = "13030";
                    verseTitle = "favoriteVerseFiveHundredNineteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredNineteen";
                }
                break;
            case "13031":
                if (isPlaying) {
                    favoriteVerse = "13031";
                    verseTitle = "favoriteVerseFiveHundredTwenty";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwenty";
                }
                break;
            case "13032":
                if (isPlaying) {
                    favoriteVerse = "13032";
                    verseTitle = "favoriteVerseFiveHundredTwentyOne";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyOne";
                }
                break;
            case "13033":
                if (isPlaying) {
                    favoriteVerse = "13033";
                    verseTitle = "favoriteVerseFiveHundredTwentyTwo";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyTwo";
                }
                break;
            case "13034":
                if (isPlaying) {
                    favoriteVerse = "13034";
                    verseTitle = "favoriteVerseFiveHundredTwentyThree";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyThree";
                }
                break;
            // An id outside that range returns before putString and apply(), so this call writes
            // nothing that is queued on editor.
            default:
                return;
        }
        editor.putString(verseTitle, favoriteVerse);
        editor.apply();
    }

    // Cancels the timers of the fragments around the current page.
    public final void initBatch() {
        // Index i cancels positions i-2 through i of one fixed order of 34 fragments, clipped at
        // both ends. For example, 0 cancels only VersePlayerFragment70, and 5 cancels positions 3
        // to 5 (ChapterVersesFragment27, ChapterVersesFragment7, ChapterVersesFragment189). 34
        // cancels only positions 32 and 33. Any index below 0 or above 34 cancels nothing.
        if (batchIndex == 0) {
            VersePlayerFragment70.cancelTimer();
        } else if (batchIndex == 1) {
            VersePlayerFragment70.cancelTimer();
            VersePlayerFragment49.cancelCountDown();
        } else if (batchIndex == 2) {
            VersePlayerFragment70.cancelTimer();
            VersePlayerFragment49.cancelCountDown();
            VersePlayerFragment59.cancelTimer();
        } else if (batchIndex == 3) {
            VersePlayerFragment49.cancelCountDown();
            VersePlayerFragment59.cancelTimer();
            ChapterVersesFragment27.cancelCountDownTimer();
        } else if (batchIndex == 4) {
            VersePlayerFragment59.cancelTimer();
            ChapterVersesFragment27.cancelCountDownTimer();
            ChapterVersesFragment7.cancelCountDown();
        } else if (batchIndex == 5) {
            ChapterVersesFragment27.cancelCountDownTimer();
            ChapterVersesFragment7.cancelCountDown();
            ChapterVersesFragment189.cancelCountDown();
        } else if (batchIndex == 6) {
            ChapterVersesFragment7.cancelCountDown();
            ChapterVersesFragment189.cancelCountDown();
            ChapterVersesFragment149.cancelTimer();
        } else if (batchIndex == 7) {
            ChapterVersesFragment189.cancelCountDown();
            ChapterVersesFragment149.cancelTimer();
            ChapterVersesFragment214.cancelCountDownTimer();
        } else if (batchIndex == 8) {
            ChapterVersesFragment149.cancelTimer();
            ChapterVersesFragment214.cancelCountDownTimer();
            ChapterVersesFragment74.cancelTimer();
        } else if (batchIndex == 9) {
            ChapterVersesFragment214.cancelCountDownTimer();
            ChapterVersesFragment74.cancelTimer();
            ChapterVersesFragment244.cancelTimer();
        } else if (batchIndex == 10) {
            ChapterVersesFragment74.cancelTimer();
            ChapterVersesFragment244.cancelTimer();
            ChapterVersesFragment269.cancelCountDown();
        } else if (batchIndex == 11) {
            ChapterVersesFragment244.cancelTimer();
            ChapterVersesFragment269.cancelCountDown();
            ChapterVersesFragment127.cancelCountDown();
        } else if (batchIndex == 12) {
            ChapterVersesFragment269.cancelCountDown();
            ChapterVersesFragment127.cancelCountDown();
            ChapterVersesFragment271.cancelTimer();
        } else if (batchIndex == 13) {
            ChapterVersesFragment127.cancelCountDown();
            ChapterVersesFragment271.cancelTimer();
            VersesFragment.cancelTimer();
        } else if (batchIndex == 14) {
            ChapterVersesFragment271.cancelTimer();
            VersesFragment.cancelTimer();
            VersePlayerFragment169.cancelTimer();
        } else if (batchIndex == 15) {
            VersesFragment.cancelTimer();
            VersePlayerFragment169.cancelTimer();
            ChapterVersesFragment216.cancelCountDown();
        } else if (batchIndex == 16) {
            VersePlayerFragment169.cancelTimer();
            ChapterVersesFragment216.cancelCountDown();
            VersePlayerFragment101.cancelTimer();
        } else if (batchIndex == 17) {
            ChapterVersesFragment216.cancelCountDown();
            VersePlayerFragment101.cancelTimer();
            VerseAudioFragment18.cancelTimer();
        } else if (batchIndex == 18) {
            VersePlayerFragment101.cancelTimer();
            VerseAudioFragment18.cancelTimer();
            VersePlayerFragment58.cancelTimer();
        } else if (batchIndex == 19) {
            VerseAudioFragment18.cancelTimer();
            VersePlayerFragment58.cancelTimer();
            VersePlayerFragment84.cancelTimer();
        } else if (batchIndex == 20) {
            VersePlayerFragment58.cancelTimer();
            VersePlayerFragment84.cancelTimer();
            ChapterVersesFragment272.cancelTimer();
        } else if (batchIndex == 21) {
            VersePlayerFragment84.cancelTimer();
            ChapterVersesFragment272.cancelTimer();
            ChapterVersesFragment46.cancelTimer();
        } else if (batchIndex == 22) {
            ChapterVersesFragment272.cancelTimer();
            ChapterVersesFragment46.cancelTimer();
            ChapterVerseFragment2.cancelTimer();
        } else if (batchIndex == 23) {
            ChapterVersesFragment46.cancelTimer();
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment217.cancelCountdown();
        } else if (batchIndex == 24) {
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment217.cancelCountdown();
            ChapterVersesFragment191.cancelCountDown();
        } else if (batchIndex == 25) {
            ChapterVersesFragment217.cancelCountdown();
            ChapterVersesFragment191.cancelCountDown();
            VerseFragment4.cancelTimer();
        } else if (batchIndex == 26) {
            ChapterVersesFragment191.cancelCountDown();
            VerseFragment4.cancelTimer();
            ChapterVersesFragment300.cancelTimer();
        } else if (batchIndex == 27) {
            VerseFragment4.cancelTimer();
            ChapterVersesFragment300.cancelTimer();
            ChapterVersesFragment170.cancelTimer();
        } else if (batchIndex == 28) {
            ChapterVersesFragment300.cancelTimer();
            ChapterVersesFragment170.cancelTimer();
            VersePlayerFragment147.cancelTimer();
        } else if (batchIndex == 29) {
            ChapterVersesFragment170.cancelTimer();
            VersePlayerFragment147.cancelTimer();
            ChapterVersesFragment298.cancelTimer();
        } else if (batchIndex == 30) {
            VersePlayerFragment147.cancelTimer();
            ChapterVersesFragment298.cancelTimer();
            VerseAudioFragment3.cancelTimer();
        } else if (batchIndex == 31) {
            ChapterVersesFragment298.cancelTimer();
            VerseAudioFragment3.cancelTimer();
            ChapterVersesFragment75.cancelTimer();
        } else if (batchIndex == 32) {
            VerseAudioFragment3.cancelTimer();
            ChapterVersesFragment75.cancelTimer();
            // ChapterVerseFragment2 holds position 32 as well as position 22. It is therefore
            // cancelled for indices 22 to 24 and again for 32 to 34, so moving it changes both
            // windows.
            ChapterVerseFragment2.cancelTimer();
        } else if (batchIndex == 33) {
            ChapterVersesFragment75.cancelTimer();
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment8.cancelTimer();
        } else if (batchIndex == 34) {
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment8.cancelTimer();
        }
    }
}
