/*
 * Builds the favorites list screen. onCreateView applies the stored background, records 20 under
 * LastActivity, then empties two static lists, refills them from SharedPreferences and binds them
 * to a ListView. loadFavorites reads every slot key, then passes each value other than "701" to
 * addFavoriteVerse in key order. addFavoriteVerse appends the parsed id and a chapter-and-verse
 * label at the same index of the two lists. chapterAndVerse splits an id by trying chapters 1 to
 * 18 against VERSE_COUNTS. FavoriteVerseAdapter shows the labels back to front, and a tap opens
 * ShowFavoriteVersesActivity with the tapped row's position.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.zalrovik.bhagavadgita.ShowFavoriteVersesActivity;

import java.util.ArrayList;

/**
 * Favorite slots are held as separate string entries in prefs, one key per slot. On screen they
 * are shown through FavoriteVerseAdapter, newest first.
 */
public class FavoriteVerseFragment extends Fragment {

    /**
     * Static, so every instance shares one reference; onCreateView points it at the newly inflated
     * view each time. In this class it is made visible only when loadFavorites finds no slot
     * holding anything other than "701".
     */
    public static TextView noFavoriteTextView;
    /**
     * Instance field, looked up in the fresh layout on each onCreateView. It gets the adapter only
     * when favoriteVerses is non-empty, but the click listener is attached in both cases.
     */
    public ListView listView;

    /**
     * Parsed ids, in slot-key order rather than display order. Index i here and index i in
     * favoriteVerses always describe the same slot, because addFavoriteVerse adds to both in one
     * call and onCreateView clears both together. Being static, the contents outlive the view
     * between refills.
     */
    public static ArrayList<Integer> favoriteVerseIds = new ArrayList<>();
    /**
     * Display labels, kept parallel to favoriteVerseIds. FavoriteVerseAdapter reads this list from
     * the end, so the entry loadFavorites appends last appears on the first row.
     */
    public static ArrayList<String> favoriteVerses = new ArrayList<>();

    /**
     * Root of the fragment layout; its background is chosen from the stored settings on each
     * onCreateView.
     */
    public ConstraintLayout layout;

    /**
     * Static handle to the "com.example.bhagavadgita" preferences file. loadFavorites reads it
     * through the class name, so it must be assigned before that method runs, or the first
     * getString call meets a null reference.
     */
    public static SharedPreferences prefs;
    /**
     * Display language from "SelectLanguage". The values 1 and 2 select the Devanagari text and
     * labels, and any other value selects English. addFavoriteVerse reads it while building each
     * label, so it has to be set before loadFavorites.
     */
    public static int language;

    /**
     * Static, so the latest adapter stays reachable from outside the instance. A new one is
     * created on every onCreateView, even when it is never attached to the list.
     */
    public static FavoriteVerseAdapter favoriteAdapter;
    /**
     * Copy of "IsNightMode". When true it overrides whichever background number is stored.
     */
    public boolean nightMode;
    /**
     * Kept as a field as well as returned, so the inflated tree stays reachable after onCreateView
     * ends.
     */
    public View rootView;

