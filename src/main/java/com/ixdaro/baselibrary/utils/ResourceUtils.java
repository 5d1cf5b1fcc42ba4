package com.ixdaro.baselibrary.utils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getContext(), id);
    }
}
