/*
 * Tests the drawer's matter list against matters added to the stub server's data before the app
 * starts. openMatters() must run first, since it fills the activity and list fields every helper
 * reads. names() binds each row through the adapter without scrolling, so it reports exactly what
 * is loaded, while scrollToEnd() lays the list out, scrolls to its last row to ask for the next
 * page and settles. Tests cover paging, search and its close button, a search term holding an
 * ampersand, a page refused for an expired token, and a row tap.
 */
package com.quadanex.matters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.MainActivity;
import com.quadanex.fragemnts.MattersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The matter list from the drawer: pages, search and its close, a row tap. */
@RunWith(RobolectricTestRunner.class)
public class MattersFragmentTest extends AppTestBase {

    private MainActivity activity;
    private RecyclerView list;

    /** Adds n matters named "<prefix> NN" (client Harper) to the server's data. */
    private void addMatters(String prefix, int n) {
        // With prefix "Acme - Matter" and i = 7 the id is "Acme - Matter7" and the name "Acme -
        // Matter 07", the index padded to two digits.
        for (int i = 0; i < n; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", prefix + i);
            m.addProperty("clientId", "101");
            m.addProperty("clientMatterName", String.format("%s %02d", prefix, i));
            m.addProperty("billingMethod", 2);
            server.store().matters.add(m);
        }
    }

    /**
     * A fixed 480 by 800 size lets the list lay out its children without a real window.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    /** Starts the app and taps the drawer's Matters row. */
    private void openMatters() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = activity.findViewById(R.id.nav_view).findViewById(R.id.lstMenu);
        layOut(menu);
        // Drawer position 2 is the Matters row; the click goes to its lv_main view.
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        // The fragment is found by the tag MattersFragment, under which the drawer's tap is
        // expected to add it.
        MattersFragment f = (MattersFragment) activity.getSupportFragmentManager().findFragmentByTag("MattersFragment");
        list = f.getView().findViewById(R.id.recycleViewMatters);
    }

    /** The names the list's rows show, each row bound as the list binds it (without scrolling, which loads more). */
    private List<String> names() {
        RecyclerView.Adapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A fresh holder per position reads rows outside the visible area too.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            names.add(((TextView) h.itemView.findViewById(R.id.txtClientMatterName)).getText().toString());
        }
        return names;
    }

    /** Scrolls to the last row, which asks for the next page, and waits for it. */
    private void scrollToEnd() {
        layOut(list);
        // Laying out before the scroll gives the list a size to scroll within; laying out again
        // binds the rows at the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        settle();
    }

    private SearchView searchView() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void firstPageThenMorePagesAsTheListScrolls() {
        addMatters("Acme - Matter", 40);
        openMatters();
        assertEquals("Matter - List", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> first = names();
        // The first page holds 20 rows, starting with the first added matter.
        assertEquals(20, first.size());
        assertEquals("Acme - Matter 00", first.get(0));

        scrollToEnd();
        List<String> more = names();
        // After one scroll 31 rows are loaded with "Acme - Matter 30" at index 30; a set of the
        // same size rules out a repeated row.
        assertEquals(31, more.size());
        assertEquals("Acme - Matter 30", more.get(30));
        assertEquals(31, new HashSet<>(more).size());

        scrollToEnd();
        // A second scroll brings the count to 42.
        assertEquals(42, names().size());
    }

    @Test
    public void searchFiltersPagesWithoutRepeatsAndCloseRestoresTheList() {
        addMatters("Zeta - Case", 25);
        openMatters();
        searchView().setQuery("zeta", true);
        settle();
        List<String> found = names();
        // The lowercase query matches "Zeta" names, so the search ignores case; 25 matches give a
        // first page of 20 and the other 5 on scroll.
        assertEquals(20, found.size());
        assertEquals("Zeta - Case 00", found.get(0));

        // the next page of the results follows the first one (it used to repeat the first page)
        scrollToEnd();
        List<String> all = names();
        assertEquals(25, all.size());
        assertEquals("Zeta - Case 24", all.get(24));
        assertEquals(25, new HashSet<>(all).size());

        // The close button ends the search and the list returns to its unfiltered first page,
        // which includes a matter not named Zeta.
        searchView().findViewById(R.id.search_close_btn).performClick();
        settle();
        List<String> restored = names();
        assertEquals(20, restored.size());
        assertTrue(restored.contains("Harper Industries Inc. - Supply Contract Dispute"));
    }

    @Test
    public void searchTermHoldingAnAmpersandIsSentWhole() {
        // One matter is added whose name contains " & "; it must be the only result.
        addMatters("Greenfield & Sons - Lease", 1);
        openMatters();
        searchView().setQuery("greenfield & sons", true);
        settle();
        // cut at its "&", the term matched "Greenfield Farms LLC - Land Use Permit" too
        assertEquals(Collections.singletonList("Greenfield & Sons - Lease 00"), names());
    }

    @Test
    public void aPageRefusedForAnExpiredTokenComesAfterTheRefreshWithoutLosingARow() {
        addMatters("Acme - Matter", 25);
        openMatters();
        // Tokens expire after the first page has loaded, so the page asked for by the scroll is
        // the one refused; 29 distinct rows show it arrived once after the refresh.
        server.expireTokens();
        scrollToEnd();
        List<String> all = names();
        assertEquals(29, all.size());
        assertEquals(29, new HashSet<>(all).size());
    }

    @Test
    public void rowTapOpensTheMatter() {
        openMatters();
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quadanex.activities.MatterDetailsActivity", started.getComponent().getClassName());
        // Row 0 is matter 1002, so the intent carries its id and name under id and
        // ClientMatterName.
        assertEquals("1002", started.getStringExtra("id"));
        assertEquals("Daniel Brooks - Estate Planning", started.getStringExtra("ClientMatterName"));
    }
}
