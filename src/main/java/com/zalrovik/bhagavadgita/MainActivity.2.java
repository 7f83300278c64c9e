package com.zalrovik.bhagavadgita;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.FrameLayout;

import b.b.c.k;

import com.google.android.material.navigation.NavigationView;
import java.util.Objects;

public class MainActivity extends k {

    public SharedPreferences prefs;
    public NavigationView navigationView;
    public int language;
    public FrameLayout backgroundFrame;
    public boolean isNightMode;
    public ColorStateList itemTextColor;
    public ColorStateList itemIconTint;
    public String pendingTag;
    public String bottomTitle;
    public String chapterTitle;
    public b.b.c.b_2 drawerToggle;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_verse) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shared text is the chapter title, a blank line, pendingTag, two blank lines, then
            // bottomTitle, e.g. "Ch 2\n\nverse\n\n\nfooter". A null field appears as "null".
            intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(chapterTitle + "\n\n" + pendingTag + "\n\n\n").append(bottomTitle).toString());
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // Reached for every selected item, including share and home, so the night_mode action runs
        // on each selection.
        navigationView.setCheckedItem(R.id.night_mode);
        navigationView.getMenu().performIdentifierAction(R.id.night_mode, 0);
        // Throws before the home check if drawerToggle is unset, so every item selection then
        // fails.
        Objects.requireNonNull(drawerToggle);
        // The home button toggles the navigation drawer
        if (item.getItemId() == android.R.id.home) {
            drawerToggle.f();
            return true;
        }
        // Share also falls through to here, because no return follows the chooser.
        return super.onOptionsItemSelected(item);
    }

    // Themes 1 to 4 use their own colour sets; any other value uses the night palette
    public void applyTheme(int theme) {

        // Any value outside 1 to 4, including 0 or negative numbers, gets the night palette, which
        // sets a plain colour rather than a drawable.
        if (theme == 1) {
            backgroundFrame.setBackgroundResource(R.drawable.back_1);
            // The background is already changed when this throws on a null result.
            Objects.requireNonNull(t())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
        } else if (theme == 2) {
            backgroundFrame.setBackgroundResource(R.drawable.back_2);
            Objects.requireNonNull(t())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkOne));
        } else if (theme == 3) {
            backgroundFrame.setBackgroundResource(R.drawable.back_3);
            Objects.requireNonNull(t())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkTwo));
        } else if (theme == 4) {
            backgroundFrame.setBackgroundResource(R.drawable.back_4);
            Objects.requireNonNull(t())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkThree));
        } else {
            backgroundFrame.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(t())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.nightModeDarkOne));
        }
    }

    // Language 1 is Hindi, 2 is Marathi, anything else the default menu
    public void loadDrawerMenu (int language) {
        // Re-read from prefs on every call, defaulting to false when the key is absent, and stored
        // in the field.
        isNightMode = prefs.getBoolean("IsNightMode", false);
        // Cleared first so the new menu replaces the old one instead of being added to it.
        navigationView.getMenu().clear();
        // This uses the parameter, which shadows the field; the field is left unchanged.
        if (language == 1) {
            if(isNightMode)
                navigationView.c(R.menu.drawer_menu_hindi_night_mode);
            else
                navigationView.c(R.menu.drawer_menu_hindi);
        } else if (language == 2) {
            if(isNightMode)
                navigationView.c(R.menu.drawer_menu_marathi_night_mode);
            else
                navigationView.c(R.menu.drawer_menu_marathi);
        } else {
            if(isNightMode)
                navigationView.c(R.menu.drawer_menu_night_mode);
            else
                navigationView.c(R.menu.drawer_menu);
        }
    }

    /**
     * Uses the back_5 drawable, unlike the solid colour in applyTheme's night fallback.
     */
    public final void applyNightModeStyle() {
        navigationView.setBackgroundResource(R.color.nightModeDark);
        navigationView.setItemTextColor(itemTextColor);
        navigationView.setItemIconTintList(itemIconTint);
        backgroundFrame.setBackgroundResource(R.drawable.back_5);
        Objects.requireNonNull(t())
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
        getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.nightModeDarkOne));
    }

}
