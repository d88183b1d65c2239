/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.pelnemex.sdk.http.bean;

public class SetPasswordData {
}
