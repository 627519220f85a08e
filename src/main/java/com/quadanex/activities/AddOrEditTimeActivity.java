/*
 * Creates, edits or deletes one time entry for a client-matter, using Volley requests that send a
 * bearer token taken from the session. onCreate reads the intent to pick the mode: a TimeModel
 * extra means edit, and otherwise a matter id from the intent starts a new entry. For each chosen
 * matter, newTimeDataFromApi fetches that matter's option lists and defaults; in edit mode it
 * calls getDetail only after those lists are filled, so the saved record can be matched against
 * them. Choices from list dialogs return through ItemPosition, setRate fills the rate, and
 * setValue recomputes the shown value. save sends the shared jsonObject by POST or PUT, and each
 * request repeats itself when the error handler reports a refreshed token.
 */
package com.quadanex.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.quadanex.intefaces.Position;
import com.quadanex.model.ActivityCode;
import com.quadanex.model.BillingModel;
import com.quadanex.model.RateType;
import com.quadanex.model.TaskOrExpense;
import com.quadanex.model.TimeKeeper;
import com.quadanex.model.TimeModel;
import com.quadanex.model.TimeSpent;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every picker row and both buttons, and as the MenuItemPosition
 * callback that list dialogs call with the chosen index and a type constant.
 */
public class AddOrEditTimeActivity extends AppCompatActivity implements MenuItemPosition, View.OnClickListener {
    LinearLayout lvClientMatterName, lvDateDialog, lv_billingStatus, lvTimepicker, lv_Timekeeper, lv_Task, lvRateType, lvActivitySelection;
    /**
     * Option lists for the current matter. newTimeDataFromApi swaps each for a new list before
     * refilling it, and ItemPosition indexes them by the position a dialog returns, so a dialog's
     * strings must come from the same list in the same order.
     */
    List<TimeKeeper> mTimeKeeperList;
    List<BillingModel> mBillingStatusList;
    ArrayList<TaskOrExpense> mTaskList;

    List<TimeSpent> mTimeSpentList;
    List<RateType> mRateTypes;
    List<ActivityCode> mActivityCodeList;
    TextView txtDate, txtBillingStatus, txtValue, txtTaskTitle;
    TextView txtTimeSpent, txtTimekeeper, txtClientMatterName, txtRateType, txtActivitySelection;
    EditText txtDescription;
    EditText edtRate, edtTimeBilled;
    String mSelectedTimeBilled;
    private String mSelectedTimekeeperId;
    /**
     * Billing status id sent as billingStatus. It stays -1 until a matter default, a loaded record
     * or a dialog choice sets it, and save sends whatever it holds.
     */
    private int selectedbilledId = -1;
    /**
     * Sent as timeSpentId only when not null. It is set from a time-spent choice or from the
     * loaded record.
     */
    String mSelectedTimeSpentId;
    String mSelectedMatterId;
    /**
     * Rate type id kept as a string. With "1", setValue multiplies rate by time and typing in time
     * billed recomputes the value. save turns it into an int.
     */
    String mSelectedRateTypeId = "1";
    /**
     * Non-null only in edit mode. It selects PUT over POST, enables delete, chooses the record's
     * rate level over the matter's, and blocks the matter defaults from overwriting the loaded
     * record.
     */
    TimeModel timeModel;
    SessionManager sessionManager;
    /**
     * Returned with pos and status true after a successful save or delete.
     */
    Intent resultData;
    /**
     * Nothing in this class reassigns this field, because ItemPosition's pos parameter shadows it.
     * The result intent therefore always carries -1.
     */
    int pos = -1;
    /**
     * The list dialog most recently shown. ItemPosition hides it after every choice, so it must be
     * set before any choice can arrive.
     */
    CustomAllDialog customAllDialog;
    TextView mTitle;
    Toolbar toolbar;
    String time;
    Button btnDelete, btnSave;
    /**
     * Set to false when the matter's matterBillingMethod is 2 or 3. The billing status row then
     * refuses to open and shows a toast instead.
     */
    boolean isMatterBillingMethod = true;
    /**
     * Only utbmsCodeActivityId starts at -1, which means no activity code is chosen and makes save
     * leave the key out. incrementalBillingTimeUnit starts at 0 until matter data sets it.
     */
    int incrementalBillingTimeUnit, utbmsCodeActivityId = -1;
    String code;
    boolean isFirstLoad = true;
    /**
     * When true, the activity row is shown and the task row opens an in-screen list. When false,
     * tasks are picked in ExpneseNameListActivity.
     */
    boolean ebillingMatterEnable = true;
    /**
     * Rate levels from the matter data (add) and from the loaded record (edit). A JSON null read
     * with getString arrives as the text "null", so every use checks for null, "null" and empty,
     * and falls back to "0".
     */
    private String rateLevelIdAdd = "";
    private String rateLevelIdEdit = "";

