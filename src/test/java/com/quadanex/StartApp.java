/*
 * Builds one text report in a StringBuilder and prints it once at the end. The report holds the
 * server URL, the toolbar title and each drawer row with markers for its visible icons. It then
 * adds the timer bar's time, state and detail fields, followed by the two home lists through
 * list(). Rows are fetched by adapter position through MainTestSupport.row, and view texts are
 * read by id with the inherited text().
 */
package com.quadanex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.activities.MainActivity;
import com.quadanex.badge.CountBadge;
import com.quadanex.main.MainTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command, not a test: with -DstartApp=true it starts the backend stand-in, signs
 * in through it (AppTestBase), launches MainActivity under Robolectric and prints what the first
 * screen shows. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // Boolean.getBoolean is false for an absent property or any value but "true", so an
        // ordinary run returns here and the test passes without touching the app.
        if (!Boolean.getBoolean("startApp")) {
            return;
        }
        // setup() takes the activity through create, start and resume, so the first screen is
        // built before anything is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Idling the main looper after settle() runs any work still posted to it, so the views
        // hold their loaded values when read.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder out = new StringBuilder();
        out.append("\nServer: ").append(server.baseUrl()).append('\n');
        out.append("Toolbar: ").append(text(main, R.id.toolbar_title)).append('\n');

        out.append("Drawer:\n");
        RecyclerView menu = main.findViewById(R.id.lstMenu);
        // Marking the drawer data changed before rows are fetched makes them bind to whatever was
        // loaded since setup.
        menu.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = MainTestSupport.row(menu, i);
            out.append("  ").append(text(row, R.id.txtTitle));
            // A visible add icon appends [+]; a hidden one adds nothing, and the same holds for
            // the timer icon below.
            if (row.findViewById(R.id.imgAdd).getVisibility() == View.VISIBLE) {
                out.append("  [+]");
            }
            ImageView timer = row.findViewById(R.id.imgAddTimer);
            if (timer.getVisibility() == View.VISIBLE) {
                // The count is not view text: it is read from the CountBadge layer with id
                // badger_drawable inside the icon's LayerDrawable, so both casts assume the icon
                // was badged that way.
                out.append("  [timer ").append(((CountBadge) ((LayerDrawable) timer.getDrawable())
                        .findDrawableByLayerId(R.id.badger_drawable)).getCount()).append(']');
            }
            out.append('\n');
        }

        out.append("Timer: ").append(text(main, R.id.Timer));
        // The start/stop button shows the stop icon string while the timer runs, so comparing its
        // text tells running from paused.
        out.append(text(main, R.id.txtStartStop).equals(main.getString(R.string.fa_icon_stop))
                ? " (running)" : " (paused)");
        for (int id : new int[]{R.id.txtDate, R.id.txtClientName, R.id.txtBillMethod}) {
            out.append("  ").append(text(main, id));
        }
        out.append('\n');

        out.append("Upcoming events:\n");
        list(out, main.findViewById(R.id.recycleViewUpcomingEvent),
                R.id.txtStartDate, R.id.txtday, R.id.txtTime, R.id.txtEventName, R.id.txtClientMatterName);
        out.append("Pending tasks:\n");
        list(out, main.findViewById(R.id.recycleViewPendingTask),
                R.id.txtpendingtaskname, R.id.txtClientMatterName, R.id.txtDate, R.id.txtDueIn);
        System.out.println(out);
    }

    /**
     * A hidden list or one with no adapter prints "(none)", but an adapter with zero items prints
     * nothing at all. Each row becomes one line of " | text" pieces, one per id, in the order the
     * ids are given.
     */
    private static void list(StringBuilder out, RecyclerView list, int... ids) {
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            out.append("  (none)\n");
            return;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = MainTestSupport.row(list, i);
            out.append(" ");
            for (int id : ids) {
                out.append(" | ").append(((TextView) row.findViewById(id)).getText());
            }
            out.append('\n');
        }
    }
}
