package com.quadanex.intefaces;

import com.android.volley.VolleyError;

/**
 * The error arrives as a Volley VolleyError object, not a String, despite its name.
 */
public interface IParseStringListener {
    void SuccessResponse(String jsonObj);
    void ErrorResponse(VolleyError errorString);
}
