/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, using the password's
 * bytes directly as the key. Ciphertext is carried as a hex string through DataUtil, so decrypt
 * expects the hex that encrypt produces.
 */
package com.welvivel.smarthic.security;

import com.welvivel.smarthic.util.DataUtil;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {

    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";//default encrypted way
    private static final String KEY_ALGORITHM = "AES";// default loading algorithm

    public static String encrypt(String password, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        byte[] byteContent = data.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(password));
        return DataUtil.byteArrayToHexStr(cipher.doFinal(byteContent));
    }

    public static String decrypt(String password, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(password));
        byte[] decrypted = cipher.doFinal(DataUtil.hexStrToByteArray(data));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * The password's byte length must be a valid AES key size (16, 24 or 32 bytes), or cipher.init
     * throws. The bytes come from the platform default charset.
     */
    private static SecretKeySpec getSecretKey(final String password) throws NoSuchAlgorithmException {
        return new SecretKeySpec(password.getBytes(),KEY_ALGORITHM);
    }


}
