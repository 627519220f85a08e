/*
 * Maps one task entry of a Gson-parsed payload together with its nested list of
 * TaskRateItemResponse rates, so deserialising a task fills both levels in one pass. Field names
 * come from @SerializedName keys, and any key missing from the JSON leaves its field null.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskRateResponse {
	@SerializedName("TaskID")
	@Expose
	private String taskID;
	@SerializedName("TaskCode")
	@Expose
	private String taskCode;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("RateTypeID")
	@Expose
	private Integer rateTypeID;
	@SerializedName("Description")
	@Expose
	private String description;
	/**
	 * InactiveFlag and Active are read from separate keys and stored independently. Nothing here
	 * makes one the inverse of the other, so both can be true or both null.
	 */
	@SerializedName("InactiveFlag")
	@Expose
	private Boolean inactiveFlag;
	@SerializedName("Active")
	@Expose
	private Boolean active;
	/**
	 * Unlike the others, this key is lower camel case, so the JSON must spell it exactly
	 * taskRates. If the key is absent, getTaskRates returns null rather than an empty list.
	 */
	@SerializedName("taskRates")
	@Expose
	private ArrayList<TaskRateItemResponse> taskRates = null;

	public ArrayList<TaskRateItemResponse> getTaskRates() {
		return taskRates;
	}

	public void setTaskRates(ArrayList<TaskRateItemResponse> taskRates) {
		this.taskRates = taskRates;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getRateTypeID() {
		return rateTypeID;
	}

	public void setRateTypeID(Integer rateTypeID) {
		this.rateTypeID = rateTypeID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getInactiveFlag() {
		return inactiveFlag;
	}

	public void setInactiveFlag(Boolean inactiveFlag) {
		this.inactiveFlag = inactiveFlag;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
}
