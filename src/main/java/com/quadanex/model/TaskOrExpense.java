package com.quadanex.model;

import java.io.Serializable;

/**
 * A task of a time entry or an expense code, from taskList / expenseList. Passed in an Intent, so Serializable.
 */
public class TaskOrExpense implements Serializable {

    private String id;
    private String label;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
