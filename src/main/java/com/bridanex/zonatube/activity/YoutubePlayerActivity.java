/*
 * Full-screen player that reads a video id from the "url" intent extra and binds its
 * YouTubePlayerView with ButterKnife. It loads that id once the player reports it is ready.
 * Registering the view as a lifecycle observer lets it follow the activity's lifecycle events.
 */
package com.bridanex.zonatube.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.tools.Tools;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubePlayerActivity extends AppCompatActivity {

    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    private String youtubeId;
    // идентификатор URL
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuotube);

        // This must run after setContentView, so that youTubePlayerView is bound before the calls
        // below use it.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Despite the key name, the value is passed straight to loadVideo as a video id. If
            // the extra is absent, youtubeId stays null.
            youtubeId = getIntent().getStringExtra(URL);
        }
            Tools.hideUI(this);

        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
               // Playback starts at 0 seconds.
               youTubePlayer.loadVideo(youtubeId, 0);
            }
        });
    }
}
