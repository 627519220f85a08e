package com.quadanex.utilities;

/**
 * App-wide labels and state.
 */
public class Global {

    /**
     * Labels of a timer's billing status 1, 2 and 3.
     */
    public static String BILL_BILLABLE = "Billable";
    public static String BILL_UNBILLABLE = "Unbillable";
    public static String BILL_NOCHARGE = "No Charge";

    /**
     * Number of timers, shown on the drawer's timer badge.
     */
    public static int TIMER_COUNT = 0;
}
