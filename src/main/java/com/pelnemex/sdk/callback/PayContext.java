/*
 * PayBridge supplies a Context and receives a trade status, a data Bundle or an error.
 */
package com.pelnemex.sdk.callback;

import android.content.Context;
import android.os.Bundle;

public interface PayContext {
	interface PayBridge {
		Context getContext();
		void onResult(int tradeStatus, String message);
		void onData(Bundle data);
		void onError(int code, String message);
	}
}
