/*
 * Runs the video screen: a YouTube player, a scrolling playlist of rows held in Preloader, a
 * banner ad and a vote popup overlay. onCreate builds the views and registers the activity in
 * Preloader.playerActivity so VotePopup can reach it, then starts player initialization;
 * onInitializationSuccess cues the current video through getVideo, which moves the shared rows
 * into the playlist and highlights the current one. Fullscreen changes arrive through
 * onFullscreen, which resizes the player and hides or restores the views in otherViews.
 */
package com.galvevel.lolipop;

import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.examples.youtubeapidemo.YouTubeFailureRecoveryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Player extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    YouTubePlayer player;

    //Current video
    int currentVideoIndex = 1;

    LinearLayout playlist_holder;
    ScrollView scroller;
    YouTubePlayerView youTubeView;
    PercentRelativeLayout popupHolderParent;
    VotePopup votePopup;
    /**
     * Action bar, playlist and popup overlay, filled at the end of onCreate; the fullscreen
     * helpers loop over it, so they need onCreate to have run.
     */
    View[] otherViews = new View[3];

    PercentRelativeLayout rootView;

    boolean isFullscreen = false;

    AdView mAdView = null;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        rootView = findViewById(R.id.player_mainPRL);

        // Any failure while loading the ad is ignored so the rest of the screen is still built.
        try {
            if(mAdView == null) {
                mAdView = findViewById(R.id.adView);
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }catch(Exception e){

        }

        // Must be set before VotePopup is built below, because its constructor uses this activity
        // as its Context and hideAfterVote calls updateVideos on it.
        Preloader.playerActivity = this;

        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        playlist_holder = findViewById(R.id.player_playlist_holder);
        scroller = findViewById(R.id.player_scroller);

        popupHolderParent = findViewById(R.id.player_popup_holder_parent);
        // Tapping the dimmed backdrop outside the popup closes it.
        popupHolderParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votePopup.hide();
            }
        });

        RelativeLayout holder = popupHolderParent.findViewById(R.id.player_popup_holder);
        votePopup = new VotePopup(popupHolderParent, holder);
        holder.addView(votePopup);
        // A click listener makes the holder consume taps, so taps on the popup itself never reach
        // the backdrop listener and do not close it.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        otherViews[0] = findViewById(R.id.player_action_bar);
        otherViews[1] = playlist_holder;
        otherViews[2] = popupHolderParent;
    }

    /**
     * Called with GONE by VotePopup.hideAfterVote: the row whose vInfo.id equals currentVideo gets
     * a check icon and a disabled button, and every other row's vote button takes the visibility
     * vis. This matches on id, not on playlist index.
     */
    public  void updateVideos(int vis, int currentVideo){
        for(int i = 0; i < playlist_holder.getChildCount(); i++){
            // Exact class match, so children of any other class are skipped.
            if(playlist_holder.getChildAt(i).getClass().equals(Preloader.playlist_video.class)){
                if(((Preloader.playlist_video)playlist_holder.getChildAt(i)).vInfo.id == currentVideo){
                    ((Preloader.playlist_video)playlist_holder.getChildAt(i)).vote_btn.setImageResource(R.drawable.check);
                    ((Preloader.playlist_video)playlist_holder.getChildAt(i)).vote_btn.setEnabled(false);
                }else {
                    ((Preloader.playlist_video) playlist_holder.getChildAt(i)).vote_btn.setVisibility(vis);
                }

            }
        }
    }

    public void hideOtherViews(){
        for(int i = 0; i < otherViews.length; i++) {
            otherViews[i].setVisibility(View.GONE);
        }
    }

    public void showOtherViews(){
        for(int i = 0; i < otherViews.length; i++) {
            // The overlay comes back only if the popup was open, so leaving fullscreen does not
            // reveal a closed popup.
            if(otherViews[i].equals(popupHolderParent)){
                if(!votePopup.showing){
                    continue;
                }else{
                    otherViews[i].setVisibility(View.VISIBLE);
                }
            }

            otherViews[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // With the custom layout flag the player leaves resizing to the app and reports changes
        // through onFullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);
        // A fresh player cues the current video; a restored one just resumes playback.
        if(!wasRestored){
            getVideo(currentVideoIndex);
        }else{
            player.play();
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView)findViewById(R.id.youtube_view);
    }

    public void getVideo(int videoIndex) {
        currentVideoIndex = videoIndex;
        // With no video data nothing is loaded, though currentVideoIndex has already changed.
        if(Preloader.videosData.size() > 0) {
            VideoData v = Preloader.videosData.get(videoIndex - 1);
            player.cueVideo(v.link);
            playlist_holder.removeAllViews();
            for(int i = 0; i<Preloader.videolist_videos.size(); i++) {
                // The rows are shared view instances, and a view can have only one parent, so each
                // is detached from wherever it sits; a row with no parent makes this throw, which
                // is ignored.
                try {
                    ((LinearLayout) Preloader.videolist_videos.get(i).getParent()).removeView(Preloader.videolist_videos.get(i));
                }catch(Exception e){}
                // 0xffffff has alpha 0x00, so this is fully transparent and clears any earlier
                // highlight.
                Preloader.videolist_videos.get(i).setBackgroundColor(0xffffff);
                playlist_holder.addView(Preloader.videolist_videos.get(i));
            }
            // Posted to run later on the main thread so the newly added rows have been laid out
            // and getTop gives their real positions for scrolling.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < playlist_holder.getChildCount(); i++) {
                        View v = playlist_holder.getChildAt(i);
                        if (v.getClass().equals(Preloader.playlist_video.class)) {
                            if (((Preloader.playlist_video) v).vInfo.index == currentVideoIndex){
                                ((Preloader.playlist_video) v).setBackgroundColor(0xFFd2d2d2);
                                scroller.scrollTo(0, v.getTop());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        doLayout();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onBackPressed(){
        // Back closes the open popup first and leaves the screen only when none is showing.
        if(votePopup.showing){
            votePopup.hide();
        }else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Fullscreen stretches the player to fill the parent and hides the other views; otherwise it
     * keeps full width, wraps its height and restores them. The layout params are changed in
     * place.
     */
    private void doLayout() {
        PercentRelativeLayout.LayoutParams playerParams =
                (PercentRelativeLayout.LayoutParams) youTubeView.getLayoutParams();

        if(isFullscreen){
            // Span the player to cover all other views when in fullscreen
            playerParams.width = PercentRelativeLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = PercentRelativeLayout.LayoutParams.MATCH_PARENT;
            hideOtherViews();
        }else{
            playerParams.width = PercentRelativeLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = PercentRelativeLayout.LayoutParams.WRAP_CONTENT;
            showOtherViews();
        }

    }

}
