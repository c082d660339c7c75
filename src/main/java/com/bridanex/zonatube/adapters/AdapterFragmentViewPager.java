/*
 * Supplies a ViewPager's pages from a list of fragments and their tab titles from a parallel list
 * filled by addFragmentForSearch.
 */
package com.bridanex.zonatube.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages and tab titles of a ViewPager.
 */
public class AdapterFragmentViewPager extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    /**
     * Indexed by the same positions as fragmentList; getPageTitle reads it by that index.
     */
    private final List<String> titleList = new ArrayList<>();

    public AdapterFragmentViewPager(FragmentManager fm, int behavior, List<Fragment> fragmentList, ViewPager viewPager) {
        super(fm, behavior);
        this.fragmentList = fragmentList;
    }

    /**
     * Adds to both lists together, so page i and title i stay paired.
     */
    public void addFragmentForSearch(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the list's instance for the position. FragmentPagerAdapter asks for it only when
        // it holds no fragment for that position yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
