/*
 * Builds Java beans from a JSON array by reflection. getJavaBeanList creates one instance per
 * object and passes each key and its string value to invoke, which finds the matching public
 * one-argument setter and calls it. The shared instance holds no state.
 */
package com.sylarix.merchant.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用反射把 JSON 的键值设进 bean：键 "store_id" 对应 setter "setStore_id"
 */
public class ReflectJsonUtils {
    private static ReflectJsonUtils instance;

    private ReflectJsonUtils() {
    }

    /**
     * Creates the single instance lazily; synchronized so two threads can't each create one.
     */
    public static synchronized ReflectJsonUtils getInstance() {
        if (instance == null) {
            instance = new ReflectJsonUtils();
        }
        return instance;
    }

    /**
     * 数组里每个对象生成一个 clazz 实例，各键的值按字符串设进去。clazz needs a public no-argument
     * constructor; a nested class must be static.
     */
    public <T> List<T> getJavaBeanList(JSONArray jsonArray, Class<T> clazz) throws JSONException,
            ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            T bean = clazz.newInstance();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is read with getString, so only setters taking a String match; a
                // setter taking int for the same key is treated as missing.
                invoke(bean, key, object.getString(key), String.class);
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 调用 bean 上 key 对应的 setter，参数类型为 paramType。A key with no such setter is logged
     * and skipped, so unknown fields in the JSON do not stop the parse.
     */
    public void invoke(Object bean, String key, Object value, Class<?> paramType)
            throws ReflectiveOperationException {
        if (key == null || key.length() == 0) {
            return;
        }
        // Only the first character is upper-cased: "store_id" gives "setStore_id" and "id" gives
        // "setId".
        String methodName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
        Method method;
        try {
            // getMethod sees public methods only, inherited ones included, and the parameter type
            // must match exactly.
            method = bean.getClass().getMethod(methodName, paramType);
        } catch (NoSuchMethodException e) {
            Logger.e("ReflectJsonUtils", bean.getClass().getSimpleName() + " has no " + methodName);
            return;
        }
        // An exception thrown inside the setter comes out wrapped in InvocationTargetException,
        // which is a ReflectiveOperationException.
        method.invoke(bean, value);
    }
}
