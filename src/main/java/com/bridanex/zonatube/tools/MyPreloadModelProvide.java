/*
 * Supplies Glide's ListPreloader with image URLs for positions in a shared list. getPreloadItems
 * returns the cover URL of a ZonaVideo (coverUrl) or a FilmFav (cover). It returns an empty list
 * for other types or an empty URL, so that position is not preloaded. getPreloadRequestBuilder
 * applies the same type test to the object it receives and wraps the resulting URL in a Glide load
 * request bound to context.
 */
package com.bridanex.zonatube.tools;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bridanex.zonatube.models.FilmFav;
import com.bridanex.zonatube.models.VideoZonaList;

import java.util.Collections;
import java.util.List;

public class MyPreloadModelProvide implements ListPreloader.PreloadModelProvider {

    /**
     * Held by reference, so later changes to the caller's list are visible here.
     */
    private final List<Object> list;
    private final Context context;

    public MyPreloadModelProvide(List<Object> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public List<Object> getPreloadItems(int position) {
        // Throws IndexOutOfBoundsException if position is outside the list.
        Object item = list.get(position);
        String url = null;
        if (item instanceof VideoZonaList.ZonaVideo) {
            url = ((VideoZonaList.ZonaVideo)item).coverUrl;
        } else if (item instanceof FilmFav) {
            url = ((FilmFav)item).cover;
        }
        // TextUtils.isEmpty is true for both null and "", so items without a cover produce no
        // preload.
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(url);
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(Object item) {
        String url = null;
        if (item instanceof VideoZonaList.ZonaVideo) {
            url = ((VideoZonaList.ZonaVideo)item).coverUrl;
        } else if (item instanceof FilmFav) {
            url = ((FilmFav)item).cover;
        }
        return Glide.with(context).load(url);
    }
}
