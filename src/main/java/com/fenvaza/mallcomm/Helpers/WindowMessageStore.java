package com.fenvaza.mallcomm.Helpers;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands objects that cannot travel in a Bundle (a web view's window message, post data) to the
 * screen that is about to open: the object stays here and the Bundle carries a token for it. Each
 * object is handed out once.
 */
public class WindowMessageStore {
    private static final WindowMessageStore instance = new WindowMessageStore();

    private final Map<String, Object> messages = new HashMap<>();

    public static WindowMessageStore getInstance() {
        return instance;
    }

    /**
     * A null message leaves the Bundle as it is.
     */
    public synchronized void putMessage(Object message, Bundle bundle, String key) {
        if (message == null || bundle == null) {
            return;
        }
        String token = UUID.randomUUID().toString();
        messages.put(token, message);
        bundle.putString(key, token);
    }

    public synchronized Object getMessage(Bundle bundle, String key) {
        String token = bundle != null ? bundle.getString(key) : null;
        return token != null ? messages.remove(token) : null;
    }
}
