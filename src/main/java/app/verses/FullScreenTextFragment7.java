/*
 * Builds a full-screen page showing the hosting activity's title over a background chosen from the
 * saved settings. Night mode overrides the saved background number, which otherwise selects one of
 * four drawables and defaults to the first when unset. The inflated view and its text view stay in
 * public fields after onCreateView returns.
 */
package app.verses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.R;

/**
 * The overview page of the chapters whose overview text the app does not hold (1, 3, 7 to
 * 11, 15, 17 and 18; the other names the screens use for it extend it): it shows the chapter's title
 * that the hosting chapter screen has set, over the saved background.
 */
public class FullScreenTextFragment7 extends Fragment {
    public TextView textView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);

        // Both keys below come from this one private preference file.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isNightMode = sharedPreferences.getBoolean("IsNightMode", false);
        ConstraintLayout pagerBackground = rootView.findViewById(R.id.fullScreenLayout);
        int num = sharedPreferences.getInt("Background", 1);
        // Night mode wins: with IsNightMode true, Background is ignored and back_5 is shown.
        if (isNightMode) {
            pagerBackground.setBackgroundResource(R.drawable.back_5);
        } else if (num == 1) {
            pagerBackground.setBackgroundResource(R.drawable.back_1);
        } else if (num == 2) {
            pagerBackground.setBackgroundResource(R.drawable.back_2);
        } else if (num == 3) {
            pagerBackground.setBackgroundResource(R.drawable.back_3);
        } else {
            // Any other number lands here: Background 4, 0 or 7 all give back_4.
            pagerBackground.setBackgroundResource(R.drawable.back_4);
        }

        // The chapter screen sets its title (in the chosen language) in onCreate, before the pager
        // builds this page.
        textView.setText(getActivity().getTitle());
        return rootView;
    }
}
