package com.quadanex.model;

import java.io.Serializable;

/**
 * A task a timer can be billed to (Gson, TrackTimeDetailResponse.taskList). Passed in an Intent, so Serializable.
 */
public class TaskList implements Serializable {

    private String label;
    private String description;

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
