package com.qihoo360.accounts.api.auth.core;

import android.content.Context;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * The RSA key a password is encrypted with before it is sent. The stand-in makes a 1024-bit key
 * pair of its own at init (the real SDK carries the server's key, which is not to be had).
 */
public class RsaManager {
    private KeyPair keyPair;

    public void init(Context context) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            keyPair = null;
        }
    }

    /** null before init. */
    public PublicKey getPublicKey() {
        return keyPair == null ? null : keyPair.getPublic();
    }
}
