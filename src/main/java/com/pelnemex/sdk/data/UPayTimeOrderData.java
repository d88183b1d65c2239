/*
 * Read-only answer for a created order: order id, product id, amount and currency, all strings, so
 * an amount such as "100" needs parsing before any arithmetic.
 */
package com.pelnemex.sdk.data;

/**
 * Payload of a created UPay order.
 */
public class UPayTimeOrderData {
    private String orderId;
    private String productId;
    private String amount;
    private String currency;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
