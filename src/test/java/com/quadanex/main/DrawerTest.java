/*
 * Drives the main screen's navigation drawer under Robolectric: each test starts MainActivity,
 * opens the drawer by tapping the toolbar icon, taps rows or their add icons through
 * MainTestSupport.row, and checks which fragment fills container_body or which activity intent was
 * started. The drawer slides only as its scroll is computed, so every open or close is followed by
 * slide(), which advances the main looper in steps and pumps the DrawerLayout's scroll.
 * ROW_SCREENS and ADD_SCREENS are indexed by drawer position, so reordering the menu means
 * changing both arrays together.
 */
package com.quadanex.main;

import static com.quadanex.main.MainTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditContactActivity;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.AddOrEditExpenseActivity;
import com.quadanex.activities.AddOrEditNoteActivity;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.AddOrEditTimeActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.TrackTimeActivity;
import com.quadanex.badge.CountBadge;
import com.quadanex.fragemnts.CalendarFragment;
import com.quadanex.fragemnts.ContactListFragment;
import com.quadanex.fragemnts.DashboardFragment;
import com.quadanex.fragemnts.ExpenseListFragment;
import com.quadanex.fragemnts.MattersFragment;
import com.quadanex.fragemnts.NoteListFragment;
import com.quadanex.fragemnts.SettingsFragment;
import com.quadanex.fragemnts.TaskListFragment;
import com.quadanex.fragemnts.TimeListFragment;
import com.quadanex.utilities.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /**
     * Fragment each drawer row shows, by position; its 9 entries cover rows 0 to 8, while row 9
     * logs out instead of showing a screen.
     */
    private static final Class<?>[] ROW_SCREENS = {DashboardFragment.class, ContactListFragment.class,
            MattersFragment.class, TimeListFragment.class, ExpenseListFragment.class, CalendarFragment.class,
            NoteListFragment.class, TaskListFragment.class, SettingsFragment.class};
    /**
     * Editor each row's add icon starts, by the same positions as ROW_SCREENS, or null where that
     * row's add icon must not be visible.
     */
    private static final Class<?>[] ADD_SCREENS = {null, AddOrEditContactActivity.class, null,
            AddOrEditTimeActivity.class, AddOrEditExpenseActivity.class, AddOrEditEventActivity.class,
            AddOrEditNoteActivity.class, AddOrEditTaskActivity.class, null, null};

    /**
     * setup() takes MainActivity through create, start and resume, and settling afterwards lets
     * the screen's initial work finish before any view is touched.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps the toolbar's navigation icon and lets the drawer slide. */
    private void openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation icon has no id to find it by, so every ImageButton child of the toolbar
        // is clicked; any other ImageButton placed in the toolbar would be clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(main);
    }

    /** Lets the drawer finish sliding (it moves only as it is drawn). */
    private void slide(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Ten steps of 100 ms advance one simulated second, and computeScroll after each step
        // moves the drawer's slide forward; the final idle runs whatever the finished slide
        // posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * The fragment now hosted in container_body, or null when none is attached there.
     */
    private Object screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private RecyclerView menu(MainActivity main) {
        return main.findViewById(R.id.lstMenu);
    }

    /** The rows' icons are glyphs that the icon font asset they are drawn with holds. */
    @Test
    public void rowIconsAreGlyphsOfTheIconFont() throws Exception {
        MainActivity main = start();
        java.awt.Font font;
        // The font is loaded with java.awt from the app's own asset so the test can ask it
        // directly which characters it covers; try-with-resources closes the asset stream.
        try (InputStream in = main.getAssets().open("fonts/fontawesome-webfont.ttf")) {
            font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
        }
        RecyclerView menu = menu(main);
        for (int pos = 0; pos < menu.getAdapter().getItemCount(); pos++) {
            for (int id : new int[]{R.id.imgLogo, R.id.imgAdd}) {
                String glyph = text(row(menu, pos), id);
                // canDisplayUpTo returns -1 only when the font has a glyph for every character of
                // the text; the failure message names the row position and the text it held.
                assertEquals(pos + ": " + glyph, -1, font.canDisplayUpTo(glyph));
            }
        }
    }

    @Test
    public void rowsAndIconsOpenTheirScreensAndBackReturnsToTheDashboard() {
        MainActivity main = start();
        assertEquals("Welcome Alex", text(main, R.id.toolbar_title));
        RecyclerView menu = menu(main);
        // Ten rows: the 9 screens of ROW_SCREENS plus the logout row at position 9.
        assertEquals(10, menu.getAdapter().getItemCount());

        // the toolbar icon opens the drawer; its rows then show the running timer's badge
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        openDrawer(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Row 3 is the time row; besides its add icon it has a separate timer icon whose drawable
        // holds a CountBadge layer, here counting 1.
        ImageView timerIcon = row(menu, 3).findViewById(R.id.imgAddTimer);
        assertEquals(View.VISIBLE, timerIcon.getVisibility());
        assertEquals(1, ((CountBadge) ((LayerDrawable) timerIcon.getDrawable())
                .findDrawableByLayerId(R.id.badger_drawable)).getCount());

        // Each pass taps a row, lets the fragment transaction and the drawer's closing slide
        // finish, then checks the screen, the row's add icon and the intent that icon starts.
        for (int pos = 0; pos < ROW_SCREENS.length; pos++) {
            row(menu, pos).performClick();
            settle();
            slide(main);
            assertEquals(ROW_SCREENS[pos], screen(main).getClass());
            // The back stack stays at one entry whichever row was tapped, so moving between drawer
            // screens replaces rather than stacks them; that is what lets a single Back return to
            // the dashboard further down.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));

            View add = row(menu, pos).findViewById(R.id.imgAdd);
            // An add icon is visible exactly where ADD_SCREENS has an editor; for example
            // positions 0 (dashboard) and 2 (matters) must hide it.
            assertEquals(ADD_SCREENS[pos] != null, add.getVisibility() == View.VISIBLE);
            if (ADD_SCREENS[pos] != null) {
                add.performClick();
                Intent started = shadowOf(main).getNextStartedActivity();
                // getNextStartedActivity consumes the intent it returns, so each check sees only
                // the one this tap started.
                assertEquals(ADD_SCREENS[pos].getName(), started.getComponent().getClassName());
                // the contact editor is opened without it
                assertEquals(pos != 1, started.getBooleanExtra("fromMain", false));
            }
        }
        // The loop ends on row 8, so the title and the user name and server URL fields checked
        // here are those shown with the settings screen open.
        assertEquals("Settings", text(main, R.id.toolbar_title));
        assertEquals("Alex Morgan", text(main, R.id.txtUserName));
        assertEquals(server.baseUrl(), text(main, R.id.txtServerUrl));

        // The timer icon on row 3 starts TrackTimeActivity directly rather than an editor.
        row(menu, 3).findViewById(R.id.imgAddTimer).performClick();
        assertEquals(TrackTimeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back closes an open drawer, then on a drawer screen returns to the dashboard, on the dashboard it asks first
        row(menu, 6).performClick();
        settle();
        openDrawer(main);
        main.onBackPressed();
        settle();
        // slide() lets the drawer's closing slide finish before its state is read.
        slide(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(ROW_SCREENS[6], screen(main).getClass());
        main.onBackPressed();
        settle();
        assertEquals(DashboardFragment.class, screen(main).getClass());
        assertEquals("Welcome Alex", text(main, R.id.toolbar_title));
        // On the dashboard Back does not finish at once but shows a confirmation dialog; the
        // negative button keeps the activity, the positive one finishes it.
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the looper runs anything the button's click posted before isFinishing is read.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheApp() {
        MainActivity main = start();
        // Row 9 is logout: it finishes the activity straight away, with no dialog to answer.
        row(menu(main), 9).performClick();
        assertTrue(main.isFinishing());
        // Reading through a new SessionManager checks the persisted session rather than any state
        // the activity still holds.
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUserFromSharedPreferences());
    }
}
