/*
 * Binds stored watch-history rows into list items that show poster, title, year, rating, voice and
 * base name, and lets each row mark or unmark its video as a favourite on the backend. onBind
 * fills the views and, when a user is logged in, asks the backend whether the row's video is a
 * favourite. It also wires click handlers that either forward to ActionButtonsListener or start
 * add or delete favourite requests. The three request methods update the shared favoriteIds set
 * from the response, then call updateIconFavorite, which repaints the icon only if the holder
 * still shows the same video. Retrofit delivers these callbacks on the Android main thread, so
 * they touch the views directly.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridanex.zonatube.MyApplication;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.viewholders.HistoryVideoViewHolder;
import com.bridanex.zonatube.api.RestAdapter;
import com.bridanex.zonatube.bd.HistoryRealm;
import com.bridanex.zonatube.models.Value;
import com.bridanex.zonatube.tools.Tools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterHistoryVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read by position on every bind, and its size is the item count.
     */
    private List<HistoryRealm> list;
    /**
     * Optional; each click handler checks it for null, so row clicks do nothing until it is set.
     */
    private AdapterHistoryVideo.ActionButtonsListener actionButtonsListener;
    public void setActionButtonsListener(AdapterHistoryVideo.ActionButtonsListener actionButtonsListener) {
        this.actionButtonsListener = actionButtonsListener;
    }
    /** Ids of the rows' videos that the backend holds as favourites. */
    private final Set<Integer> favoriteIds = new HashSet<>();
    /**
     * Obtained once in the constructor and read on every bind for login state and user id.
     */
    private MyApplication myApplication;
    /**
     * Refreshed from the application on each bind while a user is logged in, and read later by the
     * favourite click handler.
     */
    private String userId;

    public AdapterHistoryVideo(Context context, List<HistoryRealm> list) {
        this.context = context;
        this.list = list;
        myApplication = MyApplication.getInstance();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_history, parent, false);
        return new HistoryVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a HistoryVideoViewHolder, so the cast
        // holds.
        onBind(list.get(position), (HistoryVideoViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Runs for every bind, including recycled holders, so each view's text, visibility and
     * listener is set on both branches to overwrite what the previous row left.
     */
    public void onBind(HistoryRealm result, HistoryVideoViewHolder viewHolder) {

        String poster = result.getPoster();
        String name = result.getName();
        String voice = result.getVoice();
        String year = result.getYear();
        String rating = result.getRating();
        String nameBase = result.getNameBase();
        String iframe = result.getIframe();
        String id = result.getId();
        String isSerial = result.getIsSerial();


        if (myApplication.isUserLogin()){
            userId = myApplication.getUserId_2();
        }

        // The tag records which video this holder currently shows; updateIconFavorite compares
        // against it when a response arrives.
        viewHolder.imageViewFav.setTag(id);
        // The check needs a non-empty user id; id must be a decimal integer string here and in the
        // click handler, or Integer.parseInt throws NumberFormatException.
        if (myApplication.isUserLogin() && userId != null && !userId.equals("")) {
            checkFavoritePost(myApplication.getUserId_2(), Integer.parseInt(id), viewHolder);
        }

        viewHolder.imageViewFav.setOnClickListener(view -> {

            if (myApplication.isUserLogin() && userId != null && !userId.equals("")){
                // favoriteIds holds the last known backend state, so a click deletes when the
                // video is known as a favourite and adds otherwise; a video with no check response
                // yet counts as not a favourite.
                if (favoriteIds.contains(Integer.parseInt(id))){
                    delFavoritePost(userId, Integer.parseInt(id), viewHolder);
                }else{
                    // The video and source-type arguments go as empty strings; isSerial becomes
                    // true only for the text "true" in any letter case, and null or any other text
                    // gives false.
                    addFavoritePost(userId,"",
                            poster,year,name,Integer.parseInt(id),"",
                            Boolean.parseBoolean(isSerial),nameBase, viewHolder);
                }
            }else {
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_no_login));
            }

        });
        // With no poster, clear cancels any pending Glide load aimed at the recycled view before
        // the placeholder is set, so an older row's image cannot land here later.
        if (poster != null && !poster.equals(""))
            Glide.with(context)
                    .load(poster)
                    .placeholder(R.drawable.poster_placeholder)
                    .apply(new RequestOptions())
                    .error(R.drawable.poster_placeholder)
                    .into(viewHolder.imageViewposter);
        else {
            Glide.with(context).clear(viewHolder.imageViewposter);
            viewHolder.imageViewposter.setImageResource(R.drawable.poster_placeholder);
        }

        // Each text field is hidden when null or empty, so it takes no space in the row.
        if (name != null && !name.equals("")) {
            viewHolder.textViewNameVideo.setText(name);
            viewHolder.textViewNameVideo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewNameVideo.setVisibility(View.GONE);
        }

        if (year != null && !year.equals("")) {
            viewHolder.textViewYear.setText(year);
            viewHolder.textViewYear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewYear.setVisibility(View.GONE);
        }

        if (rating != null && !rating.equals("")) {
            viewHolder.textViewRating.setText(rating);
            viewHolder.textViewRating.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewRating.setVisibility(View.GONE);
        }

        if (voice != null && !voice.equals("")) {
            viewHolder.textViewVoice.setText(voice);
            viewHolder.textViewVoice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewVoice.setVisibility(View.GONE);
        }

        if (nameBase != null && !nameBase.equals("")) {
            viewHolder.textNameBase.setText(nameBase);
            viewHolder.textNameBase.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textNameBase.setVisibility(View.GONE);
        }

        // These listeners capture this row's result, iframe and id, and are set again on each bind
        // so a recycled holder never acts on its previous row.
        viewHolder.linearLayout.setOnClickListener(view -> {
            if (actionButtonsListener != null) {
                actionButtonsListener.clickLiner(result);
            }
        });
        viewHolder.buttonPlay.setOnClickListener(view -> {
            if (actionButtonsListener != null) {
                actionButtonsListener.playMore(iframe);
            }
        });

        viewHolder.deleteHistory.setOnClickListener(view -> {
            if (actionButtonsListener != null) {
                actionButtonsListener.deleteHistory(id);
            }
        });

    }

    /**
     * Example: the holder is bound to id "42" and then rebound to "57"; a late response for 42
     * compares "42" with the tag "57" and returns without touching the icon.
     */
    private void updateIconFavorite(ImageView imageView, int idVideo) {
        // The row may have been bound to another video since the request was sent.
        if (!String.valueOf(idVideo).equals(imageView.getTag())) return;
        if (favoriteIds.contains(idVideo)) {
            imageView.setImageResource(R.drawable.icon_fav_2);
        } else {
            imageView.setImageResource(R.drawable.icon_fav_1);
        }
    }


    /**
     * A successful response whose value is "1" adds the video to favoriteIds, any other value
     * removes it, and in both cases the icon is repainted. An unsuccessful response or a failure
     * changes neither the set nor the icon.
     */
    private void checkFavoritePost(String userId, int idVideo, HistoryVideoViewHolder viewHolder) {
        Call<Value> callbackCall = RestAdapter.createAPI("https://films-backend.example/admin/")
                .checkFavorite(userId, idVideo);
        callbackCall.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().value;
                    if (value.equals("1")) {
                        favoriteIds.add(idVideo);
                    } else {
                        favoriteIds.remove(idVideo);
                    }



                    updateIconFavorite(viewHolder.imageViewFav, idVideo);
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the progress bar until the request ends. Only a successful response with value "1"
     * records the favourite, shows the added message and repaints the icon; any other response or
     * a network failure shows the add-error message. Every path hides the progress bar.
     */
    private void addFavoritePost(String userId, String video, String poster, String year, String name,
                                 int idVideo, String movieSourceTypes, boolean isSerial,
                                 String nameBase, HistoryVideoViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        Call<Value> callbackCall = RestAdapter.createAPI("https://films-backend.example/admin/")
                .addFavorite(userId, video, poster, year, name,
                idVideo, movieSourceTypes, isSerial, nameBase);
        callbackCall.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().value;
                    if (value.equals("1")) {
                        favoriteIds.add(idVideo);
                        Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_added));
                        updateIconFavorite(viewHolder.imageViewFav, idVideo);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        // Returning here keeps the error message below from also showing.
                        return;
                    }

                }
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_add_error));
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_add_error));
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works like addFavoritePost in reverse: success with value "1" removes the id from
     * favoriteIds and repaints the icon, otherwise the remove-error message shows, and the
     * progress bar is hidden on every path.
     */
    private void delFavoritePost(String userId,
                                 int idVideo, HistoryVideoViewHolder viewHolder) {

        viewHolder.progressBar.setVisibility(View.VISIBLE);
        Call<Value> callbackCall = RestAdapter.createAPI("https://films-backend.example/admin/")
                .delFavorite(userId, idVideo);
        callbackCall.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().value;
                    if (value.equals("1")) {
                        favoriteIds.remove(idVideo);
                        Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_removed));
                        updateIconFavorite(viewHolder.imageViewFav, idVideo);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return;
                    }

                }
                viewHolder.progressBar.setVisibility(View.GONE);
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_rem_error));
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                viewHolder.progressBar.setVisibility(View.GONE);
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_rem_error));
            }
        });
    }

    /**
     * clickLiner receives the whole history row, playMore receives its iframe value and
     * deleteHistory receives its id string.
     */
    public interface ActionButtonsListener {

        void clickLiner(HistoryRealm results);

        void playMore(String iframe);

        void deleteHistory(String id);

    }

}
