/*
 * Stores event records as Gson JSON in the private "main" preferences under keys
 * "statistics_data1" upward, with "index" holding the last slot written. Because the slots are
 * kept contiguous, that index is also the record count. The static nextIndex mirrors index plus
 * one, so init must set it from storage before save is used. removeFirst compacts the slots after
 * an upload, and clear wipes them.
 */
package com.pelnemex.sdk.util.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.pelnemex.sdk.data.EventRecord;
import com.pelnemex.sdk.util.Logger;

public class StatisticsStore {

    private static StatisticsStore instance;
    private boolean apiAtLeast9;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Next slot to write; init takes it up after the last stored slot, so a restart keeps the
     * stored records.
     */
    public static int nextIndex = 1;
    public static StatisticsStore getInstance() {
        if (instance == null) {
            instance = new StatisticsStore();
        }
        return instance;
    }
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getApplicationContext().getSharedPreferences("main", Context.MODE_PRIVATE);
        // A missing "index" reads as 0, so writing starts at slot 1.
        nextIndex = this.prefs.getInt("index", 0) + 1;
    }

    protected StatisticsStore()
    {
        this.apiAtLeast9   = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Reopens the preferences from a held context; with no context, save does nothing, load
     * returns null and getCount returns -1.
     */
    protected void ensurePrefs() {
        if (this.prefs == null && this.context != null) {
            this.prefs = this.context.getSharedPreferences("main", Context.MODE_PRIVATE);
        }
    }

    public void save(EventRecord record) {
        ensurePrefs();
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // A null record still applies an empty edit, so nothing changes and nextIndex stays
            // the same.
            if (record != null) {
                Gson gson = new Gson();
                String str = gson.toJson(record);
                Logger.debug("STR==", str);
                editor.putString("statistics_data"+nextIndex, str);
                editor.putInt("index", nextIndex);
                nextIndex++;
            }
            // apply updates the in-memory values at once, so a getCount straight after save
            // already sees the new index.
            editor.apply();
        }
    }

    public EventRecord load(String id) {
        ensurePrefs();
        EventRecord value = null;
        if (this.prefs != null) {
            // A slot that was never written, or was removed, yields null.
            String str = this.prefs.getString(id, null);
            if (str != null) {
                Gson gson = new Gson();
                value = gson.fromJson(str, EventRecord.class);
            }
        }
        return value;
    }

    public int getCount() {
        ensurePrefs();
        int result = -1;
        if (this.prefs != null) {
            // -1 when "index" is absent, as after clear; it is never 0 once a record has been
            // saved.
            result = this.prefs.getInt("index",-1);
        }

        return result;
    }
    /**
     * Drops the first count records, the ones an upload took, and moves the later ones down to
     * slot 1 on.
     */
    public void removeFirst(int count) {
        // getCount also calls ensurePrefs; with no preferences it returns -1, so any non-negative
        // count goes to clear.
        int last = getCount();
        if (count >= last) {
            clear();
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        // Reads come from the stored values, not from the pending edit; with last 7 and count 5,
        // slot 6 moves to 1 and slot 7 moves to 2.
        for (int i = count + 1; i <= last; i++) {
            editor.remove("statistics_data" + i);
            editor.putString("statistics_data" + (i - count), this.prefs.getString("statistics_data" + i, null));
        }
        editor.putInt("index", last - count);
        editor.commit();
        // Keeps nextIndex one past the new last slot, 3 in the example above.
        nextIndex = last - count + 1;
    }

    public void clear() {
        ensurePrefs();
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // Removes every key in the "main" file, "index" included, so getCount then returns -1.
            editor.clear();
            editor.commit();
        }
        nextIndex = 1;
    }
}
