/*
 * Callback pair reporting a String response or error text, each tagged with an int postType.
 */
package com.quadanex.intefaces;

public interface IParsePostListner {
    int TIME_OUT = -1;

    void SuccessResponse(String response, int postType);
    void ErrorResponse(String errorString, int postType);
}
