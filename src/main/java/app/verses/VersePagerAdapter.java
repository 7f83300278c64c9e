/*
 * Feeds a ViewPager a fixed list of pages, each a fragment with its title, added in order through
 * addFragment before the pager asks for them.
 */
package app.verses;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class VersePagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with titles; index i in both lists is the same page.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public VersePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so both lists must stay the same length.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Adds the page at the next position; a fragment added twice appears twice.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
