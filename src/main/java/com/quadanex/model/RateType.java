package com.quadanex.model;

/**
 * A rate type of a time entry, from rateTypeList.
 */
public class RateType {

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
