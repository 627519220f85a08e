package com.quadanex.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;

/**
 * The outline of a badge: a region of the given aspect ratio, scale times the size of the badged
 * drawable, placed in it by gravity, which the subclass fills in onDraw.
 */
public abstract class BadgeShape {

    private final float scale;
    private final float aspectRatio;
    private final int gravity;
    private final Rect region = new Rect();

    /**
     * @param scale       size of the badge relative to the badged drawable (0..1)
     * @param aspectRatio width / height of the badge
     * @param gravity     where the badge sits, e.g. Gravity.TOP | Gravity.END
     */
    protected BadgeShape(float scale, float aspectRatio, int gravity) {
        this.scale = scale;
        this.aspectRatio = aspectRatio;
        this.gravity = gravity;
    }

    /**
     * Draws the shape into the given region with the badge's paint.
     */
    protected abstract void onDraw(@NonNull Canvas canvas, @NonNull Rect region, @NonNull Paint paint);

    /**
     * Draws the shape within bounds.
     *
     * @return the region the shape was drawn into (the text goes inside it)
     */
    public Rect draw(@NonNull Canvas canvas, @NonNull Rect bounds, @NonNull Paint paint, int layoutDirection) {
        float maxWidth = bounds.width() * scale;
        float maxHeight = bounds.height() * scale;
        float width;
        float height;
        if (maxWidth / maxHeight > aspectRatio) {
            height = maxHeight;
            width = maxHeight * aspectRatio;
        } else {
            width = maxWidth;
            height = maxWidth / aspectRatio;
        }
        Gravity.apply(gravity, Math.round(width), Math.round(height), bounds, region, layoutDirection);
        onDraw(canvas, region, paint);
        return region;
    }
}
