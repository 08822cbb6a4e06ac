package com.solsatra.android.iab.common;

import com.solsatra.android.iab.utils.SUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher for the saved purchase record. The first argument is hashed into the key and the
 * second into the IV, so both must match to read a value back. Cipher text is Base64.
 */
public class StringEncrypter {
    private static final SecureRandom random = new SecureRandom();
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * The string resource's text as it is stored.
     */
    public static String getString(int resId) {
        return SUtils.getContext().getString(resId);
    }

    public StringEncrypter(String keyText, String ivText) {
        try {
            key = new SecretKeySpec(hash(keyText), "AES");
            iv = new IvParameterSpec(hash(ivText));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hash(String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    private byte[] run(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher.doFinal(data);
    }

    /**
     * A fresh random token (Base64 of 8 random bytes).
     */
    public String nextToken() {
        byte[] token = new byte[8];
        random.nextBytes(token);
        return Base64.encode(token);
    }

    public String encrypt(String text) {
        try {
            return Base64.encode(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the text is missing or not Base64, or when it does not decrypt under these two
     * arguments (as text encrypted under other ones does not).
     */
    public String decrypt(String text) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