    /**
     * init runs first because every later step writes to the views it binds. The intent then sets
     * the mode: "selectedTime" means edit; a missing or false "fromMain" means a new entry for the
     * matter passed in; "fromMain" true loads data only when "FromTrackTime" is also set, and
     * otherwise the user must pick a matter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers Crashlytics with Fabric before the layout and network work begin.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_time);
        init();
        timeModel = (TimeModel) getIntent().getSerializableExtra("selectedTime");
        // Sets the date to today in the shared MMDDYY format. getDetail overwrites it in edit
        // mode, and save parses it back through the same format.
        txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(new Date()));
        // Every change to the rate recomputes the value, including setText calls from setRate and
        // getDetail, not only typing.
        edtRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setValue();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Time billed affects the value only under rate type "1". For any other type the value
        // follows the rate alone, so a time edit is not recomputed.
        edtTimeBilled.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSelectedRateTypeId.equalsIgnoreCase("1")) {
                    setValue();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In edit mode the matter data loads first and getDetail runs from its success callback.
        // The title changes here, after init has set Add Time.
        if (timeModel != null) {
            mTitle.setText("Edit Time");
            newTimeDataFromApi(timeModel.getMatterId());
        } else if (!getIntent().getBooleanExtra("fromMain", false)) {
            mSelectedMatterId = getIntent().getStringExtra("matterid");
            txtClientMatterName.setVisibility(View.VISIBLE);
            txtClientMatterName.setText(getIntent().getStringExtra("matterName"));
            selectedMatterName = getIntent().getStringExtra("matterName");
            newTimeDataFromApi(mSelectedMatterId);
        } else {
            // For a tracked time, the matter and the timer text come from the intent.
            // newTimeDataFromApi later rounds that timer text into time billed.
            if (getIntent().getBooleanExtra("FromTrackTime", false)) {
                mSelectedMatterId = getIntent().getStringExtra("matterid");
                txtClientMatterName.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(getIntent().getStringExtra("matterName"));
                time = getIntent().getStringExtra("time");
                selectedMatterName = getIntent().getStringExtra("matterName");
                newTimeDataFromApi(mSelectedMatterId);
            }

        }
    }

    /**
     * Fetches a rate as a plain-text body. It writes the rate into edtRate only when the body
     * parses as a number above zero, so zero, negative or non-numeric replies leave the current
     * rate as it is. The spinner blocks input until a reply or an error arrives.
     */
    private void setRate(final String url) {
        // A non-cancelable ProgressDialog with a custom layout and a transparent window serves as
        // a blocking spinner. Every request method here sets it up the same way.
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null,
                true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        Log.e("printLog", "======setRateurl========" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // parseDouble throws on an empty or non-numeric body, and the empty
                            // catch treats that like a zero rate. Writing edtRate fires its
                            // watcher, which recomputes the value.
                            if (Double.parseDouble(response) > 0)
                                edtRate.setText("" + response);

                        } catch (Exception e) {
                        }
                        progressBar.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // setError takes a callback. When the callback reports a refreshed token, the
                // whole call runs again with the same url and opens a new spinner, while this one
                // is dismissed below.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            setRate(url);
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
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A billing status label of NoCharge or No Charge, in any case, forces 0.00. Under rate type
     * "1" the value is hours times rate plus minutes/60 times rate: 01:30 at rate 200 gives 200 +
     * 0.5 × 200 = 300. Any other rate type shows the rate itself.
     */
    private void setValue() {
        if (txtBillingStatus.getText().toString().equalsIgnoreCase("NoCharge")
                || txtBillingStatus.getText().toString().equalsIgnoreCase("No Charge")) {
            txtValue.setText("0.00");
        } else {
            if (mSelectedRateTypeId.equalsIgnoreCase("1")) {
                try {
                    // "2:45" splits into {"2","45"}, which at rate 100 gives 200 + 75 = 275. Text
                    // without a colon gives a single element, so val[1] throws and the catch keeps
                    // the old value. Minutes are not capped: "0:90" counts as 1.5 hours.
                    String[] val = edtTimeBilled.getText().toString().split(":");
                    double hourval = Integer.parseInt(val[0]) * (Double.parseDouble(edtRate.getText().toString()));
                    double minval = (Double.parseDouble(val[1]) / 60) * Double.parseDouble(edtRate.getText().toString());
                    double value = hourval + minval;
                    txtValue.setText("" + StaticData.precision.format(value));
                } catch (Exception e) {

                }

            } else {
                try {
                    txtValue.setText("" + StaticData.precision.format(Double.parseDouble(edtRate.getText().toString())));
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Checks the matter first, then the timekeeper, then the remaining fields. It shows a toast
     * only for the first failure and returns true when all checks pass.
     */
    private boolean isValid() {
        // matches() must cover the whole text: digits, one colon, digits, and either side may be
        // empty. So ":" and "12:" pass, while "1.5" and "1:2:3" fail.
        Pattern pattern = Pattern.compile("[0-9]*:[0-9]*");
        if (mSelectedMatterId != null && !mSelectedMatterId.isEmpty()) {
            if (mSelectedTimekeeperId != null && !mSelectedTimekeeperId.isEmpty()) {

                // A task title or a description is enough; the check fails only when both are
                // blank.
                if (txtTaskTitle.getText().toString().trim().isEmpty() && txtDescription.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please select task/description", Toast.LENGTH_SHORT).show();
                    return false;
                }

                else if (!edtTimeBilled.getText().toString().contains(":") || !pattern.matcher(edtTimeBilled.getText()
                        .toString()).matches()) {
                    // Under a Flat label, a time that fails the format leaves this chain, and the
                    // method returns true without running the checks below. So a flat entry may
                    // have any time text, or none.
                    if (!txtRateType.getText().toString().equalsIgnoreCase("Flat")) {

                        Toast.makeText(this, "Please enter time billed in HH:MM format", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (txtRateType.getText().toString().equalsIgnoreCase("Hourly") &&
                        edtTimeBilled.getText().toString().trim().equalsIgnoreCase("00:00")) {
                    Toast.makeText(this, "Invalid time entered", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (txtDescription.getText().length() > 2048) {
                    Toast.makeText(this, "Description should have less than 2048 characters", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;


            } else {
                Toast.makeText(this, "Please select Timekeeper", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "Please select client-matter", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Binds the views, registers this activity as listener, and creates empty lists. Until matter
     * data arrives, the pickers check the list size and stay closed. The toolbar's own title view
     * replaces the default action bar title.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Add Time");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        sessionManager = new SessionManager(getApplicationContext());
        mTimeKeeperList = new ArrayList<>();
        mBillingStatusList = new ArrayList<>();
        mTaskList = new ArrayList<>();
        mTimeSpentList = new ArrayList<>();
        mRateTypes = new ArrayList<>();
        mActivityCodeList = new ArrayList<>();
        txtClientMatterName = findViewById(R.id.txtClientMatterName);
        txtDate = findViewById(R.id.txtDate);
        txtBillingStatus = findViewById(R.id.txtBillingStatus);
        txtTimeSpent = findViewById(R.id.txtTimeSpent);
        edtTimeBilled = findViewById(R.id.edtTimebiled);
        txtTaskTitle = (TextView) findViewById(R.id.txtTaskTitle);
        lvClientMatterName = findViewById(R.id.lvClientMatterName);
        lvDateDialog = findViewById(R.id.lvDateDialog);
        lv_billingStatus = findViewById(R.id.lv_billingStatus);
        lvTimepicker = findViewById(R.id.lvTimepicker);
        lv_Timekeeper = findViewById(R.id.lv_Timekeeper);
        lv_Task = findViewById(R.id.lv_Task);
        lvRateType = findViewById(R.id.lvRateType);
        lvActivitySelection = findViewById(R.id.lvActivitySelection);
        txtDescription = findViewById(R.id.edtDescription);
        txtTimekeeper = (TextView) findViewById(R.id.txtTimekeeper);
        txtRateType = (TextView) findViewById(R.id.txtRateType);
        txtActivitySelection = (TextView) findViewById(R.id.txtActivitySelection);
        edtRate = (EditText) findViewById(R.id.edtRate);
        txtValue = (TextView) findViewById(R.id.txtValue);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // The same result intent is used for save and delete, and extras are added only on
        // success.
        resultData = new Intent();
        lvClientMatterName.setOnClickListener(this);
        lvDateDialog.setOnClickListener(this);
        lv_billingStatus.setOnClickListener(this);
        lvTimepicker.setOnClickListener(this);
        lv_Timekeeper.setOnClickListener(this);
        lv_Task.setOnClickListener(this);
        lvRateType.setOnClickListener(this);
        lvActivitySelection.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

    }

    /**
     * Tell onActivityResult which chooser replied: the client-matter chooser or the task/expense
     * chooser.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 102;
    private static final int CLIENT_EXPENSE_NAME_REQUEST_ID = 103;

    /**
     * Any result other than RESULT_OK is ignored, so backing out of a chooser keeps the current
     * choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID) {
            if (resultCode == RESULT_OK) {
                selectedMatterName = data.getStringExtra("ClientMatterName");
                mSelectedMatterId = data.getStringExtra("ClientMatterId");
                // A blank name clears the matter and hides the name row, but the previous matter's
                // lists stay loaded. The pickers still refuse to open because they test for a null
                // matter id.
                if(selectedMatterName.trim().isEmpty())
                {
                    mSelectedMatterId=null;
                    txtClientMatterName.setText("");
                    txtClientMatterName.setVisibility(View.GONE);

                }


                else {
                    txtClientMatterName.setVisibility(View.VISIBLE);
                    txtClientMatterName.setText(selectedMatterName);
                    // A new matter reloads every option list. In edit mode isFirstLoad keeps the
                    // saved record from being loaded again over the form.
                    newTimeDataFromApi(mSelectedMatterId);
                }



            }
        }

        if(requestCode==CLIENT_EXPENSE_NAME_REQUEST_ID)
        {
            if(resultCode==RESULT_OK)
            {
                // The chosen label is matched against mTaskList ignoring case, and every match is
                // handled, so duplicate labels can fetch more than once. The brace-less if below
                // guards only the setRate call, which runs only for ids that contain a hyphen.
                txtTaskTitle.setText(data.getStringExtra("expenseName"));
                for(TaskOrExpense taskOrExpense:mTaskList)
                {
                    if(taskOrExpense.getLabel().equalsIgnoreCase(data.getStringExtra("expenseName")))
                    {
                        if(taskOrExpense.getId().contains("-"))

                        setRate(String.format(StaticData.GET_PRICE,mSelectedMatterId,taskOrExpense.getId()));
                    }
                }
                // The chooser's description replaces the text only when it is non-blank, so a task
                // without one keeps what the user typed.
                if(data.getStringExtra("expenseDescription")!=null && !data.getStringExtra("expenseDescription").trim().isEmpty())
                {
                    txtDescription.setText(data.getStringExtra("expenseDescription"));
                }



            }
        }
    }
    /**
     * Display name of the current matter. Together with mSelectedMatterId it is passed to the
     * matter chooser, and getDetail uses it to decide whether to take the record's matter.
     */
    String selectedMatterName;



    /**
     * The picker always opens at today rather than at the date shown. It writes the choice
     * unpadded as month/day/year; for example monthOfYear 0 and day 5 give "1/5/" followed by the
     * year. save later parses this text through MMDDYY_DATE_FORMAT.
     */
    public void setDate(final TextView tv) {

        Calendar newCalendar = Calendar.getInstance();
        final int Year = newCalendar.get(Calendar.YEAR);
        final int Month = newCalendar.get(Calendar.MONTH);
        final int Day = newCalendar.get(Calendar.DATE);


        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, hence the +1.
                tv.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
            }

        }, Year, Month, Day);
        dp.show();


    }


    /**
     * Fills the shared jsonObject and sends it with the given method. For a new entry jsonObject
     * is null and is created here with a rateLevel. In edit mode it is the record from getDetail,
     * so fields not set below, rateLevel among them, go back to the server unchanged. A retry
     * after a token refresh reuses the same url and the same object.
     */
    private void save(final int method, final String url) {

        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                // Matter rate level, or "0" when it is null, the text "null" or empty.
                if (rateLevelIdAdd!=null && !rateLevelIdAdd.equals("null")) {
                    if (rateLevelIdAdd.length() != 0) {
                        jsonObject.put("rateLevel", rateLevelIdAdd);
                    }
                    else {
                        jsonObject.put("rateLevel", "0");
                    }
                }
                else {
                    jsonObject.put("rateLevel", "0");
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = null;
            try {
                // A date that fails to parse leaves date null. org.json's put with a null value
                // removes creationDate from the object instead of sending it.
                date = formatter.format(StaticData.MMDDYY_DATE_FORMAT.parse(txtDate.getText().toString()));
            } catch (ParseException e) {
                //ignore
            }
            jsonObject.put("cardType", 1);
            jsonObject.put("matterId", mSelectedMatterId);
            jsonObject.put("timeKeeperId", mSelectedTimekeeperId);
            jsonObject.put("creationDate", date);
            jsonObject.put("taskOrExpense", txtTaskTitle.getText().toString() );
            // An empty description is not put, so in edit mode the description from the loaded
            // record stays in the body.
            if(!txtDescription.getText().toString().isEmpty())
            {
                jsonObject.put("description", txtDescription.getText().toString());
            }

            if (mSelectedTimeSpentId != null) {
                jsonObject.put("timeSpentId", mSelectedTimeSpentId);
            }
            // A blank time billed is sent as 00:00.
            if(edtTimeBilled.getText().toString().trim().length()!=0)
            {
                jsonObject.put("timeBilled", edtTimeBilled.getText().toString());
            }
            else
            {
                jsonObject.put("timeBilled", "00:00");
            }


            jsonObject.put("ratePrice", edtRate.getText().toString());
            jsonObject.put("value", txtValue.getText().toString());
            // The rate type goes out as an integer, while matter and timekeeper ids go out as
            // strings.
            jsonObject.put("rateTypeId", Integer.parseInt(mSelectedRateTypeId));
            jsonObject.put("billingStatus", selectedbilledId);
            // In edit mode the record's own utbmsCodeActivityId is already in jsonObject, so it is
            // sent even when this field is still -1.
            if (utbmsCodeActivityId != -1) {
                jsonObject.put("utbmsCodeActivityId", utbmsCodeActivityId);
            }
            Log.e("printLog", "=======saveRateLevel======" + jsonObject.toString());
        } catch (JSONException e) {
            Log.e("Exception", "==============" + e.getMessage());
        }
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null,
                true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        JsonObjectRequest request = new JsonObjectRequest(method, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the toast text depends on the method. Both paths hand back
                        // RESULT_OK with pos and status, then close the screen.
                        if (method == Request.Method.PUT) {
                            Toast.makeText(AddOrEditTimeActivity.this, " Time has been updated!", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(AddOrEditTimeActivity.this, " Time has been added!", Toast.LENGTH_SHORT).show();
                        resultData.putExtra("pos", pos);
                        resultData.putExtra("status", true);
                        setResult(Activity.RESULT_OK, resultData);
                        finish();
                        progressBar.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {
                            save(method, url);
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
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads one saved entry into the form and keeps the parsed object in jsonObject, so save sends
     * it back with edits. It matches the activity code, time spent and rate type against lists
     * that newTimeDataFromApi fills before calling this.
     */
    private void getDetail(final String timeId) {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null,
                true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        String url = String.format(StaticData.ADD_OR_EDIT_EXPENSE + "%s", timeId);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            // Stored in the field, not a local, because save reuses this object as
                            // the request body.
                            jsonObject = new JSONObject(response);
                            // Delete appears only after a record has loaded.
                            btnDelete.setVisibility(View.VISIBLE);
                            txtClientMatterName.setVisibility(View.VISIBLE);
                            if (jsonObject.has("rateLevel")) {
                                rateLevelIdEdit = jsonObject.getString("rateLevel");
                                Log.e("printLog", "======rateLevelIdEdit========" + rateLevelIdEdit);
                            }

                            // In edit mode onCreate passes the matter id straight to
                            // newTimeDataFromApi without storing it, so both fields are normally
                            // null here and are taken from the record. A matter picked before the
                            // reply arrives is kept.
                            if (mSelectedMatterId == null && selectedMatterName == null) {
                                mSelectedMatterId = jsonObject.getString("matterId");
                                selectedMatterName = jsonObject.getString("clientMatterName");
                                txtClientMatterName.setText(selectedMatterName);
                            }

                            // The status is shown only when both the label and the id are present.
                            if (!jsonObject.isNull("billingStatusLabel") && !jsonObject.isNull("billingStatus")) {
                                txtBillingStatus.setText(jsonObject.getString("billingStatusLabel"));
                                selectedbilledId = jsonObject.getInt("billingStatus");
                            }
                            String date = "";
                            try {
                                // creationDate is parsed with LOCAL_DATE_FORMAT and shown in
                                // MMDDYY format. If parsing fails the date text is empty, and save
                                // then removes creationDate from the body.
                                date = StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(jsonObject.getString("creationDate")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtDate.setText(date);
                            if(!jsonObject.isNull("taskOrExpense"))
                            {
                                txtTaskTitle.setText(jsonObject.getString("taskOrExpense"));
                            }
                            if(!jsonObject.isNull("description"))
                            {
                                txtDescription.setText(jsonObject.getString("description"));
                            }


                            // Setting the rate fires the rate watcher, and the server's value
                            // written next stays only until setValue below recomputes it from the
                            // loaded rate, time and rate type.
                            edtRate.setText(jsonObject.getString("ratePrice"));
                            txtValue.setText(jsonObject.getString("value"));
                            mSelectedTimekeeperId = jsonObject.getString("timeKeeperId");
                            txtTimekeeper.setText(jsonObject.getString("timekeeperName"));
                            if (!jsonObject.isNull("billingStatus"))
                                selectedbilledId = jsonObject.getInt("billingStatus");
                            if (!jsonObject.isNull("utbmsCodeActivityId")) {
                                // The activity code is taken only when its id is in
                                // mActivityCodeList. An unmatched id leaves utbmsCodeActivityId
                                // and the label as they were.
                                for (ActivityCode activityCode : mActivityCodeList) {
                                    if (activityCode.getId() == jsonObject.getInt("utbmsCodeActivityId")) {
                                        utbmsCodeActivityId = jsonObject.getInt("utbmsCodeActivityId");
                                        txtActivitySelection.setText(activityCode.getLabel());
                                    }
                                }
                            }
                            // Shows the description of the time-spent option whose id matches,
                            // ignoring case. With no match the field keeps its text.
                            for (TimeSpent timeSpent : mTimeSpentList) {
                                if (timeSpent.getId().equalsIgnoreCase(jsonObject.getString("timeSpentId"))) {
                                    txtTimeSpent.setText(timeSpent.getDescription());
                                }
                            }
                            // Setting the text fires the time watcher while mSelectedRateTypeId
                            // still holds the earlier type. The record's type is stored next,
                            // before setValue, so the final value uses it.
                            mSelectedTimeBilled = jsonObject.getString("timeBilled");
                            edtTimeBilled.setText(jsonObject.getString("timeBilled"));
                            mSelectedTimeSpentId = jsonObject.getString("timeSpentId");
                            mSelectedRateTypeId = jsonObject.getString("rateTypeId");
                            setValue();
                            // Shows the label of the record's rate type by comparing ids as
                            // strings. The label check for No Charge in setValue uses the billing
                            // status text, which is already set above.
                            for (RateType rateType : mRateTypes) {
                                if (rateType.getId().equals("" + mSelectedRateTypeId)) {
                                    txtRateType.setText(rateType.getLabel());
                                    mSelectedRateTypeId = rateType.getId();
                                }
                            }


                            // The spinner closes on success and, below, on a JSON error, so the
                            // screen never stays blocked after a reply.
                            progressBar.dismiss();
                        } catch (JSONException e) {
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                int code = ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            getDetail(timeId);
                        }
                    }
                });
                // A 403 from the error handler closes the screen without setting a result.
                if (code == 403) {
                    finish();
                }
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
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Sends DELETE to the ADD_NEW_TIME base path plus the entry id. On success it hands back pos
     * and status true as save does and closes the screen. It is reached only from the confirmation
     * dialog in edit mode.
     */
    private void delete(final String id) {
        String url = String.format(StaticData.ADD_NEW_TIME + "%s", id);
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null,
                true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        StringRequest request = new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(AddOrEditTimeActivity.this, " Time has been deleted!", Toast.LENGTH_SHORT).show();
                        resultData.putExtra("pos", pos);
                        resultData.putExtra("status", true);
                        setResult(Activity.RESULT_OK, resultData);
                        finish();
                        progressBar.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            delete(id);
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
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Request body shared by getDetail and save. For a new entry it is null until save builds it;
     * in edit mode it holds the loaded record. It is never reset, so a later save reuses the same
     * object.
     */
    JSONObject jsonObject;

    /**
     * The toolbar up arrow acts as the back button and leaves without a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads what the form needs for one matter: billing method, rate level, the e-billing flag,
     * the billing increment and six option lists. Defaults for timekeeper, billing status and rate
     * type apply only to a new entry. In edit mode the saved record loads after the lists, through
     * the Position callback below.
     */
    private void newTimeDataFromApi(String matterId) {

        // Calls getDetail with the edited entry's id and ignores the position argument.
        Position position = new Position() {
            @Override
            public void ItemPosition(int position) {
                getDetail(timeModel.getId());
            }
        };

        final ProgressDialog progressBar = ProgressDialog.show(this, null, null,
                true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // New list objects are assigned instead of calling clear(), so the previous matter's
        // options are gone even if this request fails, and pickers tapped during loading stay
        // closed.
        mTimeKeeperList = new ArrayList<>();
        mBillingStatusList = new ArrayList<>();
        mTaskList = new ArrayList<>();
        mTimeSpentList = new ArrayList<>();
        mRateTypes = new ArrayList<>();
        mActivityCodeList = new ArrayList<>();
        String url = String.format(StaticData.GET_NEW_TIME_FROM_MATTER + "%s", matterId);
        Log.d("debugLog", "" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("matterBillingMethod") == 2 || jsonObject.getInt("matterBillingMethod") == 3) {
                                isMatterBillingMethod = false;
                            } else
                                isMatterBillingMethod = true;
                            if (jsonObject.has("matterRateLevel")) {
                                rateLevelIdAdd = jsonObject.getString("matterRateLevel");
                                Log.e("printLog", "==========matterRateLevel ========" + jsonObject.get("matterRateLevel"));

                            }
                            // Besides the activity row, this flag decides which field task and
                            // activity labels come from, and how the task row picks.
                            ebillingMatterEnable = jsonObject.getBoolean("ebillingMatterEnable");
                            if (ebillingMatterEnable) {
                                lvActivitySelection.setVisibility(View.VISIBLE);
                            } else {
                                lvActivitySelection.setVisibility(View.GONE);
                            }


                            // The timer-based time billed below is rounded up to multiples of this
                            // unit.
                            incrementalBillingTimeUnit = jsonObject.getInt("incrementalBillingTimeUnit");
                            if (getIntent().getBooleanExtra("FromTrackTime", false)) {
                                String time = getIntent().getStringExtra("time");

                                try {
                                    int hour = 0, min = 0;


                                    // The timer text is read by where its last colon falls. At
                                    // index 5, as in HH:MM:SS, hours and minutes are read and
                                    // seconds are dropped. At index 2, as in MM:SS, only minutes
                                    // are read. Any other shape leaves both at zero.
                                    if (time.lastIndexOf(":") == 5) {
                                        String[] data = time.split(":");
                                        hour = Integer.parseInt(data[0]);
                                        min = Integer.parseInt(data[1]);

                                    } else if (time.lastIndexOf(":") == 2) {
                                        String[] data = time.split(":");
                                        min = Integer.parseInt(data[0]);

                                    }
                                    // round the minutes up to the matter's billing increment
                                    if (min == 0 && hour == 0) {
                                        // A zero time still bills one full increment. With a
                                        // 6-minute unit, "00:00:40" becomes "00:06".
                                        min = 0 + incrementalBillingTimeUnit;
                                    } else {
                                        // Rounds up to the next multiple: with a 6-minute unit 14
                                        // becomes 14 + 6 − 2 = 18, and 12 stays 12. Minutes are
                                        // not carried into hours, so 58 with a 15-minute unit
                                        // becomes 60.
                                        if (min % incrementalBillingTimeUnit != 0)
                                            min = min + incrementalBillingTimeUnit - min % incrementalBillingTimeUnit;
                                    }



                                    // Writes the rounded time in HH:MM form, which also passes the
                                    // format check in isValid.
                                    edtTimeBilled.setText(addHrMin(hour, min));


                                } catch (Exception e) {

                                }
                            }

                            // Adds every timekeeper. For a new entry, the one whose id equals
                            // defaultTimeKeeperId becomes the selection and its rate is fetched.
                            JSONArray array = jsonObject.getJSONArray("timeKeeperList");

                            for (int i = 0; i < array.length(); i++) {
                                TimeKeeper timeKeeper = new TimeKeeper();
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                timeKeeper.setId(jsonObject1.getString("id"));
                                timeKeeper.setLabel(jsonObject1.getString("label"));
                                mTimeKeeperList.add(timeKeeper);
                                if (timeModel == null && (jsonObject1.getString("id").equalsIgnoreCase(jsonObject.getString("defaultTimeKeeperId")))) {
                                    txtTimekeeper.setText(jsonObject1.getString("label"));
                                    mSelectedTimekeeperId = jsonObject1.getString("id");
                                    // Inside this block timeModel is already null, so the first
                                    // branch runs. The rate level comes from the matter data, or
                                    // "0" when it is null, the text "null" or empty.
                                    if (timeModel == null) {

                                        if (rateLevelIdAdd!=null && !rateLevelIdAdd.equals("null"))

                                        {
                                            if (rateLevelIdAdd.length() != 0) {

                                                setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId,
                                                        rateLevelIdAdd));
                                            }
                                            else {
                                                setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId, "0"));
                                            }
                                        }


                                        else {
                                            setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId,
                                                    "0"));
                                        }
                                    } else {


                                        if (rateLevelIdEdit != null && !rateLevelIdEdit.equals("null")) {
                                            if (rateLevelIdEdit.length() != 0) {
                                                setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId,
                                                        rateLevelIdEdit));

                                            }

                                            else {
                                                setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId,
                                                        "0"));
                                            }

                                        }
                                        else {
                                            setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId,
                                                    "0"));

                                        }
                                    }
                                }
                            }
                            // Task labels come from codeName on e-billing matters and from label
                            // otherwise. The id stays a string, and onActivityResult checks it for
                            // a hyphen before fetching a price.
                            array = jsonObject.getJSONArray("taskList");
                            for (int i = 0; i < array.length(); i++) {
                                TaskOrExpense taskOrExpense = new TaskOrExpense();
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                taskOrExpense.setId(jsonObject1.getString("id"));
                                if(jsonObject.getBoolean("ebillingMatterEnable")) {
                                    taskOrExpense.setLabel(jsonObject1.getString("codeName"));
                                }
                                else
                                {
                                    taskOrExpense.setLabel(jsonObject1.getString("label"));
                                }

                                // A description is optional. The task row's in-screen choice
                                // copies it into the description field.
                                if(!jsonObject1.isNull("description"))
                                {
                                    taskOrExpense.setDescription(jsonObject1.getString("description"));
                                }


                                mTaskList.add(taskOrExpense);
                            }


                            // Billing status ids are numeric strings turned into ints when chosen.
                            // The matter default applies only to a new entry.
                            array = jsonObject.getJSONArray("billingStatusList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                BillingModel billingModel = new BillingModel();
                                billingModel.setId(jsonObject1.getString("id"));
                                billingModel.setName(jsonObject1.getString("label"));
                                mBillingStatusList.add(billingModel);
                                if (timeModel == null && (jsonObject1.getString("id").equalsIgnoreCase(jsonObject.getString("defaultBillingStatus")))) {
                                    txtBillingStatus.setText(jsonObject1.getString("label"));
                                    selectedbilledId = Integer.parseInt(jsonObject1.getString("id"));
                                }

                            }
                            array = jsonObject.getJSONArray("timeSpentList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                TimeSpent timeSpent = new TimeSpent();
                                timeSpent.setId(jsonObject1.getString("id"));
                                timeSpent.setLabel(jsonObject1.getString("label"));
                                // timeBilled is stored as the text of a double, while hhmm is what
                                // a time-spent choice writes into time billed.
                                timeSpent.setTimeBilled("" + jsonObject1.getDouble("timeBilled"));
                                timeSpent.setHhmm(jsonObject1.getString("hhmm"));
                                timeSpent.setDescription(jsonObject1.getString("description"));
                                mTimeSpentList.add(timeSpent);
                            }

                            // Rate type ids stay strings, and the matter default applies only to a
                            // new entry.
                            array = jsonObject.getJSONArray("rateTypeList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                RateType rateType = new RateType();
                                rateType.setId(jsonObject1.getString("id"));
                                rateType.setLabel(jsonObject1.getString("label"));
                                mRateTypes.add(rateType);
                                if (timeModel == null && jsonObject1.getString("id").equalsIgnoreCase(jsonObject.getString("defaultRateType"))) {
                                    txtRateType.setText(jsonObject1.getString("label"));
                                    mSelectedRateTypeId = jsonObject1.getString("id");

                                }

                            }
                            // Each activity code keeps a display label and its codeName. getDetail
                            // matches codes by their integer id.
                            array = jsonObject.getJSONArray("activityCodeList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                ActivityCode activityCode = new ActivityCode();
                                if(jsonObject.getBoolean("ebillingMatterEnable")) {
                                    activityCode.setLabel(jsonObject1.getString("codeName"));
                                }
                                else
                                {
                                    activityCode.setLabel(jsonObject1.getString("label"));
                                }
                                activityCode.setId(jsonObject1.getInt("id"));
                                activityCode.setCodeName(jsonObject1.getString("codeName"));


                                mActivityCodeList.add(activityCode);


                            }
                            // The spinner closes here only when every list was read. A missing key
                            // throws JSONException, and the catch closes the spinner with the
                            // lists partly filled.
                            progressBar.dismiss();
                            // In edit mode the record is loaded only after every list above is
                            // filled, because getDetail matches the activity code, time spent and
                            // rate type against these lists. isFirstLoad limits this to the first
                            // load, so choosing another matter later does not reload the record
                            // over the form.
                            if (timeModel != null && isFirstLoad) {
                                position.ItemPosition(0);
                                isFirstLoad = false;
                            }
                        } catch (JSONException e) {
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                int code=ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            newTimeDataFromApi(matterId);
                        }
                    }
                });
                // A 403 closes the screen, just as in getDetail.
                if(code==403)
                    finish();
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
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Pads values below 10 to two digits: (1, 5) gives 01:05 and (12, 30) gives 12:30. Values of
     * 100 or more keep all their digits.
     */
    private String addHrMin(int hour, int min) {
        String str = "";
        str += (hour <= 9) ? "0" + hour : "" + hour;
        str += ":" + ((min <= 9) ? "0" + min : "" + min);
        return str;
    }

    /**
     * CustomAllDialog calls this with the chosen index and the type constant given when the dialog
     * was built. pos indexes the list that supplied the dialog's strings.
     */
    @Override
    public void ItemPosition(int pos, int type) {


        // A new timekeeper fetches the rate again. A new entry uses the matter's rate level and
        // edit mode uses the record's, each falling back to "0" when the level is null, the text
        // "null" or empty.
        if (type == TypeAndMsg.TIMEKEEPER) {
            txtTimekeeper.setText(mTimeKeeperList.get(pos).getLabel());
            mSelectedTimekeeperId = mTimeKeeperList.get(pos).getId();
            if (timeModel == null) {
                if (rateLevelIdAdd!= null && !rateLevelIdAdd.equals("null")) {

                    if (rateLevelIdAdd.length() != 0) {
                        setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId, rateLevelIdAdd));
                    }
                    else {
                        setRate(String.format(StaticData.GET_RATE, mSelectedMatterId, mSelectedTimekeeperId, "0"));
                    }
                }

                else {
                    setRate(String.format(StaticData.GET_RATE, mSelectedMatterId,
                            mSelectedTimekeeperId, "0"));
                }
            }

            else {
                if (rateLevelIdEdit != null && !rateLevelIdEdit.equals("null")) {
                    if (rateLevelIdEdit.length() != 0) {
                        setRate(String.format(StaticData.GET_RATE, mSelectedMatterId,
                                mSelectedTimekeeperId, rateLevelIdEdit));
                    }

                    else {
                        setRate(String.format(StaticData.GET_RATE, mSelectedMatterId,
                                mSelectedTimekeeperId, "0"));
                    }

                }
              else
                    setRate(String.format(StaticData.GET_RATE, mSelectedMatterId,
                            mSelectedTimekeeperId, "0"));

            }

        } else if (type == TypeAndMsg.BILLINGSTATUS) {
            // A change of billing status recomputes the value, because a No Charge label forces
            // 0.00.
            txtBillingStatus.setText(mBillingStatusList.get(pos).getName());
            selectedbilledId = Integer.parseInt(mBillingStatusList.get(pos).getId());
            setValue();
        } else if (type == TypeAndMsg.TIMESPENT) {
            // The option's hhmm is written into time billed. The watcher recomputes the value only
            // under rate type "1".
            txtTimeSpent.setText(mTimeSpentList.get(pos).getDescription());
            edtTimeBilled.setText(mTimeSpentList.get(pos).getHhmm());
            mSelectedTimeSpentId = mTimeSpentList.get(pos).getId();
            mSelectedTimeBilled = mTimeSpentList.get(pos).getHhmm();
        } else if (type == TypeAndMsg.RATETYPE) {
            // A change of rate type recomputes the value, since it switches between rate times
            // time and the rate alone.
            txtRateType.setText(mRateTypes.get(pos).getLabel());
            mSelectedRateTypeId = mRateTypes.get(pos).getId();
            setValue();
        } else if (type == TypeAndMsg.SELECTACTIVITY) {
            txtActivitySelection.setText(mActivityCodeList.get(pos).getLabel());
            // save sends this integer id. The code name is kept only in the field below.
            utbmsCodeActivityId = mActivityCodeList.get(pos).getId();
            code = mActivityCodeList.get(pos).getCodeName();

        }
        else if (type == TypeAndMsg.TASK) {
            // Choosing a task from the in-screen list replaces the description with the task's
            // own.
            txtTaskTitle.setText(mTaskList.get(pos).getLabel());
            txtDescription.setText(mTaskList.get(pos).getDescription());
        }

        // Every call hides the dialog, whatever the type.
        customAllDialog.hideDialog();
    }

    /**
     * Every picker except the matter and date rows first needs a matter id. A picker whose list is
     * empty does nothing, so taps during loading have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lvClientMatterName: {
                Intent intent = new Intent(this, ClientMatterNameListActivity.class);
                // Sends the current matter to the chooser only when both the id and the name are
                // known.
                if (mSelectedMatterId != null && selectedMatterName != null) {
                    intent.putExtra("MatterId", mSelectedMatterId);
                    intent.putExtra("MatterName", selectedMatterName);
                }

                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);
            }

            break;
            case R.id.lvDateDialog: {
                setDate(txtDate);
            }

            break;
            case R.id.lv_billingStatus: {
                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    if (mBillingStatusList.size() > 0) {
                        // The billing status cannot be changed for matters whose billing method
                        // set isMatterBillingMethod to false.
                        if (isMatterBillingMethod) {
                            List<String> strings = new ArrayList<String>();
                            for (BillingModel billingModel : mBillingStatusList) {
                                strings.add(billingModel.getName());
                            }
                            customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.BILLINGSTATUSMSG, this, TypeAndMsg.BILLINGSTATUS, txtBillingStatus.getText().toString());
                            customAllDialog.showDialog();
                        } else
                            Toast.makeText(this, "Billing Status cannot be changed for this matter.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            break;
            case R.id.lvTimepicker: {
                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    if (mTimeSpentList.size() > 0) {
                        List<String> strings = new ArrayList<String>();
                        for (TimeSpent timeSpent : mTimeSpentList) {
                            strings.add(timeSpent.getDescription());
                        }


                        customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.TIMESPENTMSG, this, TypeAndMsg.TIMESPENT, txtTimeSpent.getText().toString());
                        customAllDialog.showDialog();
                    }
                }

            }
            break;
            case R.id.lv_Timekeeper: {

                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> strings = new ArrayList<String>();
                    for (TimeKeeper timeKeeper : mTimeKeeperList) {
                        strings.add(timeKeeper.getLabel());
                    }
                    if (mTimeKeeperList.size() > 0) {
                        customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.TIMEKEEPERMSG, this, TypeAndMsg.TIMEKEEPER, txtTimekeeper.getText().toString());
                        customAllDialog.showDialog();
                    }
                }

            }

            break;
            case R.id.lv_Task: {
                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    // E-billing matters pick from an in-screen list. Other matters open the
                    // expense chooser with the whole task list and the current title, and its
                    // reply arrives in onActivityResult.
                    if(ebillingMatterEnable) {
                        if (mTaskList.size() > 0) {
                            List<String> strings = new ArrayList<String>();
                            for (TaskOrExpense taskOrExpense : mTaskList) {
                                strings.add(taskOrExpense.getLabel());
                            }
                            customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.TASKMSG, this, TypeAndMsg.TASK, txtTaskTitle.getText().toString());
                            customAllDialog.showDialog();
                        }
                    }
                    else
                    {
                        Intent intent=new Intent(this,ExpneseNameListActivity.class);
                        intent.putExtra("expenselist",mTaskList);
                        intent.putExtra("fromExpense",false);
                        if(!txtTaskTitle.getText().toString().isEmpty())
                        {
                            intent.putExtra("expenseName",txtTaskTitle.getText().toString());
                        }
                        startActivityForResult(intent,CLIENT_EXPENSE_NAME_REQUEST_ID);

                    }

                }
            }

            break;
            case R.id.lvRateType: {
                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    if (mRateTypes.size() > 0) {
                        List<String> strings = new ArrayList<String>();
                        for (RateType rateType : mRateTypes) {
                            strings.add(rateType.getLabel());
                        }
                        customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.RATETYPEMSG, this, TypeAndMsg.RATETYPE, txtRateType.getText().toString());
                        customAllDialog.showDialog();
                    }
                }

            }
            break;
            case R.id.lvActivitySelection: {
                if (mSelectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    if (mActivityCodeList.size() > 0) {
                        List<String> strings = new ArrayList<String>();
                        for (ActivityCode activityCode : mActivityCodeList) {
                            strings.add(activityCode.getLabel());
                        }
                        customAllDialog = new CustomAllDialog(this, strings, TypeAndMsg.SELECTACTIVITYMSG, this, TypeAndMsg.SELECTACTIVITY, txtActivitySelection.getText().toString());
                        customAllDialog.showDialog();

                    }
                }
            }

            break;
            case R.id.btnSave: {
                // A new entry is sent by POST to the base path, and an edit by PUT to the base
                // path plus the entry id.
                if (isValid()) {
                    if (timeModel != null)
                        save(Request.Method.PUT, String.format(StaticData.ADD_NEW_TIME + "%s", timeModel.getId()));
                    else
                        save(Request.Method.POST, StaticData.ADD_NEW_TIME);
                }
            }
            break;
            case R.id.btnDelete: {
                // Delete works only in edit mode and asks for confirmation before sending
                // anything.
                if (timeModel != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure you want to delete ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            delete(timeModel.getId());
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
            }
            break;
            default:
                break;
        }


    }
}
