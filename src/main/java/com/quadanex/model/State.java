/*
 * Holds a state's Integer id, short name and long name. The long name can be set but has no
 * getter, so only the id and short name are readable.
 */
package com.quadanex.model;

/**
 * A state of a country.
 */
public class State {

    private Integer id;
    private String shortName;
    private String longName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }
}
