/*
 * Holds one activity code's integer id, label and code name, set and read field by field. id
 * defaults to 0 and the two strings stay null until set.
 */
package com.quadanex.model;

/**
 * An activity code a time entry can carry (e-billing), from activityCodeList.
 */
public class ActivityCode {

    private int id;
    private String label;
    private String codeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
