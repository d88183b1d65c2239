/*
 * Sends analytics events to Firebase Analytics through one static FirebaseAnalytics instance.
 * Either loadFirebaseAnalytics or log creates that instance. Every other method uses it directly
 * and throws NullPointerException if neither ran first. Generic calls share the private
 * eventParamsFireBase overloads, which turn a key/value pair into a one-entry map, convert map
 * values with String.valueOf, and log empty input with a null Bundle. The named methods send
 * Firebase event names such as sign_up, level_end and view_content; their Map overloads copy
 * entries with a String cast instead of String.valueOf.
 */
package com.pelnemex.sdk.util.firebaseutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FirebaseLogUtils {

    /**
     * Created once, from the first context passed to log or loadFirebaseAnalytics, and shared by
     * every method.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static SimpleDateFormat format;

    /**
     * Logs an event named by uid with a single time parameter that holds the given string
     * unchanged. It also creates the shared instance, so it can be called in place of
     * loadFirebaseAnalytics.
     */
    public static void log(Context context, String uid, String time) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (format == null) {
            format = new SimpleDateFormat("yyyy/MM/dd-hh:mm", Locale.getDefault());
        }

        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        mFirebaseAnalytics.logEvent(uid, bundle);
    }

    public static FirebaseAnalytics loadFirebaseAnalytics(Context context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return mFirebaseAnalytics;
    }

    public static void eventNoParams(@NonNull String eventName) {
        eventParamsFireBase(eventName);
    }

    public static void eventOneParams(@NonNull String eventName,
                                      @NonNull String key, @NonNull String value) {
        // An empty key or value still logs the event, without parameters, instead of dropping it.
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            eventNoParams(eventName);
        } else {
            eventParamsFireBase(eventName, key, value);
        }
    }

    public static void eventParams(@NonNull String eventName,
                                      @NonNull Map<String,Object> map) {
        // An empty map is logged with a null Bundle.
        if (!map.isEmpty()) {
            eventParamsFireBase(eventName, map);
        } else {
            eventNoParams(eventName);
        }
    }

    private static void eventParamsFireBase(@NonNull String eventName) {
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    private static void eventParamsFireBase(@NonNull String eventName,
                                      @NonNull String key, @NonNull String value) {
        // This repeated check means a direct call with an empty key or value sends nothing.
        if (!TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(value)) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            eventParamsFireBase(eventName, map);
        }
    }

    /**
     * Map values go in as their String form.
     */
    private static void eventParamsFireBase(@NonNull String eventName,
                                              @NonNull Map<String,Object> map) {
        if (map.isEmpty()) {
            eventParamsFireBase(eventName);
        } else {
            Bundle bundle = new Bundle();
            Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
            Iterator<Map.Entry<String, Object>> paramsIterator
                    = paramsSet.iterator();
            while (paramsIterator.hasNext()) {
                Map.Entry<String, Object> entry = paramsIterator.next();
                // For example, an Integer 5 becomes "5" and a null value becomes "null".
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public static void logTutorialStartEvent(){
        // Firebase gets Start_Tutorial with an underscore, while the other two helpers send "Start
        // Tutorial".
        mFirebaseAnalytics.logEvent("Start_Tutorial", null);
    }

    /**
     * Unlike eventParams, an empty map still sends an empty bundle. Map values are cast to String
     * here and in the other map overloads below, so non-String values throw ClassCastException.
     */
    public static void logTutorialStartEvent(Map<String,Object> map){

        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        mFirebaseAnalytics.logEvent("Start_Tutorial", bundle);
    }

    public static void logTutorialStartEvent(String content,
                                             String contentId){

        Bundle bundle = new Bundle();
        // Only content is sent, and it is put even when it is null.
        bundle.putString("content", content );
        mFirebaseAnalytics.logEvent("Start_Tutorial", bundle);
    }

    public static void logLoginEvent(Map<String,Object> map){
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        // login is still sent for an empty map, with an empty Bundle; a failed String cast above
        // leaves the event unlogged.
        mFirebaseAnalytics.logEvent("login", bundle);
    }

    public static void logLoginEvent(){
        mFirebaseAnalytics.logEvent("login", null);
    }

    public static void logSignUpEvent(Map<String,Object> map){
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }

    public static void logSignUpEvent(){
        mFirebaseAnalytics.logEvent("sign_up", null);
    }

    /**
     * Registrations from AnalyticsManager arrive here; a null method still sends sign_up, with an
     * empty Bundle.
     */
    public static void logSignUpEvent(String signUpMethod){
        Bundle bundle = new Bundle();
        if (signUpMethod != null) {
            bundle.putString("sign_up_method", signUpMethod);
        }
        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * Sends the same tutorial_complete event as logTutorialCompletionEvent, under a different
     * method name.
     */
    public static void logCompleteTutorialEvent(Map<String,Object> map){
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
    }

    public static void logTutorialCompletionEvent(){
        mFirebaseAnalytics.logEvent("tutorial_complete", null);
    }

    public static void logTutorialCompletionEvent(String content, String contentId,
                                                  boolean success){
        Bundle bundle = new Bundle();
        if (content != null) {
            bundle.putString("content", content);
        }
        // putInt stores success as a number, 1 for true and 0 for false; contentId gets no key in
        // this Bundle.
        bundle.putInt("success", success ? 1 : 0);
        mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
    }

    public static void logAchieveLevelEvent(String levelName){
        Bundle bundle = new Bundle();
        if (levelName != null) {
            bundle.putString("level_name", levelName);
        }
        // Reaching a level is sent as level_end, with the name under level_name.
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    public static void logAchieveLevelEvent(Map<String,Object> map){
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    public static void logUnlockAchievementEvent(Map<String,Object> map){
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> paramsSet = map.entrySet();
        Iterator<Map.Entry<String, Object>> paramsIterator
                = paramsSet.iterator();
        while (paramsIterator.hasNext()) {
            Map.Entry<String, Object> entry = paramsIterator.next();
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        mFirebaseAnalytics.logEvent("unlock_achievement", bundle);
    }

    /**
     * AnalyticsManager passes its achievement description here, so the description is stored under
     * the level_name key.
     */
    public static void logUnlockAchievementEvent(String levelName){
        Bundle bundle = new Bundle();
        if (levelName != null) {
            bundle.putString("level_name", levelName);
        }
        mFirebaseAnalytics.logEvent("unlock_achievement", bundle);
    }

    public static void logViewContentEvent(String contentType, String content,
                                           String currency,
                                           double price){
        Bundle bundle = new Bundle();
        // price is always put as a double, so 0 goes out as 0.0 instead of being left out; the
        // other fields appear only when they are non-null.
        bundle.putDouble("price", price);
        if (currency != null) {
            bundle.putString("currency", currency);
        }

        if (contentType != null) {
            bundle.putString("content_type", contentType);
        }

        if (content != null) {
            bundle.putString("content", content);
        }

        mFirebaseAnalytics.logEvent("view_content", bundle);
    }
}
