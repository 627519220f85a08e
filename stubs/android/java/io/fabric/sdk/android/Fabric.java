/*
 * Stand-in for the Fabric crash-reporting SDK, which no package registry here serves.
 * It lets the activities' onCreate call Fabric.with(...) and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
