/*
 * Lazily creates one shared Gson with default settings the first time it is needed.
 */
package com.fenvolia.common;

import com.google.gson.Gson;

public abstract class GsonHolder {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
