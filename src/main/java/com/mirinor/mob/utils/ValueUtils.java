package com.mirinor.mob.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Lenient reads of values parsed from the ad server's JSON, which may come as numbers, strings or booleans.
 */
public class ValueUtils {

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    public static int getInt(Object value, int defaultValue) {
        return (int) getLong(value, defaultValue);
    }

    public static long getLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** Never null: null reads as "". */
    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** true, "true", or a non-zero number. */
    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = getString(value).trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /**
     * value when it is of defaultValue's type; a map or list of another class is copied into defaultValue;
     * anything else gives defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        if (defaultValue instanceof Map && value instanceof Map) {
            ((Map<Object, Object>) defaultValue).putAll((Map<Object, Object>) value);
        } else if (defaultValue instanceof Collection && value instanceof Collection) {
            ((Collection<Object>) defaultValue).addAll((Collection<Object>) value);
        }
        return defaultValue;
    }
}
