/*
 * Shows a form for creating or editing one calendar event and sends it to a REST backend through
 * Volley requests that carry a bearer token. onCreate binds the views, pre-fills rounded start and
 * end times, reads the intent extras and starts getList, which loads the calendars and billing
 * types. In edit mode, getList's response then chains getdetailOfEvent, so the event's calendar
 * and billing ids can be matched against the lists it just filled. The form's text fields are the
 * only store of the chosen dates and times, and AddEvent parses them back when building the body.
 * The shared jsonObject holds the fetched event and is reused as the PUT body, so server fields
 * the form does not touch go back unchanged. Save and delete work out a URL from the event id, an
 * optional occurrence instance and an optional "this" or "all" action, and on success they return
 * RESULT_OK and close.
 */
package com.quadanex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.adpters.CustomAllDialog;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.BillingModel;
import com.quadanex.model.CalendarModel;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.quadanex.utilities.TypeAndMsg;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MenuItemPosition so CustomAllDialog can report a picked row through ItemPosition.
 * Implements OnClickListener because init routes every clickable view to onClick, which switches
 * on the view id.
 */
public class AddOrEditEventActivity extends AppCompatActivity implements MenuItemPosition, View.OnClickListener {


    /**
     * Request code passed to startActivityForResult for the matter chooser and checked again in
     * onActivityResult.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 101;
    /**
     * Dates are held as StaticData.MMDDYY_DATE_FORMAT text and times as timeFormat text; AddEvent,
     * datePicker and timePicker all parse these strings back.
     */
    TextView txtStartDate, txtStartTime;

    TextView txtEndDate, txtEndTime;

    /**
     * txtCalenderName shows the chosen calendar's label; the id itself is kept in
     * selectedCalenderId.
     */
    TextView txtCalenderName, txtBillingStatus;

    EditText edtEventName, edtLocation;

    /**
     * lv_dailog opens the calendar chooser. lv_billingStatus opens the billing chooser and is only
     * made visible while a client matter is set.
     */
    LinearLayout lv_dailog, lv_billingStatus;

    LinearLayout lvClientMatterName;

    LinearLayout lvstartDate, lvEndDate;

    /**
     * getList fills CalenderList and stringCalenderList in parallel, so a position picked in the
     * dialog built from the string list indexes the same calendar in CalenderList.
     */
    List<CalendarModel> CalenderList;
    List<String> stringCalenderList;
    /**
     * Billing types from getList, in server order; the billing chooser is built from their names
     * in this same order.
     */
    List<BillingModel> billingList;

    /**
     * swtAll marks an all-day event, which hides the time fields and changes how AddEvent encodes
     * the dates; swtPrivate is sent as "privateEvent".
     */
    Switch swtAll, swtPrivate;

    /**
     * Kept as a field so ItemPosition can hide the dialog that reported the selection.
     */
    CustomAllDialog customAllDialog;

    SessionManager sessionManager;

    /**
     * Set by AddEvent in StaticData.LOCAL_DATE_FORMAT just before they go into the body. If the
     * form text does not parse, they keep their previous value, which is null on the first save.
     */
    String selectedStartDate = null, selectedEndDate = null;

    /**
     * -1 means no calendar is chosen, and isValid refuses to save until one is set.
     */
    int selectedCalenderId = -1;

    /**
     * Sent as "billable"; it stays 0 unless a billing type is picked or matched from the loaded
     * event.
     */
    int selectedbilledId;

    /**
     * Holds the event JSON loaded by getdetailOfEvent. AddEvent writes the form values into this
     * same object and sends it, so on an edit any server fields the form does not cover are sent
     * back as loaded. For a new event it is created empty.
     */
    JSONObject jsonObject;

    /**
     * A non-null value means edit mode. It comes from the "selectedEvent" extra and also gives the
     * id, occurrence id and recurring flag used for the save and delete URLs.
     */
    UpcomingEvents upcomingEvents = null;

    TextView txtClientMatterName;

    TextView mTitle;

    /**
     * Filled from the intent extras, from the loaded event, or from the
     * ClientMatterNameListActivity result; a null id means no matter is attached.
     */
    String selectedMatterId, selectedMatterName;

    Toolbar toolbar;

    Button btnSave, btnDelete;

    private String startDate;

    String endDate;

