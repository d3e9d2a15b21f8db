package com.beltevo.ers.utils;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Joins the page's commands to the native handlers, and sends native messages to the page.
 */
public class JsBridge {

    private static final String TAG = "JsBridge";
    // The page's function that receives every native message.
    private static final String JS_RECEIVER = "Native_2_Js";

    /**
     * Maps cmd to the public method methodName(JsonArgs) of className; a missing one is logged.
     */
    public static void registerMethod(String className, Map<String, Method> methodMap, String cmd, String methodName) {
        try {
            methodMap.put(cmd, Class.forName(className).getMethod(methodName, JsonArgs.class));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            logDebug("cannot register " + cmd + ": " + e);
        }
    }

    /**
     * Runs the method mapped to args' cmd on target and returns its answer; an unknown cmd or a
     * failing call answers "".
     */
    public static String dispatchCommand(Object target, Map<String, Method> methodMap, JsonArgs args) {
        String cmd = args.getString("cmd");
        Method method = methodMap == null ? null : methodMap.get(cmd);
        if (method == null) {
            logDebug("unknown cmd: " + cmd);
            return "";
        }
        try {
            return (String) method.invoke(target, args);
        } catch (Exception e) {
            logDebug("cmd " + cmd + " failed: " + e);
            return "";
        }
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void sendMessageToJs(JsonArgs args, WebView webView) {
        String message = args.toString();
        logDebug("to js: " + message);
        webView.evaluateJavascript(JS_RECEIVER + "(" + message + ")", null);
    }

    public static void sendCommandToJs(String cmd, WebView webView) {
        JsonArgs args = new JsonArgs();
        args.put("cmd", cmd);
        sendMessageToJs(args, webView);
    }
}
