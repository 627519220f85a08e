/*
 * Gson maps a JSON object onto these fields. Each @SerializedName gives the exact key read and
 * written, and @Expose keeps the field included when the Gson instance is built to skip
 * unannotated fields. Everything is stored as received; the getters and setters add no defaults or
 * checks.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewTaskData {

    /**
     * Every list field starts null and stays null when its key is missing from the JSON, so
     * callers must null-check before iterating rather than expect an empty list.
     */
    @SerializedName("colors")
    @Expose
    private List<String> colors = null;
    @SerializedName("assigneeList")
    @Expose
    private List<AssigneeList> assigneeList = null;
    /**
     * Boxed Integer, so a key that is absent or set to JSON null leaves it null; assigning it to
     * an int unboxes it and throws NullPointerException.
     */
    @SerializedName("defaultAssigneeId")
    @Expose
    private Integer defaultAssigneeId;

    @SerializedName("priorityList")
    @Expose
    private List<PriorityList> priorityList = null;
    @SerializedName("defaultPriority")
    @Expose
    private Integer defaultPriority;
    @SerializedName("defaultStatus")
    @Expose
    private Integer defaultStatus;
    @SerializedName("videoLink")
    @Expose
    private String videoLink;
    @SerializedName("videoLinkLabel")
    @Expose
    private String videoLinkLabel;

    /**
     * Declared after the other fields but mapped by its key, so field order has no effect on which
     * JSON property fills it.
     */
    @SerializedName("billingTypes")
    @Expose
    private List<BillingType> billingTypes = null;

    public List<BillingType> getBillingTypes() {
        return billingTypes;
    }

    public void setBillingTypes(List<BillingType> billingTypes) {
        this.billingTypes = billingTypes;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<AssigneeList> getAssigneeList() {
        return assigneeList;
    }

    public void setAssigneeList(List<AssigneeList> assigneeList) {
        this.assigneeList = assigneeList;
    }

    public Integer getDefaultAssigneeId() {
        return defaultAssigneeId;
    }

    public void setDefaultAssigneeId(Integer defaultAssigneeId) {
        this.defaultAssigneeId = defaultAssigneeId;
    }



    public List<PriorityList> getPriorityList() {
        return priorityList;
    }

    public void setPriorityList(List<PriorityList> priorityList) {
        this.priorityList = priorityList;
    }


    public Integer getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(Integer defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public Integer getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(Integer defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVideoLinkLabel() {
        return videoLinkLabel;
    }

    public void setVideoLinkLabel(String videoLinkLabel) {
        this.videoLinkLabel = videoLinkLabel;
    }

}
