/*
 * Builds a topic screen on chapter one's layout: a VersePagerAdapter is attached to the pager and
 * its tabs, the title is chosen by language, and the colours come from the night-mode and
 * background settings. An optional verse number in the launch intent picks the starting tab. Back
 * runs the shared back navigation and, for a screen opened from a notification, also starts
 * MainActivity. SelfKnowledgeTopicActivity reuses all of onCreate and then replaces only the
 * title, which relies on preferences already being set.
 */
package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * Screen of the verses on the soul, in the shape of the other topic screens. The app
 * names no verses for this topic, so its pager has no pages yet; its title is the topic's label
 * from the topic list.
 */
public class SoulTopicActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public LinearLayout contentLayout;
    /**
     * Assigned in onCreate and read by onBackPressed and by subclasses, so it is null until
     * onCreate has run.
     */
    public SharedPreferences preferences;
    /**
     * Set from the launch intent. 80 means no verse was asked for.
     */
    public int requestedVerse;

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through the same back path as the back key, and only then does the
        // default Up handling run.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // This override never calls super.onBackPressed, so the default back behaviour is left
        // out; the shared ActivityUtils step always runs first.
        ActivityUtils.onBackNavigation();
        // When IsNotificationOpened is true, MainActivity is started in addition to the shared
        // back step.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout provides linear_layout, tab_layout and viewpager, which are looked up below;
        // a layout without them would make the later calls throw.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // Throws at once if the theme provides no action bar; the colour branches below
        // dereference the action bar the same way.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // 80 is the default when the extra is absent, and the check at the end treats 80 as no
        // verse requested.
        requestedVerse = getIntent().getIntExtra("verseNumberFromPush", 80);
        // Has to be loaded before the language, theme and back handling read it.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        int language = preferences.getInt("SelectLanguage", 1);
        // An unset language gives 1, so the Devanagari title is the default; any value other than
        // 1 or 2 gives the English one.
        setTitle(language == 1 || language == 2 ? "आत्मा" : "Soul");

        // Night mode takes precedence, so the Background setting is ignored while it is on.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Values 1, 2 and 3 select their matching drawable and colours; every other value,
            // such as 0 or 7, falls to the fourth set.
            switch (preferences.getInt("Background", 1)) {
                case 1:
                    contentLayout.setBackgroundResource(R.drawable.back_1);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    break;
                case 2:
                    contentLayout.setBackgroundResource(R.drawable.back_2);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
                    break;
                case 3:
                    contentLayout.setBackgroundResource(R.drawable.back_3);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
                    break;
                default:
                    contentLayout.setBackgroundResource(R.drawable.back_4);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
                    break;
            }
        }

        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (requestedVerse != 80) {
            // A pushed verse n selects the page at index n.
            viewPager.setCurrentItem(requestedVerse);
        }
    }
}
