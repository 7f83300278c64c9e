/*
 * Opens ShowChaptersVerseActivity with a "verseCount" extra and checks both verse text views. It
 * then saves language 3, puts FullScreenTextFragment over the activity's content area and checks
 * the text that fragment shows.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.verses.FullScreenTextFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources, the short-named library classes and the app's own screens work together. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void screenShowsItsLayoutAndHostsAShortNamedFragment() {
        // With "verseCount" set to 2, the expected texts end in "Verse3", so the verse shown is
        // one above the extra's value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowChaptersVerseActivity.class).putExtra("verseCount", 2);
        ShowChaptersVerseActivity activity = Robolectric.buildActivity(ShowChaptersVerseActivity.class, intent).setup().get();
        assertEquals("Sanskrit Verse3", activity.sanskritVerseTextView.getText().toString());
        assertEquals("English Verse3", activity.translateVerseTextView.getText().toString());

        // commit() writes the preference synchronously, and the write comes before the fragment is
        // added.
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        // commitNow runs the transaction at once, so the fragment's view exists when findViewById
        // runs on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FullScreenTextFragment()).commitNow();
        TextView text = activity.findViewById(R.id.fullScreenTextView);
        assertTrue(text.getText().toString().startsWith("Om Namo Bhagavate Vasudevaya"));
    }
}
