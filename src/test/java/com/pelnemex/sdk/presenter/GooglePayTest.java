/*
 * Tests the store purchase path for channel 101. The product is checked, the store's purchase
 * screen starts, and the purchase signature is verified against the configured key. A verified
 * purchase is consumed, confirmed with the host server and then reported to the game. start
 * generates a new RSA key pair, sets its public half Base64-encoded in the SDK config, and
 * registers one in-app SKU. Each test can therefore have a purchase signed by that key, signed by
 * another key, or not approved at all.
 */
package com.pelnemex.sdk.presenter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.service.GooglePayService;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private static final String SKU = "com.zenretro.gem60";
    private GameHost host;
    /**
     * The private half signs approved purchases; the SDK verifies against the public half.
     */
    private KeyPair storeKey;

    @Before
    public void start() throws Exception {
        host = new GameHost();
        host.loginAsVisitor();
        host.calls.clear();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        storeKey = generator.generateKeyPair();
        // NO_WRAP keeps the encoded key on a single line with no newline characters.
        SDKTool.getInstance().getMconfig().setBase64EncodedPublicKey(
                Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP));
        // Reset comes first so each test starts from the single SKU registered here.
        BillingClient.reset();
        BillingClient.registerSku(BillingClient.SkuType.INAPP, SKU, "60 Gems", "$0.99", "USD");
    }

    @After
    public void stop() {
        host.stop();
    }

    private boolean pay(String itemId) {
        return SDKTool.getInstance().pay(itemId, "60 Gems", "role1", "0.99", "game-order-1", "Hero", "RedTide",
                101, "", "user1");
    }

    /** Waits for the store's purchase screen and returns its result, as the player closing it. */
    private void closePurchaseScreen() throws Exception {
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host.activity).peekNextStartedActivityForResult() != null;
            }
        });
        // The screen is answered with OK and an empty intent, so the outcome depends only on
        // whether approvePurchase was called.
        ShadowActivity.IntentForResult screen = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(BillingClient.ACTION_PURCHASE, screen.intent.getAction());
        shadowOf(host.activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * True if any order on the host server has been confirmed.
     */
    private boolean anyConfirmed() {
        for (GameServer.Order order : host.server.getOrders().values()) {
            if (order.confirmed) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anApprovedPurchaseIsVerifiedConsumedConfirmedAndReported() throws Exception {
        BillingClient.approvePurchase(SKU, storeKey.getPrivate());
        assertTrue(pay("gem_60"));
        // While the first purchase runs, a second pay is refused; after the purchase screen is
        // closed, pay is accepted again.
        assertFalse(pay("gem_60"));
        assertEquals("1", host.waitForCall(GameCallBack.SDK_TYPE_PAY));
        assertTrue(anyConfirmed());
        assertEquals("Recharge successful", ShadowToast.getTextOfLatestToast());
        // An empty purchase list shows that the approved purchase was consumed.
        assertTrue(BillingClient.newBuilder(host.activity).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().isEmpty());
        closePurchaseScreen();
        assertTrue(pay("gem_60"));
    }

    @Test
    public void withoutApprovalThePurchaseEndsUnpaid() throws Exception {
        assertTrue(pay("gem_60"));
        closePurchaseScreen();
        GameHost.settle();
        assertNull(host.find(GameCallBack.SDK_TYPE_PAY));
        assertEquals(1, host.server.getOrders().size());
        assertFalse(anyConfirmed());
        assertFalse(host.server.requests.contains("pay/savePayResult"));
    }

    @Test
    public void aPurchaseSignedWithAnotherKeyIsNeitherConsumedNorConfirmed() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        BillingClient.approvePurchase(SKU, generator.generateKeyPair().getPrivate());
        assertTrue(pay("gem_60"));
        closePurchaseScreen();
        GameHost.settle();
        assertNull(host.find(GameCallBack.SDK_TYPE_PAY));
        assertFalse(host.server.requests.contains("pay/savePayResult"));
        // The purchase is still in the store's list, so an unverified purchase is neither consumed
        // nor confirmed.
        assertEquals(1, BillingClient.newBuilder(host.activity).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().size());
    }

    @Test
    public void anUnknownProductStopsBeforeTheStore() throws Exception {
        assertTrue(pay("no_such_item"));
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // When the product is unknown, no purchase screen is started and no order is created.
        assertNull(shadowOf(host.activity).peekNextStartedActivityForResult());
        assertTrue(host.server.getOrders().isEmpty());
    }

    @Test
    public void afterThreeFailedConfirmsTheServiceConfirmsUntilTheServerAccepts() throws Exception {
        // The server refuses confirmations, so after its failed attempts the SDK is expected to
        // hand the confirm to GooglePayService.
        host.server.acceptConfirm = false;
        BillingClient.approvePurchase(SKU, storeKey.getPrivate());
        assertTrue(pay("gem_60"));
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host.activity).peekNextStartedService() != null;
            }
        });
        Intent retry = shadowOf(host.activity).getNextStartedService();
        assertEquals(GooglePayService.class.getName(), retry.getComponent().getClassName());
        assertNull(host.find(GameCallBack.SDK_TYPE_PAY));

        int confirms = Collections.frequency(host.server.requests, "pay/savePayResult");
        // The service is built with the retry intent and started by hand. START_REDELIVER_INTENT
        // asks the system to redeliver that intent if the process is killed.
        ServiceController<GooglePayService> service = Robolectric.buildService(GooglePayService.class, retry).create();
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(retry, 0, 1));
        GameHost.settle();
        // Starting the service sends exactly one more confirm.
        assertEquals(confirms + 1, Collections.frequency(host.server.requests, "pay/savePayResult"));
        host.server.acceptConfirm = true;
        // Moving the clock on 30 seconds is expected to let the service's next confirm run, and
        // the server now accepts it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertEquals("1", host.waitForCall(GameCallBack.SDK_TYPE_PAY));
        assertTrue(anyConfirmed());
    }
}
