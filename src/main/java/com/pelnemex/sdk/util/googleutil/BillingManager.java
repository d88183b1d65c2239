/*
 * Wraps the Google Play Billing client for one Activity: it connects, reads owned purchases,
 * starts purchase flows, looks up product details, and consumes or acknowledges purchases. The
 * constructor registers the manager as the client's purchase listener and starts a connection; on
 * success it calls onReady and then queries inventory. Purchases from inventory queries and from
 * completed purchase flows all pass through onPurchasesUpdated, where each is checked against
 * publicKey before being added to the shared purchases list handed to the listener. Every client
 * operation goes through runWhenConnected, which opens a new connection when the connected flag is
 * false.
 */
package com.pelnemex.sdk.util.googleutil;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelnemex.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 此类处理所有商店互动。 与付费客户端IAB服务的连接生命周期由此类管理。
 */
public class BillingManager implements PurchasesUpdatedListener {

    private BillingClient billingClient;
    // Google后台的publickey，用于校验购买签名
    private String publicKey;

    private final Activity activity;
    /**
     * Verified purchases; cleared only before an inventory result is applied, so purchases from
     * later purchase flows pile up on top of it. The listener is given this same list object.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final BillingListener listener;
    private int responseCode = -1;
    /**
     * Set by a successful setup and cleared when the service disconnects; runWhenConnected reads
     * it to decide whether to reconnect first.
     */
    private boolean connected;
    /**
     * Tokens already passed to consumeOrAcknowledge; created lazily on the first call and kept for
     * the life of this manager.
     */
    private Set<String> consumedTokens;

