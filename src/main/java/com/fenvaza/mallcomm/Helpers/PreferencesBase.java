/*
 * Stores string preferences in a private SharedPreferences file, each value encrypted with an
 * AesEncryptor whose random password is itself encrypted through KeyVault and saved in the same
 * file. The constructor opens the file and runs initCipher before any get or put can happen. Reads
 * and writes may go through an optional in-memory map of plaintext values. All public methods are
 * synchronized on the instance.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaza.mallcomm.MallcommApplication;

import java.util.HashMap;
import java.util.Map;

public class PreferencesBase {
    final SharedPreferences prefs;
    private final Map<String, String> cache;
    private final String prefsName;
    private AesEncryptor cipher;

    public PreferencesBase(String name) {
        this(name, true);
    }

    public PreferencesBase(String name, boolean useCache) {
        prefsName = name;
        prefs = MallcommApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        cache = useCache ? new HashMap<>() : null;
        initCipher();
    }

    /**
     * When no stored password exists or KeyVault returns null for it, the old key is deleted and
     * the whole file cleared, because values encrypted under a lost password cannot be read. A new
     * 20-character password is then generated and saved, encrypted, under prefsName + ".key".
     */
    private synchronized void initCipher() {
        KeyVault keyVault = new KeyVault();
        String prefKey = prefsName + ".key";

        String pass = null;
        String saved = prefs.getString(prefKey, null);

        if (saved != null) {
            pass = keyVault.decrypt(prefsName, saved);
        }

        if (pass == null) {
            keyVault.deleteKey(prefsName);

            prefs.edit().clear().commit();

            pass = PasswordUtils.randomPassword(20);
            String encrypted = keyVault.encrypt(prefsName, pass);
            prefs.edit().putString(prefKey, encrypted).commit();
            logDebug("new password " + pass + " [" + encrypted + "]");
        } else {
            logDebug("password " + pass + " [" + saved + "]");
        }

        cipher = new AesEncryptor(pass);
    }

    public synchronized String getString(String key, String defValue) {
        try {
            // A cached entry is returned without touching the file or decrypting; any read or
            // decryption failure below returns defValue.
            if (cache != null && cache.containsKey(key)) {
                return cache.get(key);
            }

            String encoded = prefs.getString(key, null);
            if (encoded == null) {
                return defValue;
            } else {
                String value = cipher.decrypt(encoded);
                logDebug("get " + key + " = " + value + " [" + encoded + "]");
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Checks only the raw stored entry, bypassing the cache; the entry prefsName + ".key" also
     * counts.
     */
    public synchronized boolean contains(String key) {
        return prefs.getString(key, null) != null;
    }

    /**
     * A null value removes the key from both cache and file. Returns false when encryption or
     * writing throws, after the cache has already been updated.
     */
    public synchronized boolean putString(String key, String value) {
        try {
            if (cache != null) {
                if (value != null) {
                    cache.put(key, value);
                } else {
                    cache.remove(key);
                }
            }

            if (value != null) {
                String encoded = cipher.encrypt(value);
                logDebug("put " + key + " = " + value + " [" + encoded + "]");
                prefs.edit().putString(key, encoded).commit();
            } else {
                logDebug("put " + key + " = [null]");
                prefs.edit().remove(key).commit();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void remove(String key) {
        if (prefs.contains(key)) {
            prefs.edit().remove(key).commit();
        }
        if (cache != null) {
            cache.remove(key);
        }
    }

    private void logDebug(String message) {
    }
}
