package com.quadanex.intefaces;

public interface TimerPosition {
    /**
     * hours and quantity arrive as Strings; implementers must parse them before doing arithmetic.
     */
    void ItemPositionAndTime(int position, String hours, String quantity, String narrative);
}
