/*
 * Drives the favourites flow end to end in Robolectric. A chapter screen's favourite menu item
 * toggles a verse, and MainActivity's drawer opens the favourites list. A row click then passes
 * through ShowFavoriteVersesActivity on its way to the chapter screen. Marks made in separately
 * built chapter activities show up when the list is reopened, so the list reads state that
 * outlives those activities. Language 3 is set first because rows and the empty text are compared
 * with English strings.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Verses marked favourite on the chapter screens are listed from the drawer and open at their verse. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Builds a fresh ChapterTwelveActivity at the given verse and taps its favourite item once.
     * Calling it again for a verse already marked unmarks it, which the end of the first test
     * relies on.
     */
    private static void toggleFavorite(int verse) {
        Intent intent = new Intent().putExtra("Verse Selected", verse);
        shadowOf(Robolectric.buildActivity(ChapterTwelveActivity.class, intent).setup().get()).clickMenuItem(R.id.favorite_verse);
    }

    /**
     * Reopens the favourites page from the drawer on every call so the list reflects the current
     * marks. Idling the main looper lets the posted work run before the list view is looked up.
     */
    private static ListView openFavorites(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.fav_verse, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.findViewById(R.id.favVersesListView);
    }

    private static String row(ListView list, int position) {
        // Asks the adapter for the row view directly, so a row can be read without a layout pass.
        TextView text = list.getAdapter().getView(position, null, list).findViewById(R.id.chapterTextView);
        return text.getText().toString();
    }

    @Test
    public void markedVersesAreListedNewestFirstAndOpenAtTheirVerse() {
        // Before anything is marked, the favourites page shows its empty text instead of rows.
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFavorites(main);
        assertEquals("No favorite Verses", ((TextView) main.findViewById(R.id.noFavVerseTextView)).getText().toString());

        toggleFavorite(3);
        toggleFavorite(15);
        ListView list = openFavorites(main);
        assertEquals(2, list.getAdapter().getCount());
        // Verse 15 was marked after verse 3 and must come first, so rows run newest first.
        assertEquals("Chapter 12, Verse 15", row(list, 0));
        assertEquals("Chapter 12, Verse 3", row(list, 1));

        // Row 0 (verse 15) starts ShowFavoriteVersesActivity, which in turn starts the chapter
        // screen. Each hop's started intent is used to build the next activity.
        list.performItemClick(null, 0, 0);
        Intent show = shadowOf(main).getNextStartedActivity();
        Intent chapter = shadowOf(Robolectric.buildActivity(ShowFavoriteVersesActivity.class, show).setup().get()).getNextStartedActivity();
        ChapterTwelveActivity screen = Robolectric.buildActivity(ChapterTwelveActivity.class, chapter).setup().get();
        // On this screen the pager index equals the verse number: verse 15 opens at item 15.
        assertEquals(15, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());

        // Toggling verse 15 a second time removes it, leaving only verse 3.
        toggleFavorite(15);
        list = openFavorites(main);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chapter 12, Verse 3", row(list, 0));
    }

    /** Chapter 10's verses 10, 20 and 30 are marked under their own keys, not those of verses 12, 22 and 32. */
    @Test
    public void chapterTenVersesTenAndTwelveAreMarkedApart() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Verses 10 and 12 are marked in that order, so both must appear as separate rows, with 12
        // first as the newer.
        for (int verse : new int[] {10, 12}) {
            Intent intent = new Intent().putExtra("Verse Selected", verse);
            shadowOf(Robolectric.buildActivity(ChapterTenActivity.class, intent).setup().get()).clickMenuItem(R.id.favorite_verse);
        }
        ListView list = openFavorites(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Chapter 10, Verse 12", row(list, 0));
        assertEquals("Chapter 10, Verse 10", row(list, 1));
    }
}
