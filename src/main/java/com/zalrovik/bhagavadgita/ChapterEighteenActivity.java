package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class ChapterEighteenActivity extends k {
    public VersePagerAdapter verseAdapter;
    public ViewPager viewPager;
    /**
     * Static, so every instance of this activity shares one value, and it outlives any single
     * instance for as long as the process runs.
     */
    public static int globalVerse;
    public int language;
    public int currentVerse;
    public boolean isBookmarked;
    public boolean isFavorite;
    public int previousVerse;
    public int initialVerse;
    public TabLayout tabLayout;
    public int fontSize;
    public int lineSpacing;
    public LinearLayout rootLayout;
    public String chapterTitle;
    public String chapterSubtitle;
    public String chapterSummary;
    public String shareText;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Starts at zero on each new instance, so the count resets whenever the activity is recreated.
     */
    public int interstitialCounter = 0;
}
