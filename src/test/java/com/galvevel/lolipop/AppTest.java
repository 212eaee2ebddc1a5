/*
 * Robolectric tests that run the real Preloader and Player against a local VoteServer, with a
 * fresh server for each test. launch() waits for the loading thread, and idle() and fade() drain
 * or advance the main looper so posted and delayed work runs before the asserts. The tests cover
 * the playlist built from stubs/videos.json, cueing and highlighting, a vote's round trip to the
 * server, the popup's close rules, fullscreen and the ad banner's lifecycle.
 */
package com.galvevel.lolipop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

import server.VoteServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    VoteServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below.
        server = new VoteServer(0, Paths.get("stubs/videos.json"));
        // Must be set before launch, because the loading thread reads UTILS.SERVER when it runs.
        UTILS.SERVER = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches Preloader as Android would, waits for it to start Player and opens that. */
    static ActivityController<Player> launch() throws InterruptedException {
        // setup() drives create, start and resume, so onCreate has already started the loading
        // thread.
        Preloader preloader = Robolectric.buildActivity(Preloader.class).setup().get();
        Intent next = null;
        // Polls for up to 400 × 10 ms, about 4 s. The worker posts its result to the main looper,
        // and that posted work only runs when idle() drains the looper, which is why idle() is
        // inside the loop.
        for(int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(10);
            idle();
            next = shadowOf(preloader).getNextStartedActivity();
        }
        assertTrue(preloader.isFinishing());
        // Player is built from the intent Preloader actually started.
        ActivityController<Player> player = Robolectric.buildActivity(Player.class, next).setup();
        // The player view reports initialization through a post to the main looper, so this idle
        // is what creates p.player.
        idle();
        return player;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fade() {
        // Moves the main looper's clock 700 ms ahead, so work delayed by up to that much runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * i is the 0-based child position, while vInfo.index is 1-based, so entry(p, 1) has index 2.
     */
    static Preloader.playlist_video entry(Player p, int i) {
        return (Preloader.playlist_video) p.playlist_holder.getChildAt(i);
    }

    static int background(View v) {
        // Works only when the background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void opensWithEveryVideoAndTheFirstCued() throws Exception {
        Player p = launch().get();
        assertEquals(3, p.playlist_holder.getChildCount());
        assertEquals("Baron steal from the pit", entry(p, 1).vInfo.title);
        assertEquals("Jonas", entry(p, 1).vInfo.author);
        assertEquals(2, entry(p, 1).vInfo.index);
        assertEquals("q3Hx7TmP0aA", p.player.cuedVideo);
        // 0xFFd2d2d2 marks the highlighted entry and transparent white marks the others.
        assertEquals(0xFFd2d2d2, background(entry(p, 0)));
        assertEquals(0x00ffffff, background(entry(p, 1)));
    }

    @Test
    public void playerOpensEmptyWhenTheListCantBeHad() throws Exception {
        // With the server stopped, the request fails and the cleared-list path in Preloader runs.
        server.stop();
        Player p = launch().get();
        assertEquals(0, p.playlist_holder.getChildCount());
        assertNull(p.player.cuedVideo);
    }

    @Test
    public void tapOnEntryCuesItsVideoAndMovesTheHighlight() throws Exception {
        Player p = launch().get();
        entry(p, 1).performClick();
        idle();
        assertEquals("Zk81bWcR5sE", p.player.cuedVideo);
        assertEquals(0xFFd2d2d2, background(entry(p, 1)));
        assertEquals(0x00ffffff, background(entry(p, 0)));
        // The tapped entry is scrolled to the top of the scroller.
        assertEquals(entry(p, 1).getTop(), p.scroller.getScrollY());
    }

    @Test
    public void voteReachesTheServerAndMarksTheEntry() throws Exception {
        Player p = launch().get();
        entry(p, 1).vote_btn.performClick();
        VotePopup popup = p.votePopup;
        assertEquals(View.VISIBLE, p.popupHolderParent.getVisibility());
        assertEquals("Baron steal from the pit", popup.title_tv.getText().toString());
        assertEquals("Jonas", popup.author_tv.getText().toString());
        // The field opens holding "Your LoL name" as real text, and focusing it clears that text.
        assertEquals("Your LoL name", popup.etUname.getText().toString());
        popup.etUname.requestFocus();
        assertEquals("", popup.etUname.getText().toString());
        assertEquals(p.getResources().getStringArray(R.array.servers).length, popup.spinnerServer.getCount());

        popup.etUname.setText("Faker");
        popup.spinnerServer.setSelection(2);
        popup.btn.performClick();
        // addVote sends on its own thread, so this polls up to about 4 s. votes is a
        // CopyOnWriteArrayList, so it can be read here while the server's thread adds to it.
        for(int i = 0; i < 400 && server.votes.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The device id comes from the same preferences the app used, so it equals the id that was
        // sent. The test expects spinner position 2 to give "EUW".
        assertArrayEquals(new String[]{"12", UTILS.getUniqueID(p), "Faker:EUW"}, server.votes.get(0));
        assertEquals("12", UTILS.User.videoID);

        fade();
        assertEquals(View.GONE, p.popupHolderParent.getVisibility());
        // After a vote, the voted entry's button is disabled and shows the check drawable, and the
        // other entries' buttons are hidden.
        assertFalse(entry(p, 1).vote_btn.isEnabled());
        assertEquals(R.drawable.check, shadowOf(entry(p, 1).vote_btn.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, entry(p, 0).vote_btn.getVisibility());
        assertEquals(View.GONE, entry(p, 2).vote_btn.getVisibility());
    }

    @Test
    public void popupClosesOnTapOutsideOrBackOnlyAndIgnoresShowDuringFade() throws Exception {
        Player p = launch().get();
        entry(p, 0).vote_btn.performClick();
        // A tap on the popup's own holder must not close it.
        p.votePopup.holder.performClick();
        fade();
        assertTrue(p.votePopup.showing);
        p.popupHolderParent.performClick();
        // This tap lands while the popup is still closing, so it must be ignored. videoID stays
        // "11", entry 0's id, rather than entry 2's.
        entry(p, 2).vote_btn.performClick();
        fade();
        assertEquals(View.GONE, p.popupHolderParent.getVisibility());
        assertEquals("11", p.votePopup.videoID);

        entry(p, 2).vote_btn.performClick();
        // The first back press only closes the popup, and the second one finishes Player.
        p.onBackPressed();
        fade();
        assertFalse(p.votePopup.showing);
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void fullscreenHidesTheOtherViewsAndLeavingBringsThemBack() throws Exception {
        Player p = launch().get();
        // This call triggers Player's fullscreen listener directly.
        p.player.setFullscreen(true);
        assertEquals(View.GONE, p.findViewById(R.id.player_action_bar).getVisibility());
        assertEquals(View.GONE, p.playlist_holder.getVisibility());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        assertEquals(-1, p.youTubeView.getLayoutParams().height);

        p.player.setFullscreen(false);
        assertEquals(View.VISIBLE, p.findViewById(R.id.player_action_bar).getVisibility());
        assertEquals(View.VISIBLE, p.playlist_holder.getVisibility());
        assertEquals(View.GONE, p.popupHolderParent.getVisibility());
        assertEquals(-2, p.youTubeView.getLayoutParams().height);

        // An open popup is hidden in fullscreen and visible again after leaving it.
        entry(p, 0).vote_btn.performClick();
        p.player.setFullscreen(true);
        assertEquals(View.GONE, p.popupHolderParent.getVisibility());
        p.player.setFullscreen(false);
        assertEquals(View.VISIBLE, p.popupHolderParent.getVisibility());
    }

    @Test
    public void adBannerLoadsAndFollowsThePlayersPauses() throws Exception {
        ActivityController<Player> c = launch();
        assertNotNull(c.get().mAdView.request);
        // The controller runs the activity's onPause and onResume, and the test expects the banner
        // to follow both.
        c.pause();
        assertTrue(c.get().mAdView.paused);
        c.resume();
        assertFalse(c.get().mAdView.paused);
    }
}
