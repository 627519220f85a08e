/*
 * Plain holder of a contact's id and display name. Both are strings and stay null until set.
 */
package com.quadanex.model;

/**
 * A row of the contact list.
 */
public class Contact {

    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
