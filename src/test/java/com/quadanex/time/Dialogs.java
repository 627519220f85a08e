package com.quadanex.time;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadanex.R;

import org.robolectric.shadows.ShadowDialog;

/** Taps in the dialogs of the time screens. */
final class Dialogs {

    private Dialogs() {
    }

    /** Taps the row with this label in the open picker (CustomAllDialog). */
    static void pick(String label) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.LstCalender);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtCalenderName);
            if (name.getText().toString().equals(label)) {
                name.performClick();
                return;
            }
        }
        fail("no row " + label + " in the picker");
    }

    /** The message of the latest alert dialog. */
    static String message() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
