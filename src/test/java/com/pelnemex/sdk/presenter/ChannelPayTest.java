/*
 * Tests the SDK's non-store payment channels after a visitor login. pay is called with a channel
 * type, and the order the host server records is compared with the JSON the game receives.
 * Failures are expected to arrive as cancel-pay calls. start clears recorded calls, so each test
 * sees only its own payment callbacks.
 */
package com.pelnemex.sdk.presenter;

import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.zenretro.gplay.redtide2.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost();
        host.loginAsVisitor();
        host.calls.clear();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Every argument is fixed except the item and the channel type, so each test varies only those
     * two.
     */
    private boolean pay(String itemId, int channelType) {
        return SDKTool.getInstance().pay(itemId, "60 Gems", "role1", "30", "game-order-9", "Hero", "RedTide",
                channelType, "", "user1");
    }

    @Test
    public void aMyCardOrderHandsItsDataToTheGame() throws Exception {
        assertTrue(pay("gem_60", 102));
        // A second pay while the first is still running must be refused. Once the game has its pay
        // data, a new pay is accepted again.
        assertFalse(pay("gem_60", 102));
        JSONObject data = new JSONObject(host.waitForCall(GameCallBack.SDK_TYPE_PAY));
        assertEquals(102, data.getInt("payType"));
        GameServer.Order order = host.server.getOrders().get(data.getString("timeOrderId"));
        assertEquals("mycard_gem60", order.product.get("channelProductId").getAsString());
        // The auth code is expected to be the hexadecimal form of the server order id's String
        // hashCode.
        assertEquals(Integer.toHexString(order.timeOrderId.hashCode()), data.getString("authCode"));
        assertTrue(pay("gem_60", 102));
    }

    @Test
    public void aUPayOrderHandsItsDataToTheGame() throws Exception {
        assertTrue(pay("gem_60", 104));
        JSONObject data = new JSONObject(host.waitForCall(GameCallBack.SDK_TYPE_PAY));
        // Channel 104 comes back as payType 103. The channel product is in appKey, the fourth pay
        // argument is in countryName, and the server order id is in appGoodskey.
        assertEquals(103, data.getInt("payType"));
        assertEquals("upay_gem60", data.getString("appKey"));
        assertEquals("30", data.getString("countryName"));
        assertTrue(host.server.getOrders().containsKey(data.getString("appGoodskey")));
    }

    @Test
    public void anUnknownProductAndARefusedOrderAreReportedAsCancelledPayments() throws Exception {
        assertTrue(pay("no_such_item", 102));
        assertEquals("Failed", host.waitForCall(GameCallBack.SDK_TYPE_CANCEL_PAY));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        host.calls.clear();
        // Channel 105 is expected to be refused, so no order is kept and no pay data reaches the
        // game.
        assertTrue(pay("gem_60", 105));
        assertEquals("Failed", host.waitForCall(GameCallBack.SDK_TYPE_CANCEL_PAY));
        assertTrue(host.server.getOrders().isEmpty());
        assertNull(host.find(GameCallBack.SDK_TYPE_PAY));
    }

    @Test
    public void anUnknownChannelStartsNothing() {
        // An unrecognised channel returns false at once and must not block the next pay.
        assertFalse(pay("gem_60", 103));
        assertTrue(pay("gem_60", 102));
    }
}
