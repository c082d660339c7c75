/*
 * Binds each view field of FragmentVideoBack to the view with the matching id in the inflated
 * layout, and clears those fields again on unbind(). ButterKnife.bind returns this object, and the
 * fragment keeps it as its Unbinder.
 */
package com.bridanex.zonatube.backup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bridanex.zonatube.R;

public class FragmentVideoBack_ViewBinding implements Unbinder {
    private FragmentVideoBack target;

    public FragmentVideoBack_ViewBinding(FragmentVideoBack target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is missing from the layout.
        // The AsType variants also cast to the field's type; plain View fields need no cast.
        target.recyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideo, "field 'recyclerViewVideo'", RecyclerView.class);
        target.progressMore = Utils.findRequiredViewAsType(source, R.id.progressMore, "field 'progressMore'", LinearProgressIndicator.class);
        target.linerShimmer = Utils.findRequiredViewAsType(source, R.id.linerShimmer, "field 'linerShimmer'", LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
        target.noItemFavorite = Utils.findRequiredView(source, R.id.noItemFavorite, "field 'noItemFavorite'");
        target.textViewNoItem = Utils.findRequiredViewAsType(source, R.id.no_item_message, "field 'textViewNoItem'", TextView.class);
        target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
        target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
        target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", MaterialButton.class);
        target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        FragmentVideoBack target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is set to null so the fragment holds no views after onDestroyView.
        target.recyclerViewVideo = null;
        target.progressMore = null;
        target.linerShimmer = null;
        target.swipeRefreshLayout = null;
        target.noItem = null;
        target.noItemFavorite = null;
        target.textViewNoItem = null;
        target.failedItem = null;
        target.noNetwork = null;
        target.btnRetryNetwork = null;
        target.btnRetryServer = null;
    }
}
