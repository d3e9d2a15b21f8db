/*
 * Runs the game as a web page in a full-screen WebView and connects that page to native code.
 * onCreate enables JavaScript, exposes a Js2Native object to the page under the name "Js2Native",
 * sets the shared Sjj1gcb.instance and then calls loadGame. loadGame reads a JSON document from
 * the res URL on a worker thread, passes it to Js2Native.loadSettings, and only then loads the
 * page URL on the UI thread. Every lifecycle callback, saved state and activity result goes to
 * Sjj1gcb.instance, so that field must be set in onCreate before any of them runs. The public
 * methods are reached from page commands such as reload, restart, exitGame and playVideo.
 */
package com.beltevo.ers;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.beltevo.ers.cor.Sjj1gcb;
import com.beltevo.ers.core.Js2Native;
import com.beltevo.ers.utils.JsBridge;
import com.beltevo.ers.utils.JsonArgs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The start: a full-screen WebView shows the game page, which talks to native code through
 * Js2Native and Sjj1gcb.
 */
public class GameActivity extends Activity {

    // The res URL to read instead of buildResUrl(), such as one on this machine.
    public static final String EXTRA_RES_URL = "resUrl";
    private static final String PREFS_NAME = "game";

    private FrameLayout root;
    private WebView webView;
    private VideoView videoView;
    private Js2Native js2Native;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        js2Native = new Js2Native(this, 0);
        webView.addJavascriptInterface(js2Native, "Js2Native");
        root = new FrameLayout(this);
        root.addView(webView);
        setContentView(root);

        // This is replaced on every onCreate, so after recreate() a new instance is bound to the
        // new WebView. The lifecycle overrides below dereference it without a null check.
        Sjj1gcb.instance = new Sjj1gcb();
        Sjj1gcb.instance.init(this, webView, savedInstanceState);
        Sjj1gcb.instance.startTracking(getApplication());
        loadGame();
    }

    /**
     * Reads the res URL's JSON off the UI thread, loads its settings, then loads its game url.
     */
    private void loadGame() {
        String given = getIntent().getStringExtra(EXTRA_RES_URL);
        // An intent extra takes priority. Without one, buildResUrl can answer "". In that case new
        // URL("") throws MalformedURLException ("no protocol"), which is logged below.
        final String resUrl = given != null ? given : js2Native.buildResUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JsonArgs json = new JsonArgs();
                // Reading a URL on the main thread would block the UI, and for network URLs
                // Android throws NetworkOnMainThreadException. The try-with-resources closes the
                // stream on both paths.
                try (InputStream in = new URL(resUrl).openStream()) {
                    json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    JsBridge.logDebug("cannot read res url '" + resUrl + "': " + e);
                    // On a read failure loadSettings is never called and no page is loaded, so the
                    // WebView stays blank.
                    return;
                }
                // This runs before the page load is posted, so the settings are in place before
                // the page can send commands.
                js2Native.loadSettings(json, resUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The WebView may only be touched on the UI thread. A JSON document
                        // without a "url" key gives null here, because JsonArgs.getString returns
                        // null for an absent key.
                        webView.loadUrl(json.getString("url"));
                    }
                });
            }
        }).start();
    }

    public void onLoggedIn() {
        JsBridge.logDebug("logged in");
    }

    public void savePreference(String key, String value) {
        // apply() writes to disk asynchronously, but a readPreference call in the same process
        // sees the new value at once.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String readPreference(String key, String defaultValue) {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(key, defaultValue);
    }

    public void reloadGame() {
        webView.reload();
    }

    public void restartGame() {
        // This destroys and rebuilds the activity, so onCreate runs again with a new WebView,
        // Js2Native and Sjj1gcb.instance, and it rereads the res URL from the same intent.
        recreate();
    }

    public void Exit() {
        finish();
    }

    /**
     * One VideoView is created lazily and kept for the life of the activity. On completion the
     * view is removed from root but the field keeps it, so the next PlayVideo adds the same view
     * again.
     */
    private VideoView videoView() {
        if (videoView == null) {
            videoView = new VideoView(this);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    root.removeView(videoView);
                }
            });
        }
        return videoView;
    }

    /**
     * Plays url in a full-screen view over the page; the view goes when the video completes.
     */
    public void PlayVideo(String url) {
        VideoView view = videoView();
        view.setVideoURI(Uri.parse(url));
        // The view may still be attached from an earlier play that has not completed. Adding it a
        // second time would throw IllegalStateException, because a view can have only one parent.
        if (view.getParent() == null) {
            // The video is added after the WebView, so the FrameLayout draws it on top of the
            // page.
            root.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.start();
    }

    public void preloadVideo(String url) {
        // This only sets the source and never attaches the view, so nothing is shown until
        // PlayVideo. If the view is already showing, it keeps its place and its URI is replaced.
        videoView().setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards the callback's name as a
        // string.
        Sjj1gcb.instance.handleLifecycle("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sjj1gcb.instance.handleLifecycle("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sjj1gcb.instance.handleLifecycle("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sjj1gcb.instance.handleLifecycle("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sjj1gcb.instance.handleLifecycle("onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK's state is written into the same Bundle that the activity saves.
        Sjj1gcb.instance.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sjj1gcb.instance.handleActivityResult(requestCode, resultCode, data);
    }
}
