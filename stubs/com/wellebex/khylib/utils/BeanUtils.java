/* Stand-in for the wellebex khylib (not served): map and JSON helpers. */
package com.wellebex.khylib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public final class BeanUtils {
    public static String getMapStringValue(String key, Map map) {
        final Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** -1 when the key is missing or not a number. */
    public static int getMapIntValue(String key, Map map) {
        final Object value = map == null ? null : map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? -1 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean getMapBooleanValue(String key, Map map) {
        final Object value = map == null ? null : map.get(key);
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    public static Map<String, String> getJson2Map(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }

    public static String getMap2Json(Map map) {
        return new Gson().toJson(map);
    }

    public static Map<String, Object> getResMap(int errorNo, String errorInfo) {
        final Map<String, Object> map = new HashMap<>();
        map.put("errorNo", errorNo);
        map.put("errorInfo", errorInfo);
        return map;
    }
}
