/*
 * Shows a verse list for one chapter: onCreateView reads the saved language and background from
 * shared preferences, fills verseLabels with an about entry plus 28 verse labels, and hands them
 * to the inner ListAdapter. Tapping a row opens ChapterSeventeenActivity with the tapped position
 * as the extra "Verse Selected". The adapter reads verseLabels directly, so the list must be
 * filled before the adapter is set.
 */
package app.verses;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment9 extends Fragment {

    public ListView listView;
    /**
     * Row text in display order: index 0 is the about entry and indexes 1 to 28 are the verses, so
     * a row's position equals its verse number.
     */
    public ArrayList<String > verseLabels = new ArrayList<>();

    public ConstraintLayout chapterLayout;
    /**
     * Devanagari numerals for 1 to 28, read by index 0 to 27 when building labels for language 1
     * or 2.
     */
    public String[] chapterNumber={"१","२","३","४","५","६","७","८","९","१०","११","१२","१३","१४","१५","१६","१७"
            ,"१८","१९","२०","२१","२२","२३","२४","२५","२६","२७","२८"};

    //-------------------------------- Constructor ---------------------------------------
    public ChapterListFragment9() {
    }

    //------------------------------------ On Create method ----------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.chapter_listview_fragment,container,false);
        listView = view.findViewById(R.id.listView);

        chapterLayout = view.findViewById(R.id.chaptersListLayout);
        // Cleared because the fragment object can create its view again, and the list would
        // otherwise grow by 29 entries each time.
        verseLabels.clear();

        //---------------For selection of the of list according to Languages-----------------------
        int language=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE).getInt("SelectLanguage",1);
        //------------------------------------------------------------------------------------------
        //--------------------------- For Background Changing -------------------------------------
        int BackgroundType=requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE).getInt("Background",1);
        // Night mode wins over the chosen background; of the background values, 1 to 3 pick their
        // own drawable and any other value falls back to back_4.
        if(requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE).getBoolean("IsNightMode",false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            if (BackgroundType == 1) {
                chapterLayout.setBackgroundResource(R.drawable.back_1);
            } else if (BackgroundType == 2) {
                chapterLayout.setBackgroundResource(R.drawable.back_2);
            } else if (BackgroundType == 3) {
                chapterLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                chapterLayout.setBackgroundResource(R.drawable.back_4);
            }
        }


        // ----------------------- Adding Values For each Chapter -------------------------
        if(language==1){ //-------------- Hindi List View ----------------------
            verseLabels.add("इस अध्याय के बारे में");
        }else if(language==2){
            verseLabels.add("या अध्याय बद्दल");
        }else {   //-------- Default Or English List --------------
            verseLabels.add("About This Chapter");
        }
        //--------------- For Adding each Verse according to language -----------------------//

        if(language==1 ||language==2){
            for (int i=0;i<28;i++){
                verseLabels.add("श्लोक "+chapterNumber[i]);
            }
        }else {
            // English counts from 1 so the label number matches the row position, e.g. row 3 reads
            // "Verse 3".
            for (int i=1;i<=28;i++){
                verseLabels.add("Verse "+i);
            }
        }

        //--------------- Creating Chapter Adapter Instance ------------------------------
        ListAdapter listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==29){
                    ChapterListFragment9 chapterListFragment=new ChapterListFragment9();
                    FragmentManager manager= getFragmentManager();
                    if (manager != null) {
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        fragmentTransaction.replace(R.id.chaptersListLayout,chapterListFragment,ChapterListFragment9.class.getSimpleName());
                        fragmentTransaction.commit();
                    }
                }
                else {
                    Intent intent = new Intent(getContext(), ChapterSeventeenActivity.class);
                    // The raw position is sent, so 0 stands for the about entry and 1 to 28 for
                    // the verses.
                    intent.putExtra("Verse Selected", position);
                    startActivity(intent);
                }
            }
        });


        return view;
    }

    //--------------------------- Adapter for the verse list -----------------
    public class ListAdapter extends BaseAdapter {
        //----------------------------- getView() --------------------------------------
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.custom_list,null);
            TextView textView = convertView.findViewById(R.id.chapterTextView);
            textView.setText(verseLabels.get(position));
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // The click handler works from the position alone, so neither the item nor its id is
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // 29 with the labels built above: the about entry plus 28 verses.
            return verseLabels.size();
        }
    }
}
