package com.examples.youtubeapidemo;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Stand-in for the player API demo's base activity. The stand-in player never fails to start, so
 * there is nothing to recover; only the provider hook that subclasses implement remains.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
