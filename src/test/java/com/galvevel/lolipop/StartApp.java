/*
 * Starts VoteServer on the port named in UTILS.SERVER, launches the app through AppTest.launch and
 * prints the cued video, the playlist and whether the ad banner got a request, then stops the
 * server.
 */
package com.galvevel.lolipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.Paths;

import server.VoteServer;

/** The README's start: runs the server stand-in at UTILS.SERVER, opens the app and prints Player's screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unlike AppTest, this uses the fixed port from UTILS.SERVER and leaves the address
        // unchanged, so the port must be free.
        VoteServer server = new VoteServer(new URL(UTILS.SERVER).getPort(), Paths.get("stubs/videos.json"));
        Player p = AppTest.launch().get();
        System.out.println("Cued video: " + p.player.cuedVideo + "\nPlaylist:");
        for(int i = 0; i < p.playlist_holder.getChildCount(); i++) {
            Preloader.playlist_video v = AppTest.entry(p, i);
            // "> " marks the highlighted entry, for example "> 1. title - author".
            System.out.println((AppTest.background(v) == 0xFFd2d2d2 ? "> " : "  ") + v.vInfo.index + ". " + v.vInfo.title + " - " + v.vInfo.author);
        }
        System.out.println("Ad banner: " + (p.mAdView.request != null ? "loaded" : "empty"));
        server.stop();
    }
}
