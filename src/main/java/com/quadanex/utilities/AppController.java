/*
 * Application subclass that records itself in a static field when created and builds one Volley
 * request queue on first use. Every request added through it gets the same tag and a no-retry
 * policy before it joins that queue.
 */
package com.quadanex.utilities;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue of the app.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so static callers need the application to
        // exist first.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the shared queue holds no reference to an
            // activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // One tag for every request lets Volley cancel them all together by that tag.
        req.setTag(TAG);
        // No silent resend: a timed-out POST would otherwise be sent twice.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * 4, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With Volley's 2500 ms default, the timeout set above comes to 10000 ms.
        getRequestQueue().add(req);
    }
}
