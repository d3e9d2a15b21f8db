/*
 * Serves as the native side of a JSON command bridge for a WebView game page. A JSON string
 * arrives through Js_2_Native, and its "cmd" value is looked up in methodMap. If found, it runs
 * one of this class's handlers by reflection; otherwise it goes to Sjj1gcb.instance. Handlers
 * either return a constant, decrypted or settings value at once, or post an action to the
 * activity's UI thread and return "" immediately. The settings handlers read fields that
 * loadSettings fills, so they return null-based text until it runs.
 */
package com.beltevo.ers.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.beltevo.ers.GameActivity;
import com.beltevo.ers.cor.Sjj1gcb;
import com.beltevo.ers.events.LogicTools;
import com.beltevo.ers.utils.JsBridge;
import com.beltevo.ers.utils.JsonArgs;
import com.beltevo.ers.utils.DesCipher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Js2Native {

    private Map<String, Method> methodMap = new HashMap<>();
    private GameActivity activity;

    public static final String ROOT_URL_ENCODED = "lXi69VUnDwe24vhMNkW0waMK74SxlRXZYaQ9+tgwO4s=";
    private static final String CLIENT_TYPE_ID = "100";
    private static final String CHANNEL_ID = "0";
    private static final String PACK_ID = "1020";

    private static final String PRELOAD_VIDEO_CMD = "preloadVedio";

    private String shenhe;
    private String maintain;
    private String maintainStr;
    private static final String TEST_IDX_KEY = "test_idx";
    private static final String TEST_INDEX_DEFAULT = "0";

    /**
     * Concatenating "" turns a null from getString into the text "null", so the settings getters
     * never return a Java null.
     */
    public void loadSettings(JsonArgs args,String url){
        shenhe = args.getString("shenhe") + "";
        maintain = args.getString("maintain") + "";
        maintainStr = args.getString("maintainstr") + "";
    }

    public Js2Native(GameActivity activity, int from) {
        this.activity = activity;
        // The handler table is filled before the constructor returns, so Js_2_Native can dispatch
        // once the object exists.
        registerMethods();
        LogicTools.Func_1(from);
    }

    // Maps JS command names to the names of the handler methods of this class, resolved by reflection.
    private void registerMethods() {
        // Must match this class's fully qualified name for reflection to find the handlers, so
        // moving or renaming the class needs this string changed too.
        String clsName = "com.beltevo.ers.core.Js2Native";
        JsBridge.registerMethod(clsName, methodMap, "getVersionName", "Dwpvxd");
        JsBridge.registerMethod(clsName, methodMap, "exitGame", "Y19yh9wr");
        JsBridge.registerMethod(clsName, methodMap, "getMaintain", "C3nrf3zu");
        JsBridge.registerMethod(clsName, methodMap, "playVideo", "H8wz1vme");
        JsBridge.registerMethod(clsName, methodMap, "getVersionCode", "H6nfny84");
        JsBridge.registerMethod(clsName, methodMap, "getRootUrl", "E53byb");
        JsBridge.registerMethod(clsName, methodMap, "getShenhe", "Brprq9");
        JsBridge.registerMethod(clsName, methodMap, "getPackId", "Rvr6hoi5");
        JsBridge.registerMethod(clsName, methodMap, "getChannelId", "J6djqu35");
        JsBridge.registerMethod(clsName, methodMap, "reload", "Xk6a5b");
        JsBridge.registerMethod(clsName, methodMap, "restart", "Kz3pm7sp");
        JsBridge.registerMethod(clsName, methodMap, PRELOAD_VIDEO_CMD, "F7vef1");
        JsBridge.registerMethod(clsName, methodMap, "getVersionCmds", "Iltp7jz");
        JsBridge.registerMethod(clsName, methodMap, "getTestIdx", "Huemejc4");
        JsBridge.registerMethod(clsName, methodMap, "setTestIdx", "Ci9ryc");
        JsBridge.registerMethod(clsName, methodMap, "getClientType", "Lbfu1wmh");
        // The command name and the handler name are identical here.
        JsBridge.registerMethod(clsName, methodMap, "getMaintainStr", "getMaintainStr");
    }

    /**
     * Builds the resource URL from the decrypted root, for example ROOT +
     * "/account/resurl?clienttype=100&channelid=0&packid=1020&test=0".
     */
    public String buildResUrl(){
        String resUrl = "";
        try {
            try {
                resUrl = DesCipher.decryptBase64(ROOT_URL_ENCODED) + "/account/resurl";
                return String.format("%s?clienttype=%s&channelid=%s&packid=%s&test=0",
                        resUrl, CLIENT_TYPE_ID, CHANNEL_ID, PACK_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) { }

        return resUrl;
    }

    public String Lbfu1wmh(JsonArgs jsonObj) {
        return CLIENT_TYPE_ID + LogicTools.GetBlank();
    }

    public String J6djqu35(JsonArgs jsonObj) {
        return CHANNEL_ID + LogicTools.GetBlank();
    }

    public String Rvr6hoi5(JsonArgs jsonObj) {
        return PACK_ID + LogicTools.GetBlank();
    }

    public String Brprq9(JsonArgs jsonObj) {
        return shenhe + LogicTools.GetBlank();
    }

    public String C3nrf3zu(JsonArgs jsonObj) {
        return maintain + LogicTools.GetBlank();
    }

    public String getMaintainStr(JsonArgs jsonObj) {
        return maintainStr + LogicTools.GetBlank();
    }

    /**
     * Returns the decrypted root URL alone, without the path or query that buildResUrl adds; gives
     * "" when decryption fails.
     */
    public String E53byb(JsonArgs jsonObj) {
        String url = "";
        try {
            try {
                url = DesCipher.decryptBase64(ROOT_URL_ENCODED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) { }

        return url;
    }

    public String Xk6a5b(JsonArgs jsonObj) {
        // Bridge calls arrive off the UI thread, so the reload is posted; this returns "" before
        // the reload has actually run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.reloadGame();
            }
        });

        return "";
    }

    /**
     * The final parameter lets the posted Runnable read the "testIdx" argument after this method
     * has returned.
     */
    public String Ci9ryc(final JsonArgs jsonObj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saves the value under the same key that Huemejc4 and getTestIndex read, so a
                // later read sees it once the posted save has run.
                activity.savePreference(
                        TEST_IDX_KEY, jsonObj.getString("testIdx"));
            }
        });

        return "";
    }

    public String Huemejc4(JsonArgs jsonObj) {
        // Returns "0" when no test index has been saved yet.
        return activity.readPreference(TEST_IDX_KEY, TEST_INDEX_DEFAULT);
    }

    /**
     * Same lookup as Huemejc4, but callable from native code without a JsonArgs.
     */
    public String getTestIndex() {
        return activity.readPreference(TEST_IDX_KEY, TEST_INDEX_DEFAULT);
    }

    public String Y19yh9wr(final JsonArgs jsonObj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.Exit();
            }
        });

        return "";
    }

    public String H8wz1vme(final JsonArgs jsonObj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The url is read inside the Runnable, on the UI thread, from the captured
                // arguments.
                String url = jsonObj.getString("url");
                activity.PlayVideo(url);
            }
        });

        return "";
    }

    public String F7vef1(final JsonArgs jsonObj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = jsonObj.getString("url");
                activity.preloadVideo(url);
            }
        });

        return "";
    }

    /**
     * Tells the page the command name it can send to reach the preload handler F7vef1.
     */
    public String Iltp7jz(JsonArgs jsonObj) {
        return PRELOAD_VIDEO_CMD;
    }

    public String Dwpvxd(JsonArgs jsonObj) {
        PackageManager packageManager = activity.getPackageManager();

        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // String.valueOf turns a null versionName into "null"; an unknown package leaves the
            // result "".
            versionName = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public String H6nfny84(JsonArgs jsonObj) {
        PackageManager packageManager = activity.getPackageManager();

        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // The integer code becomes decimal text, for example 12 becomes "12"; it stays "" if
            // the package lookup fails.
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public String Kz3pm7sp(JsonArgs jsonObj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.restartGame();
            }
        });

        return "";
    }

    /**
     * Sole entry point exposed to the WebView. A cmd found in methodMap runs a handler of this
     * class; any other cmd goes to Sjj1gcb.instance, so a name registered here takes precedence
     * over the same name there.
     */
    @JavascriptInterface
    public String Js_2_Native(String json_str) {
        JsonArgs json_args = new JsonArgs();
        json_args.parse(json_str);
        // Logs the full raw argument string on every call.
        JsBridge.logDebug("call to Android Native  Func parms:" + json_str);
        String cmdKey = json_args.getString("cmd");
        // Checking this map first means a command registered here shadows any command of the same
        // name handled by Sjj1gcb.
        if(methodMap.containsKey(cmdKey)){
            return JsBridge.dispatchCommand(this, methodMap, json_args);
        }
        return Sjj1gcb.instance.ToCallFunc(json_args);
    }
}