    /**
     * Runs each time the fragment's view is created, and its order matters. prefs and language are
     * set before loadFavorites, the two static lists are cleared before that method refills them,
     * and the choice between the adapter and the empty-state text is made only after the lists are
     * full.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_favorite_verse, container, false);

        // Reaches into static state of MainActivity, so chaptersList must already be set there or
        // this line throws NullPointerException. INVISIBLE hides that list but keeps its space in
        // the layout.
        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        // Records in a static field of MainActivity which fragment is on screen, where other code
        // can read it back.
        MainActivity.currentFragmentName = "FavoriteVerseFragment";

        // Looked up in the fragment's own layout; a null here would make every
        // setBackgroundResource call below throw.
        layout = rootView.findViewById(R.id.favVerseLayout);

        // Also from fragment_favorite_verse. This one view receives both the adapter and the click
        // listener.
        listView = rootView.findViewById(R.id.favVersesListView);

        // Assigned to the static field, so the shared reference always points at the view of the
        // most recently created instance.
        noFavoriteTextView = rootView.findViewById(R.id.noFavVerseTextView);

        // requireContext throws IllegalStateException if the fragment is not attached, and
        // MODE_PRIVATE keeps the file to this app. Every favorite slot, the language and the theme
        // settings come from this one file.
        prefs = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The default of 1 means a user who never chose a language sees the Devanagari labels and
        // message.
        language = prefs.getInt("SelectLanguage", 1);

        // Background number; the default of 1 selects back_1 when nothing is stored.
        int bkg = prefs.getInt("Background", 1);
        // Read before the branch below because it takes priority over bkg.
        nightMode = prefs.getBoolean("IsNightMode", false);

        // First match wins. A true nightMode gives back_5 whatever bkg holds. Otherwise 1, 2 and 3
        // map to back_1 to back_3, and any other value, such as 0 or 7, falls through to back_4.
        if (nightMode)
            layout.setBackgroundResource(R.drawable.back_5);
        else if (bkg == 1)
            layout.setBackgroundResource(R.drawable.back_1);
        else if (bkg == 2)
            layout.setBackgroundResource(R.drawable.back_2);
        else if (bkg == 3)
            layout.setBackgroundResource(R.drawable.back_3);
        else
            layout.setBackgroundResource(R.drawable.back_4);

        // One editor for a single write; nothing else is changed through it.
        SharedPreferences.Editor editor = prefs.edit();
        // Stores 20 under "LastActivity" each time this view is built, replacing whatever value
        // was there.
        editor.putInt("LastActivity", 20);
        // apply updates the in-memory values at once and writes the file in the background, so it
        // does not block the UI thread the way commit would; a failed write is not reported back
        // here.
        editor.apply();


        // Required because both lists are static and survive view recreation. Without clearing,
        // each return to this screen would append every favorite again and double the rows.
        favoriteVerses.clear();
        // Cleared together with favoriteVerses. Clearing only one would leave the same index
        // pointing at different slots in the two lists.
        favoriteVerseIds.clear();

        // Fills both lists from prefs. It depends on prefs and language having been assigned
        // above.
        loadFavorites();

        // The adapter keeps no copy of the data; it reads the static favoriteVerses on every
        // getCount and getView call.
        favoriteAdapter = new FavoriteVerseAdapter();

        // With zero favorites no adapter is set, so the list stays empty and the text view below
        // takes its place.
        if (favoriteVerses.size() != 0)
            listView.setAdapter(favoriteAdapter);
        else {
            // Shown only on the empty path. A non-empty load never changes this view's visibility
            // here, so the layout's own setting applies in that case.
            noFavoriteTextView.setVisibility(View.VISIBLE);
            // Same language rule as the labels: 1 and 2 give the two Devanagari messages, and any
            // other value gives the English one.
            if (language == 1)
                noFavoriteTextView.setText("\u0915\u094b\u0908 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0936\u094d\u0932\u094b\u0915 \u0928\u0939\u0940\u0902");
            else if (language == 2)
                noFavoriteTextView.setText("\u0915\u094b\u0923\u0924\u0947\u0939\u0940 \u0906\u0935\u0921\u0924\u0947 \u0936\u094d\u0932\u094b\u0915 \u0928\u093e\u0939\u0940\u0924");
            else
                noFavoriteTextView.setText("No favorite Verses");
        }

        // Attached on the empty path too, where no adapter means there are no rows to tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getContext returns the fragment's host context at the moment of the tap; the
                // intent names ShowFavoriteVersesActivity directly.
                Intent versesIntent = new Intent(getContext(), ShowFavoriteVersesActivity.class);
                // position is the on-screen row, which the adapter reverses. With 3 favorites,
                // tapping row 0 sends 0, although that row shows favoriteVerses.get(2), the entry
                // from the highest-numbered filled slot.
                versesIntent.putExtra("selectedFavoriteVerse", position);
                // Started through the fragment's own startActivity rather than through the
                // activity.
                FavoriteVerseFragment.this.startActivity(versesIntent);
            }
        });

        // Returned to the framework, which attaches it to container.
        return rootView;
    }


    // Reads every favorite slot; "701" marks a slot that holds no verse.
    public final void loadFavorites() {
        // Every key is read into a local first and only checked afterwards, so all the
        // addFavoriteVerse calls below work on values from this one pass. getString returns the
        // "701" default for a key that was never written, so an untouched slot and a slot set to
        // "701" look the same from here on.
        String favoriteVerseOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOne", "701");
        // getString waits until the preferences file has finished its first load and then answers
        // from the in-memory copy, so these reads do not each go to disk.
        String favoriteVerseTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwo", "701");
        // If a key holds an int, boolean or other non-String value, getString throws
        // ClassCastException. That ends loadFavorites before any favorite is added.
        String favoriteVerseThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThree", "701");
        // Values stay Strings at this point. The only numeric conversion happens later in
        // addFavoriteVerse, so a stored "036" passes through this step unchanged.
        String favoriteVerseFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFour", "701");
        String favoriteVerseFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFive", "701");
        String favoriteVerseSix = FavoriteVerseFragment.prefs.getString("favoriteVerseSix", "701");
        // Keys spell the slot number in words. Whatever writes the slot must use exactly
        // "favoriteVerseSeven", same case included, because getString matches keys character for
        // character.
        String favoriteVerseSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSeven", "701");
        String favoriteVerseEight = FavoriteVerseFragment.prefs.getString("favoriteVerseEight", "701");
        String favoriteVerseNine = FavoriteVerseFragment.prefs.getString("favoriteVerseNine", "701");
        // A slot holding "1033" later becomes chapter 10, verse 33. Chapter 1 is tried first, but
        // its remainder "033" starts with 0 and fails the pattern; prefix "10" then leaves 33,
        // which is within 42.
        String favoriteVerseTen = FavoriteVerseFragment.prefs.getString("favoriteVerseTen", "701");
        String favoriteVerseEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseEleven", "701");
        String favoriteVerseTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseTwelve", "701");
        // A slot holding "110" resolves to chapter 1, verse 10, not to anything in chapter 11.
        // Chapter 1 is tried first and 10 is within its 47, while chapter 11 ids carry the extra
        // "0", as in "1101".
        String favoriteVerseThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThirteen", "701");
        String favoriteVerseFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourteen", "701");
        String favoriteVerseFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFifteen", "701");
        // Reading a key leaves prefs unchanged, and loadFavorites never writes back. An entry that
        // later fails to parse therefore stays stored and is read again on every visit.
        String favoriteVerseSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixteen", "701");
        String favoriteVerseSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventeen", "701");
        // A slot holding "18078" reaches chapter 18, verse 78. Chapter 1 leaves 8078, far above
        // 47, chapters 10 to 17 do not prefix it, and "180" leaves 78, the largest count in
        // VERSE_COUNTS.
        String favoriteVerseEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseEighteen", "701");
        String favoriteVerseNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseNineteen", "701");
        // The number in a local's name says nothing about the chapter or verse inside its value;
        // chapterAndVerse decodes the value on its own.
        String favoriteVerseTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwenty", "701");
        String favoriteVerseTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyOne", "701");
        // A slot holding "25" becomes chapter 2, verse 5. Chapter 1's prefix "1" does not start
        // "25", and chapter 2's prefix leaves "5", which matches the pattern and is within 72.
        String favoriteVerseTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyThree", "701");
        String favoriteVerseTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyFour", "701");
        // A slot holding "273" gives {0, 0}. Chapter 2 leaves 73, one above its 72, and no later
        // prefix matches, so the row reads chapter 0, verse 0 while favoriteVerseIds still
        // receives 273.
        String favoriteVerseTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyFive", "701");
        String favoriteVerseTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentySix", "701");
        // Long digit strings can throw on this path. A stored "99999999999" makes chapterAndVerse
        // call Integer.parseInt on "9999999999" under chapter 9, which exceeds int range and
        // throws NumberFormatException.
        String favoriteVerseTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentySeven", "701");
        String favoriteVerseTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyEight", "701");
        String favoriteVerseTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwentyNine", "701");
        // This local is named favoriteVerseTwentyThirtyOne but reads key "favoriteVerseThirtyOne".
        // Only the key string decides which stored value it holds, and its check below uses this
        // same local.
        String favoriteVerseTwentyThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyOne", "701");
        // Likewise favoriteVerseTwentyThirtyTwo holds the value of key "favoriteVerseThirtyTwo".
        // Renaming the local changes nothing in storage, but changing the key string reads a
        // different entry.
        String favoriteVerseTwentyThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyTwo", "701");
        // From this read on, each local's name and its key match exactly. A slot holding "343"
        // gives chapter 3, verse 43, the last verse VERSE_COUNTS allows for chapter 3.
        String favoriteVerseThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyThree", "701");
        String favoriteVerseThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyFour", "701");
        String favoriteVerseThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyFive", "701");
        // A slot holding "344" gives {0, 0}, because 44 is over chapter 3's 43 and no chapter from
        // 4 on has a prefix starting with 3.
        String favoriteVerseThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtySix", "701");
        String favoriteVerseThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtySeven", "701");
        String favoriteVerseThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyEight", "701");
        String favoriteVerseThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThirtyNine", "701");
        // A slot holding "442" gives chapter 4, verse 42. In a Devanagari label the digits 4 and 2
        // become U+096A and U+0968, through the offset from U+0966 that addFavoriteVerse applies.
        String favoriteVerseForty = FavoriteVerseFragment.prefs.getString("favoriteVerseForty", "701");
        String favoriteVerseFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyOne", "701");
        String favoriteVerseFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyTwo", "701");
        String favoriteVerseFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyThree", "701");
        String favoriteVerseFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyFour", "701");
        String favoriteVerseFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyFive", "701");
        String favoriteVerseFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFortySix", "701");
        String favoriteVerseFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFortySeven", "701");
        String favoriteVerseFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyEight", "701");
        String favoriteVerseFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFortyNine", "701");
        // A slot holding "529" gives chapter 5, verse 29. "530" fails, because chapter 5 allows 29
        // and its prefix is the only one starting with 5, so that slot shows chapter 0, verse 0.
        String favoriteVerseFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseFifty", "701");
        String favoriteVerseFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyOne", "701");
        String favoriteVerseFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyTwo", "701");
        String favoriteVerseFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyThree", "701");
        String favoriteVerseFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyFour", "701");
        String favoriteVerseFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyFive", "701");
        String favoriteVerseFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftySix", "701");
        String favoriteVerseFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftySeven", "701");
        String favoriteVerseFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyEight", "701");
        String favoriteVerseFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiftyNine", "701");
        // A slot holding "647" gives chapter 6, verse 47. Chapter 6 has the only prefix starting
        // with 6, so any verse above 47 there ends as {0, 0}.
        String favoriteVerseSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixty", "701");
        String favoriteVerseSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyOne", "701");
        String favoriteVerseSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyTwo", "701");
        String favoriteVerseSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyThree", "701");
        String favoriteVerseSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyFour", "701");
        String favoriteVerseSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyFive", "701");
        String favoriteVerseSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtySix", "701");
        String favoriteVerseSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtySeven", "701");
        String favoriteVerseSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyEight", "701");
        String favoriteVerseSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixtyNine", "701");
        // A slot holding "70" yields {0, 0}. Chapter 7's prefix leaves "0", and the pattern
        // requires a first digit from 1 to 9, so verse 0 is never accepted for any chapter.
        String favoriteVerseSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventy", "701");
        String favoriteVerseSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyOne", "701");
        String favoriteVerseSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyTwo", "701");
        String favoriteVerseSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyThree", "701");
        String favoriteVerseSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyFour", "701");
        String favoriteVerseSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyFive", "701");
        String favoriteVerseSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventySix", "701");
        String favoriteVerseSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventySeven", "701");
        String favoriteVerseSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyEight", "701");
        String favoriteVerseSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSeventyNine", "701");
        // A slot holding "730" gives chapter 7, verse 30, the last verse chapter 7's count allows.
        // Even if "701" reached chapterAndVerse it would give {0, 0}, because its remainder "01"
        // starts with 0.
        String favoriteVerseEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseEighty", "701");
        String favoriteVerseEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyOne", "701");
        String favoriteVerseEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyTwo", "701");
        String favoriteVerseEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyThree", "701");
        String favoriteVerseEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyFour", "701");
        String favoriteVerseEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyFive", "701");
        String favoriteVerseEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseEightySix", "701");
        String favoriteVerseEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseEightySeven", "701");
        String favoriteVerseEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyEight", "701");
        String favoriteVerseEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseEightyNine", "701");
        // A slot holding "828" gives chapter 8, verse 28. In a Devanagari label each digit is
        // shifted by U+0966 - '0', so 8 becomes U+096E and 2 becomes U+0968.
        String favoriteVerseNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseNinety", "701");
        String favoriteVerseNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyOne", "701");
        String favoriteVerseNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyTwo", "701");
        String favoriteVerseNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyThree", "701");
        String favoriteVerseNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyFour", "701");
        String favoriteVerseNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyFive", "701");
        String favoriteVerseNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetySix", "701");
        String favoriteVerseNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetySeven", "701");
        String favoriteVerseNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyEight", "701");
        String favoriteVerseNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseNinetyNine", "701");
        // A slot holding "934" gives chapter 9, verse 34. VERSE_COUNTS is indexed as chapter - 1,
        // so chapter 9 reads index 8, whose value is 34.
        String favoriteVerseOneHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundred", "701");
        String favoriteVerseOneHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredOne", "701");
        String favoriteVerseOneHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwo", "701");
        String favoriteVerseOneHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThree", "701");
        String favoriteVerseOneHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFour", "701");
        String favoriteVerseOneHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFive", "701");
        String favoriteVerseOneHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSix", "701");
        String favoriteVerseOneHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeven", "701");
        String favoriteVerseOneHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEight", "701");
        String favoriteVerseOneHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNine", "701");
        // A slot holding "10" yields {0, 0}. Chapter 1 leaves "0", which fails the pattern, and
        // chapter 10's prefix takes the whole id, leaving an empty remainder that also fails.
        String favoriteVerseOneHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTen", "701");
        String favoriteVerseOneHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEleven", "701");
        String favoriteVerseOneHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwelve", "701");
        String favoriteVerseOneHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirteen", "701");
        String favoriteVerseOneHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFourteen", "701");
        String favoriteVerseOneHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFifteen", "701");
        String favoriteVerseOneHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixteen", "701");
        String favoriteVerseOneHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventeen", "701");
        String favoriteVerseOneHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEighteen", "701");
        String favoriteVerseOneHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNineteen", "701");
        // A slot holding "1" also yields {0, 0}. From chapter 10 on the prefix is longer than the
        // id, and Math.min caps the substring start at the id's length, so the remainder is ""
        // rather than an exception.
        String favoriteVerseOneHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwenty", "701");
        String favoriteVerseOneHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyOne", "701");
        String favoriteVerseOneHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyTwo", "701");
        String favoriteVerseOneHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyThree", "701");
        String favoriteVerseOneHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyFour", "701");
        String favoriteVerseOneHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyFive", "701");
        String favoriteVerseOneHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentySix", "701");
        String favoriteVerseOneHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentySeven", "701");
        String favoriteVerseOneHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyEight", "701");
        String favoriteVerseOneHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredTwentyNine", "701");
        // A slot holding "11055" gives chapter 11, verse 55. Chapter 1 leaves 1055, above 47,
        // chapter 10's "10" is not a prefix, and "110" leaves 55, exactly chapter 11's count.
        String favoriteVerseOneHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirty", "701");
        String favoriteVerseOneHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyOne", "701");
        String favoriteVerseOneHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyTwo", "701");
        String favoriteVerseOneHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyThree", "701");
        String favoriteVerseOneHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyFour", "701");
        String favoriteVerseOneHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyFive", "701");
        String favoriteVerseOneHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtySix", "701");
        String favoriteVerseOneHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtySeven", "701");
        String favoriteVerseOneHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyEight", "701");
        String favoriteVerseOneHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredThirtyNine", "701");
        // A slot holding "11056" gives {0, 0}. 56 exceeds chapter 11's 55, and the prefixes "120"
        // to "180" of chapters 12 to 18 do not start "11056".
        String favoriteVerseOneHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredForty", "701");
        String favoriteVerseOneHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyOne", "701");
        String favoriteVerseOneHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyTwo", "701");
        String favoriteVerseOneHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyThree", "701");
        String favoriteVerseOneHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyFour", "701");
        String favoriteVerseOneHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyFive", "701");
        String favoriteVerseOneHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortySix", "701");
        String favoriteVerseOneHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortySeven", "701");
        String favoriteVerseOneHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyEight", "701");
        String favoriteVerseOneHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFortyNine", "701");
        // A slot holding "1101" gives chapter 11, verse 1. Without the extra "0" the id would be
        // "111", which chapter 1 claims first as verse 11.
        String favoriteVerseOneHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFifty", "701");
        String favoriteVerseOneHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyOne", "701");
        String favoriteVerseOneHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyTwo", "701");
        String favoriteVerseOneHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyThree", "701");
        String favoriteVerseOneHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyFour", "701");
        String favoriteVerseOneHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyFive", "701");
        String favoriteVerseOneHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftySix", "701");
        String favoriteVerseOneHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftySeven", "701");
        String favoriteVerseOneHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyEight", "701");
        String favoriteVerseOneHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredFiftyNine", "701");
        // A slot holding "1100" gives {0, 0}. Chapter 1 leaves 100, over 47, and chapter 11 leaves
        // "0", but a verse remainder may not start with 0.
        String favoriteVerseOneHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixty", "701");
        String favoriteVerseOneHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyOne", "701");
        String favoriteVerseOneHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyTwo", "701");
        String favoriteVerseOneHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyThree", "701");
        String favoriteVerseOneHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyFour", "701");
        String favoriteVerseOneHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyFive", "701");
        String favoriteVerseOneHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtySix", "701");
        String favoriteVerseOneHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtySeven", "701");
        String favoriteVerseOneHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyEight", "701");
        String favoriteVerseOneHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSixtyNine", "701");
        // A slot holding "12020" gives chapter 12, verse 20, the whole of chapter 12's count.
        // "12021" passes the prefix test but fails the count and ends as {0, 0}.
        String favoriteVerseOneHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventy", "701");
        String favoriteVerseOneHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyOne", "701");
        String favoriteVerseOneHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyTwo", "701");
        String favoriteVerseOneHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyThree", "701");
        String favoriteVerseOneHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyFour", "701");
        String favoriteVerseOneHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyFive", "701");
        String favoriteVerseOneHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventySix", "701");
        String favoriteVerseOneHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventySeven", "701");
        String favoriteVerseOneHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyEight", "701");
        String favoriteVerseOneHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredSeventyNine", "701");
        // A slot holding "120" is chapter 1, verse 20, not part of chapter 12, because chapter 1's
        // prefix leaves 20, within 47, and the loop returns on the first chapter that fits.
        String favoriteVerseOneHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEighty", "701");
        String favoriteVerseOneHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyOne", "701");
        String favoriteVerseOneHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyTwo", "701");
        String favoriteVerseOneHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyThree", "701");
        String favoriteVerseOneHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyFour", "701");
        String favoriteVerseOneHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyFive", "701");
        String favoriteVerseOneHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightySix", "701");
        String favoriteVerseOneHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightySeven", "701");
        String favoriteVerseOneHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyEight", "701");
        String favoriteVerseOneHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredEightyNine", "701");
        // A slot holding "1201" gives chapter 12, verse 1. Chapter 1 leaves 201, over 47, and
        // "120" then leaves 1.
        String favoriteVerseOneHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinety", "701");
        String favoriteVerseOneHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyOne", "701");
        String favoriteVerseOneHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyTwo", "701");
        String favoriteVerseOneHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyThree", "701");
        String favoriteVerseOneHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyFour", "701");
        String favoriteVerseOneHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyFive", "701");
        String favoriteVerseOneHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetySix", "701");
        String favoriteVerseOneHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetySeven", "701");
        String favoriteVerseOneHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyEight", "701");
        String favoriteVerseOneHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseOneHundredNinetyNine", "701");
        // A slot holding "13034" gives chapter 13, verse 34. In English its row reads "Chapter 13,
        // Verse 34".
        String favoriteVerseTwoHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundred", "701");
        String favoriteVerseTwoHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredOne", "701");
        String favoriteVerseTwoHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwo", "701");
        String favoriteVerseTwoHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThree", "701");
        String favoriteVerseTwoHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFour", "701");
        String favoriteVerseTwoHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFive", "701");
        String favoriteVerseTwoHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSix", "701");
        String favoriteVerseTwoHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeven", "701");
        String favoriteVerseTwoHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEight", "701");
        String favoriteVerseTwoHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNine", "701");
        // A slot holding "14027" gives chapter 14, verse 27, the last verse its count of 27
        // allows.
        String favoriteVerseTwoHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTen", "701");
        String favoriteVerseTwoHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEleven", "701");
        String favoriteVerseTwoHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwelve", "701");
        String favoriteVerseTwoHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirteen", "701");
        String favoriteVerseTwoHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFourteen", "701");
        String favoriteVerseTwoHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFifteen", "701");
        String favoriteVerseTwoHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixteen", "701");
        String favoriteVerseTwoHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventeen", "701");
        String favoriteVerseTwoHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEighteen", "701");
        String favoriteVerseTwoHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNineteen", "701");
        // A slot holding "1401" gives chapter 14, verse 1, while "141" is taken by chapter 1 as
        // verse 41, since 41 is within 47.
        String favoriteVerseTwoHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwenty", "701");
        String favoriteVerseTwoHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyOne", "701");
        String favoriteVerseTwoHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyTwo", "701");
        String favoriteVerseTwoHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyThree", "701");
        String favoriteVerseTwoHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyFour", "701");
        String favoriteVerseTwoHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyFive", "701");
        String favoriteVerseTwoHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentySix", "701");
        String favoriteVerseTwoHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentySeven", "701");
        String favoriteVerseTwoHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyEight", "701");
        String favoriteVerseTwoHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredTwentyNine", "701");
        // A slot holding "15020" gives chapter 15, verse 20. Chapter 1's remainder 5020 is far
        // over 47, so the loop moves on until prefix "150" fits.
        String favoriteVerseTwoHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirty", "701");
        String favoriteVerseTwoHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyOne", "701");
        String favoriteVerseTwoHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyTwo", "701");
        String favoriteVerseTwoHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyThree", "701");
        String favoriteVerseTwoHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyFour", "701");
        String favoriteVerseTwoHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyFive", "701");
        String favoriteVerseTwoHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtySix", "701");
        String favoriteVerseTwoHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtySeven", "701");
        String favoriteVerseTwoHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyEight", "701");
        String favoriteVerseTwoHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredThirtyNine", "701");
        // A slot holding "16024" gives chapter 16, verse 24. "16025" fails the count of 24, and
        // its row shows chapter 0, verse 0.
        String favoriteVerseTwoHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredForty", "701");
        String favoriteVerseTwoHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyOne", "701");
        String favoriteVerseTwoHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyTwo", "701");
        String favoriteVerseTwoHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyThree", "701");
        String favoriteVerseTwoHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyFour", "701");
        String favoriteVerseTwoHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyFive", "701");
        String favoriteVerseTwoHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortySix", "701");
        String favoriteVerseTwoHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortySeven", "701");
        String favoriteVerseTwoHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyEight", "701");
        String favoriteVerseTwoHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFortyNine", "701");
        // A slot holding "17028" gives chapter 17, verse 28. In a Devanagari label the chapter's
        // digits 1 and 7 become U+0967 and U+096D.
        String favoriteVerseTwoHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFifty", "701");
        String favoriteVerseTwoHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyOne", "701");
        String favoriteVerseTwoHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyTwo", "701");
        String favoriteVerseTwoHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyThree", "701");
        String favoriteVerseTwoHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyFour", "701");
        String favoriteVerseTwoHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyFive", "701");
        String favoriteVerseTwoHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftySix", "701");
        String favoriteVerseTwoHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftySeven", "701");
        String favoriteVerseTwoHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyEight", "701");
        String favoriteVerseTwoHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredFiftyNine", "701");
        // A slot holding "1801" gives chapter 18, verse 1. Chapter 1 leaves 801, over 47, and
        // prefix "180" leaves 1.
        String favoriteVerseTwoHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixty", "701");
        String favoriteVerseTwoHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyOne", "701");
        String favoriteVerseTwoHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyTwo", "701");
        String favoriteVerseTwoHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyThree", "701");
        String favoriteVerseTwoHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyFour", "701");
        String favoriteVerseTwoHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyFive", "701");
        String favoriteVerseTwoHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtySix", "701");
        String favoriteVerseTwoHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtySeven", "701");
        String favoriteVerseTwoHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyEight", "701");
        String favoriteVerseTwoHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSixtyNine", "701");
        // A slot holding "036" gets {0, 0} from chapterAndVerse, since no prefix starts with 0.
        // Integer.parseInt still stores 36, so the row shows chapter 0, verse 0 while
        // favoriteVerseIds holds 36.
        String favoriteVerseTwoHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventy", "701");
        String favoriteVerseTwoHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyOne", "701");
        String favoriteVerseTwoHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyTwo", "701");
        String favoriteVerseTwoHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyThree", "701");
        String favoriteVerseTwoHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyFour", "701");
        String favoriteVerseTwoHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyFive", "701");
        String favoriteVerseTwoHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventySix", "701");
        String favoriteVerseTwoHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventySeven", "701");
        String favoriteVerseTwoHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyEight", "701");
        String favoriteVerseTwoHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredSeventyNine", "701");
        // A slot holding "+36" takes the same path. The plus sign matches no prefix, so the label
        // shows zeros, while Integer.parseInt accepts a leading plus and records 36.
        String favoriteVerseTwoHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEighty", "701");
        String favoriteVerseTwoHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyOne", "701");
        String favoriteVerseTwoHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyTwo", "701");
        String favoriteVerseTwoHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyThree", "701");
        String favoriteVerseTwoHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyFour", "701");
        String favoriteVerseTwoHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyFive", "701");
        String favoriteVerseTwoHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightySix", "701");
        String favoriteVerseTwoHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightySeven", "701");
        String favoriteVerseTwoHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyEight", "701");
        String favoriteVerseTwoHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredEightyNine", "701");
        // A slot holding "-36" gives a zero label and the id -36, since Integer.parseInt accepts a
        // leading minus sign.
        String favoriteVerseTwoHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinety", "701");
        String favoriteVerseTwoHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyOne", "701");
        String favoriteVerseTwoHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyTwo", "701");
        String favoriteVerseTwoHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyThree", "701");
        String favoriteVerseTwoHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyFour", "701");
        String favoriteVerseTwoHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyFive", "701");
        String favoriteVerseTwoHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetySix", "701");
        String favoriteVerseTwoHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetySeven", "701");
        String favoriteVerseTwoHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyEight", "701");
        String favoriteVerseTwoHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseTwoHundredNinetyNine", "701");
        // A slot holding "" reaches addFavoriteVerse because it is not "701". chapterAndVerse
        // returns {0, 0}, and then Integer.parseInt("") throws NumberFormatException before either
        // list changes.
        String favoriteVerseThreeHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundred", "701");
        String favoriteVerseThreeHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredOne", "701");
        String favoriteVerseThreeHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwo", "701");
        String favoriteVerseThreeHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThree", "701");
        String favoriteVerseThreeHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFour", "701");
        String favoriteVerseThreeHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFive", "701");
        String favoriteVerseThreeHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSix", "701");
        String favoriteVerseThreeHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeven", "701");
        String favoriteVerseThreeHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEight", "701");
        String favoriteVerseThreeHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNine", "701");
        // A slot holding "36 " with a trailing space fails the pattern under chapter 3 and gives
        // {0, 0}. Integer.parseInt then rejects the space and throws, and the exception leaves
        // loadFavorites, so no later slot is added.
        String favoriteVerseThreeHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTen", "701");
        String favoriteVerseThreeHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEleven", "701");
        String favoriteVerseThreeHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwelve", "701");
        String favoriteVerseThreeHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirteen", "701");
        String favoriteVerseThreeHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFourteen", "701");
        String favoriteVerseThreeHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFifteen", "701");
        String favoriteVerseThreeHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixteen", "701");
        String favoriteVerseThreeHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventeen", "701");
        String favoriteVerseThreeHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEighteen", "701");
        String favoriteVerseThreeHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNineteen", "701");
        // getString hands back the stored text as it is. Nothing here trims or validates it, so
        // every odd shape arrives at its check below exactly as written.
        String favoriteVerseThreeHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwenty", "701");
        String favoriteVerseThreeHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyOne", "701");
        String favoriteVerseThreeHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyTwo", "701");
        String favoriteVerseThreeHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyThree", "701");
        String favoriteVerseThreeHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyFour", "701");
        String favoriteVerseThreeHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyFive", "701");
        String favoriteVerseThreeHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentySix", "701");
        String favoriteVerseThreeHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentySeven", "701");
        String favoriteVerseThreeHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyEight", "701");
        String favoriteVerseThreeHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredTwentyNine", "701");
        // Because every read comes before the first check, a ClassCastException from any key here,
        // even the last, stops the method before a single entry is appended. Both lists are then
        // left empty from the clear in onCreateView.
        String favoriteVerseThreeHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirty", "701");
        String favoriteVerseThreeHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyOne", "701");
        String favoriteVerseThreeHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyTwo", "701");
        String favoriteVerseThreeHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyThree", "701");
        String favoriteVerseThreeHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyFour", "701");
        String favoriteVerseThreeHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyFive", "701");
        String favoriteVerseThreeHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtySix", "701");
        String favoriteVerseThreeHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtySeven", "701");
        String favoriteVerseThreeHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyEight", "701");
        String favoriteVerseThreeHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredThirtyNine", "701");
        // These reads run on the thread that calls onCreateView, the main thread, so the time they
        // take delays this screen's first display.
        String favoriteVerseThreeHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredForty", "701");
        String favoriteVerseThreeHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyOne", "701");
        String favoriteVerseThreeHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyTwo", "701");
        String favoriteVerseThreeHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyThree", "701");
        String favoriteVerseThreeHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyFour", "701");
        String favoriteVerseThreeHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyFive", "701");
        String favoriteVerseThreeHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortySix", "701");
        String favoriteVerseThreeHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortySeven", "701");
        String favoriteVerseThreeHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyEight", "701");
        String favoriteVerseThreeHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFortyNine", "701");
        // The "701" default in every read and the "701" in every check below must stay identical.
        // If only the defaults changed, every never-written slot would pass its check and reach
        // addFavoriteVerse.
        String favoriteVerseThreeHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFifty", "701");
        String favoriteVerseThreeHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyOne", "701");
        String favoriteVerseThreeHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyTwo", "701");
        String favoriteVerseThreeHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyThree", "701");
        String favoriteVerseThreeHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyFour", "701");
        String favoriteVerseThreeHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyFive", "701");
        String favoriteVerseThreeHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftySix", "701");
        String favoriteVerseThreeHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftySeven", "701");
        String favoriteVerseThreeHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyEight", "701");
        String favoriteVerseThreeHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredFiftyNine", "701");
        // A new slot needs both a read here and a check below. The position of the check, not of
        // the read, decides where its entry sits in the lists.
        String favoriteVerseThreeHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixty", "701");
        String favoriteVerseThreeHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyOne", "701");
        String favoriteVerseThreeHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyTwo", "701");
        String favoriteVerseThreeHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyThree", "701");
        String favoriteVerseThreeHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyFour", "701");
        String favoriteVerseThreeHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyFive", "701");
        String favoriteVerseThreeHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtySix", "701");
        String favoriteVerseThreeHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtySeven", "701");
        String favoriteVerseThreeHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyEight", "701");
        String favoriteVerseThreeHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSixtyNine", "701");
        // Each local is assigned once and used once, in its matching check below; none of them
        // outlives this call.
        String favoriteVerseThreeHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventy", "701");
        String favoriteVerseThreeHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyOne", "701");
        String favoriteVerseThreeHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyTwo", "701");
        String favoriteVerseThreeHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyThree", "701");
        String favoriteVerseThreeHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyFour", "701");
        String favoriteVerseThreeHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyFive", "701");
        String favoriteVerseThreeHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventySix", "701");
        String favoriteVerseThreeHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventySeven", "701");
        String favoriteVerseThreeHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyEight", "701");
        String favoriteVerseThreeHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredSeventyNine", "701");
        // Every visit repeats all these reads. Nothing read here is kept on the fragment except
        // what addFavoriteVerse appends to the two static lists.
        String favoriteVerseThreeHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEighty", "701");
        String favoriteVerseThreeHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyOne", "701");
        String favoriteVerseThreeHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyTwo", "701");
        String favoriteVerseThreeHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyThree", "701");
        String favoriteVerseThreeHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyFour", "701");
        String favoriteVerseThreeHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyFive", "701");
        String favoriteVerseThreeHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightySix", "701");
        String favoriteVerseThreeHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightySeven", "701");
        String favoriteVerseThreeHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyEight", "701");
        String favoriteVerseThreeHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredEightyNine", "701");
        // A slot holding "1001" yields {0, 0}. Chapter 1 leaves "001" and chapter 10 leaves "01",
        // and both remainders start with 0.
        String favoriteVerseThreeHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinety", "701");
        String favoriteVerseThreeHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyOne", "701");
        String favoriteVerseThreeHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyTwo", "701");
        String favoriteVerseThreeHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyThree", "701");
        String favoriteVerseThreeHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyFour", "701");
        String favoriteVerseThreeHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyFive", "701");
        String favoriteVerseThreeHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetySix", "701");
        String favoriteVerseThreeHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetySeven", "701");
        String favoriteVerseThreeHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyEight", "701");
        String favoriteVerseThreeHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseThreeHundredNinetyNine", "701");
        // A slot holding "33" gives chapter 3, verse 3. For chapters 2 to 9 a two-digit id is the
        // chapter digit followed by a one-digit verse.
        String favoriteVerseFourHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundred", "701");
        String favoriteVerseFourHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredOne", "701");
        String favoriteVerseFourHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwo", "701");
        String favoriteVerseFourHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThree", "701");
        String favoriteVerseFourHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFour", "701");
        String favoriteVerseFourHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFive", "701");
        String favoriteVerseFourHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSix", "701");
        String favoriteVerseFourHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeven", "701");
        String favoriteVerseFourHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEight", "701");
        String favoriteVerseFourHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNine", "701");
        // A slot holding "1099" yields {0, 0}. Chapter 1's remainder "099" fails the pattern, and
        // under chapter 10 the 99 is over 42.
        String favoriteVerseFourHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTen", "701");
        String favoriteVerseFourHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEleven", "701");
        String favoriteVerseFourHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwelve", "701");
        String favoriteVerseFourHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirteen", "701");
        String favoriteVerseFourHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFourteen", "701");
        String favoriteVerseFourHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFifteen", "701");
        String favoriteVerseFourHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixteen", "701");
        String favoriteVerseFourHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventeen", "701");
        String favoriteVerseFourHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEighteen", "701");
        String favoriteVerseFourHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNineteen", "701");
        // A slot holding "411" gives chapter 4, verse 11, because only chapter 4's prefix starts
        // with 4.
        String favoriteVerseFourHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwenty", "701");
        String favoriteVerseFourHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyOne", "701");
        String favoriteVerseFourHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyTwo", "701");
        String favoriteVerseFourHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyThree", "701");
        String favoriteVerseFourHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyFour", "701");
        String favoriteVerseFourHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyFive", "701");
        String favoriteVerseFourHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentySix", "701");
        String favoriteVerseFourHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentySeven", "701");
        String favoriteVerseFourHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyEight", "701");
        String favoriteVerseFourHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredTwentyNine", "701");
        // A slot holding "18000" yields {0, 0}. Chapter 1 leaves 8000, over 47, and chapter 18
        // leaves "00", which starts with 0.
        String favoriteVerseFourHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirty", "701");
        String favoriteVerseFourHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyOne", "701");
        String favoriteVerseFourHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyTwo", "701");
        String favoriteVerseFourHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyThree", "701");
        String favoriteVerseFourHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyFour", "701");
        String favoriteVerseFourHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyFive", "701");
        String favoriteVerseFourHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtySix", "701");
        String favoriteVerseFourHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtySeven", "701");
        String favoriteVerseFourHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyEight", "701");
        String favoriteVerseFourHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredThirtyNine", "701");
        // A slot holding "1800" yields {0, 0}. Chapter 1 leaves 800, and chapter 18's prefix "180"
        // leaves "0", which the pattern rejects.
        String favoriteVerseFourHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredForty", "701");
        String favoriteVerseFourHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyOne", "701");
        String favoriteVerseFourHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyTwo", "701");
        String favoriteVerseFourHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyThree", "701");
        String favoriteVerseFourHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyFour", "701");
        String favoriteVerseFourHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyFive", "701");
        String favoriteVerseFourHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortySix", "701");
        String favoriteVerseFourHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortySeven", "701");
        String favoriteVerseFourHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyEight", "701");
        String favoriteVerseFourHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFortyNine", "701");
        // A slot holding "11" gives chapter 1, verse 1, the smallest id any chapter accepts.
        String favoriteVerseFourHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFifty", "701");
        String favoriteVerseFourHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyOne", "701");
        String favoriteVerseFourHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyTwo", "701");
        String favoriteVerseFourHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyThree", "701");
        String favoriteVerseFourHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyFour", "701");
        String favoriteVerseFourHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyFive", "701");
        String favoriteVerseFourHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftySix", "701");
        String favoriteVerseFourHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftySeven", "701");
        String favoriteVerseFourHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyEight", "701");
        String favoriteVerseFourHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredFiftyNine", "701");
        // A slot holding "1147" yields {0, 0}. Chapter 1 leaves 147, over 47, and no other prefix,
        // "110" included, starts "1147"; chapter 11, verse 47 is stored as "11047".
        String favoriteVerseFourHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixty", "701");
        String favoriteVerseFourHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyOne", "701");
        String favoriteVerseFourHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyTwo", "701");
        String favoriteVerseFourHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyThree", "701");
        String favoriteVerseFourHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyFour", "701");
        String favoriteVerseFourHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyFive", "701");
        String favoriteVerseFourHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtySix", "701");
        String favoriteVerseFourHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtySeven", "701");
        String favoriteVerseFourHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyEight", "701");
        String favoriteVerseFourHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSixtyNine", "701");
        // A slot holding "11047" gives chapter 11, verse 47. Chapter 1 leaves 1047, over 47, and
        // "110" leaves 47, within 55.
        String favoriteVerseFourHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventy", "701");
        String favoriteVerseFourHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyOne", "701");
        String favoriteVerseFourHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyTwo", "701");
        String favoriteVerseFourHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyThree", "701");
        String favoriteVerseFourHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyFour", "701");
        String favoriteVerseFourHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyFive", "701");
        String favoriteVerseFourHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventySix", "701");
        String favoriteVerseFourHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventySeven", "701");
        String favoriteVerseFourHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyEight", "701");
        String favoriteVerseFourHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredSeventyNine", "701");
        // A slot holding "2001" yields {0, 0}, because chapter 2's remainder "001" starts with 0.
        String favoriteVerseFourHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEighty", "701");
        String favoriteVerseFourHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyOne", "701");
        String favoriteVerseFourHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyTwo", "701");
        String favoriteVerseFourHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyThree", "701");
        String favoriteVerseFourHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyFour", "701");
        String favoriteVerseFourHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyFive", "701");
        String favoriteVerseFourHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightySix", "701");
        String favoriteVerseFourHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightySeven", "701");
        String favoriteVerseFourHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyEight", "701");
        String favoriteVerseFourHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredEightyNine", "701");
        // A slot holding "610" gives chapter 6, verse 10. The zero belongs to the verse, since
        // chapters 2 to 9 have one-digit prefixes.
        String favoriteVerseFourHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinety", "701");
        String favoriteVerseFourHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyOne", "701");
        String favoriteVerseFourHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyTwo", "701");
        String favoriteVerseFourHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyThree", "701");
        String favoriteVerseFourHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyFour", "701");
        String favoriteVerseFourHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyFive", "701");
        String favoriteVerseFourHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetySix", "701");
        String favoriteVerseFourHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetySeven", "701");
        String favoriteVerseFourHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyEight", "701");
        String favoriteVerseFourHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFourHundredNinetyNine", "701");
        // A slot holding "6100" yields {0, 0}, because chapter 6 leaves 100, over its 47.
        String favoriteVerseFiveHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundred", "701");
        String favoriteVerseFiveHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredOne", "701");
        String favoriteVerseFiveHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwo", "701");
        String favoriteVerseFiveHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThree", "701");
        String favoriteVerseFiveHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFour", "701");
        String favoriteVerseFiveHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFive", "701");
        String favoriteVerseFiveHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSix", "701");
        String favoriteVerseFiveHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeven", "701");
        String favoriteVerseFiveHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEight", "701");
        String favoriteVerseFiveHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNine", "701");
        // A slot holding "1550" yields {0, 0}. Chapter 1 leaves 550, over 47, and chapter 15's
        // prefix "150" does not start "1550".
        String favoriteVerseFiveHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTen", "701");
        String favoriteVerseFiveHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEleven", "701");
        String favoriteVerseFiveHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwelve", "701");
        String favoriteVerseFiveHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirteen", "701");
        String favoriteVerseFiveHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFourteen", "701");
        String favoriteVerseFiveHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFifteen", "701");
        String favoriteVerseFiveHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixteen", "701");
        String favoriteVerseFiveHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventeen", "701");
        String favoriteVerseFiveHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEighteen", "701");
        String favoriteVerseFiveHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNineteen", "701");
        // For language 1 or 2, "12020" gets the numbers U+0967 U+0968 for the chapter and U+0968
        // U+0966 for the verse, each digit moved up by U+0966 - '0'.
        String favoriteVerseFiveHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwenty", "701");
        String favoriteVerseFiveHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyOne", "701");
        String favoriteVerseFiveHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyTwo", "701");
        String favoriteVerseFiveHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyThree", "701");
        String favoriteVerseFiveHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyFour", "701");
        String favoriteVerseFiveHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyFive", "701");
        String favoriteVerseFiveHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentySix", "701");
        String favoriteVerseFiveHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentySeven", "701");
        String favoriteVerseFiveHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyEight", "701");
        String favoriteVerseFiveHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredTwentyNine", "701");
        // A {0, 0} result in a Devanagari label shows U+0966 for both the chapter and the verse.
        String favoriteVerseFiveHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirty", "701");
        String favoriteVerseFiveHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyOne", "701");
        String favoriteVerseFiveHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyTwo", "701");
        String favoriteVerseFiveHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyThree", "701");
        String favoriteVerseFiveHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyFour", "701");
        String favoriteVerseFiveHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyFive", "701");
        String favoriteVerseFiveHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtySix", "701");
        String favoriteVerseFiveHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtySeven", "701");
        String favoriteVerseFiveHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyEight", "701");
        String favoriteVerseFiveHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredThirtyNine", "701");
        // A slot holding "1030" gives chapter 10, verse 30. Chapter 1's remainder "030" fails the
        // pattern, and chapter 10 leaves 30.
        String favoriteVerseFiveHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredForty", "701");
        String favoriteVerseFiveHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyOne", "701");
        String favoriteVerseFiveHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyTwo", "701");
        String favoriteVerseFiveHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyThree", "701");
        String favoriteVerseFiveHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyFour", "701");
        String favoriteVerseFiveHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyFive", "701");
        String favoriteVerseFiveHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortySix", "701");
        String favoriteVerseFiveHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortySeven", "701");
        String favoriteVerseFiveHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyEight", "701");
        String favoriteVerseFiveHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFortyNine", "701");
        // A slot holding "10042" yields {0, 0}. Chapter 10 takes no extra "0", so its remainder
        // "042" fails, as does chapter 1's "0042".
        String favoriteVerseFiveHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFifty", "701");
        String favoriteVerseFiveHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyOne", "701");
        String favoriteVerseFiveHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyTwo", "701");
        String favoriteVerseFiveHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyThree", "701");
        String favoriteVerseFiveHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyFour", "701");
        String favoriteVerseFiveHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyFive", "701");
        String favoriteVerseFiveHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftySix", "701");
        String favoriteVerseFiveHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftySeven", "701");
        String favoriteVerseFiveHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyEight", "701");
        String favoriteVerseFiveHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredFiftyNine", "701");
        // A slot holding "1110" yields {0, 0}. Chapter 1 leaves 110, over 47, and chapter 11's
        // prefix "110" does not start "1110".
        String favoriteVerseFiveHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixty", "701");
        String favoriteVerseFiveHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyOne", "701");
        String favoriteVerseFiveHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyTwo", "701");
        String favoriteVerseFiveHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyThree", "701");
        String favoriteVerseFiveHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyFour", "701");
        String favoriteVerseFiveHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyFive", "701");
        String favoriteVerseFiveHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtySix", "701");
        String favoriteVerseFiveHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtySeven", "701");
        String favoriteVerseFiveHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyEight", "701");
        String favoriteVerseFiveHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSixtyNine", "701");
        // A slot holding "81" gives chapter 8, verse 1. Its English row reads "Chapter 8, Verse
        // 1".
        String favoriteVerseFiveHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventy", "701");
        String favoriteVerseFiveHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyOne", "701");
        String favoriteVerseFiveHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyTwo", "701");
        String favoriteVerseFiveHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyThree", "701");
        String favoriteVerseFiveHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyFour", "701");
        String favoriteVerseFiveHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyFive", "701");
        String favoriteVerseFiveHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventySix", "701");
        String favoriteVerseFiveHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventySeven", "701");
        String favoriteVerseFiveHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyEight", "701");
        String favoriteVerseFiveHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredSeventyNine", "701");
        // A slot holding "9340" yields {0, 0}, because chapter 9 leaves 340, over its 34.
        String favoriteVerseFiveHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEighty", "701");
        String favoriteVerseFiveHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyOne", "701");
        String favoriteVerseFiveHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyTwo", "701");
        String favoriteVerseFiveHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyThree", "701");
        String favoriteVerseFiveHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyFour", "701");
        String favoriteVerseFiveHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyFive", "701");
        String favoriteVerseFiveHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightySix", "701");
        String favoriteVerseFiveHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightySeven", "701");
        String favoriteVerseFiveHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyEight", "701");
        String favoriteVerseFiveHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredEightyNine", "701");
        // A slot holding "12000" yields {0, 0}. Chapter 1 leaves 2000, and chapter 12 leaves "00",
        // which starts with 0.
        String favoriteVerseFiveHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinety", "701");
        String favoriteVerseFiveHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyOne", "701");
        String favoriteVerseFiveHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyTwo", "701");
        String favoriteVerseFiveHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyThree", "701");
        String favoriteVerseFiveHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyFour", "701");
        String favoriteVerseFiveHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyFive", "701");
        String favoriteVerseFiveHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetySix", "701");
        String favoriteVerseFiveHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetySeven", "701");
        String favoriteVerseFiveHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyEight", "701");
        String favoriteVerseFiveHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseFiveHundredNinetyNine", "701");
        // A slot holding "1234" yields {0, 0}. Chapter 1 leaves 234, over 47, and chapter 12's
        // prefix is "120", not "12".
        String favoriteVerseSixHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundred", "701");
        String favoriteVerseSixHundredOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredOne", "701");
        String favoriteVerseSixHundredTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwo", "701");
        String favoriteVerseSixHundredThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThree", "701");
        String favoriteVerseSixHundredFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFour", "701");
        String favoriteVerseSixHundredFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFive", "701");
        String favoriteVerseSixHundredSix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSix", "701");
        String favoriteVerseSixHundredSeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeven", "701");
        String favoriteVerseSixHundredEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEight", "701");
        String favoriteVerseSixHundredNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNine", "701");
        // A slot holding "13020" gives chapter 13, verse 20, since 20 is within chapter 13's count
        // of 34.
        String favoriteVerseSixHundredTen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTen", "701");
        String favoriteVerseSixHundredEleven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEleven", "701");
        String favoriteVerseSixHundredTwelve = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwelve", "701");
        String favoriteVerseSixHundredThirteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirteen", "701");
        String favoriteVerseSixHundredFourteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFourteen", "701");
        String favoriteVerseSixHundredFifteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFifteen", "701");
        String favoriteVerseSixHundredSixteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixteen", "701");
        String favoriteVerseSixHundredSeventeen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventeen", "701");
        String favoriteVerseSixHundredEighteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEighteen", "701");
        String favoriteVerseSixHundredNineteen = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNineteen", "701");
        // A slot holding "14001" yields {0, 0}, because chapter 14 leaves "01".
        String favoriteVerseSixHundredTwenty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwenty", "701");
        String favoriteVerseSixHundredTwentyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyOne", "701");
        String favoriteVerseSixHundredTwentyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyTwo", "701");
        String favoriteVerseSixHundredTwentyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyThree", "701");
        String favoriteVerseSixHundredTwentyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyFour", "701");
        String favoriteVerseSixHundredTwentyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyFive", "701");
        String favoriteVerseSixHundredTwentySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentySix", "701");
        String favoriteVerseSixHundredTwentySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentySeven", "701");
        String favoriteVerseSixHundredTwentyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyEight", "701");
        String favoriteVerseSixHundredTwentyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredTwentyNine", "701");
        // A slot holding "16010" gives chapter 16, verse 10, within its count of 24.
        String favoriteVerseSixHundredThirty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirty", "701");
        String favoriteVerseSixHundredThirtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyOne", "701");
        String favoriteVerseSixHundredThirtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyTwo", "701");
        String favoriteVerseSixHundredThirtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyThree", "701");
        String favoriteVerseSixHundredThirtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyFour", "701");
        String favoriteVerseSixHundredThirtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyFive", "701");
        String favoriteVerseSixHundredThirtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtySix", "701");
        String favoriteVerseSixHundredThirtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtySeven", "701");
        String favoriteVerseSixHundredThirtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyEight", "701");
        String favoriteVerseSixHundredThirtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredThirtyNine", "701");
        // A slot holding "17010" gives chapter 17, verse 10, within its count of 28.
        String favoriteVerseSixHundredForty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredForty", "701");
        String favoriteVerseSixHundredFortyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyOne", "701");
        String favoriteVerseSixHundredFortyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyTwo", "701");
        String favoriteVerseSixHundredFortyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyThree", "701");
        String favoriteVerseSixHundredFortyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyFour", "701");
        String favoriteVerseSixHundredFortyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyFive", "701");
        String favoriteVerseSixHundredFortySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortySix", "701");
        String favoriteVerseSixHundredFortySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortySeven", "701");
        String favoriteVerseSixHundredFortyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyEight", "701");
        String favoriteVerseSixHundredFortyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFortyNine", "701");
        // A slot holding "18010" gives chapter 18, verse 10. Chapter 1's remainder 8010 is over
        // 47, so the loop reaches prefix "180".
        String favoriteVerseSixHundredFifty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFifty", "701");
        String favoriteVerseSixHundredFiftyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyOne", "701");
        String favoriteVerseSixHundredFiftyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyTwo", "701");
        String favoriteVerseSixHundredFiftyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyThree", "701");
        String favoriteVerseSixHundredFiftyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyFour", "701");
        String favoriteVerseSixHundredFiftyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyFive", "701");
        String favoriteVerseSixHundredFiftySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftySix", "701");
        String favoriteVerseSixHundredFiftySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftySeven", "701");
        String favoriteVerseSixHundredFiftyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyEight", "701");
        String favoriteVerseSixHundredFiftyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredFiftyNine", "701");
        // A slot holding "1810" yields {0, 0}. Chapter 1 leaves 810, over 47, and chapter 18's
        // prefix "180" does not start "1810".
        String favoriteVerseSixHundredSixty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixty", "701");
        String favoriteVerseSixHundredSixtyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyOne", "701");
        String favoriteVerseSixHundredSixtyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyTwo", "701");
        String favoriteVerseSixHundredSixtyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyThree", "701");
        String favoriteVerseSixHundredSixtyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyFour", "701");
        String favoriteVerseSixHundredSixtyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyFive", "701");
        String favoriteVerseSixHundredSixtySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtySix", "701");
        String favoriteVerseSixHundredSixtySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtySeven", "701");
        String favoriteVerseSixHundredSixtyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyEight", "701");
        String favoriteVerseSixHundredSixtyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSixtyNine", "701");
        // A slot holding "0" yields {0, 0}, because no prefix starts with 0. Integer.parseInt
        // records 0 as the id.
        String favoriteVerseSixHundredSeventy = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventy", "701");
        String favoriteVerseSixHundredSeventyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyOne", "701");
        String favoriteVerseSixHundredSeventyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyTwo", "701");
        String favoriteVerseSixHundredSeventyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyThree", "701");
        String favoriteVerseSixHundredSeventyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyFour", "701");
        String favoriteVerseSixHundredSeventyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyFive", "701");
        String favoriteVerseSixHundredSeventySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventySix", "701");
        String favoriteVerseSixHundredSeventySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventySeven", "701");
        String favoriteVerseSixHundredSeventyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyEight", "701");
        String favoriteVerseSixHundredSeventyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredSeventyNine", "701");
        // A slot holding "00" behaves the same way: the label is zero, and Integer.parseInt gives
        // 0.
        String favoriteVerseSixHundredEighty = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEighty", "701");
        String favoriteVerseSixHundredEightyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyOne", "701");
        String favoriteVerseSixHundredEightyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyTwo", "701");
        String favoriteVerseSixHundredEightyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyThree", "701");
        String favoriteVerseSixHundredEightyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyFour", "701");
        String favoriteVerseSixHundredEightyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyFive", "701");
        String favoriteVerseSixHundredEightySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightySix", "701");
        String favoriteVerseSixHundredEightySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightySeven", "701");
        String favoriteVerseSixHundredEightyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyEight", "701");
        String favoriteVerseSixHundredEightyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredEightyNine", "701");
        // A slot holding "2147483648" gets {0, 0}, because chapter 2's remainder 147483648 is over
        // 72. Integer.parseInt on the whole id then exceeds int range and throws
        // NumberFormatException.
        String favoriteVerseSixHundredNinety = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinety", "701");
        String favoriteVerseSixHundredNinetyOne = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyOne", "701");
        String favoriteVerseSixHundredNinetyTwo = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyTwo", "701");
        String favoriteVerseSixHundredNinetyThree = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyThree", "701");
        String favoriteVerseSixHundredNinetyFour = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyFour", "701");
        String favoriteVerseSixHundredNinetyFive = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyFive", "701");
        String favoriteVerseSixHundredNinetySix = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetySix", "701");
        String favoriteVerseSixHundredNinetySeven = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetySeven", "701");
        String favoriteVerseSixHundredNinetyEight = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyEight", "701");
        String favoriteVerseSixHundredNinetyNine = FavoriteVerseFragment.prefs.getString("favoriteVerseSixHundredNinetyNine", "701");
        // The last read. Its check is also the last one below, so a value here becomes the final
        // entry and shows on row 0.
        String favoriteVerseSevenHundred = FavoriteVerseFragment.prefs.getString("favoriteVerseSevenHundred", "701");

        // The checks run in ascending slot order with no early exit, so every filled slot is
        // visited even after empty ones. Each value other than "701" is appended, so
        // favoriteVerses holds labels in slot order and the adapter shows them in reverse.
        if (!favoriteVerseOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOne);
        }
        // The test is String.equals, so only the exact text "701" is skipped. "0701", " 701" or
        // "701 " all go on to addFavoriteVerse and become rows.
        if (!favoriteVerseTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwo);
        }
        if (!favoriteVerseThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThree);
        }
        if (!favoriteVerseFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFour);
        }
        if (!favoriteVerseFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFive);
        }
        if (!favoriteVerseSix.equals("701")) {
            addFavoriteVerse(favoriteVerseSix);
        }
        if (!favoriteVerseSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSeven);
        }
        if (!favoriteVerseEight.equals("701")) {
            addFavoriteVerse(favoriteVerseEight);
        }
        if (!favoriteVerseNine.equals("701")) {
            addFavoriteVerse(favoriteVerseNine);
        }
        // With only slots One and Ten filled, Ten's label is appended second and, because the
        // adapter reads from the end, appears on row 0 above One's.
        if (!favoriteVerseTen.equals("701")) {
            addFavoriteVerse(favoriteVerseTen);
        }
        if (!favoriteVerseEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseEleven);
        }
        if (!favoriteVerseTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseTwelve);
        }
        if (!favoriteVerseThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThirteen);
        }
        if (!favoriteVerseFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourteen);
        }
        if (!favoriteVerseFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFifteen);
        }
        if (!favoriteVerseSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixteen);
        }
        if (!favoriteVerseSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventeen);
        }
        if (!favoriteVerseEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseEighteen);
        }
        if (!favoriteVerseNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseNineteen);
        }
        // No duplicate check is made. If slots Two and Twenty both hold "36", two rows read
        // chapter 3, verse 6, and favoriteVerseIds holds 36 twice.
        if (!favoriteVerseTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwenty);
        }
        if (!favoriteVerseTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyOne);
        }
        if (!favoriteVerseTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyThree);
        }
        if (!favoriteVerseTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyFour);
        }
        if (!favoriteVerseTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyFive);
        }
        if (!favoriteVerseTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentySix);
        }
        if (!favoriteVerseTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentySeven);
        }
        if (!favoriteVerseTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyEight);
        }
        if (!favoriteVerseTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyNine);
        }
        // The local checked here came from key "favoriteVerseThirtyOne", so this slot's entry is
        // appended just after TwentyNine's, in the same place the reads put it.
        if (!favoriteVerseTwentyThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyThirtyOne);
        }
        if (!favoriteVerseTwentyThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwentyThirtyTwo);
        }
        // If addFavoriteVerse throws for a slot, the exception leaves loadFavorites at once.
        // Entries from earlier slots stay in both lists, no later slot is checked, and
        // onCreateView stops before setting an adapter.
        if (!favoriteVerseThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtyThree);
        }
        if (!favoriteVerseThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtyFour);
        }
        if (!favoriteVerseThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtyFive);
        }
        if (!favoriteVerseThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtySix);
        }
        if (!favoriteVerseThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtySeven);
        }
        if (!favoriteVerseThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtyEight);
        }
        if (!favoriteVerseThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThirtyNine);
        }
        // With k favorites, the entry appended i-th (counting from 0) shows on row k - 1 - i. For
        // k = 5 the entry from the lowest filled slot sits on row 4 and the one from the highest
        // on row 0.
        if (!favoriteVerseForty.equals("701")) {
            addFavoriteVerse(favoriteVerseForty);
        }
        if (!favoriteVerseFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyOne);
        }
        if (!favoriteVerseFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyTwo);
        }
        if (!favoriteVerseFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyThree);
        }
        if (!favoriteVerseFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyFour);
        }
        if (!favoriteVerseFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyFive);
        }
        if (!favoriteVerseFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFortySix);
        }
        if (!favoriteVerseFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFortySeven);
        }
        if (!favoriteVerseFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyEight);
        }
        if (!favoriteVerseFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFortyNine);
        }
        // With slots Ten, Fifty and Two Hundred filled, Fifty's label is favoriteVerses index 1
        // and shows on row 1 of 3. A tap there sends position 1, which here is also its index in
        // favoriteVerseIds.
        if (!favoriteVerseFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseFifty);
        }
        if (!favoriteVerseFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyOne);
        }
        if (!favoriteVerseFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyTwo);
        }
        if (!favoriteVerseFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyThree);
        }
        if (!favoriteVerseFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyFour);
        }
        if (!favoriteVerseFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyFive);
        }
        if (!favoriteVerseFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftySix);
        }
        if (!favoriteVerseFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftySeven);
        }
        if (!favoriteVerseFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyEight);
        }
        if (!favoriteVerseFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiftyNine);
        }
        // With slots Sixty and Seventy filled, Sixty's entry is index 0 but shows on row 1.
        // Tapping it sends position 1, although its data sits at index 0 of both lists.
        if (!favoriteVerseSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixty);
        }
        if (!favoriteVerseSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyOne);
        }
        if (!favoriteVerseSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyTwo);
        }
        if (!favoriteVerseSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyThree);
        }
        if (!favoriteVerseSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyFour);
        }
        if (!favoriteVerseSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyFive);
        }
        if (!favoriteVerseSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtySix);
        }
        if (!favoriteVerseSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtySeven);
        }
        if (!favoriteVerseSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyEight);
        }
        if (!favoriteVerseSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixtyNine);
        }
        // An empty slot costs only one String.equals against "701" here. addFavoriteVerse, with
        // its loop over up to 18 chapters and its pattern test, runs only for filled slots.
        if (!favoriteVerseSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventy);
        }
        if (!favoriteVerseSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyOne);
        }
        if (!favoriteVerseSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyTwo);
        }
        if (!favoriteVerseSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyThree);
        }
        if (!favoriteVerseSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyFour);
        }
        if (!favoriteVerseSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyFive);
        }
        if (!favoriteVerseSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventySix);
        }
        if (!favoriteVerseSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventySeven);
        }
        if (!favoriteVerseSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyEight);
        }
        if (!favoriteVerseSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSeventyNine);
        }
        // getCount sees every entry appended here, with no cap, so the row count equals the number
        // of slots whose value differs from "701".
        if (!favoriteVerseEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseEighty);
        }
        if (!favoriteVerseEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyOne);
        }
        if (!favoriteVerseEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyTwo);
        }
        if (!favoriteVerseEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyThree);
        }
        if (!favoriteVerseEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyFour);
        }
        if (!favoriteVerseEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyFive);
        }
        if (!favoriteVerseEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseEightySix);
        }
        if (!favoriteVerseEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseEightySeven);
        }
        if (!favoriteVerseEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyEight);
        }
        if (!favoriteVerseEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseEightyNine);
        }
        // Each label is built when its entry is appended, so a change of language only shows in
        // rows built on the next onCreateView, which clears the lists and refills them.
        if (!favoriteVerseNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseNinety);
        }
        if (!favoriteVerseNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyOne);
        }
        if (!favoriteVerseNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyTwo);
        }
        if (!favoriteVerseNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyThree);
        }
        if (!favoriteVerseNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyFour);
        }
        if (!favoriteVerseNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyFive);
        }
        if (!favoriteVerseNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetySix);
        }
        if (!favoriteVerseNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetySeven);
        }
        if (!favoriteVerseNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyEight);
        }
        if (!favoriteVerseNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseNinetyNine);
        }
        // With slots One Hundred and One Hundred One holding "25" and "1033", the rows read, top
        // to bottom, chapter 10, verse 33 and then chapter 2, verse 5.
        if (!favoriteVerseOneHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundred);
        }
        if (!favoriteVerseOneHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredOne);
        }
        if (!favoriteVerseOneHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwo);
        }
        if (!favoriteVerseOneHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThree);
        }
        if (!favoriteVerseOneHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFour);
        }
        if (!favoriteVerseOneHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFive);
        }
        if (!favoriteVerseOneHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSix);
        }
        if (!favoriteVerseOneHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeven);
        }
        if (!favoriteVerseOneHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEight);
        }
        if (!favoriteVerseOneHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNine);
        }
        // Every check goes through addFavoriteVerse, which reads language on each call. language
        // is assigned in onCreateView just before this method runs, so all labels from one load
        // use the same language.
        if (!favoriteVerseOneHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTen);
        }
        if (!favoriteVerseOneHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEleven);
        }
        if (!favoriteVerseOneHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwelve);
        }
        if (!favoriteVerseOneHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirteen);
        }
        if (!favoriteVerseOneHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFourteen);
        }
        if (!favoriteVerseOneHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFifteen);
        }
        if (!favoriteVerseOneHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixteen);
        }
        if (!favoriteVerseOneHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventeen);
        }
        if (!favoriteVerseOneHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEighteen);
        }
        if (!favoriteVerseOneHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNineteen);
        }
        // A stored id is never rewritten here. A slot that yields chapter 0, verse 0 keeps
        // producing that row on every visit.
        if (!favoriteVerseOneHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwenty);
        }
        if (!favoriteVerseOneHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyOne);
        }
        if (!favoriteVerseOneHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyTwo);
        }
        if (!favoriteVerseOneHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyThree);
        }
        if (!favoriteVerseOneHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyFour);
        }
        if (!favoriteVerseOneHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyFive);
        }
        if (!favoriteVerseOneHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentySix);
        }
        if (!favoriteVerseOneHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentySeven);
        }
        if (!favoriteVerseOneHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyEight);
        }
        if (!favoriteVerseOneHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredTwentyNine);
        }
        // Entries are appended, never inserted, so favoriteVerses.size() grows by one per filled
        // slot and the last filled slot always ends at index size() - 1.
        if (!favoriteVerseOneHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirty);
        }
        if (!favoriteVerseOneHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyOne);
        }
        if (!favoriteVerseOneHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyTwo);
        }
        if (!favoriteVerseOneHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyThree);
        }
        if (!favoriteVerseOneHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyFour);
        }
        if (!favoriteVerseOneHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyFive);
        }
        if (!favoriteVerseOneHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtySix);
        }
        if (!favoriteVerseOneHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtySeven);
        }
        if (!favoriteVerseOneHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyEight);
        }
        if (!favoriteVerseOneHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredThirtyNine);
        }
        // Slot order, not the ids, sets the list order. Slot One Hundred Forty holding "25"
        // appears above slot Ten holding "18078", because its check runs later.
        if (!favoriteVerseOneHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredForty);
        }
        if (!favoriteVerseOneHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyOne);
        }
        if (!favoriteVerseOneHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyTwo);
        }
        if (!favoriteVerseOneHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyThree);
        }
        if (!favoriteVerseOneHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyFour);
        }
        if (!favoriteVerseOneHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyFive);
        }
        if (!favoriteVerseOneHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortySix);
        }
        if (!favoriteVerseOneHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortySeven);
        }
        if (!favoriteVerseOneHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyEight);
        }
        if (!favoriteVerseOneHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFortyNine);
        }
        // With 150 filled slots, favoriteVerses.size() is 150, and getView reads index 149 for row
        // 0 and index 0 for row 149.
        if (!favoriteVerseOneHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFifty);
        }
        if (!favoriteVerseOneHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyOne);
        }
        if (!favoriteVerseOneHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyTwo);
        }
        if (!favoriteVerseOneHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyThree);
        }
        if (!favoriteVerseOneHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyFour);
        }
        if (!favoriteVerseOneHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyFive);
        }
        if (!favoriteVerseOneHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftySix);
        }
        if (!favoriteVerseOneHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftySeven);
        }
        if (!favoriteVerseOneHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyEight);
        }
        if (!favoriteVerseOneHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredFiftyNine);
        }
        // Skipped slots leave no gap. If slots 159 and 161 are empty and 160 holds an id, its
        // entry follows directly after the previous filled slot's entry.
        if (!favoriteVerseOneHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixty);
        }
        if (!favoriteVerseOneHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyOne);
        }
        if (!favoriteVerseOneHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyTwo);
        }
        if (!favoriteVerseOneHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyThree);
        }
        if (!favoriteVerseOneHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyFour);
        }
        if (!favoriteVerseOneHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyFive);
        }
        if (!favoriteVerseOneHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtySix);
        }
        if (!favoriteVerseOneHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtySeven);
        }
        if (!favoriteVerseOneHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyEight);
        }
        if (!favoriteVerseOneHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSixtyNine);
        }
        // Each check looks only at its own local; no slot's value affects whether another slot is
        // added.
        if (!favoriteVerseOneHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventy);
        }
        if (!favoriteVerseOneHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyOne);
        }
        if (!favoriteVerseOneHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyTwo);
        }
        if (!favoriteVerseOneHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyThree);
        }
        if (!favoriteVerseOneHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyFour);
        }
        if (!favoriteVerseOneHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyFive);
        }
        if (!favoriteVerseOneHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventySix);
        }
        if (!favoriteVerseOneHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventySeven);
        }
        if (!favoriteVerseOneHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyEight);
        }
        if (!favoriteVerseOneHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredSeventyNine);
        }
        // With only slot One Hundred Eighty filled, the list has one row, row 0. A tap sends
        // position 0, which is index 0 in favoriteVerseIds.
        if (!favoriteVerseOneHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEighty);
        }
        if (!favoriteVerseOneHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyOne);
        }
        if (!favoriteVerseOneHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyTwo);
        }
        if (!favoriteVerseOneHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyThree);
        }
        if (!favoriteVerseOneHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyFour);
        }
        if (!favoriteVerseOneHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyFive);
        }
        if (!favoriteVerseOneHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightySix);
        }
        if (!favoriteVerseOneHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightySeven);
        }
        if (!favoriteVerseOneHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyEight);
        }
        if (!favoriteVerseOneHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredEightyNine);
        }
        // A slot whose id decodes to {0, 0} still counts toward the list size, so the empty-state
        // text stays hidden even when no row names a real verse.
        if (!favoriteVerseOneHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinety);
        }
        if (!favoriteVerseOneHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyOne);
        }
        if (!favoriteVerseOneHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyTwo);
        }
        if (!favoriteVerseOneHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyThree);
        }
        if (!favoriteVerseOneHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyFour);
        }
        if (!favoriteVerseOneHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyFive);
        }
        if (!favoriteVerseOneHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetySix);
        }
        if (!favoriteVerseOneHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetySeven);
        }
        if (!favoriteVerseOneHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyEight);
        }
        if (!favoriteVerseOneHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseOneHundredNinetyNine);
        }
        // With slots Two Hundred and Two Hundred One holding "11" and "12", row 0 is chapter 1,
        // verse 2 and row 1 is chapter 1, verse 1, the reverse of slot order.
        if (!favoriteVerseTwoHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundred);
        }
        if (!favoriteVerseTwoHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredOne);
        }
        if (!favoriteVerseTwoHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwo);
        }
        if (!favoriteVerseTwoHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThree);
        }
        if (!favoriteVerseTwoHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFour);
        }
        if (!favoriteVerseTwoHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFive);
        }
        if (!favoriteVerseTwoHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSix);
        }
        if (!favoriteVerseTwoHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeven);
        }
        if (!favoriteVerseTwoHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEight);
        }
        if (!favoriteVerseTwoHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNine);
        }
        // Language 3, or any value other than 1 and 2, gives English labels such as "Chapter 1,
        // Verse 2". The Devanagari label is still built in that case and then discarded.
        if (!favoriteVerseTwoHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTen);
        }
        if (!favoriteVerseTwoHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEleven);
        }
        if (!favoriteVerseTwoHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwelve);
        }
        if (!favoriteVerseTwoHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirteen);
        }
        if (!favoriteVerseTwoHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFourteen);
        }
        if (!favoriteVerseTwoHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFifteen);
        }
        if (!favoriteVerseTwoHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixteen);
        }
        if (!favoriteVerseTwoHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventeen);
        }
        if (!favoriteVerseTwoHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEighteen);
        }
        if (!favoriteVerseTwoHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNineteen);
        }
        // For language 1 or 2, "1033" becomes a label whose numbers read U+0967 U+0966 and U+0969
        // U+0969: the digits 1, 0, 3 and 3, each moved up by U+0966 - '0'.
        if (!favoriteVerseTwoHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwenty);
        }
        if (!favoriteVerseTwoHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyOne);
        }
        if (!favoriteVerseTwoHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyTwo);
        }
        if (!favoriteVerseTwoHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyThree);
        }
        if (!favoriteVerseTwoHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyFour);
        }
        if (!favoriteVerseTwoHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyFive);
        }
        if (!favoriteVerseTwoHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentySix);
        }
        if (!favoriteVerseTwoHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentySeven);
        }
        if (!favoriteVerseTwoHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyEight);
        }
        if (!favoriteVerseTwoHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredTwentyNine);
        }
        // Filled slots in the two hundreds come after every filled slot numbered below two
        // hundred, because their checks run later in this method.
        if (!favoriteVerseTwoHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirty);
        }
        if (!favoriteVerseTwoHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyOne);
        }
        if (!favoriteVerseTwoHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyTwo);
        }
        if (!favoriteVerseTwoHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyThree);
        }
        if (!favoriteVerseTwoHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyFour);
        }
        if (!favoriteVerseTwoHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyFive);
        }
        if (!favoriteVerseTwoHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtySix);
        }
        if (!favoriteVerseTwoHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtySeven);
        }
        if (!favoriteVerseTwoHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyEight);
        }
        if (!favoriteVerseTwoHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredThirtyNine);
        }
        // A slot holding "1047" reaches addFavoriteVerse and yields chapter 0, verse 0. Chapter
        // 1's remainder "047" fails the pattern, and 47 is over chapter 10's 42.
        if (!favoriteVerseTwoHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredForty);
        }
        if (!favoriteVerseTwoHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyOne);
        }
        if (!favoriteVerseTwoHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyTwo);
        }
        if (!favoriteVerseTwoHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyThree);
        }
        if (!favoriteVerseTwoHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyFour);
        }
        if (!favoriteVerseTwoHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyFive);
        }
        if (!favoriteVerseTwoHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortySix);
        }
        if (!favoriteVerseTwoHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortySeven);
        }
        if (!favoriteVerseTwoHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyEight);
        }
        if (!favoriteVerseTwoHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFortyNine);
        }
        // A slot holding "150" yields {0, 0}. Chapter 1 leaves 50, over 47, and chapter 15's
        // prefix "150" leaves an empty remainder, which fails the pattern.
        if (!favoriteVerseTwoHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFifty);
        }
        if (!favoriteVerseTwoHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyOne);
        }
        if (!favoriteVerseTwoHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyTwo);
        }
        if (!favoriteVerseTwoHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyThree);
        }
        if (!favoriteVerseTwoHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyFour);
        }
        if (!favoriteVerseTwoHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyFive);
        }
        if (!favoriteVerseTwoHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftySix);
        }
        if (!favoriteVerseTwoHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftySeven);
        }
        if (!favoriteVerseTwoHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyEight);
        }
        if (!favoriteVerseTwoHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredFiftyNine);
        }
        // A slot holding "130" gives chapter 1, verse 30, because chapter 1 is tried before
        // chapter 13 and 30 is within 47.
        if (!favoriteVerseTwoHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixty);
        }
        if (!favoriteVerseTwoHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyOne);
        }
        if (!favoriteVerseTwoHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyTwo);
        }
        if (!favoriteVerseTwoHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyThree);
        }
        if (!favoriteVerseTwoHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyFour);
        }
        if (!favoriteVerseTwoHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyFive);
        }
        if (!favoriteVerseTwoHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtySix);
        }
        if (!favoriteVerseTwoHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtySeven);
        }
        if (!favoriteVerseTwoHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyEight);
        }
        if (!favoriteVerseTwoHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSixtyNine);
        }
        // A slot holding "1301" gives chapter 13, verse 1. Chapter 1 leaves 301, over 47, and
        // prefix "130" leaves 1.
        if (!favoriteVerseTwoHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventy);
        }
        if (!favoriteVerseTwoHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyOne);
        }
        if (!favoriteVerseTwoHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyTwo);
        }
        if (!favoriteVerseTwoHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyThree);
        }
        if (!favoriteVerseTwoHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyFour);
        }
        if (!favoriteVerseTwoHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyFive);
        }
        if (!favoriteVerseTwoHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventySix);
        }
        if (!favoriteVerseTwoHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventySeven);
        }
        if (!favoriteVerseTwoHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyEight);
        }
        if (!favoriteVerseTwoHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredSeventyNine);
        }
        // A slot holding "199" yields {0, 0}. Only chapter 1's prefix starts it, and 99 is over
        // 47.
        if (!favoriteVerseTwoHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEighty);
        }
        if (!favoriteVerseTwoHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyOne);
        }
        if (!favoriteVerseTwoHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyTwo);
        }
        if (!favoriteVerseTwoHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyThree);
        }
        if (!favoriteVerseTwoHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyFour);
        }
        if (!favoriteVerseTwoHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyFive);
        }
        if (!favoriteVerseTwoHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightySix);
        }
        if (!favoriteVerseTwoHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightySeven);
        }
        if (!favoriteVerseTwoHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyEight);
        }
        if (!favoriteVerseTwoHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredEightyNine);
        }
        // A slot holding "999" yields {0, 0}. Chapter 9 leaves 99, well over its 34, and no other
        // prefix starts with 9.
        if (!favoriteVerseTwoHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinety);
        }
        if (!favoriteVerseTwoHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyOne);
        }
        if (!favoriteVerseTwoHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyTwo);
        }
        if (!favoriteVerseTwoHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyThree);
        }
        if (!favoriteVerseTwoHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyFour);
        }
        if (!favoriteVerseTwoHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyFive);
        }
        if (!favoriteVerseTwoHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetySix);
        }
        if (!favoriteVerseTwoHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetySeven);
        }
        if (!favoriteVerseTwoHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyEight);
        }
        if (!favoriteVerseTwoHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseTwoHundredNinetyNine);
        }
        // A slot holding "91" gives chapter 9, verse 1, the first verse the pattern accepts.
        if (!favoriteVerseThreeHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundred);
        }
        if (!favoriteVerseThreeHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredOne);
        }
        if (!favoriteVerseThreeHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwo);
        }
        if (!favoriteVerseThreeHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThree);
        }
        if (!favoriteVerseThreeHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFour);
        }
        if (!favoriteVerseThreeHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFive);
        }
        if (!favoriteVerseThreeHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSix);
        }
        if (!favoriteVerseThreeHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeven);
        }
        if (!favoriteVerseThreeHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEight);
        }
        if (!favoriteVerseThreeHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNine);
        }
        // A slot holding "2" yields {0, 0}, because chapter 2's prefix uses the whole id and
        // leaves an empty remainder.
        if (!favoriteVerseThreeHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTen);
        }
        if (!favoriteVerseThreeHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEleven);
        }
        if (!favoriteVerseThreeHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwelve);
        }
        if (!favoriteVerseThreeHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirteen);
        }
        if (!favoriteVerseThreeHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFourteen);
        }
        if (!favoriteVerseThreeHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFifteen);
        }
        if (!favoriteVerseThreeHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixteen);
        }
        if (!favoriteVerseThreeHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventeen);
        }
        if (!favoriteVerseThreeHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEighteen);
        }
        if (!favoriteVerseThreeHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNineteen);
        }
        // A slot holding "1055" yields {0, 0}. Chapter 1's remainder "055" fails the pattern, and
        // under chapter 10 the 55 is over 42.
        if (!favoriteVerseThreeHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwenty);
        }
        if (!favoriteVerseThreeHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyOne);
        }
        if (!favoriteVerseThreeHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyTwo);
        }
        if (!favoriteVerseThreeHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyThree);
        }
        if (!favoriteVerseThreeHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyFour);
        }
        if (!favoriteVerseThreeHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyFive);
        }
        if (!favoriteVerseThreeHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentySix);
        }
        if (!favoriteVerseThreeHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentySeven);
        }
        if (!favoriteVerseThreeHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyEight);
        }
        if (!favoriteVerseThreeHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredTwentyNine);
        }
        // A slot holding "317" gives chapter 3, verse 17. Its Devanagari label shows U+0969 for
        // the chapter and U+0967 U+096D for the verse.
        if (!favoriteVerseThreeHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirty);
        }
        if (!favoriteVerseThreeHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyOne);
        }
        if (!favoriteVerseThreeHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyTwo);
        }
        if (!favoriteVerseThreeHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyThree);
        }
        if (!favoriteVerseThreeHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyFour);
        }
        if (!favoriteVerseThreeHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyFive);
        }
        if (!favoriteVerseThreeHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtySix);
        }
        if (!favoriteVerseThreeHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtySeven);
        }
        if (!favoriteVerseThreeHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyEight);
        }
        if (!favoriteVerseThreeHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredThirtyNine);
        }
        // A slot holding "57" gives chapter 5, verse 7. Ids for chapters 2 to 9 are always the
        // chapter digit followed directly by the verse.
        if (!favoriteVerseThreeHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredForty);
        }
        if (!favoriteVerseThreeHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyOne);
        }
        if (!favoriteVerseThreeHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyTwo);
        }
        if (!favoriteVerseThreeHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyThree);
        }
        if (!favoriteVerseThreeHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyFour);
        }
        if (!favoriteVerseThreeHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyFive);
        }
        if (!favoriteVerseThreeHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortySix);
        }
        if (!favoriteVerseThreeHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortySeven);
        }
        if (!favoriteVerseThreeHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyEight);
        }
        if (!favoriteVerseThreeHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFortyNine);
        }
        // A slot holding "1011" gives chapter 10, verse 11. Chapter 1 leaves "011", which fails
        // the pattern, and prefix "10" then leaves 11.
        if (!favoriteVerseThreeHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFifty);
        }
        if (!favoriteVerseThreeHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyOne);
        }
        if (!favoriteVerseThreeHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyTwo);
        }
        if (!favoriteVerseThreeHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyThree);
        }
        if (!favoriteVerseThreeHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyFour);
        }
        if (!favoriteVerseThreeHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyFive);
        }
        if (!favoriteVerseThreeHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftySix);
        }
        if (!favoriteVerseThreeHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftySeven);
        }
        if (!favoriteVerseThreeHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyEight);
        }
        if (!favoriteVerseThreeHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredFiftyNine);
        }
        // A slot holding "160" yields {0, 0}. Chapter 1 leaves 60, over 47, and chapter 16's
        // prefix "160" leaves nothing.
        if (!favoriteVerseThreeHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixty);
        }
        if (!favoriteVerseThreeHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyOne);
        }
        if (!favoriteVerseThreeHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyTwo);
        }
        if (!favoriteVerseThreeHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyThree);
        }
        if (!favoriteVerseThreeHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyFour);
        }
        if (!favoriteVerseThreeHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyFive);
        }
        if (!favoriteVerseThreeHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtySix);
        }
        if (!favoriteVerseThreeHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtySeven);
        }
        if (!favoriteVerseThreeHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyEight);
        }
        if (!favoriteVerseThreeHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSixtyNine);
        }
        // A slot holding "13" gives chapter 1, verse 3. Any id made of "1" followed by 1 to 47,
        // without a leading zero, goes to chapter 1.
        if (!favoriteVerseThreeHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventy);
        }
        if (!favoriteVerseThreeHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyOne);
        }
        if (!favoriteVerseThreeHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyTwo);
        }
        if (!favoriteVerseThreeHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyThree);
        }
        if (!favoriteVerseThreeHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyFour);
        }
        if (!favoriteVerseThreeHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyFive);
        }
        if (!favoriteVerseThreeHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventySix);
        }
        if (!favoriteVerseThreeHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventySeven);
        }
        if (!favoriteVerseThreeHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyEight);
        }
        if (!favoriteVerseThreeHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredSeventyNine);
        }
        // A slot holding "1024" gives chapter 10, verse 24. Its English row reads "Chapter 10,
        // Verse 24".
        if (!favoriteVerseThreeHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEighty);
        }
        if (!favoriteVerseThreeHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyOne);
        }
        if (!favoriteVerseThreeHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyTwo);
        }
        if (!favoriteVerseThreeHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyThree);
        }
        if (!favoriteVerseThreeHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyFour);
        }
        if (!favoriteVerseThreeHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyFive);
        }
        if (!favoriteVerseThreeHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightySix);
        }
        if (!favoriteVerseThreeHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightySeven);
        }
        if (!favoriteVerseThreeHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyEight);
        }
        if (!favoriteVerseThreeHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredEightyNine);
        }
        // A slot holding "180" yields {0, 0} for the same reason as "150": chapter 1 rejects 80,
        // and chapter 18's prefix "180" leaves no verse.
        if (!favoriteVerseThreeHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinety);
        }
        if (!favoriteVerseThreeHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyOne);
        }
        if (!favoriteVerseThreeHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyTwo);
        }
        if (!favoriteVerseThreeHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyThree);
        }
        if (!favoriteVerseThreeHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyFour);
        }
        if (!favoriteVerseThreeHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyFive);
        }
        if (!favoriteVerseThreeHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetySix);
        }
        if (!favoriteVerseThreeHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetySeven);
        }
        if (!favoriteVerseThreeHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyEight);
        }
        if (!favoriteVerseThreeHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseThreeHundredNinetyNine);
        }
        // A slot holding "140" gives chapter 1, verse 40, because chapter 1 takes it before
        // chapter 14 is tried.
        if (!favoriteVerseFourHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundred);
        }
        if (!favoriteVerseFourHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredOne);
        }
        if (!favoriteVerseFourHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwo);
        }
        if (!favoriteVerseFourHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThree);
        }
        if (!favoriteVerseFourHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFour);
        }
        if (!favoriteVerseFourHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFive);
        }
        if (!favoriteVerseFourHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSix);
        }
        if (!favoriteVerseFourHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeven);
        }
        if (!favoriteVerseFourHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEight);
        }
        if (!favoriteVerseFourHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNine);
        }
        // A slot holding "18079" yields {0, 0}. Chapter 18's count of 78 is the largest in
        // VERSE_COUNTS, and 79 still exceeds it.
        if (!favoriteVerseFourHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTen);
        }
        if (!favoriteVerseFourHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEleven);
        }
        if (!favoriteVerseFourHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwelve);
        }
        if (!favoriteVerseFourHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirteen);
        }
        if (!favoriteVerseFourHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFourteen);
        }
        if (!favoriteVerseFourHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFifteen);
        }
        if (!favoriteVerseFourHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixteen);
        }
        if (!favoriteVerseFourHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventeen);
        }
        if (!favoriteVerseFourHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEighteen);
        }
        if (!favoriteVerseFourHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNineteen);
        }
        // A slot holding "18" gives chapter 1, verse 8, not anything in chapter 18, whose ids need
        // the "180" prefix.
        if (!favoriteVerseFourHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwenty);
        }
        if (!favoriteVerseFourHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyOne);
        }
        if (!favoriteVerseFourHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyTwo);
        }
        if (!favoriteVerseFourHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyThree);
        }
        if (!favoriteVerseFourHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyFour);
        }
        if (!favoriteVerseFourHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyFive);
        }
        if (!favoriteVerseFourHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentySix);
        }
        if (!favoriteVerseFourHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentySeven);
        }
        if (!favoriteVerseFourHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyEight);
        }
        if (!favoriteVerseFourHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredTwentyNine);
        }
        // A slot holding "1606" gives chapter 16, verse 6, while "16" alone gives chapter 1, verse
        // 6.
        if (!favoriteVerseFourHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirty);
        }
        if (!favoriteVerseFourHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyOne);
        }
        if (!favoriteVerseFourHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyTwo);
        }
        if (!favoriteVerseFourHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyThree);
        }
        if (!favoriteVerseFourHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyFour);
        }
        if (!favoriteVerseFourHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyFive);
        }
        if (!favoriteVerseFourHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtySix);
        }
        if (!favoriteVerseFourHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtySeven);
        }
        if (!favoriteVerseFourHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyEight);
        }
        if (!favoriteVerseFourHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredThirtyNine);
        }
        // The label format never changes within one load. Every row uses "Chapter X, Verse Y" or
        // the Devanagari form, decided only by language.
        if (!favoriteVerseFourHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredForty);
        }
        if (!favoriteVerseFourHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyOne);
        }
        if (!favoriteVerseFourHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyTwo);
        }
        if (!favoriteVerseFourHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyThree);
        }
        if (!favoriteVerseFourHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyFour);
        }
        if (!favoriteVerseFourHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyFive);
        }
        if (!favoriteVerseFourHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortySix);
        }
        if (!favoriteVerseFourHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortySeven);
        }
        if (!favoriteVerseFourHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyEight);
        }
        if (!favoriteVerseFourHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFortyNine);
        }
        // A value such as "abc" gets {0, 0} from chapterAndVerse and then makes Integer.parseInt
        // throw NumberFormatException, so loadFavorites stops at that slot.
        if (!favoriteVerseFourHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFifty);
        }
        if (!favoriteVerseFourHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyOne);
        }
        if (!favoriteVerseFourHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyTwo);
        }
        if (!favoriteVerseFourHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyThree);
        }
        if (!favoriteVerseFourHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyFour);
        }
        if (!favoriteVerseFourHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyFive);
        }
        if (!favoriteVerseFourHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftySix);
        }
        if (!favoriteVerseFourHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftySeven);
        }
        if (!favoriteVerseFourHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyEight);
        }
        if (!favoriteVerseFourHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredFiftyNine);
        }
        // When an exception leaves loadFavorites, favoriteVerses keeps the entries appended so
        // far; the next onCreateView clears them before loading again.
        if (!favoriteVerseFourHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixty);
        }
        if (!favoriteVerseFourHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyOne);
        }
        if (!favoriteVerseFourHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyTwo);
        }
        if (!favoriteVerseFourHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyThree);
        }
        if (!favoriteVerseFourHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyFour);
        }
        if (!favoriteVerseFourHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyFive);
        }
        if (!favoriteVerseFourHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtySix);
        }
        if (!favoriteVerseFourHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtySeven);
        }
        if (!favoriteVerseFourHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyEight);
        }
        if (!favoriteVerseFourHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSixtyNine);
        }
        // Two entries with equal ids are still ordered by slot, so the later slot's copy shows
        // nearer the top.
        if (!favoriteVerseFourHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventy);
        }
        if (!favoriteVerseFourHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyOne);
        }
        if (!favoriteVerseFourHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyTwo);
        }
        if (!favoriteVerseFourHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyThree);
        }
        if (!favoriteVerseFourHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyFour);
        }
        if (!favoriteVerseFourHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyFive);
        }
        if (!favoriteVerseFourHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventySix);
        }
        if (!favoriteVerseFourHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventySeven);
        }
        if (!favoriteVerseFourHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyEight);
        }
        if (!favoriteVerseFourHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredSeventyNine);
        }
        // Tap positions count from the top row. With 480 entries the bottom row sends position
        // 479, while its data sits at index 0.
        if (!favoriteVerseFourHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEighty);
        }
        if (!favoriteVerseFourHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyOne);
        }
        if (!favoriteVerseFourHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyTwo);
        }
        if (!favoriteVerseFourHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyThree);
        }
        if (!favoriteVerseFourHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyFour);
        }
        if (!favoriteVerseFourHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyFive);
        }
        if (!favoriteVerseFourHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightySix);
        }
        if (!favoriteVerseFourHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightySeven);
        }
        if (!favoriteVerseFourHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyEight);
        }
        if (!favoriteVerseFourHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredEightyNine);
        }
        // A slot checked after the last one here would put its entry at the top of the list
        // whenever it is filled.
        if (!favoriteVerseFourHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinety);
        }
        if (!favoriteVerseFourHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyOne);
        }
        if (!favoriteVerseFourHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyTwo);
        }
        if (!favoriteVerseFourHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyThree);
        }
        if (!favoriteVerseFourHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyFour);
        }
        if (!favoriteVerseFourHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyFive);
        }
        if (!favoriteVerseFourHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetySix);
        }
        if (!favoriteVerseFourHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetySeven);
        }
        if (!favoriteVerseFourHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyEight);
        }
        if (!favoriteVerseFourHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFourHundredNinetyNine);
        }
        // Each check is a separate statement, so removing one affects only that slot; the others
        // keep their relative order.
        if (!favoriteVerseFiveHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundred);
        }
        if (!favoriteVerseFiveHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredOne);
        }
        if (!favoriteVerseFiveHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwo);
        }
        if (!favoriteVerseFiveHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThree);
        }
        if (!favoriteVerseFiveHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFour);
        }
        if (!favoriteVerseFiveHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFive);
        }
        if (!favoriteVerseFiveHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSix);
        }
        if (!favoriteVerseFiveHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeven);
        }
        if (!favoriteVerseFiveHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEight);
        }
        if (!favoriteVerseFiveHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNine);
        }
        // favoriteVerseIds receives the parsed id just before favoriteVerses receives the label,
        // in the same call, so after each check both lists have the same size.
        if (!favoriteVerseFiveHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTen);
        }
        if (!favoriteVerseFiveHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEleven);
        }
        if (!favoriteVerseFiveHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwelve);
        }
        if (!favoriteVerseFiveHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirteen);
        }
        if (!favoriteVerseFiveHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFourteen);
        }
        if (!favoriteVerseFiveHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFifteen);
        }
        if (!favoriteVerseFiveHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixteen);
        }
        if (!favoriteVerseFiveHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventeen);
        }
        if (!favoriteVerseFiveHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEighteen);
        }
        if (!favoriteVerseFiveHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNineteen);
        }
        // A slot holding "1202" gives chapter 12, verse 2, while "122" gives chapter 1, verse 22,
        // because chapter 1's remainder 22 is within 47.
        if (!favoriteVerseFiveHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwenty);
        }
        if (!favoriteVerseFiveHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyOne);
        }
        if (!favoriteVerseFiveHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyTwo);
        }
        if (!favoriteVerseFiveHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyThree);
        }
        if (!favoriteVerseFiveHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyFour);
        }
        if (!favoriteVerseFiveHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyFive);
        }
        if (!favoriteVerseFiveHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentySix);
        }
        if (!favoriteVerseFiveHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentySeven);
        }
        if (!favoriteVerseFiveHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyEight);
        }
        if (!favoriteVerseFiveHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredTwentyNine);
        }
        // A slot holding "272" gives chapter 2, verse 72. Chapter 2 has the second-largest count
        // after chapter 18's 78, and "273" fails it.
        if (!favoriteVerseFiveHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirty);
        }
        if (!favoriteVerseFiveHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyOne);
        }
        if (!favoriteVerseFiveHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyTwo);
        }
        if (!favoriteVerseFiveHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyThree);
        }
        if (!favoriteVerseFiveHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyFour);
        }
        if (!favoriteVerseFiveHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyFive);
        }
        if (!favoriteVerseFiveHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtySix);
        }
        if (!favoriteVerseFiveHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtySeven);
        }
        if (!favoriteVerseFiveHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyEight);
        }
        if (!favoriteVerseFiveHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredThirtyNine);
        }
        // A slot holding "1020" gives chapter 10, verse 20. The middle zero belongs to the
        // remainder "20", not to the prefix, while chapter 1's remainder "020" fails the pattern.
        if (!favoriteVerseFiveHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredForty);
        }
        if (!favoriteVerseFiveHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyOne);
        }
        if (!favoriteVerseFiveHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyTwo);
        }
        if (!favoriteVerseFiveHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyThree);
        }
        if (!favoriteVerseFiveHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyFour);
        }
        if (!favoriteVerseFiveHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyFive);
        }
        if (!favoriteVerseFiveHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortySix);
        }
        if (!favoriteVerseFiveHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortySeven);
        }
        if (!favoriteVerseFiveHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyEight);
        }
        if (!favoriteVerseFiveHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFortyNine);
        }
        // A slot holding "11020" gives chapter 11, verse 20. Chapter 1 leaves 1020, over 47, and
        // chapter 11's prefix "110" leaves 20, within 55.
        if (!favoriteVerseFiveHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFifty);
        }
        if (!favoriteVerseFiveHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyOne);
        }
        if (!favoriteVerseFiveHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyTwo);
        }
        if (!favoriteVerseFiveHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyThree);
        }
        if (!favoriteVerseFiveHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyFour);
        }
        if (!favoriteVerseFiveHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyFive);
        }
        if (!favoriteVerseFiveHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftySix);
        }
        if (!favoriteVerseFiveHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftySeven);
        }
        if (!favoriteVerseFiveHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyEight);
        }
        if (!favoriteVerseFiveHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredFiftyNine);
        }
        // A slot holding "1102" gives chapter 11, verse 2. Chapter 1 leaves 102, over 47, and
        // chapter 10's "10" does not start "1102".
        if (!favoriteVerseFiveHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixty);
        }
        if (!favoriteVerseFiveHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyOne);
        }
        if (!favoriteVerseFiveHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyTwo);
        }
        if (!favoriteVerseFiveHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyThree);
        }
        if (!favoriteVerseFiveHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyFour);
        }
        if (!favoriteVerseFiveHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyFive);
        }
        if (!favoriteVerseFiveHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtySix);
        }
        if (!favoriteVerseFiveHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtySeven);
        }
        if (!favoriteVerseFiveHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyEight);
        }
        if (!favoriteVerseFiveHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSixtyNine);
        }
        // A slot holding "17" gives chapter 1, verse 7, whereas chapter 17's verses need ids from
        // "1701" to "17028".
        if (!favoriteVerseFiveHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventy);
        }
        if (!favoriteVerseFiveHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyOne);
        }
        if (!favoriteVerseFiveHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyTwo);
        }
        if (!favoriteVerseFiveHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyThree);
        }
        if (!favoriteVerseFiveHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyFour);
        }
        if (!favoriteVerseFiveHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyFive);
        }
        if (!favoriteVerseFiveHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventySix);
        }
        if (!favoriteVerseFiveHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventySeven);
        }
        if (!favoriteVerseFiveHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyEight);
        }
        if (!favoriteVerseFiveHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredSeventyNine);
        }
        // A slot holding "14028" yields {0, 0}. Chapter 14 allows 27, and chapter 1's remainder
        // 4028 is over 47.
        if (!favoriteVerseFiveHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEighty);
        }
        if (!favoriteVerseFiveHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyOne);
        }
        if (!favoriteVerseFiveHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyTwo);
        }
        if (!favoriteVerseFiveHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyThree);
        }
        if (!favoriteVerseFiveHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyFour);
        }
        if (!favoriteVerseFiveHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyFive);
        }
        if (!favoriteVerseFiveHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightySix);
        }
        if (!favoriteVerseFiveHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightySeven);
        }
        if (!favoriteVerseFiveHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyEight);
        }
        if (!favoriteVerseFiveHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredEightyNine);
        }
        // A slot holding "1501" gives chapter 15, verse 1. Chapter 1 leaves 501, over 47, and
        // prefix "150" then leaves 1.
        if (!favoriteVerseFiveHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinety);
        }
        if (!favoriteVerseFiveHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyOne);
        }
        if (!favoriteVerseFiveHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyTwo);
        }
        if (!favoriteVerseFiveHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyThree);
        }
        if (!favoriteVerseFiveHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyFour);
        }
        if (!favoriteVerseFiveHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyFive);
        }
        if (!favoriteVerseFiveHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetySix);
        }
        if (!favoriteVerseFiveHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetySeven);
        }
        if (!favoriteVerseFiveHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyEight);
        }
        if (!favoriteVerseFiveHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseFiveHundredNinetyNine);
        }
        // A slot holding "15021" yields {0, 0}, because chapter 15 allows 20.
        if (!favoriteVerseSixHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundred);
        }
        if (!favoriteVerseSixHundredOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredOne);
        }
        if (!favoriteVerseSixHundredTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwo);
        }
        if (!favoriteVerseSixHundredThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThree);
        }
        if (!favoriteVerseSixHundredFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFour);
        }
        if (!favoriteVerseSixHundredFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFive);
        }
        if (!favoriteVerseSixHundredSix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSix);
        }
        if (!favoriteVerseSixHundredSeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeven);
        }
        if (!favoriteVerseSixHundredEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEight);
        }
        if (!favoriteVerseSixHundredNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNine);
        }
        // A slot holding "12" gives chapter 1, verse 2. The two-digit ids "11" to "19" all go to
        // chapter 1, while "10" fits no chapter.
        if (!favoriteVerseSixHundredTen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTen);
        }
        if (!favoriteVerseSixHundredEleven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEleven);
        }
        if (!favoriteVerseSixHundredTwelve.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwelve);
        }
        if (!favoriteVerseSixHundredThirteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirteen);
        }
        if (!favoriteVerseSixHundredFourteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFourteen);
        }
        if (!favoriteVerseSixHundredFifteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFifteen);
        }
        if (!favoriteVerseSixHundredSixteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixteen);
        }
        if (!favoriteVerseSixHundredSeventeen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventeen);
        }
        if (!favoriteVerseSixHundredEighteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEighteen);
        }
        if (!favoriteVerseSixHundredNineteen.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNineteen);
        }
        // A slot holding "1601" gives chapter 16, verse 1. Its English label reads "Chapter 16,
        // Verse 1".
        if (!favoriteVerseSixHundredTwenty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwenty);
        }
        if (!favoriteVerseSixHundredTwentyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyOne);
        }
        if (!favoriteVerseSixHundredTwentyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyTwo);
        }
        if (!favoriteVerseSixHundredTwentyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyThree);
        }
        if (!favoriteVerseSixHundredTwentyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyFour);
        }
        if (!favoriteVerseSixHundredTwentyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyFive);
        }
        if (!favoriteVerseSixHundredTwentySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentySix);
        }
        if (!favoriteVerseSixHundredTwentySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentySeven);
        }
        if (!favoriteVerseSixHundredTwentyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyEight);
        }
        if (!favoriteVerseSixHundredTwentyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredTwentyNine);
        }
        // A slot holding "7" yields {0, 0}. Chapter 7's prefix takes the only digit, and an empty
        // remainder never matches.
        if (!favoriteVerseSixHundredThirty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirty);
        }
        if (!favoriteVerseSixHundredThirtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyOne);
        }
        if (!favoriteVerseSixHundredThirtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyTwo);
        }
        if (!favoriteVerseSixHundredThirtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyThree);
        }
        if (!favoriteVerseSixHundredThirtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyFour);
        }
        if (!favoriteVerseSixHundredThirtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyFive);
        }
        if (!favoriteVerseSixHundredThirtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtySix);
        }
        if (!favoriteVerseSixHundredThirtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtySeven);
        }
        if (!favoriteVerseSixHundredThirtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyEight);
        }
        if (!favoriteVerseSixHundredThirtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredThirtyNine);
        }
        // A slot holding "829" yields {0, 0}. 29 is over chapter 8's 28, and no other prefix
        // starts with 8.
        if (!favoriteVerseSixHundredForty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredForty);
        }
        if (!favoriteVerseSixHundredFortyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyOne);
        }
        if (!favoriteVerseSixHundredFortyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyTwo);
        }
        if (!favoriteVerseSixHundredFortyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyThree);
        }
        if (!favoriteVerseSixHundredFortyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyFour);
        }
        if (!favoriteVerseSixHundredFortyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyFive);
        }
        if (!favoriteVerseSixHundredFortySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortySix);
        }
        if (!favoriteVerseSixHundredFortySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortySeven);
        }
        if (!favoriteVerseSixHundredFortyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyEight);
        }
        if (!favoriteVerseSixHundredFortyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFortyNine);
        }
        // A slot holding "935" yields {0, 0}, because chapter 9 allows 34.
        if (!favoriteVerseSixHundredFifty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFifty);
        }
        if (!favoriteVerseSixHundredFiftyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyOne);
        }
        if (!favoriteVerseSixHundredFiftyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyTwo);
        }
        if (!favoriteVerseSixHundredFiftyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyThree);
        }
        if (!favoriteVerseSixHundredFiftyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyFour);
        }
        if (!favoriteVerseSixHundredFiftyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyFive);
        }
        if (!favoriteVerseSixHundredFiftySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftySix);
        }
        if (!favoriteVerseSixHundredFiftySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftySeven);
        }
        if (!favoriteVerseSixHundredFiftyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyEight);
        }
        if (!favoriteVerseSixHundredFiftyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredFiftyNine);
        }
        // A slot holding "648" yields {0, 0}, because chapter 6 allows 47.
        if (!favoriteVerseSixHundredSixty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixty);
        }
        if (!favoriteVerseSixHundredSixtyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyOne);
        }
        if (!favoriteVerseSixHundredSixtyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyTwo);
        }
        if (!favoriteVerseSixHundredSixtyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyThree);
        }
        if (!favoriteVerseSixHundredSixtyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyFour);
        }
        if (!favoriteVerseSixHundredSixtyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyFive);
        }
        if (!favoriteVerseSixHundredSixtySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtySix);
        }
        if (!favoriteVerseSixHundredSixtySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtySeven);
        }
        if (!favoriteVerseSixHundredSixtyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyEight);
        }
        if (!favoriteVerseSixHundredSixtyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSixtyNine);
        }
        // A slot holding "731" yields {0, 0}, since chapter 7's count is 30.
        if (!favoriteVerseSixHundredSeventy.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventy);
        }
        if (!favoriteVerseSixHundredSeventyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyOne);
        }
        if (!favoriteVerseSixHundredSeventyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyTwo);
        }
        if (!favoriteVerseSixHundredSeventyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyThree);
        }
        if (!favoriteVerseSixHundredSeventyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyFour);
        }
        if (!favoriteVerseSixHundredSeventyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyFive);
        }
        if (!favoriteVerseSixHundredSeventySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventySix);
        }
        if (!favoriteVerseSixHundredSeventySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventySeven);
        }
        if (!favoriteVerseSixHundredSeventyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyEight);
        }
        if (!favoriteVerseSixHundredSeventyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredSeventyNine);
        }
        // A slot holding "443" yields {0, 0}, because chapter 4 allows 42.
        if (!favoriteVerseSixHundredEighty.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEighty);
        }
        if (!favoriteVerseSixHundredEightyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyOne);
        }
        if (!favoriteVerseSixHundredEightyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyTwo);
        }
        if (!favoriteVerseSixHundredEightyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyThree);
        }
        if (!favoriteVerseSixHundredEightyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyFour);
        }
        if (!favoriteVerseSixHundredEightyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyFive);
        }
        if (!favoriteVerseSixHundredEightySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightySix);
        }
        if (!favoriteVerseSixHundredEightySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightySeven);
        }
        if (!favoriteVerseSixHundredEightyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyEight);
        }
        if (!favoriteVerseSixHundredEightyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredEightyNine);
        }
        // A slot holding "1043" yields {0, 0}. Chapter 1 rejects "043", and chapter 10 allows 42.
        if (!favoriteVerseSixHundredNinety.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinety);
        }
        if (!favoriteVerseSixHundredNinetyOne.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyOne);
        }
        if (!favoriteVerseSixHundredNinetyTwo.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyTwo);
        }
        if (!favoriteVerseSixHundredNinetyThree.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyThree);
        }
        if (!favoriteVerseSixHundredNinetyFour.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyFour);
        }
        if (!favoriteVerseSixHundredNinetyFive.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyFive);
        }
        if (!favoriteVerseSixHundredNinetySix.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetySix);
        }
        if (!favoriteVerseSixHundredNinetySeven.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetySeven);
        }
        if (!favoriteVerseSixHundredNinetyEight.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyEight);
        }
        if (!favoriteVerseSixHundredNinetyNine.equals("701")) {
            addFavoriteVerse(favoriteVerseSixHundredNinetyNine);
        }
        // The last check, so a filled slot Seven Hundred is appended last and becomes row 0 at the
        // top of the list.
        if (!favoriteVerseSevenHundred.equals("701")) {
            addFavoriteVerse(favoriteVerseSevenHundred);
        }
    }

    /** Verses per chapter, the limits GoToVerseFragment checks. */
    public static final int[] VERSE_COUNTS = {47, 72, 43, 42, 29, 47, 30, 28, 34, 42, 55, 20, 34, 27, 20, 24, 28, 78};

