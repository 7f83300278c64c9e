/*
 * Lists one "about" entry followed by 42 verse titles in the saved language, and themes the list
 * from saved background settings. onCreateView rebuilds verseTitles, which VerseAdapter reads by
 * position, so the list has 43 rows. Tapping a row starts ChapterTenActivity with the row position
 * under the extra "Verse Selected". The one exception is position 43, which replaces the list
 * container with a new instance of this fragment.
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

import app.util.AppUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.ArrayList;

public class ChapterListFragment6 extends Fragment
{
	public ListView listView;
	public ConstraintLayout rootLayout;
	/**
	 * Kept on the fragment instance and cleared at the start of each onCreateView, so a recreated
	 * view does not add a second set of titles.
	 */
	public ArrayList<String> verseTitles = new ArrayList<>();
	/**
	 * Indexed 0 to 41 by the loop below, one entry per verse title.
	 */
	public String[] chapterNumerals = {
			"१", "२", "३", "४", "५", "६", "७", "८", "९",
			"१०", "११", "१२", "१३", "१४", "१५", "१६", "१७", "१८", "१९",
			"२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९",
			"३०", "३१", "३२", "३३", "३४", "३५", "३६", "३७", "३८", "३९",
			"४०", "४१", "४२"
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.chapter_listview_fragment, container, false);
		listView = rootView.findViewById(R.id.listView);
		rootLayout = rootView.findViewById(R.id.chaptersListLayout);
		verseTitles.clear();
		SharedPreferences preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
		int selectedLanguage = preferences.getInt("SelectLanguage", 1);
		int background = preferences.getInt("Background", 1);
		// Night mode wins over the saved background; values 1 to 3 pick their own drawable and any
		// other value gets the fourth.
		if (preferences.getBoolean("IsNightMode", false))
		{
			rootLayout.setBackgroundResource(R.drawable.back_5);
		}
		else if (background == 1)
		{
			rootLayout.setBackgroundResource(R.drawable.back_1);
		}
		else if (background == 2)
		{
			rootLayout.setBackgroundResource(R.drawable.back_2);
		}
		else if (background == 3)
		{
			rootLayout.setBackgroundResource(R.drawable.back_3);
		}
		else
		{
			rootLayout.setBackgroundResource(R.drawable.back_4);
		}
		
		// Position 0 is always the about entry, so verse n lands at position n.
		if (selectedLanguage == 1)
			verseTitles.add("इस अध्याय के बारे में");
		else if (selectedLanguage == 2)
			verseTitles.add("या अध्याय बद्दल");
		else
			verseTitles.add("About This Chapter");
		
		if (selectedLanguage == 1 || selectedLanguage == 2)
		{
			// Both loops add 42 titles: chapterNumerals[0] to [41] after the Devanagari prefix for
			// languages 1 and 2, and "Verse 1" to "Verse 42" otherwise.
			for (int i = 0; i < 42; i++)
			{
				verseTitles.add(AppUtils.newBuilder("श्लोक ").append(chapterNumerals[i]).toString());
			}
		}
		else
		{
			for (int i = 1; i < 43; i++)
			{
				verseTitles.add("Verse " + i);
			}
		}
		VerseAdapter verseAdapter = new VerseAdapter();
		listView.setAdapter(verseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 43)
				{
					Fragment chaptersListFragment = new ChapterListFragment6();
					FragmentManager fragmentManager = getFragmentManager();
					if (fragmentManager != null)
					{
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.chaptersListLayout, chaptersListFragment, ChapterListFragment6.class.getSimpleName());
						fragmentTransaction.commit();
					}
				}
				// All Verses
				else
				{
					Intent goToAllVerses = new Intent(getContext(), ChapterTenActivity.class);
					// The position is passed unchanged: 0 for the about entry, n for verse n.
					goToAllVerses.putExtra("Verse Selected", position);
					startActivity(goToAllVerses);
				}
			}
		});
		return rootView;
	}
	
	public class VerseAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return verseTitles.size();
		}
		
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, with convertView ignored, and its text is taken
			// from verseTitles at the same position.
			convertView = getLayoutInflater().inflate(R.layout.custom_list, null);
			TextView verseTitle = convertView.findViewById(R.id.chapterTextView);
			verseTitle.setText(verseTitles.get(position));
			return convertView;
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
	}
}
