/*
 * Wraps one shared Gson instance behind a lazily created singleton and turns JSON text into an
 * instance of a given class.
 */
package com.sylarix.merchant.utils;

import com.google.gson.Gson;

/**
 * JSON 转 Java 对象，全局共用一个 Gson
 */
public class Gson2Java {
    private static Gson2Java instance;
    private final Gson gson;

    private Gson2Java() {
        // Gson keeps no per-call state, so this one instance can serve every caller.
        gson = new Gson();
    }

    public static synchronized Gson2Java getInstance() {
        if (instance == null) {
            instance = new Gson2Java();
        }
        return instance;
    }

    /**
     * Returns null for null or empty text and for text that does not parse into the class, so
     * callers test the result instead of catching.
     */
    public <T> T get(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("Gson2Java", "parse " + clazz.getSimpleName() + " error: " + e.getMessage());
            return null;
        }
    }
}
