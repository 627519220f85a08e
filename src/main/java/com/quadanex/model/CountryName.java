/*
 * Holds a country's Integer id, ISO alpha-2 code, long and short names and its list of State
 * objects. Only id, longName and states can be read back; the ISO code and short name have setters
 * only. The states list is stored and returned as given, not copied.
 */
package com.quadanex.model;

import java.util.List;

/**
 * A country with its states, from countryList.
 */
public class CountryName {

    private Integer id;
    private String isoAlpha2Code;
    private String longName;
    private String shortName;
    private List<State> states;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsoAlpha2Code(String isoAlpha2Code) {
        this.isoAlpha2Code = isoAlpha2Code;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }
}
