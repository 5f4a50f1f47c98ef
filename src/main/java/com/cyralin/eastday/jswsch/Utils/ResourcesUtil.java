/*
 * Caches string, color and drawable lookups by resource id in three CacheLRU maps and loads misses
 * through BaseApplication's context. Each getter checks its map first and stores whatever it
 * loads. Any exception is printed and turned into "", 0 or null.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.graphics.drawable.Drawable;

import com.cyralin.eastday.jswsch.BaseApplication;

import java.util.Map;

public class ResourcesUtil {
    private static final Map<Integer, String> stringMap = new CacheLRU<>(10, 50);
    private static final Map<Integer, Integer> colorMap = new CacheLRU<>(10, 50);
    private static final Map<Integer, Drawable> drawableMap = new CacheLRU<>(10, 25);

    public static String getString(int resId) {
        String result;
        try {
            if (stringMap.containsKey(resId)) {
                result = stringMap.get(resId);
            } else {
                result = BaseApplication.getContext().getResources().getString(resId);
                stringMap.put(resId, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static int getColor(int resId) {
        int result;
        try {
            if (colorMap.containsKey(resId)) {
                result = colorMap.get(resId);
            } else {
                result = BaseApplication.getContext().getResources().getColor(resId);
                colorMap.put(resId, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    public static Drawable getDrawable(int resId) {
        Drawable result;
        try {
            if (drawableMap.containsKey(resId)) {
                Drawable drawable = drawableMap.get(resId);
                // Drawables made from the same constant state share that state but are separate
                // instances. A new one is handed out so that callers changing bounds or alpha do
                // not affect each other.
                if (drawable.getConstantState() != null) {
                    result = drawable.getConstantState().newDrawable();
                } else {
                    result = BaseApplication.getContext().getResources().getDrawable(resId);
                }
            } else {
                result = BaseApplication.getContext().getResources().getDrawable(resId);
                // The first caller receives the very instance that was put in the cache. Later
                // callers get copies made from its constant state, or a fresh load when it has
                // none.
                drawableMap.put(resId, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
