package com.quadanex.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.quadanex.R;

/**
 * A badge showing a short text in its shape. With no text (null or empty) it draws nothing.
 */
public class TextBadge extends BadgeDrawable {

    private final BadgeShape shape;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;

    /**
     * @param context used to get the colour resources (badge colorPrimary, text colorWhite).
     * @param shape   the shape of the badge.
     */
    public TextBadge(Context context, @NonNull BadgeShape shape) {
        this(shape, ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorWhite));
    }

    public TextBadge(@NonNull BadgeShape shape, @ColorInt int badgeColor, @ColorInt int textColor) {
        this.shape = shape;
        badgePaint.setColor(badgeColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidateSelf();
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        badgePaint.setAlpha(getAlpha());
        badgePaint.setColorFilter(getColorFilter());
        textPaint.setAlpha(getAlpha());
        Rect region = shape.draw(canvas, getBounds(), badgePaint, DrawableCompat.getLayoutDirection(this));
        String label = text.toString();
        // The text takes 60% of the badge's height, smaller if it would be wider than 80% of it.
        textPaint.setTextSize(region.height() * 0.6f);
        float width = textPaint.measureText(label);
        if (width > region.width() * 0.8f) {
            textPaint.setTextSize(textPaint.getTextSize() * region.width() * 0.8f / width);
        }
        float baseline = region.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label, region.exactCenterX(), baseline, textPaint);
    }

    /**
     * Creates text badges of one shape and colours.
     *
     * @param <T> type of the badge
     */
    public static abstract class Factory<T extends TextBadge> implements BadgeDrawable.Factory<T> {

        protected final BadgeShape shape;
        @ColorInt
        protected final int badgeColor;
        @ColorInt
        protected final int textColor;

        public Factory(Context context, @NonNull BadgeShape shape) {
            this(shape, ContextCompat.getColor(context, R.color.colorPrimary),
                    ContextCompat.getColor(context, R.color.colorWhite));
        }

        public Factory(@NonNull BadgeShape shape, @ColorInt int badgeColor, @ColorInt int textColor) {
            this.shape = shape;
            this.badgeColor = badgeColor;
            this.textColor = textColor;
        }
    }
}
