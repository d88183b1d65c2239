/*
 * Returns true only when the Base64 signature verifies under SHA1withRSA against the UTF-8 bytes
 * of the signed data, using the decoded X.509 RSA public key.
 */
package com.pelnemex.sdk.util.googleutil;

import android.util.Base64;

import com.pelnemex.sdk.util.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Google Play purchase: SHA1withRSA over the purchase JSON, with the app's Base64 X.509
 * public key.
 */
public class SignatureVerifier {

    public static boolean verify(String base64PublicKey, String signedData, String signature) {
        // Any null argument returns false before decoding is attempted.
        if (base64PublicKey == null || signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Malformed Base64 or key bytes throw here; they are logged and turned into false, so
            // callers only ever get a boolean.
            Logger.error("SignatureVerifier", e.toString());
            return false;
        }
    }
}
