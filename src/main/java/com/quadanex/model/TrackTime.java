/*
 * Holds the in-memory state of one timer: the matter it is for, display text and date, an id, a
 * list position, a start flag, and start and stop times. It has no logic of its own.
 * TrackTimeSingleton keeps these objects in a list and reads and changes them by index.
 */
package com.quadanex.model;

public class TrackTime {

    private String TimeInText;
    private String CurrentDate;
    private String MatterId;
    private String MatterName;
    private String id;
    /**
     * The 0L default means no start has been recorded. TrackTimeSingleton.getDiff returns 0 for
     * that value; otherwise it subtracts this value from SystemClock.elapsedRealtime().
     */
    private Long StartTime = 0L;
    /**
     * Defaults to 0L rather than null. TrackTimeSingleton.changeStopTime writes it by list index.
     */
    private Long timeWhenStopped = 0L;
    private int position;
    /**
     * Read through isStart and written through setStart, which TrackTimeSingleton.changeStatus
     * calls for a given list index.
     */
    private boolean isStart;

    public String getTimeInText() {
        return TimeInText;
    }

    public void setTimeInText(String timeInText) {
        TimeInText = timeInText;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public String getMatterId() {
        return MatterId;
    }

    public void setMatterId(String matterId) {
        MatterId = matterId;
    }

    public String getMatterName() {
        return MatterName;
    }

    public void setMatterName(String matterName) {
        MatterName = matterName;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setStartTime(Long startTime) {
        StartTime = startTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTimeWhenStopped() {
        return timeWhenStopped;
    }

    public void setTimeWhenStopped(Long timeWhenStopped) {
        this.timeWhenStopped = timeWhenStopped;
    }
}
