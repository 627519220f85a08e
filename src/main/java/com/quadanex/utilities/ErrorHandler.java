package com.quadanex.utilities;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.model.User;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the error of a request. A 401 refreshes the access token at the sign-in service, stores
 * it and calls the caller back once, so that it sends its request again; a 401 that comes right
 * after a refresh (or after a failed one) is not refreshed again. Any other error shows the
 * server's message, or a plain one, and does not call back. Returns the HTTP status, or -1 when
 * there is no response (timeout, no connection). Runs on the main thread, as Volley delivers there.
 */
public class ErrorHandler {

    /**
     * A 401 within this time after a refresh is taken as the refreshed token being refused too.
     */
    private static final long REFRESH_GUARD_MS = 10000;

    private static ErrorHandler mInstance;

    /**
     * The application this handler's refresh state belongs to.
     */
    private final AppController app;

    /**
     * Callers waiting for the refresh in flight; null when no refresh is in flight.
     */
    private List<CallAgainOnRefreshToken> waiting;
    private long lastRefreshAt = -1;

    private ErrorHandler(AppController app) {
        this.app = app;
    }

    /**
     * One handler per running application (a new application starts with no refresh state).
     */
    public static synchronized ErrorHandler getInstance() {
        if (mInstance == null || mInstance.app != AppController.getInstance()) {
            mInstance = new ErrorHandler(AppController.getInstance());
        }
        return mInstance;
    }

    public int setError(VolleyError error, Context context, CallAgainOnRefreshToken callAgain) {
        if (error.networkResponse == null) {
            showMessage(context, null, "Could not reach the server, please try again");
            return -1;
        }
        int status = error.networkResponse.statusCode;
        if (status == 401 && refreshToken(callAgain)) {
            return status;
        }
        String message = status == 403 ? "You are not permitted to do this" : "Something went wrong, please try again";
        showMessage(context, error, message);
        return status;
    }

    /**
     * Starts a token refresh, or joins the one in flight.
     *
     * @return false when no refresh is done (no session, or a refresh has just been done).
     */
    private boolean refreshToken(CallAgainOnRefreshToken callAgain) {
        if (waiting != null) {
            waiting.add(callAgain);
            return true;
        }
        if (lastRefreshAt >= 0 && now() - lastRefreshAt < REFRESH_GUARD_MS) {
            return false;
        }
        final User user = new SessionManager(app).getUserFromSharedPreferences();
        if (user == null || user.getRefresh_token() == null) {
            return false;
        }
        waiting = new ArrayList<>();
        waiting.add(callAgain);
        StringRequest request = new StringRequest(Request.Method.POST, StaticData.TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new SessionManager(app).storeUser(response);
                List<CallAgainOnRefreshToken> callers = waiting;
                waiting = null;
                lastRefreshAt = now();
                for (CallAgainOnRefreshToken caller : callers) {
                    if (caller != null) {
                        caller.isRefreshToken(true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waiting = null;
                lastRefreshAt = now();
                showMessage(app, error, "Your session has expired");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", user.getRefresh_token());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        app.addToRequestQueue(request);
        return true;
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Shows the "message" of the server's JSON reply, else the given plain text.
     */
    private static void showMessage(Context context, VolleyError error, String plain) {
        String message = plain;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String serverMessage = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8))
                        .optString("message");
                if (!serverMessage.isEmpty()) {
                    message = serverMessage;
                }
            } catch (Exception e) {
                // not a JSON reply: keep the plain text
            }
        }
        Context toastContext = context != null ? context : AppController.getInstance();
        if (toastContext != null) {
            Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
        }
    }
}
