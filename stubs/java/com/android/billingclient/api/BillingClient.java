/* Stand-in for Google Play Billing 2.x (the store is not rebuilt). It answers unpaid: a purchase
 * flow ends cancelled unless a test has approved that product with approvePurchase, and then the
 * purchase JSON is signed with the key that test gives. Products answer from registerSku; consume
 * and acknowledge work on the purchases it holds. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int DEVELOPER_ERROR = 5;
    }

    private static final Map<String, JSONObject> skus = new HashMap<>();
    private static final Map<String, PrivateKey> approvals = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> acknowledged = new HashSet<>();

    /** A product the store sells, as a test or the launcher registers it. */
    public static void registerSku(String type, String sku, String title, String price, String currency) {
        try {
            skus.put(sku, new JSONObject().put("productId", sku).put("type", type).put("title", title)
                    .put("price", price).put("price_currency_code", currency));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Only a test's own call approves the next purchase of a product, signed with its key. */
    public static void approvePurchase(String sku, PrivateKey signingKey) {
        approvals.put(sku, signingKey);
    }

    public static void reset() {
        skus.clear();
        approvals.clear();
        owned.clear();
        acknowledged.clear();
    }

    static boolean isAcknowledged(String purchaseToken) {
        return acknowledged.contains(purchaseToken);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real builder needs it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * This stub always connects, on the next main-looper turn. A real connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * A fixed answer in this stub: OK for subscriptions and DEVELOPER_ERROR for any other feature,
     * without asking the store.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR);
    }

    /**
     * Only purchases made through this stub and whose sku is still registered are returned, so
     * reset() or an unregistered sku hides them.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            JSONObject sku = skus.get(purchase.getSku());
            if (sku != null && skuType.equals(sku.optString("type"))) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    /**
     * Details come only from registerSku; a sku that is unknown, or that has another type, is left
     * out without an error.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.skus) {
                    JSONObject json = skus.get(sku);
                    if (json != null && json.optString("type").equals(params.type)) {
                        try {
                            details.add(new SkuDetails(json.toString()));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final int PURCHASE_REQUEST_CODE = 10003;

    /**
     * Shows the store's purchase screen (started for a result, which whoever plays the user
     * returns); it ends cancelled unless the product was approved, and an approved one is bought,
     * signed and held.
     */
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        // No store screen answers the intent here. Whether the purchase succeeds depends only on
        // approvePurchase.
        final String sku = params.skuDetails.getSku();
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), PURCHASE_REQUEST_CODE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // remove() uses up the approval, so each approval buys once and a second flow for
                // that sku is cancelled.
                PrivateKey key = approvals.remove(sku);
                if (key == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                try {
                    String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                            .put("packageName", activity.getPackageName()).put("productId", sku)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("purchaseToken", UUID.randomUUID().toString()).toString();
                    Signature signer = Signature.getInstance("SHA1withRSA");
                    signer.initSign(key);
                    signer.update(json.getBytes("UTF-8"));
                    Purchase purchase = new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
                    owned.add(purchase);
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
                } catch (Exception e) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    private Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = find(params.purchaseToken);
                if (purchase != null) {
                    owned.remove(purchase);
                }
                responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK
                        : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean known = find(params.purchaseToken) != null;
                if (known) {
                    acknowledged.add(params.purchaseToken);
                }
                responseListener.onAcknowledgePurchaseResponse(result(known ? BillingResponseCode.OK
                        : BillingResponseCode.ITEM_NOT_OWNED));
            }
        });
    }
}
