/*
 * Read-only record of one pay-channel product; price and isSub are kept as strings, so any numeric
 * or flag reading is left to the caller.
 */
package com.pelnemex.sdk.data;

/**
 * A product of a pay channel, as the server describes it.
 */
public class ChannelProduct {
    private String channelProductId;
    private String channelProductName;
    /**
     * Price is text, such as "0.99", paired with the currency field rather than converted.
     */
    private String channelProductPrice;
    private String channelProductCurrency;
    private String isSub;

    public String getChannelProductId() {
        return channelProductId;
    }

    public String getChannelProductName() {
        return channelProductName;
    }

    public String getChannelProductPrice() {
        return channelProductPrice;
    }

    public String getChannelProductCurrency() {
        return channelProductCurrency;
    }

    public String getIsSub() {
        return isSub;
    }
}
