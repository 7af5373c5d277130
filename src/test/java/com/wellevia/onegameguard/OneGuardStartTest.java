/*
 * Boots the host and sends the anti-cheat SDK's init as a call line, then waits up to 15
 * one-second waits for the refused header's exception to be printed. After that it checks that the
 * init config was stored and that the config server was never reached. It then sends setUserInfo
 * and fight, and reads OneGuardImpl's private static fields by reflection to show that neither
 * stored anything.
 */
package com.wellevia.onegameguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's calls on the anti-cheat SDK from the start. Its config request carries a header under
 * the empty API_KEY name, which OkHttp refuses on the request's thread; the SDK then has no
 * config, and setUserInfo and fight return at their checks for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OneGuardStartTest {

    /**
     * Call prefix for the SDK's manager; the method name and its JSON follow.
     */
    private static final String GUARD = "call com.wellevia.onegameguard.OneGuardServiceManager ";

    @Test
    public void initStopsAtTheConfigFetchAndUserInfoAndFightReturnWithoutConfig() throws Exception {
        StartScript start = StartScript.boot();

        // Output is collected from every line, so the exception counts whichever wait printed it.
        StringBuilder printed = new StringBuilder(start.line(GUARD
                + "init '{\"appId\":2001,\"appKey\":\"guard-key\",\"domain\":\"https://guard.game.example\",\"sdkType\":\"MAIN_LAND\"}'"));
        // the request's thread passes its exception on through the crash handlers (DFGA's waits 3 s)
        for (int i = 0; i < 15 && !printed.toString().contains("name is empty"); i++) {
            printed.append(start.line("wait 1000"));
        }
        String out = printed.toString();

        assertTrue(out, out.contains("java.lang.IllegalArgumentException: name is empty"));
        assertTrue(out, out.contains("ConfigHeaderInterceptor.intercept"));
        // The appId stored by init is read back through AppContext's context.
        assertEquals(2001, PrefsUtils.getInitConfig(AppContext.getContext()).getAppId());
        assertNull(AppHost.guardConfigServer.await("/newapi/ahe/getAntiCheatConfig", 500));

        start.line(GUARD + "setUserInfo '{\"serverid\":\"3\",\"roleid\":\"r1\",\"userid\":\"10001\",\"level\":\"12\"}'");
        start.line(GUARD + "fight '{\"roleid\":\"r1\",\"ext\":{\"reason\":\"speed\",\"counter\":\"3\",\"name\":\"s1\"}}'");

        // configInfo stays null because no config ever arrived. userInfo stays null because
        // setUserInfo returned at its check for that config before storing anything.
        assertNull(ReflectionHelpers.getStaticField(OneGuardImpl.class, "configInfo"));
        assertNull(ReflectionHelpers.getStaticField(OneGuardImpl.class, "userInfo"));
    }
}
