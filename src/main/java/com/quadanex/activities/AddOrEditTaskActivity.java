/*
 * Lets a user create a new task, or edit or delete an existing one, through a REST backend, using
 * Volley requests that carry a bearer token from the session. On start the activity loads lookup
 * data (assignees, priorities, billing types and their defaults) into newTaskData. When an
 * existing task was passed in, that load's response then fetches the task's details and fills the
 * form, so the lookup lists are in place before detail ids are matched to labels. Picker dialogs,
 * the date picker and the matter-selection activity write into shared fields (AssigneeId,
 * PriorityId, selectedbilledId, selectedMatterId), which saveTask writes into jsonObject and sends
 * as a POST or PUT. Each request re-issues itself when ErrorHandler reports a refreshed token, and
 * each successful save or delete returns RESULT_OK and finishes.
 */
package com.quadanex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.quadanex.model.AssigneeList;
import com.quadanex.model.BillingType;
import com.quadanex.model.NewTaskData;
import com.quadanex.model.PendingTask;
import com.quadanex.model.PriorityList;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.quadanex.utilities.TypeAndMsg;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrEditTaskActivity extends AppCompatActivity implements MenuItemPosition, View.OnClickListener {

    /**
     * Request code for the matter-selection activity; onActivityResult only acts on results
     * carrying this code together with RESULT_OK.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 101;
    Toolbar toolbar;
    TextView mTitle, txtAssignedTo, txtPriority, txtStartDate, txtEndDate, txtClientMatterName, txtBillingStatus;
    EditText edtTaskName, edtDescription;
    LinearLayout lvPriority, lvAssignedTo, lvstartDate, lvDueDate, lvClientMatterName, lv_billingStatus;
    Switch swtPrivate, swtSendEmail;
    Button btnSave, btnDelete;
    /**
     * The two date strings hold dates in LOCAL_DATE_FORMAT, the form sent to the server; saveTask
     * converts them from the MMDDYY_DATE_FORMAT text shown in txtStartDate and txtEndDate.
     */
    String selectedStartDate, selectedEndDate, selectedMatterId, selectedMatterName;
    CustomAllDialog customAllDialog;
    /**
     * Lookup lists parsed by getNewDataFromApi; null until that response arrives, yet the picker
     * rows, ItemPosition and getDetailOfPendingTask all read it.
     */
    NewTaskData newTaskData;
    /**
     * Boxed ids, so each stays null when no default or detail value matched; saveTask puts them
     * into the body as they are.
     */
    Integer AssigneeId, PriorityId;

    /**
     * Request body. In edit mode it is replaced by the server's task JSON, so saveTask overwrites
     * only the form's keys and sends the other keys back unchanged; a new task starts from an
     * empty object.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Parsed from the string id of a BillingType; stays 0 until a billing type is matched or
     * picked.
     */
    int selectedbilledId;
    View txtBillingStatusview;
    /**
     * Task passed under the "selectedTask" extra; non-null means edit mode, which shows Delete and
     * makes Save send a PUT instead of a POST.
     */
    PendingTask pendingTask;
    SessionManager sessionManager;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts crash reporting before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_task);
        // Must run first: it binds every view and creates sessionManager, which the request
        // headers read.
        init();
        getNewDataFromApi();
        // New tasks default the start date to today; in edit mode the detail response overwrites
        // this text.
        txtStartDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(new Date()));
        // Volley delivers responses on the main thread after onCreate returns, so pendingTask is
        // already set when the lookup response checks it.
        pendingTask = (PendingTask) getIntent().getSerializableExtra("selectedTask");

        if (pendingTask != null) {

            mTitle.setText("Edit Task");
            btnDelete.setVisibility(View.VISIBLE);

            getNewDataFromApi();
        } else {

            // Only when not opened from the main screen and both matter extras are present is the
            // matter pre-selected; the billing row is shown only while a matter is chosen.
            if (!getIntent().getBooleanExtra("fromMain", false)) {
                if (getIntent().getStringExtra("matterid") != null && getIntent().getStringExtra("matterName") != null) {
                    selectedMatterId = getIntent().getStringExtra("matterid");
                    txtClientMatterName.setVisibility(View.VISIBLE);
                    txtClientMatterName.setText(getIntent().getStringExtra("matterName"));
                    selectedMatterName = getIntent().getStringExtra("matterName");
                    lv_billingStatus.setVisibility(View.VISIBLE);
                    txtBillingStatusview.setVisibility(View.VISIBLE);
                }
                getNewDataFromApi();
            }
        }
    }

    /**
     * Sends a DELETE to ADD_TASK with the id appended (id 42 gives ADD_TASK followed by "42"); on
     * success it reports RESULT_OK and closes the screen.
     */
    private void DeleteTask(final int id) {

        final String pathParam = String.format(StaticData.ADD_TASK + "%s", id);


        // Modal, non-cancelable overlay with a transparent background and a custom layout; both
        // the success and error callbacks dismiss it.
        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditTaskActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();


        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, pathParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Toast.makeText(AddOrEditTaskActivity.this, "Task has been deleted!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // ErrorHandler inspects the error; when it reports a refreshed token, the same
                // delete is issued again as a new request.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {

                            DeleteTask(id);
                        }
                    }
                });
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * GETs the task at ADD_TASK plus id and copies it into the form. newTaskData must already be
     * loaded, because the priority and billing loops read its lists.
     */
    private void getDetailOfPendingTask(final int id) {

        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditTaskActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        final String pathParam = String.format(StaticData.ADD_TASK + "%s", id);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, pathParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    // Keeps the server's task object as the body that a later PUT edits in place.
                    jsonObject = new JSONObject(response);
                    edtTaskName.setText(jsonObject.getString("name"));

                    // A null date clears its field; a date that fails to parse skips the rest of
                    // this block but the form filling continues.
                    try {
                        if (!jsonObject.isNull("startDate")) {
                            txtStartDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(jsonObject.getString("startDate"))));
                        } else {
                            txtStartDate.setText("");
                        }
                        if (!jsonObject.isNull("dueBy")) {
                            txtEndDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(jsonObject.getString("dueBy"))));
                        } else {
                            txtEndDate.setText("");
                        }
                    } catch (Exception e) {

                    }

                    AssigneeId = jsonObject.getInt("assignedToUserId");
                    txtAssignedTo.setText(jsonObject.getString("assignedToUserName"));

                    // Matches the task's numeric priority against lookup ids to show its label;
                    // with no match, the default chosen during the lookup load remains.
                    for (PriorityList priorityList : newTaskData.getPriorityList()) {

                        if (priorityList.getId().equals(jsonObject.getInt("priority"))) {

                            PriorityId = priorityList.getId();
                            txtPriority.setText(priorityList.getLabel());
                        }
                    }

                    for (BillingType billingType : newTaskData.getBillingTypes()) {

                        // The billable value is compared as a string with the string ids; for
                        // example "1" matches id "1", giving selectedbilledId 1.
                        if (billingType.getId().equals(jsonObject.getString("billable"))) {

                            selectedbilledId = Integer.parseInt(billingType.getId());
                            txtBillingStatus.setText(billingType.getLabel());
                        }
                    }

                    swtPrivate.setChecked(jsonObject.getBoolean("privateTask"));


                    // Both matter name and matter id must be present to show the matter and the
                    // billing row; otherwise both are hidden.
                    if (!jsonObject.isNull("clientMatterName") && !jsonObject.isNull("matterId")) {
                        selectedMatterId = jsonObject.getString("matterId");
                        selectedMatterName = jsonObject.getString("clientMatterName");
                        txtClientMatterName.setVisibility(View.VISIBLE);
                        txtClientMatterName.setText(selectedMatterName);
                        lv_billingStatus.setVisibility(View.VISIBLE);
                        txtBillingStatusview.setVisibility(View.VISIBLE);
                    } else {
                        lv_billingStatus.setVisibility(View.GONE);
                        txtBillingStatusview.setVisibility(View.GONE);
                        txtClientMatterName.setVisibility(View.GONE);

                    }


                    if (!jsonObject.isNull("description")) {
                        edtDescription.setText(jsonObject.getString("description"));
                    }

                    swtSendEmail.setChecked(jsonObject.getBoolean("sendEmailOnTaskCompletion"));
                    progressBar.dismiss();

                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {

                            getDetailOfPendingTask(id);
                        }
                    }
                });
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Writes the form into jsonObject and sends it to path with the given method. For a PUT,
     * jsonObject still holds the fetched task, so keys not written here go back unchanged.
     */
    private void saveTask(final String path, final int method) {

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {

            try {
                // Empty date text leaves the previous selected date as it is, null if none was
                // ever set; text that fails to parse also leaves it unchanged.
                if (!txtStartDate.getText().toString().isEmpty()) {
                    selectedStartDate = StaticData.LOCAL_DATE_FORMAT.format(StaticData.MMDDYY_DATE_FORMAT.parse(txtStartDate.getText().toString()));
                }
                if (!txtEndDate.getText().toString().isEmpty()) {
                    selectedEndDate = StaticData.LOCAL_DATE_FORMAT.format(StaticData.MMDDYY_DATE_FORMAT.parse(txtEndDate.getText().toString()));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


            jsonObject.put("name", edtTaskName.getText().toString());
            // Android's JSONObject.put with a null value removes the key, so a cleared matter or
            // an unset start date drops that key from the body.
            jsonObject.put("matterId", selectedMatterId);
            jsonObject.put("startDate", selectedStartDate);

            // When no due date is selected, any dueBy already in jsonObject from the fetched task
            // stays in the body.
            if (selectedEndDate != null) {
                jsonObject.put("dueBy", selectedEndDate);
            }

            // A blank description is not written, so in edit mode the fetched description is sent
            // back as it was.
            if (!edtDescription.getText().toString().trim().isEmpty()) {
                jsonObject.put("description", edtDescription.getText().toString());
            }

            jsonObject.put("priority", PriorityId);
            jsonObject.put("privateTask", swtPrivate.isChecked());
            jsonObject.put("sendEmailOnTaskCompletion", swtSendEmail.isChecked());

            jsonObject.put("assignedToUserId", AssigneeId);
            jsonObject.put("assignedToUserName", txtAssignedTo.getText().toString());
            jsonObject.put("billable", selectedbilledId);

            // New tasks get empty reminders and labels arrays; edits keep whatever arrays the
            // fetched task had.
            if (pendingTask == null) {
                jsonObject.put("reminders", new JSONArray());
                jsonObject.put("labels", new JSONArray());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditTaskActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // On success it picks the toast by method, returns RESULT_OK to the caller and finishes.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, path, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (method == Request.Method.PUT) {
                    Toast.makeText(AddOrEditTaskActivity.this, "Task  has been updated!", Toast.LENGTH_SHORT).show();
                }
                if (method == Request.Method.POST) {
                    Toast.makeText(AddOrEditTaskActivity.this, "Task has been added!", Toast.LENGTH_SHORT).show();
                }

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {

                            // The retry calls saveTask again, so the body is rebuilt from the
                            // current form.
                            saveTask(path, method);
                        }
                    }
                });
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Requires a non-blank name and a description of at most 2048 characters: 2048 passes, 2049 is
     * rejected. The first failing check shows its toast.
     */
    private boolean isValid() {
        if (edtTaskName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Task Name.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtDescription.getText().toString().length() > 2048) {
            Toast.makeText(getApplicationContext(), "Description should have less than 2048 characters", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * Binds the views, sets up the toolbar with its own title view and an up arrow, registers this
     * activity as the click listener for each tappable row and button, and builds the Gson
     * instance.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Add Task");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        sessionManager = new SessionManager(getApplicationContext());

        edtTaskName = (EditText) findViewById(R.id.edtTaskName);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        txtAssignedTo = (TextView) findViewById(R.id.txtAssignedTo);
        txtPriority = (TextView) findViewById(R.id.txtPriority);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtBillingStatus = (TextView) findViewById(R.id.txtBillingStatus);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        txtClientMatterName = (TextView) findViewById(R.id.txtClientMatterName);
        lvPriority = (LinearLayout) findViewById(R.id.lvPriority);
        lvAssignedTo = (LinearLayout) findViewById(R.id.lvAssignedTo);
        lvstartDate = (LinearLayout) findViewById(R.id.lvstartDate);
        lvDueDate = (LinearLayout) findViewById(R.id.lvDueDate);
        lvClientMatterName = (LinearLayout) findViewById(R.id.lvClientMatterName);
        lv_billingStatus = (LinearLayout) findViewById(R.id.lv_billingStatus);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        swtPrivate = (Switch) findViewById(R.id.swtPrivate);
        swtSendEmail = (Switch) findViewById(R.id.swtSendEmail);
        txtBillingStatusview = findViewById(R.id.txtBillingStatusview);

        lvAssignedTo.setOnClickListener(this);
        lvPriority.setOnClickListener(this);
        lvstartDate.setOnClickListener(this);
        lvDueDate.setOnClickListener(this);
        lvClientMatterName.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        lv_billingStatus.setOnClickListener(this);

        // The date pattern governs how Gson reads and writes Date fields when parsing the lookup
        // response.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("MM/d/yyyy hh:mm a");
        gson = gsonBuilder.create();

    }


    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * GETs the lookup data, parses it with Gson and applies the default assignee and priority,
     * then, in edit mode, starts the detail fetch so the details are matched against loaded lists.
     */
    private void getNewDataFromApi() {

        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditTaskActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.GET_TASK_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    newTaskData = gson.fromJson(response, NewTaskData.class);


                    for (AssigneeList assigneeList : newTaskData.getAssigneeList()) {

                        // If no assignee id equals the default, AssigneeId keeps whatever value it
                        // already had.
                        if (assigneeList.getId().equals(newTaskData.getDefaultAssigneeId())) {
                            AssigneeId = assigneeList.getId();
                            txtAssignedTo.setText(assigneeList.getLabel());
                        }
                    }
                    // Same matching as for assignees: the label and id are set only when an id
                    // equals the default priority.
                    for (PriorityList priorityList : newTaskData.getPriorityList()) {

                        if (priorityList.getId().equals(newTaskData.getDefaultPriority())) {
                            PriorityId = priorityList.getId();
                            txtPriority.setText(priorityList.getLabel());
                        }
                    }

                    // Chaining the detail fetch here means newTaskData is non-null when
                    // getDetailOfPendingTask loops over its lists.
                    if (pendingTask != null) {
                        getDetailOfPendingTask(pendingTask.getId());
                    }

                } catch (Exception e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }

                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {

                            getNewDataFromApi();
                        }
                    }
                });
                progressBar.dismiss();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Opens a date picker seeded from the view's current text; empty or unparseable text falls
     * back to today. The chosen date is written back in MMDDYY_DATE_FORMAT.
     */
    public void datePicker(final TextView txtDate) {
        Calendar newCalendar = Calendar.getInstance();

        if (txtDate.getText() != null) {
            try {
                newCalendar.setTime(StaticData.MMDDYY_DATE_FORMAT.parse((txtDate.getText().toString())));
            } catch (Exception e) {

            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Calendar and DatePicker both count months from zero, so monthOfYear goes
                // straight into Calendar.set; the current time of day remains but is not
                // formatted.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * A blank returned matter name clears the matter and hides the billing row; otherwise the name
     * is shown and the billing row appears. It reads extras from data, so it expects a non-null
     * result intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID && resultCode == RESULT_OK) {

            selectedMatterName = data.getStringExtra("ClientMatterName");
            selectedMatterId = data.getStringExtra("ClientMatterId");

            if (selectedMatterName.trim().isEmpty()) {
                selectedMatterId = null;
                txtClientMatterName.setText("");
                txtClientMatterName.setVisibility(View.GONE);
                lv_billingStatus.setVisibility(View.GONE);
                txtBillingStatusview.setVisibility(View.GONE);

            } else {
                lv_billingStatus.setVisibility(View.VISIBLE);
                txtBillingStatusview.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(selectedMatterName);
                txtClientMatterName.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Callback from CustomAllDialog. The dialog's labels were built in list order, so pos indexes
     * the same list directly; type selects which list and field to update.
     */
    @Override
    public void ItemPosition(int pos, int type) {
        if (type == TypeAndMsg.ASSIGNTO) {

            txtAssignedTo.setText(newTaskData.getAssigneeList().get(pos).getLabel());
            AssigneeId = newTaskData.getAssigneeList().get(pos).getId();


        } else if (type == TypeAndMsg.PRIORITY) {
            txtPriority.setText(newTaskData.getPriorityList().get(pos).getLabel());
            PriorityId = newTaskData.getPriorityList().get(pos).getId();

        } else if (type == TypeAndMsg.BILLINGSTATUS) {
            txtBillingStatus.setText(newTaskData.getBillingTypes().get(pos).getLabel());
            // Billing ids are strings in the lookup data and are parsed to int for the request
            // body.
            selectedbilledId = Integer.parseInt(newTaskData.getBillingTypes().get(pos).getId());

        }
        customAllDialog.hideDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lvstartDate:
                datePicker(txtStartDate);
                break;
            case R.id.lvDueDate:
                datePicker(txtEndDate);
                break;
            case R.id.btnSave:
                // Edit mode PUTs to ADD_TASK plus the task id; a new task POSTs to ADD_TASK with a
                // fresh body, so nothing from an earlier attempt remains.
                if (isValid()) {
                    if (pendingTask != null) {
                        String pathParams = String.format(StaticData.ADD_TASK + "%s", pendingTask.getId());

                        saveTask(pathParams, Request.Method.PUT);

                    } else {
                        jsonObject = new JSONObject();
                        saveTask(StaticData.ADD_TASK, Request.Method.POST);
                    }

                }
                break;

            case R.id.lvAssignedTo:
                List<String> assigneeStrings = new ArrayList<>();
                // The picker opens only when the list has entries; newTaskData must have loaded,
                // or this dereference fails.
                if (newTaskData.getAssigneeList().size() > 0) {
                    for (AssigneeList assigneeList : newTaskData.getAssigneeList()) {
                        assigneeStrings.add(assigneeList.getLabel());
                    }

                    customAllDialog = new CustomAllDialog(AddOrEditTaskActivity.this, assigneeStrings, TypeAndMsg.ASSIGNTOMSG, AddOrEditTaskActivity.this, TypeAndMsg.ASSIGNTO, txtAssignedTo.getText().toString());
                    customAllDialog.showDialog();
                }

                break;

            case R.id.lvPriority:
                List<String> priorityStrings = new ArrayList<>();
                if (newTaskData.getPriorityList().size() > 0) {
                    for (PriorityList priorityList : newTaskData.getPriorityList()) {
                        priorityStrings.add(priorityList.getLabel());
                    }

                    customAllDialog = new CustomAllDialog(AddOrEditTaskActivity.this, priorityStrings, TypeAndMsg.PRIORITYMSG, AddOrEditTaskActivity.this, TypeAndMsg.PRIORITY, txtPriority.getText().toString());
                    customAllDialog.showDialog();
                }

                break;

            case R.id.lv_billingStatus:
                List<String> billingStrings = new ArrayList<>();
                for (BillingType b : newTaskData.getBillingTypes()) {
                    billingStrings.add(b.getLabel());
                }

                if (newTaskData.getBillingTypes().size() > 0) {
                    customAllDialog = new CustomAllDialog(AddOrEditTaskActivity.this, billingStrings, TypeAndMsg.BILLINGSTATUSMSG, AddOrEditTaskActivity.this, TypeAndMsg.BILLINGSTATUS, txtBillingStatus.getText().toString());
                    customAllDialog.showDialog();
                }

                break;

            case R.id.lvClientMatterName:
                Intent intent = new Intent(AddOrEditTaskActivity.this, ClientMatterNameListActivity.class);
                // Passes the current matter so the selection screen can show it; with none chosen,
                // no extras are sent.
                if (selectedMatterId != null && selectedMatterName != null) {
                    intent.putExtra("MatterId", selectedMatterId);
                    intent.putExtra("MatterName", selectedMatterName);
                }
                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);
                break;

            case R.id.btnDelete:

                // Asks for confirmation; only Yes issues the delete, and only in edit mode.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (pendingTask != null) {
                                    DeleteTask(pendingTask.getId());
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
                break;
        }
    }
}
