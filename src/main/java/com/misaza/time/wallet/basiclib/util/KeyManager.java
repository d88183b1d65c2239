package com.misaza.time.wallet.basiclib.util;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.init.SdkInitializer;

/**
 * The app's keys: the AES key is the APPKEY meta-data, and the trade key is the one the preferences
 * keep, or the app key while none is kept.
 */
public class KeyManager {
    private static final KeyManager instance = new KeyManager();

    public static KeyManager getInstance() {
        return instance;
    }

    public String getAesKey() {
        return SdkInitializer.getAppKey();
    }

    public String getTradeKey() {
        String tradeKey = BasiclibPreference.getInstance().getTradeKey();
        // A null or empty stored key falls back to the app key, so both keys are the same until a
        // trade key is saved.
        return Tools.isEmpty(tradeKey) ? getAesKey() : tradeKey;
    }
}
