package com.quadanex.intefaces;

/**
 * Callback that delivers two int values, position and type, on every call.
 */
public interface MenuItemPosition {
    void ItemPosition(int position, int type);
}
