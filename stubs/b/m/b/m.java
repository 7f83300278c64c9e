/*
 * Stand-in under a short name: androidx.fragment.app.Fragment as the verse pages name it.
 * It is the real Fragment; each short member hands on to the real one (S = onCreateView,
 * k0 = onPause, e0 = onPrepareOptionsMenu, k = getContext, s0 = requireContext, z = getResources,
 * A0 = setHasOptionsMenu, G0 = startActivity, r = getLayoutInflater, g = getActivity;
 * N = the "called" flag, which onCreate sets as the real one does).
 */
package b.m.b;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class m extends Fragment {

    /** The real "called" flag: set from onCreate on, as the real lifecycle calls set it (the pages' k0() set it too). */
    public boolean N;

    /**
     * Returns null in this stub, so a page that does not override S shows no view. This holds even
     * when the fragment was given a layout id, which the real onCreateView would inflate.
     */
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void k0() {
        N = true;
    }

    public void e0(Menu menu) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return S(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        k0();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        e0(menu);
    }

    public Context k() {
        return getContext();
    }

    public Context s0() {
        return requireContext();
    }

    public Resources z() {
        return getResources();
    }

    public void A0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void G0(Intent intent) {
        startActivity(intent);
    }

    public LayoutInflater r() {
        return getLayoutInflater();
    }

    public FragmentActivity g() {
        return getActivity();
    }
}
