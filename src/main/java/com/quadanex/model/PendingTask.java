/*
 * Holds one task record as a mutable bean, with fields declared in two groups, each followed by
 * its own getters and setters. Its int and boolean fields are primitives, so an unset value reads
 * as 0 or false and cannot be told apart from a real zero or false. Values such as
 * effectiveBillingStatus and timeExpenseCardId have different types here than in Note, where they
 * are Integer and Object, so moving them between the two needs conversion. It implements
 * Serializable with no serialVersionUID, so changing the fields changes the computed stream
 * identifier.
 */
package com.quadanex.model;

import java.io.Serializable;
import java.util.List;

public class PendingTask implements Serializable {
    /**
     * A primitive boolean with an is-prefixed getter is the form JavaBeans introspection
     * recognises for boolean properties. Note's Boolean wrappers use get instead.
     */
    private boolean clientPortalShareable;
    private String clientPortalShared;
    /**
     * reminders is a single String; nothing in this class splits or parses it.
     */
    private String reminders;
    private boolean hasComments;
    /**
     * id and identifier, declared further down, are independent ints that both default to 0 when
     * not set.
     */
    private int id;
    private String clientPortalSharedBy;
    /**
     * effectiveBillingStatus, clientPortalShared and clientPortalSharedBy are stored text with no
     * check on their content.
     */
    private String effectiveBillingStatus;
    private String matterId;
    /**
     * labels and customFields start as null, not empty. Their setters keep the caller's list
     * reference rather than a copy, so the task and the caller share one list.
     */
    private List<String> labels;
    private List<String> customFields;


    public boolean isClientPortalShareable() {
        return clientPortalShareable;
    }

    public void setClientPortalShareable(boolean clientPortalShareable) {
        this.clientPortalShareable = clientPortalShareable;
    }

    public String getClientPortalShared() {
        return clientPortalShared;
    }

    public void setClientPortalShared(String clientPortalShared) {
        this.clientPortalShared = clientPortalShared;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    /**
     * The getter is named isHasComments because the field hasComments is a primitive boolean.
     * Bean-based mapping derives the property name hasComments from it.
     */
    public boolean isHasComments() {
        return hasComments;
    }

    public void setHasComments(boolean hasComments) {
        this.hasComments = hasComments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientPortalSharedBy() {
        return clientPortalSharedBy;
    }

    public void setClientPortalSharedBy(String clientPortalSharedBy) {
        this.clientPortalSharedBy = clientPortalSharedBy;
    }

    public String getEffectiveBillingStatus() {
        return effectiveBillingStatus;
    }

    public void setEffectiveBillingStatus(String effectiveBillingStatus) {
        this.effectiveBillingStatus = effectiveBillingStatus;
    }

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<String> customFields) {
        this.customFields = customFields;
    }



    /**
     * timeExpenseCardId is a String here, while Note types the same-named field as Object.
     */
    private String timeExpenseCardId;
    /**
     * dueByLable, dueBy, dueByFlag and shortDueByLabel are four separate strings. Setting one does
     * not update or recompute the others, so they can disagree.
     */
    private String dueByLable;
    private int identifier;
    private String startDate;
    /**
     * priority and status accept any int, including negatives, with no range check or mapping to a
     * label.
     */
    private int priority;
    private String name;
    private boolean privateTask;
    private String clientMatterName;
    private String assignedToUserName;
    private int status;
    private String description;
    /**
     * ownerId and ownerName, like assignedToUserId and assignedToUserName, are stored separately.
     * Nothing keeps an id in step with its name.
     */
    private int ownerId;
    /**
     * billable is a String rather than a boolean, so it is never interpreted here.
     */
    private String billable;
    private String dueBy;
    private String dueByFlag;
    private String shortDueByLabel;
    private String color;
    /**
     * There is no range check: setPercentCompleted(150) or setPercentCompleted(-5) stores the
     * value as given. Any consumer that needs 0 to 100 must clamp it itself.
     */
    private int percentCompleted;
    private int assignedToUserId;
    /**
     * This is only a stored flag; nothing in this class sends email or reacts to task completion.
     */
    private boolean sendEmailOnTaskCompletion;
    private String ownerName;

    public String getTimeExpenseCardId() {
        return timeExpenseCardId;
    }

    public void setTimeExpenseCardId(String timeExpenseCardId) {
        this.timeExpenseCardId = timeExpenseCardId;
    }


    public String getDueByLable() {
        return dueByLable;
    }

    public void setDueByLable(String dueByLable) {
        this.dueByLable = dueByLable;
    }




    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPrivateTask() {
        return privateTask;
    }

    public void setPrivateTask(boolean privateTask) {
        this.privateTask = privateTask;
    }

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    public String getAssignedToUserName() {
        return assignedToUserName;
    }

    public void setAssignedToUserName(String assignedToUserName) {
        this.assignedToUserName = assignedToUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getBillable() {
        return billable;
    }

    public void setBillable(String billable) {
        this.billable = billable;
    }

    public String getDueBy() {
        return dueBy;
    }

    public void setDueBy(String dueBy) {
        this.dueBy = dueBy;
    }

    public String getDueByFlag() {
        return dueByFlag;
    }

    public void setDueByFlag(String dueByFlag) {
        this.dueByFlag = dueByFlag;
    }

    public String getShortDueByLabel() {
        return shortDueByLabel;
    }

    public void setShortDueByLabel(String shortDueByLabel) {
        this.shortDueByLabel = shortDueByLabel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPercentCompleted() {
        return percentCompleted;
    }

    public void setPercentCompleted(int percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public int getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(int assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    /**
     * A primitive boolean, so a record that never set this flag reads false.
     */
    public boolean isSendEmailOnTaskCompletion() {
        return sendEmailOnTaskCompletion;
    }

    public void setSendEmailOnTaskCompletion(boolean sendEmailOnTaskCompletion) {
        this.sendEmailOnTaskCompletion = sendEmailOnTaskCompletion;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

}
