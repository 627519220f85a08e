/*
 * Tests the notes list reached from the drawer and the note editor, AddOrEditNoteActivity, against
 * notes in the stub server's store. List tests open the notes screen with
 * MainActivity.ItemPosition(6, 0), search through the toolbar's SearchView and page on through
 * pageOn; editor tests start the activity with intent extras, then look the note up in the store
 * by subject to confirm what was saved, changed or removed. The last test checks that invalid
 * input is refused without touching the store or closing the editor.
 */
package com.quadanex.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditNoteActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.model.Note;
import com.quadanex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** List and search notes, search results paging on; add, edit and delete a note, and the editor's checks. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppTestBase {

    /**
     * Only children the RecyclerView has laid out are read, so the result can be shorter than the
     * adapter's item count.
     */
    private static List<String> subjects(RecyclerView list) {
        List<String> s = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.add(((TextView) list.getChildAt(i).findViewById(R.id.txNote)).getText().toString());
        }
        return s;
    }

    private AddOrEditNoteActivity editor(Intent extras) {
        // The passed intent is retargeted at the editor, so callers supply only extras.
        return Robolectric.buildActivity(AddOrEditNoteActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), AddOrEditNoteActivity.class)).setup().get();
    }

    private JsonObject note(String subject) {
        // Returns the first stored note whose subject matches, or null when none does, which the
        // delete test uses to prove removal.
        for (JsonObject n : server.store().notes) {
            if (subject.equals(Store.str(n, "subject"))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void listsSearchesAndOpensNotesFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Position 6 is the notes row of the drawer, opened here without tapping it.
        main.ItemPosition(6, 0);
        settle();
        assertEquals("Notes", text(main, R.id.toolbar_title));
        RecyclerView list = main.findViewById(R.id.recycleViewNotes);
        // Once loaded, the list has one child per stored note.
        waitFor(() -> list.getChildCount() == server.store().notes.size());
        assertTrue(subjects(list).contains("Site visit"));

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set, as a tap on the search icon would.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("visit", true);
        settle();
        waitFor(() -> subjects(list).equals(java.util.Collections.singletonList("Site visit")));

        list.getChildAt(0).performClick();
        // Notes are opened for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddOrEditNoteActivity.class.getName(), edit.getComponent().getClassName());
        Note picked = (Note) edit.getSerializableExtra("selectedNote");
        // The tapped row's Note travels as a Serializable under selectedNote, and its id must
        // match the stored Site visit note.
        assertEquals(Store.integer(note("Site visit"), "id", -1), (int) picked.getId());
    }

    /** Adds notes "Memo 1" to "Memo n", dated 2020: after the seeded ones, Memo 1 last. */
    private static void addMemos(int n) {
        // Each memo takes a fresh id from the store and passes through normaliseNote before it is
        // stored.
        for (int i = 1; i <= n; i++) {
            JsonObject note = new JsonObject();
            note.addProperty("id", server.store().nextId());
            note.addProperty("matterId", "1001");
            note.addProperty("noteDate", "2020-01-01T00:00:00");
            note.addProperty("subject", "Memo " + i);
            server.store().notes.add(server.store().normaliseNote(note));
        }
    }

    /** Starts the app and opens the notes list from the drawer. */
    private MainActivity openNotes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.ItemPosition(6, 0);
        settle();
        return main;
    }

    @Test
    public void pagesOnThroughSearchResultsWithoutRepeatingRows() {
        addMemos(21);
        MainActivity main = openNotes();
        RecyclerView list = main.findViewById(R.id.recycleViewNotes);
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("memo", true);
        // 21 memos match "memo": the first page shows 20, and paging on must bring the 21st
        // without repeating a row.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(21, pageOn(list, 21, R.id.txNote).size());
    }

    @Test
    public void aPageRefusedForAnExpiredTokenComesAfterTheRefreshWithoutLosingARow() {
        addMemos(17);
        RecyclerView list = openNotes().findViewById(R.id.recycleViewNotes);
        // Tokens expire after the first page of 20, so the next page is refused once; 21 rows at
        // the end show it was fetched after the refresh without losing a row.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        server.expireTokens();
        assertEquals(21, pageOn(list, 21, R.id.txNote).size());
    }

    @Test
    public void addsANoteToTheMatterItWasOpenedFrom() {
        // fromMain false with matterid and matterName opens the editor for a new note on that
        // matter, so the saved note carries matter 1002.
        AddOrEditNoteActivity a = editor(new Intent().putExtra("fromMain", false)
                .putExtra("matterid", "1002").putExtra("matterName", "Estate plan"));
        assertEquals("Add Note", text(a, R.id.toolbar_title));
        ((EditText) a.findViewById(R.id.edtSubject)).setText("Signing call");
        ((EditText) a.findViewById(R.id.edtDescription)).setText("Witnesses confirmed");
        a.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Note has been added!", ShadowToast.getTextOfLatestToast());
        // The editor sets RESULT_OK after a successful add.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject n = note("Signing call");
        assertEquals("1002", Store.str(n, "matterId"));
        assertEquals("Witnesses confirmed", Store.str(n, "description"));
    }

    @Test
    public void editsThenDeletesANote() {
        JsonObject stored = note("Strategy");
        // Only the id is set on the Note passed in; the subject and matter name shown next come
        // from the store, so the editor loads the note by id.
        Note selected = new Note();
        selected.setId(Store.integer(stored, "id", -1));
        AddOrEditNoteActivity a = editor(new Intent().putExtra("selectedNote", selected));
        settle();
        assertEquals("Edit Note", text(a, R.id.toolbar_title));
        assertEquals("Strategy", text(a, R.id.edtSubject));
        assertEquals(Store.str(stored, "clientMatterName"), text(a, R.id.txtClientMatterName));

        ((EditText) a.findViewById(R.id.edtSubject)).setText("Mediation strategy");
        a.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Note has been updated!", ShadowToast.getTextOfLatestToast());
        // The edit keeps the note's matter 1001 though only the subject was changed.
        assertEquals("1001", Store.str(note("Mediation strategy"), "matterId"));

        // A second editor opens the same id, which now holds the renamed note, to delete it.
        AddOrEditNoteActivity b = editor(new Intent().putExtra("selectedNote", selected));
        settle();
        b.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete asks for confirmation first; the positive button is what removes the note.
        settle();
        assertEquals("Note has been deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertNull(note("Mediation strategy"));
    }

    @Test
    public void refusesAMissingSubjectAndALongDescription() {
        AddOrEditNoteActivity a = editor(new Intent().putExtra("fromMain", true));
        int before = server.store().notes.size();
        // Saving with an empty subject is refused with a toast.
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter Note Subject", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edtSubject)).setText("Long");
        ((EditText) a.findViewById(R.id.edtDescription)).setText(new String(new char[2049]).replace('\0', 'x'));
        // Filling a char array of 2049 with 'x' gives a description one past the 2048 the message
        // names.
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Description should have less than 2048 characters", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refusal reaches the store or finishes the editor.
        assertEquals(before, server.store().notes.size());
        assertTrue(!a.isFinishing());
    }
}
