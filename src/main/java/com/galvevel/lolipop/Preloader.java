/*
 * Shows a spinner while a background thread fetches the video list from the server and parses each
 * JSON entry into a VideoData with a 1-based index. The finished list is handed to the main
 * thread, which builds one playlist_video view per video, starts Player and finishes itself. Any
 * failure while fetching or parsing leaves the list empty, so Player still opens. The entries send
 * taps through the static playerActivity, which must be non-null by the time an entry is tapped.
 */
package com.galvevel.lolipop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher activity: loads this week's videos from the server off the main thread, builds one
 * playlist entry per video and opens Player. When the list can't be had, Player opens empty.
 */
public class Preloader extends Activity {

    /**
     * Read by every entry's click handlers at tap time, not when the entry is built.
     */
    static Player playerActivity;
    /**
     * Both lists are replaced as whole objects on the main thread, never filled in place, so a
     * main-thread reader sees either the old list or the complete new one.
     */
    static List<VideoData> videosData = new ArrayList<>();
    static List<playlist_video> videolist_videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ProgressBar is the whole screen until Player is started.
        setContentView(new ProgressBar(this));

        // The request blocks on the network, which Android forbids on the main thread, so it runs
        // on a plain worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built privately on the worker thread and published only inside runOnUiThread, so
                // the statics are never seen half-filled.
                final List<VideoData> videos = new ArrayList<>();
                try {
                    JSONArray list = new JSONArray(UTILS.request("videos"));
                    for(int i = 0; i < list.length(); i++) {
                        JSONObject v = list.getJSONObject(i);
                        // Any missing key throws and ends the loop. The index is i + 1, so the
                        // third array element gets index 3.
                        videos.add(new VideoData(i + 1, v.getString("id"), v.getString("title"), v.getString("link"), v.getString("author"), v.getString("acc")));
                    }
                } catch(Exception e) {
                    Log.e("Preloader", "Video list not loaded", e);
                    // Makes loading all-or-nothing. If element 2 lacks "acc", element 1 is already
                    // added, but clearing drops it and Player opens empty instead of with one
                    // video.
                    videos.clear();
                }
                // Views must be created on the main thread, so the entries are built here rather
                // than on the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videosData = videos;
                        videolist_videos = new ArrayList<>();
                        for(VideoData v : videos) {
                            videolist_videos.add(new playlist_video(Preloader.this, v));
                        }
                        // finish() takes Preloader off the back stack, so back from Player leaves
                        // the app instead of returning to the spinner.
                        startActivity(new Intent(Preloader.this, Player.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * One playlist entry: a tap cues its video, a tap on vote_btn opens the vote popup for it.
     */
    public static class playlist_video extends LinearLayout {

        VideoData vInfo;
        ImageButton vote_btn;

        public playlist_video(Context context, VideoData video) {
            super(context);
            vInfo = video;
            // Passing this as the root attaches the inflated children to this LinearLayout, which
            // is why the findViewById calls below find them.
            inflate(context, R.layout.playlist_video, this);
            ((TextView) findViewById(R.id.playlist_video_title)).setText(video.title);
            ((TextView) findViewById(R.id.playlist_video_author)).setText(video.author);
            // The drawable is read when vote_btn is tapped, so the popup gets whatever the
            // thumbnail shows at that moment.
            final ImageView thumbnail = findViewById(R.id.playlist_video_thumbnail);
            vote_btn = findViewById(R.id.playlist_video_vote);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the 1-based index, not the entry's position in the list.
                    playerActivity.getVideo(vInfo.index);
                }
            });
            vote_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerActivity.votePopup.show(thumbnail.getDrawable(), vInfo.title, vInfo.author, String.valueOf(vInfo.id));
                }
            });
        }
    }
}
