/*
 * The calendar asks shouldDecorate about each day it shows; for the days it accepts, decorate adds
 * a DotSpan of radius 5 in this decorator's colour. The span paints with the paint it is handed
 * and puts that paint's colour back afterwards.
 */
package com.quadanex.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks each of the given days with a dot of the given colour under its number.
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // The days are copied into a new set, so later changes to the caller's collection are not
        // seen and duplicates collapse; lookups use CalendarDay's equals and hashCode.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }

    /**
     * A filled circle drawn centred just below the line of text.
     */
    public static class DotSpan implements LineBackgroundSpan {

        private final float radius;
        private final int color;

        public DotSpan(float radius, int color) {
            this.radius = radius;
            this.color = color;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                                   int bottom, CharSequence text, int start, int end, int lineNumber) {
            int oldColor = paint.getColor();
            paint.setColor(color);
            // The centre sits one radius below the line's bottom, so the dot hangs just under the
            // number: with bottom 40 and radius 5 it covers y 40 to 50.
            canvas.drawCircle((left + right) / 2f, bottom + radius, radius, paint);
            paint.setColor(oldColor);
        }
    }
}
