package com.beltevo.ers;

import static com.beltevo.ers.GameRun.call;
import static com.beltevo.ers.GameRun.loadedUrl;
import static com.beltevo.ers.GameRun.overPage;
import static com.beltevo.ers.GameRun.page;
import static com.beltevo.ers.GameRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.VideoView;

import com.beltevo.ers.core.Js2Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * This relative path is resolved from the test run's working directory. GameRun.start turns it
     * into a file: URI for the intent extra.
     */
    static final File RES_URL = new File("stubs/resurl.json");

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startLoadsSettingsAndGameAndInitialisesSdk() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);

        // loadedUrl polls up to 250 times 20 ms, about five seconds, for the worker thread's page
        // load.
        assertEquals("http://localhost/game/index.html", loadedUrl(game.get()));
        assertEquals("0", call(game, "{\"cmd\":\"getShenhe\"}"));
        assertEquals("0", call(game, "{\"cmd\":\"getMaintain\"}"));
        assertEquals("The server is open.", call(game, "{\"cmd\":\"getMaintainStr\"}"));
        assertTrue(logs("VvipgmSdk").contains("init appId=2051 channel=104"));
        // The key passed is the string returned by Tools.AF_DEV_KEY().
        assertTrue(logs("AppsFlyerLib").contains("startTracking AF_DEV_KEY_NOT_IN_SOURCE"));
    }

    @Test
    public void installEventsOnFirstLaunchOnlyOpenEventsOnEach() throws Exception {
        start(RES_URL);
        // Two launches in one test share what the app remembers between launches. The install
        // events are therefore logged once and the open events twice, once per launch.
        start(RES_URL);

        List<String> fb = logs("Fb");
        assertEquals(1, fb.stream().filter("logEvent fb_app_install"::equals).count());
        assertEquals(2, fb.stream().filter("logEvent fb_app_open"::equals).count());
        List<String> af = logs("AppsFlyerLib");
        assertEquals(1, af.stream().filter("trackEvent af_app_install {}"::equals).count());
        assertEquals(2, af.stream().filter("trackEvent af_app_open {}"::equals).count());
    }

    @Test
    public void withoutResUrlTheHiddenRootGivesEmptyUrlsAndNoPage() throws Exception {
        // No res URL extra is given, so the activity falls back to buildResUrl, which answers ""
        // here, as the last assertion shows.
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class).setup();

        String unread = "cannot read res url '': java.net.MalformedURLException: no protocol: ";
        // The read fails on the worker thread, so this polls the log for up to about five seconds.
        for (int i = 0; i < 250 && !logs("JsBridge").contains(unread); i++) {
            Thread.sleep(20);
        }
        // Running the main looper's pending work first means a null last-loaded URL shows that no
        // load was ever posted, not just that it has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("JsBridge").contains(unread));
        assertNull(shadowOf(page(game.get())).getLastLoadedUrl());
        assertEquals("", call(game, "{\"cmd\":\"getRootUrl\"}"));
        assertEquals("", new Js2Native(game.get(), 0).buildResUrl());
    }

    @Test
    public void lifecycleIsForwardedToSdk() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);
        game.pause().stop().saveInstanceState(new Bundle()).destroy();
        // This is called on the destroyed activity and is still forwarded, because
        // Sjj1gcb.instance is static and outlives the activity.
        game.get().onActivityResult(7, 1, null);

        assertEquals(List.of("setLoginCallback", "init appId=2051 channel=104", "onStart",
                "onResume", "onPause", "onStop", "onSaveInstanceState", "onActivityResult 7 1"),
                logs("VvipgmSdk"));
    }

    @Test
    public void reloadReloadsPage() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);

        assertEquals("", call(game, "{\"cmd\":\"reload\"}"));
        assertEquals(1, shadowOf(page(game.get())).getReloadInvocations());
    }

    @Test
    public void restartRecreatesActivityAndLoadsGameAgain() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);
        GameActivity first = game.get();

        // Restart triggers recreate(). The controller then returns the new activity, whose new
        // WebView loadedUrl waits for.
        call(game, "{\"cmd\":\"restart\"}");

        assertNotSame(first, game.get());
        assertEquals("http://localhost/game/index.html", loadedUrl(game.get()));
    }

    @Test
    public void exitGameFinishesActivity() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);

        call(game, "{\"cmd\":\"exitGame\"}");

        assertTrue(game.get().isFinishing());
    }

    @Test
    public void playVideoShowsVideoOverPageUntilItCompletes() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);

        call(game, "{\"cmd\":\"playVideo\",\"url\":\"http://localhost/intro.mp4\"}");

        // overPage returns root's second child, which is the video added after the WebView.
        ShadowVideoView video = shadowOf((VideoView) overPage(game.get()));
        assertEquals("http://localhost/intro.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Firing the completion listener by hand removes the view from root.
        video.getOnCompletionListener().onCompletion(null);
        assertNull(overPage(game.get()));
    }

    @Test
    public void preloadVedioPreparesVideoWithoutShowingIt() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);

        assertEquals("", call(game, "{\"cmd\":\"preloadVedio\",\"url\":\"http://localhost/a.mp4\"}"));
        // Preloading alone never attaches the view.
        assertNull(overPage(game.get()));

        call(game, "{\"cmd\":\"playVideo\",\"url\":\"http://localhost/a.mp4\"}");
        VideoView video = (VideoView) overPage(game.get());
        call(game, "{\"cmd\":\"preloadVedio\",\"url\":\"http://localhost/b.mp4\"}");
        // The same VideoView stays shown, and only its URI changes to b.mp4.
        assertSame(video, overPage(game.get()));
        assertEquals("http://localhost/b.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void testIndexIsStoredAndDefaultsToZero() throws Exception {
        ActivityController<GameActivity> game = start(RES_URL);
        // This separate Js2Native on the same activity later reads the value set through the
        // page's instance, so the index is kept outside the instance that received setTestIdx.
        Js2Native js2Native = new Js2Native(game.get(), 0);

        // Before any set, the index reads "0".
        assertEquals("0", call(game, "{\"cmd\":\"getTestIdx\"}"));
        assertEquals("", call(game, "{\"cmd\":\"setTestIdx\",\"testIdx\":\"3\"}"));
        assertEquals("3", call(game, "{\"cmd\":\"getTestIdx\"}"));
        assertEquals("3", js2Native.getTestIndex());
    }
}
