/*
 * Holds one calendar event received as JSON, with Gson filling each annotated field from the key
 * named in its @SerializedName. Every field is a boxed or reference type, so a key absent from the
 * JSON leaves null rather than a default such as false or 0. Fields typed Object or List<Object>
 * receive whatever Gson builds for the raw JSON value. The class does no parsing, validation or
 * conversion of the date, time or range strings it stores.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpcomingEvents implements Serializable {

    /**
     * matterId is a String, while calendarId, id and ownerId are Integer. Gson's Integer adapter
     * fails on non-numeric text, so changing a type here changes which JSON values parse.
     */
    @SerializedName("matterId")
    @Expose
    private String matterId;
    @SerializedName("calendarId")
    @Expose
    private Integer calendarId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Because the type is Object, Gson's default handling applies. A JSON string arrives as
     * String, a number as Double, a boolean as Boolean, an object as a map, an array as a list,
     * and null as null. Callers must check the runtime type before casting.
     */
    @SerializedName("location")
    @Expose
    private Object location;
    /**
     * description is also typed Object, so it may be a String, a map or null, depending on the
     * JSON.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    /**
     * privateEvent is a Boolean object: a missing key leaves null, and unboxing that into a
     * boolean throws NullPointerException.
     */
    @SerializedName("privateEvent")
    @Expose
    private Boolean privateEvent;
    /**
     * occurrenceId is kept as text as received, and this class does not compare it with id.
     */
    @SerializedName("occurrenceId")
    @Expose
    private String occurrenceId;
    /**
     * eventStartDate and eventEndDate, the UTC and local date-time pairs, and startDate, startTime
     * and endTime are separate JSON keys kept as separate strings. Nothing here parses them or
     * keeps them consistent with each other.
     */
    @SerializedName("eventStartDate")
    @Expose
    private String eventStartDate;
    @SerializedName("eventEndDate")
    @Expose
    private String eventEndDate;
    @SerializedName("hasComments")
    @Expose
    private Boolean hasComments;
    /**
     * startDateTimeUtc and endDateTimeUtc have setters but no getters, so their values leave this
     * object only through serialization.
     */
    @SerializedName("startDateTimeUtc")
    @Expose
    private String startDateTimeUtc;
    @SerializedName("startDateTimeLocal")
    @Expose
    private String startDateTimeLocal;
    @SerializedName("endDateTimeUtc")
    @Expose
    private String endDateTimeUtc;
    @SerializedName("endDateTimeLocal")
    @Expose
    private String endDateTimeLocal;
    @SerializedName("createdByUserName")
    @Expose
    private String createdByUserName;
    /**
     * eventLocation is a String key of its own, separate from the Object-typed location.
     */
    @SerializedName("eventLocation")
    @Expose
    private String eventLocation;
    @SerializedName("timeRange")
    @Expose
    private String timeRange;
    /**
     * attendees, labels and customFields start as null and stay null when their keys are absent.
     * Their elements follow the same runtime-type rule as location. The getters return the stored
     * list itself, so changes made through them alter this event.
     */
    @SerializedName("attendees")
    @Expose
    private List<Object> attendees = null;
    @SerializedName("labels")
    @Expose
    private List<Object> labels = null;
    @SerializedName("allday")
    @Expose
    private Boolean allday;
    @SerializedName("color")
    @Expose
    private Object color;
    @SerializedName("calendar")
    @Expose
    private String calendar;
    /**
     * billable is an Integer, so Gson throws on a JSON true or false here.
     */
    @SerializedName("billable")
    @Expose
    private Integer billable;
    /**
     * The field keeps the JSON key isRecurring, while its accessors are named getRecurring and
     * setRecurring.
     */
    @SerializedName("isRecurring")
    @Expose
    private Boolean isRecurring;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("customFields")
    @Expose
    private List<Object> customFields = null;
    @SerializedName("reminders")
    @Expose
    private Object reminders;
    @SerializedName("warningMessage")
    @Expose
    private Object warningMessage;
    /**
     * reoccurance and reccurrenceEventId match their JSON keys letter for letter. Changing those
     * annotation values means the fields are no longer filled.
     */
    @SerializedName("reoccurance")
    @Expose
    private Object reoccurance;
    @SerializedName("reccurrenceEventId")
    @Expose
    private Object reccurrenceEventId;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("lastUpdatedDate")
    @Expose
    private Object lastUpdatedDate;
    /**
     * clientPortalShareable is a Boolean, but clientPortalShared and clientPortalSharedBy are
     * Object, so their runtime types depend on what the JSON holds.
     */
    @SerializedName("clientPortalShareable")
    @Expose
    private Boolean clientPortalShareable;
    @SerializedName("clientPortalShared")
    @Expose
    private Object clientPortalShared;
    @SerializedName("clientPortalSharedBy")
    @Expose
    private Object clientPortalSharedBy;
    /**
     * id, calendarId and ownerId are Integer: absent keys give null, and non-numeric JSON for them
     * makes Gson throw.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("timeExpenseCardId")
    @Expose
    private Object timeExpenseCardId;
    /**
     * effectiveBillingStatus is kept as an Integer code, and this class does not interpret it.
     */
    @SerializedName("effectiveBillingStatus")
    @Expose
    private Integer effectiveBillingStatus;
    @SerializedName("clientMatterName")
    @Expose
    private String clientMatterName;
    @SerializedName("ownerId")
    @Expose
    private Integer ownerId;

    public String getOccurrenceId() {
        return occurrenceId;
    }

    public void setOccurrenceId(String occurrenceId) {
        this.occurrenceId = occurrenceId;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public Boolean getHasComments() {
        return hasComments;
    }

    public void setHasComments(Boolean hasComments) {
        this.hasComments = hasComments;
    }

    public String getStartDateTimeLocal() {
        return startDateTimeLocal;
    }

    public void setStartDateTimeLocal(String startDateTimeLocal) {
        this.startDateTimeLocal = startDateTimeLocal;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    /**
     * Returns the stored value as is. Cast it only after checking its type, since Gson may have
     * built a map or a list as easily as a String.
     */
    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Boolean getPrivateEvent() {
        return privateEvent;
    }

    public void setPrivateEvent(Boolean privateEvent) {
        this.privateEvent = privateEvent;
    }

    public String getEndDateTimeLocal() {
        return endDateTimeLocal;
    }

    public void setEndDateTimeLocal(String endDateTimeLocal) {
        this.endDateTimeLocal = endDateTimeLocal;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public Boolean getAllday() {
        return allday;
    }

    public void setAllday(Boolean allday) {
        this.allday = allday;
    }

    public Object getColor() {
        return color;
    }

    public void setColor(Object color) {
        this.color = color;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public Integer getBillable() {
        return billable;
    }

    public void setBillable(Integer billable) {
        this.billable = billable;
    }

    /**
     * Returns the Boolean object, which is null when isRecurring was absent; unboxing that null
     * throws.
     */
    public Boolean getRecurring() {
        return isRecurring;
    }

    public void setRecurring(Boolean recurring) {
        isRecurring = recurring;
    }

    public void setStartDateTimeUtc(String startDateTimeUtc) {
        this.startDateTimeUtc = startDateTimeUtc;
    }

    public void setEndDateTimeUtc(String endDateTimeUtc) {
        this.endDateTimeUtc = endDateTimeUtc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Object> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Object> attendees) {
        this.attendees = attendees;
    }

    public Object getReminders() {
        return reminders;
    }

    public void setReminders(Object reminders) {
        this.reminders = reminders;
    }

    public Object getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(Object warningMessage) {
        this.warningMessage = warningMessage;
    }

    public Object getReoccurance() {
        return reoccurance;
    }

    public void setReoccurance(Object reoccurance) {
        this.reoccurance = reoccurance;
    }

    public Object getReccurrenceEventId() {
        return reccurrenceEventId;
    }

    public void setReccurrenceEventId(Object reccurrenceEventId) {
        this.reccurrenceEventId = reccurrenceEventId;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    /**
     * lastUpdatedDate is typed Object, not String, so it is not guaranteed to hold text.
     */
    public Object getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(Object lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public Boolean getClientPortalShareable() {
        return clientPortalShareable;
    }

    public void setClientPortalShareable(Boolean clientPortalShareable) {
        this.clientPortalShareable = clientPortalShareable;
    }

    public Object getClientPortalShared() {
        return clientPortalShared;
    }

    public void setClientPortalShared(Object clientPortalShared) {
        this.clientPortalShared = clientPortalShared;
    }

    public Object getClientPortalSharedBy() {
        return clientPortalSharedBy;
    }

    public void setClientPortalSharedBy(Object clientPortalSharedBy) {
        this.clientPortalSharedBy = clientPortalSharedBy;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getTimeExpenseCardId() {
        return timeExpenseCardId;
    }

    public void setTimeExpenseCardId(Object timeExpenseCardId) {
        this.timeExpenseCardId = timeExpenseCardId;
    }

    public Integer getEffectiveBillingStatus() {
        return effectiveBillingStatus;
    }

    public void setEffectiveBillingStatus(Integer effectiveBillingStatus) {
        this.effectiveBillingStatus = effectiveBillingStatus;
    }

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public List<Object> getLabels() {
        return labels;
    }

    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    public List<Object> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<Object> customFields) {
        this.customFields = customFields;
    }
}
