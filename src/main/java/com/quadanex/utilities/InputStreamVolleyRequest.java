/*
 * Volley request that skips text or JSON parsing and hands the reply body's bytes, unchanged, to
 * one listener, as for a file download. Caching is turned off, and the headers the caller passes
 * in are sent exactly as given.
 */
package com.quadanex.utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose reply is kept as raw bytes (a file download).
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mHeaders;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        // Without this, a downloaded file's bytes could be kept in Volley's cache and served again
        // instead of being fetched.
        setShouldCache(false);
        mListener = listener;
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's own map, not a copy, so changes made to it after construction are
        // sent too.
        return mHeaders;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Volley calls this on the main thread with the bytes produced by parseNetworkResponse.
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body array is passed on as is, with no decoding or length check.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
