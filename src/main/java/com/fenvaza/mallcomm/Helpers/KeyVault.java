/*
 * Encrypts a name's secret and stores nothing but the key. On first use for a name, encrypt makes
 * a key and commits it in base64 to "key_vault", then seals the text under a fresh IV. decrypt
 * loads the same key, splits the text at its first colon and reverses the steps. The methods are
 * synchronized on the instance, so within one KeyVault a key is never created twice at once. After
 * deleteKey, decrypt returns null for every text that was made under that name.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenvaza.mallcomm.MallcommApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short secrets (the passwords of PreferencesBase files) with one random AES key per
 * name, kept in the app's private "key_vault" preferences. The output is
 * base64(iv) ":" base64(AES/GCM ciphertext).
 */
public class KeyVault {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private final SharedPreferences keys = MallcommApplication.getInstance().getSharedPreferences("key_vault", Context.MODE_PRIVATE);
    private final SecureRandom random = new SecureRandom();

    public synchronized String encrypt(String name, String plain) {
        try {
            byte[] key = loadKey(name);
            if (key == null) {
                // 32 random bytes make an AES-256 key; commit writes synchronously, so the key is
                // stored before any ciphertext made with it is returned.
                key = new byte[32];
                random.nextBytes(key);
                keys.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
            }
            // GCM needs an IV that is never reused with the same key, so each call draws 12 new
            // bytes. 128 is the tag length in bits, which doFinal appends to the ciphertext.
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            MallcommApplication.reportException(e);
            // Callers get null instead of an exception when the cipher cannot be set up or run.
            return null;
        }
    }

    /**
     * Null when the name has no key or the text was not made with it.
     */
    public synchronized String decrypt(String name, String encrypted) {
        byte[] key = loadKey(name);
        // Base64 output never holds ':', so the first colon separates the IV from the ciphertext.
        int split = encrypted != null ? encrypted.indexOf(':') : -1;
        if (key == null || split < 0) {
            return null;
        }
        try {
            byte[] iv = Base64.decode(encrypted.substring(0, split), Base64.NO_WRAP);
            byte[] data = Base64.decode(encrypted.substring(split + 1), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public synchronized void deleteKey(String name) {
        keys.edit().remove(name).commit();
    }

    private byte[] loadKey(String name) {
        String saved = keys.getString(name, null);
        return saved != null ? Base64.decode(saved, Base64.NO_WRAP) : null;
    }
}
