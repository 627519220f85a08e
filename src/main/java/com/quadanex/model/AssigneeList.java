package com.quadanex.model;

/**
 * A user a task can be assigned to (Gson, NewTaskData.assigneeList).
 */
public class AssigneeList {

    private Integer id;
    private String label;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
