package com.pelnemex.sdk.data;

/**
 * Payload of the product look-up.
 */
public class ChannelProductData {
    private ChannelProduct channelProduct;

    public ChannelProduct getChannelProduct() {
        // Null when the answer carries no product, so callers check before reading it.
        return channelProduct;
    }
}
