package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.shared.common.util.AppUtils;
import com.ironsource.mediationsdk.IronSource;

public class ChapterEighteenActivity extends AppCompatActivity {
    public int currentVerse;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public int language;
    public String shareText;

    public boolean isFavorite;
    public String chapterSummary;
    public String chapterTitle;
    public String chapterSubtitle;
    public ViewPager viewPager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int pagePosition=currentVerse;
        // Returning true still shows the menu, only with no items; every other page picks its icon
        // from the stored favorite state of currentVerse.
        if(pagePosition==0||pagePosition==79) //No Menu on Chapter Intro and Chapter Subtitle Page
        {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        shareText = getFavoriteVerseKey(currentVerse);
        // This key, the verse key plus the "String" suffix, must match the one used when toggling;
        // a verse never saved reads as not favorite.
        isFavorite= preferences.getBoolean(shareText+"String",false);
        if(isFavorite) //If Verse is already in Favorite
        { inflater.inflate(R.menu.verse_action_menu_loved, menu); }
        else //If Verse is not in Favorite
        { inflater.inflate(R.menu.verse_action_menu, menu); }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        preferencesEditor = preferences.edit();
        shareText = getFavoriteVerseKey(currentVerse);
        // The favorite state is re-read from preferences on every tap, so the toggle follows the
        // stored value rather than the icon shown.
        isFavorite= preferences.getBoolean(shareText+"String",false);
        if (item.getItemId() == R.id.favorite_verse) //Add or Remove Favorite
        {
            String verseByString;
            if(isFavorite) //If Verse is already favorite Mark it not favorite
            {
                //Storing the boolean value for favourite in key corresponding to VerseID, then updating the verse entry
                saveFavoriteVerse(AppUtils.putKeyedBoolean(new StringBuilder(), shareText, "String", preferencesEditor, false).append("180").append(currentVerse).toString(), false);
                item.setIcon(R.drawable.ic_action_love); //Change the Favorite Icon accordingly
                // Any language value other than 1 or 2 falls back to English; this branch uses the
                // language field as last set and does not re-read it from preferences.
                verseByString = (language == 1) ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e" : (language == 2) ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947" : "Removed Verse as Favorite"; //Toast Text
            } else //If Verse is not favorite Mark it  favorite
            {
                //Storing the boolean value for favourite in key corresponding to VerseID, then updating the verse entry
                saveFavoriteVerse(AppUtils.putKeyedBoolean(new StringBuilder(), shareText, "String", preferencesEditor, true).append("180").append(currentVerse).toString(), true);
                item.setIcon(R.drawable.ic_action_love_dark); //Change the Favorite Icon accordingly
                verseByString = (language == 1) ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e" : (language == 2) ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947" : "Added Verse as Favorite"; //Toast Text
            }
            Toast.makeText(ChapterEighteenActivity.this, verseByString, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) //Share Verse
        { Intent sendIntent = AppUtils.newIntent(Intent.ACTION_SEND, "text/plain");
            // Re-read here so the shared text follows the current language setting, defaulting to
            // 1 when none is stored.
            language = preferences.getInt("SelectLanguage", 1);
            chapterSummary = (language == 1||language==2) ? "\u0905\u0927\u094d\u092f\u093e\u092f \u0967\u096e \u092e\u094b\u0915\u094d\u0937\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917" : "Chapter 18 Mok\u1e63ha Sany\u0101s Yog";
            //Chapter title is only included for Hindi and Marathi
            String titleText = (language == 1||language==2) ? chapterTitle : null;
            AppUtils.putTextExtra(new StringBuilder().append(chapterSummary).append("\n\n").append(titleText).append("\n\n\n"), chapterSubtitle, sendIntent, Intent.EXTRA_TEXT);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }  return false;
    }
    @Override
    public void onPause() { super.onPause();  IronSource.onPause(this); }
    @Override
    public void onResume() { super.onResume(); IronSource.onResume(this); }
    @Override
    public void onStop() { pauseAudioForPage(currentVerse); super.onStop(); }
    @Override
    public void onUserLeaveHint() { pauseAudioForPage(currentVerse); super.onUserLeaveHint();}

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
