package com.quadanex.model;

import java.io.Serializable;

/**
 * A billing status of a timer (Gson, TrackTimeDetailResponse.billingStatusList).
 */
public class BillingStatusList implements Serializable {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
