package com.quadanex.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a font from the assets once per path (the icon font fonts/fontawesome-webfont.ttf).
 */
public class FontManager {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeface(Context context, String font) {
        Typeface typeface = CACHE.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
            CACHE.put(font, typeface);
        }
        return typeface;
    }
}
