/*
 * Holds one note record as a mutable bean. Every field is a Boolean, Integer, String, Object or
 * List reference, and each is read and written only through its own getter and setter, with no
 * validation, defaulting or derived values. It implements Serializable without declaring a
 * serialVersionUID, so the JVM computes the stream identifier from the class shape. Adding,
 * removing or retyping a field therefore makes notes serialized earlier unreadable.
 */
package com.quadanex.model;

import java.io.Serializable;
import java.util.List;

public class Note implements Serializable {

    /**
     * Boolean wrappers here and below can hold null when never set. Unboxing one, as in if
     * (note.getClientPortalShareable()), then throws NullPointerException, so check for null
     * first.
     */
    private Boolean clientPortalShareable;
    private Boolean hasComments;
    /**
     * identifier and id are separate Integer fields; nothing in this class keeps them equal or
     * derives one from the other.
     */
    private Integer identifier;
    /**
     * Dates and timestamps are kept as raw strings, so nothing is parsed or format-checked when
     * they are set. Comparing two of them compares text, not points in time.
     */
    private String noteDate;
    /**
     * clientMatterName is stored on its own and is not built from clientName and matterName.
     * Updating either of those leaves it unchanged.
     */
    private String clientMatterName;
    /**
     * subject, description, color, clientPortalShared, clientPortalSharedBy and timeExpenseCardId
     * are typed Object, so any value can be stored. Readers must check the runtime type before
     * casting.
     */
    private Object subject;
    private Object description;
    private String lastModifiedAt;
    private String insertBy;
    private String lastModifiedBy;
    private Integer billingType;
    private Object color;
    private Boolean privateNote;
    private String clientName;
    private String matterName;
    private Object clientPortalShared;
    private Object clientPortalSharedBy;
    private Integer id;
    private Object timeExpenseCardId;
    private Integer effectiveBillingStatus;
    private String matterId;
    /**
     * The explicit null matches the default. A note whose labels or customFields were never set
     * returns null from the getter, not an empty list, so callers must null-check before
     * iterating.
     */
    private List<Object> labels = null;
    private List<Object> customFields = null;

    public Boolean getClientPortalShareable() {
        return clientPortalShareable;
    }

    public void setClientPortalShareable(Boolean clientPortalShareable) {
        this.clientPortalShareable = clientPortalShareable;
    }

    public Boolean getHasComments() {
        return hasComments;
    }

    public void setHasComments(Boolean hasComments) {
        this.hasComments = hasComments;
    }

    public Integer getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    public Object getSubject() {
        return subject;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(String lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getInsertBy() {
        return insertBy;
    }

    public void setInsertBy(String insertBy) {
        this.insertBy = insertBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Integer getBillingType() {
        return billingType;
    }

    public void setBillingType(Integer billingType) {
        this.billingType = billingType;
    }

    public Object getColor() {
        return color;
    }

    public void setColor(Object color) {
        this.color = color;
    }

    public Boolean getPrivateNote() {
        return privateNote;
    }

    public void setPrivateNote(Boolean privateNote) {
        this.privateNote = privateNote;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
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

    /**
     * Stores the caller's list reference without copying it. Later changes to that list, or to the
     * one getLabels returns, show up in this note, and the same holds for setCustomFields.
     */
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
