package com.quadanex.model;

import java.io.Serializable;

/**
 * A timekeeper of a timer (Gson, TrackTimeDetailResponse.timeKeeperList).
 */
public class TimeKeeperList implements Serializable {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
