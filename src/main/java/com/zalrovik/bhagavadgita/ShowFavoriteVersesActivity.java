/*
 * Turns a tapped favourites row into a chapter and verse, starts that chapter's screen at the
 * verse, and then finishes at once so that the favourites list is what lies under it. The row is
 * matched against FavoriteVerseFragment's shared id list in reverse order, and the verse is passed
 * on as the goToVerse_selected extra.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.verses.FavoriteVerseFragment;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the favourite tapped in FavoriteVerseFragment on its own verse page: opens its chapter
 * screen at that verse, as GoToVerseFragment does, and leaves the favourites list below it.
 */
public class ShowFavoriteVersesActivity extends AppCompatActivity {
    /**
     * Indexed by chapter minus one: chapter 1 gives index 0 and chapter 18 gives index 17.
     */
    public static final Class<?>[] CHAPTER_SCREENS = {ChapterOneActivity.class, ChapterTwoActivity.class,
            ChapterThreeActivity.class, ChapterFourActivity.class, ChapterFiveActivity.class, ChapterSixActivity.class,
            ChapterSevenActivity.class, ChapterEightActivity.class, ChapterNineActivity.class, ChapterTenActivity.class,
            ChapterElevenActivity.class, ChapterTwelveActivity.class, ChapterThirteenActivity.class,
            ChapterFourteenActivity.class, ChapterFifteenActivity.class, ChapterSixteenActivity.class,
            ChapterSeventeenActivity.class, ChapterEighteenActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is the row's position, 0 being the newest favourite, the last one stored.
        int position = getIntent().getIntExtra("selectedFavoriteVerse", 0);
        ArrayList<Integer> ids = FavoriteVerseFragment.favoriteVerseIds;
        // A position at or past the end of the list opens nothing.
        if (position < ids.size()) {
            // Reverses the row: with 5 stored ids, row 0 reads index 4, the last one stored, and
            // row 4 reads index 0.
            int[] place = FavoriteVerseFragment.chapterAndVerse(String.valueOf(ids.get(ids.size() - 1 - position)));
            // When chapterAndVerse returns 0 as the chapter, no screen is started.
            if (place[0] != 0) {
                Intent intent = new Intent(this, CHAPTER_SCREENS[place[0] - 1]);
                intent.putExtra("goToVerse_selected", place[1]);
                startActivity(intent);
            }
        }
        // Runs on every path, whether or not a chapter screen was started.
        finish();
    }
}
