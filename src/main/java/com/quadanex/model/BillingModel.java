package com.quadanex.model;

/**
 * A billing status or billing type: JSON id, label (kept as name) and labelId.
 */
public class BillingModel {

    private String id;
    private String name;
    private String labelId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }
}
