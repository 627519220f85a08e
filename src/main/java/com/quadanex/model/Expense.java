/*
 * Holds one expense record as a plain mutable bean: a private field per attribute plus a matching
 * getter and setter, with no validation, defaults or logic between them. Every field starts null
 * until its setter runs, so readers must handle missing values. Getters and setters pass values
 * and list references straight through, so two holders of the same list see each other's changes.
 * The class is Serializable, so an instance can be written with Java object serialization when
 * every stored value is itself serializable.
 */
package com.quadanex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes every non-transient field, so values placed in the Object and List fields
 * must themselves be serializable or writing throws NotSerializableException.
 */
public class Expense implements Serializable
{

    /**
     * id is a String while identifier is a boxed Integer; they are separate fields and nothing
     * here keeps them consistent with each other.
     */
    private String id;
    private Integer identifier;
    private Integer cardLinkType;
    private String cardTypeLabel;
    private String timeExpenseTypeLabel;
    private Integer flagType;
    private String clientName;
    private String matterName;
    private String clientMatterName;
    private String creationDate;
    private String timekeeperName;
    private String taskOrExpense;
    /**
     * Typed as Object, so any value can be stored here; callers must check or cast what they read
     * back, and a wrong cast fails only at run time with ClassCastException.
     */
    private Object description;
    private String timeAndQuantity;
    /**
     * Boxed numeric fields start null; unboxing one, for example int r = getRatePrice(), throws
     * NullPointerException until a setter has stored a number.
     */
    private Integer ratePrice;
    private Double value;
    private String billingStatusLabel;
    private String cardStatusLabel;
    private Object label;
    /**
     * No list is created here, so getLabels returns null until setLabels is called with a list.
     */
    private List<Object> labels = null;
    private Integer cardType;
    private Integer extendedCardType;
    /**
     * matterId and timeKeeperId are Strings, unlike the Integer identifier; compare them with
     * equals rather than ==.
     */
    private String matterId;
    private String matterOwnerName;
    private String timeKeeperId;
    private Object timeKeeperClassificationCode;
    private Object timeKeeperCode;
    private Integer billingStatus;
    /**
     * Boolean flags are boxed and so have three states: true, false or null; a condition such as
     * if (getHold()) throws NullPointerException when the value was never set.
     */
    private Boolean hold;
    private Boolean nonTaxable;
    private Object internalNotes;
    private Object code;
    private Object expenseCode;
    private Object taskCode;
    private Integer rateTypeId;
    private Object timeSpentId;
    private Object timeBilled;
    private Object rateLevel;
    /**
     * totalHours and quantity are Integer, so fractional amounts cannot be stored in them;
     * timeAndQuantity keeps a separate String form and nothing links it to these numbers.
     */
    private Integer totalHours;
    private Integer quantity;
    private Object invoiceId;
    private Boolean invoiced;
    private Object invoiceDate;
    private Boolean linkedToBill;
    private Boolean linkedBillOnHold;
    private Boolean paid;
    private Boolean invoicePaidInFull;
    private Boolean linkedToTransaction;
    private Object cardContext;
    private Object utbmsCodeActivityId;
    private String codeName;
    private String challenge;
    /**
     * Like labels, this stays null until setCustomFields supplies a list.
     */
    private List<Object> customFields = null;

    /**
     * Returns the stored reference unchanged; no default is substituted when id is null.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the argument as given, null included, replacing any previous id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Integer getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    public Integer getCardLinkType() {
        return cardLinkType;
    }

    public void setCardLinkType(Integer cardLinkType) {
        this.cardLinkType = cardLinkType;
    }

    public String getCardTypeLabel() {
        return cardTypeLabel;
    }

    public void setCardTypeLabel(String cardTypeLabel) {
        this.cardTypeLabel = cardTypeLabel;
    }

    public String getTimeExpenseTypeLabel() {
        return timeExpenseTypeLabel;
    }

    public void setTimeExpenseTypeLabel(String timeExpenseTypeLabel) {
        this.timeExpenseTypeLabel = timeExpenseTypeLabel;
    }

    public Integer getFlagType() {
        return flagType;
    }

    public void setFlagType(Integer flagType) {
        this.flagType = flagType;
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

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getTimekeeperName() {
        return timekeeperName;
    }

    public void setTimekeeperName(String timekeeperName) {
        this.timekeeperName = timekeeperName;
    }

    public String getTaskOrExpense() {
        return taskOrExpense;
    }

    public void setTaskOrExpense(String taskOrExpense) {
        this.taskOrExpense = taskOrExpense;
    }

    /**
     * Returns whatever object was stored, possibly null; callers needing text must test its type,
     * since toString on a non-String yields that object's own representation.
     */
    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getTimeAndQuantity() {
        return timeAndQuantity;
    }

    public void setTimeAndQuantity(String timeAndQuantity) {
        this.timeAndQuantity = timeAndQuantity;
    }

    public Integer getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(Integer ratePrice) {
        this.ratePrice = ratePrice;
    }

    /**
     * Returns the boxed Double itself; comparing two results with == compares references, so use
     * equals or unbox first.
     */
    public Double getValue() {
        return value;
    }

    /**
     * Accepts any Double, including null, NaN or infinities, because nothing is checked before
     * storing.
     */
    public void setValue(Double value) {
        this.value = value;
    }