    /**
     * A 12-hour pattern with an AM/PM marker in Locale.ENGLISH, so "AM"/"PM" format and parse the
     * same on any device language; setTime produces text in this same shape.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

    int counter = 0;

    /**
     * Entry activity for add and edit calendar event
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because every later step reads the view fields it binds.
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_event);
        init();

        // getList is started before the intent is read. Its response callback only runs after
        // onCreate returns (Volley delivers on the main thread by default), by which point
        // upcomingEvents is already set for the edit check.
        getList();

        // Rounds the current time up to the next half hour: 10:47 becomes 11:00 and 10:12 becomes
        // 10:30. Exactly :00 stays as it is. Date is lenient, so 23:47 rolls to midnight of the
        // next day.
        Date date = new Date();
        if (date.getMinutes() > 30) {
            date.setHours(date.getHours() + 1);
            date.setMinutes(0);
        } else if (date.getMinutes() < 30 && date.getMinutes() > 0) {
            date.setMinutes(30);
        }
        txtStartDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(date));
        txtStartTime.setText(timeFormat.format(date));

        // With the switch off, the end is one hour after the rounded start (11:00 AM gives 12:00
        // PM). The end date is formatted after the shift, so it follows a roll past midnight.
        if (!swtAll.isChecked()) {
            date.setHours(date.getHours() + 1);
            txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(date));
        } else {
            // For an all-day default, the end date is the same day as the start.
            txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(date));
        }

        txtEndTime.setText(timeFormat.format(date));


        // The presence of the serializable "selectedEvent" extra alone decides between add and
        // edit mode.
        if (getIntent().getSerializableExtra("selectedEvent") == null) {
            Log.e("printLog", "========select Event null=============");

        } else {

            Log.e("printLog", "========selectedEvent not null=============");
            upcomingEvents = (UpcomingEvents) getIntent().getSerializableExtra("selectedEvent");

            counter = 1;
        }
        // In edit mode only the title and delete button change here; the fields are filled later
        // by getdetailOfEvent once the lists have loaded.
        if (upcomingEvents != null) {

            mTitle.setText("Edit Event");

            btnDelete.setVisibility(View.VISIBLE);

        } else {

            // A launch marked "fromMain" can only preset the date. Other callers may also preset a
            // client matter.
            if (getIntent().getBooleanExtra("fromMain", false)) {

                if (getIntent().getStringExtra("SelectedDate") != null) {

                    txtStartDate.setText(getIntent().getStringExtra("SelectedDate"));

                    txtEndDate.setText(getIntent().getStringExtra("SelectedDate"));
                }
            } else {
                // A matter is applied only when both its id and name extras are present, and the
                // billing row is shown only together with a matter.
                if (getIntent().getStringExtra("matterid") != null && getIntent().getStringExtra("matterName") != null) {
                    selectedMatterId = getIntent().getStringExtra("matterid");
                    selectedMatterName = getIntent().getStringExtra("matterName");
                    txtClientMatterName.setVisibility(View.VISIBLE);
                    txtClientMatterName.setText(selectedMatterName);
                    lv_billingStatus.setVisibility(View.VISIBLE);
                }

                // The preset date replaces both date texts, so it must be in
                // StaticData.MMDDYY_DATE_FORMAT for the later parsing in datePicker and AddEvent
                // to work.
                if (getIntent().getStringExtra("SelectedDate") != null) {

                    txtStartDate.setText(getIntent().getStringExtra("SelectedDate"));

                    txtEndDate.setText(getIntent().getStringExtra("SelectedDate"));
                }
            }
        }
        // Registered after the defaults are set, so they do not trigger it. getdetailOfEvent's
        // later setChecked does trigger it whenever the state changes.
        swtAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning all-day on only hides the times; their text is kept, and AddEvent
                // ignores it while the switch is on.
                if (isChecked) {
                    txtStartTime.setVisibility(View.GONE);
                    txtEndTime.setVisibility(View.GONE);

                } else {
                    // Turning all-day off resets the end date to the start date and both times to
                    // the current time rounded to the next half hour, in the same way as onCreate.
                    txtEndDate.setText(txtStartDate.getText().toString());
                    Date date = new Date();
                    if (date.getMinutes() > 30) {
                        date.setHours(date.getHours() + 1);
                        date.setMinutes(0);
                    } else if (date.getMinutes() < 30 && date.getMinutes() > 0) {
                        date.setMinutes(30);
                    }
                    txtStartTime.setText(timeFormat.format(date));

                    // Inside this branch the switch is off, so the end time is always one hour
                    // after the start (11:30 AM gives 12:30 PM).
                    if (!swtAll.isChecked()) {
                        date.setHours(date.getHours() + 1);
                    }

                    txtEndTime.setText(timeFormat.format(date));

                    txtStartTime.setVisibility(View.VISIBLE);
                    txtEndTime.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Loads one event by id and fills the form from it. It is called after getList's response, or
     * again from its own retry, so CalenderList and billingList are already populated for the name
     * lookups.
     */
    private void getdetailOfEvent(final int eventId) {

        Log.e("printLog","================"+eventId);
        try {

            // A non-cancelable progress dialog blocks input until the response or error handler
            // dismisses it.
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();


            // The id is appended straight to StaticData.ADD_OR_EDIT_EVENT; id 42 gives that prefix
            // followed by "42".
            String url = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", eventId);

            Log.e("printLog","================"+url);

            StringRequest strRequest = new StringRequest(Request.Method.GET,url,           new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {


                    Log.e("EventResponse", response);
                    try {
                        // Stored in the field, not a local, so AddEvent later sends this same
                        // object back with the edits.
                        jsonObject = new JSONObject(response);
                        // A matter is shown only when both clientMatterName and matterId are
                        // non-null; otherwise the matter and billing rows are hidden.
                        if(!jsonObject.isNull("clientMatterName") && !jsonObject.isNull("matterId")){

                            selectedMatterId = jsonObject.getString("matterId");
                            txtClientMatterName.setVisibility(View.VISIBLE);
                            txtClientMatterName.setText(jsonObject.getString("clientMatterName"));

                            selectedMatterName = jsonObject.getString("clientMatterName");
                            lv_billingStatus.setVisibility(View.VISIBLE);

                        }else {
                            lv_billingStatus.setVisibility(View.GONE);
                            txtClientMatterName.setVisibility(View.GONE);
                        }

                        // Finds the calendar label by comparing id strings without regard to case.
                        // If none matches, txtCalenderName keeps its current text.
                        for (CalendarModel calendarModel : CalenderList) {
                            if (calendarModel.getId().equalsIgnoreCase(jsonObject.getString("calendarId"))) {
                                txtCalenderName.setText(calendarModel.getName());
                            }
                        }

                        // If calendarId is not numeric, getInt throws a JSONException. The catch
                        // below then dismisses the dialog and leaves the remaining fields
                        // unfilled.
                        selectedCalenderId = jsonObject.getInt("calendarId");
                        edtEventName.setText(jsonObject.getString("name"));

                        // Location is set only when it is present and non-empty, so the hint stays
                        // visible otherwise.
                        if(!jsonObject.isNull("location") && !jsonObject.getString("location").isEmpty()){

                            edtLocation.setText(jsonObject.getString("location"));

                        }


                        // setChecked runs the swtAll listener from onCreate when the state
                        // changes; for an all-day event this hides the time fields.
                        swtAll.setChecked(jsonObject.getBoolean("allday"));
                        swtPrivate.setChecked((jsonObject.getBoolean("privateEvent")));

                        Log.e("printLog", "==========txtStartDate==========" + StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDate(jsonObject.getString("startDateTimeUtc"), getApplicationContext())));
                        Log.e("printLog", "=======txtEndDate=============" + StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDate(jsonObject.getString("endDateTimeUtc"), getApplicationContext())));
                        Log.e("printLog", "============txtStartTime========" + timeFormat.format(StaticData.getLocalDate(jsonObject.getString("startDateTimeUtc"), getApplicationContext())));
                        Log.e("printLog", "============txtEndTime========" + timeFormat.format(StaticData.getLocalDate(jsonObject.getString("endDateTimeUtc"), getApplicationContext())));

                        // The server sends UTC strings. StaticData.getLocalDate turns each into a
                        // local Date, which is then written as date and time text.
                        txtStartDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDate(jsonObject.getString("startDateTimeUtc"), getApplicationContext())));
                        txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDate(jsonObject.getString("endDateTimeUtc"), getApplicationContext())));
                        txtStartTime.setText(timeFormat.format(StaticData.getLocalDate(jsonObject.getString("startDateTimeUtc"), getApplicationContext())));
                        txtEndTime.setText(timeFormat.format(StaticData.getLocalDate(jsonObject.getString("endDateTimeUtc"), getApplicationContext())));


                        // For all-day events the shown end date is replaced, as the comment below
                        // explains, mirroring AddEvent, which adds one day when saving.
                        if (jsonObject.getBoolean("allday")) {
                            Log.e("printLog", "===============" + jsonObject.getString("endDateTimeUtc"));
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

                            // Round-trips the local end date through its text form to get a Date
                            // at midnight, ready for subtracting one day.
                            Date date = format.parse(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.getLocalDate(jsonObject.getString("endDateTimeUtc"), getApplicationContext())));

                            // all-day events end at the start of the next day, show the previous day
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            cal.add(Calendar.DATE, -1);

                            // Builds MM/dd/yyyy text by hand with zero padding. An end of month 3,
                            // day 10 becomes day 9: the month index 2 plus 1 gives "03", then
                            // "/09", then "/" and the year.
                            endDate = "";
                            if (cal.get(Calendar.MONTH) + 1 < 10) {
                                endDate = endDate + "0" + (cal.get(Calendar.MONTH) + 1);
                            } else {
                                endDate = endDate + (cal.get(Calendar.MONTH) + 1);
                            }

                            if (cal.get(Calendar.DATE) < 10) {
                                endDate = endDate + "/0" + cal.get(Calendar.DATE);
                            } else {
                                endDate = endDate + "/" + cal.get(Calendar.DATE);
                            }

                            endDate = endDate + "/" + cal.get(Calendar.YEAR);

                            txtEndDate.setText(endDate);

                        }


                        // Matches the event's "billable" value against the billing ids as strings.
                        // Only entries with a non-null id are compared, and a match also sets
                        // selectedbilledId.
                        if (CalenderList.size() > 0) {
                            for (BillingModel model : billingList) {

                                if (model.getId() != null) {

                                    if (model.getId().equalsIgnoreCase(jsonObject.getString("billable"))) {
                                        txtBillingStatus.setText(model.getName());
                                        selectedbilledId = Integer.parseInt(model.getId());
                                    }
                                }
                            }
                        }

                        // The dialog is dismissed on success and in the JSONException path.
                        progressBar.dismiss();

                    } catch (JSONException e) {

                        progressBar.dismiss();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // When the error handler reports true through CallAgainOnRefreshToken, the
                    // same load is repeated for the same id. This attempt's dialog is still
                    // dismissed below, and the retry opens its own.
                    ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            if (isRefresh) {
                                getdetailOfEvent(eventId);
                            }
                        }
                    });

                    progressBar.dismiss();
                }

            }) {

                // Volley calls getHeaders when the request is sent, so the access token is read
                // from SessionManager at that moment and a retry picks up the current token.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return params;
                }

            };

            // Sends the request through the app-wide Volley queue held by AppController.
            AppController.getInstance().addToRequestQueue(strRequest);

        } catch (Exception e) {

        }
    }



    /**
     * initailize all view and global - click listener.
     */
    private  void init(){
        /**
        * Toolbar initialization.
        * */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Defaults the custom toolbar title to "Add Event"; onCreate changes it to "Edit Event" in
        // edit mode.
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Add Event");
        setSupportActionBar(toolbar);
        // The built-in title is hidden because toolbar_title shows it, and the up arrow is enabled
        // for onOptionsItemSelected to handle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        // SessionManager supplies the stored user whose access token goes into every request
        // header.
        sessionManager = new SessionManager(getApplicationContext());

        lv_dailog = (LinearLayout) findViewById(R.id.lv_dailog);

        lv_billingStatus = (LinearLayout) findViewById(R.id.lv_billingStatus);

        lvClientMatterName = (LinearLayout)findViewById(R.id.lvClientMatterName);

        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtCalenderName = (TextView) findViewById(R.id.txtCalenderName);
        txtBillingStatus = (TextView) findViewById(R.id.txtBillingStatus);
        txtClientMatterName = (TextView)findViewById(R.id.txtClientMatterName);

        edtEventName = (EditText) findViewById(R.id.edtEventName);
        edtLocation = (EditText) findViewById(R.id.edtLocation);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        swtAll = (Switch) findViewById(R.id.swtAll);
        swtPrivate = (Switch) findViewById(R.id.swtPrivate);
        // Delete starts hidden and is shown by onCreate only in edit mode, so the delete branch of
        // onClick always has an event to act on.
        btnDelete.setVisibility(View.GONE);

        lvstartDate = (LinearLayout) findViewById(R.id.lvstartDate);

        lvEndDate = (LinearLayout) findViewById(R.id.lvEndDate);

        // Every tappable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        txtStartDate.setOnClickListener(this);

        txtEndDate.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        lv_dailog.setOnClickListener(this);
        lv_billingStatus.setOnClickListener(this);
        lvClientMatterName.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

    }
    /**
     * Writes the form into jsonObject and sends it with the given method to the given URL. onClick
     * passes POST with the base URL for a new event and PUT with an id-based URL for an edit. On
     * success it returns RESULT_OK and closes.
     */
    private void AddEvent(final String url, final int method) {

        // Matches the date text joined to the time text by one space, such as a date followed by "
        // 02:30 PM", parsed in the device time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa",Locale.ENGLISH);

        try {

            if (swtAll.isChecked()){
                // An all-day event sends only its dates; parsing the date text alone gives
                // midnight of that day. The end is the midnight after the shown last day, as the
                // editor and the calendar read it back.
                Date date = StaticData.MMDDYY_DATE_FORMAT.parse(txtStartDate.getText().toString());
                // Start and end are both re-formatted with StaticData.LOCAL_DATE_FORMAT, the form
                // the body's "...Local" fields carry.
                selectedStartDate = StaticData.LOCAL_DATE_FORMAT.format(date);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(StaticData.MMDDYY_DATE_FORMAT.parse(txtEndDate.getText().toString()));
                // One day is added to the shown end. An event shown as starting and ending on the
                // same day therefore sends that day's midnight and the following midnight.
                calendar.add(Calendar.DATE, 1);

                Date date1 = calendar.getTime();
                selectedEndDate = StaticData.LOCAL_DATE_FORMAT.format(date1);

                Log.e("StartDateSend", String.valueOf(date));
                Log.e("endDateSend", String.valueOf(date1));



            }else{
                // For timed events, each date and time pair is parsed together and re-formatted as
                // local date-time text.
                selectedStartDate = StaticData.LOCAL_DATE_FORMAT.format(format.parse(txtStartDate.getText().toString() + " " + txtStartTime.getText().toString()));
                selectedEndDate = StaticData.LOCAL_DATE_FORMAT.format(format.parse(txtEndDate.getText().toString() + " " + txtEndTime.getText().toString()));
            }

        } catch (ParseException e) {
            // After a parse failure the request is still sent, with the start and end values from
            // the previous save or null.
            e.printStackTrace();
        }

        // Reuses the loaded event when editing, so its other fields go back unchanged; a new event
        // starts from an empty object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            // put replaces keys that already exist. With org.json a null value removes the key, so
            // with no matter selected "matterId" is dropped from the body rather than sent.
            jsonObject.put("name", edtEventName.getText().toString());
            jsonObject.put("calendarId", selectedCalenderId);
            jsonObject.put("billable", selectedbilledId);
            jsonObject.put("matterId",selectedMatterId);
            jsonObject.put("allday", swtAll.isChecked());
            jsonObject.put("startDateTimeLocal", selectedStartDate);
            jsonObject.put("endDateTimeLocal", selectedEndDate);
            jsonObject.put("location", edtLocation.getText().toString());
            jsonObject.put("privateEvent", swtPrivate.isChecked());
            // Only a new event gets empty reminder, label and attendee arrays; an edit keeps
            // whatever arrays the loaded event had.
            if (upcomingEvents == null) {
                    jsonObject.put("reminders", new JSONArray());
                    jsonObject.put("labels", new JSONArray());
                    jsonObject.put("attendees", new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        Log.e("jsonobject123", String.valueOf(jsonObject));
            JsonObjectRequest postRequest = new JsonObjectRequest(method, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The toast depends on the method, then RESULT_OK tells the caller to refresh
                    // before the activity finishes.
                    if (method == Request.Method.PUT) {
                        Toast.makeText(AddOrEditEventActivity.this, "Event has been updated!", Toast.LENGTH_SHORT).show();
                    }
                    if (method == Request.Method.POST) {
                        Toast.makeText(AddOrEditEventActivity.this, "Event has been added!", Toast.LENGTH_SHORT).show();
                    }
                    setResult(RESULT_OK, new Intent());
                    finish();
                    progressBar.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A retry calls AddEvent again with the same URL and method; the body is
                    // rebuilt from the form as it is at that moment.
                    ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            if (isRefresh) {
                                AddEvent(url, method);
                            }
                        }
                    });

                    progressBar.dismiss();
                }
            }) {

                // Same token header as the other requests, read when the request is sent.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Deletes by id with an optional occurrence and action. Id 7 with occurrence "abc" and action
     * "this" gives the base URL plus "7/instance/abc?action=this"; null parts are left out.
     */
    private void DeleteEvent(final int id, final String occurrenceId, final String action) {


        String url = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", id);
        if (occurrenceId != null) {
            url = url + String.format("/instance/%s", occurrenceId);
        }

        if (action != null) {
            url = url + String.format("?action=%s", action);
        }


        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();


        // On success it shows a toast, returns RESULT_OK so the caller can refresh, and finishes.
        StringRequest postRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(AddOrEditEventActivity.this, "Event has been deleted!", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A retry repeats the delete with the same id, occurrence and action.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {
                            DeleteEvent(id, occurrenceId, action);
                        }
                    }
                });

                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Checks the name, the calendar, the end date and the start date in that order. It shows a
     * toast for the first missing one and returns false. Dates are checked only for non-empty
     * text.
     */
    private boolean isValid() {

        if (edtEventName.getText().toString().trim().isEmpty()) {

            Toast.makeText(getApplicationContext(), "Please Enter Event Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedCalenderId == -1) {

            Toast.makeText(getApplicationContext(), "Please Select Calender", Toast.LENGTH_SHORT).show();
            return false;


        } else if (txtEndDate.getText().toString().trim().isEmpty()) {

            Toast.makeText(getApplicationContext(), "Please Enter End Date", Toast.LENGTH_SHORT).show();
            return false;

        } else if (txtStartDate.getText().toString().trim().isEmpty()) {

            Toast.makeText(getApplicationContext(), "Please Enter Start Date", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Loads the calendars and billing types that the choosers and the edit-mode lookups depend on.
     * The lists are recreated on every call, so a retry after a token refresh does not duplicate
     * entries.
     */
    private void getList() {

        try {

            CalenderList = new ArrayList<>();
            stringCalenderList = new ArrayList<>();
            billingList = new ArrayList<>();

            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // The response holds a "calendarList" array of id/label objects, a
            // "defaultCalendarId", and a "billingTypes" array whose items may also carry a
            // "labelId".
            StringRequest strRequest = new StringRequest(Request.Method.GET, StaticData.CALENDER_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray jsonArray = jsonObject.getJSONArray("calendarList");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    CalendarModel model = new CalendarModel();
                                    model.setId((object.getString("id")));
                                    model.setName(object.getString("label"));
                                    stringCalenderList.add(object.getString("label"));
                                    CalenderList.add(model);

                                    // Only a new event gets the server's default calendar
                                    // preselected; in edit mode getdetailOfEvent sets the calendar
                                    // from the loaded event.
                                    if (upcomingEvents == null) {
                                        // To select default Calendar
                                        if (object.getString("id").equalsIgnoreCase(jsonObject.getString("defaultCalendarId"))) {
                                            txtCalenderName.setText(object.getString("label"));
                                            selectedCalenderId = Integer.parseInt(object.getString("id"));
                                        }
                                    }

                                }

                                // Billing types are parsed after the calendars, so a JSON error in
                                // the calendar part leaves billingList empty.
                                JSONArray BillingArray = jsonObject.getJSONArray("billingTypes");

                                for (int i = 0; i < BillingArray.length(); i++) {

                                    JSONObject object = BillingArray.getJSONObject(i);

                                    BillingModel model = new BillingModel();

                                    model.setId((object.getString("id")));
                                    model.setName(object.getString("label"));
                                    if (object.has("labelId")) {
                                        model.setLabelId(object.getString("labelId"));
                                    }
                                    billingList.add(model);
                                }

                            } catch (JSONException e) {

                                // A parse error ends the loops but not the flow: the dialog is
                                // dismissed and edit mode still goes on to load the event.
                                progressBar.dismiss();

                                e.printStackTrace();
                            }

                            progressBar.dismiss();
                            // The detail load is chained here, not in onCreate, so that its
                            // calendar and billing lookups run against the filled lists.
                            if (upcomingEvents != null) {

                                getdetailOfEvent(upcomingEvents.getId());

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // setError returns the HTTP status. A 403 closes the activity, while other
                    // errors leave the form open with empty lists.
                    int statusCode = ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            if (isRefresh) {
                                getList();
                            }
                        }
                    });

                    if (statusCode == 403) {
                        finish();
                    }


                    progressBar.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return params;
                }

            };

            AppController.getInstance().addToRequestQueue(strRequest);

        } catch (Exception e) {

        }
    }


    /**
     * Select Start Date and End Date
     */

    public void datePicker(final TextView txtDate, final boolean isStartDate) {

        // With isStartDate true, the end date and both times are also adjusted to stay after the
        // new start.
        final Calendar c = Calendar.getInstance();

        // The picker opens on the field's current date; if the text does not parse, it opens on
        // today.
        if (txtDate.getText() != null) {
            try {
                c.setTime(StaticData.MMDDYY_DATE_FORMAT.parse(txtDate.getText().toString()));
            } catch (Exception e) {
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar1 = Calendar.getInstance();

                // Only year, month and day are set, and only the date part is formatted, so the
                // time of day calendar1 keeps does not matter.
                calendar1.set(year, monthOfYear, dayOfMonth);

                txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(calendar1.getTime()));
                startDate = StaticData.MMDDYY_DATE_FORMAT.format(calendar1.getTime());
                Log.e("StartDate", StaticData.MMDDYY_DATE_FORMAT.format(calendar1.getTime()));
                if (isStartDate) {
                    try {
                        // When the new start date falls after the end date, the end date is moved
                        // to the start date.
                        if (StaticData.MMDDYY_DATE_FORMAT.parse(txtEndDate.getText().toString()).compareTo(StaticData.MMDDYY_DATE_FORMAT.parse(txtDate.getText().toString())) < 0) {
                            txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(calendar1.getTime()));
                            Log.e("EndDate", StaticData.MMDDYY_DATE_FORMAT.format(calendar1.getTime()));

                        } else
                            Toast.makeText(AddOrEditEventActivity.this, "", Toast.LENGTH_LONG).show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Then compares the full start and end date-times. If the start is now later,
                    // the start time is rounded up to the next half hour and the end time set one
                    // hour after it: 03:10 PM gives a start of 03:30 PM and an end of 04:30 PM.
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.ENGLISH);


                    try {
                        Date startDateTime = format.parse(txtDate.getText().toString() + " " + txtStartTime.getText().toString().trim());
                        Date endDateTime = format.parse(txtEndDate.getText().toString().trim() + " " + txtEndTime.getText().toString().trim());

                        if(startDateTime.getTime() > endDateTime.getTime()){

                            Date date = format.parse(txtDate.getText().toString() + " " + txtStartTime.getText().toString().trim());
                            if (date.getMinutes() > 30) {
                                date.setHours(date.getHours() + 1);
                                date.setMinutes(0);
                            } else if (date.getMinutes() < 30 && date.getMinutes() > 0) {
                                date.setMinutes(30);
                            }
                            txtStartTime.setText(timeFormat.format(date));

                            date.setHours(date.getHours() + 1);
                            txtEndTime.setText(timeFormat.format(date));

                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Select Start Time and End Time
     */

    public void timePicker(final boolean isStartTime) {
        // The picker defaults to now; the hour and minute are replaced by the field's own time
        // when that text parses.
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        try {
            Date date;

            if (isStartTime) {
                // timeFormat.parse returns a Date whose getHours is 0 to 23, so "02:15 PM" gives
                // hour 14 and minute 15 for the picker.
                date = timeFormat.parse(txtStartTime.getText().toString());
            } else {
                date = timeFormat.parse(txtEndTime.getText().toString());
            }

            if (date != null) {

                hour = date.getHours();
                minute = date.getMinutes();


            }
        } catch (Exception e) {
        }

        // The final false makes the picker a 12-hour dial; the listener still receives 24-hour
        // values, which setTime converts.
        TimePickerDialog mTimePicker = new TimePickerDialog(AddOrEditEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                if (isStartTime) {

                    long startTime=0,endTime=0;

                    SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.ENGLISH);

                    try {

                        // If the start does not parse, startTime stays 0 and the end is left as it
                        // is.
                        Date startTimeAfterChange = format1.parse(txtStartDate.getText().toString().trim() + " " + setTime(selectedHour,selectedMinute));
                        // startTime is read from the chosen time on the start date; endTime is
                        // parsed only as part of the same try block.
                        startTime = startTimeAfterChange.getTime();

                        Date endTimeBeforeChange = format1.parse(txtEndDate.getText().toString().trim() + " " + txtEndTime.getText().toString().trim());
                        endTime = endTimeBeforeChange.getTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txtStartTime.setText(setTime(selectedHour, selectedMinute));
                    // The end moves to start + 1 h, on the next day after a start past 11 PM, so it
                    // is never at or before the start.
                    if (startTime != 0) {
                        // Example: a start of 11:30 PM on one day moves the end to 12:30 AM on the
                        // next, with both the end date and the end time rewritten.
                        Date end = new Date(startTime + 60 * 60 * 1000);
                        txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(end));
                        txtEndTime.setText(timeFormat.format(end));
                    }

                } else {

                    // Changing the end time only writes the text; it is not compared with the
                    // start here.
                    txtEndTime.setText(setTime(selectedHour, selectedMinute));
                }

            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    /**
     * Turns the picker's 24-hour values into the "hh:mm aa" text timeFormat reads. Hour 0 gives 12
     * AM, hour 12 gives 12 PM and hour 13 gives 01 PM; hour 9 with minute 5 gives "09:05 AM".
     */
    public String setTime(int hour, int minute) {

        String AM_PM;
        if (hour > 12) {
            hour -= 12;
            AM_PM = "PM";
        } else if (hour == 0) {
            hour += 12;
            AM_PM = "AM";
        } else if (hour == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }
        String sHour = (hour < 10) ? "0" + hour : "" + hour;
        String sMinute = (minute < 10) ? "0" + minute : "" + minute;

        return sHour + ":" + sMinute + " " + AM_PM;
    }

    /**
     * on click of back in toolbar -a method call
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back button, and returning true marks the item as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * handle the client matter selected in ClientMatterNameListActivity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK the chooser's extras replace the matter. A blank name clears the id and
        // hides both the matter and billing rows; any other name shows them.
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID) {
            if (resultCode == RESULT_OK) {
                selectedMatterName = data.getStringExtra("ClientMatterName");
                selectedMatterId = data.getStringExtra("ClientMatterId");

                if (selectedMatterName.trim().isEmpty()) {

                    selectedMatterId = null;
                    txtClientMatterName.setText("");
                    txtClientMatterName.setVisibility(View.GONE);
                    lv_billingStatus.setVisibility(View.GONE);
                } else {
                    lv_billingStatus.setVisibility(View.VISIBLE);
                    txtClientMatterName.setText(selectedMatterName);

                    txtClientMatterName.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * handle result in adapter and set on view
     */

    @Override
    public void ItemPosition(int position, int type) {

        // The position indexes the list the dialog was built from, which has the same order as
        // CalenderList or billingList. The id string is parsed to an int for the request body.
        if (type == TypeAndMsg.CALENDERTYPE) {
            txtCalenderName.setText(CalenderList.get(position).getName());
            selectedCalenderId = Integer.parseInt(CalenderList.get(position).getId());
        } else if (type == TypeAndMsg.BILLINGSTATUS) {
            txtBillingStatus.setText(billingList.get(position).getName());
            selectedbilledId = Integer.parseInt(billingList.get(position).getId());
        }
        // The dialog is hidden only after the field has been updated.
        customAllDialog.hideDialog();
    }

    /**
     * click listener of all view
     */

    @Override
    public void onClick(View v) {
        // A one-element array, because the anonymous dialog listener below can only capture
        // effectively final locals but still has to assign the URL.
        final String[] url = new String[1];
        switch (v.getId()) {

            // Save routes by mode: a new event is POSTed to the base URL, and a non-recurring edit
            // is PUT to base plus id. A recurring edit first asks whether to apply the change to
            // this occurrence or to all events.
            case R.id.btnSave:
                if (isValid()) {
                    if (upcomingEvents != null) {

                        if (upcomingEvents.getRecurring()) {
                            final CharSequence[] options = { "Edit this Event", "All Events","Cancel" };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Edit recurring event");
                            builder.setItems(options, new DialogInterface.OnClickListener() {
                                @Override

                                public void onClick(DialogInterface dialog, int which) {
                                    // The options are matched by their label text, so a renamed
                                    // option also needs its equals check here renamed.
                                    if (options[which].equals("Edit this Event")) {
                                        dialog.dismiss();
                                        // The "/instance/" path is added only when the event
                                        // carries an occurrence id; the action query is always
                                        // added.
                                        if (upcomingEvents.getOccurrenceId() != null) {
                                            url[0] = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", upcomingEvents.getId());
                                            url[0] = url[0] + String.format("/instance/%s", upcomingEvents.getOccurrenceId());
                                            url[0] = url[0] + String.format("?action=%s", "this");
                                        } else {
                                            url[0] = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", upcomingEvents.getId());
                                            url[0] = url[0] + String.format("?action=%s", "this");
                                        }
                                        AddEvent(url[0], Request.Method.PUT);
                                    } else if (options[which].equals("All Events")) {
                                        dialog.dismiss();
                                        if (upcomingEvents.getOccurrenceId() != null) {
                                            url[0] = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", upcomingEvents.getId());
                                            url[0] = url[0] + String.format("/instance/%s", upcomingEvents.getOccurrenceId());
                                            url[0] = url[0] + String.format("?action=%s", "all");
                                        } else {
                                            url[0] = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", upcomingEvents.getId());
                                            url[0] = url[0] + String.format("?action=%s", "all");
                                        }
                                        AddEvent(url[0], Request.Method.PUT);
                                    } else if (options[which].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            url[0] = String.format(StaticData.ADD_OR_EDIT_EVENT + "%s", upcomingEvents.getId());
                            AddEvent(url[0], Request.Method.PUT);
                        }

                    } else {
                        url[0] = StaticData.ADD_OR_EDIT_EVENT;
                        AddEvent(url[0], Request.Method.POST);
                    }
                }
                break;

            case R.id.btnDelete:
                // Only reachable in edit mode, since the delete button is visible only when
                // upcomingEvents is set.
                if (upcomingEvents.getRecurring()) {
                    final CharSequence[] options = {"Delete this Event", "All Events", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditEventActivity.this);
                    builder.setTitle("Delete recurring event");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each recurring choice opens a second Yes/No confirmation before
                            // DeleteEvent runs with action "this" or "all".
                            if (options[which].equals("Delete this Event")) {
                                dialog.dismiss();

                                AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditEventActivity.this);
                                builder.setMessage(getResources().getString(R.string.delete_selected_event))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (upcomingEvents != null) {
                                                    if (upcomingEvents.getOccurrenceId() != null) {
                                                        DeleteEvent(upcomingEvents.getId(), upcomingEvents.getOccurrenceId(), "this");
                                                    } else {
                                                        DeleteEvent(upcomingEvents.getId(), null, "this");
                                                    }
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (options[which].equals("All Events")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditEventActivity.this);
                                builder.setMessage(getResources().getString(R.string.delete_selected_event))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (upcomingEvents != null) {
                                                    if (upcomingEvents.getOccurrenceId() != null) {
                                                        DeleteEvent(upcomingEvents.getId(), upcomingEvents.getOccurrenceId(), "all");
                                                    } else {
                                                        DeleteEvent(upcomingEvents.getId(), null, "all");
                                                    }

                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (options[which].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // A non-recurring event gets a single confirmation and is deleted with neither
                    // an instance path nor an action.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditEventActivity.this);
                    builder.setMessage("Are you sure you want to Delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (upcomingEvents != null) {
                                        DeleteEvent(upcomingEvents.getId(), null, null);
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;


            // The start picker passes true, so it may also move the end date and times; the end
            // picker changes only its own field.
            case R.id.txtStartDate:
                datePicker(txtStartDate, true);
                break;
            case R.id.txtEndDate:
                datePicker(txtEndDate, false);
                break;

            case R.id.txtStartTime:
                timePicker(true);

                break;

            case R.id.txtEndTime:
                timePicker(false);
                break;

            case R.id.lv_dailog:

                // The chooser opens only once getList has loaded calendars, and it receives the
                // current label along with this activity as the MenuItemPosition callback.
                if (CalenderList.size() > 0) {
                    customAllDialog = new CustomAllDialog(this, stringCalenderList, TypeAndMsg.CALENDERTYPEMSG, this, TypeAndMsg.CALENDERTYPE, txtCalenderName.getText().toString());
                    customAllDialog.showDialog();
                }


                break;

            case R.id.lvClientMatterName:
                // The current matter is passed only when both its id and name are set; the choice
                // comes back through onActivityResult under CLIENT_MATTER_NAME_REQUEST_ID.
                Intent intent = new Intent(AddOrEditEventActivity.this, ClientMatterNameListActivity.class);
                if (selectedMatterId != null && selectedMatterName != null) {
                    intent.putExtra("MatterId", selectedMatterId);
                    intent.putExtra("MatterName", selectedMatterName);
                }
                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);

                break;

            case R.id.lv_billingStatus:

                // Names are collected in billingList order, so the position the dialog reports
                // maps straight back to billingList in ItemPosition.
                List<String> billingStringList = new ArrayList<>();

                for (BillingModel model : billingList) {
                    billingStringList.add(model.getName());

                }


                if (billingList.size() > 0) {
                    customAllDialog = new CustomAllDialog(this, billingStringList, TypeAndMsg.BILLINGSTATUSMSG, this, TypeAndMsg.BILLINGSTATUS, txtBillingStatus.getText().toString());
                    customAllDialog.showDialog();
                }

                break;
            default:
                break;

        }

    }
}
