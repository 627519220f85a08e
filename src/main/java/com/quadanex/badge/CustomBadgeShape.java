package com.quadanex.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.quadanex.R;

public class CustomBadgeShape extends BadgeShape {

    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF region = new RectF();

    private final Paint paint = new Paint();

    /**
     * Create an instance of {@link CustomBadgeShape}
     *
     * @param context     used to get the border color
     * @param scale       size of the badge relative to the badged drawable (0..1)
     * @param gravity     where the badge sits, e.g. Gravity.TOP | Gravity.END
     */
    public CustomBadgeShape(Context context, float scale, int gravity) {
        super(scale, 1.0f, gravity);
        paint.setAntiAlias(true);
        paint.setColor(getBorderColor(context));
    }

    private static int getBorderColor(Context context) {
        return ContextCompat.getColor(context, R.color.badgeTextBoxColor);
    }

    @Override
    protected void onDraw(@NonNull Canvas c, @NonNull Rect bounds, @NonNull Paint paint) {
        // Grows the outer oval by 10% of the size on each side. For 20×20 bounds it spans -2 to 22
        // (24×24). The border oval is drawn first with the field paint, then the body is drawn
        // over it with the passed-in paint, leaving only a ring of border.
        final float sx = 0.1f * bounds.width();
        final float sy = 0.1f * bounds.height();
        region.set(bounds);
        region.left -= sx;
        region.top -= sy;
        region.right += sx;
        region.bottom += sy;
        c.drawOval(region, this.paint);
        region.set(bounds);
        c.drawOval(region, paint);
    }
}
