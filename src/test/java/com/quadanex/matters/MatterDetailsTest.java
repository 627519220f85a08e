/*
 * Exercises MatterDetailsActivity, opened with a matter id and name as intent extras, against the
 * stub server's data. open() stores the activity in a field every helper reads, so it must run
 * first in each test; helpers then find the fragment in container_body after flushing pending
 * transactions, lay its RecyclerViews out at a fixed size and read row text. Tests cover the
 * summary's fields and eight-row menu, the list screens and editors the menu opens for the matter,
 * the call-permission flow, document browsing and downloads through DownloadManager, relations,
 * and invoice PDFs handed to a viewer as content URIs.
 */
package com.quadanex.matters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadanex.AppTestBase;
import com.quadanex.R;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.fragemnts.DocumentsListFragment;
import com.quadanex.fragemnts.InvoiceFragment;
import com.quadanex.fragemnts.MattersDetailFragment;
import com.quadanex.fragemnts.RelationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A matter's summary screen and the lists its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MatterDetailsTest extends AppTestBase {

    /**
     * Set by open() and read by every helper; it is null until open() has run in the current test.
     */
    private MatterDetailsActivity activity;

    private MatterDetailsActivity open(String id, String name) {
        // The two extras identify the matter; the summary then shows the name passed in and the
        // details the server holds for that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatterDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("ClientMatterName", name);
        activity = Robolectric.buildActivity(MatterDetailsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private Fragment shown() {
        // Flushing pending transactions first makes a just-committed replace visible; without it
        // findFragmentById could still return the previous fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The row at pos of the shown fragment's list with this id, laid out. */
    private View row(int listId, int pos) {
        // Measuring and laying out at 480 by 2000 pixels binds enough rows for
        // findViewHolderForAdapterPosition to find them; a position outside that height gets a
        // null holder and the itemView read throws.
        RecyclerView rv = shown().getView().findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private int rows(int listId) {
        RecyclerView rv = shown().getView().findViewById(listId);
        // A list whose adapter was never set counts as empty rather than throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private String rowText(int listId, int pos, int id) {
        return ((TextView) row(listId, pos).findViewById(id)).getText().toString();
    }

    /** Taps a menu row (sub 0) or its add icon (sub 2) on the summary. */
    private void tapMenu(int pos, boolean add) {
        View r = row(R.id.lstMenu, pos);
        // The tap goes to the row's lv_main view, or to imgAdd for the add icon, not to the row
        // itself; idling the looper runs the work the click posted.
        r.findViewById(add ? R.id.imgAdd : R.id.lv_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryShowsTheMatterAndItsClient() {
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        assertEquals("Matter - Summary", title());
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", text(R.id.txtClientMatterName));
        assertEquals("H", text(R.id.matterType));
        assertEquals("legal@harperindustries.example", text(R.id.txtEmail));
        assertEquals("(312) 555-0142", text(R.id.txtContact));
        // Eight menu rows, matching the eight list screens the next test walks through.
        assertEquals(8, rows(R.id.lstMenu));
    }

    @Test
    public void menuOpensEachListAndAddScreenScopedToTheMatter() {
        open("1002", "Daniel Brooks - Estate Planning");
        // Index i of lists is the screen menu row i opens, and index i of adds is the editor that
        // row's add icon starts.
        String[] lists = {"TimeListFragment", "ExpenseListFragment", "CalendarFragment", "TaskListFragment",
                "NoteListFragment", "DocumentsListFragment", "InvoiceFragment", "RelationFragment"};
        String[] adds = {"AddOrEditTimeActivity", "AddOrEditExpenseActivity", "AddOrEditEventActivity",
                "AddOrEditTaskActivity", "AddOrEditNoteActivity"};
        for (int i = 0; i < lists.length; i++) {
            tapMenu(i, false);
            Fragment f = shown();
            assertEquals("com.quadanex.fragemnts." + lists[i], f.getClass().getName());
            // Each list fragment receives the matter id in its arguments under matterid.
            assertEquals("1002", f.getArguments().getString("matterid"));
            settle();
            // Back from a list returns to the summary fragment instead of closing the activity, so
            // the next row can be tapped.
            activity.onBackPressed();
            settle();
            assertTrue(shown() instanceof MattersDetailFragment);
        }
        for (int i = 0; i < adds.length; i++) {
            tapMenu(i, true);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.quadanex.activities." + adds[i], started.getComponent().getClassName());
            assertEquals("1002", started.getStringExtra("matterid"));
            // The default passed is true, so reading false proves the editor was explicitly told
            // it was not started from the main screen.
            assertEquals(false, started.getBooleanExtra("fromMain", true));
        }
        assertEquals("Matter - Summary", title());
        activity.onBackPressed();
        // With only the summary left, Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneTapAsksForCallPermissionThenDials() {
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        View phone = shown().getView().findViewById(R.id.txtContact);
        phone.performClick();
        // The first tap requests CALL_PHONE; the request is kept so its code and permissions can
        // be reused when replying.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // the first tap only asks: the system's permission screen opens, no call
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Granting in the shadow application and then delivering the result mirrors the system
        // after the user accepts, so the second tap places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        phone.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI is built from the number text as shown, parentheses and space included.
        assertEquals("tel:(312) 555-0142", call.getData().toString());
    }

    @Test
    public void documentsBrowseFoldersAndDownloadAFile() {
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        tapMenu(5, false);
        // The root folder lists three entries; row 0 is a folder, so its size field is hidden.
        waitFor(() -> rows(R.id.recycleViewDocumentsList) == 3);
        assertEquals("Documents", title());
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", text(R.id.txtDocumentTitleName));
        assertEquals("Pleadings", rowText(R.id.recycleViewDocumentsList, 0, R.id.txtDocumentName));
        assertEquals(View.GONE, row(R.id.recycleViewDocumentsList, 0).findViewById(R.id.txtDocumentSize).getVisibility());

        // into a folder and back
        row(R.id.recycleViewDocumentsList, 0).performClick();
        // Opening a folder replaces the title with the folder name and lists its contents; Back
        // then climbs to the parent instead of leaving the documents screen.
        settle();
        assertEquals("Pleadings", text(R.id.txtDocumentTitleName));
        assertEquals("Complaint.pdf", rowText(R.id.recycleViewDocumentsList, 0, R.id.txtDocumentName));
        activity.onBackPressed();
        settle();
        assertEquals("Harper Industries Inc. - Supply Contract Dispute", text(R.id.txtDocumentTitleName));

        // a file: the storage permission is asked first, and the grant starts the download
        row(R.id.recycleViewDocumentsList, 2).performClick();
        // Tapping row 2, a file, requests storage permissions before any download is queued.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds zeros and PERMISSION_GRANTED is 0, so every requested permission
        // is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> dm.getRequestCount() == 1);
        // The server keeps a token for this download, mapped to document D-1, and the request URL
        // carries that token rather than the document id.
        String token = server.store().downloadTokens.keySet().iterator().next();
        assertEquals("D-1", server.store().downloadTokens.get(token));
        DownloadManager.Request request = dm.getRequest(0);
        assertEquals(server.baseUrl() + "api/documents/download/" + token, shadowOf(request).getUri().toString());
        assertEquals("Engagement Letter.pdf", shadowOf(request).getTitle().toString());
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedDownloadIsHandledOnce() {
        // Permissions are granted before the screen opens, so tapping the file queues the download
        // at once with no request step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DocumentsListFragment.permissions());
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        tapMenu(5, false);
        waitFor(() -> rows(R.id.recycleViewDocumentsList) == 3);
        row(R.id.recycleViewDocumentsList, 2).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> dm.getRequestCount() == 1);
        // The queued request is marked failed, then the completion broadcast carries its download
        // id as the system would send it.
        shadowOf(dm.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        int toasts = ShadowToast.shownToastCount();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(dm.getRequest(0)).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // the failure's status is shown once
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(DownloadManager.STATUS_FAILED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentsWithoutADocumentApplicationSaySo() {
        // Setting the server's documents data to null makes the screen report that no document
        // application is configured and show no rows.
        server.store().documents = null;
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        tapMenu(5, false);
        settle();
        assertEquals("You do not have any document application configured.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(R.id.recycleViewDocumentsList));
    }

    @Test
    public void relationsListTheMattersContacts() {
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        tapMenu(7, false);
        // The matter has three relations; row 0 shows a contact name and row 1 a relation type.
        waitFor(() -> rows(R.id.recycleViewMatters) == 3);
        assertTrue(shown() instanceof RelationFragment);
        assertEquals("Relations", title());
        assertEquals("Harper Industries Inc.", rowText(R.id.recycleViewMatters, 0, R.id.txtContactName));
        assertEquals("Opposing Counsel", rowText(R.id.recycleViewMatters, 1, R.id.txtRelationName));
    }

    @Test
    public void invoicesListAndOpenTheirPdf() throws Exception {
        open("1001", "Harper Industries Inc. - Supply Contract Dispute");
        tapMenu(6, false);
        waitFor(() -> rows(R.id.recycleViewInvoice) == 2);
        assertTrue(shown() instanceof InvoiceFragment);
        assertEquals("Invoice", title());
        // Expected values follow today's date: the invoice is 21 days old, its number is "INV-",
        // that date's year and "-0019", and the date column uses MM/dd/yyyy.
        LocalDate date = LocalDate.now().minusDays(21);
        String number = "INV-" + date.getYear() + "-0019";
        assertEquals(number, rowText(R.id.recycleViewInvoice, 0, R.id.txtInvoiceNumber));
        assertEquals("1875.00", rowText(R.id.recycleViewInvoice, 0, R.id.txtInvoiceAmount));
        assertEquals(date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), rowText(R.id.recycleViewInvoice, 0, R.id.txtDate));

        row(R.id.recycleViewInvoice, 0).findViewById(R.id.txtPdf).performClick();
        // A one-element array lets the lambda store the started intent for the checks after
        // waitFor.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // the viewer is handed a content URI it may read, not a file URI
        Uri pdf = view[0].getData();
        assertEquals("content", pdf.getScheme());
        assertEquals(number + ".pdf", pdf.getLastPathSegment());
        // The read-grant flag is what lets the viewer open the content URI it is handed.
        assertTrue((view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The PDF is saved under QuadaNex in the app's files directory, named after the invoice
        // number; decoding as ISO-8859-1 maps each byte to one character so the %PDF header
        // compares as text.
        File file = new File(activity.getFilesDir(), "QuadaNex/" + number + ".pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
