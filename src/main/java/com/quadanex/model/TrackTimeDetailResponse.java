/*
 * Receives one JSON response that Gson fills through the @SerializedName keys: the lists of
 * timekeepers, tasks and billing statuses, plus a default sales tax rate.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackTimeDetailResponse implements Serializable {

    /**
     * Each list starts as null and stays null when its key is absent from the JSON. The getters
     * return the stored list itself, so adding to or removing from it changes this response.
     */
    @SerializedName("timeKeeperList")
    @Expose
    private ArrayList<TimeKeeperList> timeKeeperList = null;
    @SerializedName("taskList")
    @Expose
    private ArrayList<TaskList> taskList = null;
    @SerializedName("billingStatusList")
    @Expose
    private ArrayList<BillingStatusList> billingStatusList = null;
    /**
     * The tax rate is kept as text exactly as received; nothing in this class parses or checks it.
     */
    @SerializedName("defaultSalesTaxRate")
    @Expose
    private String defaultSalesTaxRate;

    public ArrayList<TimeKeeperList> getTimeKeeperList() {
        return timeKeeperList;
    }

    public void setTimeKeeperList(ArrayList<TimeKeeperList> timeKeeperList) {
        this.timeKeeperList = timeKeeperList;
    }

    public ArrayList<TaskList> getTaskList() {
        return taskList;
    }

    public void setTaskList(ArrayList<TaskList> taskList) {
        this.taskList = taskList;
    }

    public ArrayList<BillingStatusList> getBillingStatusList() {
        return billingStatusList;
    }

    public void setBillingStatusList(ArrayList<BillingStatusList> billingStatusList) {
        this.billingStatusList = billingStatusList;
    }

    public String getDefaultSalesTaxRate() {
        return defaultSalesTaxRate;
    }

    public void setDefaultSalesTaxRate(String defaultSalesTaxRate) {
        this.defaultSalesTaxRate = defaultSalesTaxRate;
    }
}
