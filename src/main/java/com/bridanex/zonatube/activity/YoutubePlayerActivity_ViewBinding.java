/*
 * Binds YoutubePlayerActivity's youTubePlayerView to youtube_player_view under the decor view or a
 * given root, throwing if the view is missing or of another type. unbind() clears the target and
 * the field, and a second call throws IllegalStateException.
 */
package com.bridanex.zonatube.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanex.zonatube.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubePlayerActivity_ViewBinding implements Unbinder {
  private YoutubePlayerActivity target;

  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target, View source) {
    this.target = target;

    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    YoutubePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.youTubePlayerView = null;
  }
}
