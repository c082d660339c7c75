/*
 * Looks up the views of one watch-history row once, when the holder is created, so binding code
 * can fill the text views, poster, favourite icon and progress bar, and wire the play and delete
 * buttons, without further lookups.
 */
package com.bridanex.zonatube.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;

/**
 * A watch history row (item_video_history).
 */
public class HistoryVideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * findViewById returns null for an id missing from the row layout, and the field then stays
     * null, as does any other field here.
     */
    public final LinearLayout linearLayout;
    public final ImageView imageViewposter;
    public final TextView textViewNameVideo;
    public final TextView textViewYear;
    public final TextView textViewRating;
    public final TextView textViewVoice;
    public final TextView textNameBase;
    public final ImageView imageViewFav;
    /**
     * A ProgressBar inside the row; what it shows is set by the code that binds this holder.
     */
    public final ProgressBar progressBar;
    public final ImageView buttonPlay;
    public final ImageView deleteHistory;

    public HistoryVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        linearLayout = itemView.findViewById(R.id.linearLayout);
        imageViewposter = itemView.findViewById(R.id.imageViewPoster);
        textViewNameVideo = itemView.findViewById(R.id.textViewNameVideo);
        textViewYear = itemView.findViewById(R.id.textViewYear);
        textViewRating = itemView.findViewById(R.id.textViewRating);
        textViewVoice = itemView.findViewById(R.id.textViewVoice);
        textNameBase = itemView.findViewById(R.id.textNameBase);
        imageViewFav = itemView.findViewById(R.id.imageViewFav);
        progressBar = itemView.findViewById(R.id.progressBar);
        buttonPlay = itemView.findViewById(R.id.buttonPlay);
        deleteHistory = itemView.findViewById(R.id.deleteHistory);
    }
}
