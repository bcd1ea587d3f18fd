package com.fenvaza.mallcomm.Helpers;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.MallcommApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON writers that report exceptions instead of throwing them.
 */
public class JsonHelper2 {

    public static void putInt(@NonNull JSONObject json, @NonNull String name, int value) {
        try {
            json.put(name, value);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }

    }

    /**
     * An empty list adds no key at all, so readers see the name as absent rather than as [].
     */
    public static void putStringList(@NonNull JSONObject json, @NonNull String name, @NonNull List<String> value) {
        try {
            JSONArray array = new JSONArray();
            for (String str : value) {
                array.put(str);
            }
            if (array.length()>0) {
                json.put(name, array);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }

    }

}
