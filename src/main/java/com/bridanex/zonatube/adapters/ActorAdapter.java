/*
 * Binds a mixed list of actor entries to item_actor rows, reading each item by its runtime type: a
 * catalogue actor, a Kinopoisk staff entry, or anything else shown through its string form. The
 * name goes to the text view and the photo is loaded with Glide. A click hands the item's id to
 * the listener set through setActorItemListener.
 */
package com.bridanex.zonatube.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.models.KinopoiskApi;
import com.bridanex.zonatube.models.VideoZonaList;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The actors row of the details screen: catalogue actors, Kinopoisk staff, or plain names.
 */
public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorViewHolder> {

    /**
     * Holds items of any type. The reference is kept, not copied, so changes to the caller's list
     * appear after a notify.
     */
    private final List<Object> actorList;
    /**
     * Optional. It is read at click time, so a listener set after binding still takes effect;
     * while it is null, clicks do nothing.
     */
    private ActorItemListener actorItemListener;

    public ActorAdapter(List<Object> actorList) {
        this.actorList = actorList;
    }

    public void setActorItemListener(ActorItemListener actorItemListener) {
        this.actorItemListener = actorItemListener;
    }

    @NonNull
    @Override
    public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActorViewHolder holder, int position) {
        Object item = actorList.get(position);
        // id and photo stay null in the plain-name case, while name is assigned in every branch.
        String id = null, name, photo = null;
        if (item instanceof VideoZonaList.ActorZonaVideo) {
            VideoZonaList.ActorZonaVideo actor = (VideoZonaList.ActorZonaVideo) item;
            id = actor.idActor;
            name = actor.name;
            photo = actor.avatarUrl;
        } else if (item instanceof KinopoiskApi.Actor) {
            KinopoiskApi.Actor actor = (KinopoiskApi.Actor) item;
            id = actor.staffId;
            name = actor.nameRu;
            photo = actor.posterUrl;
        } else {
            // Fallback for any other item. For example, the String " Tom Hanks " is shown as "Tom
            // Hanks".
            name = String.valueOf(item).trim();
        }
        holder.textViewName.setText(name);
        // A null photo URL makes Glide show the error drawable, which here is also the
        // placeholder, so plain-name rows get the placeholder image.
        Glide.with(holder.itemView.getContext()).load(photo).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(holder.imageViewPhoto);
        // Copied into an effectively final local so the click lambda can capture it. The id passed
        // on is null for plain-name rows.
        final String actorId = id;
        holder.itemView.setOnClickListener(v -> {
            if (actorItemListener != null) actorItemListener.clickActor(actorId);
        });
    }

    @Override
    public int getItemCount() {
        return actorList.size();
    }

    public interface ActorItemListener {
        void clickActor(String id);
    }

    static class ActorViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewPhoto;
        final TextView textViewName;

        ActorViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewPhoto = itemView.findViewById(R.id.imageViewActor);
            textViewName = itemView.findViewById(R.id.textViewActorName);
        }
    }
}
