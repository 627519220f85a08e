/*
 * Plain holder of a contact type's id and label, both strings, with matching getters and setters.
 */
package com.quadanex.model;

/**
 * A contact type, from contactTypes.
 */
public class ContactType {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
