/*
 * Maps one rate entry of a JSON payload through Gson. Each @SerializedName gives the capitalised
 * JSON key read into its field. Because every field is a reference type, a key missing from the
 * payload leaves that field null.
 */
package com.quadanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskRateItemResponse{
	@SerializedName("TaskRateId")
	@Expose
	private String taskRateId;
	@SerializedName("Rate")
	@Expose
	private Integer rate;
	@SerializedName("RateLevelId")
	@Expose
	private Integer rateLevelId;
	@SerializedName("TaskId")
	@Expose
	private String taskId;
	@SerializedName("DefaultRateFlag")
	@Expose
	private Boolean defaultRateFlag;

	public String getTaskRateId() {
		return taskRateId;
	}

	public void setTaskRateId(String taskRateId) {
		this.taskRateId = taskRateId;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public Integer getRateLevelId() {
		return rateLevelId;
	}

	public void setRateLevelId(Integer rateLevelId) {
		this.rateLevelId = rateLevelId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Boolean getDefaultRateFlag() {
		return defaultRateFlag;
	}

	public void setDefaultRateFlag(Boolean defaultRateFlag) {
		this.defaultRateFlag = defaultRateFlag;
	}
}
