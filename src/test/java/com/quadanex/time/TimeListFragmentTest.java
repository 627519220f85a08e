/*
 * Covers the time list opened from the drawer: its rows and date format, search by task, a tap to
 * edit and the add action. It also covers paging through search results and a search term that
 * holds an ampersand. Extra entries are written straight into the store before the list is opened,
 * so the first query sees them. openTimeList sets the shared activity field, which search then
 * uses, so it must be called first.
 */
package com.quadanex.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditTimeActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.model.TimeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The time list of the drawer: rows, search by task with paging, + to add, a tap to edit. */
@RunWith(RobolectricTestRunner.class)
public class TimeListFragmentTest extends AppTestBase {

    /**
     * Reads the text of one view inside the row at this index.
     */
    private static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void listsSearchesAddsAndOpensTimeEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = activity.findViewById(R.id.lstMenu);
        // Drawer row 3 opens the time list; the test waits for the list view to appear, then for
        // its seven seeded entries.
        menu.getChildAt(3).findViewById(R.id.lv_main).performClick();
        waitFor(() -> activity.findViewById(R.id.recycleViewTimeList) != null);
        RecyclerView list = activity.findViewById(R.id.recycleViewTimeList);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        settle();
        assertEquals("Time", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // newest first: yesterday's entries, dated MM/dd/yyyy
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // Only the first row's date is checked; it must be yesterday's.
        assertEquals(yesterday, row(list, 0, R.id.txtDate));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting "plead" leaves one row, the Pleadings entry of 03:00.
        search.setQuery("plead", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("Pleadings", row(list, 0, R.id.txtTaskOrExpense));
        assertEquals("03:00", row(list, 0, R.id.txtTimeBilled));
        assertEquals("Jordan Lee", row(list, 0, R.id.txtDescription));

        // A tap on a row starts the editor with that entry as the selectedTime extra.
        list.getChildAt(0).findViewById(R.id.lv_time_row).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOrEditTimeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Pleadings", ((TimeModel) edit.getSerializableExtra("selectedTime")).getTaskOrExpense());

        // The + action starts the editor in add mode, with fromMain set to true.
        toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOrEditTimeActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("fromMain", false));
    }

    /** Adds a time entry for this task, dated 2020 (after the seeded ones, the latest added first), and returns it. */
    private static JsonObject addEntry(String task) {
        // Builds a time card for matter 1001 and timekeeper "1", with an id from the store's
        // nextId and a fixed 2020 creation date. The card goes through normaliseCard before it is
        // stored; the method returns the object it built.
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(server.store().nextId()));
        c.addProperty("cardType", 1);
        c.addProperty("matterId", "1001");
        c.addProperty("timeKeeperId", "1");
        c.addProperty("taskOrExpense", task);
        c.addProperty("timeBilled", "00:30");
        c.addProperty("creationDate", "2020-01-01T00:00:00");
        server.store().cards.add(server.store().normaliseCard(c));
        return c;
    }

    /**
     * This is set by openTimeList and read by search.
     */
    private MainActivity activity;

    /** Starts the app, opens the time list from the drawer and returns it. */
    private RecyclerView openTimeList() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((RecyclerView) activity.findViewById(R.id.lstMenu)).getChildAt(3).findViewById(R.id.lv_main).performClick();
        settle();
        return activity.findViewById(R.id.recycleViewTimeList);
    }

    private void search(String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, true);
    }

    @Test
    public void pagesOnThroughSearchResultsWithoutRepeatingRows() {
        // Adds 26 matching entries, more than the 20 the first page holds.
        for (int i = 1; i <= 26; i++) {
            addEntry("Research " + i);
        }
        RecyclerView list = openTimeList();
        search("research");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Paging on must gather 26 rows for the 26 added entries.
        assertEquals(26, pageOn(list, 26, R.id.txtTaskOrExpense).size());
    }

    @Test
    public void searchTermHoldingAnAmpersandIsSentWhole() {
        // Only the added entry should match; the seeded "Pleadings" shares the text before the
        // ampersand.
        addEntry("Pleadings & Motions");
        RecyclerView list = openTimeList();
        search("pleadings & motions");
        settle();
        // cut at its "&", the term matched the seeded "Pleadings" too
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pleadings & Motions", row(list, 0, R.id.txtTaskOrExpense));
    }
}
