/*
 * Caches the card, poster image, title and year views of one video card so binding code can set
 * them without repeated lookups.
 */
package com.bridanex.zonatube.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;

/**
 * A poster card of a video list (item_video_gp).
 */
public class VideoViewHolderGp extends RecyclerView.ViewHolder {

    /**
     * Typed as a plain View, so any view class can serve as the card root in the layout.
     */
    public final View cardVideoView;
    public final ImageView imageViewPoster;
    public final TextView textViewTitle;
    public final TextView textViewYear;

    public VideoViewHolderGp(@NonNull View itemView) {
        super(itemView);
        cardVideoView = itemView.findViewById(R.id.cardVideoView);
        imageViewPoster = itemView.findViewById(R.id.imageViewPoster);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewYear = itemView.findViewById(R.id.textViewYear);
    }
}
