package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.GameConfig;

/**
 * Response envelope of the game configuration request.
 */
public class GetGameConfigResponse extends TimeBasicResponse {
    /**
     * Null when the answer has no data; AppConfig treats a null config as all login types off.
     */
    private GameConfig data;

    public GameConfig getData() {
        return data;
    }
}
