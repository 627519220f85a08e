/*
 * Holds a flat record of identifiers, names, flags, amounts, balances and lists as a plain mutable
 * bean. Each private field has one getter that returns it and one setter that overwrites it, with
 * no validation, conversion or cross-field logic. Every field is a boxed or reference type, so any
 * value never set reads back as null. Several totals sit beside the parts they appear to
 * summarize, and nothing here recomputes them. List setters keep the caller's list reference, so
 * the object and the caller share that list afterwards.
 */
package com.quadanex.model;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * and is filled in one setter call at a time; nothing ever checks that the object is complete
 * before it is used.
 */
public class Matters {

    /**
     * Three separate identity fields exist: id, identifier and matterID. None is derived from
     * another, so setting one leaves the others unchanged, and a caller must read the same one it
     * wrote.
     */
    private String id;
    private Integer identifier;
    private String clientMatterName;
    /**
     * Typed as Object, so it can hold a value of any class. Readers need an instanceof check
     * before casting, because a wrong cast fails at run time with ClassCastException; the same
     * holds for every Object field below.
     */
    private Object rateLevel;
    private Integer billingType;
    /**
     * The opening date is kept as raw text; nothing here parses or checks its format, so comparing
     * or sorting by date needs parsing elsewhere.
     */
    private String dateOpened;
    /**
     * Boolean flags like this one are boxed, so they have three states: true, false, and null when
     * never set. Using one directly in an if or with ! unboxes it and throws NullPointerException
     * on null, so Boolean.TRUE.equals(active) is the null-tolerant test.
     */
    private Boolean active;
    private Boolean localizedRate;
    /**
     * The numeric code here and billingMethodName in the next field are stored independently;
     * setting one does not change the other, so the two can disagree.
     */
    private Integer billingMethod;
    private String billingMethodName;
    private Integer taxStatusId;
    private String matterName;
    private String clientName;
    private String clientEmailAddress;
    private String rawClientName;
    private String clientId;
    private Object clientCode;
    /**
     * Money amounts in this class mix Integer and Double. Integer fields such as this one hold
     * only whole values, so a figure like 120.50 cannot be kept here without losing the fraction,
     * while Double fields like unbilledBalance can keep it.
     */
    private Integer matterFeeBalance;
    private Integer fixedFee;
    private Integer contingencyFee;
    private Integer contingencyJudgement;
    /**
     * Stored as a plain whole number with no range check; nothing stops a value below 0 or above
     * 100.
     */
    private Integer contingencyPercent;
    private Boolean localizedInvoice;
    /**
     * Stored independently of the localizedInvoice flag above; setting an id does not turn the
     * flag on, and clearing the flag does not remove the id.
     */
    private String localizedInvoiceId;
    private Object poNumber;
    private String matterFileNumber;
    private Object notes;
    private String matterOwnerName;
    private String matterID;
    private String trustBankId;
    private Boolean hasTrustMerchantAccount;
    private String trustBankName;
    private String trustBankAccountName;
    /**
     * Held as text, which keeps any leading zeros that an integer type would drop.
     */
    private String trustBankAccountNumber;
    private Boolean trustMatter;
    private String matterOwnerId;
    private Object subAccountNumber;
    /**
     * The minimum-retainer flag, the required amount, the low-retainer flag and the replenish
     * amount are four unrelated fields here. lowRetainer is not computed from any balance, so it
     * shows only what the last setLowRetainer call stored.
     */
    private Boolean minRetainerRequired;
    private Integer retainerRequiredAmount;
    private Boolean lowRetainer;
    private Integer replenishAmount;
    private Integer overheadType;
    private Integer overheadPercent;
    private Object postToMatterExpenseAccountId;
    private Object legalFeeIncomeAccountId;
    private Object trustTransactionAccountId;
    /**
     * Double amounts use binary floating point, so adding 0.1 and 0.2 gives 0.30000000000000004;
     * code that needs exact cents should convert, for example through BigDecimal.valueOf.
     */
    private Double unbilledBalance;
    private Double unpaidBalance;
    private Integer matterAmount;
    private Double totalBilledAmount;
    private Integer trustRetainerBalance;
    private Integer operatingRetainerBalance;
    /**
     * This total is stored, not computed: after setTrustRetainerBalance(300) and
     * setOperatingRetainerBalance(200), getTotalRetainerBalance() still returns whatever was last
     * set, or null, rather than 500.
     */
    private Integer totalRetainerBalance;
    /**
     * Unbilled time appears three ways, as this Double plus whole hours and minutes fields, and
     * billed time likewise, all set separately. For example, a totalUnbilledTime of 1.5 does not
     * fill in hours 1 and mins 30. The billed total is an Integer while the unbilled one is a
     * Double.
     */
    private Double totalUnbilledTime;
    private Integer totalUnbilledHours;
    private Integer totalUnbilledMins;
    private Integer totalBilledTime;
    private Integer totalBilledHours;
    private Integer totalBilledMins;
    private Integer trustDisbursementTotal;
    private Integer trustDepositTotal;
    /**
     * The beginning balance, deposit total, disbursement total and ending balance are separate
     * fields with no arithmetic between them, so nothing here checks the ending value against the
     * others.
     */
    private Integer trustBeginningBalance;
    private Integer trustEndingBalance;
    private Integer trustClearedBalance;
    /**
     * Unlike trustClearedBalance, which is an Integer, this field is an Object, so the two cannot
     * be combined without first checking and converting this one's type.
     */
    private Object trustUnclearedBalance;
    private Boolean hasTrustTransactions;
    /**
     * The flag and the rate in the next field are independent. A rate can be present while the
     * flag is false or null, so reading code has to decide which of the two governs.
     */
    private Boolean fixedTimekeeperRateFlag;
    private Integer fixedTimekeeperRate;
    private String matterFolderName;
    /**
     * Every List field starts as null, not as an empty list, and stays null until its setter runs,
     * so iterating a getter's result without a null check throws NullPointerException. The
     * elements are typed Object, and this class checks nothing about their structure.
     */
    private List<Object> timekeeperRates = null;
    private List<Object> ebillingSettings = null;
    private List<Object> clientPortalSetting = null;
    private Integer ebillingFormatId;
    private Object clientIssueMatterId;
    private List<Object> utbmsAllowedCodes = null;
    private Boolean enableCodeAllowed;
    private Boolean feeAllocationEnable;
    private List<Object> allocations = null;
    private Boolean individualizedTimekeeper;
    private List<Object> allocationParties = null;
    private Boolean clientPortalShareable;
    private Boolean ebillingEnable;
    private Boolean messageEnable;
    private Integer areaOfLawId;
    private String challenge;
    private List<Object> labels = null;
    private List<Object> customFields = null;

