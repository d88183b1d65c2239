/*
 * Holds one statistics event: the constructor sets all six values at once and only getters follow.
 * Location and the interval are strings, so their formats are set by whoever builds the record.
 */
package com.pelnemex.sdk.data;

/**
 * One recorded statistics event, stored as JSON until it is uploaded.
 */
public class EventRecord {
    private String pageName;
    private String eventType;
    private String eventTime;
    private String latitude;
    private String longitude;
    private String timeInterval;

    /**
     * Argument order matters: all six are strings, so the compiler cannot catch a swapped latitude
     * and longitude or page and event type.
     */
    public EventRecord(String pageName, String eventType, String eventTime, String latitude,
                       String longitude, String timeInterval) {
        this.pageName = pageName;
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeInterval = timeInterval;
    }

    public String getPageName() {
        return pageName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimeInterval() {
        return timeInterval;
    }
}
