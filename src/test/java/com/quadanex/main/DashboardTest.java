/*
 * Covers the dashboard cards on MainActivity: upcoming events, pending tasks and the timer. Each
 * test starts the activity through start(), which lets the stub server's first replies land. It
 * then clicks rows or buttons and reads either the Intents started for a result, checked by
 * started() against a screen class and request code, or the stub store's tasks and timers. The
 * timer tests advance the main looper's clock with idleFor, so the ticking clock and the 20-second
 * poll run without real waiting. One test instead steps the looper task by task to catch the
 * screen between two replies.
 */
package com.quadanex.main;

import static com.quadanex.main.MainTestSupport.row;
import static com.quadanex.main.MainTestSupport.showWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonNull;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.TrackTimeDetailActivity;
import com.quadanex.model.PendingTask;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.stub.Store;
import com.quadanex.utilities.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {

    /**
     * settle() lets the dashboard's first loads finish, so the cards hold the seeded data.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** The next activity the dashboard started for a result, checked by class and request code. */
    private Intent started(MainActivity main, Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library sets higher bits on
        // request codes started from a fragment; the check then holds whichever component started
        // the screen.
        assertEquals(requestCode, next.requestCode & 0xffff);
        return next.intent;
    }

    @Test
    public void upcomingEventsAreListedAndOpenTheEventEditor() {
        MainActivity main = start();
        RecyclerView events = main.findViewById(R.id.recycleViewUpcomingEvent);
        // lv_upcoming_event stays GONE while there are upcoming events to list.
        assertEquals(View.GONE, main.findViewById(R.id.lv_upcoming_event).getVisibility());
        // the seed's first upcoming event: today 14:00-15:00
        View first = row(events, 0);
        assertEquals("Client call with Harper Industries", text(first, R.id.txtEventName));
        // Times are shown on a 12-hour clock with AM/PM.
        assertEquals("02:00 PM - 03:00 PM", text(first, R.id.txtTime));
        // The expected start date is an English month abbreviation and an unpadded day.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM d", Locale.ENGLISH)),
                text(first, R.id.txtStartDate));

        first.findViewById(R.id.lv_main).performClick();
        // Events open with request code 101, and the clicked row travels as the selectedEvent
        // extra.
        UpcomingEvents picked = (UpcomingEvents) started(main, AddOrEditEventActivity.class, 101)
                .getSerializableExtra("selectedEvent");
        assertEquals("Client call with Harper Industries", picked.getName());

        main.findViewById(R.id.txtAddicon).performClick();
        // The add icon uses the same request code but passes no event.
        assertFalse(started(main, AddOrEditEventActivity.class, 101).hasExtra("selectedEvent"));
    }

    @Test
    public void completingAPendingTaskRemovesItThereAndOnTheServer() {
        MainActivity main = start();
        RecyclerView tasks = main.findViewById(R.id.recycleViewPendingTask);
        int before = tasks.getAdapter().getItemCount();
        // The top task's name is kept so the test can check below that it has left the list.
        String name = text(row(tasks, 0), R.id.txtpendingtaskname);

        row(tasks, 0).findViewById(R.id.lv_main).performClick();
        PendingTask picked = (PendingTask) started(main, AddOrEditTaskActivity.class, 102)
                .getSerializableExtra("selectedTask");
        assertEquals(name, picked.getName());
        main.findViewById(R.id.txtAddPendingIcon).performClick();
        // Tasks use request code 102, and adding from here sets fromMain.
        assertTrue(started(main, AddOrEditTaskActivity.class, 102).getBooleanExtra("fromMain", false));

        row(tasks, 0).findViewById(R.id.btnCompeteTask).performClick();
        settle();
        assertEquals("Task has been Completed!", ShadowToast.getTextOfLatestToast());
        // The list is one row shorter, and none of the remaining rows carries the completed task's
        // name.
        assertEquals(before - 1, tasks.getAdapter().getItemCount());
        for (int i = 0; i < before - 1; i++) {
            assertFalse(name.equals(text(row(tasks, i), R.id.txtpendingtaskname)));
        }
        // On the server, the task found by name now has status TASK_COMPLETED; 0 is only the
        // default when status is absent.
        assertEquals(Store.TASK_COMPLETED, Store.integer(
                server.store().tasks.stream().filter(t -> name.equals(Store.str(t, "name"))).findFirst().get(),
                "status", 0));
    }

    @Test
    public void aTaskWithoutMatterMovingUpOnCompleteShowsNoClientMatter() throws InterruptedException {
        // the second pending task, "Send engagement letter", has no matter
        server.store().tasks.stream().filter(t -> "Send engagement letter".equals(Store.str(t, "name")))
                .findFirst().get().add("matterId", JsonNull.INSTANCE);
        MainActivity main = start();
        RecyclerView tasks = main.findViewById(R.id.recycleViewPendingTask);
        RecyclerView.Adapter<?> adapter = tasks.getAdapter();
        row(tasks, 0).findViewById(R.id.btnCompeteTask).performClick();
        // only the complete's reply runs: the rows are rebound before the reload replaces them
        for (int i = 0; adapter.getItemCount() == 3 && i < 1000; i++) {
            // Each round runs one main-looper task, or sleeps 10 ms when the looper is idle so a
            // background reply can post. The loop stops as soon as the adapter no longer holds 3
            // rows, or after 1000 rounds.
            if (shadowOf(main.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(main.getMainLooper()).runOneTask();
            }
        }
        // The task that moved up to row 0 shows an empty matter field, not the completed task's
        // matter.
        assertEquals("Send engagement letter", text(row(tasks, 0), R.id.txtpendingtaskname));
        assertEquals("", text(row(tasks, 0), R.id.txtClientMatterName));
        // Lets the remaining replies, the reload included, finish before the test ends.
        settle();
    }

    @Test
    public void timerIsCreatedStartedPausedAndResetFromTheCard() {
        // With no timers on the server, the card starts at 00:00:00 with the play icon.
        server.store().timers.clear();
        MainActivity main = start();
        showWindow(main);
        assertEquals("00:00:00", text(main, R.id.Timer));
        assertEquals(main.getString(R.string.fa_icon_play), text(main, R.id.txtStartStop));
        // Global.TIMER_COUNT goes from 0 here to 1 once play starts the timer.
        assertEquals(0, Global.TIMER_COUNT);

        // play with no timer: created and started on the server, and the clock ticks
        main.findViewById(R.id.txtStartStop).performClick();
        settle();
        assertEquals(1, server.store().timers.size());
        Store.Timer timer = server.store().timers.get(0);
        assertTrue(timer.ticking());
        assertEquals(main.getString(R.string.fa_icon_stop), text(main, R.id.txtStartStop));
        assertEquals(1, Global.TIMER_COUNT);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The HH:MM:SS text is fixed-width and zero-padded, so string comparison orders it like
        // time; at least 3 seconds have been counted.
        assertTrue(text(main, R.id.Timer).compareTo("00:00:03") >= 0);

        // stop pauses it
        main.findViewById(R.id.txtStartStop).performClick();
        settle();
        assertFalse(timer.ticking());
        assertEquals(main.getString(R.string.fa_icon_play), text(main, R.id.txtStartStop));

        // the 20 s poll shows what the server holds now
        timer.seconds = 120;
        // The seconds were changed on the server only, so the screen shows them once the poll, run
        // by advancing 20 s of looper time, fetches them: 120 s is 00:02:00.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertEquals("00:02:00", text(main, R.id.Timer));

        // reset, enabled for whole minutes too, asks first, then the time is back to zero
        assertTrue(main.findViewById(R.id.txtReset).isEnabled());
        // Reset is enabled at exactly 120 s, a whole number of minutes.
        main.findViewById(R.id.txtReset).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.reset_timer_alert), text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Reset clears the server's timer itself, not only the text on screen.
        assertEquals(0, timer.seconds);
        assertEquals("00:00:00", text(main, R.id.Timer));

        main.findViewById(R.id.linTimer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackTimeDetailActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the card opens the time detail screen with the timer's id; -1 is only the
        // default when the extra is absent.
        assertEquals(timer.id(), open.getIntExtra("id", -1));
    }

    @Test
    public void timerPollRetriesItselfAfterATokenRefresh() {
        MainActivity main = start();
        Store.Timer timer = server.store().timers.get(0);
        // Paused, so the screen keeps the polled 3725 s instead of ticking past it: 3725 s is 1 h
        // 2 min 5 s.
        timer.pause();
        timer.seconds = 3725;
        // After expireTokens, the server refuses the next request's token.
        server.expireTokens();
        // one poll: refused, token refreshed, and the timer asked for again at once
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertEquals("01:02:05", text(main, R.id.Timer));
        // The play icon shows because the timer is paused.
        assertEquals(main.getString(R.string.fa_icon_play), text(main, R.id.txtStartStop));
    }
}
