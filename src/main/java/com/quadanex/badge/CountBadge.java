package com.quadanex.badge;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

/**
 * A {@link TextBadge} that has attached a number value.
 */
public class CountBadge extends TextBadge {

    /**
     * Starts at 0, so setCount(0) on a new badge makes no setText call.
     */
    private int count = 0;

    /**
     * Create an instance of the {@link CountBadge}
     *
     * @param context used to get color resources.
     * @param shape   the shape of the badge.
     */
    public CountBadge(Context context, @NonNull BadgeShape shape) {
        super(context, shape);
    }

    /**
     * Create an instance of the {@link CountBadge}
     *
     * @param shape     the shape of the badge.
     * @param backColor the color of the badge background.
     * @param textColor the color of the text.
     */
    public CountBadge(@NonNull BadgeShape shape, @ColorInt int backColor, @ColorInt int textColor) {
        super(shape, backColor, textColor);
    }

    /**
     * Negative counts are rejected. Zero sets null text so no number is shown. setText runs only
     * when the value actually changes.
     */
    public final void setCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("must be 0 <= count");
        }

        if (this.count != count) {
            this.count = count;
            setText(count == 0 ? null : String.valueOf(count));
        }
    }

    public final int getCount() {
        return count;
    }

    /**
     * Creates instances of {@link CountBadge}
     */
    public final static class Factory extends TextBadge.Factory<CountBadge> {

        /**
         * Creates a new factory instance to create {@link CountBadge} instances
         * with the given shape.
         *
         * @param context used to get color resources.
         * @param shape   the shape of the badge.
         */
        public Factory(Context context, @NonNull BadgeShape shape) {
            super(context, shape);
        }

        /**
         * Creates a new factory instance to create {@link CountBadge} instances
         * with the given shape and colors.
         *
         * @param shape     the shape of the badge.
         * @param backColor the color of the badge background.
         * @param textColor the color of the text.
         */
        public Factory(@NonNull BadgeShape shape, @ColorInt int backColor, @ColorInt int textColor) {
            super(shape, backColor, textColor);
        }


        @Override
        public CountBadge createBadge() {
            // Always uses the shape-and-colors constructor, even for a factory built from a
            // Context.
            return new CountBadge(shape, badgeColor, textColor);
        }
    }
}
