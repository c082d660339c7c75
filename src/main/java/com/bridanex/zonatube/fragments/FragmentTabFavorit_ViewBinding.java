/*
 * Sets and clears the two view fields of FragmentTabFavorit: the constructor looks up the tab
 * strip and the pager in the given view by id, and unbind sets both back to null.
 */
package com.bridanex.zonatube.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bridanex.zonatube.R;

public class FragmentTabFavorit_ViewBinding implements Unbinder {
  private FragmentTabFavorit target;

  public FragmentTabFavorit_ViewBinding(FragmentTabFavorit target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentTabFavorit target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
