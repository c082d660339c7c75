/*
 * ButterKnife-style binder that fills VideoDetailsActivity's view fields from a view tree and
 * clears them again. The one-argument constructor uses the window's decor view as the root, and
 * the two-argument one looks up every id under the root it is given. unbind() may succeed only
 * once: it drops the target reference, nulls each field it set, and throws IllegalStateException
 * on any later call.
 */
package com.bridanex.zonatube.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanex.zonatube.R;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
  private VideoDetailsActivity target;

  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // The decor view covers the whole window. The ids exist under it only after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target, View source) {
    this.target = target;

    // Each typed lookup throws an exception naming the field when the id is absent or the view is
    // of another class. The layout must therefore hold all twenty ids with matching types.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_title, "field 'textViewTitle'", TextView.class);
    target.textViewGenres = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_genres, "field 'textViewGenres'", TextView.class);
    target.textViewYear = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_year, "field 'textViewYear'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_duration, "field 'textViewDuration'", TextView.class);
    target.textViewRatingKs = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_ks_rating, "field 'textViewRatingKs'", TextView.class);
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_country, "field 'textViewCountry'", TextView.class);
    target.imageViewPoster = Utils.findRequiredViewAsType(source, R.id.image_view_activity_movie_cover, "field 'imageViewPoster'", ImageView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    target.imageViewFav = Utils.findRequiredViewAsType(source, R.id.image_view_activity_movie_my_list, "field 'imageViewFav'", ImageView.class);
    // shareVideo and linerClickTrailer are bound as ConstraintLayout and buttonPlay as
    // LinearLayout, so the layout must use those container classes.
    target.imageViewShareVideo = Utils.findRequiredViewAsType(source, R.id.shareVideo, "field 'imageViewShareVideo'", ConstraintLayout.class);
    target.progressBarFav = Utils.findRequiredViewAsType(source, R.id.progress_bar_activity_movie_my_list, "field 'progressBarFav'", ProgressBar.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_description, "field 'textViewDescription'", TextView.class);
    target.recyclerViewActors = Utils.findRequiredViewAsType(source, R.id.recycle_view_activity_activity_movie_cast, "field 'recyclerViewActors'", RecyclerView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recycle_view_activity_activity_movie_more_movies, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.linerActors = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_cast, "field 'linerActors'", LinearLayout.class);
    target.linerRecommend = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_more_movies, "field 'linerRecommend'", LinearLayout.class);
    target.linerClickTrailer = Utils.findRequiredViewAsType(source, R.id.linear_layout_movie_activity_trailer_clicked, "field 'linerClickTrailer'", ConstraintLayout.class);
    target.relativeLayoutAd = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayoutAd'", RelativeLayout.class);
    target.relativeLayoutNativeAd = Utils.findRequiredViewAsType(source, R.id.relativeLayoutNAtiveAd, "field 'relativeLayoutNativeAd'", RelativeLayout.class);
    target.buttonPlay = Utils.findRequiredViewAsType(source, R.id.floating_action_button_activity_movie_play, "field 'buttonPlay'", LinearLayout.class);
    // Untyped lookup of android.R.id.content, the frame that holds the activity's content.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    // Nulling each field releases the activity's references to views from this hierarchy.
    target.textViewTitle = null;
    target.textViewGenres = null;
    target.textViewYear = null;
    target.textViewDuration = null;
    target.textViewRatingKs = null;
    target.textViewCountry = null;
    target.imageViewPoster = null;
    target.imageViewBack = null;
    target.imageViewFav = null;
    target.imageViewShareVideo = null;
    target.progressBarFav = null;
    target.textViewDescription = null;
    target.recyclerViewActors = null;
    target.recyclerViewRecommend = null;
    target.linerActors = null;
    target.linerRecommend = null;
    target.linerClickTrailer = null;
    target.relativeLayoutAd = null;
    target.relativeLayoutNativeAd = null;
    target.buttonPlay = null;
    target.parenView = null;
  }
}
