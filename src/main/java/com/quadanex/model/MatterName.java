package com.quadanex.model;

/**
 * A client-matter of the look-up list: JSON id and label.
 */
public class MatterName {

    private String matterId;
    private String matterName;

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }
}
