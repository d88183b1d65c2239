/*
 * A serializable class with no fields and a fixed serialVersionUID, which BasiclibPreference
 * stores as JSON under the user_info key.
 */
package com.misaza.time.wallet.basiclib.http.session;

import java.io.Serializable;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;

    public Session() {
    }
}
