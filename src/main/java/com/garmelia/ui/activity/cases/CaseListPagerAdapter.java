/*
 * Feeds a ViewPager with one fragment per case: a video-visit fragment when the case carries an
 * appointment, otherwise a case item fragment. Cases are sorted by their updated-date comparator
 * when set. The pager's create and destroy callbacks keep the live fragments in a position-keyed
 * SparseArray, which getFragment reads. saveState drops the per-fragment states the base class
 * would restore.
 */
package com.garmelia.ui.activity.cases;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garmelia.api.Case;
import com.garmelia.model.BaseObject;
import com.garmelia.ui.activity.quicklinks.VideoVisitItemFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaseListPagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private List<Case> cases = new ArrayList<>();

    public CaseListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // Only the fragment-state array is cleared; the other keys the base class wrote into the
        // bundle stay in place.
        if (bundle != null) bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        if (cases.get(position).getAppointment() != null)
            return VideoVisitItemFragment_.builder().patientAppointment(cases.get(position).getAppointment()).build();
        return CaseItemFragment_.builder().patientCase(cases.get(position)).build();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after super so the map holds the fragment actually attached, whether getItem
        // just built it or the base class reused one.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return cases.size();
    }

    public void setCases(List<Case> cases) {
        // The caller's list is sorted in place and then held by reference; a null list skips
        // sorting and is stored as is.
        if (cases != null) Collections.sort(cases, new BaseObject.UpdatedDateComparator());
        this.cases = cases;
        notifyDataSetChanged();
    }

    public void clear() {
        this.cases = new ArrayList<>();
        notifyDataSetChanged();
    }

    public Case getCaseItem(int position) {
        // A position past the end gives null: with 3 cases, position 3 returns null and position 2
        // returns the last case.
        if (cases != null && position >= cases.size()) return null;
        return cases.get(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
