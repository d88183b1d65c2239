/*
 * Forwards each analytics call to three helpers, for Facebook, Firebase and AppsFlyer, so one call
 * records the same event in all three. Nothing is buffered or shared here. Each helper keeps its
 * own static client, and that client must be loaded before these methods run. The calls run one
 * after another, so an exception in one helper skips the helpers called after it.
 */
package com.pelnemex.sdk.util.firebaseutil;

import androidx.annotation.NonNull;

import java.util.Map;

public class AnalyticsManager {

    /**
     * Each helper logs an empty map as an event with no parameters.
     */
    public static void eventParams(@NonNull String eventName,
                                      @NonNull Map<String, Object> params) {

        FaceBookLogUtils.eventParams(eventName, params);
        FirebaseLogUtils.eventParams(eventName, params);
        AppsFlyerLogUtils.eventParams(eventName, params);
    }

    public static void eventNoParams(@NonNull String eventName) {
        FaceBookLogUtils.eventNoParams(eventName);
        FirebaseLogUtils.eventNoParams(eventName);
        AppsFlyerLogUtils.eventNoParams(eventName);
    }

    /**
     * In each helper, an empty key or value makes the event go out with no parameters instead of
     * being dropped.
     */
    public static void eventOneParams(@NonNull String eventName,
                                      @NonNull String key, @NonNull String value) {
        FaceBookLogUtils.eventOneParams(eventName, key, value);
        FirebaseLogUtils.eventOneParams(eventName, key, value);
        AppsFlyerLogUtils.eventOneParams(eventName, key, value);
    }

    public static void logAchieveLevelEvent(String level){
        FirebaseLogUtils.logAchieveLevelEvent(level);
        FaceBookLogUtils.logAchieveLevelEvent(level);
        // The AppsFlyer overload also takes a score, and null leaves af_score out of the event.
        AppsFlyerLogUtils.logAchieveLevelEvent(level,null);
    }

    public static void logCompleteRegistrationEvent(String registrationMethod){
        // Firebase records a registration as its sign_up event, with the method under
        // sign_up_method.
        FirebaseLogUtils.logSignUpEvent(registrationMethod);
        FaceBookLogUtils.logCompleteRegistrationEvent(registrationMethod);
        AppsFlyerLogUtils.logCompleteRegistrationEvent(registrationMethod);
    }

    public static void logCompleteRegistrationEvent(){
        FirebaseLogUtils.logSignUpEvent();
        FaceBookLogUtils.logCompleteRegistrationEvent();
        AppsFlyerLogUtils.logCompleteRegistrationEvent();
    }

    public static void logTutorialStartEvent(){
        FirebaseLogUtils.logTutorialStartEvent();
        FaceBookLogUtils.logTutorialStartEvent();
        AppsFlyerLogUtils.logTutorialStartEvent();
    }

    /**
     * success reaches Firebase and AppsFlyer as the number 1 or 0, and reaches Facebook as the
     * string "1" or "0".
     */
    public static void logTutorialCompletionEvent(String content, String contentId,
                                                  boolean success){
        FirebaseLogUtils.logTutorialCompletionEvent(content, contentId, success);
        FaceBookLogUtils.logTutorialCompletionEvent(content, contentId, success);
        AppsFlyerLogUtils.logTutorialCompletionEvent(content, contentId, success);
    }

    public static void logTutorialCompletionEvent(){
        FirebaseLogUtils.logTutorialCompletionEvent();
        FaceBookLogUtils.logTutorialCompletionEvent();
        AppsFlyerLogUtils.logTutorialCompletionEvent();
    }

    public static void logUnlockAchievementEvent(String description){
        FirebaseLogUtils.logUnlockAchievementEvent(description);
        FaceBookLogUtils.logUnlockAchievementEvent(description);
        AppsFlyerLogUtils.logUnlockAchievementEvent(description);
    }

    public static void logViewContentEvent(String contentType, String contentId, String content,
                                           String currency, double price){
        // The Firebase overload takes no content id, so contentId reaches only Facebook and
        // AppsFlyer.
        FirebaseLogUtils.logViewContentEvent(contentType, content, currency, price);
        FaceBookLogUtils.logViewContentEvent(contentType, contentId, content, currency, price);
        AppsFlyerLogUtils.logViewContentEvent(contentType, contentId, content, currency, price);
    }
}
