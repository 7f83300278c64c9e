package app.verses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrovik.bhagavadgita.R;

/**
 * Full-screen overview page of chapter 15, in the saved language, over the saved background. No
 * summary text of this chapter exists in the app, so the page shows the chapter's title.
 */
public class Chapter15Fragment extends b.m.b.m {

    /**
     * Assigned only when S builds the view, so it is null before then.
     */
    public View rootView;
    public TextView textView;

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);
        SharedPreferences sharedPreferences = k().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selected_language = sharedPreferences.getInt("SelectLanguage", 1);
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.fullScreenLayout);
        int background = sharedPreferences.getInt("Background", 1);
        // Night mode overrides the background choice, as on the other chapter overviews.
        constraintLayout.setBackgroundResource(sharedPreferences.getBoolean("IsNightMode", false) ?
                R.drawable.back_5: background == 1 ? R.drawable.back_1
                : background == 2 ? R.drawable.back_2
                : background == 3 ? R.drawable.back_3 : R.drawable.back_4);
        // 1 = Hindi, 2 = Marathi, anything else = English
        textView.setText(selected_language == 1 || selected_language == 2 ? "अध्याय १५ पुरुषोत्तम योग" : "Chapter 15 Puruṣhottam Yog");
        return rootView;
    }
}
