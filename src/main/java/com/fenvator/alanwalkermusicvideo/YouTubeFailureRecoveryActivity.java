/*
 * Abstract base for YouTube player screens: it extends the activity that hosts the player and
 * takes the player's initialization callbacks, leaving success and failure handling to subclasses.
 */
package com.fenvator.alanwalkermusicvideo;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screen: it is the player's initialization listener and names the view that
 * provides the player.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Subclasses return the player view or fragment that is to be initialized.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
