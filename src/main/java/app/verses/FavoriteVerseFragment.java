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

import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.zalrovik.bhagavadgita.ShowFavoriteVersesActivity;

import java.util.ArrayList;

public class FavoriteVerseFragment extends b.m.b.m {

    public static TextView noFavoriteTextView;
    public ListView listView;

    public static ArrayList<Integer> favoriteVerseIds = new ArrayList<>();
    public static ArrayList<String> favoriteVerses = new ArrayList<>();

    public ConstraintLayout layout;

    public static SharedPreferences prefs;
    public static int language;

    public static FavoriteVerseAdapter favoriteAdapter;
    public boolean nightMode;
    public View rootView;

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorite_verse, container, false);

        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        MainActivity.currentFragmentName = "FavoriteVerseFragment";

        layout = rootView.findViewById(R.id.favVerseLayout);

        listView = rootView.findViewById(R.id.favVersesListView);

        noFavoriteTextView = rootView.findViewById(R.id.noFavVerseTextView);

        prefs = this.s0().getSharedPreferences("com.zalrovik.bhagavadgita", Context.MODE_PRIVATE);
        // Language 1 is the default when none has been saved.
        language = prefs.getInt("SelectLanguage", 1);

        int bkg = prefs.getInt("Background", 1);
        nightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; any value other than 1, 2 or 3 gets back_4.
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

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LastActivity", 20);
        editor.apply();


        // These lists are static and outlive the fragment, so they are emptied before reloading;
        // otherwise entries from an earlier view would stay in the list.
        favoriteVerses.clear();
        favoriteVerseIds.clear();

        loadFavorites();

        favoriteAdapter = new FavoriteVerseAdapter();

        // The adapter is attached only when there is something to show; otherwise the empty-state
        // text is displayed.
        if (favoriteVerses.size() != 0)
            listView.setAdapter(favoriteAdapter);
        else {
            noFavoriteTextView.setVisibility(View.VISIBLE);
            // Languages 1 and 2 have their own text; any other value falls back to English.
            if (language == 1)
                noFavoriteTextView.setText("\u0915\u094b\u0908 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0936\u094d\u0932\u094b\u0915 \u0928\u0939\u0940\u0902");
            else if (language == 2)
                noFavoriteTextView.setText("\u0915\u094b\u0923\u0924\u0947\u0939\u0940 \u0906\u0935\u0921\u0924\u0947 \u0936\u094d\u0932\u094b\u0915 \u0928\u093e\u0939\u0940\u0924");
            else
                noFavoriteTextView.setText("No favorite Verses");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent versesIntent = new Intent(k(), ShowFavoriteVersesActivity.class);
                // The extra is the row's display position, where 0 is the newest favorite, not the
                // storage index.
                versesIntent.putExtra("selectedFavoriteVerse", position);
                FavoriteVerseFragment.this.G0(versesIntent);
            }
        });

        return rootView;
    }


    public class FavoriteVerseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return favoriteVerses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Newest favorites are shown first
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, which is why the
            // ViewHolder lint is suppressed.
            convertView = r().inflate(R.layout.custom_list, null);
            TextView chapterTextView = convertView.findViewById(R.id.chapterTextView);
            // Rows run in reverse storage order: with 3 favorites, position 0 reads index 2 and
            // position 2 reads index 0.
            chapterTextView.setText(favoriteVerses.get(favoriteVerses.size() - 1 - position));

            return convertView;

        }
    }
}
