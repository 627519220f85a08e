package com.quadanex.badge;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * A badge drawn over another drawable (see {@link Badger}). Keeps the alpha and colour filter for
 * its subclasses' paints.
 */
public abstract class BadgeDrawable extends Drawable {

    /**
     * Creates the badge that {@link Badger} adds to a drawable.
     *
     * @param <T> type of the badge
     */
    public interface Factory<T extends BadgeDrawable> {
        T createBadge();
    }

    private int alpha = 255;
    private ColorFilter colorFilter;

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
