package app.verses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.R;

/**
 * The About tab of a chapter screen whose overview text the app does not hold (chapters 17 and
 * 18): it shows the chapter's title, which the host screen has set as its own title in the chosen
 * language, on the saved background.
 */
public class FullScreenTextFragment4 extends Fragment {
    public TextView textView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);

        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean isNightMode = sharedPreferences.getBoolean("IsNightMode", false);
        ConstraintLayout pagerBackground = rootView.findViewById(R.id.fullScreenLayout);
        int num = sharedPreferences.getInt("Background", 1);
        // Night mode wins over the saved background choice.
        if (isNightMode) {
            pagerBackground.setBackgroundResource(R.drawable.back_5);
        } else if (num == 1) {
            pagerBackground.setBackgroundResource(R.drawable.back_1);
        } else if (num == 2) {
            pagerBackground.setBackgroundResource(R.drawable.back_2);
        } else if (num == 3) {
            pagerBackground.setBackgroundResource(R.drawable.back_3);
        } else {
            pagerBackground.setBackgroundResource(R.drawable.back_4);
        }

        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(requireActivity().getTitle());
        return rootView;
    }
}
