/*
 * Looks up each view of FragmentVideo's inflated layout by id and stores it in one of the
 * fragment's fields, then clears those same fields again. The constructor does every lookup at
 * once, so the fragment can use these fields only after the binding has been built from its root
 * view. The binding holds the fragment between construction and unbind. A second unbind throws,
 * because the first call drops that reference.
 */
package com.bridanex.zonatube.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanex.zonatube.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binds FragmentVideo's views by id; the fragment keeps this Unbinder and calls it in
 * onDestroyView.
 */
public class FragmentVideo_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. Unbind sets it to null, and the null check there uses
   * this to detect a repeated call.
   */
  private FragmentVideo target;

  public FragmentVideo_ViewBinding(FragmentVideo target, View source) {
    this.target = target;

    // Each required lookup fails at once, with the quoted field name in its message, if the id is
    // missing from the source tree. The AsType variants also fail if the view has a different
    // class.
    target.recyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideo, "field 'recyclerViewVideo'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The noItem field is bound to the view with id noItemSearch. These plain lookups return a
    // View with no type check.
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.noItemFavorite = Utils.findRequiredView(source, R.id.noItemFavorite, "field 'noItemFavorite'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.textViewNoItem = Utils.findRequiredViewAsType(source, R.id.no_item_message, "field 'textViewNoItem'", TextView.class);
    target.progressMore = Utils.findRequiredViewAsType(source, R.id.progressMore, "field 'progressMore'", LinearProgressIndicator.class);
    target.linerShimmer = Utils.findRequiredViewAsType(source, R.id.linerShimmer, "field 'linerShimmer'", LinearLayout.class);
    target.linerSearch = Utils.findRequiredViewAsType(source, R.id.linerSearch, "field 'linerSearch'", LinearLayout.class);
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", MaterialButton.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", MaterialButton.class);
    target.searchContentEditText = Utils.findRequiredViewAsType(source, R.id.editSearchText, "field 'searchContentEditText'", AutoCompleteTextView.class);
    target.iconSearchCLear = Utils.findRequiredViewAsType(source, R.id.iconSearchClear, "field 'iconSearchCLear'", ImageView.class);
    target.searchLottieAnimation = Utils.findRequiredView(source, R.id.searchLottieAnimation, "field 'searchLottieAnimation'");
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing the views, so the check
    // below rejects any later unbind.
    FragmentVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the destroyed view tree be released while the fragment object itself
    // lives on.
    target.recyclerViewVideo = null;
    target.swipeRefreshLayout = null;
    target.noItem = null;
    target.noItemFavorite = null;
    target.noNetwork = null;
    target.failedItem = null;
    target.textViewNoItem = null;
    target.progressMore = null;
    target.linerShimmer = null;
    target.linerSearch = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
    target.searchContentEditText = null;
    target.iconSearchCLear = null;
    target.searchLottieAnimation = null;
  }
}