    // Keeps a saved verse id for ShowFavoriteVersesActivity and its row label in the chosen language.
    public final void addFavoriteVerse(String verse) {
        // Runs before parseInt, so even an id that parseInt will reject is scanned first.
        // chapterAndVerse itself throws only when a remainder that matches the digit pattern is
        // too large for int.
        int[] place = chapterAndVerse(verse);
        // Integer.parseInt throws NumberFormatException for empty text, spaces, letters and values
        // past int range. It runs before either add, so a failing id leaves both lists unchanged
        // and the exception leaves loadFavorites.
        favoriteVerseIds.add(Integer.parseInt(verse));
        // Built for every id, whatever the language; for {0, 0} it carries two zeros. The
        // Devanagari words are fixed, and only the two numbers vary.
        String label = "\u0905\u0927\u094d\u092f\u093e\u092f " + place[0] + ", \u0936\u094d\u0932\u094b\u0915 " + place[1];
        // Hindi and Marathi labels use Devanagari digits, as the topic screens' tab titles do.
        for (char digit = '0'; digit <= '9'; digit++)
            label = label.replace(digit, (char) ('\u0966' + digit - '0'));
        // Adds exactly one label per id, which keeps the two lists the same length. Language 1 or
        // 2 takes the converted label and any other value takes the English form, so "1033" in
        // English gives "Chapter 10, Verse 33".
        favoriteVerses.add(language == 1 || language == 2 ? label : "Chapter " + place[0] + ", Verse " + place[1]);
    }

