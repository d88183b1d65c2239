/* Stand-in for the Facebook SDK's AppEventsLogger (the analytics service is not rebuilt): keeps the
 * events it is given, in order, as "name" or "name:value". */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static List<String> getLoggedEvents() {
        return events;
    }

    /**
     * The parameters are dropped here; the real logger sends them with the event.
     */
    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        events.add(eventName + ":" + valueToSum);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        events.add("purchase:" + amount + " " + currency.getCurrencyCode());
    }
}
