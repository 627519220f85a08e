/*
 * Plain holder for one preset time-spent entry; each setter stores its argument as given and each
 * getter returns the stored value.
 */
package com.quadanex.model;

/**
 * A preset time spent, from timeSpentList.
 */
public class TimeSpent {

    /**
     * All five fields start null and stay null until their setter runs or the object is filled
     * from data; none is parsed or checked here.
     */
    private String id;
    private String label;
    private String timeBilled;
    private String hhmm;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimeBilled(String timeBilled) {
        this.timeBilled = timeBilled;
    }

    public String getHhmm() {
        return hhmm;
    }

    public void setHhmm(String hhmm) {
        this.hhmm = hhmm;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
