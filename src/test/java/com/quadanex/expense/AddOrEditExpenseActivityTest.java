/*
 * Exercises the expense editor AddOrEditExpenseActivity in three entry modes: from the drawer with
 * fromMain, from a matter with matterid and matterName, and for an existing expense passed as
 * selectedExpense. Pickers are followed through the Intents the activity starts for a result, and
 * their answers are fed back with receiveResult. Saves and deletes are checked on screen, by
 * toasts and by the activity finishing, and in the stub server's cards list, where an expense is
 * stored as a card; card(id) rereads that list after each step.
 */
package com.quadanex.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditExpenseActivity;
import com.quadanex.activities.ClientMatterNameListActivity;
import com.quadanex.activities.ExpneseNameListActivity;
import com.quadanex.model.Expense;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Add, edit and delete an expense, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddOrEditExpenseActivityTest extends AppTestBase {

    /**
     * Runs create, start and resume with the given Intent, so onCreate reads its extras.
     */
    private AddOrEditExpenseActivity start(Intent intent) {
        return Robolectric.buildActivity(AddOrEditExpenseActivity.class, intent).setup().get();
    }

    /**
     * Sets the text as a user would leave it; the checks after each call show that the value field
     * updates from this alone.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Looks the card up by id in the store on every call, so it sees the latest state and returns
     * null once the card has been deleted.
     */
    private JsonObject card(String id) {
        return Store.byId(server.store().cards, id);
    }

    @Test
    public void addsAnExpenseFromTheDrawer() {
        AddOrEditExpenseActivity a = start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditExpenseActivity.class)
                .putExtra("fromMain", true));
        ShadowActivity shadow = shadowOf(a);
        assertEquals("Add Expense", text(a, R.id.toolbar_title));

        // the matter comes from the client-matter picker; its timekeepers and expense names load
        a.findViewById(R.id.lvClientMatterName).performClick();
        // Robolectric only records this picker and does not run it; its answer is supplied by
        // receiveResult just below.
        Intent matterPicker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ClientMatterNameListActivity.class.getName(), matterPicker.getComponent().getClassName());
        shadow.receiveResult(matterPicker, Activity.RESULT_OK, new Intent()
                .putExtra("ClientMatterId", "1001").putExtra("ClientMatterName", "Harper Industries Inc. - Supply Contract Dispute"));
        // The timekeeper and billing status fill in only after the matter's data comes back, so
        // the test waits for them instead of checking at once.
        waitFor(() -> text(a, R.id.txtTimekeeper).equals("Alex Morgan"));
        assertEquals("Billable", text(a, R.id.txtBillingStatus));

        // no e-billing on this matter: the name is picked in the name list screen
        a.findViewById(R.id.lvExpenseName).performClick();
        Intent namePicker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExpneseNameListActivity.class.getName(), namePicker.getComponent().getClassName());
        // This time the name picker really is built from the recorded Intent, so the name typed
        // and confirmed with the IME done action becomes its result Intent, which is then handed
        // back to the editor.
        ExpneseNameListActivity picker = Robolectric.buildActivity(ExpneseNameListActivity.class, namePicker).setup().get();
        AutoCompleteTextView name = picker.findViewById(R.id.autoCmpTxtMatterName);
        name.setText("Online Research");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadow.receiveResult(namePicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Online Research", text(a, R.id.txtExpenseName));
        // Choosing the name also fills in the description.
        assertEquals("Online legal research", text(a, R.id.edtDescription));

        // the value follows quantity × rate
        type(a, R.id.edtRatePrice, "12.5");
        type(a, R.id.edtQuantity, "2");
        // 12.5 × 2 = 25, shown with two decimals.
        assertEquals("25.00", text(a, R.id.txtValue));

        int before = server.store().cards.size();
        // The card count taken before saving is also the index where the new card lands, because
        // cards is appended to.
        saveAndExpect(a, "Expense has been added!");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(before + 1, server.store().cards.size());
        JsonObject c = server.store().cards.get(before);
        // cardType 2 is the same type the expense list test gives to the expenses it adds.
        assertEquals(2, Store.integer(c, "cardType", 0));
        assertEquals("1001", Store.str(c, "matterId"));
        assertEquals("Online Research", Store.str(c, "taskOrExpense"));
        assertEquals(25.0, Store.num(c, "value", 0), 0.001);
        assertEquals(2.0, Store.num(c, "quantity", 0), 0.001);
        // A new expense is dated today.
        assertEquals(LocalDate.now(), Store.parseDay(Store.str(c, "creationDate")));
    }

    @Test
    public void editsAndDeletesAnExpense() {
        // Finds the seeded "Copying" card's id. If several cards match, the last one wins; if none
        // match, id stays null.
        String id = null;
        for (JsonObject c : server.store().cards) {
            if ("Copying".equals(Store.str(c, "taskOrExpense"))) {
                id = Store.str(c, "id");
            }
        }
        // Only the id and the matter id are passed. The editor fetches the rest from the server,
        // as the fields checked after settle() show.
        Expense expense = new Expense();
        expense.setId(id);
        expense.setMatterId("1001");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddOrEditExpenseActivity.class)
                .putExtra("selectedExpense", expense);

        AddOrEditExpenseActivity a = start(edit);
        assertEquals("Edit Expense", text(a, R.id.toolbar_title));
        settle();
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", text(a, R.id.txtClientMatterName));
        assertEquals("Copying", text(a, R.id.txtExpenseName));
        assertEquals("240", text(a, R.id.edtQuantity));
        assertEquals("0.25", text(a, R.id.edtRatePrice));
        // 240 × 0.25 = 60.00.
        assertEquals("60.00", text(a, R.id.txtValue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelete).getVisibility());

        type(a, R.id.edtQuantity, "100");
        // 100 × 0.25 = 25.00.
        assertEquals("25.00", text(a, R.id.txtValue));
        saveAndExpect(a, "Expense has been updated!");
        assertTrue(a.isFinishing());
        assertEquals(100.0, Store.num(card(id), "quantity", 0), 0.001);
        assertEquals(25.0, Store.num(card(id), "value", 0), 0.001);
        // Fields the form did not touch, the description and the creation date two days back, keep
        // their stored values after the update.
        assertEquals("Exhibit binders", Store.str(card(id), "description"));
        assertEquals(LocalDate.now().minusDays(2), Store.parseDay(Store.str(card(id), "creationDate")));

        // a stored fractional quantity is shown as it is, not cut to a whole number
        card(id).addProperty("quantity", 2.5);
        // Built from the same Intent after the card was changed straight in the store, so it reads
        // 2.5 back.
        AddOrEditExpenseActivity b = start(edit);
        settle();
        assertEquals("2.5", text(b, R.id.edtQuantity));
        // Delete asks first; the dialog's positive button confirms it.
        b.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The toast text is compared exactly, leading space included.
        assertEquals(" Expense has been deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
        assertNull(card(id));
    }

    @Test
    public void checksTheFormAndComputesTheValue() {
        // no matter yet: the pickers and save refuse
        AddOrEditExpenseActivity none = start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditExpenseActivity.class)
                .putExtra("fromMain", true));
        // Without a matter, the timekeeper row shows a toast instead of opening a picker.
        none.findViewById(R.id.lv_Timekeeper).performClick();
        assertEquals("select client-matter name first.", ShadowToast.getTextOfLatestToast());
        // A save with nothing filled in stops at the first check, the matter.
        saveAndExpect(none, "Please Select Client Matter Name");

        // from a matter's menu, an e-billing matter: the name comes from the dialog of codes
        AddOrEditExpenseActivity a = start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditExpenseActivity.class)
                .putExtra("fromMain", false).putExtra("matterid", "1004").putExtra("matterName", "Greenfield Farms LLC - Land Use Permit"));
        // Opened from a matter, the editor gets the matter from its extras, so no picker is
        // needed; settle() lets the matter's data load.
        settle();
        // The count taken here lets the end of the checks show that no refused save added a card.
        int before = server.store().cards.size();
        saveAndExpect(a, "Please Select Expense/Description");
        // For this e-billing matter, the name row opens a dialog of codes instead of the name list
        // screen.
        a.findViewById(R.id.lvExpenseName).performClick();
        pickDialogRow("E112 Court Fees");
        assertEquals("E112 Court Fees", text(a, R.id.txtExpenseName));
        assertEquals("Filing and court fees", text(a, R.id.edtDescription));

        // The refusals come in a fixed order: name, rate, quantity, quantity above 0, rate above
        // 0. Each one is reached only once the ones before it pass.
        saveAndExpect(a, "Please Enter Rate/Price");
        type(a, R.id.edtRatePrice, "10");
        saveAndExpect(a, "Please Enter Quantity");
        type(a, R.id.edtQuantity, "0");
        // 0 × 10 is still computed and shown as 0.00, even though save refuses it.
        assertEquals("0.00", text(a, R.id.txtValue));
        saveAndExpect(a, "Quantity should be more than 0");
        type(a, R.id.edtQuantity, "3");
        // 10 × 3 = 30.00.
        assertEquals("30.00", text(a, R.id.txtValue));
        // the quantity is a whole number, as the list and the editor read it: a typed "." is refused
        EditText quantity = a.findViewById(R.id.edtQuantity);
        // Puts the cursor after the "3", so the keys insert there: the period is dropped and the 5
        // is kept, giving 35.
        quantity.setSelection(1);
        for (int key : new int[]{KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            quantity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("35", text(a, R.id.edtQuantity));
        type(a, R.id.edtQuantity, "3");
        type(a, R.id.edtRatePrice, "0");
        // Rate above 0 is checked only after the quantity passes, which is why the quantity was
        // set back to 3 first.
        saveAndExpect(a, "Rate/Price must be more than 0");
        assertEquals(before, server.store().cards.size());

        // "No Charge" makes the value 0.00 whatever the rate and quantity
        type(a, R.id.edtRatePrice, "10");
        a.findViewById(R.id.lv_billingStatus).performClick();
        pickDialogRow("No Charge");
        // With rate 10 and quantity 3 the value would be 30.00; No Charge overrides it.
        assertEquals("0.00", text(a, R.id.txtValue));
    }
}
