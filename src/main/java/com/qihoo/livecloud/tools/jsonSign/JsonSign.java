/*
 * Signs and verifies JSON objects by storing an RSA signature under the "JSONSign" key. Signing
 * signs the compact text with that key removed, then returns indented text with the signature
 * added. Verification removes the key again and checks the signature against the rebuilt compact
 * text. Key pairs are passed around as Base64 strings.
 */
package com.qihoo.livecloud.tools.jsonSign;

import android.text.TextUtils;
import android.util.Pair;

import java.security.KeyPair;

public class JsonSign {

	private static final String JSONSIGN_KEY = "JSONSign";

	public static String getJsonSign(String jsonString, String privateKey) throws Exception {
		// The key is removed first, so an existing signature is never part of the signed text.
		String noSignString = JSONFormatter.removeKey(jsonString, JSONSIGN_KEY);
		// addKey starts from the original text, so any old signature is overwritten.
		return JSONFormatter.addKey(jsonString, JSONSIGN_KEY, RSASign.getSign(noSignString, privateKey));
	}

	public static boolean isJsonSigned(String jsonString, String publicKey) {
		// Null or empty input gives false rather than an exception.
		if(TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(publicKey)) {
			return false;
		}
		try {
			org.json.JSONObject json = new org.json.JSONObject(jsonString);
			// optString returns an empty string when the key is absent, so unsigned JSON gives
			// false.
			String jsonSign = json.optString(JSONSIGN_KEY);
			if(TextUtils.isEmpty(jsonSign)) {
				return false;
			}
			// The check runs against compact text rebuilt from the parsed object, so the
			// indentation of the signed text does not matter.
			String noSignStr = JSONFormatter.removeKey(jsonString, JSONSIGN_KEY);
			return RSASign.verifySign(noSignStr, jsonSign, publicKey);
		} catch (Exception e) {
			// Any failure, including invalid JSON or a bad key, counts as not signed.
			return false;
		}
	}

	/**
	 * JSONException is package-private, so outside callers of getJsonSign use this to tell JSON
	 * errors from crypto errors.
	 */
	public static boolean isJsonException(Exception e) {
		return e instanceof JSONException;
	}

	/**
     * 生成RSA密钥
     * @param length 密钥长度
     * @return 密钥对  first:private, second:public
     * @throws Exception
     */
    public static Pair<String, String> genRSAKey(int length) throws Exception {
        // length is the RSA key size in bits; testRSASign uses 2048.
        KeyPair pair = RSASign.genRSAKey(length);
        Pair<String, String> keyPair = new Pair<String, String>(
        		RSASign.getKeyString(pair.getPrivate()),
        		RSASign.getKeyString(pair.getPublic())
        		);
        return keyPair;
    }

	/**
	 * 测试函数
	 * @throws Exception
	 */
	public static void testRSASign() throws Exception {
		// Prints a fresh key pair, the signature of "hello" and the result of verifying it to
		// standard output.
		Pair<String, String> keyPair = JsonSign.genRSAKey(2048);
		System.out.println("Private:");
		System.out.println(keyPair.first);
		System.out.println("Public:");
		System.out.println(keyPair.second);

		String data = "hello";
		String sign = RSASign.getSign(data, keyPair.first);
		System.out.println("Signature:");
		System.out.println(sign);

		System.out.print("Verification:");
		System.out.println(RSASign.verifySign(data, sign, keyPair.second));
	}

}
