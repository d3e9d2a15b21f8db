/*
 * Connects a game running in a WebView to a native game SDK (VvipgmSdk), Facebook logging and
 * AppsFlyer tracking. init stores the activity and WebView, fills methodMap with the JS commands,
 * then sets up the SDK, so ToCallFunc can only dispatch after init has run. Most command handlers
 * post their SDK call to the UI thread and return "" at once. SDK results reach the page later,
 * through listeners that build a JsonArgs with a "cmd" key and send it to the WebView. Lifecycle
 * events, saved state and activity results from the hosting activity are passed on to the SDK.
 */
package com.beltevo.ers.cor;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.beltevo.ers.GameActivity;
import com.beltevo.ers.events.LogicTools;
import com.beltevo.ers.events.Tools;
import com.beltevo.ers.utils.JsBridge;
import com.beltevo.ers.utils.JsonArgs;
import com.skiopr.vvipgmsdk.bean.UserInfo;
import com.skiopr.vvipgmsdk.outside.facebook.Fb;
import com.skiopr.vvipgmsdk.tools.VvipgmSdk;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.BandListener;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.LoginListener;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.payListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Sjj1gcb {

    /**
     * Passed with channel to the SDK's init call in initSdk.
     */
    private static final String APP_ID = "2051";
    /**
     * Preference key that trackAppLaunch sets to "1" on first launch, so isFirstApp reads a
     * non-empty value on every later launch.
     */
    private static final String FIRST_APP_KEY="first_app";
    private String channel="104";
    protected GameActivity  activity;
    public  static Sjj1gcb instance;
    protected WebView webView;
    /**
     * Maps a JS command name to a Java method of this class; it is null until init creates it and
     * registerAll fills it.
     */
    private  Map<String,Method> methodMap;


    /**
     * Hands the command to JsBridge with this object as the target of the reflective call, so it
     * depends on methodMap already being built by init.
     */
    public String ToCallFunc(JsonArgs args) {
        return JsBridge.dispatchCommand(this, methodMap, args);
    }

    /**
     * Order matters: activity and webView must be set before initSdk, because the login listener
     * and trackAppLaunch both use activity, and methodMap must exist before registerAll writes
     * into it.
     */
    public void init(GameActivity mainActivity, WebView webView,Bundle savedInstanceState) {
        this.activity = mainActivity;
        this.webView = webView;
        methodMap = new HashMap<>();
        registerAll();
        initSdk(savedInstanceState);
    }

    // Maps each JS command to the method of this class that is invoked by reflection
    private void registerAll() {
        // Thirteen pairs of JS command and Java method name. The class name string must match this
        // class, and each method name must match a public method below taking JsonArgs; renaming
        // either without updating these strings breaks that command.
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"exit","Dielsd");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"login","Fh8x91w");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"logout","Egz7jbf");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"doPay","Mzbqs1");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"OnCreateRole","Rwwbhx9");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"onEnterGame","Ee4ie0u");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"onRechargeSuccess","Yqa62y");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"onRoleLvlUp","Kk7kqp");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"onTutorial","S5wa2kff");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"doThirdPay","Px355s5");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"doBindAccount","Og6m5c7e");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"doFeed","Hrds6j");
        JsBridge.registerMethod("com.beltevo.ers.cor.Sjj1gcb",methodMap,"onCustomEvent","S6olw128");



    }

    /**
     * Type strings are matched exactly. "onDestroy" and any unlisted value make no SDK call, and a
     * null type throws NullPointerException from the String switch.
     */
    public  void handleLifecycle(String type) {
        switch (type) {
            case "onStart":
                VvipgmSdk.getInstance().onStart();
                break;
            case "onResume":
                VvipgmSdk.getInstance().onResume();
                break;
            case "onPause":
                VvipgmSdk.getInstance().onPause();
                break;
            case "onDestroy":
                break;
            case "onStop":
                VvipgmSdk.getInstance().onStop();
                break;

        }


    }


    /**
     * Starts AppsFlyer with the dev key supplied by Tools.
     */
    public void startTracking(Application application) {
        AppsFlyerLib.getInstance().startTracking(application, Tools.AF_DEV_KEY());
    }


    /**
     * Lets the SDK store its own data in the activity's saved-state bundle.
     */
    public void saveState(Bundle outState) {
        VvipgmSdk.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Passes every activity result to the SDK, which may handle results from screens it started
     * itself.
     */
    public void handleActivityResult(int reqcode,int responseCode,Intent intent) {
        VvipgmSdk.getInstance().onActivityResult(reqcode,responseCode,intent);
    }

    /**
     * The login listener is set before the SDK is initialised, so it is in place before the SDK
     * reports anything. Login state 0 sends onLoginSuccess to JS and then calls
     * activity.onLoggedIn. State 3 sends onLoginOut. Any other state is ignored.
     */
    protected final void initSdk(Bundle savedInstanceState) {
        VvipgmSdk.getInstance().setLoginCallback_khPdldOTXhFd0tuaGdkZn(new LoginListener() {
            @Override
            public void onLoginResult(int loginState, UserInfo userInfo) {
                if (loginState == 0) {
                    JsonArgs args=new JsonArgs();
                    args.put("cmd","onLoginSuccess");
                    // fillUserInfo sends args to JS only when userInfo is not null, so a success
                    // with no user info sends nothing to JS, though onLoggedIn still runs.
                    fillUserInfo(userInfo,args);
                    activity.onLoggedIn();
                } else if (loginState == 3) {
                    notifyLoginOut();
                }
            }
        });
        VvipgmSdk.getInstance().init_khPdldOTXhFd0tuaGdkZn(activity, APP_ID, channel, savedInstanceState);
        trackAppLaunch();
    }

    /**
     * Install events need both the GetBoolT_1 gate and an empty first-app flag. The flag is saved
     * before logging, so the install events go out once per stored flag. Open events depend only
     * on GetTrue.
     */
    protected void trackAppLaunch() {
        if (LogicTools.GetBoolT_1()) {
            if (isFirstApp(false)) {
                activity.savePreference(FIRST_APP_KEY, "1");
                logFacebookEvent(Tools.APP_INSTALL());
                trackAppsFlyerEvent(Tools.AF_APP_INSTALL());
            }
        }
        if (LogicTools.GetTrue()) {
            logFacebookEvent(Tools.APP_OPEN());
            trackAppsFlyerEvent(Tools.AF_APP_OPEN());
        }
    }

    /**
     * Reads the stored flag, defaulting to "". For example, nothing stored gives len 0 and true,
     * while "1" gives len 1 and false. The Get0 adjustment applies only when isStatistics is true,
     * and trackAppLaunch passes false.
     */
    private boolean isFirstApp(boolean isStatistics) {
        String flag = activity.readPreference(FIRST_APP_KEY, "");
        int len = flag.length();
        if (isStatistics) {
            len += LogicTools.Get0(len);
        }
        return len <= 0;
    }

    /**
     * Does nothing when GetBoolT_1 is true; otherwise opens the SDK user center on the UI thread.
     */
    public void openUserCenter(JsonArgs args) {
        if (LogicTools.GetBoolT_1()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                VvipgmSdk.getInstance().openUCenter_khPdldOTXhFd0tuaGdkZn();
            }
        });

    }

    /**
     * The event is sent to Facebook only when GetBoolT_1 is true; otherwise the call has no
     * effect.
     */
    private void logFacebookEvent(String gameEvent) {
        if (LogicTools.GetBoolT_1()) {
            JsBridge.logDebug("fb logger eventStr" + gameEvent);
            Fb.getInstance().logEvent(gameEvent);
        }
    }



    /**
     * Opens the user center with no gate check and returns "" before the UI task runs.
     */
    public String doOpenCenter(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VvipgmSdk.getInstance().openUCenter_khPdldOTXhFd0tuaGdkZn();
            }
        });
        return "";
    }

    /**
     * Always writes the debug line, but sends the event only when GetBoolT_1 is true, and always
     * with an empty value map.
     */
    private void trackAppsFlyerEvent(String appsFlyerEvent) {
        JsBridge.logDebug("Trigger  AppsFlyer :" + appsFlyerEvent);
        if (LogicTools.GetBoolT_1()) {
            AppsFlyerLib.getInstance().trackEvent(activity, appsFlyerEvent, new HashMap<>());
        }
    }


    /**
     * Handler for the "exit" command; it makes no call and returns "".
     */
    public String Dielsd(JsonArgs args) {
      return "";
    }

    /**
     * Builds payment fields in two groups, each behind its own gate, so the map can hold zero,
     * five or nine entries. The JS "ext" field becomes pay_description, and goods_type is always
     * "inapp".
     */
    private  Map<String,String> buildPayParams(JsonArgs args) {
        Map<String,String> params=new HashMap<>();

        if (LogicTools.GetBoolT_5()) {
            params.put("goods_id", args.getString("goods_id"));
            params.put("goods_name", args.getString("goods_name"));
            params.put("role_id", args.getString("role_id"));
            params.put("role_level", args.getString("role_level"));
            params.put("server_id", args.getString("server_id"));
        }
        if (LogicTools.GetBoolT_6()) {
            params.put("pay_description", args.getString("ext"));
            params.put("notify_cp_url", args.getString("notify_cp_url"));
            params.put("role_vip", args.getString("role_vip"));
            params.put("goods_type", "inapp");
        }
        return  params;
    }

    /**
     * The extra cmd2 key is added only when GetBoolT_1 is false. Sending is posted to the UI
     * thread because the WebView is touched there.
     */
    private void notifyLoginOut() {
        JsonArgs args=new JsonArgs();
        args.put("cmd","onLoginOut");
        if (!LogicTools.GetBoolT_1()) {
        args.put("cmd2","onLoginOut2");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsBridge.sendMessageToJs(args,webView);
            }
        });

    }

    /**
     * Handler for "OnCreateRole"; it makes no call and returns "".
     */
    public String Rwwbhx9(JsonArgs args) {
       return  "";
    }

    /**
     * Reads "level" inside the UI task and passes it to Facebook; this handler returns null rather
     * than "".
     */
    public String Kk7kqp(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int level=args.getInt("level");
                JsBridge.logDebug("fb logger level"+level);
                Fb.getInstance().loggerLevel(level);
            }
        });
        return null;
    }

    /**
     * Only the debug line is posted to the UI thread; loggerTutorial runs right away on the
     * calling thread.
     */
    public String S5wa2kff(JsonArgs args) {
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               JsBridge.logDebug("fb logger tutorial");
           }
       });
        Fb.getInstance().loggerTutorial();
        return "";
    }


    /**
     * Sends the event to Facebook for market "FB" or to AppsFlyer for "AF", and to neither for any
     * other value. Both helpers still apply their GetBoolT_1 gate.
     */
    public String S6olw128(JsonArgs args) {
         activity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 String event=args.getString("event");
                 String market=args.getString("market");
                 if (market.equals("FB")) {
                     logFacebookEvent(event);
                 }else  if (market.equals("AF")) {
                     trackAppsFlyerEvent(event);
                 }
             }
         });
         return "";
    }

    /**
     * Shares the given url under the "Url" key; the feed result code is not used.
     */
    public String Hrds6j(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Map<String,String> maps=new HashMap<>();
              maps.put("Url",args.getString("url"));
              Fb.getInstance().feed(maps, new Fb.FeedCallback() {
                  @Override
                  public void onFeedResult(int code) {

                  }
              });
            }
        });
        return "";
    }

    /**
     * Starts a Google Play purchase with the fields from buildPayParams. JS gets "" before the
     * purchase begins, and the result code is not passed back.
     */
    public String Mzbqs1(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> maps=buildPayParams(args);
                VvipgmSdk.getInstance().cpGooglepay_khPdldOTXhFd0tuaGdkZn(maps, new payListener() {
                    @Override
                    public void onPayResult(int i) {

                    }
                });

            }
        });
        return "";
    }

    /**
     * Same fields as Mzbqs1, but sent to the SDK's official payment call; the result is likewise
     * dropped.
     */
    public String Px355s5(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> maps=buildPayParams(args);
                VvipgmSdk.getInstance().cpOfficialpay_khPdldOTXhFd0tuaGdkZn(maps, new payListener() {
                    @Override
                    public void onPayResult(int i) {

                    }
                });


            }
        });
        return "";
    }

    /**
     * Starts account binding of the given type. Whatever result code comes back, an onBindAccount
     * message is built, and it reaches JS only if userInfo is not null.
     */
    public String Og6m5c7e(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type=args.getString("type");
                VvipgmSdk.getInstance().bindingUser_khPdldOTXhFd0tuaGdkZn(type, new BandListener() {
                    @Override
                    public void onBindResult(int i, UserInfo userInfo) {
                        // This new local args hides the outer parameter inside the callback.
                        JsonArgs args=new JsonArgs();
                        args.put("cmd","onBindAccount");
                        fillUserInfo(userInfo,args);
                    }
                });

            }
        });
        return "";
    }

    /**
     * Only starts the SDK login; the result reaches JS through the login listener set in initSdk.
     */
    public String Fh8x91w(JsonArgs args) {
        JsBridge.logDebug("to Ax342jpin at once ");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                VvipgmSdk.getInstance().login_khPdldOTXhFd0tuaGdkZn();
            }
        });
        return "";
    }

    /**
     * Calls the SDK account switch; this handler sends nothing, and JS hears onLoginOut only when
     * the login listener gets state 3.
     */
    public String Egz7jbf (JsonArgs args) {
        JsBridge.logDebug("to Ax342jpout at once ");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                VvipgmSdk.getInstance().switchAccount_khPdldOTXhFd0tuaGdkZn();
            }
        });
        return "";
    }

    public String Ee4ie0u(JsonArgs json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JS field names are mapped onto the SDK's keys, for example zoneId becomes
                // server_id, and roleLvl 12 is sent as the string "12".
                String roleId = json.getString("roleId");
                String roleName = json.getString("roleName");
                String zoneId = json.getString("zoneId");
                int roleLvl = json.getInt("roleLvl");


                TreeMap<String, String> roleMessage = new TreeMap<String, String>();
                roleMessage.put("role_id", roleId);
                roleMessage.put("server_id", zoneId);
                roleMessage.put("role_name", roleName);
                roleMessage.put("role_level", String.valueOf(roleLvl));
                VvipgmSdk.getInstance().setRoleMessage_khPdldOTXhFd0tuaGdkZn(roleMessage);
            }
        });
        return "";
    }

    /**
     * Logs the purchase to Facebook and AppsFlyer. For example, cost 4.99, currency "USD" and no
     * goods_name give af_revenue 4.99, with "default" as both af_content_type and af_content_id.
     */
    public String Yqa62y(JsonArgs args) {
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double money=args.getDouble("cost");
                String currency = args.getString("currency");
                String content_type = args.getString("goods_name");
                if(content_type == null){
                    content_type = "default";
                }
                JsBridge.logDebug("money:"+money+" currency:"+currency);
                // current we log two sdks for one event;
                //fb
                Fb.getInstance().logPurchase(money,currency);
                //af
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", money);
                eventValue.put("af_content_type", content_type);
                eventValue.put("af_content_id", content_type);
                eventValue.put("af_currency", currency);

                AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "purchase", eventValue);

            }
        });
        return "";
    }

    /**
     * Unlike Og6m5c7e, this sends the bare "bindSuccess" command, and only for bind result 0 or 4;
     * other results send nothing.
     */
    public String bindAccountNotify(JsonArgs args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type=args.getString("type");
                VvipgmSdk.getInstance().bindingUser_khPdldOTXhFd0tuaGdkZn(type, new BandListener() {
                    @Override
                    public void onBindResult(int loginState, UserInfo userInfo) {
                        if (loginState == 4 || loginState == 0) {
                            JsBridge.sendCommandToJs("bindSuccess",webView);
                        }
                    }
                });

            }
        });
        return "";
    }

    /**
     * Adds the uid and the two bound flags as "1" or "0", then sends the whole args, including the
     * caller's cmd, on the UI thread. A null info sends nothing at all.
     */
    protected void fillUserInfo(UserInfo info,JsonArgs args) {
        if (info != null) {
            args.put("plat_uid", info.cp_uid);
            args.put("isBindAccount", info.is_account_bound ? "1" : "0");
            args.put("isBindEmail", info.is_email_bound ? "1" : "0");
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  JsBridge.sendMessageToJs(args,webView);
              }
          });

        }

    }
}
