/*
 * Pairs each picker of the selection dialog with a numeric code and a title. The code is passed in
 * when the dialog opens and comes back with the pick. That lets one callback tell which picker
 * answered.
 */
package com.quadanex.utilities;

/**
 * Codes and titles of the pickers shown by CustomAllDialog. The code comes back with the pick.
 */
public class TypeAndMsg {

    /**
     * Codes run from 1 to 11 with no gaps or duplicates. A new picker needs an unused code, or two
     * pickers' picks could not be told apart.
     */
    public static final int ASSIGNTO = 1;
    public static final int PRIORITY = 2;
    public static final int BILLINGSTATUS = 3;
    public static final int CALENDERTYPE = 4;
    public static final int CONTACTTYPE = 5;
    public static final int EXPENSE = 6;
    public static final int RATETYPE = 7;
    public static final int SELECTACTIVITY = 8;
    public static final int TASK = 9;
    public static final int TIMEKEEPER = 10;
    public static final int TIMESPENT = 11;

    /**
     * Each title belongs to the code whose name it extends, for example TIMEKEEPERMSG with
     * TIMEKEEPER.
     */
    public static final String ASSIGNTOMSG = "Select Assignee";
    public static final String PRIORITYMSG = "Select Priority";
    public static final String BILLINGSTATUSMSG = "Select Billing Status";
    public static final String CALENDERTYPEMSG = "Select Calendar";
    public static final String CONTACTTYPEMSG = "Select Contact Type";
    public static final String EXPENSEMSG = "Select Expense";
    public static final String RATETYPEMSG = "Select Rate Type";
    public static final String SELECTACTIVITYMSG = "Select Activity";
    public static final String TASKMSG = "Select Task";
    public static final String TIMEKEEPERMSG = "Select Timekeeper";
    public static final String TIMESPENTMSG = "Select Time Spent";
}
