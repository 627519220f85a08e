package com.quadanex.model;

/**
 * Gson reply naming the default document store.
 */
public class DefaultDocumentIdResponse {

    private String id;

    public String getId() {
        return id;
    }
}
