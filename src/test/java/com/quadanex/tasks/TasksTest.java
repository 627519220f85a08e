/*
 * Drives the task screens through Robolectric against the stubbed server store: the drawer's task
 * list, a matter's task tab, and the add/edit editor. Each test starts an activity, uses the
 * inherited settle and waitFor calls to let loading finish, clicks real views, and then checks
 * toasts, titles and the store's task objects. The helpers find stored tasks by name and count the
 * open ones, so assertions compare what the screen shows with what the store holds. Tests that
 * change the store do so before building the activity, so the first load already sees the change.
 */
package com.quadanex.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.fragemnts.MattersDetailFragment;
import com.quadanex.model.PendingTask;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** List and complete tasks; add, edit and delete a task, and the name and description checks. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppTestBase {

    /**
     * Copies the caller's extras into an intent aimed at the editor, then builds and sets it up.
     * The settle call lets the editor's first load finish before any field is read.
     */
    private AddOrEditTaskActivity editor(Intent extras) {
        AddOrEditTaskActivity a = Robolectric.buildActivity(AddOrEditTaskActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), AddOrEditTaskActivity.class)).setup().get();
        settle();
        return a;
    }

    /**
     * Does a linear scan of the store's tasks by exact name. It returns the first match, or null
     * when no task has that name, which is how the delete test proves removal.
     */
    private JsonObject task(String name) {
        for (JsonObject t : server.store().tasks) {
            if (name.equals(Store.str(t, "name"))) {
                return t;
            }
        }
        return null;
    }

    /**
     * Counts the tasks that are not completed, which is the number of rows the task list should
     * show. A task with no status reads as 1, so it is counted unless TASK_COMPLETED is 1.
     */
    private static int open(Store store) {
        int n = 0;
        for (JsonObject t : store.tasks) {
            n += Store.integer(t, "status", 1) == Store.TASK_COMPLETED ? 0 : 1;
        }
        return n;
    }

    private MainActivity taskList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Selects drawer position 7; the title assertion below confirms that this is the task
        // list.
        main.ItemPosition(7, 0);
        settle();
        assertEquals("Tasks", text(main, R.id.toolbar_title));
        return main;
    }

    @Test
    public void listsCompletesAndOpensTasksFromTheDrawer() {
        MainActivity main = taskList();
        RecyclerView list = main.findViewById(R.id.recycleViewTask);
        int open = open(server.store());
        // Waits for the adapter to hold every open task and for at least two rows to be laid out,
        // so one row is still present after the first one is completed.
        waitFor(() -> list.getAdapter().getItemCount() == open && list.getChildCount() > 1);
        View first = list.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.txtpendingtaskname)).getText().toString();

        // Completing a task must both toast and set the stored status. The list then shrinks by
        // exactly one row.
        first.findViewById(R.id.btnCompeteTask).performClick();
        settle();
        assertEquals("Task has been Completed!", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.TASK_COMPLETED, Store.integer(task(name), "status", 0));
        waitFor(() -> list.getAdapter().getItemCount() == open - 1);

        // Tapping a row opens the editor for a result; the extra's id must match the stored id of
        // the task that is now first.
        list.getChildAt(0).findViewById(R.id.lv_main).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddOrEditTaskActivity.class.getName(), edit.getComponent().getClassName());
        String next = ((TextView) list.getChildAt(0).findViewById(R.id.txtpendingtaskname)).getText().toString();
        assertEquals(Store.integer(task(next), "id", -1), ((PendingTask) edit.getSerializableExtra("selectedTask")).getId());
    }

    @Test
    public void listsTheTasksOfTheMatterItWasOpenedFrom() {
        MatterDetailsActivity matter = Robolectric.buildActivity(MatterDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatterDetailsActivity.class).putExtra("id", "1001").putExtra("ClientMatterName", "Harper")).setup().get();
        settle();
        ((MattersDetailFragment) matter.getSupportFragmentManager().findFragmentByTag("MattersDetailFragment")).ItemPosition(3, 0);
        settle();
        assertEquals("Tasks", text(matter, R.id.toolbar_title));
        RecyclerView list = matter.findViewById(R.id.recycleViewTask);
        // Matter 1001 is expected to own exactly one task in the seeded store.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Draft motion to compel discovery", text(matter, R.id.txtpendingtaskname));
    }

    @Test
    public void anEmptyListShowsItsPlaceholder() {
        // The store is cleared before the list is built, so the first load is empty and the
        // placeholder replaces the list.
        server.store().tasks.clear();
        MainActivity main = taskList();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lvNoList).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycleViewTask).getVisibility());
    }

    @Test
    public void addsATaskWithTheDefaultsAndAPickedPriority() {
        // With fromMain the editor is in add mode, pre-filled with the current user as assignee
        // and Normal priority.
        AddOrEditTaskActivity a = editor(new Intent().putExtra("fromMain", true));
        assertEquals("Add Task", text(a, R.id.toolbar_title));
        assertEquals("Alex Morgan", text(a, R.id.txtAssignedTo));
        assertEquals("Normal", text(a, R.id.txtPriority));

        a.findViewById(R.id.lvPriority).performClick();
        // The priority picker has three rows; row 0 reads High and is stored as priority 0, while
        // Low is stored as 2 in the edit test.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.LstCalender);
        waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).findViewById(R.id.txtCalenderName).performClick();
        assertEquals("High", text(a, R.id.txtPriority));

        ((EditText) a.findViewById(R.id.edtTaskName)).setText("Call client");
        a.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Task has been added!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject t = task("Call client");
        assertEquals(0, Store.integer(t, "priority", -1));
        // The default assignee is saved as user id 1.
        assertEquals(1, Store.integer(t, "assignedToUserId", -1));
    }

    /** With a single assignee the default priority (1) is no index of the assignee list: the task still loads. */
    @Test
    public void editsThenDeletesATaskWithOneAssignee() {
        // Drops every user but the first, leaving a one-entry assignee list.
        server.store().users.subList(1, server.store().users.size()).clear();
        JsonObject stored = task("Review permit application");
        // Only the id is set; the editor fills in the name, priority and matter from the store.
        PendingTask selected = new PendingTask();
        selected.setId(Store.integer(stored, "id", -1));
        AddOrEditTaskActivity a = editor(new Intent().putExtra("selectedTask", selected));
        assertEquals("Edit Task", text(a, R.id.toolbar_title));
        assertEquals("Review permit application", text(a, R.id.edtTaskName));
        assertEquals("Low", text(a, R.id.txtPriority));
        assertEquals(Store.str(stored, "clientMatterName"), text(a, R.id.txtClientMatterName));

        ((EditText) a.findViewById(R.id.edtTaskName)).setText("Review permit");
        a.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Task  has been updated!", ShadowToast.getTextOfLatestToast());
        // Renaming keeps the Low priority, stored as 2.
        assertEquals(2, Store.integer(task("Review permit"), "priority", -1));

        // A fresh editor on the same task is used for the delete, which needs confirming in an
        // alert.
        AddOrEditTaskActivity b = editor(new Intent().putExtra("selectedTask", selected));
        b.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Task has been deleted!", ShadowToast.getTextOfLatestToast());
        assertNull(task("Review permit"));
    }

    @Test
    public void refusesABlankNameAndALongDescription() {
        AddOrEditTaskActivity a = editor(new Intent().putExtra("fromMain", true));
        // The store size is recorded so that neither refused save can be shown to add a task.
        int before = server.store().tasks.size();
        ((EditText) a.findViewById(R.id.edtTaskName)).setText("   ");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter Task Name.", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edtTaskName)).setText("Long");
        ((EditText) a.findViewById(R.id.edtDescription)).setText(new String(new char[2049]).replace('\0', 'x'));
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Description should have less than 2048 characters", ShadowToast.getTextOfLatestToast());
        // Settling before the count lets any request that was sent reach the store; the editor
        // must also stay open.
        settle();
        assertEquals(before, server.store().tasks.size());
        assertTrue(!a.isFinishing());
    }
}
