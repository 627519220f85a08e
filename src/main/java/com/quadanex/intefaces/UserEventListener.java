package com.quadanex.intefaces;

/**
 * Interface for binding a function after a specific event occurs
 */
public interface UserEventListener {
    /**
     * Method that executes when a user event completes
     */
    void onEventCompleted();
}
