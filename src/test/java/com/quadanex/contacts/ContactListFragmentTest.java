/*
 * Drives the contacts flow against the stub server. It seeds 20 extra contacts into the server's
 * store, opens the contact list from MainActivity's drawer menu, and checks the list's order and
 * paging. It follows a row's click through the Intent it starts, then builds ContactsActivity from
 * that same Intent to check the detail fields and the Intent the edit button starts. Each step
 * that depends on a server reply is followed by settle() or waitFor(), because the list and the
 * detail screen fill in only after those replies land.
 */
package com.quadanex.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditContactActivity;
import com.quadanex.activities.ContactsActivity;
import com.quadanex.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact list from the drawer; a row opens the contact's screen, whose edit opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest extends AppTestBase {

    @Test
    public void listsPagesAndOpensContacts() {
        // Starting at 10 keeps every suffix two digits long, so the display names sort as strings
        // in numeric order and "Young29, Zoe" ends up last.
        for (int i = 10; i < 30; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(server.store().nextId()));
            c.addProperty("name", "Zoe Young" + i);
            c.addProperty("displayName", "Young" + i + ", Zoe");
            c.addProperty("contactType", "4");
            // Each added contact gets a fresh id from nextId() and goes through normaliseContact
            // before it joins the store's list.
            server.store().contacts.add(server.store().normaliseContact(c));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = main.findViewById(R.id.lstMenu);
        // the row's + opens the editor to add a contact
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgAdd).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddOrEditContactActivity.class.getName(), add.getComponent().getClassName());
        // Adding passes no ContactId, unlike the edit button at the end, which passes the
        // contact's id.
        assertNull(add.getStringExtra("ContactId"));
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        assertEquals("Contacts", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));

        // by display name, 20 a page: "Brooks, Daniel", "Chen, Maria", ..., "Hon. Robert Hale", ...
        RecyclerView list = main.findViewById(R.id.recycleViewContacts);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Idling the main looper lets the bound rows lay out before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brooks, Daniel", text(list.getChildAt(0), R.id.txtContactName));
        assertEquals("Chen, Maria", text(list.getChildAt(1), R.id.txtContactName));
        list.scrollToPosition(19);
        list.scrollBy(0, 10);
        // 26 rows in all: the 6 seeded contacts plus the 20 added ones, so the second page brings
        // only 6 more.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        settle();
        list.scrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 25 is the last row, where the highest two-digit suffix sorts.
        assertEquals("Young29, Zoe", text(list.findViewHolderForAdapterPosition(25).itemView, R.id.txtContactName));

        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.lv_time_row).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), open.getComponent().getClassName());
        // Row 4 in display-name order is "Hon. Robert Hale", whose id is 105; the edit button
        // below passes the same id on.
        assertEquals("105", open.getStringExtra("ContactId"));

        // the contact's screen shows what the server holds for it, and nothing where it holds none
        ContactsActivity contact = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        settle();
        View screen = contact.getWindow().getDecorView();
        assertEquals("Hon. Robert Hale", text(screen, R.id.txtContactName));
        assertEquals("Court", text(screen, R.id.txtContactType));
        assertEquals("", text(screen, R.id.txtEmail));
        assertEquals("(312) 555-0100", text(screen, R.id.txtWork));
        assertEquals("50 W Washington St, Chicago, Illinois, 60602, United States of America", text(screen, R.id.txtAddress));

        screen.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(contact).getNextStartedActivity();
        assertEquals(AddOrEditContactActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("105", edit.getStringExtra("ContactId"));
    }
}
