package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseFragment5;
import app.verses.ChapterVersesFragment18;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment57;
import app.verses.VerseFragment24;
import app.verses.ChapterVersesFragment84;
import app.verses.VerseFragment28;
import app.verses.VerseFragment33;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment135;
import app.verses.ChapterVersesFragment136;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment88;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VerseFragment50;
import app.verses.VerseFragment51;
import app.verses.ChapterVersesFragment200;
import app.verses.VersePlayerFragment122;
import app.verses.ChapterVersesFragment224;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment252;
import app.verses.VerseFragment63;
import app.verses.ChapterVersesFragment284;
import app.verses.ChapterVersesFragment286;
import app.verses.TodayVerseFragment5;
import app.verses.ChapterVersesFragment309;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

/**
 * Pages are ordered by verse; verse numbers 0 and 30 get no menu, and only verses 1 to 29 can be
 * stored as favorites by setFavoriteVerse.
 */
public class ChapterFiveActivity extends AppCompatActivity {

    /**
     * Static, so the value is shared by every instance of this activity; preloadChapterSets acts
     * only on values 0 to 29 and does nothing for any other value.
     */
    public static int currentLoadIndex;

    public boolean isFavorite;

    public ViewPager viewPager;
    public int language, verseNumber;
    public TabLayout tabLayout;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public String verseKey, audioText, shareSubject, verseText;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated for verse 0 or 30, but returning true still shows an empty options
        // menu, so no favorite or share action can fire for those pages.
        if (verseNumber == 0 || verseNumber == 30) {
            //Don't show
        } else {
            MenuInflater inflater = getMenuInflater();

            verseKey = getFavoriteVerseKey(verseNumber);

            // The state is read from preferences on each build rather than from the field, so the
            // icon follows whatever was last stored under this verse's key.
            isFavorite = preferences.getBoolean(verseKey + "State", false);

            // The two menu resources differ in how the favorite item looks, and the choice follows
            // the stored state.
            inflater.inflate(isFavorite ? R.menu.verse_action_menu_loved : R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The editor field is set here before setFavoriteVerse runs, because that method writes
        // through the same field and would hit a null editor if called before any menu click.
        editor = preferences.edit();

        verseKey = getFavoriteVerseKey(verseNumber);

        // The stored value is read again so that a toggle flips the saved state even if the menu
        // was built while the state was different.
        isFavorite = preferences.getBoolean(verseKey + "State", false);

        if(item.getItemId() == R.id.favorite_verse){

            if(!isFavorite){
                editor.putBoolean(verseKey + "State", true);
                editor.apply();
                // The key is "5" followed by the verse number, e.g. verse 12 gives "512"; this
                // must match one of the keys setFavoriteVerse checks or nothing is written to a
                // slot.
                setFavoriteVerse("5" + verseNumber, true);

                // The icon is changed in place; the next time the menu is built, the other menu
                // resource is picked from the stored state.
                item.setIcon(R.drawable.ic_action_love_dark);

                // Language 1 and 2 each have their own text, and any other value falls back to
                // English. The value used is the field as last set, not a fresh read from
                // preferences.
                String text = language == 1 ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e" : language == 2 ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947" : "Added Verse as Favorite";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

            }else{
                editor.putBoolean(verseKey + "State", false);
                editor.apply();
                setFavoriteVerse("5" + verseNumber, false);

                item.setIcon(R.drawable.ic_action_love);

                String text = language == 1 ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e" : language == 2 ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947" : "Removed Verse as Favorite";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }

        }else if(item.getItemId() == R.id.share_verse){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");

            // The language is re-read from preferences, defaulting to 1, so the shared text
            // follows the current setting; this also updates the field that later toasts use.
            language = preferences.getInt("SelectLanguage",1);

            // Language 1 and 2 share one heading, and every other value gets the English heading.
            audioText = (language == 1 || language == 2) ? "\u0905\u0927\u094d\u092f\u093e\u092f \u096b \u0915\u0930\u094d\u092e\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917 " : "Chapter 5 Karm Sany\u0101s Yog";

            if(language==1 || language==2) {
                // StringBuilder appends a null verseText or shareSubject as the text "null".
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(audioText).append("\n\n").append(verseText).append("\n\n\n").append(shareSubject).toString());
            }else{
                // Other languages share only the heading and shareSubject, with the verse left out
                // but the blank-line spacing kept.
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(audioText).append("\n\n").append("\n\n\n").append(shareSubject).toString());
            }

            // createChooser always shows the picker, even when the user has set a default app for
            // text/plain.
            startActivity(Intent.createChooser(intent,"Share via"));

        }
        // Returning false lets the framework keep passing the click on, including for items not
        // handled here.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle forwarding to the IronSource SDK; it is paired with the onResume call below.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Runs before super.onStop, so the audio is paused while the activity is still in its
        // stopping state.
        pauseSectionAudio(verseNumber);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // The Home button triggers this before onStop, so audio pauses at the earliest point;
        // pausing again in onStop covers exits that skip this hint.
        pauseSectionAudio(verseNumber);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back here. The superclass result is still returned after the
        // back navigation has started.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    //Set Favorite Verse Method
    public final void setFavoriteVerse(String key, boolean val){
        // Each verse key has its own preference slot. Keys are compared with equals, so "51" and
        // "510" never match each other. Any key outside "51" to "529" writes nothing.
        if(key.equals("51")) {
            if(val) {
                // Favoriting stores the key itself in the slot, and clearing stores "701"; every
                // slot uses that same cleared value.
                editor.putString("favoriteVerseTwoHundredFive", "51");
            }else {
                editor.putString("favoriteVerseTwoHundredFive", "701");
            }
            // The apply in the caller has already queued the state flag, and this apply queues the
            // slot as a separate asynchronous write.
            editor.apply();
        }

        if(key.equals("52")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSix", "52");
            }else {
                editor.putString("favoriteVerseTwoHundredSix", "701");
            }
            editor.apply();
        }