    /**
     * Splits a verse id the chapter screens store into {chapter, verse}: the chapter number, a "0"
     * from chapter 11 on, then the verse ("21" = 2.1, "1042" = 10.42, "11010" = 11.10). {0, 0} when
     * the id fits no chapter.
     */
    public static int[] chapterAndVerse(String verse) {
        // Tries chapters 1 to 18 in ascending order and returns the first fit, so a shorter prefix
        // is tested first: "1" for chapter 1 comes before "10" and before "110" to "180".
        // VERSE_COUNTS indexes 0 to 17 match chapters 1 to 18, and the counts add up to 700.
        for (int chapter = 1; chapter <= 18; chapter++) {
            // Chapters 11 to 18 get a trailing "0", so chapter 12's prefix is "120"; chapters 1 to
            // 10 use their plain number.
            String prefix = chapter > 10 ? chapter + "0" : String.valueOf(chapter);
            // Math.min keeps substring in range when the id is shorter than the prefix, so "1"
            // against "110" gives "" instead of an exception. A null id throws
            // NullPointerException here, and for an empty id every remainder is "".
            String number = verse.substring(Math.min(prefix.length(), verse.length()));
            // All three tests must hold: the prefix matches, the remainder has at least one digit
            // and no leading zero, and the verse is within the chapter's count. && short-circuits,
            // so parseInt only sees remainders the pattern accepted.
            if (verse.startsWith(prefix) && number.matches("[1-9][0-9]*")
                    && Integer.parseInt(number) <= VERSE_COUNTS[chapter - 1])
                return new int[]{chapter, Integer.parseInt(number)};
        }
        // Reached when no chapter fits, as with "148" or "701". The caller gets zeros rather than
        // an exception, and addFavoriteVerse still shows the row.
        return new int[]{0, 0};
    }

    /**
     * Inner non-static class, so it reaches favoriteVerses and the fragment's getLayoutInflater.
     * It keeps no data of its own and always reflects the current contents of the static list.
     */
    public class FavoriteVerseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the live size of favoriteVerses. onCreateView attaches the adapter only
            // after loadFavorites finishes, so the first layout already sees the full count.
            return favoriteVerses.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; code calling getItemAtPosition on this list gets null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell entries apart; the click listener
            // uses position instead.
            return 0;
        }

        // Newest favorites are shown first
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint check is suppressed. Inflating with a null root drops any layout_
            // attributes on the row layout's root element.
            convertView = getLayoutInflater().inflate(R.layout.custom_list, null);
            // chapterTextView must exist in custom_list, or the setText call below throws
            // NullPointerException.
            TextView chapterTextView = convertView.findViewById(R.id.chapterTextView);
            // Reads from the end of the list. With 4 labels, rows 0 to 3 show indexes 3, 2, 1 and
            // 0, so the entry from the highest-numbered filled slot is on top.
            chapterTextView.setText(favoriteVerses.get(favoriteVerses.size() - 1 - position));

            return convertView;

        }
    }
}
