package com.quadanex.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server addresses, list paging limits and the shared date and number formats. Every URL is
 * BASE_URL plus a relative path; BASE_URL comes from the system property server.url.
 */
public final class StaticData {

    public static final String BASE_URL = System.getProperty("server.url", "http://localhost:8080/");

    // Sign-in and token refresh (form-urlencoded POST).
    public static final String TOKEN = BASE_URL + "token";

    // Matters
    public static final String MATTER_LIST = BASE_URL + "api/matters?view=list";
    public static final String MATTER_DETAIL = BASE_URL + "api/matters/detail?id=";
    public static final String CLIENT_MATTER_LIST = BASE_URL + "api/matters/lookup?search=";
    public static final String GET_CLIENT_MATTER_DETAIL = BASE_URL + "api/contacts/%s";
    public static final String GET_RELATIONS_LIST = BASE_URL + "api/matters/%s/relations";
    public static final String INVOICE_LIST = BASE_URL + "api/matters/%s/invoices";
    public static final String INVOICE_PDF = BASE_URL + "api/invoices/%s/pdf";

    // Time and expense cards
    public static final String TIME_LIST = BASE_URL + "api/timeexpenses?cardType=1";
    public static final String GET_EXPENSE_LIST = BASE_URL + "api/timeexpenses?cardType=2";
    public static final String ADD_NEW_TIME = BASE_URL + "api/timeexpenses/";
    public static final String ADD_OR_EDIT_EXPENSE = BASE_URL + "api/timeexpenses/";
    public static final String GET_NEW_TIME_FROM_MATTER = BASE_URL + "api/lookups/time?matterId=";
    public static final String GET_NEW_EXPENSE_DATA = BASE_URL + "api/lookups/expense?matterId=%s";
    public static final String GET_RATE = BASE_URL + "api/rates?matterId=%s&timekeeperId=%s&rateLevel=%s";
    public static final String GET_PRICE = BASE_URL + "api/prices?matterId=%s&taskId=%s";

    // Notes
    public static final String GET_LIST_OF_NOTE = BASE_URL + "api/notes?view=list";
    public static final String ADD_OR_EDIT_NOTE = BASE_URL + "api/notes/";

    // Calendar and events
    public static final String GET_CURRENT_USER = BASE_URL + "api/calendar/users";
    public static final String CALENDER_EVENT = BASE_URL + "api/calendar/events?calendarId=%s&from=%s&to=%s";
    public static final String CALENDER_LIST = BASE_URL + "api/lookups/calendars";
    public static final String UPCOMING_EVENT = BASE_URL + "api/events?view=upcoming";
    public static final String ADD_OR_EDIT_EVENT = BASE_URL + "api/events/";

    // Tasks
    public static final String PENDING_TASK = BASE_URL + "api/tasks?view=pending";
    public static final String PENDING_TASK_DELETE = BASE_URL + "api/tasks/";
    public static final String TASK_LIST = BASE_URL + "api/tasks?view=list";
    public static final String GET_TASK_DATA = BASE_URL + "api/lookups/task";
    public static final String ADD_TASK = BASE_URL + "api/tasks/";

    // Contacts
    public static final String CONTACT_LIST = BASE_URL + "api/contacts?view=list";
    public static final String GET_DEFAULT_CONTACT = BASE_URL + "api/lookups/contact";
    public static final String GET_COUNTRY_AND_STATE = BASE_URL + "api/lookups/countries";
    public static final String CREATE_CONTACT = BASE_URL + "api/contacts/";

    // Timers
    public static final String TIMESHEET_TIMER_DASHBOARD = BASE_URL + "api/timers?view=dashboard";
    public static final String TIMESHEET_TIMER = BASE_URL + "api/timers";
    public static final String TIMESHEET_TIMER_CREATE = BASE_URL + "api/timers";
    public static final String TIMESHEET_TIMER_DETAILS = BASE_URL + "api/timers/%s";
    public static final String TIMESHEET_UPDATE = BASE_URL + "api/timers/%s";
    public static final String TIMESHEET_TIMER_DELETE = BASE_URL + "api/timers/%s";
    public static final String TIMESHEET_TIMER_START = BASE_URL + "api/timers/%s/start";
    public static final String TIMESHEET_TIMER_PAUSE = BASE_URL + "api/timers/%s/pause";
    public static final String TIMESHEET_TIMER_RESET = BASE_URL + "api/timers/%s/reset";
    public static final String TIMESHEET_DEFAULT_TIMER_DETAILS = BASE_URL + "api/lookups/timer";
    public static final String TIMESHEET_POST = BASE_URL + "api/timesheet/post";
    public static final String TIMESHEET_TASK_LIST = BASE_URL + "api/lookups/timer-tasks?search=%s";

    // Documents
    public static final String GET_DEFAULT_DOCUMENTS_ID = BASE_URL + "api/documents/default";
    public static final String GET_DOCUMENTS = BASE_URL + "api/documents/%s/items";
    public static final String GET_PREPARE_DOWNLOAD = BASE_URL + "api/documents/%s/prepare-download";
    public static final String GET_DOWNLOAD_DOCUMENT = BASE_URL + "api/documents/download/";

    /**
     * Paging of the lists: the first page is items=START-END (inclusive), each further page starts
     * after the last one and spans ADD more. ADD is also the adapters' load-more threshold.
     */
    public static int LIST_ITEM_LOADING_START_LIMIT = 0;
    public static int LIST_ITEM_LOADING_END_LIMIT = 19;
    public static int LIST_ITEM_ADD_LIMIT = 10;

    public static SimpleDateFormat MMDDYY_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * The server's local date-time. parse() ignores what follows the seconds (fraction, zone).
     */
    public static SimpleDateFormat LOCAL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static DecimalFormat precision = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private StaticData() {
    }

    /**
     * Parses a UTC date-time of the server and returns that instant, so that formatting it in the
     * device zone shows the local date and time. Null when the text is not a date-time.
     */
    public static Date getLocalDate(String utcDate, Context context) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return utcFormat.parse(utcDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses a local date-time of the server in the device zone, without conversion. Null when the
     * text is not a date-time.
     */
    public static Date getLocalDateNew(String localDate, Context context) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(localDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
