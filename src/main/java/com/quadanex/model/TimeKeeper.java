/*
 * Plain holder of a timekeeper's id and label, both strings, set and read through matching
 * accessors with no other logic.
 */
package com.quadanex.model;

/**
 * A timekeeper, from timeKeeperList.
 */
public class TimeKeeper {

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
