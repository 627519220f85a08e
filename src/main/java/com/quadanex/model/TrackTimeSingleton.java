/*
 * Keeps one process-wide list of TrackTime entries that callers read and change by list index.
 * getInstance creates the single instance on first use, and the other methods act on its list. A
 * position passed in is valid only until an earlier entry is removed, or the list is replaced or
 * cleared. Out-of-range positions throw IndexOutOfBoundsException from the list.
 */
package com.quadanex.model;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class TrackTimeSingleton {
    private static TrackTimeSingleton mInstance = null;

    private List<TrackTime> trackTimeList = new ArrayList<>();

    private TrackTimeSingleton() {

    }

    /**
     * getmInstance, unlike this method, returns null before the first call here.
     * setmInstance(null) makes the next call here build a new instance with an empty list.
     */
    public static TrackTimeSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new TrackTimeSingleton();
        }
        return mInstance;
    }

    public static TrackTimeSingleton getmInstance() {
        return mInstance;
    }

    public static void setmInstance(TrackTimeSingleton mInstance) {
        TrackTimeSingleton.mInstance = mInstance;
    }

    public List<TrackTime> getTrackTimeList() {
        return trackTimeList;
    }

    public void setTrackTimeList(List<TrackTime> trackTimeList) {
        this.trackTimeList = trackTimeList;
    }

    public void addItemIntoList(TrackTime trackTime) {

        trackTimeList.add(trackTime);
    }

    /**
     * Removing an entry shifts every later entry down one index.
     */
    public void removeItemFromList(int pos) {
        trackTimeList.remove(pos);
    }


    public void UpdateObject(int pos, TrackTime trackTime) {

        trackTimeList.set(pos, trackTime);
    }

    public void changeStatus(int pos, boolean isStart) {
        trackTimeList.get(pos).setStart(isStart);
    }

    public void changeStopTime(int pos, Long stoppedTime) {
        trackTimeList.get(pos).setTimeWhenStopped(stoppedTime);
    }

    /**
     * Returns the milliseconds elapsed on the SystemClock.elapsedRealtime clock since the stored
     * start, or 0 when the start is still the 0 default. For example, a start of 5000 read at
     * 12000 gives 7000. Math.abs turns a start later than now into a positive gap.
     */
    public long getDiff(int pos) {

        if(trackTimeList.get(pos).getStartTime()!=0) {
            return Math.abs(SystemClock.elapsedRealtime() - trackTimeList.get(pos).getStartTime());
        }else{
            return 0;
        }
    }


    /**
     * Reaches the list through getInstance rather than through this object. That is the same list
     * only while this object is the shared instance.
     */
    public void updateStartTime(int pos, long baseTime){
        TrackTimeSingleton.getInstance().getTrackTimeList().get(pos).setStartTime(baseTime);
    }

    
    public void updateMatterIdAndName(String matterId, String matterName, int pos){
        trackTimeList.get(pos).setMatterId(matterId);
        trackTimeList.get(pos).setMatterName(matterName);
    }
    
    public void clearList(){
        trackTimeList.clear();
    }

}
