/*
 * Stand-in: a small replacement for the calendar widget library, which no registry here serves.
 * Written from what CalendarFragment and EventDecorator call; it holds only those members.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A title with previous/next arrows (tags "previous" and "next") over a month grid or a one-week
 * row of day cells, weeks starting on Sunday. Each day cell is a TextView tagged with its
 * CalendarDay. A tap on a day selects it and calls the date listener; a change of the shown page
 * (arrows, a selection set by code on another page, a mode switch) calls the month listener with
 * the page's first day. Decorators are asked for every shown day and may set its background and
 * spans over its number.
 */
public class MaterialCalendarView extends LinearLayout {

    private final TextView title;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final GradientDrawable selectionBackground = new GradientDrawable();
    private CalendarMode mode = CalendarMode.MONTHS;
    /**
     * First day of the shown page: the 1st of the month, or the Sunday of the week.
     */
    private CalendarDay currentDate;
    private CalendarDay selectedDate;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // Only plain LinearLayout attributes take effect here: the library's own mcv_ XML
        // attributes are ignored, whereas the library reads them for colours, mode and other
        // settings.
        super(context, attrs);
        setOrientation(VERTICAL);
        selectionBackground.setShape(GradientDrawable.OVAL);
        // The selection is always this fixed light blue. The library instead defaults to the
        // theme's accent colour.
        selectionBackground.setColor(Color.rgb(144, 202, 249));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        TextView previous = cell("<");
        previous.setTag("previous");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(-1);
            }
        });
        title = cell("");
        TextView next = cell(">");
        next.setTag("next");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(1);
            }
        });
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekDays = new LinearLayout(context);
        for (String name : new String[]{"S", "M", "T", "W", "T", "F", "S"}) {
            weekDays.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        currentDate = firstDayOfPage(CalendarDay.today());
        render();
    }

    public void setSelectedDate(Date date) {
        setSelectedDate(CalendarDay.from(date));
    }

    /**
     * Selects the day (null clears) and shows its page; the date listener is not called.
     */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        if (day != null) {
            showPage(firstDayOfPage(day));
        } else {
            render();
        }
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public CalendarDay getCurrentDate() {
        return currentDate;
    }

    public void clearSelection() {
        selectedDate = null;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /**
     * The title is not animated here.
     */
    public void setTitleAnimationOrientation(int orientation) {
    }

    public State state() {
        return new State();
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarMode newMode = mode;
        private CalendarDay newMinimum = minimumDate;
        private CalendarDay newMaximum = maximumDate;

        public StateBuilder setMinimumDate(Date date) {
            newMinimum = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            newMaximum = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode calendarMode) {
            newMode = calendarMode;
            return this;
        }

        /**
         * Applies the range and mode. A new mode shows the page holding the selected day, or
         * else the first day of the page shown before.
         */
        public void commit() {
            minimumDate = newMinimum;
            maximumDate = newMaximum;
            if (newMode != mode) {
                mode = newMode;
                showPage(firstDayOfPage(selectedDate != null ? selectedDate : currentDate));
            } else {
                render();
            }
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 16);
        view.setText(text);
        return view;
    }

    private CalendarDay firstDayOfPage(CalendarDay day) {
        Calendar calendar = day.getCalendar();
        if (mode == CalendarMode.MONTHS) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        }
        return CalendarDay.from(calendar);
    }

    private CalendarDay lastDayOfPage(CalendarDay first) {
        Calendar calendar = first.getCalendar();
        if (mode == CalendarMode.MONTHS) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendar.add(Calendar.DATE, 6);
        }
        return CalendarDay.from(calendar);
    }

    private boolean inRange(CalendarDay first, CalendarDay last) {
        return (minimumDate == null || last.getDate().compareTo(minimumDate.getDate()) >= 0)
                && (maximumDate == null || first.getDate().compareTo(maximumDate.getDate()) <= 0);
    }

    private void page(int step) {
        Calendar calendar = currentDate.getCalendar();
        if (mode == CalendarMode.MONTHS) {
            calendar.add(Calendar.MONTH, step);
        } else {
            calendar.add(Calendar.DATE, 7 * step);
        }
        CalendarDay first = CalendarDay.from(calendar);
        if (inRange(first, lastDayOfPage(first))) {
            showPage(first);
        }
    }

    private void showPage(CalendarDay first) {
        boolean changed = !first.equals(currentDate);
        currentDate = first;
        render();
        if (changed && monthListener != null) {
            monthListener.onMonthChanged(this, first);
        }
    }

    private void render() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentDate.getDate()));
        grid.removeAllViews();
        CalendarDay last = lastDayOfPage(currentDate);
        Calendar calendar = currentDate.getCalendar();
        calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        // A month page gets only as many week rows as the month spans (4 to 6), while the library
        // keeps 6 rows by default.
        while (!calendar.getTime().after(last.getDate())) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                CalendarDay day = CalendarDay.from(calendar);
                View view = mode == CalendarMode.MONTHS && day.getMonth() != currentDate.getMonth()
                        ? cell("") : dayCell(day);
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                calendar.add(Calendar.DATE, 1);
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView dayCell(final CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView view = cell("");
        view.setText(text);
        view.setTag(day);
        view.setBackground(day.equals(selectedDate) ? selectionBackground : facade.background);
        final boolean enabled = inRange(day, day);
        view.setEnabled(enabled);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    selectedDate = day;
                    render();
                    if (dateListener != null) {
                        dateListener.onDateSelected(MaterialCalendarView.this, day, true);
                    }
                }
            }
        });
        return view;
    }
}
