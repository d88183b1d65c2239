/*
 * Adds no members to TimeBasicResponse, so it carries only what the base class defines.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;

public class DataStatisticsUpdateRespose extends TimeBasicResponse {
}
