package com.beltevo.ers;

import static com.beltevo.ers.GameActivityTest.RES_URL;
import static com.beltevo.ers.GameActivityTest.logs;
import static com.beltevo.ers.GameRun.call;
import static com.beltevo.ers.GameRun.page;
import static com.beltevo.ers.GameRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beltevo.ers.cor.Sjj1gcb;
import com.beltevo.ers.utils.JsonArgs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The page's commands, sent through Js_2_Native as the page sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

    private ActivityController<GameActivity> game;

    @Before
    public void startGame() throws Exception {
        game = start(RES_URL);
        // Without this, the setLoginCallback, init and app-open lines logged during start would
        // appear ahead of every expected log list below.
        ShadowLog.clear();
    }

    /**
     * This returns only the most recent script passed to evaluateJavascript, which is the last
     * Native_2_Js message. Earlier messages are not available here.
     */
    private String toPage() {
        return shadowOf(page(game.get())).getLastEvaluatedJavascript();
    }

    @Test
    public void fixedValuesAndManifestVersion() {
        // Every answer is a string, numeric values included.
        assertEquals("1.0", call(game, "{\"cmd\":\"getVersionName\"}"));
        assertEquals("1", call(game, "{\"cmd\":\"getVersionCode\"}"));
        assertEquals("100", call(game, "{\"cmd\":\"getClientType\"}"));
        assertEquals("0", call(game, "{\"cmd\":\"getChannelId\"}"));
        assertEquals("1020", call(game, "{\"cmd\":\"getPackId\"}"));
        assertEquals("preloadVedio", call(game, "{\"cmd\":\"getVersionCmds\"}"));
    }

    @Test
    public void unknownCmdBadJsonAndFailingCallAnswerEmpty() {
        assertEquals("", call(game, "{\"cmd\":\"noSuchCmd\"}"));
        // JsonArgs.parse leaves the args empty, so cmd is null, no method is found and the answer
        // is "". Both "bad json" and "unknown cmd: null" are logged.
        assertEquals("", call(game, "not json"));
        // onCustomEvent without a market throws inside the handler.
        assertEquals("", call(game, "{\"cmd\":\"onCustomEvent\",\"event\":\"e\"}"));
        List<String> log = logs("JsBridge");
        assertTrue(log.contains("unknown cmd: noSuchCmd"));
        assertTrue(log.contains("bad json: not json"));
        // Only the prefix is checked, because the rest of the line holds the exception text
        // wrapped by Method.invoke.
        assertTrue(log.stream().anyMatch(m -> m.startsWith("cmd onCustomEvent failed")));
    }

    @Test
    public void loginSendsUserToPageAndLogoutSendsLoginOut() {
        assertEquals("", call(game, "{\"cmd\":\"login\"}"));
        assertTrue(toPage().matches("Native_2_Js\\(\\{\"cmd\":\"onLoginSuccess\",\"plat_uid\":"
                + "\"guest-[-0-9a-f]+\",\"isBindAccount\":\"0\",\"isBindEmail\":\"0\"}\\)"));
        // This line is logged by GameActivity.onLoggedIn, so login also calls back into the
        // activity.
        assertTrue(logs("JsBridge").contains("logged in"));

        // Logout answers "" and sends onLoginOut with no user fields.
        assertEquals("", call(game, "{\"cmd\":\"logout\"}"));
        assertEquals("Native_2_Js({\"cmd\":\"onLoginOut\"})", toPage());
    }

    @Test
    public void bindAccountSendsBoundUserAndNotifySendsBindSuccess() {
        call(game, "{\"cmd\":\"doBindAccount\",\"type\":\"google\"}");
        assertTrue(logs("VvipgmSdk").contains("bindingUser type=google"));
        assertTrue(toPage().contains("\"cmd\":\"onBindAccount\""));
        assertTrue(toPage().contains("\"isBindAccount\":\"1\""));

        JsonArgs args = new JsonArgs();
        args.parse("{\"type\":\"email\"}");
        // This calls Sjj1gcb.instance directly rather than going through Js_2_Native.
        Sjj1gcb.instance.bindAccountNotify(args);
        assertEquals("Native_2_Js({\"cmd\":\"bindSuccess\"})", toPage());
    }

    @Test
    public void payCommandsHandPayParamsToSdk() {
        String params = ",\"goods_id\":\"g1\",\"goods_name\":\"Gems\",\"role_id\":\"r1\","
                + "\"role_level\":\"5\",\"server_id\":\"s1\",\"ext\":\"x\","
                + "\"notify_cp_url\":\"http://localhost/n\",\"role_vip\":\"2\"}";
        // Traced from params: "ext":"x" becomes pay_description=x, and goods_type=inapp is added
        // although it was never sent. The order is whatever the map's toString gives, so changing
        // the keys can reorder this string.
        String expected = "{goods_name=Gems, pay_description=x, role_id=r1, role_vip=2, "
                + "goods_id=g1, role_level=5, goods_type=inapp, server_id=s1, "
                + "notify_cp_url=http://localhost/n}";

        call(game, "{\"cmd\":\"doPay\"" + params);
        call(game, "{\"cmd\":\"doThirdPay\"" + params);

        assertEquals(List.of("cpGooglepay " + expected, "cpOfficialpay " + expected),
                logs("VvipgmSdk"));
    }

    @Test
    public void enterGameSendsRoleMessage() {
        // roleLvl is sent as the number 12 and arrives as the string role_level=12. zoneId becomes
        // server_id.
        call(game, "{\"cmd\":\"onEnterGame\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"zoneId\":\"z3\",\"roleLvl\":12}");

        assertEquals(List.of(
                "setRoleMessage {role_id=r1, role_level=12, role_name=Ann, server_id=z3}"),
                logs("VvipgmSdk"));
    }

    @Test
    public void rechargeSuccessLogsPurchaseToFacebookAndAppsFlyer() {
        call(game, "{\"cmd\":\"onRechargeSuccess\",\"cost\":0.99,\"currency\":\"USD\","
                + "\"goods_name\":\"Gems\"}");
        // The integer cost 2 reaches Fb as the double 2.0. Because this call has no goods_name,
        // af_content_id and af_content_type fall back to "default".
        call(game, "{\"cmd\":\"onRechargeSuccess\",\"cost\":2,\"currency\":\"EUR\"}");

        assertEquals(List.of("logPurchase 0.99 USD", "logPurchase 2.0 EUR"), logs("Fb"));
        assertEquals(List.of(
                "trackEvent purchase {af_currency=USD, af_revenue=0.99, af_content_id=Gems, "
                        + "af_content_type=Gems}",
                "trackEvent purchase {af_currency=EUR, af_revenue=2.0, af_content_id=default, "
                        + "af_content_type=default}"),
                logs("AppsFlyerLib"));
    }

    @Test
    public void trackingCommandsReachFacebookAndAppsFlyer() {
        call(game, "{\"cmd\":\"onRoleLvlUp\",\"level\":7}");
        call(game, "{\"cmd\":\"onTutorial\"}");
        call(game, "{\"cmd\":\"doFeed\",\"url\":\"http://localhost/share\"}");
        call(game, "{\"cmd\":\"onCustomEvent\",\"event\":\"e1\",\"market\":\"FB\"}");
        call(game, "{\"cmd\":\"onCustomEvent\",\"event\":\"e2\",\"market\":\"AF\"}");
        // onCustomEvent routes by market: FB goes to Fb.logEvent, AF goes to AppsFlyer trackEvent
        // with empty values, and XX reaches neither.
        call(game, "{\"cmd\":\"onCustomEvent\",\"event\":\"e3\",\"market\":\"XX\"}");

        assertEquals(List.of("loggerLevel 7", "loggerTutorial", "feed {Url=http://localhost/share}",
                "logEvent e1"), logs("Fb"));
        assertEquals(List.of("trackEvent e2 {}"), logs("AppsFlyerLib"));
    }

    @Test
    public void exitAndCreateRoleAnswerEmptyAndOpenCenterOpensUserCenter() {
        assertEquals("", call(game, "{\"cmd\":\"exit\"}"));
        assertEquals("", call(game, "{\"cmd\":\"OnCreateRole\"}"));

        Sjj1gcb.instance.doOpenCenter(new JsonArgs());
        assertEquals(List.of("openUCenter"), logs("VvipgmSdk"));
    }
}
