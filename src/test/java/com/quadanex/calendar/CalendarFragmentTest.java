/*
 * Exercises MainActivity's calendar screen. Each test clears the store's events, adds its own
 * through addEvent, opens MainActivity and taps drawer row 5 to show the calendar. It then drives
 * day cells, the paging arrows, the today button and the month/week toggle. Day cells are found by
 * their CalendarDay tag, and a dot means a DotSpan on a cell's text. "Listed" means the event
 * names in the upcoming-event list after a forced layout.
 */
package com.quadanex.calendar;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.decorators.EventDecorator;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest extends AppTestBase {

    private final LocalDate today = LocalDate.now();
    /**
     * Day 12 exists in every month, so this date is valid whatever the current month is.
     */
    private final LocalDate twelfth = today.withDayOfMonth(12);
    private MainActivity activity;
    private MaterialCalendarView calendar;

    @Before
    public void noSeededEvents() {
        // With the seeded events cleared, every dot and list entry comes from addEvent in the test
        // itself.
        server.store().events.clear();
    }

    @Test
    public void marksListsSwitchesModeAndUser() {
        // The two events sit on calendars 1 and 2, so switching user later changes which one is
        // listed.
        addEvent(1, "Board meeting", twelfth.atTime(10, 0), twelfth.atTime(11, 0), false);
        addEvent(2, "Jordan's hearing", today.atTime(9, 0), today.atTime(10, 0), false);
        openCalendar();
        TextView userName = activity.findViewById(R.id.txtUserName);
        assertEquals("Alex Morgan", userName.getText().toString());
        assertTrue(hasDot(twelfth));
        // The event starts and ends on its own day, so the next day gets no dot.
        assertFalse(hasDot(twelfth.plusDays(1)));

        tap(twelfth);
        assertEquals(asList("Board meeting"), listed());
        RecyclerView list = activity.findViewById(R.id.recycleViewUpcomingEvent);
        // Clicking the row opens the editor with the event passed as the selectedEvent extra.
        list.getChildAt(0).findViewById(R.id.lv_main).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("Board meeting", ((UpcomingEvents) edit.getSerializableExtra("selectedEvent")).getName());
        shadowOf(activity).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOrEditEventActivity.class.getName(), add.getComponent().getClassName());
        // Adding from the menu passes the selected day, in MDY form, as SelectedDate.
        assertEquals(Store.MDY.format(twelfth), add.getStringExtra("SelectedDate"));

        TextView monthWeek = activity.findViewById(R.id.txtMonthWeekView);
        monthWeek.performClick();
        settle();
        assertEquals("Monthly", monthWeek.getText().toString());
        // After the toggle only one week is shown, so the cell seven days on has no tagged view,
        // while the selected day's event stays listed.
        assertNull(calendar.findViewWithTag(day(twelfth.plusDays(7))));
        assertEquals(asList("Board meeting"), listed());

        activity.findViewById(R.id.txtToday).performClick();
        settle();
        // The today button selects today's date.
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());

        userName.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView users = picker.findViewById(R.id.LstCalender);
        // The picker's list is laid out by hand so its child rows exist; child 1 is the second
        // user.
        layout(users);
        users.getChildAt(1).findViewById(R.id.txtCalenderName).performClick();
        settle();
        assertEquals("Jordan Lee", userName.getText().toString());
        // After the second user is picked, only the event added under calendar 2 is listed.
        assertEquals(asList("Jordan's hearing"), listed());
    }

    /**
     * Each page fetches a 40-day window from the 1st of its month, and after a page change the
     * selected day stays listed while the page shows it (in week mode from the page's first day).
     */
    @Test
    public void pagingFetchesItsWindowAndKeepsTheShownSelection() {
        addEvent(1, "Trial", twelfth.atTime(10, 0), twelfth.plusDays(2).atTime(9, 0), false);
        // The first Sunday on or after the 15th of next month, so it lies on the next page.
        LocalDate visit = today.plusMonths(1).withDayOfMonth(15).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        addEvent(1, "Site visit", visit.atTime(10, 0), visit.atTime(11, 0), false);
        openCalendar();
        // A multi-day event marks every day it touches: from the 12th to 09:00 on the 14th gives
        // dots on the 12th, 13th and 14th but not the 15th.
        assertTrue(hasDot(twelfth.plusDays(1)) && hasDot(twelfth.plusDays(2)));
        assertFalse(hasDot(twelfth.plusDays(3)));
        tap(twelfth.plusDays(1));
        assertEquals(asList("Trial"), listed());

        // The next arrow moves to the next month and fetches that month's window, which is what
        // gives the visit its dot.
        calendar.findViewWithTag("next").performClick();
        settle();
        assertTrue(hasDot(visit));
        tap(visit);
        assertEquals(asList("Site visit"), listed());

        activity.findViewById(R.id.txtMonthWeekView).performClick();
        settle();
        // The visit is a Sunday, so in week mode it is both the selected day and the first day of
        // its week, which is what getCurrentDate returns.
        assertEquals(day(visit), calendar.getCurrentDate());
        assertEquals(asList("Site visit"), listed());
        calendar.findViewWithTag("next").performClick();
        settle();
        // The following week does not show the selected day, so nothing is listed; paging back
        // shows it again and lists it.
        assertEquals(emptyList(), listed());
        calendar.findViewWithTag("previous").performClick();
        settle();
        assertEquals(asList("Site visit"), listed());
    }

    /**
     * The server keeps an all-day event's end as the midnight after its last day; that midnight's
     * day is neither marked nor listed.
     */
    @Test
    public void oneDayAllDayEventStaysOnItsDay() {
        // Start and end are midnights one day apart, the way the server keeps a one-day all-day
        // event.
        addEvent(1, "Office closed", twelfth.atStartOfDay(), twelfth.plusDays(1).atStartOfDay(), true);
        openCalendar();
        assertTrue(hasDot(twelfth));
        assertFalse(hasDot(twelfth.plusDays(1)));
        // Tapping the end midnight's day lists nothing, so that end counts as exclusive.
        tap(twelfth.plusDays(1));
        assertEquals(emptyList(), listed());
        tap(twelfth);
        assertEquals(asList("Office closed"), listed());
    }

    private void openCalendar() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = activity.findViewById(R.id.lstMenu);
        layout(menu);
        // The drawer is laid out first so that the view holder at adapter position 5, the row that
        // opens the calendar, exists.
        menu.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        calendar = activity.findViewById(R.id.calendarView);
    }

    private void addEvent(int calendarId, String name, LocalDateTime start, LocalDateTime end, boolean allday) {
        JsonObject e = new JsonObject();
        // Each event takes the store's next id.
        e.addProperty("id", server.store().nextId());
        e.addProperty("calendarId", calendarId);
        e.addProperty("name", name);
        e.addProperty("allday", allday);
        // Times pass through Store.local into the local date-time text the stored events use.
        e.addProperty("startDateTimeLocal", Store.local(start));
        e.addProperty("endDateTimeLocal", Store.local(end));
        server.store().events.add(e);
    }

    private static CalendarDay day(LocalDate date) {
        // Built from midnight in the default zone, the same way the day cells' tags are matched.
        return CalendarDay.from(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private void tap(LocalDate date) {
        ((View) calendar.findViewWithTag(day(date))).performClick();
        settle();
    }

    private boolean hasDot(LocalDate date) {
        // A dot is any DotSpan attached to the cell's text; plain, unspanned text counts as no
        // dot.
        TextView cell = calendar.findViewWithTag(day(date));
        CharSequence text = cell.getText();
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), EventDecorator.DotSpan.class).length > 0;
    }

    private List<String> listed() {
        RecyclerView list = activity.findViewById(R.id.recycleViewUpcomingEvent);
        layout(list);
        List<String> names = new ArrayList<>();
        // Only attached child rows are read, and the 1080 by 4000 layout gives the list room to
        // create them.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText().toString());
        }
        return names;
    }

    private static void layout(View view) {
        // Measuring and laying out by hand creates the child rows that getChildAt and
        // findViewHolderForAdapterPosition return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
