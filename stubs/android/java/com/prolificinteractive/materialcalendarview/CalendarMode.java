/*
 * Stand-in: a small replacement for the calendar widget library, which no registry here serves.
 * Written from what CalendarFragment and EventDecorator call; it holds only those members.
 */
package com.prolificinteractive.materialcalendarview;

/**
 * What the calendar shows: a month grid or a one-week row.
 */
public enum CalendarMode {
    MONTHS,
    WEEKS
}
