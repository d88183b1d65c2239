/*
 * Sends analytics events to Facebook through one static AppEventsLogger, created by
 * loadFacebookAnalytics. That load must run before any logging method, or the logging methods
 * throw NullPointerException. Generic calls pass through the private eventParamsFacebook
 * overloads: a key/value pair becomes a one-entry map, a map becomes a Bundle of strings, and
 * empty input logs the event with no parameters. The named methods fill Bundles with the SDK's
 * standard AppEventsConstants keys and add optional fields only when they are non-null.
 */
package com.pelnemex.sdk.util.firebaseutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FaceBookLogUtils {

    /**
     * Created on the first load and reused afterwards; later load calls ignore the context they
     * are given.
     */
    private static AppEventsLogger logger;

    public static AppEventsLogger loadFacebookAnalytics(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    public static void eventNoParams(@NonNull String eventName) {
        eventParamsFacebook(eventName);
    }

    public static void eventOneParams(@NonNull String eventName,
                                      @NonNull String key, @NonNull String value) {
        // An empty key or value still logs the event, just without parameters.
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            eventNoParams(eventName);
        } else {
            eventParamsFacebook(eventName, key, value);
        }
    }

    public static void eventParams(@NonNull String eventName,
                                   @NonNull Map<String, Object> map) {
        // An empty map is logged with a null Bundle rather than an empty one.
        if (!map.isEmpty()) {
            eventParamsFacebook(eventName, map);
        } else {
            eventNoParams(eventName);
        }
    }

    private static void eventParamsFacebook(@NonNull String eventName) {
        logger.logEvent(eventName, null);
    }

    private static void eventParamsFacebook(@NonNull String eventName,
                                             @NonNull String key, @NonNull String value) {
        // This second check means a direct call with an empty key or value logs nothing.
        if (!TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(value)) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            eventParamsFacebook(eventName, map);
        }
    }

    /**
     * Every map value goes in as its String form.
     */
    private static void eventParamsFacebook(@NonNull String eventName,
                                            @NonNull Map<String, Object> map) {
        if (map.isEmpty()) {
            eventParamsFacebook(eventName);
        } else {
            Bundle bundle = new Bundle();
            Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
            Iterator<Map.Entry<String, Object>> paramsIterator
                    = paramsSet.iterator();
            while (paramsIterator.hasNext()) {
                Map.Entry<String, Object> entry = paramsIterator.next();
                // For example, {coins=5, vip=true} becomes the strings "5" and "true", and a null
                // value becomes "null".
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            logger.logEvent(eventName, bundle);
        }
    }

    public static void logAchieveLevelEvent(String level){
        Bundle params = new Bundle();
        if (level != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        }
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }

    public static void logCompleteRegistrationEvent(String registrationMethod){
        Bundle params = new Bundle();
        if (registrationMethod != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        }
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    public static void logCompleteRegistrationEvent(){
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, null);
    }

    public static void logTutorialCompletionEvent(String content, String contentId, boolean success){
        Bundle params = new Bundle();
        if (content != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        }
        if (contentId != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        }
        // Parameters in this Bundle are strings, so success goes in as "1" or "0".
        params.putString(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? "1" : "0");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }

    public static void logTutorialCompletionEvent(){
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, null);
    }

    public static void logTutorialStartEvent(){
        // "Start Tutorial" is a custom event name, not an AppEventsConstants event; the AppsFlyer
        // helper sends the same string.
        logger.logEvent("Start Tutorial", null);
    }

    public static void logTutorialStartEvent(String content, String contentId){
        Bundle params = new Bundle();
        // Both content and contentId are put even when they are null.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        logger.logEvent("Start Tutorial", params);
    }

    public static void logUnlockAchievementEvent(String description){
        Bundle params = new Bundle();
        if (description != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        }
        logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
    }

    public static void logViewContentEvent(String contentType, String contentId,
                                           String content,
                                           String currency, double price){
        Bundle params = new Bundle();
        if (contentType != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        }
        if (contentId != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        }
        if (content != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        }
        if (currency != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        }
        // price is passed as the event's value to sum, not as a parameter, so it does not appear
        // in the Bundle.
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                price,
                params);
    }

    public static void logPurchaseEvent(double purchaseAmount, int numItems,
                                        String contentType, String content,
                                        String contentId, String currency){
        Bundle params = new Bundle();
        if (contentType != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        }
        if (content != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        }
        if (contentId != null) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        }
        // numItems goes in as text; for example, 3 becomes "3".
        params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, String.valueOf(numItems));
        // currency must be an ISO 4217 code. Currency.getInstance throws NullPointerException for
        // null and IllegalArgumentException for an unknown code, and in either case nothing is
        // logged. BigDecimal.valueOf uses the double's string form, so 4.99 stays 4.99.
        logger.logPurchase(BigDecimal.valueOf(purchaseAmount),
                Currency.getInstance(currency),
                params);
    }
}