    /**
     * 此类允许应用的其余部分与Google Play互动，并启动到所需的结帐流。
     */
    public BillingManager(Activity activity, String publicKey, final BillingListener listener) {
        Log.d("GooglePayPresenter", "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        this.publicKey = publicKey;
        billingClient = BillingClient.newBuilder(this.activity).setListener(this).enablePendingPurchases().build();
        Logger.error("GooglePayPresenter", "Starting setup.");
        // The first connection only runs its callback if setup returns OK; on any other code
        // neither onReady nor the inventory query happens.
        startSetup(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
                Logger.error("GooglePayPresenter", "Setup successful. Querying inventory.");
                queryInventory();
            }
        });
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through a listener.
     */
    public void queryInventory() {
        Logger.error("GooglePayPresenter", "333");
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // In-app purchases are queried first; subscription purchases are appended to this
                // result's list so one result carries both, e.g. 2 in-app plus 1 subscription
                // gives 3 purchases.
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Logger.error("GooglePayPresenter", "Querying purchases elapsed time:" + (System.currentTimeMillis() - start) + "ms");
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Logger.error("GooglePayPresenter", "Querying purchases and subscriptions elapsed time:"
                            + (System.currentTimeMillis() - start) + "ms");
                    Logger.error("GooglePayPresenter",
                            "Querying subscriptions result code:"
                                    + subscriptionResult.getResponseCode() + "Purchases size:" + subscriptionResult.getPurchasesList()
                                    .size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        result.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Logger.error("GooglePayPresenter",
                                "Got an error response trying to query subscription purchases");
                    }

                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.error("GooglePayPresenter", "Skipped subscription purchases query since they are not supported");
                } else {
                    Logger.error("GooglePayPresenter",
                            "queryPurchases() got an error response code: " + result.getResponseCode());
                }
                // When the in-app query itself failed, the subscription purchases appended above
                // are dropped too, because onInventoryQueried only checks this result's code.
                onInventoryQueried(result);
            }
        });
    }

    private void onInventoryQueried(Purchase.PurchasesResult result) {
        // Response code 0 is OK. A null client means destroy has already ended the connection.
        if (billingClient == null || result.getResponseCode() != 0) {
            Logger.error("GooglePayPresenter",
                    "Billing client was null or result code ("
                            + result.getResponseCode()
                            + ")was bad - quitting");
            return;
        }
        Logger.error("GooglePayPresenter", "Query inventory was successful.");
        purchases.clear();
        // The inventory result reuses the purchase-flow path, so owned purchases are verified and
        // reported exactly like new ones.
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
    }

    /**
     * 检查供应商的移动支付版本是否支持订阅
     */
    public boolean areSubscriptionsSupported() {
        BillingResult responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode.getResponseCode() != 0) {
            Logger.error("GooglePayPresenter",
                    "areSubscriptionsSupported() got an error response: " + responseCode.getResponseCode());
        }
        return responseCode.getResponseCode() == 0;
    }


    /**
     * 启动设置过程。 完成后，将执行给定的onSetupFinished。
     */
    public void startSetup(final Runnable onSetupFinished) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Logger.error("GooglePayPresenter",
                        "Setup finished. Response code: " + result.getResponseCode());

                // Only an OK setup marks the manager connected and runs the pending action; on
                // failure the action is dropped.
                if (result.getResponseCode() == 0) {
                    connected = true;
                    if (onSetupFinished != null) {
                        onSetupFinished.run();
                    }
                }
                // Recorded after the callback runs, so during onSetupFinished getResponseCode
                // still returns the previous value (-1 on the first setup).
                responseCode = result.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * 处理更新购买
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Logger.error("GooglePayPresenter", "onPurchasesUpdated:result = " + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Purchases whose signature fails are skipped without telling the listener.
            for (Purchase purchase : purchases) {
                verifyAndAddPurchase(purchase);
            }
            listener.onPurchasesReceived(this.purchases);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.error("GooglePayPresenter",
                    "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // A cancelled purchase flow and any other error code both end the connection, so the
            // next operation has to reconnect.
            destroy();
        } else {
            Logger.error("GooglePayPresenter",
                    "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
            destroy();
        }
    }

    // 校验签名和添加购买
    private void verifyAndAddPurchase(Purchase purchase) {
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.error("GooglePayPresenter",
                    "Got a purchase:" + purchase + ": but signature is bad. Skipping...");
            return;
        }
        Logger.error("GooglePayPresenter", "Got a verified purchase: " + purchase);
        purchases.add(purchase);
    }

    /**
     * 进行安全检查，以确保此应用拥有公钥
     */
    private boolean verifySignature(String signedData, String signature) {
        // Fails fast when the key still holds the placeholder text, rather than checking every
        // signature against it.
        if (publicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: " + "BASE_64_ENCODED_PUBLIC_KEY");
        }
        return SignatureVerifier.verify(publicKey, signedData, signature);
    }

    /**
     * Launches the billing flow for a purchase
     */
    public void launchPurchaseFlow(final SkuDetails skuDetails, final String oldToken) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Only the SKU details are set on the flow params; the result arrives later in
                // onPurchasesUpdated.
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);
                billingClient.launchBillingFlow(activity, builder.build());
            }
        });
    }

    /**
     * Query the BillingClient for Sku details.
     */
    public void querySkuDetails(final String itemType, final List<String> skus, final SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(itemType);
                Logger.error("GooglePayPresenter", "itemType=== " + itemType);
                // skus must contain at least one entry, because its first element is logged before
                // the query is sent.
                Logger.error("GooglePayPresenter", "skuList=== " + skus.get(0));
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        // This listener is the method's parameter, not the manager's
                        // BillingListener field it shadows.
                        listener.onSkuDetailsResponse(result, list);
                        Logger.error("GooglePayPresenter", "list=== " + list.size());
                    }
                });
            }
        });
    }

    /**
     * 使用开发人员有效负载消耗或确认购买
     *
     * @param purchase 要消耗或确认的购买
     * @param developerPayload 购买的开发人员有效负载
     * @param ack 是否确认而不是消耗
     */
    public void consumeOrAcknowledge(final Purchase purchase, final String developerPayload, final boolean ack) {
        // The token is recorded before connecting and before any response comes back, so a failed
        // consume or acknowledge cannot be sent again through this manager for the same token.
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(purchase.getPurchaseToken())) {
            Logger.error("GooglePayPresenter", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        consumedTokens.add(purchase.getPurchaseToken());

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Logger.error("GooglePayPresenter", "onConsumeResponse code =" + billingResult.getResponseCode()
                        + " ,msg = "
                        + billingResult.getDebugMessage()
                        + " ,purchaseToken = "
                        + purchaseToken);
                // Both branches of the conditional pass the same result, so the listener gets the
                // raw code and checks it for 0 itself.
                listener.onConsumeFinished(BillingClient.BillingResponseCode.OK == billingResult.getResponseCode() ? billingResult
                        : billingResult, purchaseToken);
            }
        };

        final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                Logger.error("GooglePayPresenter", "onAcknowledgePurchaseResponse code =" + result.getResponseCode()
                        + " ,msg = "
                        + result.getDebugMessage());
                // Acknowledgement reports an empty token, unlike the consume path.
                listener.onConsumeFinished(BillingClient.BillingResponseCode.OK == result.getResponseCode() ? result
                        : result, "");
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (ack) {
                    Logger.error("GooglePayPresenter", "acknowledgePurchaseParams timeOrderId === " + developerPayload);
                    // Acknowledgement is only tried for PURCHASED purchases; a pending purchase
                    // gets no callback at all.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Logger.error("GooglePayPresenter", "acknowledgePurchaseParams PURCHASED");
                        if (!purchase.isAcknowledged()) {
                            Logger.error("GooglePayPresenter", "!purchase.isAcknowledged()");
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setDeveloperPayload(developerPayload)
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        } else {
                            // An already acknowledged purchase gets a locally built
                            // ITEM_ALREADY_OWNED result, so the listener is still called once.
                            acknowledgeListener.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                                    .build());
                        }
                    }
                } else {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setDeveloperPayload(developerPayload)
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    Logger.error("GooglePayPresenter", "consumeParams timeOrderId === " + developerPayload);
                    // Consumption is sent whatever the purchase state is.
                    billingClient.consumeAsync(consumeParams, consumeListener);
                }
            }
        });
    }

    /**
     * 返回最近一次连接设置的响应代码，设置完成前为-1
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 已连接时立即执行，否则先连接再执行
     */
    private void runWhenConnected(Runnable executeWhenConnected) {
        if (connected) {
            // Runs on the calling thread at once; otherwise it runs inside the setup callback, and
            // only if the new connection succeeds.
            executeWhenConnected.run();
        } else {
            startSetup(executeWhenConnected);
        }
    }

    /**
     * Clean up the state.
     */
    public void destroy() {
        Logger.error("GooglePayPresenter", "Destroying the manager.");
        // The client is only ended and nulled when it reports ready, which onInventoryQueried
        // relies on through its null check.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * 侦听购买流成功以及支付错误的接口
     */
    public interface BillingListener {

        /**
         * 成功购买时调用，如果找到任何先前购买的商品，则在首次启动时调用
         *
         * @param purchases List of purchases.
         */
        void onPurchasesReceived(List<Purchase> purchases);

        /**
         * 在管理器完成启动
         */
        void onReady();

        /**
         * 在完成消耗或确认店内购买后调用
         * 如果确认或消耗成功，则代码将为0。
         *
         * @param token Token that is being consumed
         */
        void onConsumeFinished(BillingResult result, String token);

    }

}