        if(key.equals("53")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSeven", "53");
            }else {
                editor.putString("favoriteVerseTwoHundredSeven", "701");
            }
            editor.apply();
        }

        if(key.equals("54")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEight", "54");
            }else {
                editor.putString("favoriteVerseTwoHundredEight", "701");
            }
            editor.apply();
        }

        if(key.equals("55")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredNine", "55");
            }else {
                editor.putString("favoriteVerseTwoHundredNine", "701");
            }
            editor.apply();
        }

        if(key.equals("56")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTen", "56");
            }else {
                editor.putString("favoriteVerseTwoHundredTen", "701");
            }
            editor.apply();
        }

        if(key.equals("57")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEleven", "57");
            }else {
                editor.putString("favoriteVerseTwoHundredEleven", "701");
            }
            editor.apply();
        }

        if(key.equals("58")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwelve", "58");
            }else {
                editor.putString("favoriteVerseTwoHundredTwelve", "701");
            }
            editor.apply();
        }

        if(key.equals("59")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirteen", "59");
            }else {
                editor.putString("favoriteVerseTwoHundredThirteen", "701");
            }
            editor.apply();
        }

        if(key.equals("510")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredFourteen", "510");
            }else {
                editor.putString("favoriteVerseTwoHundredFourteen", "701");
            }
            editor.apply();
        }

        if(key.equals("511")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredFifteen", "511");
            }else {
                editor.putString("favoriteVerseTwoHundredFifteen", "701");
            }
            editor.apply();
        }

        if(key.equals("512")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSixteen", "512");
            }else {
                editor.putString("favoriteVerseTwoHundredSixteen", "701");
            }
            editor.apply();
        }

        if(key.equals("513")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSeventeen", "513");
            }else {
                editor.putString("favoriteVerseTwoHundredSeventeen", "701");
            }
            editor.apply();
        }

        if(key.equals("514")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEighteen", "514");
            }else {
                editor.putString("favoriteVerseTwoHundredEighteen", "701");
            }
            editor.apply();
        }

        if(key.equals("515")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredNineteen", "515");
            }else {
                editor.putString("favoriteVerseTwoHundredNineteen", "701");
            }
            editor.apply();
        }

        if(key.equals("516")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwenty", "516");
            }else {
                editor.putString("favoriteVerseTwoHundredTwenty", "701");
            }
            editor.apply();
        }

        if(key.equals("517")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyOne", "517");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyOne", "701");
            }
            editor.apply();
        }

        if(key.equals("518")) {
            if(val)  {
                editor.putString("favoriteVerseTwoHundredTwentyTwo", "518");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyTwo", "701");
            }
            editor.apply();
        }

        if(key.equals("519")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyThree", "519");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyThree", "701");
            }
            editor.apply();
        }

        if(key.equals("520")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyFour", "520");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyFour", "701");
            }
            editor.apply();
        }

        if(key.equals("521")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyFive", "521");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyFive", "701");
            }
            editor.apply();
        }

        if(key.equals("522")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentySix", "522");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentySix", "701");
            }
            editor.apply();
        }

        if(key.equals("523")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentySeven", "523");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentySeven", "701");
            }
            editor.apply();
        }

        if(key.equals("524")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyEight", "524");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyEight", "701");
            }
            editor.apply();
        }

        if(key.equals("525")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyNine", "525");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyNine", "701");
            }
            editor.apply();
        }

        if(key.equals("526")) {
            if(val) {
               editor.putString("favoriteVerseTwoHundredThirty", "526");
            }else {
                editor.putString("favoriteVerseTwoHundredThirty", "701");
            }
            editor.apply();
        }

        if(key.equals("527")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyOne", "527");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyOne", "701");
            }
            editor.apply();
        }

        if(key.equals("528")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyTwo", "528");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyTwo", "701");
            }
            editor.apply();
        }

        if(key.equals("529")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyThree", "529");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyThree", "701");
            }
            editor.apply();
        }

    }

    //Cancel the timers of the fragments around the current page
    public final void preloadChapterSets(){
        // For index i, this cancels the timers of the fragments at positions i-2, i-1 and i in the
        // fixed order VerseFragment5, VersePlayerFragment91, VerseFragment51,
        // ChapterVersesFragment224 and so on, up to ChapterVersesFragment18 at position 28. For
        // example, index 5 cancels positions 3, 4 and 5: ChapterVersesFragment224,
        // ChapterVersesFragment200 and ChapterVersesFragment84. Near the ends, positions that do
        // not exist are skipped, so index 0 cancels one timer and index 1 cancels two.
        if(currentLoadIndex==0){
            VerseFragment5.cancelPreparationTimer();
        }else if(currentLoadIndex==1){
            VerseFragment5.cancelPreparationTimer();
            // The cancel method differs per class: cancelPreparationTimer, cancelCountDown or
            // cancelTimer. Reordering pages means updating all three branches that name a
            // fragment.
            VersePlayerFragment91.cancelCountDown();
        }else if(currentLoadIndex==2){
            VerseFragment5.cancelPreparationTimer();
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
        } else if(currentLoadIndex==3){
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
            ChapterVersesFragment224.cancelTimer();
        }else if(currentLoadIndex==4){
            VerseFragment51.cancelTimer();
            ChapterVersesFragment224.cancelTimer();
            ChapterVersesFragment200.cancelTimer();
        }else if(currentLoadIndex==5){
            ChapterVersesFragment224.cancelTimer();
            ChapterVersesFragment200.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
        }else if(currentLoadIndex == 6){
            ChapterVersesFragment200.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        }else if(currentLoadIndex == 7){
            ChapterVersesFragment84.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            VerseFragment33.cancelTimer();
        }else if(currentLoadIndex == 8){
            VersePlayerFragment22.cancelTimer();
            VerseFragment33.cancelTimer();
            ChapterVersesFragment284.cancelTimer();
        }else if(currentLoadIndex==9){
            VerseFragment33.cancelTimer();
            ChapterVersesFragment284.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
        }else if(currentLoadIndex==10){
            ChapterVersesFragment284.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
            VersePlayerFragment88.cancelTimer();
        }else if(currentLoadIndex==11){
            ChapterVersesFragment136.cancelTimer();
            VersePlayerFragment88.cancelTimer();
            VersePlayerFragment122.cancelCountDown();
        }else if(currentLoadIndex==12){
            VersePlayerFragment88.cancelTimer();
            VersePlayerFragment122.cancelCountDown();
            ChapterVersesFragment157.cancelTimer();
        }else if(currentLoadIndex==13){
            VersePlayerFragment122.cancelCountDown();
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelTimer();
        }else if(currentLoadIndex==14){
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelTimer();
            VerseFragment50.cancelTimer();
        }else if(currentLoadIndex==15){
            ChapterVersesFragment252.cancelTimer();
            VerseFragment50.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
        }else if(currentLoadIndex==16){
            VerseFragment50.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment57.cancelCountDown();
        }else if(currentLoadIndex==17){
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment57.cancelCountDown();
            ChapterVersesFragment135.cancelTimer();
        }else if(currentLoadIndex==18){
            ChapterVersesFragment57.cancelCountDown();
            ChapterVersesFragment135.cancelTimer();
            TodayVerseFragment5.cancelTimer();
        }else if(currentLoadIndex==19){
            ChapterVersesFragment135.cancelTimer();
            TodayVerseFragment5.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
        }else if(currentLoadIndex==20){
            TodayVerseFragment5.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
        }else if(currentLoadIndex==21){
            ChapterVersesFragment225.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        } else if(currentLoadIndex==22){
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
        }else if(currentLoadIndex==23){
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
        }else if(currentLoadIndex==24){
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
            ChapterVersesFragment286.cancelTimer();
        }else if(currentLoadIndex==25){
            ChapterVersesFragment309.cancelTimer();
            ChapterVersesFragment286.cancelTimer();
            VerseFragment28.cancelTimer();
        }else if(currentLoadIndex == 26){
            ChapterVersesFragment286.cancelTimer();
            VerseFragment28.cancelTimer();
            VerseFragment24.cancelTimer();
        }else if(currentLoadIndex == 27){
            VerseFragment28.cancelTimer();
            VerseFragment24.cancelTimer();
            VerseFragment63.cancelTimer();
        }else if(currentLoadIndex == 28){
            VerseFragment24.cancelTimer();
            VerseFragment63.cancelTimer();
            ChapterVersesFragment18.cancelCountDown();
        }else if(currentLoadIndex == 29){
            VerseFragment63.cancelTimer();
            ChapterVersesFragment18.cancelCountDown();
        }
    }
}
