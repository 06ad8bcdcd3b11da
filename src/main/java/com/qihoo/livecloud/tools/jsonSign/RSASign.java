/*
 * Wraps java.security RSA signing with the SHA1WithRSA algorithm, converting keys and signatures
 * to and from Base64 without line breaks. Private keys are read as PKCS#8 and public keys as
 * X.509, which matches what getKeyString writes from generated keys. Data is signed as UTF-8
 * bytes. getSign passes every failure up to the caller, while verifySign turns any failure into
 * false.
 */
package com.qihoo.livecloud.tools.jsonSign;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 基于RSA算法的数字签名
 */
class RSASign {

    /**
     * The signer and the verifier must use the same algorithm name, so both methods read this
     * constant.
     */
    static final String SIGN_ALGO = "SHA1WithRSA";

    /**
     * 生成RSA密钥
     * @param length 密钥长度
     * @return 密钥对
     * @throws Exception
     */
    public static KeyPair genRSAKey(int length) throws Exception {
        KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
        // The size is in bits; a size the provider rejects throws here.
        keygen.initialize(length);
        KeyPair keyPair = keygen.generateKeyPair();
        return keyPair;
    }

    /**
     * 生成公钥
     *
     * @param publickey
     * 公钥字符串
     * @return 公钥实例
     * @throws Exception
     */
    private static PublicKey getPublicKey(String publickey) throws Exception {
        //通过X509编码的Key指令获得公钥对象
        byte[] publicKeyBytes = Base64.decode(publickey, Base64.NO_WRAP);
        // Expects DER SubjectPublicKeyInfo bytes, which is what getEncoded returns for an RSA
        // public key.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
                publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        return key;
    }

    /**
     * 生成私钥
     *
     * @param privatekey
     * 私钥字符串
     * @return 私钥实例
     * @throws Exception
     */
    private static PrivateKey getPrivateKey(String privatekey) throws Exception {
        // 通过PKCS#8编码的Key指令获得私钥对象
        byte[] privateKeyBytes = Base64.decode(privatekey, Base64.NO_WRAP);
        // Expects DER PKCS#8 bytes, which is what getEncoded returns for a generated RSA private
        // key.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        return key;
    }

    /**
     * RSA密钥转字符串
     */
    public static String getKeyString(Key key) throws Exception {
        byte[] keyBytes = key.getEncoded();
        // NO_WRAP gives a single line, which getPublicKey and getPrivateKey decode with the same
        // flag.
        return Base64.encodeToString(keyBytes, Base64.NO_WRAP);
    }

    /**
     * RSA签名
     * @param deData 需要签名的字符串
     * @param privateKeyStr 私钥字符串
     * @return 签名
     * @throws Exception
     */
    public static String getSign(String deData,String privateKeyStr) throws Exception{
        // A fixed UTF-8 encoding lets signer and verifier agree whatever the platform's default
        // charset is.
        byte[] sourceBytes = deData.getBytes("utf-8");

        Signature signature = Signature.getInstance(SIGN_ALGO);
        PrivateKey privateKey = getPrivateKey(privateKeyStr);
        // initSign must come before update, and update before sign, or Signature throws.
        signature.initSign(privateKey);
        signature.update(sourceBytes);

        byte[] signedBytes = signature.sign();
        // A 2048-bit key gives a 256-byte signature, which encodes to 344 Base64 characters.
        return Base64.encodeToString(signedBytes, Base64.NO_WRAP);
    }

    /**
     * RSA校验
     * @param deData 待校验的字符串
     * @param sign 签名
     * @param publicKeyStr 公钥字符串
     * @return 签名是否有效
     */
    public static boolean verifySign(String deData,String sign,String publicKeyStr){
        try {
            // A null input throws here and is caught below, so it gives false.
            byte[] sourceBytes = deData.getBytes("utf-8");
            PublicKey publicKey = getPublicKey(publicKeyStr);

            Signature signature = Signature.getInstance(SIGN_ALGO);
            signature.initVerify(publicKey);
            signature.update(sourceBytes);

            // A mismatch returns false, and a malformed signature throws and is caught.
            return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }

}
