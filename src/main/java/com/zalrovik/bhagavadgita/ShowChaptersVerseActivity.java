/*
 * Shows a Sanskrit and an English verse label, numbered from the "verseCount" intent extra plus
 * one; both are set once in onCreate.
 */
package com.zalrovik.bhagavadgita;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowChaptersVerseActivity extends AppCompatActivity {
    public TextView sanskritVerseTextView, translateVerseTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chapters_verse);

        // Defaults to 0. The labels below show verseCount + 1 without a space:
        // for 0, "Sanskrit Verse1" and "English Verse1".
        int verseCount = getIntent().getIntExtra("verseCount", 0);

        // These lookups must come after setContentView, or they find no views.
        sanskritVerseTextView = findViewById(R.id.sanskritVerseTextView);
        translateVerseTextView = findViewById(R.id.translateVerseTextView);

        // The number is one-based: an extra of 4 shows "Sanskrit Verse5".
        sanskritVerseTextView.setText("Sanskrit Verse" + (verseCount + 1));
        translateVerseTextView.setText("English Verse" + (verseCount + 1));
    }
}
