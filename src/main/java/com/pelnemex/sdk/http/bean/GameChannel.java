package com.pelnemex.sdk.http.bean;

/**
 * Payload the server sends; the SDK reads none of its fields.
 */
public class GameChannel {
}
