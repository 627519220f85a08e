package com.quadanex.model;

/**
 * A billing type of a task (Gson, NewTaskData.billingTypes).
 */
public class BillingType {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
