/*
 * Forwards taps in the main screen's NavigationView to NavigationItemListener, keeping the
 * MainActivity in a public final field.
 */
package app.verses;

import android.view.MenuItem;

import app.ui.navigation.NavigationItemListener;

import com.google.android.material.navigation.NavigationView;
import com.zalrovik.bhagavadgita.MainActivity;

/**
 * The drawer's item listener: each tap runs NavigationItemListener's handler with this activity.
 */
public class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each tap builds a fresh handler around this listener, passing null as the first
        // argument. Returning true tells NavigationView to show the item as selected.
        return new NavigationItemListener(this).onMenuItemSelected(null, item);
    }
}
