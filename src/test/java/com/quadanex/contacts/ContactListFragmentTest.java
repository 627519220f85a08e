package com.quadanex.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditContactActivity;
import com.quadanex.activities.ContactsActivity;
import com.quadanex.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the contact list from the drawer; a row opens the contact's screen, whose edit opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest extends AppTestBase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView menu = main.findViewById(R.id.lstMenu);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_main).performClick();
        settle();
        assertEquals("Contacts", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));

        // by display name: "Brooks, Daniel", "Chen, Maria", "Greenfield Farms LLC", ...
        RecyclerView list = main.findViewById(R.id.recycleViewContacts);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brooks, Daniel", text(list.getChildAt(0), R.id.txtContactName));
        assertEquals("Chen, Maria", text(list.getChildAt(1), R.id.txtContactName));

        list.getChildAt(0).findViewById(R.id.lv_time_row).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("ContactId"));

        // the contact's screen shows what the server holds for it
        ContactsActivity contact = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        settle();
        assertEquals("Brooks, Daniel", text(contact.getWindow().getDecorView(), R.id.txtContactName));
        assertEquals("Client", text(contact.getWindow().getDecorView(), R.id.txtContactType));
        assertEquals("daniel.brooks@example.com", text(contact.getWindow().getDecorView(), R.id.txtEmail));
        assertEquals("(415) 555-0187", text(contact.getWindow().getDecorView(), R.id.txtCell));
        assertTrue(text(contact.getWindow().getDecorView(), R.id.txtAddress).contains("San Francisco"));

        contact.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(contact).getNextStartedActivity();
        assertEquals(AddOrEditContactActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("102", edit.getStringExtra("ContactId"));
    }
}
