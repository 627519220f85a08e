/*
 * Stand-in: a small replacement for the calendar widget library, which no registry here serves.
 * Written from what CalendarFragment and EventDecorator call; it holds only those members.
 */
package com.prolificinteractive.materialcalendarview;

/**
 * Called when the shown page (month or week) changes, with the first day of the new page.
 */
public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
