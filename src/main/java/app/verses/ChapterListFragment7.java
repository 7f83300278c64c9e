/*
 * Shows one chapter's contents as a tappable list: an about row followed by 24 verse rows,
 * labelled in Hindi, Marathi or English from the SelectLanguage preference and drawn over a
 * background chosen from the Background and IsNightMode preferences. onCreateView fills
 * verseLabels, and the inner adapter reads that same list for its row count and row text. A tap
 * opens ChapterSixteenActivity with the tapped position as the selected verse, or, for position
 * 25, swaps a new instance of this fragment into chaptersListLayout.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment7 extends Fragment {

    public ListView listView;
    public ConstraintLayout chaptersListLayout;
    //Declaration
    public ArrayList<String> verseLabels = new ArrayList<>();

    /**
     * Devanagari digits for one to twenty-four; index i holds the numeral for i+1, so the loop
     * below turns i=0 into the label for verse one.
     */
    public String[] romanNumerals = new String[] {"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७","१८","१९", "२०", "२१", "२२", "२३", "२४"};

    //Initialisation
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View rootView = layoutInflater.inflate(R.layout.chapter_listview_fragment,viewGroup,false);
        listView = rootView.findViewById(R.id.listView);
        chaptersListLayout = rootView.findViewById(R.id.chaptersListLayout);

        // The fragment instance, and with it this list, can outlive its view; clearing keeps a
        // recreated view from showing every label twice.
        verseLabels.clear();

        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Language 1 is the default when nothing is saved; 1 and 2 get their own about-row text
        // and Devanagari numerals, and any other value falls to English.
        int language = sharedPreferences.getInt("SelectLanguage",1);
        int backNumber = sharedPreferences.getInt("Background",1);

        //UseNightMode
        if(sharedPreferences.getBoolean("IsNightMode",false)) chaptersListLayout.setBackgroundResource(R.drawable.back_5);
        else{
            // Night mode wins over the chosen background; Background values other than 1 to 3 all
            // fall through to back_4.
            if(backNumber == 1) chaptersListLayout.setBackgroundResource(R.drawable.back_1);
            else if(backNumber == 2) chaptersListLayout.setBackgroundResource(R.drawable.back_2);
            else if(backNumber == 3) chaptersListLayout.setBackgroundResource(R.drawable.back_3);
            else chaptersListLayout.setBackgroundResource(R.drawable.back_4);
        }

        if(language == 1) verseLabels.add("इस अध्याय के बारे में");
        else if(language == 2) verseLabels.add("या अध्याय बद्दल");
        else verseLabels.add("About This Chapter");

        //Language Condition
        if(language == 1 || language == 2)
        {
            //Devanagari Numerals
            for(int i=0; i<24; ++i) verseLabels.add("श्लोक "+romanNumerals[i]);
        }
        else
        {
            // English labels count 1 to 24, matching the 24 Devanagari labels, so both branches
            // add 24 rows after the about row, 25 in all.
            for(int i=1; i<25; ++i) verseLabels.add("Verse "+i);
        }
        ChapterListAdapter adapter = new ChapterListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions start at 0 for the about row, so position n stands for verse n in the
                // extra passed below.
                if(position == 25)
                {
                    Fragment fragment = new ChapterListFragment7();
                    FragmentManager fragmentManager = getFragmentManager();
                    if(fragmentManager!=null)
                    {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The tag is the class's simple name, so the new fragment can be looked up
                        // by that name in the manager.
                        fragmentTransaction.replace(R.id.chaptersListLayout,fragment,ChapterListFragment7.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                }
                else
                {
                    //Selected Verse
                    Intent intent = new Intent(getContext(), ChapterSixteenActivity.class);
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }
    /**
     * Rows come straight from verseLabels by position; getItem and getItemId return fixed values
     * because the click listener works from the position alone.
     */
    public class ChapterListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return verseLabels.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, which is why
            // the ViewHolder lint warning is suppressed.
            View view = getLayoutInflater().inflate(R.layout.custom_list, null);
            //Set Data(String) to TextView
            TextView textView = view.findViewById(R.id.chapterTextView);
            textView.setText(verseLabels.get(position));
            return view;
        }
    }
}
