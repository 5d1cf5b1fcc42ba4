package com.ixdaro.baselibrary.utils;

import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getContext(), id);
    }

    /** "#RRGGBB" or "#AARRGGBB". */
    public static int string2Int(String color) {
        return Color.parseColor(color);
    }

    /**
     * Server colours: "rgba(r,g,b,a)" with a from 0 to 1, "rgb(r,g,b)", or "#RRGGBB" / "#AARRGGBB".
     */
    public static int rgbaString2Int(String rgba) {
        String s = rgba.trim();
        if (s.startsWith("#")) {
            return Color.parseColor(s);
        }
        String[] parts = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')).split(",");
        int r = Integer.parseInt(parts[0].trim());
        int g = Integer.parseInt(parts[1].trim());
        int b = Integer.parseInt(parts[2].trim());
        int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
        return Color.argb(a, r, g, b);
    }
}