    public String getBillingStatusLabel() {
        return billingStatusLabel;
    }

    public void setBillingStatusLabel(String billingStatusLabel) {
        this.billingStatusLabel = billingStatusLabel;
    }

    public String getCardStatusLabel() {
        return cardStatusLabel;
    }

    public void setCardStatusLabel(String cardStatusLabel) {
        this.cardStatusLabel = cardStatusLabel;
    }

    public Object getLabel() {
        return label;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getExtendedCardType() {
        return extendedCardType;
    }

    public void setExtendedCardType(Integer extendedCardType) {
        this.extendedCardType = extendedCardType;
    }

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public String getMatterOwnerName() {
        return matterOwnerName;
    }

    public void setMatterOwnerName(String matterOwnerName) {
        this.matterOwnerName = matterOwnerName;
    }

    public String getTimeKeeperId() {
        return timeKeeperId;
    }

    public void setTimeKeeperId(String timeKeeperId) {
        this.timeKeeperId = timeKeeperId;
    }

    public Object getTimeKeeperClassificationCode() {
        return timeKeeperClassificationCode;
    }

    public void setTimeKeeperClassificationCode(Object timeKeeperClassificationCode) {
        this.timeKeeperClassificationCode = timeKeeperClassificationCode;
    }

    public Object getTimeKeeperCode() {
        return timeKeeperCode;
    }

    public void setTimeKeeperCode(Object timeKeeperCode) {
        this.timeKeeperCode = timeKeeperCode;
    }

    public Integer getBillingStatus() {
        return billingStatus;
    }

    public void setBillingStatus(Integer billingStatus) {
        this.billingStatus = billingStatus;
    }

    /**
     * Returns the boxed Boolean, possibly null; Boolean.TRUE.equals(getHold()) yields false for
     * null instead of throwing on unboxing.
     */
    public Boolean getHold() {
        return hold;
    }

    public void setHold(Boolean hold) {
        this.hold = hold;
    }

    public Boolean getNonTaxable() {
        return nonTaxable;
    }

    public void setNonTaxable(Boolean nonTaxable) {
        this.nonTaxable = nonTaxable;
    }

    public Object getInternalNotes() {
        return internalNotes;
    }

    public void setInternalNotes(Object internalNotes) {
        this.internalNotes = internalNotes;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getExpenseCode() {
        return expenseCode;
    }

    public void setExpenseCode(Object expenseCode) {
        this.expenseCode = expenseCode;
    }

    public Object getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(Object taskCode) {
        this.taskCode = taskCode;
    }

    public Integer getRateTypeId() {
        return rateTypeId;
    }

    public void setRateTypeId(Integer rateTypeId) {
        this.rateTypeId = rateTypeId;
    }

    public Object getTimeSpentId() {
        return timeSpentId;
    }

    public void setTimeSpentId(Object timeSpentId) {
        this.timeSpentId = timeSpentId;
    }

    public Object getTimeBilled() {
        return timeBilled;
    }

    public void setTimeBilled(Object timeBilled) {
        this.timeBilled = timeBilled;
    }

    public Object getRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(Object rateLevel) {
        this.rateLevel = rateLevel;
    }

    public Integer getTotalHours() {
        return totalHours;
    }

    /**
     * Stores the value as given, including null or negative numbers; no range check is applied.
     */
    public void setTotalHours(Integer totalHours) {
        this.totalHours = totalHours;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Object getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Object invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Boolean getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(Boolean invoiced) {
        this.invoiced = invoiced;
    }

    public Object getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(Object invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public Boolean getLinkedToBill() {
        return linkedToBill;
    }

    public void setLinkedToBill(Boolean linkedToBill) {
        this.linkedToBill = linkedToBill;
    }

    public Boolean getLinkedBillOnHold() {
        return linkedBillOnHold;
    }

    public void setLinkedBillOnHold(Boolean linkedBillOnHold) {
        this.linkedBillOnHold = linkedBillOnHold;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public Boolean getInvoicePaidInFull() {
        return invoicePaidInFull;
    }

    public void setInvoicePaidInFull(Boolean invoicePaidInFull) {
        this.invoicePaidInFull = invoicePaidInFull;
    }

    public Boolean getLinkedToTransaction() {
        return linkedToTransaction;
    }

    public void setLinkedToTransaction(Boolean linkedToTransaction) {
        this.linkedToTransaction = linkedToTransaction;
    }

    public Object getCardContext() {
        return cardContext;
    }

    public void setCardContext(Object cardContext) {
        this.cardContext = cardContext;
    }

    public Object getUtbmsCodeActivityId() {
        return utbmsCodeActivityId;
    }

    public void setUtbmsCodeActivityId(Object utbmsCodeActivityId) {
        this.utbmsCodeActivityId = utbmsCodeActivityId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through the result changes
     * this object's labels too.
     */
    public List<Object> getLabels() {
        return labels;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show
     * through getLabels.
     */
    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    /**
     * Also returns the live list reference, or null when none was set.
     */
    public List<Object> getCustomFields() {
        return customFields;
    }

    /**
     * Stores the given reference directly, so the caller and this object share one list.
     */
    public void setCustomFields(List<Object> customFields) {
        this.customFields = customFields;
    }

}
