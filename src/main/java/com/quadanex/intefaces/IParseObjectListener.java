/*
 * Callback pair: success carries a JSONObject plus a message, failure carries error text only;
 * TIME_OUT is -1.
 */
package com.quadanex.intefaces;

import org.json.JSONObject;

public interface IParseObjectListener {
    int TIME_OUT = -1;

    void SuccessResponse(JSONObject jsonObj, String message);
    void ErrorResponse(String errorString);
}
