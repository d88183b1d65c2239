package com.misaza.time.wallet.basiclib.http;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Gson wrapper shared by the preferences and the HTTP callbacks.
 */
public class JsonSerializer {
    /**
     * One shared Gson serves every caller; a Gson instance keeps no state between calls.
     */
    private static final JsonSerializer instance = new JsonSerializer();

    private final Gson gson = new Gson();

    public static JsonSerializer getInstance() {
        return instance;
    }

    public String serialize(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null for malformed JSON instead of throwing.
     */
    public <T> T deserialize(String json, Class<T> clazz) {
        // Any parse failure also comes back as null, so callers must check for null whatever the
        // input.
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads the whole stream; malformed JSON throws, so the caller reports it as a failure.
     */
    public <T> T deserializeFrankly(Reader reader, Class<T> clazz) {
        return gson.fromJson(reader, clazz);
    }
}
