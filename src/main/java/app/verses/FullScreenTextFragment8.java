package app.verses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.m.b.m;

import com.zalrovik.bhagavadgita.R;

/**
 * Overview tab of a chapter whose summary text the app does not hold: it shows the chapter's title,
 * which the chapter screen sets in the chosen language, on the saved background.
 */
public class FullScreenTextFragment8 extends m {

    public TextView textView;
    public View rootView;

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);

        SharedPreferences preferences = k().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.fullScreenLayout);
        int typeOfBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false))
            constraintLayout.setBackgroundResource(R.drawable.back_5);
        else if (typeOfBackground == 1)
            constraintLayout.setBackgroundResource(R.drawable.back_1);
        else if (typeOfBackground == 2)
            constraintLayout.setBackgroundResource(R.drawable.back_2);
        else if (typeOfBackground == 3)
            constraintLayout.setBackgroundResource(R.drawable.back_3);
        else
            constraintLayout.setBackgroundResource(R.drawable.back_4);

        textView.setText(g().getTitle());
        return rootView;
    }
}
