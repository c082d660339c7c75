/*
 * Holds the clickable container, icon and title of one Settings row, looked up once when the
 * holder is created.
 */
package com.bridanex.zonatube.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;

/**
 * A row of the Settings tab (lsv_item_about).
 */
public class SettingsViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout relativeLayout;
    public final ImageView image;
    public final TextView title;

    public SettingsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each id must exist in the row layout; otherwise the field is null and binding it fails.
        relativeLayout = itemView.findViewById(R.id.relativeLayout);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
    }
}
