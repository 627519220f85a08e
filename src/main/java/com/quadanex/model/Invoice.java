/*
 * Holds one invoice record as a plain mutable bean: each value sits in a private field with a
 * matching getter and setter pair, and no method reads or changes any field other than its own.
 * Nothing is computed here, so totals, balances, flags and dates stay exactly as the caller sets
 * them, with no check that they agree. The only constructor is the implicit no-argument one, so an
 * instance starts with every field null and is filled one setter at a time, in any order.
 */
package com.quadanex.model;

import java.util.List;

/**
 * No equals, hashCode or toString is declared, so two instances compare by identity and print in
 * the default Object form even when every field matches.
 */
public class Invoice {

/**
 * Most identifiers here are kept as String, while the identifier field further down is an Integer;
 * the two are separate fields and neither is derived from the other.
 */
private String id;
/**
 * Flags use Boolean rather than boolean, so each can be true, false or null; unboxing a null one
 * into a primitive, as in an if test, throws NullPointerException.
 */
private Boolean hasComments;
private Boolean clientPortalShareable;
private Boolean finalized;
private String clientName;
private String matterName;
private String clientMatterName;
private Integer matterBillingMethodId;
private String invoiceNumber;
/**
 * Dates are stored as plain strings and never parsed here, so any text is accepted and no order is
 * enforced among invoiceDate, dueDate, fromDate and toDate.
 */
private String invoiceDate;
private String dueDate;
/**
 * invoiceAmount is the only Double among the money fields; the rest are Integer and hold whole
 * numbers only, so 12.5 fits here but would have to be rounded by the caller before it could go
 * into invoiceBalance or paidAmount.
 */
private Double invoiceAmount;
/**
 * invoiceBalance is not tied to invoiceAmount minus paidAmount or appliedAmount; each is set on
 * its own, so a balance of 100 can sit beside an amount of 250.0 and a paid amount of 50 without
 * any error.
 */
private Integer invoiceBalance;
private String invoiceStatus;
private Integer totalFees;
private Integer totalDisbursement;
private Boolean showDetail;
private String challenge;
private Integer identifier;
private String matterId;
private String matterFileNumber;
private String clientId;
private Integer discountAmount;
/**
 * discountType is a bare Integer with no constants or checks in this class, so any value,
 * including null or a negative number, is stored as given.
 */
private Integer discountType;
private Integer lateFees;
private Integer otherFees;
private Integer matterAvailableOperatingRetainer;
private Boolean hasMatterOperatingRetainer;
private Boolean hasMatterTrustRetainer;
private Integer matterAvailableTrustRetainer;
/**
 * paidAmount and paid are independent: setting paidAmount to the full invoice amount does not set
 * paid to true, and setting paid does not change paidAmount.
 */
private Integer paidAmount;
private Boolean paid;
private String matterOwnerId;
private String matterOwner;
private String clientEmailAddress;
/**
 * Fields typed as Object accept any value, such as a string, a number, a map or null; callers must
 * cast on read and get ClassCastException if they assume the wrong type.
 */
private Object clientCode;
private Object ebillingClientMatterId;
private String ebillingMatterFileNumber;
private Boolean trustMatter;
private Boolean showCoverPage;
/**
 * The percentage and amount pairs for finance charges and overhead are not linked by any
 * calculation here; with a percentage of 5 the amount stays whatever was last set.
 */
private Integer financeChargePercentage;
private Integer financeChargeAmount;
private Integer overheadContext;
private Integer overheadPercentage;
private Integer overheadAmount;
private Object description;
private String fromDate;
private String toDate;
private Integer appliedAmount;
/**
 * Collection-like data such as allocations, the time and expense list and payment transactions is
 * held as Object rather than a typed list, so the class imposes no element type or shape.
 */
private Object allocations;
private Object groupAllocations;
private Object timeExpenseList;
private Object paymentTransactions;
private Object matterList;
private Boolean selected;
private Object invoiceTotals;
private Object clientPortalShared;
private Object clientPortalSharedBy;
private Object totalBilledFees;
private Object totalCollectedFees;
/**
 * labels and customFields are the only generic lists; they start null rather than empty, so
 * iterating them without a null check fails on an instance where they were never set.
 */
private List<Object> labels = null;
private List<Object> customFields = null;

/**
 * Every getter returns the stored reference directly and every setter assigns its argument without
 * validation or copying, null included.
 */
public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public Boolean getHasComments() {
return hasComments;
}

public void setHasComments(Boolean hasComments) {
this.hasComments = hasComments;
}

public Boolean getClientPortalShareable() {
return clientPortalShareable;
}

public void setClientPortalShareable(Boolean clientPortalShareable) {
this.clientPortalShareable = clientPortalShareable;
}

public Boolean getFinalized() {
return finalized;
}

public void setFinalized(Boolean finalized) {
this.finalized = finalized;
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

public Integer getMatterBillingMethodId() {
return matterBillingMethodId;
}

public void setMatterBillingMethodId(Integer matterBillingMethodId) {
this.matterBillingMethodId = matterBillingMethodId;
}

public String getInvoiceNumber() {
return invoiceNumber;
}

public void setInvoiceNumber(String invoiceNumber) {
this.invoiceNumber = invoiceNumber;
}

public String getInvoiceDate() {
return invoiceDate;
}

public void setInvoiceDate(String invoiceDate) {
this.invoiceDate = invoiceDate;
}

public String getDueDate() {
return dueDate;
}

public void setDueDate(String dueDate) {
this.dueDate = dueDate;
}

public Double getInvoiceAmount() {
return invoiceAmount;
}

public void setInvoiceAmount(Double invoiceAmount) {
this.invoiceAmount = invoiceAmount;
}

public Integer getInvoiceBalance() {
return invoiceBalance;
}

public void setInvoiceBalance(Integer invoiceBalance) {
this.invoiceBalance = invoiceBalance;
}

public String getInvoiceStatus() {
return invoiceStatus;
}

public void setInvoiceStatus(String invoiceStatus) {
this.invoiceStatus = invoiceStatus;
}

public Integer getTotalFees() {
return totalFees;
}

public void setTotalFees(Integer totalFees) {
this.totalFees = totalFees;
}

public Integer getTotalDisbursement() {
return totalDisbursement;
}

public void setTotalDisbursement(Integer totalDisbursement) {
this.totalDisbursement = totalDisbursement;
}

public Boolean getShowDetail() {
return showDetail;
}

public void setShowDetail(Boolean showDetail) {
this.showDetail = showDetail;
}

public String getChallenge() {
return challenge;
}

public void setChallenge(String challenge) {
this.challenge = challenge;
}

public Integer getIdentifier() {
return identifier;
}

public void setIdentifier(Integer identifier) {
this.identifier = identifier;
}

public String getMatterId() {
return matterId;
}

public void setMatterId(String matterId) {
this.matterId = matterId;
}

public String getMatterFileNumber() {
return matterFileNumber;
}

public void setMatterFileNumber(String matterFileNumber) {
this.matterFileNumber = matterFileNumber;
}

public String getClientId() {
return clientId;
}

public void setClientId(String clientId) {
this.clientId = clientId;
}

public Integer getDiscountAmount() {
return discountAmount;
}

public void setDiscountAmount(Integer discountAmount) {
this.discountAmount = discountAmount;
}

public Integer getDiscountType() {
return discountType;
}

public void setDiscountType(Integer discountType) {
this.discountType = discountType;
}

public Integer getLateFees() {
return lateFees;
}

public void setLateFees(Integer lateFees) {
this.lateFees = lateFees;
}

public Integer getOtherFees() {
return otherFees;
}

public void setOtherFees(Integer otherFees) {
this.otherFees = otherFees;
}

public Integer getMatterAvailableOperatingRetainer() {
return matterAvailableOperatingRetainer;
}

public void setMatterAvailableOperatingRetainer(Integer matterAvailableOperatingRetainer) {
this.matterAvailableOperatingRetainer = matterAvailableOperatingRetainer;
}

public Boolean getHasMatterOperatingRetainer() {
return hasMatterOperatingRetainer;
}

public void setHasMatterOperatingRetainer(Boolean hasMatterOperatingRetainer) {
this.hasMatterOperatingRetainer = hasMatterOperatingRetainer;
}

public Boolean getHasMatterTrustRetainer() {
return hasMatterTrustRetainer;
}

public void setHasMatterTrustRetainer(Boolean hasMatterTrustRetainer) {
this.hasMatterTrustRetainer = hasMatterTrustRetainer;
}

public Integer getMatterAvailableTrustRetainer() {
return matterAvailableTrustRetainer;
}

public void setMatterAvailableTrustRetainer(Integer matterAvailableTrustRetainer) {
this.matterAvailableTrustRetainer = matterAvailableTrustRetainer;
}

public Integer getPaidAmount() {
return paidAmount;
}

public void setPaidAmount(Integer paidAmount) {
this.paidAmount = paidAmount;
}

/**
 * Named getPaid rather than isPaid because the field is a Boolean wrapper; JavaBeans introspection
 * recognizes the is prefix only for primitive boolean.
 */
public Boolean getPaid() {
return paid;
}

public void setPaid(Boolean paid) {
this.paid = paid;
}

public String getMatterOwnerId() {
return matterOwnerId;
}

public void setMatterOwnerId(String matterOwnerId) {
this.matterOwnerId = matterOwnerId;
}

public String getMatterOwner() {
return matterOwner;
}

public void setMatterOwner(String matterOwner) {
this.matterOwner = matterOwner;
}

public String getClientEmailAddress() {
return clientEmailAddress;
}

public void setClientEmailAddress(String clientEmailAddress) {
this.clientEmailAddress = clientEmailAddress;
}

public Object getClientCode() {
return clientCode;
}

public void setClientCode(Object clientCode) {
this.clientCode = clientCode;
}

public Object getEbillingClientMatterId() {
return ebillingClientMatterId;
}

public void setEbillingClientMatterId(Object ebillingClientMatterId) {
this.ebillingClientMatterId = ebillingClientMatterId;
}

public String getEbillingMatterFileNumber() {
return ebillingMatterFileNumber;
}

public void setEbillingMatterFileNumber(String ebillingMatterFileNumber) {
this.ebillingMatterFileNumber = ebillingMatterFileNumber;
}

public Boolean getTrustMatter() {
return trustMatter;
}

public void setTrustMatter(Boolean trustMatter) {
this.trustMatter = trustMatter;
}

public Boolean getShowCoverPage() {
return showCoverPage;
}

public void setShowCoverPage(Boolean showCoverPage) {
this.showCoverPage = showCoverPage;
}

public Integer getFinanceChargePercentage() {
return financeChargePercentage;
}

public void setFinanceChargePercentage(Integer financeChargePercentage) {
this.financeChargePercentage = financeChargePercentage;
}

public Integer getFinanceChargeAmount() {
return financeChargeAmount;
}

public void setFinanceChargeAmount(Integer financeChargeAmount) {
this.financeChargeAmount = financeChargeAmount;
}

public Integer getOverheadContext() {
return overheadContext;
}

public void setOverheadContext(Integer overheadContext) {
this.overheadContext = overheadContext;
}

public Integer getOverheadPercentage() {
return overheadPercentage;
}

public void setOverheadPercentage(Integer overheadPercentage) {
this.overheadPercentage = overheadPercentage;
}

public Integer getOverheadAmount() {
return overheadAmount;
}

public void setOverheadAmount(Integer overheadAmount) {
this.overheadAmount = overheadAmount;
}

public Object getDescription() {
return description;
}

public void setDescription(Object description) {
this.description = description;
}

public String getFromDate() {
return fromDate;
}

public void setFromDate(String fromDate) {
this.fromDate = fromDate;
}

public String getToDate() {
return toDate;
}

public void setToDate(String toDate) {
this.toDate = toDate;
}

public Integer getAppliedAmount() {
return appliedAmount;
}

public void setAppliedAmount(Integer appliedAmount) {
this.appliedAmount = appliedAmount;
}

public Object getAllocations() {
return allocations;
}

public void setAllocations(Object allocations) {
this.allocations = allocations;
}

public Object getGroupAllocations() {
return groupAllocations;
}

public void setGroupAllocations(Object groupAllocations) {
this.groupAllocations = groupAllocations;
}

public Object getTimeExpenseList() {
return timeExpenseList;
}

public void setTimeExpenseList(Object timeExpenseList) {
this.timeExpenseList = timeExpenseList;
}

public Object getPaymentTransactions() {
return paymentTransactions;
}

public void setPaymentTransactions(Object paymentTransactions) {
this.paymentTransactions = paymentTransactions;
}

public Object getMatterList() {
return matterList;
}

public void setMatterList(Object matterList) {
this.matterList = matterList;
}

public Boolean getSelected() {
return selected;
}

public void setSelected(Boolean selected) {
this.selected = selected;
}

public Object getInvoiceTotals() {
return invoiceTotals;
}

public void setInvoiceTotals(Object invoiceTotals) {
this.invoiceTotals = invoiceTotals;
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

public Object getTotalBilledFees() {
return totalBilledFees;
}

public void setTotalBilledFees(Object totalBilledFees) {
this.totalBilledFees = totalBilledFees;
}

public Object getTotalCollectedFees() {
return totalCollectedFees;
}

public void setTotalCollectedFees(Object totalCollectedFees) {
this.totalCollectedFees = totalCollectedFees;
}

/**
 * Returns the very list held by this instance, so adding or removing elements through the result
 * changes the invoice's labels directly.
 */
public List<Object> getLabels() {
return labels;
}

/**
 * Keeps the caller's list rather than a copy, so later changes the caller makes to that list show
 * through getLabels; passing null returns the field to its starting state.
 */
public void setLabels(List<Object> labels) {
this.labels = labels;
}

public List<Object> getCustomFields() {
return customFields;
}

/**
 * As with setLabels, the given list itself is stored, so the caller and this instance share it
 * afterwards.
 */
public void setCustomFields(List<Object> customFields) {
this.customFields = customFields;
}

}
