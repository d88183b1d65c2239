package com.pelnemex.sdk.http.bean;

/**
 * The endpoints the game sends to the UP host.
 */
public class GetCdnUrlResponseData {
    /**
     * Null when the config omits it; isUpEnabled then sends no endpoint to the UP host.
     */
    private java.util.List<String> upPaths;

    public java.util.List<String> getUpPaths() {
        return upPaths;
    }
}
