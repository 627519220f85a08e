/*
 * Volley JSON request that sends an optional JSON object as its body and always delivers a
 * JSONObject to the success listener. A reply that does not parse as an object becomes an empty
 * object. An empty body, as with a 204, therefore reaches the success listener and not the error
 * listener.
 */
package com.quadanex.utilities;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A JSON object request whose reply may be empty or not an object: such a reply is delivered as
 * an empty JSONObject.
 */
public class VolleyJsonRequest extends JsonRequest<JSONObject> {

    public VolleyJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null object sends no body, and any other object is sent as its compact text.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET,
            // which is UTF-8.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            JSONObject result;
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                // For example, both an empty body and the array [1,2] arrive as {}.
                result = new JSONObject();
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only reached when the header names a charset the platform does not support.
            return Response.error(new ParseError(e));
        }
    }
}
