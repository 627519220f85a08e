/*
 * Carries one time entry read from JSON, with Gson setting each field from the key in its
 * @SerializedName and the accessors passing values through unchanged. The time, value, timeBilled,
 * rateLevel, ratePrice and taxable fields are kept as strings and never parsed here. The id,
 * userId and billingStatusId fields are Integer, and ticking and ebillingEnabled are Boolean.
 * Every field is a boxed or reference type, so an absent key leaves null rather than 0 or false.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackTimeResponse implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * matterId and timekeeperId are strings, while id and userId are Integer. Gson's Integer
     * adapter rejects non-numeric text, so switching any of these types changes which responses
     * parse.
     */
    @SerializedName("matterId")
    @Expose
    private String matterId;
    @SerializedName("timekeeperId")
    @Expose
    private String timekeeperId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * ticking is a Boolean object: it is null when the key is missing, and unboxing that null into
     * a boolean throws NullPointerException.
     */
    @SerializedName("ticking")
    @Expose
    private Boolean ticking;
    /**
     * The JSON key is customDate, but the field and its accessors are named date. If the field is
     * renamed, this annotation value must stay, or the value is no longer filled.
     */
    @SerializedName("customDate")
    @Expose
    private String date;
    @SerializedName("clientMatterName")
    @Expose
    private String clientMatterName;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * billingStatusId is an Integer, so a missing key gives null and non-numeric JSON makes Gson
     * throw.
     */
    @SerializedName("billingStatusId")
    @Expose
    private Integer billingStatusId;
    @SerializedName("utbmsCodeActivityId")
    @Expose
    private String utbmsCodeActivityId;
    @SerializedName("timekeeperName")
    @Expose
    private String timekeeperName;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    /**
     * taxable holds the JSON value as text. A JSON true or false reaches it as the string "true"
     * or "false" through Gson's String adapter, and nothing here converts it back.
     */
    @SerializedName("taxable")
    @Expose
    private String taxable;
    /**
     * ebillingEnabled is a Boolean object and can be null, like ticking.
     */
    @SerializedName("ebillingEnabled")
    @Expose
    private Boolean ebillingEnabled;
    @SerializedName("matterBillingMethod")
    @Expose
    private String matterBillingMethod;
    @SerializedName("timeBilled")
    @Expose
    private String timeBilled;
    @SerializedName("rateLevel")
    @Expose
    private String rateLevel;
    @SerializedName("ratePrice")
    @Expose
    private String ratePrice;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public String getTimekeeperId() {
        return timekeeperId;
    }

    public void setTimekeeperId(String timekeeperId) {
        this.timekeeperId = timekeeperId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored Boolean as is, including null.
     */
    public Boolean getTicking() {
        return ticking;
    }

    public void setTicking(Boolean ticking) {
        this.ticking = ticking;
    }

    /**
     * Returns the value read from the customDate key.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getBillingStatusId() {
        return billingStatusId;
    }

    public void setBillingStatusId(Integer billingStatusId) {
        this.billingStatusId = billingStatusId;
    }

    public String getUtbmsCodeActivityId() {
        return utbmsCodeActivityId;
    }

    public void setUtbmsCodeActivityId(String utbmsCodeActivityId) {
        this.utbmsCodeActivityId = utbmsCodeActivityId;
    }

    public String getTimekeeperName() {
        return timekeeperName;
    }

    public void setTimekeeperName(String timekeeperName) {
        this.timekeeperName = timekeeperName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTaxable() {
        return taxable;
    }

    public void setTaxable(String taxable) {
        this.taxable = taxable;
    }

    public Boolean getEbillingEnabled() {
        return ebillingEnabled;
    }

    public void setEbillingEnabled(Boolean ebillingEnabled) {
        this.ebillingEnabled = ebillingEnabled;
    }

    public String getMatterBillingMethod() {
        return matterBillingMethod;
    }

    public void setMatterBillingMethod(String matterBillingMethod) {
        this.matterBillingMethod = matterBillingMethod;
    }

    public String getTimeBilled() {
        return timeBilled;
    }

    public void setTimeBilled(String timeBilled) {
        this.timeBilled = timeBilled;
    }

    public String getRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(String rateLevel) {
        this.rateLevel = rateLevel;
    }

    public String getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(String ratePrice) {
        this.ratePrice = ratePrice;
    }
}
