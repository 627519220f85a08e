/*
 * Read-only pair of a priority's Integer id and label text, with getters and no setters.
 */
package com.quadanex.model;

/**
 * A task priority (Gson, NewTaskData.priorityList).
 */
public class PriorityList {

    private Integer id;
    private String label;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
