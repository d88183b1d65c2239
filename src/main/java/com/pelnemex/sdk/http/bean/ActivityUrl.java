package com.pelnemex.sdk.http.bean;

/**
 * The current activity's page and id.
 */
public class ActivityUrl {
    /**
     * Either field is null when the answer leaves it out.
     */
    private String activity;
    private String activityId;

    public String getActivity() {
        return activity;
    }

    public String getActivityId() {
        return activityId;
    }
}
