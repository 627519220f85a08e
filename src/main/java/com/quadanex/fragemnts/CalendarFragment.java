/*
 * Shows one user's calendar of events, marks each day that has an event and lists the selected
 * day's events below the calendar. bindEvents queues a request for the current user and the other
 * users. Its response fills calendarUserList, takes the default calendar id and calls
 * userEventListener, which sets up the calendar view, attaches its listeners and starts the first
 * event fetch. getEventListAndSynchronizeWithCal loads a 40-day window into upcomingEventsList and
 * dates and adds an EventDecorator for those days; setEventListByDate then filters
 * upcomingEventsList down to one day. The listeners, the picker dialog, onResume and the fetch
 * response share the flags isFirstTime, isMonth and isTodayDecoratorRemoved, which decide when the
 * day list is rebuilt and whether the today circle is attached.
 */
package com.quadanex.fragemnts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.CalenderAdpter;
import com.quadanex.adpters.UpcomingEventAdpter;
import com.quadanex.decorators.EventDecorator;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.Position;
import com.quadanex.intefaces.UserEventListener;
import com.quadanex.model.CalendarModel;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs inside MainActivity or MatterDetailsActivity. When its arguments carry fromMain false,
 * event fetches are limited to the matter id given in those arguments.
 */
public class CalendarFragment extends BaseFragment {

    MaterialCalendarView materialCalendarView;
    TextView txtMonthWeekView;
    TextView txtToday;
    TextView txtUserName;

    RecyclerView recycleViewUpcomingEvent;

    /**
     * Holds every event of the last fetched window. Each response replaces it with a new list,
     * setEventListByDate filters it by day, and the edit click handler reads it when clicked.
     */
    List<UpcomingEvents> upcomingEventsList;
    /**
     * Holds the selectable calendars: the current user first, then otherUsers in response order.
     * getCurrentUser replaces it with an empty list each time it starts, and the picker callback
     * indexes into it.
     */
    List<CalendarModel> calendarUserList;
    /**
     * showDialog reassigns this field for the picker list. The upcoming-event RecyclerView keeps
     * the manager it was first given, so afterwards the field refers to the dialog's manager.
     */
    LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    SessionManager sessionManager;
    /**
     * Holds the most recently added EventDecorator. Earlier ones stay attached until
     * removeDecorators runs in onResume or on a calendar pick.
     */
    EventDecorator eventDecorator;
    /**
     * Draws the circle on today's cell. It is attached only while a day other than today is
     * selected.
     */
    TodayDecorator todayDecorator;
    /**
     * True in month mode. The month-swipe response reads it to choose between the week rule and
     * the month rule for keeping the selection listed.
     */
    boolean isMonth = true;
    /**
     * Meant to be true while todayDecorator is not attached. The code checks it before each add or
     * remove of todayDecorator, and sets it back to true after removeDecorators.
     */
    boolean isTodayDecoratorRemoved = true;
    /**
     * Refreshed in onEventCompleted, on a calendar pick and in onResume. The Today button selects
     * this stored moment rather than reading the clock.
     */
    Calendar TodaycalendarInstance;
    /**
     * Calendar id placed in the events URL. It is null until the current-user response sets it
     * from defaultCalendarId; each pick in the picker replaces it.
     */
    String mUserId = null;
    /**
     * Start and end of the last requested window, formatted with StaticData.MMDDYY_DATE_FORMAT
     * exactly as they go into the URL.
     */
    String mStartDate = null, mEndDate = null;
    /**
     * Days that carry at least one event in the last fetched window. Each response creates a new
     * list and hands it to that response's EventDecorator.
     */
    ArrayList<CalendarDay> dates;
    /**
     * While true, the next fetch response lists the selected day whatever isMonthChange is, and
     * then sets the flag to false. A calendar pick and onResume set it to true again.
     */
    boolean isFirstTime = true;
    /**
     * The current-user response calls this once mUserId is known. It is assigned in bindEvents
     * after getCurrentUser has queued its request, so it must be set before that response is
     * handled.
     */
    UserEventListener userEventListener;

