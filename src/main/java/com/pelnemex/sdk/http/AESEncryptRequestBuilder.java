/*
 * Base for request builders that turn a parameter map into a URL-encoded query string and
 * AES-encrypt it with the trade key held by KeyManager. The same builder also stamps fixed client
 * headers onto every request. Subclasses call getAESEncryptedString to produce the encrypted
 * payload. The parent RequestBuilder invokes last(builder) on the OkHttp Request.Builder.
 */
package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.http.RequestBuilder;
import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public abstract class AESEncryptRequestBuilder extends RequestBuilder {
    /**
     * Encryption failures of any kind are logged and turned into an empty string rather than
     * thrown. Callers cannot tell an empty map apart from a failed encryption.
     */
    protected String getAESEncryptedString(Map<String, String> params) {
        String paramString = params2String(params);
        try {
            return AESCipher.aesEncryptString(paramString, KeyManager.getInstance().getTradeKey());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.error(getClass().getSimpleName(), e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(getClass().getSimpleName(), e.toString());
        }
        return "";
    }

    @Override
    public void last(Request.Builder builder) {
        builder.addHeader("source", "android");
        builder.addHeader("version", "1.0.0");
        builder.addHeader("token", AppConfig.getToken());
        builder.addHeader("lang", Consts.language);
        builder.addHeader("countryCode",Consts.country);
    }

    /**
     * Keys are written raw and values are URL-encoded as UTF-8. Entries with a null key or value
     * are skipped, and the pair order follows the map's iteration order. For example, a
     * LinkedHashMap {a="x y", b="1"} yields "a=x+y&b=1".
     */
    public static String params2String(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(256);
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                sb.append(key).append('=');
                try {
                    sb.append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append("");
                }
                sb.append('&');
            }
        }
        // Removes the trailing '&'. When every entry was skipped the builder is empty, and nothing
        // is removed.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
