package com.quadanex.intefaces;

public interface TimerPosition {
    /**
     * time arrives as a String; implementers must parse it before doing arithmetic.
     */
    void ItemPositionAndTime(int position, String time, String matterId, String matterName);
}
