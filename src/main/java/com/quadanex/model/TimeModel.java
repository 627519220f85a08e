/*
 * Holds one time or expense card as a mutable bean with fifty-three independent fields and plain
 * accessors. No method computes, validates or links any value, so figures such as value,
 * ratePrice, totalHours and quantity stay exactly as the caller set them. Numbers are nullable
 * Integer and Double wrappers, so an unset value is null and must be checked before unboxing. Many
 * code and invoice fields are typed Object, which accepts any value and leaves type checks to
 * readers. It implements Serializable without a serialVersionUID, so the stream identifier follows
 * the class shape.
 */
package com.quadanex.model;

import java.io.Serializable;
import java.util.List;

public class TimeModel implements Serializable {

    /**
     * id is a String while identifier is an Integer. They are separate values, and neither is
     * derived from the other.
     */
    private String id;
    private Integer identifier;
    /**
     * cardLinkType, flagType, cardType, extendedCardType, billingStatus and rateTypeId are stored
     * as raw Integers, with no range check and no mapping to a label.
     */
    private Integer cardLinkType;
    /**
     * cardTypeLabel, billingStatusLabel and cardStatusLabel are stored text kept beside cardType
     * and billingStatus. Setting a number does not update its label, so the two can disagree.
     */
    private String cardTypeLabel;
    private String timeExpenseTypeLabel;
    private Integer flagType;
    private String clientName;
    private String matterName;
    /**
     * clientMatterName is stored separately from clientName and matterName and is not rebuilt when
     * either changes.
     */
    private String clientMatterName;
    /**
     * creationDate is raw text; no parsing or format check happens on set, and sorting by it sorts
     * strings.
     */
    private String creationDate;
    private String timekeeperName;
    private String taskOrExpense;
    private String description;
    /**
     * timeAndQuantity is a String kept apart from the Double fields totalHours and quantity.
     * Changing either number leaves this text as it was.
     */
    private String timeAndQuantity;
    /**
     * ratePrice and value are independent. Setting ratePrice to 200.0 and quantity to 1.5 does not
     * make value 300.0; value holds whatever was last set, or null.
     */
    private Double ratePrice;
    private Double value;
    private String billingStatusLabel;
    private String cardStatusLabel;
    /**
     * label is a single Object, separate from the labels list below; setting one has no effect on
     * the other.
     */
    private Object label;
    private Integer cardType;
    private Integer extendedCardType;
    private String matterId;
    private String matterOwnerName;
    /**
     * timeKeeperId and timekeeperName differ in capitalisation, and each accessor follows its own
     * field's spelling: getTimeKeeperId and getTimekeeperName.
     */
    private String timeKeeperId;
    private Object timeKeeperClassificationCode;
    private Object timeKeeperCode;
    private Integer billingStatus;
    /**
     * The Boolean flags from here down (hold, nonTaxable, invoiced, linkedToBill, paid and the
     * rest) can be null. Writing if (card.getPaid()) throws NullPointerException for a card that
     * never set it.
     */
    private Boolean hold;
    private Boolean nonTaxable;
    private Object internalNotes;
    /**
     * code, expenseCode and taskCode are all Object and stored separately, while codeName is a
     * String. Nothing here picks one of them or keeps codeName matching the others.
     */
    private Object code;
    private Object expenseCode;
    private Object taskCode;
    private Integer rateTypeId;
    /**
     * timeSpentId and timeBilled are Strings, separate from the Double totalHours; none is
     * converted from another.
     */
    private String timeSpentId;
    private String timeBilled;
    /**
     * rateLevel is Object here, while TaskRateItemResponse carries its rate level as an Integer
     * id, so moving a value between them needs a type check.
     */
    private Object rateLevel;
    private Double totalHours;
    private Double quantity;
    /**
     * invoiceId and invoiceDate are Object while invoiced is Boolean. Nothing keeps invoiced true
     * when invoiceId is set, or the reverse.
     */
    private Object invoiceId;
    private Boolean invoiced;
    private Object invoiceDate;
    private Boolean linkedToBill;
    private Boolean linkedBillOnHold;
    /**
     * paid and invoicePaidInFull are separate flags, so either can be true while the other is
     * false or null.
     */
    private Boolean paid;
    private Boolean invoicePaidInFull;
    private Boolean linkedToTransaction;
    private Object cardContext;
    private Object utbmsCodeActivityId;
    private String codeName;
    private String challenge;
    /**
     * The explicit null matches the default. getLabels and getCustomFields return null, not an
     * empty list, for a card whose lists were never set.
     */
    private List<Object> labels = null;
    private List<Object> customFields = null;

    public String getId() {
        return id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimeAndQuantity() {
        return timeAndQuantity;
    }

    public void setTimeAndQuantity(String timeAndQuantity) {
        this.timeAndQuantity = timeAndQuantity;
    }

    public Double getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(Double ratePrice) {
        this.ratePrice = ratePrice;
    }

    public Double getValue() {
        return value;
    }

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

    public String getTimeSpentId() {
        return timeSpentId;
    }

    public void setTimeSpentId(String timeSpentId) {
        this.timeSpentId = timeSpentId;
    }

    public String getTimeBilled() {
        return timeBilled;
    }

    public void setTimeBilled(String timeBilled) {
        this.timeBilled = timeBilled;
    }

    public Object getRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(Object rateLevel) {
        this.rateLevel = rateLevel;
    }

    public Double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(Double totalHours) {
        this.totalHours = totalHours;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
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

    public List<Object> getLabels() {
        return labels;
    }

    /**
     * Stores the caller's list reference without copying, so the card and the caller share one
     * list and later changes to either show up in both.
     */
    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    public List<Object> getCustomFields() {
        return customFields;
    }

    /**
     * Like setLabels, this keeps the given reference. Passing null makes getCustomFields return
     * null again.
     */
    public void setCustomFields(List<Object> customFields) {
        this.customFields = customFields;
    }

}
