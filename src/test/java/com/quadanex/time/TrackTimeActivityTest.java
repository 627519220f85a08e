/*
 * Runs the timer list against the stub store's two timers. It checks the first row's time and
 * client, starting the first timer, resetting the paused second one through a confirm dialog,
 * opening a timer's detail screen and adding a third timer. Each action is confirmed on the server
 * side, by polling the store's timer state or count, before the row views are checked.
 */
package com.quadanex.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.TrackTimeActivity;
import com.quadanex.activities.TrackTimeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The timer list; start, reset, open and add a timer. */
@RunWith(RobolectricTestRunner.class)
public class TrackTimeActivityTest extends AppTestBase {

    @Test
    public void listsStartsResetsOpensAndAddsTimers() {
        TrackTimeActivity activity = Robolectric.buildActivity(TrackTimeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleViewTrackTime);
        // The activity loads both timers itself; the test waits for two rows before reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("01:12:30", ((TextView) list.getChildAt(0).findViewById(R.id.Timer)).getText().toString());
        assertEquals(server.store().timer("1").data.get("clientMatterName").getAsString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.txtClientName)).getText().toString());

        // start the first timer: the server runs it and the row shows the stop icon
        list.getChildAt(0).findViewById(R.id.txtStartStop).performClick();
        // The server must record the timer as ticking before the row's icon is checked.
        waitFor(() -> server.store().timer("1").ticking());
        settle();
        assertEquals(activity.getString(R.string.fa_icon_stop),
                ((TextView) list.getChildAt(0).findViewById(R.id.txtStartStop)).getText().toString());

        // the paused 00:25:00 timer can be reset
        TextView reset = list.getChildAt(1).findViewById(R.id.txtReset);
        // Reset is enabled on the paused timer, and confirming it brings the server's total to
        // zero seconds.
        assertTrue(reset.isEnabled());
        reset.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().timer("2").totalSeconds() == 0);

        // a row tap opens its timesheet
        settle();
        // Tapping the second row starts the detail screen with that timer's id, 2, as an int
        // extra.
        list.getChildAt(1).findViewById(R.id.linMain).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackTimeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", 0));

        // add creates a third timer
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, server.store().timers.size());
    }
}