    /**
     * Getters here return the field exactly as stored, with no default substituted, so null comes
     * back for anything never set.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept null and overwrite without comparing to the old value, so passing null clears
     * the field back to its unset state.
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

    public String getClientMatterName() {
        return clientMatterName;
    }

    public void setClientMatterName(String clientMatterName) {
        this.clientMatterName = clientMatterName;
    }

    public Object getRateLevel() {
        return rateLevel;
    }

    /**
     * Any object is accepted, including one of an unrelated type; nothing narrows it, so a bad
     * value shows up only when a reader casts it.
     */
    public void setRateLevel(Object rateLevel) {
        this.rateLevel = rateLevel;
    }

    public Integer getBillingType() {
        return billingType;
    }

    public void setBillingType(Integer billingType) {
        this.billingType = billingType;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public void setDateOpened(String dateOpened) {
        this.dateOpened = dateOpened;
    }

    /**
     * Named getActive rather than isActive because the type is Boolean, not boolean. JavaBeans
     * introspection recognizes is-prefixed getters only for primitive boolean, so bean tools find
     * this property through the get prefix.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getLocalizedRate() {
        return localizedRate;
    }

    public void setLocalizedRate(Boolean localizedRate) {
        this.localizedRate = localizedRate;
    }

    public Integer getBillingMethod() {
        return billingMethod;
    }

    public void setBillingMethod(Integer billingMethod) {
        this.billingMethod = billingMethod;
    }

    public String getBillingMethodName() {
        return billingMethodName;
    }

    public void setBillingMethodName(String billingMethodName) {
        this.billingMethodName = billingMethodName;
    }

    public Integer getTaxStatusId() {
        return taxStatusId;
    }

    public void setTaxStatusId(Integer taxStatusId) {
        this.taxStatusId = taxStatusId;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientEmailAddress() {
        return clientEmailAddress;
    }

    public void setClientEmailAddress(String clientEmailAddress) {
        this.clientEmailAddress = clientEmailAddress;
    }

    public String getRawClientName() {
        return rawClientName;
    }

    public void setRawClientName(String rawClientName) {
        this.rawClientName = rawClientName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Object getClientCode() {
        return clientCode;
    }

    public void setClientCode(Object clientCode) {
        this.clientCode = clientCode;
    }

    public Integer getMatterFeeBalance() {
        return matterFeeBalance;
    }

    public void setMatterFeeBalance(Integer matterFeeBalance) {
        this.matterFeeBalance = matterFeeBalance;
    }

    public Integer getFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(Integer fixedFee) {
        this.fixedFee = fixedFee;
    }

    public Integer getContingencyFee() {
        return contingencyFee;
    }

    public void setContingencyFee(Integer contingencyFee) {
        this.contingencyFee = contingencyFee;
    }

    public Integer getContingencyJudgement() {
        return contingencyJudgement;
    }

    public void setContingencyJudgement(Integer contingencyJudgement) {
        this.contingencyJudgement = contingencyJudgement;
    }

    public Integer getContingencyPercent() {
        return contingencyPercent;
    }

    public void setContingencyPercent(Integer contingencyPercent) {
        this.contingencyPercent = contingencyPercent;
    }

    public Boolean getLocalizedInvoice() {
        return localizedInvoice;
    }

    public void setLocalizedInvoice(Boolean localizedInvoice) {
        this.localizedInvoice = localizedInvoice;
    }

    public String getLocalizedInvoiceId() {
        return localizedInvoiceId;
    }

    public void setLocalizedInvoiceId(String localizedInvoiceId) {
        this.localizedInvoiceId = localizedInvoiceId;
    }

    public Object getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(Object poNumber) {
        this.poNumber = poNumber;
    }

    public String getMatterFileNumber() {
        return matterFileNumber;
    }

    public void setMatterFileNumber(String matterFileNumber) {
        this.matterFileNumber = matterFileNumber;
    }

    public Object getNotes() {
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public String getMatterOwnerName() {
        return matterOwnerName;
    }

    public void setMatterOwnerName(String matterOwnerName) {
        this.matterOwnerName = matterOwnerName;
    }

    /**
     * The property name here is matterID, which is separate from the id property. Reflection-based
     * bean tools key on accessor names, so renaming either accessor changes which property it
     * exposes.
     */
    public String getMatterID() {
        return matterID;
    }

    public void setMatterID(String matterID) {
        this.matterID = matterID;
    }

    public String getTrustBankId() {
        return trustBankId;
    }

    public void setTrustBankId(String trustBankId) {
        this.trustBankId = trustBankId;
    }

    /**
     * The get-plus-has name yields the bean property hasTrustMerchantAccount. Like the other
     * Boolean flags, it returns null when never set.
     */
    public Boolean getHasTrustMerchantAccount() {
        return hasTrustMerchantAccount;
    }

    public void setHasTrustMerchantAccount(Boolean hasTrustMerchantAccount) {
        this.hasTrustMerchantAccount = hasTrustMerchantAccount;
    }

    public String getTrustBankName() {
        return trustBankName;
    }

    public void setTrustBankName(String trustBankName) {
        this.trustBankName = trustBankName;
    }

    public String getTrustBankAccountName() {
        return trustBankAccountName;
    }

    public void setTrustBankAccountName(String trustBankAccountName) {
        this.trustBankAccountName = trustBankAccountName;
    }

    public String getTrustBankAccountNumber() {
        return trustBankAccountNumber;
    }

    public void setTrustBankAccountNumber(String trustBankAccountNumber) {
        this.trustBankAccountNumber = trustBankAccountNumber;
    }

    public Boolean getTrustMatter() {
        return trustMatter;
    }

    public void setTrustMatter(Boolean trustMatter) {
        this.trustMatter = trustMatter;
    }

    public String getMatterOwnerId() {
        return matterOwnerId;
    }

    public void setMatterOwnerId(String matterOwnerId) {
        this.matterOwnerId = matterOwnerId;
    }

    public Object getSubAccountNumber() {
        return subAccountNumber;
    }

    public void setSubAccountNumber(Object subAccountNumber) {
        this.subAccountNumber = subAccountNumber;
    }

    public Boolean getMinRetainerRequired() {
        return minRetainerRequired;
    }

    public void setMinRetainerRequired(Boolean minRetainerRequired) {
        this.minRetainerRequired = minRetainerRequired;
    }

    public Integer getRetainerRequiredAmount() {
        return retainerRequiredAmount;
    }

    public void setRetainerRequiredAmount(Integer retainerRequiredAmount) {
        this.retainerRequiredAmount = retainerRequiredAmount;
    }

    public Boolean getLowRetainer() {
        return lowRetainer;
    }

    public void setLowRetainer(Boolean lowRetainer) {
        this.lowRetainer = lowRetainer;
    }

    public Integer getReplenishAmount() {
        return replenishAmount;
    }

    public void setReplenishAmount(Integer replenishAmount) {
        this.replenishAmount = replenishAmount;
    }

    public Integer getOverheadType() {
        return overheadType;
    }

    public void setOverheadType(Integer overheadType) {
        this.overheadType = overheadType;
    }

    public Integer getOverheadPercent() {
        return overheadPercent;
    }

    public void setOverheadPercent(Integer overheadPercent) {
        this.overheadPercent = overheadPercent;
    }

    public Object getPostToMatterExpenseAccountId() {
        return postToMatterExpenseAccountId;
    }

    public void setPostToMatterExpenseAccountId(Object postToMatterExpenseAccountId) {
        this.postToMatterExpenseAccountId = postToMatterExpenseAccountId;
    }

    public Object getLegalFeeIncomeAccountId() {
        return legalFeeIncomeAccountId;
    }

    public void setLegalFeeIncomeAccountId(Object legalFeeIncomeAccountId) {
        this.legalFeeIncomeAccountId = legalFeeIncomeAccountId;
    }

    public Object getTrustTransactionAccountId() {
        return trustTransactionAccountId;
    }

    public void setTrustTransactionAccountId(Object trustTransactionAccountId) {
        this.trustTransactionAccountId = trustTransactionAccountId;
    }

    /**
     * Returns the stored Double without rounding, so a value built from several additions can
     * carry floating-point noise in its last digits.
     */
    public Double getUnbilledBalance() {
        return unbilledBalance;
    }

    public void setUnbilledBalance(Double unbilledBalance) {
        this.unbilledBalance = unbilledBalance;
    }

    public Double getUnpaidBalance() {
        return unpaidBalance;
    }

    public void setUnpaidBalance(Double unpaidBalance) {
        this.unpaidBalance = unpaidBalance;
    }

    public Integer getMatterAmount() {
        return matterAmount;
    }

    public void setMatterAmount(Integer matterAmount) {
        this.matterAmount = matterAmount;
    }

    public Double getTotalBilledAmount() {
        return totalBilledAmount;
    }

    public void setTotalBilledAmount(Double totalBilledAmount) {
        this.totalBilledAmount = totalBilledAmount;
    }

    public Integer getTrustRetainerBalance() {
        return trustRetainerBalance;
    }

    public void setTrustRetainerBalance(Integer trustRetainerBalance) {
        this.trustRetainerBalance = trustRetainerBalance;
    }

    public Integer getOperatingRetainerBalance() {
        return operatingRetainerBalance;
    }

    public void setOperatingRetainerBalance(Integer operatingRetainerBalance) {
        this.operatingRetainerBalance = operatingRetainerBalance;
    }

    public Integer getTotalRetainerBalance() {
        return totalRetainerBalance;
    }

    public void setTotalRetainerBalance(Integer totalRetainerBalance) {
        this.totalRetainerBalance = totalRetainerBalance;
    }

    public Double getTotalUnbilledTime() {
        return totalUnbilledTime;
    }

    public void setTotalUnbilledTime(Double totalUnbilledTime) {
        this.totalUnbilledTime = totalUnbilledTime;
    }

    public Integer getTotalUnbilledHours() {
        return totalUnbilledHours;
    }

    public void setTotalUnbilledHours(Integer totalUnbilledHours) {
        this.totalUnbilledHours = totalUnbilledHours;
    }

    public Integer getTotalUnbilledMins() {
        return totalUnbilledMins;
    }

    public void setTotalUnbilledMins(Integer totalUnbilledMins) {
        this.totalUnbilledMins = totalUnbilledMins;
    }

    public Integer getTotalBilledTime() {
        return totalBilledTime;
    }

    public void setTotalBilledTime(Integer totalBilledTime) {
        this.totalBilledTime = totalBilledTime;
    }

    public Integer getTotalBilledHours() {
        return totalBilledHours;
    }

    public void setTotalBilledHours(Integer totalBilledHours) {
        this.totalBilledHours = totalBilledHours;
    }

    public Integer getTotalBilledMins() {
        return totalBilledMins;
    }

    public void setTotalBilledMins(Integer totalBilledMins) {
        this.totalBilledMins = totalBilledMins;
    }

    public Integer getTrustDisbursementTotal() {
        return trustDisbursementTotal;
    }

    public void setTrustDisbursementTotal(Integer trustDisbursementTotal) {
        this.trustDisbursementTotal = trustDisbursementTotal;
    }

    public Integer getTrustDepositTotal() {
        return trustDepositTotal;
    }

    public void setTrustDepositTotal(Integer trustDepositTotal) {
        this.trustDepositTotal = trustDepositTotal;
    }

    public Integer getTrustBeginningBalance() {
        return trustBeginningBalance;
    }

    public void setTrustBeginningBalance(Integer trustBeginningBalance) {
        this.trustBeginningBalance = trustBeginningBalance;
    }

    public Integer getTrustEndingBalance() {
        return trustEndingBalance;
    }

    public void setTrustEndingBalance(Integer trustEndingBalance) {
        this.trustEndingBalance = trustEndingBalance;
    }

    public Integer getTrustClearedBalance() {
        return trustClearedBalance;
    }

    public void setTrustClearedBalance(Integer trustClearedBalance) {
        this.trustClearedBalance = trustClearedBalance;
    }

    public Object getTrustUnclearedBalance() {
        return trustUnclearedBalance;
    }

    public void setTrustUnclearedBalance(Object trustUnclearedBalance) {
        this.trustUnclearedBalance = trustUnclearedBalance;
    }

    public Boolean getHasTrustTransactions() {
        return hasTrustTransactions;
    }

    public void setHasTrustTransactions(Boolean hasTrustTransactions) {
        this.hasTrustTransactions = hasTrustTransactions;
    }

    public Boolean getFixedTimekeeperRateFlag() {
        return fixedTimekeeperRateFlag;
    }

    public void setFixedTimekeeperRateFlag(Boolean fixedTimekeeperRateFlag) {
        this.fixedTimekeeperRateFlag = fixedTimekeeperRateFlag;
    }

    public Integer getFixedTimekeeperRate() {
        return fixedTimekeeperRate;
    }

    public void setFixedTimekeeperRate(Integer fixedTimekeeperRate) {
        this.fixedTimekeeperRate = fixedTimekeeperRate;
    }

    public String getMatterFolderName() {
        return matterFolderName;
    }

    public void setMatterFolderName(String matterFolderName) {
        this.matterFolderName = matterFolderName;
    }

    /**
     * Returns the same list object that was passed to the setter, not a copy. Adding or removing
     * elements through the returned list changes this object's contents, and changes made by the
     * caller that supplied the list show up here too.
     */
    public List<Object> getTimekeeperRates() {
        return timekeeperRates;
    }

    /**
     * Stores the reference as given, so a later clear() by the caller empties this field as well;
     * passing null brings back the unset state.
     */
    public void setTimekeeperRates(List<Object> timekeeperRates) {
        this.timekeeperRates = timekeeperRates;
    }

    public List<Object> getEbillingSettings() {
        return ebillingSettings;
    }

    public void setEbillingSettings(List<Object> ebillingSettings) {
        this.ebillingSettings = ebillingSettings;
    }

    public List<Object> getClientPortalSetting() {
        return clientPortalSetting;
    }

    public void setClientPortalSetting(List<Object> clientPortalSetting) {
        this.clientPortalSetting = clientPortalSetting;
    }

    public Integer getEbillingFormatId() {
        return ebillingFormatId;
    }

    public void setEbillingFormatId(Integer ebillingFormatId) {
        this.ebillingFormatId = ebillingFormatId;
    }

    public Object getClientIssueMatterId() {
        return clientIssueMatterId;
    }

    public void setClientIssueMatterId(Object clientIssueMatterId) {
        this.clientIssueMatterId = clientIssueMatterId;
    }

    public List<Object> getUtbmsAllowedCodes() {
        return utbmsAllowedCodes;
    }

    /**
     * The enableCodeAllowed flag is a separate field; this setter neither reads nor updates it, so
     * codes can be stored while the flag is false or null.
     */
    public void setUtbmsAllowedCodes(List<Object> utbmsAllowedCodes) {
        this.utbmsAllowedCodes = utbmsAllowedCodes;
    }

    public Boolean getEnableCodeAllowed() {
        return enableCodeAllowed;
    }

    public void setEnableCodeAllowed(Boolean enableCodeAllowed) {
        this.enableCodeAllowed = enableCodeAllowed;
    }

    public Boolean getFeeAllocationEnable() {
        return feeAllocationEnable;
    }

    public void setFeeAllocationEnable(Boolean feeAllocationEnable) {
        this.feeAllocationEnable = feeAllocationEnable;
    }

    public List<Object> getAllocations() {
        return allocations;
    }

    /**
     * No link is kept to feeAllocationEnable or allocationParties. Each of the three is set on its
     * own, so a list of allocations can exist while the enable flag is off.
     */
    public void setAllocations(List<Object> allocations) {
        this.allocations = allocations;
    }

    public Boolean getIndividualizedTimekeeper() {
        return individualizedTimekeeper;
    }

    public void setIndividualizedTimekeeper(Boolean individualizedTimekeeper) {
        this.individualizedTimekeeper = individualizedTimekeeper;
    }

    public List<Object> getAllocationParties() {
        return allocationParties;
    }

    public void setAllocationParties(List<Object> allocationParties) {
        this.allocationParties = allocationParties;
    }

    public Boolean getClientPortalShareable() {
        return clientPortalShareable;
    }

    public void setClientPortalShareable(Boolean clientPortalShareable) {
        this.clientPortalShareable = clientPortalShareable;
    }

    public Boolean getEbillingEnable() {
        return ebillingEnable;
    }

    public void setEbillingEnable(Boolean ebillingEnable) {
        this.ebillingEnable = ebillingEnable;
    }

    public Boolean getMessageEnable() {
        return messageEnable;
    }

    public void setMessageEnable(Boolean messageEnable) {
        this.messageEnable = messageEnable;
    }

    public Integer getAreaOfLawId() {
        return areaOfLawId;
    }

    public void setAreaOfLawId(Integer areaOfLawId) {
        this.areaOfLawId = areaOfLawId;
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

    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    /**
     * Like the other list getters, this returns null rather than an empty list when unset, so code
     * that shows a count should treat null as zero entries.
     */
    public List<Object> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<Object> customFields) {
        this.customFields = customFields;
    }

}
