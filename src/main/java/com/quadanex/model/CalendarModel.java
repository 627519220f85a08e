package com.quadanex.model;

/**
 * A calendar (or a user's calendar): JSON id and label (kept as name).
 */
public class CalendarModel {

    private String id;
    private String name;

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
}
