/*
 * Full-screen page hosting a WebView that loads the H5 address with a language tag and exposes a
 * JavaScript bridge named messageHandlers. Navigation stays on that address's host, and links to
 * other hosts are sent to an external app. A load error on the main page or a reward page blanks
 * the view and shows an offline panel; its reload button retries the failed URL stored in the
 * panel's tag. Where hidden View fields can be read, a global layout listener resizes the WebView
 * to the window's visible area. destroyWebView undoes onSetup and must come after it.
 */
package com.pelnemex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.view.activity.JavaScriptInterface;

import java.lang.reflect.Field;
import java.util.Locale;

public class H5Page extends BaseView implements View.OnClickListener {

	private WebView webView;

	private Activity activity;

	private static H5Page instance;

	private ViewportFixListener viewportFixListener;

	public H5Page(Activity activity) {
		this.activity = activity;
		this.context = activity;
		this.view = LayoutInflater.from(activity).inflate(R.layout.activity_h5, null);
		view.findViewById(R.id.reload_btn).setOnClickListener(this);
	}

	@Override
	public void onSetup() {
		webView = view.findViewById(R.id.web_view);
		// Settings and the bridge are installed before loadUrl, so the first page already has
		// JavaScript and messageHandlers.
		configureWebView(webView);
		addJsBridge(webView);

		String url = TimeHttpURL.H5_URL + "?lan=" + getLanguageTag();
		System.out.println("H5 URL#" + url);

		webView.loadUrl(url);
		if (ViewportFixListener.isSupported()) {
			viewportFixListener = new ViewportFixListener(activity, webView);
			activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(viewportFixListener);
		}
	}

