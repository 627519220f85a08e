/*
 * Tests the expense list fragment in two hosts: MainActivity, reached through its drawer menu, and
 * MatterDetailsActivity, reached through the matter's own menu. Extra expense cards are put
 * straight into the stub server's store before the activity starts, so the list's first fetch
 * already includes them. Searches go through the SearchView in the toolbar's menu, and paging is
 * driven by scrolling. layOut measures and lays out the list at a fixed size where a test needs
 * rows bound or the list's end reached. Row clicks and the + item are checked through the Intents
 * they start for a result.
 */
package com.quadanex.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditExpenseActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.model.Expense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Set;

/** The expense list from the drawer: rows, search with paging, a row and + open the editor. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseListFragmentTest extends AppTestBase {

    /** Adds an expense of this name (dated 2020, after the seeded ones) to the server's data. */
    private static void addExpense(String name) {
        // Matter 1002 and a 2020 date put every added expense behind the seeded ones in
        // newest-first order and give them all one matter, which the row-click check relies on.
        JsonObject c = new JsonObject();
        c.addProperty("cardType", 2);
        c.addProperty("id", String.valueOf(server.store().nextId()));
        c.addProperty("matterId", "1002");
        c.addProperty("timeKeeperId", "2");
        c.addProperty("taskOrExpense", name);
        c.addProperty("quantity", 1);
        c.addProperty("ratePrice", 20);
        c.addProperty("value", 20);
        c.addProperty("creationDate", "2020-01-01T00:00:00");
        server.store().cards.add(server.store().normaliseCard(c));
    }

    /** Starts the app and opens the expense list from the drawer. */
    private MainActivity openExpenses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = main.findViewById(R.id.lstMenu);
        // Position 4 in the drawer menu opens the expense list.
        menu.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        return main;
    }

    /**
     * Measuring and laying out at an exact 480×800 makes the RecyclerView bind its rows at once,
     * so scrolling to the last row can reach the end and ask for a page within the test.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static SearchView searchView(MainActivity main) {
        // The search field is the action view of the search item in the toolbar's menu.
        return (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void listsSearchesPagesAndOpensExpenses() {
        for (int i = 1; i <= 25; i++) {
            addExpense("Courier " + i);
        }
        MainActivity main = openExpenses();
        assertEquals("Expense", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // newest first; the first page holds the 4 seeded expenses and 16 of the others
        RecyclerView list = main.findViewById(R.id.recycleViewTimeList);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        View row = list.getChildAt(0);
        assertEquals("Copying", text(row, R.id.txtTaskOrExpense));
        // In a row, txtTimeBilled holds the quantity, txtRatePrice holds the value (240 × 0.25 =
        // 60.00), and txtDescription shows the timekeeper's name.
        assertEquals("240", text(row, R.id.txtTimeBilled));
        assertEquals("60.00", text(row, R.id.txtRatePrice));
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", text(row, R.id.txtMatterName));
        assertEquals("Alex Morgan", text(row, R.id.txtDescription));
        // The seeded Copying card is two days old, printed as MM/dd/yyyy.
        assertEquals(LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), text(row, R.id.txtDate));

        // a search shows the matching rows, and scrolling to its end adds the next page once
        searchView(main).setQuery("courier", true);
        // Submitting the query replaces the list with its first 20 matches out of the 25 couriers.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The names are collected into a set, so 25 distinct names means the next page delivered
        // the 5 remaining couriers.
        Set<String> names = pageOn(list, 25, R.id.txtTaskOrExpense);
        assertEquals(25, names.size());
        assertTrue(names.contains("Courier 1"));

        // a row opens the editor with its expense; + opens it to add
        list.scrollToPosition(0);
        // Scrolled back to the top and idled, so row 0 has a bound view holder to click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddOrEditExpenseActivity.class.getName(), edit.getComponent().getClassName());
        // Every search result is an added courier, so the first row's matter is 1002.
        assertEquals("1002", ((Expense) edit.getSerializableExtra("selectedExpense")).getMatterId());
        // The + item is invoked on the fragment directly, found by the tag MainActivity gives it.
        main.getSupportFragmentManager().findFragmentByTag("ExpenseListFragment")
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddOrEditExpenseActivity.class.getName(), add.getComponent().getClassName());
        // From the drawer, + opens the editor with fromMain set, the same extra the editor test
        // uses to add with no matter chosen.
        assertTrue(add.getBooleanExtra("fromMain", false));
    }

    @Test
    public void searchesATermHoldingAnAmpersandWhole() {
        addExpense("Court Fees & Costs");
        MainActivity main = openExpenses();
        searchView(main).setQuery("court fees & costs", true);
        settle();
        // cut at its "&", the term matched the seeded "Court Fees" too
        RecyclerView list = main.findViewById(R.id.recycleViewTimeList);
        // Only the row named in full matches.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Court Fees & Costs", text(list.getChildAt(0), R.id.txtTaskOrExpense));
    }

    @Test
    public void aSearchSubmittedWhileMoreRowsLoadShowsOnlyItsOwnRows() {
        for (int i = 1; i <= 25; i++) {
            addExpense("Courier " + i);
        }
        MainActivity main = openExpenses();
        RecyclerView list = main.findViewById(R.id.recycleViewTimeList);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // the end of the list asks for the next page; the search goes out before that page is back
        list.scrollToPosition(19);
        // Laying out after scrolling to row 19 brings the end of the list into view, which asks
        // for the next page.
        layOut(list);
        // 21 items: the 20 rows plus one more while the page is awaited.
        assertEquals(21, list.getAdapter().getItemCount());
        searchView(main).setQuery("copying", true);
        // the list is laid out again (the keyboard goes) before any reply is back
        list.requestLayout();
        // This second layout happens before settle(), while both the page request and the search
        // are still out.
        layOut(list);
        settle();
        // Only one row: the late page reply is not added to the search's result.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Copying", text(list.getChildAt(0), R.id.txtTaskOrExpense));
    }

    @Test
    public void listsAMattersExpensesFromItsMenu() {
        // The matter screen is built with the id and ClientMatterName extras for matter 1001.
        MatterDetailsActivity matter = Robolectric.buildActivity(MatterDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatterDetailsActivity.class).putExtra("id", "1001")
                        .putExtra("ClientMatterName", "Harper Industries Inc. - Supply Contract Dispute")).setup().get();
        settle();
        RecyclerView menu = matter.findViewById(R.id.lstMenu);
        // Position 1 in the matter's menu opens its expense list.
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        assertEquals("Expense", ((TextView) matter.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = matter.findViewById(R.id.recycleViewTimeList);
        // Matter 1001 holds two expenses, and Court Fees comes second.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Court Fees", text(list.getChildAt(1), R.id.txtTaskOrExpense));

        // + adds to this matter
        matter.getSupportFragmentManager().findFragmentByTag("expenseListFragment")
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        // From a matter, + passes matterid and matterName instead of fromMain; these are the
        // extras the editor test uses for its e-billing matter.
        Intent add = shadowOf(matter).getNextStartedActivityForResult().intent;
        assertEquals("1001", add.getStringExtra("matterid"));
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", add.getStringExtra("matterName"));
    }
}
