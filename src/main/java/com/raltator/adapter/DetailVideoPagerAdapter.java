/*
 * Backs the player's tab pager with three fragments that are created once in the constructor and
 * returned as the same instances by position.
 */
package com.raltator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltator.fragment.InfoFragment;
import com.raltator.fragment.PlayingListFragment;
import com.raltator.fragment.RelatedFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailVideoPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Titles match the fragment list by index: 0 is Info, 1 is Playing and 2 is Related. Adding a
     * fragment needs a title here too.
     */
    private String[] titles = {"Info", "Playing", "Related"};

    public DetailVideoPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(InfoFragment.newInstance());
        fragments.add(PlayingListFragment.newInstance());
        fragments.add(RelatedFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past 2 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
