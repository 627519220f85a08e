/*
 * Stand-in: a small replacement for the calendar widget library, which no registry here serves.
 * Written from what CalendarFragment and EventDecorator call; it holds only those members.
 */
package com.prolificinteractive.materialcalendarview;

/**
 * Chooses days and decorates their cells.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
