/*
 * Exercises the time entry editor against the stub store: picking a matter and a task through the
 * picker activities, the computed value, the HH:MM check, rounding of a timer's time, and editing
 * and deleting an entry. runPicker stands in for the round trip to a picker: it takes the intent
 * the editor started, runs the picker with it, and hands the picker's result back to the editor.
 * The tests wait for fields that the editor fills from the server, such as the timekeeper or the
 * time billed, before asserting, so later checks read loaded data.
 */
package com.quadanex.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditTimeActivity;
import com.quadanex.activities.ClientMatterNameListActivity;
import com.quadanex.activities.ExpneseNameListActivity;
import com.quadanex.model.TimeModel;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** Add, edit and delete a time entry; the value, the HH:MM check and the timer's rounding. */
@RunWith(RobolectricTestRunner.class)
public class AddOrEditTimeActivityTest extends AppTestBase {

    /**
     * This is the id of the seeded matter that every test books time against.
     */
    private static final String MATTER = "1001";

    private AddOrEditTimeActivity start(Intent intent) {
        AddOrEditTimeActivity activity = Robolectric.buildActivity(AddOrEditTimeActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the editor already tied to the matter. The timekeeper reading Alex Morgan is used as
     * the sign that the matter's data has loaded.
     */
    private AddOrEditTimeActivity startOnMatter() {
        AddOrEditTimeActivity activity = start(new Intent().putExtra("fromMain", false).putExtra("matterid", MATTER)
                .putExtra("matterName", matterName()));
        waitFor(() -> text(activity, R.id.txtTimekeeper).equals("Alex Morgan"));
        settle();
        return activity;
    }

    /**
     * Reads the name from the store each time it is called, so it picks up the rename done in the
     * first test.
     */
    private static String matterName() {
        return Store.byId(server.store().matters, MATTER).get("clientMatterName").getAsString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the picker the screen started, lets act drive it, and hands its result back. */
    private <T extends Activity> void runPicker(Activity screen, Class<T> type, java.util.function.Consumer<T> act) {
        // The picker is built from the very intent the editor started, so it gets the editor's
        // extras. The picker must finish itself before its result code and data are passed back
        // through receiveResult.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(type, intent).setup().get();
        act.accept(picker);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void addsATimeEntryFromTheDrawer() {
        // Saving before a matter is chosen is refused with a toast.
        AddOrEditTimeActivity activity = start(new Intent().putExtra("fromMain", true));
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select client-matter", ShadowToast.getTextOfLatestToast());

        // a name with a character that has a meaning in a URL's query
        Store.byId(server.store().matters, MATTER).addProperty("clientMatterName", "Harper Industries Inc. - Supply + Service Contract");
        activity.findViewById(R.id.lvClientMatterName).performClick();
        runPicker(activity, ClientMatterNameListActivity.class, picker -> {
            AutoCompleteTextView field = picker.findViewById(R.id.autoCmpTxtMatterName);
            // The matter is picked by typing its full name and pressing Done, after the text has
            // settled.
            field.setText(matterName());
            settle();
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        });
        // Picking a matter triggers a load of the timekeeper and rate, so the test waits for them.
        waitFor(() -> text(activity, R.id.txtTimekeeper).equals("Alex Morgan"));
        settle();
        // The expected rate is the store's rate for this matter and timekeeper "1", formatted with
        // two decimals in the US locale to match the field.
        String rate = String.format(java.util.Locale.US, "%.2f", server.store().rate(MATTER, "1", null));
        assertEquals(rate, text(activity, R.id.edtRate));
        assertEquals("Billable", text(activity, R.id.txtBillingStatus));

        activity.findViewById(R.id.lv_Task).performClick();
        // Picking the task named "pleadings" also fills the description with that task's text.
        runPicker(activity, ExpneseNameListActivity.class, picker -> {
            AutoCompleteTextView field = picker.findViewById(R.id.autoCmpTxtMatterName);
            field.setText("pleadings");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        });
        assertEquals("pleadings", text(activity, R.id.txtTaskTitle));
        assertEquals("Drafting and review of pleadings", text(activity, R.id.edtDescription));

        // 01:30 is 1.5 hours, so the value is 1.5 times the rate; a rate of 200 would give 300.00.
        type(activity, R.id.edtTimebiled, "01:30");
        String value = String.format(java.util.Locale.US, "%.2f", 1.5 * Double.parseDouble(rate));
        assertEquals(value, text(activity, R.id.txtValue));
        // The new card is appended, so it sits at the old size as its index; the value is compared
        // within 0.001.
        int before = server.store().cards.size();
        activity.findViewById(R.id.btnSave).performClick();
        waitFor(activity::isFinishing);
        assertEquals(" Time has been added!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(before + 1, server.store().cards.size());
        JsonObject card = server.store().cards.get(before);
        assertEquals(MATTER, card.get("matterId").getAsString());
        assertEquals("pleadings", card.get("taskOrExpense").getAsString());
        assertEquals("01:30", card.get("timeBilled").getAsString());
        assertEquals(Double.parseDouble(value), card.get("value").getAsDouble(), 0.001);
    }

    @Test
    public void valueIsHoursTimesRateAndTimeMustBeHhMm() {
        AddOrEditTimeActivity activity = startOnMatter();
        // With a rate of 200, 01:30 gives 1.5 × 200 = 300.00 and 00:45 gives 0.75 × 200 = 150.00.
        type(activity, R.id.edtRate, "200");
        type(activity, R.id.edtTimebiled, "01:30");
        assertEquals("300.00", text(activity, R.id.txtValue));
        type(activity, R.id.edtTimebiled, "00:45");
        assertEquals("150.00", text(activity, R.id.txtValue));

        type(activity, R.id.edtDescription, "Call");
        int before = server.store().cards.size();
        // "130" lacks the colon and "1:3a" has a non-digit; both are refused with the same toast.
        type(activity, R.id.edtTimebiled, "130");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter time billed in HH:MM format", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edtTimebiled, "1:3a");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter time billed in HH:MM format", ShadowToast.getTextOfLatestToast());
        // After settling, the card count is unchanged, so neither refused save reached the store.
        settle();
        assertEquals(before, server.store().cards.size());
    }

    @Test
    public void timerTimeIsRoundedUpToTheBillingIncrement() {
        // the matter bills in 6-minute increments
        assertEquals("01:12", fromTimer("01:07:30"));
        // An hour and 30 seconds stays at 01:00, while 40 seconds alone becomes one 6-minute
        // increment.
        assertEquals("01:00", fromTimer("01:00:30"));
        assertEquals("00:06", fromTimer("00:00:40"));
    }

    /**
     * Each call opens a fresh editor as if coming from the timer, passing the elapsed time as a
     * string. It then returns the time billed once the editor has filled it in.
     */
    private String fromTimer(String time) {
        AddOrEditTimeActivity activity = start(new Intent().putExtra("fromMain", true).putExtra("FromTrackTime", true)
                .putExtra("matterid", MATTER).putExtra("matterName", matterName()).putExtra("time", time));
        waitFor(() -> !text(activity, R.id.edtTimebiled).isEmpty());
        return text(activity, R.id.edtTimebiled);
    }

    @Test
    public void editsAndDeletesATimeEntry() {
        // No break is used, so the last card whose task is "Pleadings" is the one chosen.
        JsonObject card = null;
        for (JsonObject c : server.store().cards) {
            if ("Pleadings".equals(Store.str(c, "taskOrExpense"))) {
                card = c;
            }
        }
        // an entry whose billing status is unset still loads whole
        card.add("billingStatus", null);
        // Only the id and matter id are passed; the editor loads the rest of the entry.
        TimeModel selected = new TimeModel();
        selected.setId(card.get("id").getAsString());
        selected.setMatterId(card.get("matterId").getAsString());
        // Each call opens a new editor and waits until its time field equals the stored
        // timeBilled, which is re-read from the store each time. After the update, that wait
        // expects "02:00".
        Supplier<AddOrEditTimeActivity> open = () -> {
            AddOrEditTimeActivity a = start(new Intent().putExtra("selectedTime", selected));
            waitFor(() -> text(a, R.id.edtTimebiled).equals(Store.str(Store.byId(server.store().cards, selected.getId()), "timeBilled")));
            settle();
            return a;
        };

        AddOrEditTimeActivity activity = open.get();
        assertEquals("Edit Time", text(activity, R.id.toolbar_title));
        assertEquals("Pleadings", text(activity, R.id.txtTaskTitle));
        // The entry belongs to Jordan Lee, and the delete button shows only in edit mode.
        assertEquals("Jordan Lee", text(activity, R.id.txtTimekeeper));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDelete).getVisibility());
        type(activity, R.id.edtTimebiled, "02:00");
        activity.findViewById(R.id.btnSave).performClick();
        waitFor(activity::isFinishing);
        assertEquals(" Time has been updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("02:00", Store.str(Store.byId(server.store().cards, selected.getId()), "timeBilled"));

        // The editor is reopened after the update to delete the same entry, which needs confirming
        // in an alert.
        activity = open.get();
        activity.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(" Time has been deleted!", ShadowToast.getTextOfLatestToast());
        assertNull(Store.byId(server.store().cards, selected.getId()));
    }
}
