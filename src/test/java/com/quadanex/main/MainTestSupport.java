package com.quadanex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

/** Finds the views of a list row the way a user's finger would reach them. */
public final class MainTestSupport {

    private MainTestSupport() {
    }

    /**
     * Tells the activity's window it is shown, as the window manager does on a device (Robolectric
     * leaves it hidden, and a Chronometer counts only in a shown window).
     */
    public static void showWindow(android.app.Activity screen) {
        Object root = ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at pos, scrolled into view and laid out. */
    public static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
