/*
 * Grid adapter that renders mixed video items (Zona search results, stored favourites and
 * Kinopoisk entries) in one card layout and opens VideoDetailsActivity on tap. The list holds
 * plain Objects, and onBindViewHolder picks poster, title and year by checking each item's runtime
 * class. With the RecyclerView constructor it also watches scrolling and calls OnLoadMoreListener
 * once the last item becomes visible. The loading flag then blocks further calls until one of the
 * insert methods appends the next page and clears it.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.adapters.viewholders.VideoViewHolderGp;
import com.bridanex.zonatube.ads.Ads;
import com.bridanex.zonatube.bd.FavoriteRealm;
import com.bridanex.zonatube.models.FilmFav;
import com.bridanex.zonatube.models.KinopoiskApi;
import com.bridanex.zonatube.models.VideoZonaList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> videoList;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request fires until an insert method appends results; while
     * true, reaching the end again does not call the listener.
     */
    private boolean loading;
    /**
     * Stays 0 unless the second constructor sets it; onCreateViewHolder builds holders only for 0
     * and 1.
     */
    private int type = 0;
    private OnItemClickListener mOnItemClickListener;


    private static final int VIDEO_ZONA = 0;
    private static final int VIDEO_SEARCH_KINOPOISK = 1;


    /**
     * Attaches load-more detection to the given RecyclerView, whose layout manager must already be
     * set, because detection is installed only for a GridLayoutManager.
     */
    public AdapterVideo(List<Object> videoList, Context context, RecyclerView view) {
        this.videoList = videoList;
        this.context = context;
        lastItemViewDetector(view);
        // Item ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    /**
     * Sets the layout type and installs no scroll detection, so onLoadMoreListener is never called
     * for an adapter built this way.
     */
    public AdapterVideo(List<Object> videoList, Context context, int type) {
        this.videoList = videoList;
        this.context = context;
        this.type = type;
        setHasStableIds(true);
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener mOnLoadMoreListener) {
        //listener field
        onLoadMoreListener = mOnLoadMoreListener;
    }


    public void setmOnItemClickListener(final OnItemClickListener mItemClickListener) {
        //listener field
        mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;


        if (type == VIDEO_ZONA || type == VIDEO_SEARCH_KINOPOISK) {
            view = inflater.inflate(R.layout.item_video_gp, parent, false);
            return new VideoViewHolderGp(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Every holder comes from onCreateViewHolder as a VideoViewHolderGp.
        VideoViewHolderGp videoViewHolder = (VideoViewHolderGp) holder;

        final Object item = videoList.get(position);

        String poster = null;
        String name = null;
        String originalName = null;
        String year = null;
        String rating = null;

        try {

            // Each branch fills the same locals; favourites carry no original name, and an unknown
            // item type gets empty strings, so its card shows only the placeholder poster.
            if (item instanceof VideoZonaList.ZonaVideo) {

                VideoZonaList.ZonaVideo k = (VideoZonaList.ZonaVideo) item;

                poster = k.coverUrl;
                name = k.name;
                originalName = k.originalName;
                year = k.year;
                rating = k.ksRating;
            } else if (item instanceof FavoriteRealm) {

                FavoriteRealm k = (FavoriteRealm) item;

                poster = k.getPoster();
                name = k.getName();
                originalName = "";
                year = k.getYear();
                rating = "";
            }else if (item instanceof KinopoiskApi.Kinopoisk) {

                KinopoiskApi.Kinopoisk k = (KinopoiskApi.Kinopoisk) item;

                name = k.nameRus;
                originalName = k.nameEng;
                poster = k.cover;
                year = k.year;
                rating = k.rating;

            } else {
                poster = "";
                name = "";
                originalName = "";
                year = "";
            }


            // With no poster, clear cancels any Glide load still headed for the recycled view
            // before the placeholder is set.
            if (poster != null && !poster.equals(""))
                Glide.with(context)
                        .load(poster)
                        .placeholder(R.drawable.poster_placeholder)
                        .apply(new RequestOptions())
                        .error(R.drawable.poster_placeholder)
                        .into(videoViewHolder.imageViewPoster);
            else {
                Glide.with(context).clear(videoViewHolder.imageViewPoster);
                videoViewHolder.imageViewPoster.setImageResource(R.drawable.poster_placeholder);
            }

            // The title falls back from name to originalName: an empty name with a non-empty
            // originalName shows originalName, and if both are null or empty the title is hidden.
            videoViewHolder.textViewTitle.setVisibility(View.VISIBLE);
            if (name != null && !name.equals("")) {
                videoViewHolder.textViewTitle.setText(name);
            } else if (originalName != null && !originalName.equals("")) {
                videoViewHolder.textViewTitle.setText(originalName);
            } else {
                videoViewHolder.textViewTitle.setVisibility(View.GONE);
            }

            if (year != null && !year.equals("")) {
                videoViewHolder.textViewYear.setText(year);
                videoViewHolder.textViewYear.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.textViewYear.setVisibility(View.GONE);
            }

            // The tap passes the item itself as a Serializable extra, so every item type placed in
            // the list must implement Serializable, and the context must be an AppCompatActivity
            // for the interstitial call.
            videoViewHolder.cardVideoView.setOnClickListener(view -> {

                Intent i = new Intent(context, VideoDetailsActivity.class);
                i.putExtra("video", (Serializable) item);
                context.startActivity(i);

                Ads.showInter((AppCompatActivity) context);


            });

        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the bind is logged, and the rest of the bind is
            // skipped.
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless the layout manager is already a GridLayoutManager when the adapter is
     * built.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items totalItem is 19, so the call fires when position 19
                    // is the last visible one; with an empty list totalItem is -1, which equals
                    // NO_POSITION, so that check keeps an empty grid from firing.
                    int totalItem = getItemCount() - 1;
                    // request the next page once the last item becomes visible
                    if (!loading && lastPos != RecyclerView.NO_POSITION && lastPos == totalItem) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    /**
     * Filters the caller's own list in place, dropping every result whose movieSourceTypes lacks
     * "4", then appends what remains.
     */
    public void insertVideoZona(List<VideoZonaList.ZonaVideo> results) {

        for (int i = 0; i < results.size(); ++i) {
            List<String> sourceTypes = Arrays.asList(results.get(i).movieSourceTypes);
            if (!sourceTypes.contains("4")) {
                // After a removal the next element shifts into index i, so i-- makes the loop test
                // it. For [a, b] where only b has "4", a is removed, i goes to -1 and then 0, and
                // b is kept.
                results.remove(i);
                i--;
            }
        }

        // Clearing loading lets the scroll listener request the next page.
        loading = false;

        // The old size is the start of the inserted range, so only the new rows are bound.
        final int itemCount = getItemCount();
        final int addedItems = results.size();
        videoList.addAll(results);
        notifyItemRangeInserted(itemCount, addedItems);
    }

    /**
     * Appends results at the end without filtering and clears loading, as insertVideoZona does.
     */
    public void insertVideoFavorite(List<FilmFav> results) {
        loading = false;
        final int itemCount = getItemCount();
        final int addedItems = results.size();
        videoList.addAll(results);
        notifyItemRangeInserted(itemCount, addedItems);
    }


    /**
     * Appends Kinopoisk entries at the end and clears loading, as insertVideoFavorite does.
     */
    public void insertTop250(List<KinopoiskApi.Kinopoisk> results) {

        loading = false;

        final int itemCount = getItemCount();
        final int addedItems = results.size();
        videoList.addAll(results);
        notifyItemRangeInserted(itemCount, addedItems);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }


}
