/*
 * Shows the activity-records web page in a WebView inside a fragment and gives that page a
 * JavaScript bridge for the user's token and for encrypted request parameters. onViewCreated
 * configures the WebView, adds the bridge under the name messageHandlers, and loads recordUrl with
 * the source and current language appended. The fragment's resume, pause and destroy-view
 * callbacks are passed on to the WebView.
 */
package com.pelnemex.sdk.view.activity;

import android.app.Fragment;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ActivityRecordFragment extends Fragment {

    /** Where the records page is served from; a host can point it at another server. */
    public static String recordUrl = "http://10.0.10.17:8080/activityRecordApp";

    private WebView webView;

    public ActivityRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WebView wbv = view.findViewById(R.id.webView);
        WebSettings settings = wbv.getSettings();
        configureSettings(settings);
        wbv.setWebViewClient(new RecordWebViewClient());
        wbv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                return false;
            }
        });
        // The page reaches the bridge methods through window.messageHandlers, for example
        // messageHandlers.getUserToken().
        wbv.addJavascriptInterface(new RecordJsBridge(), "messageHandlers");
        loadPage(wbv, recordUrl, Consts.language);
        // The field is set after loading, so the lifecycle callbacks below skip the WebView until
        // the view has been created.
        webView = wbv;
    }

    private void configureSettings(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists from API 21; there the page may not load HTTP resources
            // when it is served over HTTPS.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
    }

    private void loadPage(WebView webView, String url, String language) {
        // The language is appended as given, without URL encoding, e.g.
        // recordUrl?source=android&lang=en.
        String webUrl = url + "?source=android" + "&lang=" + language;
        webView.loadUrl(webUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    private static class RecordJsBridge {

        @JavascriptInterface
        public String getUserToken() {
            // Returns an empty string instead of null when no token is stored.
            return AppConfig.getToken() == null ? "" : AppConfig.getToken();
        }

        @JavascriptInterface
        public String getRecordsRequestParams(int pageIndex) {
            Map<String, String> map = new HashMap<>();
            String token = AppConfig.getToken();
            map.put("token", token);
            map.put("gameId", "356");
            map.put("projectId", "356624");
            map.put("pageSize", "10");
            map.put("pageIndex", String.valueOf(pageIndex));
            String requestString = AESEncryptRequestBuilder.params2String(map);
            try {
                return AESCipher.aesEncryptString(requestString,
                        KeyManager.getInstance().getTradeKey());
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Any encryption failure is printed and the page receives an empty string.
            return "";
        }
    }


    private static class RecordWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true keeps every navigation inside this page from loading.
            super.shouldOverrideUrlLoading(view, request);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }


    }
}
