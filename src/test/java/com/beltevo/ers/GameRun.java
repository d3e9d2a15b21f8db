package com.beltevo.ers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.beltevo.ers.core.Js2Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * The start, not a test (the plain test run leaves it out): runs GameActivity with the res URL
 * -DresUrl (a file, stubs/resurl.json by default), hands each line of the file -Dcommands to the
 * page's Js2Native interface as the page would, and prints each answer, each message to the page,
 * the stand-ins' log lines, a video shown over the page and the activity finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game =
                start(new File(System.getProperty("resUrl", "stubs/resurl.json")));
        GameActivity shown = game.get();
        System.out.println("page: " + loadedUrl(shown));
        for (String line : Files.readAllLines(new File(System.getProperty("commands")).toPath())) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            System.out.println("< " + call(game, line));
            if (overPage(game.get()) != null) {
                System.out.println("video shown: "
                        + shadowOf((VideoView) overPage(game.get())).getVideoURIString());
            }
            if (game.get().isFinishing()) {
                System.out.println("activity finishing");
            }
            if (shown != game.get()) {
                shown = game.get();
                System.out.println("page: " + loadedUrl(shown));
            }
        }
    }

    /** Starts GameActivity with the res URL of the given file and waits for its page. */
    static ActivityController<GameActivity> start(File resUrl) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(GameActivity.EXTRA_RES_URL, resUrl.toURI().toString());
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, intent).setup();
        loadedUrl(game.get());
        return game;
    }

    /** Calls the page's Js2Native interface as the page would, then runs the UI thread's work. */
    static String call(ActivityController<GameActivity> game, String json) {
        Js2Native js2Native =
                (Js2Native) shadowOf(page(game.get())).getJavascriptInterface("Js2Native");
        String answer = js2Native.Js_2_Native(json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    static WebView page(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The view shown over the page, or null. */
    static View overPage(GameActivity activity) {
        ViewGroup root = (ViewGroup) page(activity).getParent();
        return root.getChildCount() > 1 ? root.getChildAt(1) : null;
    }

    /** Waits for the game page that GameActivity loads off the UI thread. */
    static String loadedUrl(GameActivity activity) throws InterruptedException {
        WebView webView = page(activity);
        for (int i = 0; i < 250 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }
}