    public CalendarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the add action appears.
        setHasOptionsMenu(true);
    }

    /**
     * Both branches inflate a fresh view; an existing rootView is first detached from its old
     * parent. An InflateException is swallowed, and the previous rootView is returned, which may
     * be null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_calender, container, false);
                initializeFragment(rootView);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);

                rootView = inflater.inflate(R.layout.fragment_calender, container, false);
                initializeFragment(rootView);
            }
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {

        // Finds the views and creates empty lists before super.initializeComponents runs.
        // setEventListByDate and the fetch response therefore find non-null lists even before any
        // data arrives.
        sessionManager = new SessionManager(getActivity());
        materialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        txtMonthWeekView = (TextView) view.findViewById(R.id.txtMonthWeekView);
        txtToday = (TextView) view.findViewById(R.id.txtToday);
        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        recycleViewUpcomingEvent = (RecyclerView) view.findViewById(R.id.recycleViewUpcomingEvent);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewUpcomingEvent.setLayoutManager(mLinearLayoutManager);
        recycleViewUpcomingEvent.setItemAnimator(new DefaultItemAnimator());
        recycleViewUpcomingEvent.setHasFixedSize(true);
        upcomingEventsList = new ArrayList<>();
        dates = new ArrayList<>();
        calendarUserList = new ArrayList<>();
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // Only queues the current-user request. The calendar view gets its date, range and
        // listeners later, when that response calls userEventListener. Until then nothing is
        // selected and taps on the calendar have no handlers here.
        getCurrentUser();
        // The cast depends on the host activity. With no arguments, or with fromMain true, the
        // host must be MainActivity; with fromMain false it must be MatterDetailsActivity. Any
        // other host throws ClassCastException.
        if (getArguments() != null) {
            if (getArguments().getBoolean("fromMain", false)) {
                ((MainActivity) getActivity()).setmToolbarTitle("Calendar");
            } else {
                ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Calendar");
            }
        } else {
            ((MainActivity) getActivity()).setmToolbarTitle("Calendar");
        }
        userEventListener = new UserEventListener() {
            @Override
            public void onEventCompleted() {
                // Stores today's moment for the Today button and preselects today, so the first
                // fetch response lists today's events.
                TodaycalendarInstance = Calendar.getInstance();
                materialCalendarView.setSelectedDate(TodaycalendarInstance.getTime());
                // 1 = vertical title animation
                materialCalendarView.setTitleAnimationOrientation(1);
                todayDecorator = new TodayDecorator();
                Calendar calendar = Calendar.getInstance();
                // Sets the allowed range. With current year Y it runs from Jan 1 of Y-5 to Dec 31
                // of Y+5; Calendar.set here changes only year, month and day, not the time of day.
                calendar.set(calendar.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
                Calendar Maxcalendar = Calendar.getInstance();
                Maxcalendar.set(Maxcalendar.get(Calendar.YEAR) + 5, Calendar.DECEMBER, 31);
                materialCalendarView.state().edit()
                        .setMinimumDate(calendar.getTime())
                        .setMaximumDate(Maxcalendar.getTime())
                        .commit();

                txtMonthWeekView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click flips between week and month display. The label then names
                        // the mode the next click switches to: after switching to weeks it reads
                        // "Monthly", after switching back it reads "Weekly".
                        if (isMonth) {
                            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
                            isMonth = false;
                            txtMonthWeekView.setText("Monthly");
                        } else {
                            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
                            isMonth = true;
                            txtMonthWeekView.setText("Weekly");
                        }
                    }
                });
                txtToday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists today's events from the events already held in upcomingEventsList,
                        // without a new request. The today circle is then removed, because today
                        // is now the selection.
                        materialCalendarView.setSelectedDate(TodaycalendarInstance.getTime());
                        materialCalendarView.state().edit().commit();
                        setEventListByDate(CalendarDay.from(TodaycalendarInstance.getTime()));
                        if (!isTodayDecoratorRemoved) {
                            isTodayDecoratorRemoved = true;
                            materialCalendarView.removeDecorator(todayDecorator);
                        }

                    }
                });
                materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        // Both sides are day-level CalendarDay dates, so this compares whole days
                        // and ignores the time of day.
                        if (date.getDate().equals(CalendarDay.today().getDate())) {
                            if (!isTodayDecoratorRemoved) {
                                isTodayDecoratorRemoved = true;
                                materialCalendarView.removeDecorator(todayDecorator);
                            }
                        } else {
                            // Any day other than today is now selected, so the circle on today's
                            // cell is added once, guarded by the flag.
                            if (isTodayDecoratorRemoved) {
                                materialCalendarView.addDecorator(todayDecorator);
                                isTodayDecoratorRemoved = false;
                            }
                        }
                        // Filters the events already fetched for the picked day; picking a day
                        // does not trigger a fetch.
                        setEventListByDate(date);
                    }
                });
                materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {

                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        // A page change refetches the window that starts on the 1st of the shown
                        // date's month. isMonthChange is true, so the response decides whether the
                        // current selection stays listed.
                        getEventListAndSynchronizeWithCal(date.getCalendar(), true);
                    }
                });
                txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the user name opens the calendar picker.
                        showDialog();
                    }
                });
                // isFirstTime is still true here, so the first response lists today's events.
                getEventListAndSynchronizeWithCal(getCalendarForNow(), false);
            }
        };

    }

    /**
     * Opens a picker over calendarUserList. The Position callback given to CalenderAdpter treats
     * its argument as an index into calendarUserList, so a pick loads that entry's calendar.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.calender_item_picker_dialog);
        RecyclerView LstCalender = (RecyclerView) dialog.findViewById(R.id.LstCalender);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Select Calendar");
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        LstCalender.setLayoutManager(mLinearLayoutManager);
        LstCalender.setItemAnimator(new DefaultItemAnimator());
        LstCalender.setHasFixedSize(true);
        dialog.show();
        // On a pick, this switches to that user's calendar. It resets the selection to today and
        // clears all decorators, which drops the previous user's event marks and matches
        // isTodayDecoratorRemoved=true. It then reloads so the new user's events for today are
        // listed.
        Position position = new Position() {
            @Override
            public void ItemPosition(int position) {
                for (int i = 0; i < calendarUserList.size(); i++) {
                    // Logs every entry's id and name, then the picked entry's, before the switch.
                    Log.e("printLog", "=====================" + calendarUserList.get(i).getId());
                    Log.e("printLog", "=====================" + calendarUserList.get(i).getName());
                }
                Log.e("printLog", "=========getId============" + calendarUserList.get(position).getId());
                Log.e("printLog", "==========getName===========" + calendarUserList.get(position).getName());
                txtUserName.setText(calendarUserList.get(position).getName());
                mUserId = calendarUserList.get(position).getId();
                isTodayDecoratorRemoved = true;
                isFirstTime = true;
                // Selection is cleared before re-selecting today, so the new selection is set on
                // an empty calendar.
                materialCalendarView.clearSelection();
                materialCalendarView.removeDecorators();
                TodaycalendarInstance = Calendar.getInstance();
                materialCalendarView.setSelectedDate(TodaycalendarInstance.getTime());
                getEventListAndSynchronizeWithCal(getCalendarForNow(), false);
                materialCalendarView.state().edit().commit();
                dialog.dismiss();
            }
        };
        CalenderAdpter calenderAdpter = new CalenderAdpter(getActivity(), calendarUserList, position);
        LstCalender.setAdapter(calenderAdpter);
    }

    /**
     * Shows a non-cancelable progress dialog and queues a GET for the current user and the other
     * users. On success it builds calendarUserList, sets mUserId and the name label, and calls
     * userEventListener. A JSONException only dismisses the dialog and leaves the calendar view
     * unset. Any exception while building or queuing the request is swallowed.
     */
    private void getCurrentUser() {
        try {
            final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            // A new list for each call, so a retry after a token refresh does not duplicate
            // entries.
            calendarUserList = new ArrayList<>();
            StringRequest mGetCurrentUserRequest = new StringRequest(Request.Method.GET,
                    StaticData.GET_CURRENT_USER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                CalendarModel calendarUser;
                                JSONObject mMainObject = new JSONObject(response);
                                JSONObject mCurrentUser = mMainObject.getJSONObject("currentUser");
                                calendarUser = new CalendarModel();
                                // The current user is added first, so index 0 in the picker is
                                // that user.
                                calendarUser.setId(mCurrentUser.getString("id"));
                                calendarUser.setName(mCurrentUser.getString("label"));
                                calendarUserList.add(calendarUser);
                                JSONArray mOtherUserArray = mMainObject.getJSONArray("otherUsers");
                                for (int i = 0; i < mOtherUserArray.length(); i++) {
                                    CalendarModel mCalendarUsers = new CalendarModel();
                                    JSONObject mOtherUser = mOtherUserArray.getJSONObject(i);
                                    mCalendarUsers.setId(mOtherUser.getString("id"));
                                    mCalendarUsers.setName(mOtherUser.getString("label"));
                                    calendarUserList.add(mCalendarUsers);
                                }
                                // getString throws when defaultCalendarId is missing, which leads
                                // to the JSONException path. An id that matches no entry still
                                // becomes mUserId, but txtUserName is left unchanged. The match
                                // ignores case, so "AB12" matches "ab12".
                                mUserId = mMainObject.getString("defaultCalendarId");
                                for (int i = 0; i < calendarUserList.size(); i++) {
                                    if (mUserId.equalsIgnoreCase(calendarUserList.get(i).getId())) {
                                        txtUserName.setText(calendarUserList.get(i).getName());
                                        break;
                                    }
                                }
                                progressBar.dismiss();
                                // onEventCompleted starts a fetch with its own progress dialog, so
                                // this dialog is dismissed first.
                                userEventListener.onEventCompleted();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // When ErrorHandler reports a refreshed token, getCurrentUser runs
                            // again from the start with a new dialog and a new list.
                            ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean isRefresh) {
                                    if (isRefresh) {
                                        getCurrentUser();
                                    }
                                }
                            });
                            progressBar.dismiss();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    // Volley calls getHeaders when it sends the request, so a retry after a
                    // refresh reads the new token from SessionManager.
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(mGetCurrentUserRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Returns a new Calendar set to the current moment. Each caller needs its own instance,
     * because getEventListAndSynchronizeWithCal changes the Calendar it receives.
     */
    private static Calendar getCalendarForNow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    /**
     * Truncates to local midnight of the same day; for example 14:35:10.250 becomes 00:00:00.000
     * on the same date.
     */
    private static void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves to the last millisecond of the same day, 23:59:59.999, and leaves the date unchanged.
     */
    private static void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Moves the passed calendar to the 1st of its month at 00:00 and requests a 40-day window from
     * there. For a 31-day month the window ends at 00:00 on the 10th of the next month; for a
     * 28-day February it ends on the 13th of March. isMonthChange is true only for month swipes,
     * and then the response decides whether the current selection is still listed.
     */
    private void getEventListAndSynchronizeWithCal(Calendar calendar, final boolean isMonthChange) {
        int firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        // Changes the caller's Calendar in place: first to day 1, then to midnight.
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);
        setTimeToBeginningOfDay(calendar);
        Date fromDate = calendar.getTime();
        Calendar endCal = Calendar.getInstance();
        // endCal is a separate Calendar, so calendar itself stays at the window start while the
        // end is moved 40 days ahead.
        endCal.setTime(fromDate);
        endCal.add(Calendar.DATE, 40);
        Date toDate = endCal.getTime();
        String eventListURL;
        try {
            mStartDate = StaticData.MMDDYY_DATE_FORMAT.format(fromDate);
            mEndDate = StaticData.MMDDYY_DATE_FORMAT.format(toDate);
            // Only a fragment with arguments whose fromMain is false adds the matter id as a
            // fourth format argument. With no arguments, or with fromMain true, the URL takes only
            // the calendar id and the two dates.
            if (getArguments() != null) {
                if (!getArguments().getBoolean("fromMain", false)) {
                    eventListURL = String.format(StaticData.CALENDER_EVENT + "&matterId=%s", mUserId, mStartDate,
                            mEndDate, getArguments().getString("matterid"));
                } else {
                    eventListURL = String.format(StaticData.CALENDER_EVENT, mUserId, mStartDate, mEndDate);
                }
            } else {
                eventListURL = String.format(StaticData.CALENDER_EVENT, mUserId, mStartDate, mEndDate);
            }
            // Non-cancelable spinner on a transparent window; both the success and the error
            // listener dismiss it.
            final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            Log.e("URL", eventListURL);
            StringRequest mCalenderEvent = new StringRequest(Request.Method.GET,
                    eventListURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response123", response);
                            // New lists for each response, so the EventDecorator from the previous
                            // response keeps its own dates.
                            dates = new ArrayList<>();
                            upcomingEventsList = new ArrayList<>();
                            try {
                                UpcomingEvents upcomingEvents;
                                JSONArray mMainJsonArray = new JSONArray(response);
                                for (int i = 0; i < mMainJsonArray.length(); i++) {
                                    int count = 0;
                                    JSONObject mCalenderObject = mMainJsonArray.getJSONObject(i);
                                    upcomingEvents = new UpcomingEvents();
                                    upcomingEvents.setHasComments(mCalenderObject.getBoolean("hasComments"));
                                    upcomingEvents.setStartDateTimeLocal(mCalenderObject.getString("startDateTimeLocal"));
                                    upcomingEvents.setTimeRange(mCalenderObject.getString("timeRange"));
                                    upcomingEvents.setName(mCalenderObject.getString("name"));
                                    // org.json's getString turns a JSON null into the text "null".
                                    // That text is therefore treated as "no matter", and
                                    // clientMatterName stays unset.
                                    if (mCalenderObject.getString("clientMatterName") != null && !mCalenderObject.getString("clientMatterName").equals("null")) {
                                        upcomingEvents.setClientMatterName(mCalenderObject.getString("clientMatterName"));
                                    }
                                    upcomingEvents.setLocation(mCalenderObject.getString("location"));
                                    upcomingEvents.setDescription(mCalenderObject.getString("description"));
                                    upcomingEvents.setPrivateEvent(mCalenderObject.getBoolean("privateEvent"));
                                    // Keys the server may leave out are read only when present;
                                    // isRecurring defaults to false when missing.
                                    if (mCalenderObject.has("isRecurring")) {
                                        upcomingEvents.setRecurring(mCalenderObject.getBoolean("isRecurring"));
                                    } else {
                                        upcomingEvents.setRecurring(false);
                                    }
                                    if (mCalenderObject.has("occurrenceId")) {
                                        upcomingEvents.setOccurrenceId(mCalenderObject.getString("occurrenceId"));
                                    }
                                    upcomingEvents.setEndDateTimeLocal(mCalenderObject.getString("endDateTimeLocal"));
                                    upcomingEvents.setOwnerId(mCalenderObject.getInt("ownerId"));
                                    upcomingEvents.setAllday(mCalenderObject.getBoolean("allday"));
                                    upcomingEvents.setColor(mCalenderObject.getString("color"));
                                    upcomingEvents.setCalendar(mCalenderObject.getString("calendar"));
                                    Log.e("allDay", String.valueOf(mCalenderObject.getBoolean("allday")));
                                    String isAllDay = String.valueOf(mCalenderObject.getBoolean("allday"));
                                    // billable and effectiveBillingStatus may be JSON null, on
                                    // which getInt throws. They are read only when not null, so an
                                    // event with null values is still parsed.
                                    if (!mCalenderObject.isNull("billable")) {
                                        upcomingEvents.setBillable(mCalenderObject.getInt("billable"));
                                    }
                                    upcomingEvents.setEventLocation(mCalenderObject.getString("eventLocation"));
                                    upcomingEvents.setStartDateTimeUtc(mCalenderObject.getString("startDateTimeUtc"));
                                    upcomingEvents.setEndDateTimeUtc(mCalenderObject.getString("endDateTimeUtc"));
                                    upcomingEvents.setStartTime(mCalenderObject.getString("startTime"));
                                    upcomingEvents.setStartDate(mCalenderObject.getString("startDate"));
                                    upcomingEvents.setEventEndDate(mCalenderObject.getString("endDate"));
                                    upcomingEvents.setEndTime(mCalenderObject.getString("endTime"));
                                    upcomingEvents.setReminders(mCalenderObject.getString("reminders"));
                                    if (mCalenderObject.has("warningMessage")) {
                                        upcomingEvents.setWarningMessage(mCalenderObject.getString("warningMessage"));
                                    }
                                    if (mCalenderObject.has("reoccurance")) {
                                        upcomingEvents.setReoccurance(mCalenderObject.getString("reoccurance"));
                                    }
                                    if (mCalenderObject.has("reccurrenceEventId")) {
                                        upcomingEvents.setReccurrenceEventId(mCalenderObject.getString("reccurrenceEventId"));
                                    }

                                    upcomingEvents.setCalendarId(mCalenderObject.getInt("calendarId"));
                                    upcomingEvents.setCreatedBy(mCalenderObject.getString("createdBy"));
                                    upcomingEvents.setCreatedByUserName(mCalenderObject.getString("createdByUserName"));
                                    upcomingEvents.setLastUpdatedDate(mCalenderObject.getString("lastUpdatedDate"));
                                    upcomingEvents.setClientPortalShareable(mCalenderObject.getBoolean("clientPortalShareable"));
                                    upcomingEvents.setClientPortalShared(mCalenderObject.getString("clientPortalShared"));
                                    upcomingEvents.setClientPortalSharedBy(mCalenderObject.getString("clientPortalSharedBy"));
                                    upcomingEvents.setId(mCalenderObject.getInt("id"));
                                    upcomingEvents.setTimeExpenseCardId(mCalenderObject.getString("timeExpenseCardId"));
                                    if (!mCalenderObject.isNull("effectiveBillingStatus")) {
                                        upcomingEvents.setEffectiveBillingStatus(mCalenderObject.getInt("effectiveBillingStatus"));
                                    }
                                    upcomingEvents.setMatterId(mCalenderObject.getString("matterId"));
                                    // Date.parse turns the startDate and endDate strings into
                                    // epoch milliseconds, which the day-marking loop below steps
                                    // through.
                                    long startDate = Date.parse(mCalenderObject.getString("startDate"));
                                    Log.e("printLog123", "=======json objext===========" + new Date(startDate));
                                    long endDate = Date.parse(mCalenderObject.getString("endDate"));
                                    // For all-day events the end moves back 1 ms, so an end at
                                    // midnight after the last day does not mark that next day.
                                    // Example: start 5 Mar 00:00, end 7 Mar 00:00 gives an end of
                                    // 6 Mar 23:59:59.999, so 5 and 6 Mar are marked.
                                    if (isAllDay.equals("true")) {
                                        endDate = endDate - 1;
                                    }
                                    Log.e("from", String.valueOf(mCalenderObject.getString("startDateTimeUtc")));
                                    Log.e("toDate", String.valueOf(mCalenderObject.getString("endDateTimeUtc")));
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    // mark every day the event spans, counted from the start's day
                                    startDate = CalendarDay.from(new Date(startDate)).getDate().getTime();
                                    // Example for a timed event from 5 Mar 10:00 to 7 Mar 09:00:
                                    // startDate drops to 5 Mar 00:00, and the loop marks 5, 6 and
                                    // 7 Mar, giving count 3. If the end falls before the start
                                    // day's midnight, no day is marked, but the event is still
                                    // added to the list.
                                    while (startDate <= endDate) {
                                        count++;
                                        // Overwritten on every pass, so after the loop
                                        // eventStartDate holds the last marked day in
                                        // yyyy-MM-ddT00:00:00 form.
                                        upcomingEvents.setEventStartDate(dateFormat.format(new Date(startDate)) + "T00:00:00");
                                        Log.e("printLog123", "==================" + CalendarDay.from(StaticData.getLocalDate(dateFormat.format(new Date(startDate)) + "T00:00:00", mContext)));
                                        dates.add(CalendarDay.from(new Date(startDate)));
                                        startDate += DateUtils.DAY_IN_MILLIS;
                                    }
                                    System.out.println("No of Dates  :" + count);
                                    Log.e("dates", String.valueOf(dates));
                                    upcomingEventsList.add(upcomingEvents);
                                }
                            } catch (JSONException e) {
                                // A JSONException stops parsing at the failing event. Events
                                // parsed before it stay in both lists and are still listed and
                                // marked below.
                                e.printStackTrace();
                            }
                            // The first response after a reset lists the selected day's events.
                            // After that, only month-swipe responses re-list. In week mode the
                            // selection stays listed when it lies 0 to 6 whole days after the
                            // first shown day. In month mode it stays listed when
                            // its month number equals the shown month's. Otherwise the list is
                            // emptied.
                            if (isFirstTime) {
                                setEventListByDate(materialCalendarView.getSelectedDate());
                                isFirstTime = false;
                            } else {
                                if (isMonthChange) {
                                    Date SelectedDate = materialCalendarView.getSelectedDate().getDate();
                                    Date CurrentDate = materialCalendarView.getCurrentDate().getDate();
                                    Calendar cal1 = Calendar.getInstance();
                                    cal1.setTime(SelectedDate);
                                    Calendar cal2 = Calendar.getInstance();
                                    cal2.setTime(CurrentDate);
                                    long milliseconds1 = cal1.getTimeInMillis();
                                    long milliseconds2 = cal2.getTimeInMillis();
                                    long diff = milliseconds1 - milliseconds2;
                                    // toDays truncates toward zero, so a gap of a few hours in
                                    // either direction counts as day 0. Example: a Wednesday
                                    // selection on a page starting Sunday gives 3 and stays
                                    // listed; the Saturday before gives -1 and the list is
                                    // emptied.
                                    long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
                                    if (!isMonth) {
                                        if (diffDays >= 0 && diffDays < 7) {
                                            setEventListByDate(materialCalendarView.getSelectedDate());
                                        } else {
                                            setEventListByDate(null);
                                        }
                                    } else {
                                        // Date.getMonth returns 0 to 11 and ignores the year, so
                                        // the same month in another year also counts as a match.
                                        if (SelectedDate.getMonth() == CurrentDate.getMonth()) {
                                            setEventListByDate(materialCalendarView.getSelectedDate());
                                        } else {
                                            setEventListByDate(null);
                                        }
                                    }
                                }
                            }
                            // Runs after the listing step. Each successful response adds one more
                            // EventDecorator built over that response's dates.
                            eventDecorator = new EventDecorator(Color.BLUE, dates);
                            materialCalendarView.addDecorator(eventDecorator);
                            progressBar.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The callback is empty, so unlike getCurrentUser, a refreshed token
                            // does not repeat this fetch.
                            ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean isRefresh) {

                                }
                            });
                            progressBar.dismiss();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(mCalenderEvent);
        } catch (Exception ex) {
            // Errors while building the URL or the request are only printed, and no request is
            // queued in that case.
            ex.printStackTrace();

        }
    }


    /**
     * Builds the day list shown under the calendar. A null day gives an empty list. Otherwise each
     * held event is kept when its start day is on or before the selected day and its end day is on
     * or after it. Every call sets a new adapter whose click handler is bound to the list filtered
     * in this call.
     */
    private void setEventListByDate(CalendarDay selectedDate) {
        final List<UpcomingEvents> tempUpcomingEventsList;
        tempUpcomingEventsList = new ArrayList<>();

        if (selectedDate == null) {
            tempUpcomingEventsList.clear();
        } else {
            for (int i = 0; i < upcomingEventsList.size(); i++) {
                try {
                    // Converts the stored local date strings. Any exception, from this call or
                    // elsewhere in the loop body, skips only that event.
                    Date startDate = StaticData.getLocalDateNew(upcomingEventsList.get(i).getStartDateTimeLocal(), getActivity());
                    Date endDate = StaticData.getLocalDateNew(upcomingEventsList.get(i).getEndDateTimeLocal(), getActivity());

                    // All-day ends move back one second, so an end at 00:00 of the next day counts
                    // as the last day. Example: start 5 Mar 00:00, end 7 Mar 00:00 covers 5 and 6
                    // Mar only.
                    if (upcomingEventsList.get(i).getAllday()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(endDate);
                        calendar.add(Calendar.SECOND, -1);
                        endDate = calendar.getTime();
                        Log.e("endDate2222", String.valueOf(endDate));
                    }

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Date date = null;
                    date = simpleDateFormat.parse(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDateNew(upcomingEventsList.get(i).getEndDateTimeLocal(), getActivity())));
                    CalendarDay startDay = CalendarDay.from(startDate);
                    CalendarDay endDay = CalendarDay.from(endDate);
                    Log.e("startDate", String.valueOf(upcomingEventsList.get(i).getStartDate()));
                    Log.e("endDate", String.valueOf(upcomingEventsList.get(i).getEndDateTimeLocal()));
                    Log.e("SelectedDate", String.valueOf(selectedDate.getDate()));
                    // The comparison is by calendar day and includes both ends. A timed event from
                    // 5 Mar 22:00 to 6 Mar 01:00 is therefore listed on both days.
                    if (selectedDate.getDate().compareTo(startDay.getDate()) >= 0 && selectedDate.getDate().compareTo(endDay.getDate()) <= 0) {
                        Log.e("select", "true");
                        tempUpcomingEventsList.add(upcomingEventsList.get(i));
                    }
                } catch (Exception ex) {

                }
            }
        }
        // The event passed as selectedEvent is taken from tempUpcomingEventsList at the given
        // position. The editor opens with request code 101, the same code used for adding.
        Position positionForEvent = new Position() {
            @Override
            public void ItemPosition(int position) {
                UpcomingEvents loadMatterModel = upcomingEventsList.get(position);
                Intent intent = new Intent(getActivity(), AddOrEditEventActivity.class);
                intent.putExtra("selectedEvent", tempUpcomingEventsList.get(position));
                startActivityForResult(intent, 101);
            }
        };
        UpcomingEventAdpter upcomingEventAdpter = new UpcomingEventAdpter(getActivity(), tempUpcomingEventsList, positionForEvent, true);
        recycleViewUpcomingEvent.setAdapter(upcomingEventAdpter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // TodayDecorator reads mContext in a field initializer, so a TodayDecorator can only be
        // built after this attach.
        mContext = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_time, menu);
        // The inflated menu_time keeps its other items, with the search item hidden;
        // onOptionsItemSelected handles the add action.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the editor with the selected day's date, so a date must be selected. If an
        // arguments Bundle exists, the editor is told fromMain false and receives the matter id
        // and name, even when fromMain in the arguments is true.
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(getActivity(), AddOrEditEventActivity.class);
            if (getArguments() != null) {
                intent.putExtra("fromMain", false);
                intent.putExtra("matterid", getArguments().getString("matterid"));
                intent.putExtra("matterName", getArguments().getString("matterName"));
                intent.putExtra("SelectedDate", StaticData.MMDDYY_DATE_FORMAT.format(materialCalendarView.getSelectedDate().getDate()));
            } else {
                intent.putExtra("fromMain", true);
                intent.putExtra("SelectedDate", StaticData.MMDDYY_DATE_FORMAT.format(materialCalendarView.getSelectedDate().getDate()));
            }
            startActivityForResult(intent, 101);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the selected day and removes every decorator. It then resets isTodayDecoratorRemoved
     * to true to match that no decorator is attached, re-adds the today circle when needed and
     * refetches the selected day's month. If nothing is selected yet, calendarDay.getDate() throws
     * and the catch skips the whole refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            CalendarDay calendarDay = materialCalendarView.getSelectedDate();
            // The selection is read before clearSelection and set back after removeDecorators, so
            // the selected day survives the reset.
            materialCalendarView.clearSelection();
            materialCalendarView.removeDecorators();
            isFirstTime = true;
            TodaycalendarInstance = Calendar.getInstance();
            materialCalendarView.setSelectedDate(calendarDay);
            isTodayDecoratorRemoved = true;
            // isTodayDecoratorRemoved was just set to true. So if today is selected no circle is
            // drawn, and if any other day is selected the circle is added.
            if (calendarDay.getDate().equals(CalendarDay.today().getDate())) {
                if (!isTodayDecoratorRemoved) {
                    isTodayDecoratorRemoved = true;
                    materialCalendarView.removeDecorator(todayDecorator);
                }
            } else {
                if (isTodayDecoratorRemoved) {
                    materialCalendarView.addDecorator(todayDecorator);
                    isTodayDecoratorRemoved = false;
                }
            }
            // The refetched window starts on the 1st of the selected day's month, and
            // isMonthChange is false.
            getEventListAndSynchronizeWithCal(calendarDay.getCalendar(), false);
            // Lists from the events already held. The refetch above sets isFirstTime, so its
            // response lists the day again from fresh data.
            setEventListByDate(materialCalendarView.getSelectedDate());
        } catch (Exception ex) {
        }
    }

    /**
     * Draws today_circle_background behind today's cell. It is attached only while another day is
     * selected.
     */
    private class TodayDecorator implements DayViewDecorator {

        /**
         * today is fixed when the decorator is built; onEventCompleted builds a new one each time
         * it runs.
         */
        private final CalendarDay today = CalendarDay.today();
        private final Drawable backgroundDrawable = mContext.getResources().getDrawable(R.drawable.today_circle_background);

        @Override
        public boolean shouldDecorate(final CalendarDay day) {
            // CalendarDay equality compares days, so only the cell for that one day gets the
            // background.
            return today.equals(day);
        }

        @Override
        public void decorate(final DayViewFacade view) {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

}
