/*
 * Callback pair: success carries a JSONArray plus a message, failure carries error text only;
 * TIME_OUT is -1.
 */
package com.quadanex.intefaces;

import org.json.JSONArray;

public interface IParseArrayListener {
    int TIME_OUT = -1;

    void SuccessResponse(JSONArray jsonArray, String message);
    void ErrorResponse(String errorString);
}
