package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player. It plays nothing: it records the video
 * cued and whether it plays, and setFullscreen plays the part of its fullscreen control.
 */
public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    public String cuedVideo;
    public boolean playing;
    OnFullscreenListener fullscreenListener;

    public void cueVideo(String videoId) {
        cuedVideo = videoId;
        playing = false;
    }

    public void play() {
        playing = true;
    }

    /**
     * The flag is ignored here. The real player changes its fullscreen handling by it.
     */
    public void addFullscreenControlFlag(int flag) {
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    /** The fullscreen control: tells the listener about the change. */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
