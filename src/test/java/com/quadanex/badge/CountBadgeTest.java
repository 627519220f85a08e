/*
 * Checks CountBadge and CustomBadgeShape by drawing onto Canvas subclasses that record calls
 * instead of pixels. The first test badges the timer icon through Badger.sett and reads back which
 * texts were drawn and at what x. The second records oval paint colours to fix the order in which
 * the ring and the body are drawn.
 */
package com.quadanex.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quadanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountBadgeTest {

    /**
     * Keeps the texts drawn on it and where.
     */
    private static class TextCanvas extends Canvas {
        /**
         * Each drawText call is appended here in call order; the real drawing is skipped, so the
         * backing bitmap stays blank.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * x of the latest drawText only, used to tell which half of the bounds the count was drawn
         * in.
         */
        float lastX;

        TextCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            lastX = x;
        }
    }

    @Test
    public void drawsTheTimerCountAtTheTopEndAndNothingForZero() {
        Context context = RuntimeEnvironment.getApplication();
        // As the drawer's timer row does it.
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ic_timer);
        CountBadge.Factory factory = new CountBadge.Factory(context,
                new CustomBadgeShape(context, 0.6f, Gravity.END | Gravity.TOP));
        // The first call, with a factory, puts a badge on the image at count 0. The second, with
        // no factory, looks up that same badge, and the draw checks below depend on it being the
        // one the drawable draws.
        Badger.sett(image, factory).setCount(0);
        CountBadge badge = Badger.sett(image, null);
        badge.setCount(3);

        TextCanvas canvas = new TextCanvas();
        // Bounds of 100 by 100 make 50 the midpoint, so lastX > 50 places the count in the end
        // half, as Gravity.END asks.
        image.getDrawable().setBounds(0, 0, 100, 100);
        image.getDrawable().draw(canvas);
        assertEquals("[3]", canvas.texts.toString());
        assertTrue(canvas.lastX > 50);

        // At count 0 no text is drawn at all, not even "0", so the recorded list stays empty.
        badge.setCount(0);
        canvas = new TextCanvas();
        image.getDrawable().draw(canvas);
        assertTrue(canvas.texts.isEmpty());
    }

    @Test
    public void drawsTheBorderRingInTheBadgeBorderColour() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> ovalColours = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                // Only each oval's paint colour is kept, in call order.
                ovalColours.add(paint.getColor());
            }
        };
        Paint body = new Paint();
        body.setColor(Color.RED);
        // The body paint is red so its oval can be told apart from the ring, whose colour is the
        // badgeTextBoxColor resource.
        new CustomBadgeShape(context, 0.6f, Gravity.END | Gravity.TOP)
                .draw(canvas, new Rect(0, 0, 100, 100), body, View.LAYOUT_DIRECTION_LTR);
        // the outer ring first, then the body over it
        assertEquals(Arrays.asList(context.getResources().getColor(R.color.badgeTextBoxColor), Color.RED), ovalColours);
    }
}
