/*
 * Runs TrackTimeDetailActivity under Robolectric against the in-memory server inherited from
 * AppTestBase, and reads that server's store directly to check what the screen saved. Each test
 * opens the screen through open(), then clicks rows and buttons and answers the dialog or picker
 * they raise. It waits with waitFor on the store or the activity before calling settle(), so the
 * next step sees the server's answer. Both timers used here must load with Alex Morgan as
 * timekeeper.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.TimerTaskListActivity;
import com.quadanex.activities.TrackTimeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A timer's timesheet: edit its fields, post it as a time card, delete it, the refusals while it ticks. */
@RunWith(RobolectricTestRunner.class)
public class TrackTimeDetailActivityTest extends AppTestBase {

    /**
     * Puts the timer id in the "id" extra, and setup() runs the activity through its start-up
     * callbacks. The timekeeper label reading Alex Morgan is the sign that the timer has loaded,
     * so a timer seeded with another timekeeper would never satisfy this wait.
     */
    private TrackTimeDetailActivity open(int id) {
        Intent intent = new Intent().putExtra("id", id);
        TrackTimeDetailActivity activity = Robolectric.buildActivity(TrackTimeDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.txtTimekeeper).equals("Alex Morgan"));
        settle();
        return activity;
    }

    @Test
    public void editsTheFieldsAndPostsTheTimer() {
        // timer 2 is on a fixed-fee matter
        TrackTimeDetailActivity activity = open(2);
        assertEquals("No Charge", text(activity, R.id.txtBillingStatus));

        activity.findViewById(R.id.lv_Timekeeper).performClick();
        Dialogs.pick("Jordan Lee");
        // Choosing Jordan Lee must store timekeeperId 2 on the server. The label is checked as
        // well, so both the saved value and the shown one are covered.
        waitFor(() -> "2".equals(server.store().timer("2").data.get("timekeeperId").getAsString()));
        waitFor(() -> text(activity, R.id.txtTimekeeper).equals("Jordan Lee"));
        settle();

        activity.findViewById(R.id.lv_Task).performClick();
        // The Task row opens TimerTaskListActivity rather than a dialog. The test plays the
        // picker's part by returning RESULT_OK with the chosen name in the "task" extra.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerTaskListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("task", "Document Review (Flat)"));
        waitFor(() -> "Document Review (Flat)".equals(server.store().timer("2").data.get("taskName").getAsString()));
        settle();

        activity.findViewById(R.id.lv_billingStatus).performClick();
        // For the No Charge timer above, tapping Billing Status is refused with this toast.
        assertEquals("Billing Status cannot be changed for this matter.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnPost).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Timecard has been added!", ShadowToast.getTextOfLatestToast());
        // Posting moves the timer into the card list: timer 2 is gone, and the newest card carries
        // its seeded description and the task chosen above.
        assertNull(server.store().timer("2"));
        JsonObject card = server.store().cards.get(server.store().cards.size() - 1);
        assertEquals("Trust funding memo", card.get("description").getAsString());
        assertEquals("Document Review (Flat)", card.get("taskOrExpense").getAsString());
    }

    @Test
    public void refusesPostAndDeleteWhileTickingThenDeletes() {
        // Started on the server before the screen opens, so the screen loads a ticking timer.
        server.store().timer("1").start();
        TrackTimeDetailActivity activity = open(1);

        activity.findViewById(R.id.btnPost).performClick();
        assertEquals("The time can not be posted when the timer is ticking", Dialogs.message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        assertEquals(activity.getString(R.string.ticking_time_delete_alert), Dialogs.message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming either alert leaves the timer ticking.
        assertTrue(server.store().timer("1").ticking());

        // paused elsewhere; the description edit reloads the timer
        server.store().timer("1").pause();
        EditText description = activity.findViewById(R.id.edTaskDescription);
        description.setText("Call with supplier");
        // The done action sends the edit, and the wait holds until the store has the new
        // description.
        description.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Call with supplier".equals(server.store().timer("1").data.get("description").getAsString()));
        settle();

        activity.findViewById(R.id.btnDelete).performClick();
        // With the pause picked up by that reload, Delete now asks the plain delete question.
        // Confirming it finishes the screen and removes timer 1.
        assertEquals(activity.getString(R.string.delete_timer_alert), Dialogs.message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertNull(server.store().timer("1"));
    }
}
