package com.quadanex.intefaces;

public interface Position {
    /**
     * Called with the position of the row that was tapped.
     */
    void ItemPosition(int position);
}