	private String getLanguageTag() {
		// Gives the language plus a script for Chinese: zh-CN gives zh-Hans, zh-TW gives zh-Hant,
		// and en-US gives just en.
		Locale locale = Locale.getDefault();
		String tag = locale.getLanguage();
		if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
			if (Locale.CHINA.getCountry().equals(locale.getCountry())) {
				tag += "-Hans";
			} else {
				tag += "-Hant";
			}
		}
		return tag;
	}

	private void addJsBridge(WebView webView) {
		webView.addJavascriptInterface(new JavaScriptInterface(activity, webView), "messageHandlers");
	}

	/**
	 * Tears down in order: the layout listener and bridge go first, then the view is detached from
	 * its parent before destroy. webView is null afterwards, so nothing may use it.
	 */
	public void destroyWebView() {
		instance = null;
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(viewportFixListener);
		webView.removeJavascriptInterface("messageHandlers");
		webView.clearHistory();
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		webView = null;
	}

	@Override
	public void onClick(View v) {
		if (R.id.reload_btn == v.getId()) {
			View netRoot = view.findViewById(R.id.layout_no_network);
			// The tag holds the URL that last failed, as set by showNoNetwork. Without a String
			// tag the button does nothing.
			final Object tag = netRoot.getTag();
			boolean tagValid = (tag != null && tag instanceof String);
			if (tagValid) {
				String url = (String) tag;
				netRoot.setVisibility(View.GONE);
				webView.loadUrl(url);
			}
		}
	}

	private void configureWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		// The HTTP cache is bypassed. The app cache is capped at 1024*1024 = 1,048,576 bytes in
		// the app's cache directory.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024);
		settings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setUseWideViewPort(false);
		// JavaScript must be on for the messageHandlers bridge to be callable.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The base implementation forwards to the String overload below, which does the
				// routing. Returning true means the WebView never navigates on its own.
				super.shouldOverrideUrlLoading(view, request);
				return true;
			}

			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs with the wvjbscheme prefix are swallowed without loading anything.
				if (url.startsWith("wvjbscheme://")) {
					return true;
				}
				// Only the user centre's own site loads here, where the JS bridge is; other sites open outside
				if (!Uri.parse(TimeHttpURL.H5_URL).getAuthority().equals(Uri.parse(url).getAuthority())) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Same-host links are loaded explicitly here, because the method returns true for
				// every URL.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String url = request.getUrl().toString();
					checkBlockedUrl(url);
				} else {
					super.onReceivedError(view, request, error);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				checkBlockedUrl(failingUrl);
			}

			// Only failures of the reward pages, or of any URL containing the H5 address, switch
			// to the offline panel. Other resource errors are only logged.
			void checkBlockedUrl(String url) {
				System.out.println("hook request#" + url);
				if (url.contains("/rewards.html") || url.contains("/rewards_cht.html") || url.contains("/rewards_en.html") || url.contains(TimeHttpURL.H5_URL)) {
					webView.loadUrl("about:blank");
					showNoNetwork(url);
				}
			}
		});
	}

	void showNoNetwork(String url) {
		// Does nothing once the views are gone. The animation starts only when the panel turns
		// from hidden to visible, but the tag is updated on every call, so reload uses the latest
		// failed URL.
		if (view != null && webView != null) {
			View netRoot = view.findViewById(R.id.layout_no_network);
			boolean playAnim = (netRoot.getVisibility() != View.VISIBLE);
			if (playAnim) {
				netRoot.setVisibility(View.VISIBLE);
			}
			netRoot.setTag(url);
			if (playAnim) {
				ImageView frameView = netRoot.findViewById(R.id.network_frame);
				if (frameView.getDrawable() != null) {
					// Casts the drawable on the assumption that the layout gives network_frame a
					// frame animation.
					final AnimationDrawable drawable = (AnimationDrawable) frameView.getDrawable();
					if (!drawable.isRunning()) {
						drawable.start();
					}
				}
			}
		}
	}

	void hideLoading() {
		// Runs after every finished page, including about:blank after an error.
		getView().findViewById(R.id.layout_launch_loading).setVisibility(View.GONE);
	}

	// Resizes the web view to the window's visible area, read from hidden View fields
	private static class ViewportFixListener implements ViewTreeObserver.OnGlobalLayoutListener {
		/**
		 * Looked up once in the static block. If a field is not found it stays null, and
		 * isSupported then keeps the listener from being registered.
		 */
		static Field attachInfoField;
		static Field visibleInsetsField;

		Window window;
		WebView webView;

		Window getWindowRef() {
			return window;
		}

		static {
			try {
				attachInfoField = View.class.getDeclaredField("mAttachInfo");
				attachInfoField.setAccessible(true);
				Class<?> attachInfoKlass = Class.forName("android.view.View$AttachInfo", false, View.class.getClassLoader());
				visibleInsetsField = attachInfoKlass.getDeclaredField("mVisibleInsets");
				visibleInsetsField.setAccessible(true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		public ViewportFixListener(@NonNull Activity activity, WebView bridge) {
			this.window = activity.getWindow();
			this.webView = bridge;
		}

		@Override public void onGlobalLayout() {
			try {
				Object attachInfo = attachInfoField.get(getWindowRef().getDecorView());
				Rect r = (Rect) visibleInsetsField.get(attachInfo);
				// Usable height is the decor height minus the bottom visible inset, e.g. 1080 -
				// 126 = 954.
				int frameHeight = getWindowRef().getDecorView().getHeight() - r.bottom;
				// Acting only on a change matters: setting layout params triggers another global
				// layout, which then finds the height equal and stops.
				if (webView.getLayoutParams().height != frameHeight) {
					webView.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							frameHeight));

					// With a bottom inset, the window stops drawing bar backgrounds and the
					// navigation bar is made black. Otherwise the navigation bar is hidden in
					// sticky immersive mode.
					if (r.bottom > 0) {
						getWindowRef().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							getWindowRef().setNavigationBarColor(Color.BLACK);
						}
					} else {
						// adjust full screen
						getWindowRef().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		static boolean isSupported() {
			return (attachInfoField != null && visibleInsetsField != null);
		}
	}

}
