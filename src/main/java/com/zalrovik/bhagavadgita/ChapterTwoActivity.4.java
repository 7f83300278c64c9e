package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;
import com.ironsource.mediationsdk.IronSource;

/**
 * Pages through chapter 2 verses; favorites are stored per verse in shared preferences under the
 * verse key plus "State".
 */
public class ChapterTwoActivity extends k {


    public ViewPager viewPager;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences preferences;
    public int currentIndex;
    public boolean isAutoPlay;

    public int languageCode;
    public String chapterTitle;
    public String chapterName;
    public String title;
    public String chapterSubtitle;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pages at index 0 and 73 get no action menu, so favorite and share are unavailable there.
        if (currentIndex != 0 && currentIndex != 73){
            MenuInflater menuInflater = getMenuInflater();

            title = getFavoriteVerseKey(currentIndex);
            // A missing key reads as false, so a verse starts unfavorited and gets the
            // outline-heart menu.
            isAutoPlay = preferences.getBoolean(title + "State", false);

            if (isAutoPlay)
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            else
                menuInflater.inflate(R.menu.verse_action_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        prefsEditor = preferences.edit();
        // Re-reads the stored state on each tap rather than trusting the field, so the toggle
        // follows what was last saved.
        title = getFavoriteVerseKey(currentIndex);
        isAutoPlay = preferences.getBoolean(title + "State", false);

        if (item.getItemId() == R.id.favorite_verse){
            String verseState;

            if (!isAutoPlay){
                prefsEditor.putBoolean(title + "State", true);
                prefsEditor.apply();
                // The chapter number is prefixed by string concatenation, e.g. index 5 gives "25"
                // and index 15 gives "215".
                saveFavoriteVerse("2" + currentIndex, true);
                item.setIcon(R.drawable.ic_action_love_dark);
                if (languageCode == 1)
                    verseState = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                else if (languageCode == 2)
                    verseState = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                else
                    verseState = "Added Verse as Favorite";
            }else {
                prefsEditor.putBoolean(title + "State", false);
                prefsEditor.apply();
                saveFavoriteVerse("2" + currentIndex, false);

                item.setIcon(R.drawable.ic_action_love);
                if (languageCode == 1)
                    verseState = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                else if (languageCode == 2)
                    verseState = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                else
                    verseState = "Removed Verse as Favorite";
            }

            Toast.makeText(this, verseState, Toast.LENGTH_SHORT).show();
        }else if (item.getItemId() == R.id.share_verse){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            StringBuilder stringBuilder;
            String verseText;

            // Language is re-read here with 1 as the default; 1 and 2 share the same Devanagari
            // subtitle.
            languageCode = preferences.getInt("SelectLanguage", 1);
            if (languageCode==1||languageCode==2)
                chapterSubtitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u0968 \u0938\u093e\u0902\u0916\u094d\u092f \u092f\u094b\u0917";
            else
                chapterSubtitle = "Chapter 2 S\u0101nkhya Yog";

            if (languageCode==1||languageCode==2){
                stringBuilder = new StringBuilder();
                stringBuilder.append(chapterSubtitle).append("\n\n");
                verseText = chapterName;
            }else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(chapterSubtitle).append("\n\n");
                verseText = null;
            }


            String shareText = stringBuilder.append(verseText).append("\n\n\n").append(chapterTitle).
                    toString();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The IronSource SDK is told about each pause and resume so it can follow the activity's
        // lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        stopPlayback(currentIndex);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Also stops playback when the user leaves via Home, before onStop runs.
        stopPlayback(currentIndex);
        super.onUserLeaveHint();
    }

    // Up navigation behaves like the back button.
    @Override
    public boolean x(){
        onBackPressed();

        return super.x();
    }
}
