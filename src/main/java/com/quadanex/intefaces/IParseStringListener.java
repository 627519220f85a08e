package com.quadanex.intefaces;

import com.android.volley.VolleyError;

/**
 * The error arrives as a Volley VolleyError object, not a String.
 */
public interface IParseStringListener {
    void SuccessResponse(String response);
    void ErrorResponse(VolleyError error);
}
