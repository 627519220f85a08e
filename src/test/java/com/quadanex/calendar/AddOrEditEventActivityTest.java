/*
 * Drives AddOrEditEventActivity against the inherited server's event store. Each test opens the
 * editor, either for a new event from the main screen or for a stored event the way a calendar row
 * does. It then sets fields directly, presses save or delete, lets settle() finish the requests,
 * and checks the toast, the finishing result and the stored JSON. text() and setText() read the
 * activity field, so openForAdd or openForEdit must run first. Expected dates derive from
 * tomorrow, so they move with the run date.
 */
package com.quadanex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AddOrEditEventActivityTest extends AppTestBase {

    /**
     * Passed as the selected date for new events; every expected date string is built from it.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);
    private AddOrEditEventActivity activity;

    @Test
    public void addsAnEventAfterItsChecks() {
        openForAdd();
        assertEquals("Alex Morgan", text(R.id.txtCalenderName));
        save();
        // An empty name is rejected before the end date is looked at.
        assertEquals("Please Enter Event Name", ShadowToast.getTextOfLatestToast());

        setText(R.id.edtEventName, "Meeting");
        // Clearing only the end date shows it is required even once the name is set.
        setText(R.id.txtEndDate, "");
        save();
        assertEquals("Please Enter End Date", ShadowToast.getTextOfLatestToast());

        setText(R.id.txtEndDate, Store.MDY.format(tomorrow));
        setText(R.id.txtStartTime, "10:00 AM");
        setText(R.id.txtEndTime, "11:00 AM");
        save();
        assertSavedWith("Event has been added!");
        JsonObject saved = stored("Meeting");
        // Dates typed as month-day-year text and times as 12-hour text are stored as ISO local
        // date-times: 10:00 AM on tomorrow becomes tomorrow followed by T10:00:00.
        assertEquals(tomorrow + "T10:00:00", Store.str(saved, "startDateTimeLocal"));
        assertEquals(tomorrow + "T11:00:00", Store.str(saved, "endDateTimeLocal"));
        assertEquals("1", Store.str(saved, "calendarId"));
    }

    /**
     * An all-day event is sent with the midnight after its last day as its end, and the editor
     * shows the last day again.
     */
    @Test
    public void allDayEventKeepsItsLastDay() {
        openForAdd();
        setText(R.id.edtEventName, "Office closed");
        ((Switch) activity.findViewById(R.id.swtAll)).setChecked(true);
        // Turning all-day on hides the time fields, so the saved times come from the dates alone.
        assertEquals(View.GONE, activity.findViewById(R.id.txtStartTime).getVisibility());
        save();
        assertSavedWith("Event has been added!");
        JsonObject saved = stored("Office closed");
        // Start and end both fall on tomorrow, so the stored end is the midnight opening the day
        // after tomorrow, one day past the last day.
        assertEquals(tomorrow.plusDays(1) + "T00:00:00", Store.str(saved, "endDateTimeLocal"));

        // A null occurrence id opens the stored event as a single, non-recurring one.
        openForEdit(saved, null);
        assertTrue(((Switch) activity.findViewById(R.id.swtAll)).isChecked());
        // The stored end midnight is mapped back to the previous day, so both date fields read
        // tomorrow.
        assertEquals(Store.MDY.format(tomorrow), text(R.id.txtStartDate));
        assertEquals(Store.MDY.format(tomorrow), text(R.id.txtEndDate));
    }

    /** After a start time is picked, the end is one hour later, on the next day past 11 PM. */
    @Test
    public void aPickedStartMovesTheEndAfterIt() {
        openForAdd();
        setText(R.id.edtEventName, "Late call");
        // Both times start in the morning, so the pick below has to move the end rather than keep
        // it.
        setText(R.id.txtStartTime, "02:30 AM");
        setText(R.id.txtEndTime, "03:00 AM");
        pickStartTime(14, 20);
        assertEquals("02:20 PM", text(R.id.txtStartTime));
        // Picking 14:20 puts the end at 15:20, one hour later, still on tomorrow.
        assertEquals(Store.MDY.format(tomorrow), text(R.id.txtEndDate));
        assertEquals("03:20 PM", text(R.id.txtEndTime));

        pickStartTime(23, 30);
        // 23:30 plus one hour is 00:30, so the end date rolls over to the day after tomorrow and
        // the time reads 12:30 AM.
        assertEquals(Store.MDY.format(tomorrow.plusDays(1)), text(R.id.txtEndDate));
        assertEquals("12:30 AM", text(R.id.txtEndTime));
        save();
        assertSavedWith("Event has been added!");
        // The saved end carries both the rolled-over date and T00:30:00.
        assertEquals(tomorrow.plusDays(1) + "T00:30:00", Store.str(stored("Late call"), "endDateTimeLocal"));
    }

    @Test
    public void editsAllOccurrencesOfARecurringEvent() {
        // Uses an event the store already holds, one that recurs.
        JsonObject series = stored("Team case review");
        // The occurrence id is the date one week after the series start, in basic ISO form with no
        // separators, so it names a later occurrence rather than the first.
        String nextWeek = Store.parseDateTime(Store.str(series, "startDateTimeLocal")).plusWeeks(1)
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        openForEdit(series, nextWeek);
        assertEquals("Edit Event", text(R.id.toolbar_title));
        // The location is not in the intent's copy, so this shows the editor loaded the full event
        // from the store.
        assertEquals("Main conference room", text(R.id.edtLocation));

        setText(R.id.edtEventName, "Case review");
        save();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = choice.getListView();
        // Saving a recurring event asks which occurrences to change. Row 1 is clicked, and the
        // renamed series with its empty excluded array below shows that it applies the edit to all
        // occurrences.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        settle();
        assertSavedWith("Event has been updated!");
        assertEquals("Case review", Store.str(series, "name"));
        assertEquals(0, series.getAsJsonArray("excluded").size());
    }

    @Test
    public void deletesAnEvent() {
        JsonObject call = stored("Client call with Harper Industries");
        openForEdit(call, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDelete).getVisibility());
        // Delete is shown only when editing, and nothing is removed until its confirm dialog's
        // positive button is pressed.
        activity.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertSavedWith("Event has been deleted!");
        assertNull(stored("Client call with Harper Industries"));
    }

    private void openForAdd() {
        // These are the extras the main screen passes; SelectedDate uses the same MDY format the
        // date fields display.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditEventActivity.class)
                .putExtra("fromMain", true)
                .putExtra("SelectedDate", Store.MDY.format(tomorrow));
        activity = Robolectric.buildActivity(AddOrEditEventActivity.class, intent).setup().get();
        settle();
    }

    /** Opens the editor as a calendar row does, with the list's copy of the event (no location). */
    private void openForEdit(JsonObject event, String occurrenceId) {
        UpcomingEvents listed = new UpcomingEvents();
        // Only the id, name and recurrence are copied, so every other field shown has to come from
        // the editor's own fetch.
        listed.setId(Store.integer(event, "id", 0));
        listed.setName(Store.str(event, "name"));
        // An event counts as recurring exactly when an occurrence id is given.
        listed.setRecurring(occurrenceId != null);
        listed.setOccurrenceId(occurrenceId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditEventActivity.class)
                .putExtra("selectedEvent", listed);
        activity = Robolectric.buildActivity(AddOrEditEventActivity.class, intent).setup().get();
        settle();
    }

    private void pickStartTime(int hour, int minute) {
        activity.findViewById(R.id.txtStartTime).performClick();
        // The click shows the picker as the latest dialog, and updateTime followed by its positive
        // button acts as the user's choice.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void save() {
        activity.findViewById(R.id.btnSave).performClick();
        settle();
    }

    private void assertSavedWith(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A successful save finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Searches the store's events by exact name and returns the first match, or null when none
     * matches, which deletesAnEvent relies on.
     */
    private JsonObject stored(String name) {
        for (JsonObject e : server.store().events) {
            if (name.equals(Store.str(e, "name"))) {
                return e;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
