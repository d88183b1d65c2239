/*
 * Sends analytics events to AppsFlyer through one AppsFlyerLib and one Context, both held in
 * static fields. loadAppsFlyerAnalytics must run first: it stores the context and fetches the
 * library instance. Every other method uses that instance, so calling one earlier throws
 * NullPointerException. The generic calls pass through the private eventParamsAppsFlyer overloads,
 * which turn a single key/value pair into a one-entry map and send a null value map for empty
 * input. The named log methods build maps with af_ keys and add optional fields only when they are
 * non-null.
 */
package com.pelnemex.sdk.util.firebaseutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppsFlyerLogUtils {

    /**
     * Set by loadAppsFlyerAnalytics and read by every tracking call; it stays null until then.
     */
    private static AppsFlyerLib appsFlyerLib;
    /**
     * Replaced on every load call, so trackEvent always gets the context from the most recent
     * load.
     */
    private static Context mContext;

    public static AppsFlyerLib loadAppsFlyerAnalytics(Context context) {
        mContext = context;
        // Only the first load fetches the instance; later loads reuse it but still replace
        // mContext.
        if (appsFlyerLib == null) {
            appsFlyerLib = AppsFlyerLib.getInstance();
        }
        return appsFlyerLib;
    }

    public static void eventParams(@NonNull String eventName,
                                   @NonNull Map<String, Object> params) {
        eventParamsAppsFlyer(eventName, params);
    }

    public static void eventNoParams(@NonNull String eventName) {
        eventParamsAppsFlyer(eventName);
    }

    private static void eventParamsAppsFlyer(@NonNull String eventName) {
        appsFlyerLib.trackEvent(mContext,eventName, null);
    }

    public static void eventOneParams(@NonNull String eventName,
                                      @NonNull String key, @NonNull String value) {
        // Routes an empty key or value to the bare event, because the private overload would send
        // nothing for that input.
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            eventNoParams(eventName);
        } else {
            eventParamsAppsFlyer(eventName, key, value);
        }
    }

    private static void eventParamsAppsFlyer(@NonNull String eventName,
                                             @NonNull String key, @NonNull String value) {
        // Repeats the caller's check, so a direct call with an empty key or value tracks nothing
        // at all.
        if (!TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(value)) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            eventParamsAppsFlyer(eventName, map);
        }
    }

    /**
     * Empty maps are tracked with null values. The Bundle filled here is never sent; the map goes
     * to trackEvent, with values of any type.
     */
    private static void eventParamsAppsFlyer(@NonNull String eventName,
                                             @NonNull Map<String, Object> map) {
        if (map.isEmpty()) {
            eventParamsAppsFlyer(eventName);
        } else {
            Bundle bundle = new Bundle();
            Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
            Iterator<Map.Entry<String, Object>> paramsIterator
                    = paramsSet.iterator();
            while (paramsIterator.hasNext()) {
                Map.Entry<String, Object> entry = paramsIterator.next();
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            appsFlyerLib.trackEvent(mContext,eventName, map);
        }
    }

    public static void logLoginEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"af_login", eventValue);
    }

    public static void logLoginEvent(){
        appsFlyerLib.trackEvent(mContext,"af_login", null);
    }

    public static void logTutorialCompletionEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"af_tutorial_completion", eventValue);
    }

    public static void logTutorialCompletionEvent(){
        appsFlyerLib.trackEvent(mContext,"af_tutorial_completion", null);
    }

    public static void logTutorialCompletionEvent(String content, String contentId,
                                                  boolean success){

        // For example, content=null, contentId="t1" and success=true give {af_content_id="t1",
        // af_success=1}.
        Map<String,Object> eventValue = new HashMap<>();
        if (content != null) {
            eventValue.put("af_content", content);
        }
        if (contentId != null) {
            eventValue.put("af_content_id", contentId);
        }
        eventValue.put("af_success",success ? 1 : 0);
        appsFlyerLib.trackEvent(mContext,"af_tutorial_completion", eventValue);
    }

    public static void logTutorialStartEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"Start Tutorial", eventValue);
    }

    public static void logTutorialStartEvent(){
        appsFlyerLib.trackEvent(mContext,"Start Tutorial", null);
    }

    public static void logTutorialStartEvent(String content, String contentId){

        Map<String,Object> eventValue = new HashMap<>();
        // Unlike the other builders, this one puts null arguments into the map as values instead
        // of leaving them out.
        eventValue.put("af_content", content);
        eventValue.put("af_content_id", contentId);
        appsFlyerLib.trackEvent(mContext,"Start Tutorial", eventValue);
    }

    public static void logCompleteRegistrationEvent(String signUpMethod){

        Map<String,Object> eventValue = new HashMap<>();
        if (signUpMethod != null) {
            eventValue.put("af_registration_method", signUpMethod);
        }
        // With a null method the map is empty but is still sent as a map, not replaced by null as
        // on the generic path.
        appsFlyerLib.trackEvent(mContext,"af_complete_registration", eventValue);
    }

    public static void logCompleteRegistrationEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"af_complete_registration", eventValue);
    }

    public static void logCompleteRegistrationEvent(){
        appsFlyerLib.trackEvent(mContext,"af_complete_registration", null);
    }

    public static void logAchieveLevelEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"af_level_achieved", eventValue);
    }

    public static void logAchieveLevelEvent(String level, String score){
        Map<String,Object> eventValue = new HashMap<>();
        if (level != null) {
            eventValue.put("af_level", level);
        }
        if (score != null) {
            eventValue.put("af_score", score);
        }
        appsFlyerLib.trackEvent(mContext,"af_level_achieved", eventValue);
    }

    /**
     * This is an instance method, unlike its static siblings, so calling it needs an
     * AppsFlyerLogUtils object, but it still uses the static client. The same holds for
     * logPurchaseEvent(Map) and logViewContentEvent(Map).
     */
    public void logUnlockAchievementEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext,"af_achievement_unlocked", eventValue);
    }

    public static void logUnlockAchievementEvent(String description){
        Map<String,Object> eventValue = new HashMap<>();
        if (description != null) {
            eventValue.put("af_description", description);
        }
        appsFlyerLib.trackEvent(mContext,"af_achievement_unlocked", eventValue);
    }

    public void logPurchaseEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext, "af_purchase", eventValue);
    }

    public static void logPurchaseEvent(double revenue, String currency, String contentId){

        Map<String,Object> eventValue = new HashMap<>();
        // Revenue is boxed as a Double and always sent, so a revenue of 0 goes out as 0.0 instead
        // of being left out.
        eventValue.put("af_revenue",revenue);

        if (currency != null) {
            eventValue.put("af_purchase_currency", currency);
        }

        if (contentId != null) {
            eventValue.put("af_content_id", contentId);
        }

        appsFlyerLib.trackEvent(mContext,"af_purchase", eventValue);
    }

    public void logViewContentEvent(Map<String,Object> eventValue){
        appsFlyerLib.trackEvent(mContext, "af_content_view", eventValue);
    }

    public static void logViewContentEvent( String contentType, String contentId,
                                            String afContent,  String currency,
                                            double revenue){

        Map<String,Object> eventValue = new HashMap<>();
        // Here the revenue argument goes under af_price, not under af_revenue as in
        // logPurchaseEvent.
        eventValue.put("af_price",revenue);

        if (currency != null) {
            eventValue.put("af_purchase_currency", currency);
        }

        if (contentId != null) {
            eventValue.put("af_content_id", contentId);
        }

        if (contentType != null) {
            eventValue.put("af_content_type", contentType);
        }

        if (afContent != null) {
            eventValue.put("af_content", afContent);
        }
        appsFlyerLib.trackEvent(mContext,"af_content_view", eventValue);
    }
}
