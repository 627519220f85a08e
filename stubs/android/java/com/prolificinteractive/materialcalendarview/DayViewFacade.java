/*
 * Stand-in: a small replacement for the calendar widget library, which no registry here serves.
 * Written from what CalendarFragment and EventDecorator call; it holds only those members.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a decorator may set on one day cell: a background and spans over the day's number.
 */
public class DayViewFacade {

    Drawable background;
    final List<Object> spans = new ArrayList<>();

    DayViewFacade() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }
}
