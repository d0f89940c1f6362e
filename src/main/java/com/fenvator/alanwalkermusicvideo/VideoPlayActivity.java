/*
 * Plays one video in a YouTube player view. onCreate keeps the screen on, reads the video id from
 * the vidUrl extra, and initializes the view with the static key chosen by VideoListActivity; the
 * player then calls back with success or failure. getYouTubePlayerProvider hands the same view to
 * the YouTubeFailureRecoveryActivity base class.
 */
package com.fenvator.alanwalkermusicvideo;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayActivity extends YouTubeFailureRecoveryActivity {

    YouTubePlayer player;
    YouTubePlayerView youTubeView;
    String vidUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        youTubeView = findViewById(R.id.playtube);
        Bundle vidData = getIntent().getExtras();
        // Every start of this activity in VideoListActivity puts the vidUrl extra, so getExtras is
        // not empty on those paths.
        vidUrl = vidData.getString("vidUrl");
        youTubeView.initialize(VideoListActivity.yt_key, this);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player keeps its own state, so the video is only loaded on a fresh start.
        if (!wasRestored){
            player = youTubePlayer;
            // loadVideo takes the bare videoId that the list stored in the Video.
            player.loadVideo(vidUrl);
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, final YouTubeInitializationResult result) {
        // The result is appended to the message so that the reason for the failure shows to the
        // user.
        Toast.makeText(this, "The player could not start: " + result, Toast.LENGTH_LONG).show();
    }
}
