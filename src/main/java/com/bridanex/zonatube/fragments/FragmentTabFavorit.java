/*
 * Shows a two-tab pager of favourites, one page of films and one of serials, each a FragmentVideo
 * in FAVORIT mode, and ties the tab strip to that pager. While its view exists it listens on the
 * global event bus for Badges events and puts each event's number as a badge on the tab the event
 * names. fragmentList is handed to the adapter and refilled each time the view is made.
 */
package com.bridanex.zonatube.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.AdapterFragmentViewPager;
import com.bridanex.zonatube.tools.EventsBus;
import com.bridanex.zonatube.tools.GlobalBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragmentTabFavorit extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private final List<Fragment> fragmentList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_tab_favorite, container, false);
        // Fills tabLayout and viewPager, which the pager setup below and setBadge both use; the
        // Unbinder returned here is not kept.
        ButterKnife.bind(this, view);
        // Registered so that setBadge receives Badges events, and unregistered when the view goes
        // away, as a view made anew registers again.
        GlobalBus.getBus().register(this);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // A view made anew gets a new adapter, so the pages of the last one go.
        fragmentList.clear();
        AdapterFragmentViewPager adapter = new AdapterFragmentViewPager(getChildFragmentManager(), -2, fragmentList,viewPager);
        adapter.addFragmentForSearch(FragmentVideo.newInstance(FragmentVideo.FAVORIT,false), getString(R.string.bottom_nav_films));
        adapter.addFragmentForSearch(FragmentVideo.newInstance(FragmentVideo.FAVORIT,true), getString(R.string.bottom_nav_serials));
        // With two pages, a limit of 2 keeps both page fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    @Subscribe
    public void setBadge(EventsBus.Badges badge){
        if (tabLayout!=null){
            // badge.tabIndex has to be 0 or 1, the films or serials tab added in setupViewPager,
            // since getTabAt gives no tab for other indexes.
            BadgeDrawable badgeDrawable = tabLayout.getTabAt(badge.tabIndex).getOrCreateBadge();
            badgeDrawable.setNumber(badge.number);
            badgeDrawable.setHorizontalOffsetWithText(-20);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBus.getBus().unregister(this);
    }
}
