/*
 * Checks what SDK init leaves behind: the game host's start-up runs init, and the tests then read
 * the callbacks the game received and the config that was loaded. A second init with an unknown
 * product id must report through the plain init code and never through init-completed.
 */
package com.pelnemex.sdk.mgr;

import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.DeviceIdManager;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private GameHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void initFetchesGameConfigAndChannelAndTellsTheGame() throws Exception {
        host = new GameHost();
        // Calls are recorded as "code:result", so a trailing colon means the callback carried an
        // empty result.
        assertTrue(host.calls.contains(GameCallBack.SDK_TYPE_INIT_COMPLETED + ":"));
        assertTrue(host.calls.contains(GameCallBack.SDK_TYPE_CHANNEL_COMPLETED + ":"));
        assertEquals(1, AppConfig.getInstance().getLoginConfig().getFacebook());
        assertEquals(1, AppConfig.getInstance().getGameLogin().getVisitor());
        assertFalse(AppConfig.getInstance().isUpEnabled(Consts.LOGIN_UP));
        assertFalse(DeviceIdManager.getDeviceId().isEmpty());
        assertNotNull(Consts.language);
    }

    @Test
    public void anUnknownGameIsReportedAsAFailedInit() throws Exception {
        host = new GameHost();
        // Clears the first init's callbacks so only the second init's can match.
        host.calls.clear();
        SDKConfig config = new SDKConfig();
        config.setmProductId("999");
        config.setmProjectId("1");
        SDKTool.getInstance().init(host.activity, config, new GameCallBack() {
            @Override
            public void callBack(int code, String result) {
                host.calls.add(code + ":" + result);
            }
        });
        // The failed init reaches the game under SDK_TYPE_INIT, and no new completed callback
        // arrives.
        host.waitForCall(GameCallBack.SDK_TYPE_INIT);
        assertFalse(host.calls.contains(GameCallBack.SDK_TYPE_INIT_COMPLETED + ":"));
    }
}
