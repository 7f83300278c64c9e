/*
 * Shows a chapter's contents list: an about-this-chapter entry followed by twenty verse entries,
 * over a background picked from saved preferences. The entries are labelled in Devanagari or
 * English according to the saved language. Tapping an entry opens ChapterFifteenActivity with the
 * tapped position as the selected verse. The inner adapter renders verseNames directly, so the
 * list built in onCreateView supplies both the row count and the row text.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment11 extends Fragment {

    /**
     * Filled in onCreateView; index 0 is the about entry and index k is verse k.
     */
    public ArrayList<String> verseNames= new ArrayList<>();
    public ListView listView;
    public ConstraintLayout chaptersLayout;
    public boolean nightMode;
    /**
     * Index i holds the numeral for verse i+1, so the loop over 0 to 19 labels verses one to
     * twenty.
     */
    public String[] devanagariNumerals = {"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७","१८","१९","२०"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chapter_listview_fragment,container,
                false);
        listView= rootView.findViewById(R.id.listView);
        chaptersLayout= rootView.findViewById(R.id.chaptersListLayout);
        // The field outlives a view, so clearing it stops a recreated view from appending a second
        // set of 21 entries.
        verseNames.clear();
        SharedPreferences preferences=requireActivity().getSharedPreferences
                ("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Unset keys default to 1, which gives the Hindi heading and back_1.
        int language=preferences.getInt("SelectLanguage",1);
        int background=preferences.getInt("Background",1);
        nightMode= preferences.getBoolean("IsNightMode",false);
        if(nightMode)
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
        else{
            // Values 1 to 3 pick back_1 to back_3; any other value, including 0 or 5, falls to
            // back_4.
            if(background==1)
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
            else if(background==2)
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
            else if(background==3)
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
            else
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
        }
        // Language 1 gives the Hindi heading, 2 the Marathi one, and anything else English.
        verseNames.add(language==1 ? "इस अध्याय के बारे में" : language==2 ? "या अध्याय बद्दल" : "About This Chapter");
        // Hindi and Marathi share the same verse labels; loop index 4 gives श्लोक ५, which lands
        // at list position 5.
        if(language==1 || language==2){
            for(int i=0;i<20;i++)
                verseNames.add("श्लोक " + devanagariNumerals[i]);
        } else {
            for(int i=1;i<=20;i++)
                verseNames.add("Verse "+i);
        }
        ChapterListAdapter verseList=new ChapterListAdapter();
        listView.setAdapter(verseList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==21){
                    Fragment fragment = new ChapterListFragment11();
                    FragmentManager fragmentManager = getFragmentManager();
                    if(fragmentManager!=null){
                        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                        mFragmentTransaction.replace(R.id.chaptersListLayout,fragment,ChapterListFragment11.class.getSimpleName());
                        mFragmentTransaction.commit();
                    }
                } else {
                    // The position maps straight to the verse number: tapping Verse 3 sends 3, and
                    // the about entry sends 0.
                    Intent v=new Intent(getContext(), ChapterFifteenActivity.class);
                    v.putExtra("Verse Selected",position);
                    startActivity(v);
                }
            }
        });
        return rootView;
    }

    /**
     * Rows come only from verseNames; getItem and getItemId return placeholders, so click handling
     * relies on the position alone.
     */
    public class ChapterListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return verseNames.size();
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
            // A new row is inflated on each call instead of reusing convertView, which is what the
            // ViewHolder lint suppression covers.
            View temp= getLayoutInflater().inflate(R.layout.custom_list,null);
            TextView chapterText=temp.findViewById(R.id.chapterTextView);
            chapterText.setText(verseNames.get(position));
            return temp;
        }
    }
}
