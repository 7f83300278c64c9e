package app.verses;

import java.util.ArrayList;
import java.util.List;

import b.m.b.c0;
import b.m.b.h0;
import b.m.b.m;

public class VersePagerAdapter extends h0 {
    public final List<m> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public VersePagerAdapter(c0 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return titles.size();
    }

    /**
     * Adds to both lists together so index i names the same page in each.
     */
    public void addFragment(m fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
