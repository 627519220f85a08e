/*
 * Sends a request with a given URL and HTTP method, a JSON Accept header and a bearer token from
 * the stored session. The reply text, or the VolleyError with nothing done to it, goes to the
 * listener, which does all parsing and error handling itself.
 */
package com.quadanex.utilities;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.intefaces.IParseStringListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request with the standard headers and hands the raw reply (or the untouched error) to a
 * listener.
 */
public class JSONPostRequestResponse {

    private final Context mContext;

    public JSONPostRequestResponse(Context context) {
        mContext = context;
    }

    public void StrReq(String url, int method, final IParseStringListener listener) {
        // The token is read each time Volley asks for the headers, not when StrReq is called. A
        // request built after a token refresh therefore carries the new token.
        final SessionManager sessionManager = new SessionManager(mContext);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.SuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.ErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                // Needs a signed-in session, because the stored user is used here without a null
                // check.
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        // Queued through AppController, so the request gets its shared tag and no-retry policy.
        AppController.getInstance().addToRequestQueue(request);
    }
}
