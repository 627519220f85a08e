/*
 * Covers AddOrEditContactActivity against the inherited server's contact store. start() opens the
 * form blank or for a stored contact id, fields are typed directly, and type, country and state
 * are picked from their dialogs. saveAndExpect then presses save and checks the toast. Stored
 * results are read back as JSON, with the address fields taken from the first element of the
 * contact's parties array. Tests that reach a valid form check that the store grew or changed, and
 * the one that doesn't checks that its size stayed the same.
 */
package com.quadanex.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditContactActivity;
import com.quadanex.activities.ContactsActivity;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add, edit and delete a contact; the display name and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddOrEditContactActivityTest extends AppTestBase {

    /**
     * A null id opens the blank add form; otherwise the ContactId extra, a string, names the
     * contact to load.
     */
    private AddOrEditContactActivity start(String contactId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditContactActivity.class);
        if (contactId != null) {
            intent.putExtra("ContactId", contactId);
        }
        AddOrEditContactActivity a = Robolectric.buildActivity(AddOrEditContactActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Picks the row with this label in the open contact type dialog. */
    private void pickType(Activity a, String label) {
        // The tap opens the type dialog, and the inherited pickDialogRow picks the labelled row
        // from it.
        a.findViewById(R.id.lvContactType).performClick();
        pickDialogRow(label);
    }

    /** Taps the country or state field and picks the item with this text from its list. */
    private static void pickFrom(Activity a, int field, String item) {
        a.findViewById(field).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches the adapter's items exactly, so states are picked by code such as ON, not by
            // full name.
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        // Fails with the missing item's name rather than leaving a later assertion to fail less
        // clearly.
        throw new AssertionError("no item " + item);
    }

    private JsonObject contact(String id) {
        // Null when no contact has this id, which the delete test asserts.
        return Store.byId(server.store().contacts, id);
    }

    private static JsonObject party(JsonObject c) {
        // The address fields live on the first party; get(0) throws if the array is empty.
        return c.getAsJsonArray("parties").get(0).getAsJsonObject();
    }

    @Test
    public void addsAContact() {
        AddOrEditContactActivity a = start(null);
        assertEquals("Add Contact", text(a, R.id.toolbar_title));
        assertEquals(View.GONE, a.findViewById(R.id.btnDelete).getVisibility());
        // A new contact starts with the USA chosen and the state showing its prompt.
        assertEquals("United States of America", text(a, R.id.edtCountry));
        assertEquals("Select State", text(a, R.id.edtState));

        type(a, R.id.edtContactName, "John Paul Smith");
        pickType(a, "Attorney");
        pickFrom(a, R.id.edtCountry, "Canada");
        // Changing the country resets the state to its prompt.
        assertEquals("Select State", text(a, R.id.edtState));
        pickFrom(a, R.id.edtState, "ON");
        type(a, R.id.edtEmail, "john.smith@example.com");
        type(a, R.id.edtWork, "(416) 555-0100");
        type(a, R.id.edtCity, "Toronto");
        // The size before saving is also the index at which the new contact is appended.
        int before = server.store().contacts.size();
        saveAndExpect(a, "Contact has been added!");
        assertTrue(a.isFinishing());

        assertEquals(before + 1, server.store().contacts.size());
        JsonObject c = server.store().contacts.get(before);
        assertEquals("John Paul Smith", Store.str(c, "name"));
        // The display name is the last word, a comma, then the rest, so "A B C" becomes "C, A B".
        assertEquals("Smith, John Paul", Store.str(c, "displayName"));
        // Each pick is saved as its id, held as a string.
        assertEquals("2", Store.str(c, "contactType"));
        assertEquals("2", Store.str(party(c), "countryId"));
        assertEquals("20", Store.str(party(c), "stateId"));
        assertEquals("john.smith@example.com", Store.str(c, "email"));
        assertEquals("(416) 555-0100", Store.str(c, "workPhoneNumber"));
    }

    @Test
    public void editsAContact() {
        // A server-side party id is set first, so the edit can be checked to keep it.
        party(contact("102")).addProperty("id", "7102");
        AddOrEditContactActivity a = start("102");
        assertEquals("Edit Contact", text(a, R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelete).getVisibility());
        assertEquals("Daniel Brooks", text(a, R.id.edtContactName));
        assertEquals("Brooks, Daniel", text(a, R.id.edtContactDisplayName));
        assertEquals("Client", text(a, R.id.txtContactType));
        assertEquals("United States of America", text(a, R.id.edtCountry));
        // The state shows as its full name even though the list picks it by code.
        assertEquals("California", text(a, R.id.edtState));
        assertEquals("daniel.brooks@example.com", text(a, R.id.edtEmail));
        assertEquals("(415) 555-0187", text(a, R.id.edtCell));
        assertEquals("BROO01", text(a, R.id.edtContactId));

        pickFrom(a, R.id.edtState, "NY");
        type(a, R.id.edtCell, "(212) 555-0175");
        type(a, R.id.edtNotes, "Moved to New York");
        saveAndExpect(a, "Contact has been updated!");
        assertTrue(a.isFinishing());

        JsonObject c = contact("102");
        assertEquals("Brooks, Daniel", Store.str(c, "displayName"));
        assertEquals("Client", Store.str(c, "contactTypeLabel"));
        // Here stateId is read from the contact itself and countryId from its party.
        assertEquals("12", Store.str(c, "stateId"));
        assertEquals("1", Store.str(party(c), "countryId"));
        assertEquals("(212) 555-0175", Store.str(c, "cellPhoneNumber"));
        assertEquals("Moved to New York", Store.str(c, "notes"));
        assertEquals("BROO01", Store.str(c, "code"));
        assertEquals("the party keeps its server fields", "7102", Store.str(party(c), "id"));
    }

    @Test
    public void statesComeFromTheChosenCountry() {
        AddOrEditContactActivity a = start(null);
        type(a, R.id.edtContactName, "Lee Tan");
        pickType(a, "Client");
        // a country without states
        pickFrom(a, R.id.edtCountry, "Singapore");
        // With no states for the country, the state field keeps its prompt.
        assertEquals("Select State", text(a, R.id.edtState));
        // WA is a state of Australia too
        pickFrom(a, R.id.edtCountry, "United States of America");
        // WA is picked while the US list is loaded, so it saves as state id 14 under country 1.
        pickFrom(a, R.id.edtState, "WA");
        saveAndExpect(a, "Contact has been added!");
        JsonObject c = server.store().contacts.get(server.store().contacts.size() - 1);
        assertEquals("1", Store.str(party(c), "countryId"));
        assertEquals("14", Store.str(party(c), "stateId"));
    }

    @Test
    public void deletesAContactAndClosesItsScreen() {
        // A ContactsActivity for the same contact is opened first, so the test can check that
        // deleting closes it too.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("ContactId", "104");
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        AddOrEditContactActivity a = start("104");
        a.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Contacts has been deleted!", ShadowToast.getTextOfLatestToast());
        assertNull(contact("104"));
        assertTrue(a.isFinishing());
        // Both screens finish: the editor and the ContactsActivity that showed the contact.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void displayNameFollowsTheNameOrTheEntity() {
        AddOrEditContactActivity a = start(null);
        type(a, R.id.edtContactName, "Mary Ann Lee");
        // The display name follows typing: three words become last, comma, first two, and a single
        // word is kept as it is.
        assertEquals("Lee, Mary Ann", text(a, R.id.edtContactDisplayName));
        type(a, R.id.edtContactName, "Cher");
        assertEquals("Cher", text(a, R.id.edtContactDisplayName));

        // a client that is an entity shows the entity's name as it is typed, until switched back
        ((Switch) a.findViewById(R.id.swtPrivate)).setChecked(true);
        type(a, R.id.edtEntity, "Lee Holdings");
        assertEquals("Lee Holdings", text(a, R.id.edtContactDisplayName));
        type(a, R.id.edtContactName, "Mary Lee");
        // While the entity switch is on, name changes no longer reach the display name.
        assertEquals("Lee Holdings", text(a, R.id.edtContactDisplayName));
        ((Switch) a.findViewById(R.id.swtPrivate)).setChecked(false);
        // Switching it off rebuilds the display name from the current name.
        assertEquals("Lee, Mary", text(a, R.id.edtContactDisplayName));
    }

    @Test
    public void checksTheFormBeforeSaving() {
        AddOrEditContactActivity a = start(null);
        // Every check below fails, so the count must be unchanged at the end.
        int before = server.store().contacts.size();
        saveAndExpect(a, "Name is required");
        type(a, R.id.edtContactName, "Ann Wu");
        saveAndExpect(a, "Contact Type is required");
        pickType(a, "Witness");
        ((Switch) a.findViewById(R.id.swtPrivate)).setChecked(true);
        // With the entity switch on, an empty entity name blocks saving.
        saveAndExpect(a, "Entity name is Required if client is an entity");
        ((Switch) a.findViewById(R.id.swtPrivate)).setChecked(false);
        type(a, R.id.edtEmail, "x@");
        saveAndExpect(a, "Please enter valid email");
        type(a, R.id.edtEmail, "ann@example.com");
        type(a, R.id.edtWork, "555-0100");
        // 555-0100 fails as a work number, a number with +1 and an extension fails as a home
        // number, and seven bare digits fail as a cell number, while ten bare digits pass.
        saveAndExpect(a, "Work phone number is invalid");
        type(a, R.id.edtWork, "");
        type(a, R.id.edtHome, "+1 (312) 555-0100 x 12");
        saveAndExpect(a, "Home phone number is invalid");
        type(a, R.id.edtHome, "");
        type(a, R.id.edtCell, "5550100");
        saveAndExpect(a, "Cell phone number is invalid");
        type(a, R.id.edtCell, "3125550100");
        // 4097 characters, made by replacing each NUL of a new char array with n, exceed the limit
        // named in the toast.
        type(a, R.id.edtNotes, new String(new char[4097]).replace('\0', 'n'));
        saveAndExpect(a, "Notes should have less than 4096 characters");
        type(a, R.id.edtNotes, "");
        type(a, R.id.edtContactId, "WU-0000000000000000001");
        // This id is 22 characters long.
        saveAndExpect(a, "Contact Id should have less than 20 characters");
        // No failed check saved anything.
        assertEquals(before, server.store().contacts.size());
    }

    @Test
    public void stateNeedsACountry() {
        // a contact saved without a country: its editor has no states to offer
        JsonObject c = contact("106");
        party(c).add("countryId", null);
        party(c).add("stateId", null);
        // Both ids are set to JSON null, then normaliseContact runs on the stored contact before
        // the editor opens it.
        server.store().normaliseContact(c);
        AddOrEditContactActivity a = start("106");
        a.findViewById(R.id.edtState).performClick();
        // With no country, tapping the state field shows this toast instead of a list.
        assertEquals("Please select country", ShadowToast.getTextOfLatestToast());
    }
}
