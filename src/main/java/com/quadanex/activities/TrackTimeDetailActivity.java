/*
 * Shows one timesheet timer entry for editing and saves each field change to the server as soon as
 * it is made. Loading happens in a fixed chain: getTrackTimeDetails fetches the entry into
 * trackTimeResponse, its success calls getDefaultTrackTimeDetails to fetch the lookup lists into
 * trackTimeDetailResponse, and that success calls setContent, which binds the views and
 * dereferences both objects. Every edit goes through updateValue as a single op/path/value
 * "replace" PUT, and both its outcomes re-run the chain from getTrackTimeDetails, so the screen is
 * rebuilt from server state after each save. Posting and deleting are refused while the server
 * marks the entry as ticking, and success in either closes the activity. All requests share the
 * Volley queue from AppController, send a bearer token read from SessionManager, and pass failures
 * to ErrorHandler, whose callback some methods use to retry after a token refresh.
 */
package com.quadanex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.adpters.ClientMatterNameAdpter;
import com.quadanex.adpters.CustomAllDialog;
import com.quadanex.adpters.TaskRateListAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.BillingStatusList;
import com.quadanex.model.MatterName;
import com.quadanex.model.TaskRateResponse;
import com.quadanex.model.TimeKeeperList;
import com.quadanex.model.TrackTimeDetailResponse;
import com.quadanex.model.TrackTimeResponse;
import com.quadanex.model.TrackTimeSingleton;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.quadanex.utilities.TypeAndMsg;
import com.quadanex.utilities.VolleyJsonRequest;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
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
 * Implements MenuItemPosition so that the CustomAllDialog pickers for timekeeper and billing
 * status can report the chosen row back through ItemPosition, with a type code that selects which
 * list the row index belongs to.
 */
public class TrackTimeDetailActivity extends AppCompatActivity implements MenuItemPosition {

    Toolbar toolbar;
    TextView mTitle, txtPost, txtDelete, txtEdit3, txtStartStop, txtReset, txtEdit1, txtEdit2, txtDate;
    EditText edTaskDescription;
    LinearLayout linMain, lvMain;
    Chronometer Timer;
    private LinearLayout lvClientMatterName, lvDateDialog, lv_Timekeeper,lv_Task, lv_billingStatus;
    private TextView txtClientMatterName, txtTaskTitle, txtTimekeeper, txtBillingStatus;
    private Button btnPost, btnDelete;
    private SessionManager sessionManager;
    /**
     * Entry id read from the "id" intent extra; it keeps its default of 0 when the extra is
     * absent. updateValue reloads by this field, not by its own taskId parameter.
     */
    private int taskId;
    private boolean isDelete = false;
    /**
     * SDK level read once when the activity is built; ChangeColorPostButton compares it against
     * Marshmallow to choose between the ContextCompat and Resources color lookups.
     */
    private int version = Build.VERSION.SDK_INT;
    /**
     * Rebuilt from scratch on every getList response, so it only holds the matters returned for
     * the latest search key.
     */
    private List<MatterName> matterNameList = new ArrayList<>();
    /**
     * Request code for the matter picker; onActivityResult uses it to tell a matter result apart
     * from a task result.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 102;
    /**
     * Request code for the task picker started from lv_Task; its result carries the task name in
     * the "task" extra.
     */
    private static final int CLIENT_EXPENSE_NAME_REQUEST_ID = 103;
    AutoCompleteTextView autoCmpTxtMatterName, autoCmpTask;
    /**
     * Holds the most recently opened picker dialog so that ItemPosition can hide it once a row is
     * chosen.
     */
    private CustomAllDialog customAllDialog;
    /**
     * The entry being edited. Each getTrackTimeDetails response replaces it, and a matching item
     * from getTaskList replaces it too; onActivityResult also writes picker results straight into
     * it.
     */
    private TrackTimeResponse trackTimeResponse;
    /**
     * Lookup data (task list, timekeepers, billing statuses) for the entry's matter; setContent
     * and the pickers read their lists from here.
     */
    private TrackTimeDetailResponse trackTimeDetailResponse;
    /**
     * Decides whether the billing status may be changed. setContent recomputes it on every bind
     * from the entry's billing method.
     */
    private boolean isMatterBillingMethod = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics crash reporting through Fabric before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_track_time_detail);

        toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        // The title goes into the toolbar's own TextView, and the built-in action bar title is
        // turned off below so the two don't both show.
        mTitle.setText("Edit Timesheet");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        // Without the extra, taskId stays 0 and the detail request below is still sent, with 0
        // formatted into its URL.
        if (getIntent() != null && getIntent().hasExtra("id")) {
            taskId = getIntent().getIntExtra("id", 0);
        }

        sessionManager = new SessionManager(this);

        // Starts the load chain. The views here are only found and bound in setContent, after both
        // network responses have arrived.
        getTrackTimeDetails(taskId);

    }

    /**
     * Runs after every successful load, not just the first. It finds the views again and sets each
     * listener again; because each setter replaces the previous listener on a view, reloads don't
     * stack duplicate handlers.
     */
    private void setContent() {

        lvClientMatterName = findViewById(R.id.lvClientMatterName);
        lv_Task = findViewById(R.id.lv_Task);
        txtClientMatterName = findViewById(R.id.txtClientMatterName);
        txtTaskTitle = findViewById(R.id.txtTaskTitle);
        btnPost = findViewById(R.id.btnPost);
        btnDelete = findViewById(R.id.btnDelete);
        edTaskDescription = findViewById(R.id.edTaskDescription);
        lvDateDialog = findViewById(R.id.lvDateDialog);
        lv_Timekeeper = findViewById(R.id.lv_Timekeeper);
        txtTimekeeper = findViewById(R.id.txtTimekeeper);
        lv_billingStatus = findViewById(R.id.lv_billingStatus);
        txtBillingStatus = findViewById(R.id.txtBillingStatus);
        txtDate = findViewById(R.id.txtDate);

        // A null or empty name leaves the TextView as it was, so after a reload it keeps whatever
        // text and visibility it had before.
        if (trackTimeResponse.getClientMatterName() != null) {
            if (trackTimeResponse.getClientMatterName().length() != 0) {
                txtClientMatterName.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(trackTimeResponse.getClientMatterName());
            }
        }
        if (trackTimeResponse.getDate() != null) {
            if (trackTimeResponse.getDate().length() != 0) {
                // The server date is year-month-day; it is reordered to month/day/year for
                // display. setDate later parses this same MM/dd/yyyy text to seed the picker.
                txtDate.setText(changeDateFormat(trackTimeResponse.getDate(), "yyyy-MM-dd", "MM/dd/yyyy"));
            }
        }
        if (trackTimeResponse.getTimekeeperName() != null) {
            if (trackTimeResponse.getTimekeeperName().length() != 0) {
                txtTimekeeper.setText(trackTimeResponse.getTimekeeperName());
            }
        }
        if (trackTimeResponse.getTaskName() != null) {
            if (trackTimeResponse.getTaskName().length() != 0) {
                txtTaskTitle.setText(trackTimeResponse.getTaskName());
            }
        }
        if (trackTimeResponse.getDescription() != null) {
            if (trackTimeResponse.getDescription().length() != 0) {
                edTaskDescription.setText(trackTimeResponse.getDescription());
            }
        }

        // The status id is turned into a string and matched case-insensitively against each list
        // id. The first match's label is shown; when nothing matches, the previous text stays.
        if (trackTimeResponse.getBillingStatusId() != null) {
            for (int i = 0; i < trackTimeDetailResponse.getBillingStatusList().size(); i++) {
                if (trackTimeDetailResponse.getBillingStatusList().get(i).getId().equalsIgnoreCase(String.valueOf(trackTimeResponse.getBillingStatusId()))) {
                    txtBillingStatus.setText(trackTimeDetailResponse.getBillingStatusList().get(i).getLabel());
                    break;
                }
            }
        }

        edTaskDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The Enter key or the IME Done action both count as finishing the edit. Returning
                // false lets the default editor handling still run.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    hide(edTaskDescription);
                    // Focus is turned off so the field stays read-only until the next touch; the
                    // touch listener below turns it back on.
                    edTaskDescription.setFocusable(false);
                    edTaskDescription.setFocusableInTouchMode(false);
                    edTaskDescription.clearFocus();

                    // A blank description is never sent, so clearing the field changes nothing on
                    // the server. Type 3 maps to the "description" path in updateValue.
                    if (edTaskDescription.getText().toString().trim().length() != 0)
                        updateValue(String.valueOf(trackTimeResponse.getId()), 3, edTaskDescription.getText().toString().trim());
                }
                return false;
            }
        });
        edTaskDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Restores focus and moves the cursor to the end of the text. Returning false lets
                // the touch carry on normally, so the keyboard can still open.
                edTaskDescription.setFocusable(true);
                edTaskDescription.setFocusableInTouchMode(true);
                edTaskDescription.requestFocus();
                edTaskDescription.setSelection(edTaskDescription.getText().length());
                return false;
            }
        });

        lvClientMatterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the matter picker with the current matter id and name as extras. Its
                // result comes back to onActivityResult under CLIENT_MATTER_NAME_REQUEST_ID.
                Intent intent = new Intent(TrackTimeDetailActivity.this, ClientMatterNameListActivity.class);
                if (trackTimeResponse.getMatterId() != null) {
                    if (trackTimeResponse.getMatterId() != null) {
                        intent.putExtra("MatterId", trackTimeResponse.getMatterId());
                        intent.putExtra("MatterName", trackTimeResponse.getClientMatterName());
                    }
                }
                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);
            }
        });

        lv_Task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task picker receives the current task label and the task list from the
                // lookup response. Its pick returns as the "task" extra under
                // CLIENT_EXPENSE_NAME_REQUEST_ID.
                Intent intent = new Intent(TrackTimeDetailActivity.this, TimerTaskListActivity.class);
                intent.putExtra("label", trackTimeResponse.getTaskName());
                intent.putExtra("data", trackTimeDetailResponse.getTaskList());
                startActivityForResult(intent, CLIENT_EXPENSE_NAME_REQUEST_ID);
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the ticking flag as last loaded from the server. While it is true the
                // user only gets an OK dialog and nothing is sent.
                if (trackTimeResponse.getTicking()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackTimeDetailActivity.this);
                    builder.setMessage("The time can not be posted when the timer is ticking").setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // postTask closes this activity after a successful post.
                    postTask(trackTimeResponse.getId());
                }

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting is refused in the same way while the entry is ticking. Otherwise a
                // Yes/No confirmation is shown, and only Yes calls taskDelete, which finishes the
                // activity on success.
                if (trackTimeResponse.getTicking()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackTimeDetailActivity.this);
                    builder.setMessage(R.string.ticking_time_delete_alert).setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackTimeDetailActivity.this);
                    builder.setMessage(R.string.delete_timer_alert).setCancelable(false)
                            .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    taskDelete(String.valueOf(trackTimeResponse.getId()));
                                }
                            })
                            .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        lvDateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDate seeds the picker from the text already shown and writes the chosen date
                // back into the same view.
                setDate(txtDate);
            }
        });

        lv_Timekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are added in list order, so a row position in the dialog is also the
                // index into getTimeKeeperList; ItemPosition depends on that.
                List<String> strings = new ArrayList<>();
                for (TimeKeeperList timeKeeperList : trackTimeDetailResponse.getTimeKeeperList()) {
                    strings.add(timeKeeperList.getLabel());
                }

                // With an empty timekeeper list the tap does nothing at all.
                if (trackTimeDetailResponse.getTimeKeeperList().size() > 0) {
                    customAllDialog = new CustomAllDialog(TrackTimeDetailActivity.this, strings, TypeAndMsg.TIMEKEEPERMSG
                            , TrackTimeDetailActivity.this, TypeAndMsg.TIMEKEEPER, txtTimekeeper.getText().toString());
                    customAllDialog.showDialog();
                }
            }
        });

        if (trackTimeResponse.getMatterBillingMethod() != null) {
            if (trackTimeResponse.getMatterBillingMethod().equals("2")) {
            } else if (trackTimeResponse.getMatterBillingMethod().equals("2")) {
            }
        }

        // Billing methods "2" and "3" lock the billing status. Any other value, or no method at
        // all, allows changing it.
        if (trackTimeResponse.getMatterBillingMethod() != null) {
            if (trackTimeResponse.getMatterBillingMethod().equals("2") || trackTimeResponse.getMatterBillingMethod().equals("3")) {
                isMatterBillingMethod = false;
            } else {
                isMatterBillingMethod = true;
            }
        }else {
            isMatterBillingMethod = true;
        }

        Log.e("printLog", "=========isMatterBillingMethod=========" + isMatterBillingMethod);

        lv_billingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty status list makes the tap do nothing. Otherwise a locked matter gets a
                // toast instead of the picker.
                if (trackTimeDetailResponse.getBillingStatusList().size() > 0) {

                    if (isMatterBillingMethod) {
                        // Built in list order for the same reason as the timekeeper labels:
                        // ItemPosition indexes getBillingStatusList with the dialog's position.
                        List<String> strings = new ArrayList<>();
                        for (BillingStatusList billingStatusList : trackTimeDetailResponse.getBillingStatusList()) {
                            strings.add(billingStatusList.getLabel());
                        }

                        customAllDialog = new CustomAllDialog(TrackTimeDetailActivity.this, strings, TypeAndMsg.BILLINGSTATUSMSG
                                , TrackTimeDetailActivity.this, TypeAndMsg.BILLINGSTATUS, txtBillingStatus.getText().toString());
                        customAllDialog.showDialog();
                    }else {
                        Toast.makeText(TrackTimeDetailActivity.this,
                                "Billing Status cannot be changed for this matter.",Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    /*
     *
     * API to Get Track Time Details
     * */
    public void getTrackTimeDetails(final int id) {
        try {
            // The dialog is modal and can't be cancelled by the user; only the response or error
            // callback below dismisses it.
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // The entry id is substituted into the URL template with String.format.
            String url = String.format(StaticData.TIMESHEET_TIMER_DETAILS, id);
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.dismiss();
                    Gson gson = new Gson();
                    // The whole body is parsed into a new TrackTimeResponse, replacing the old one
                    // before the lookup request is chained.
                    trackTimeResponse = gson.fromJson(response, TrackTimeResponse.class);

                    // A null or empty matter id both lead to the lookup request with an empty
                    // string, which sends it without a matterId parameter.
                    if (trackTimeResponse.getMatterId() != null) {
                        if (trackTimeResponse.getMatterId().length() != 0) {
                            getDefaultTrackTimeDetails(trackTimeResponse.getMatterId());
                        } else {
                            getDefaultTrackTimeDetails("");
                        }

                    } else {
                        getDefaultTrackTimeDetails("");
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // ErrorHandler receives the error and this activity. If it reports a
                    // successful token refresh, the same id is fetched again.
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            if (isRefresh) {
                                getTrackTimeDetails(id);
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
                    // The token is read from preferences each time the headers are built, so a
                    // retry after a refresh sends the new token.
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    /*
     *
     * API to Get Default TrackTime Details
     * */
    public void getDefaultTrackTimeDetails(final String matterId) {
        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            String url;
            // Callers in this activity pass "" rather than null when there is no matter. A
            // non-empty id is added as a query parameter; for example, id 42 produces the base URL
            // followed by "?matterId=42".
            if (matterId.length() != 0 && matterId != null)
                url = StaticData.TIMESHEET_DEFAULT_TIMER_DETAILS + "?matterId=" + matterId;
            else
                url = StaticData.TIMESHEET_DEFAULT_TIMER_DETAILS;

            Log.e("printLog", "==========getDefaultTrackTimeDetails==========" + url);

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.dismiss();
                    Gson gson = new Gson();
                    // setContent is called only here, after both objects exist, which is why it
                    // can dereference trackTimeDetailResponse without a check.
                    trackTimeDetailResponse = gson.fromJson(response, TrackTimeDetailResponse.class);
                    setContent();
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            if (isRefresh) {
                                // After a token refresh the same matter id is requested again, so
                                // the chain still ends in setContent.
                                getDefaultTrackTimeDetails(matterId);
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

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void ItemPosition(int position, int type) {
        if (type == TypeAndMsg.TIMEKEEPER) {
            txtTimekeeper.setText(trackTimeDetailResponse.getTimeKeeperList().get(position).getLabel());
            // Sends the timekeeper's id, not its label, under update type 5 ("timekeeperId").
            updateValue(String.valueOf(trackTimeResponse.getId()), 5, trackTimeDetailResponse.getTimeKeeperList().get(position).getId());


        } else if (type == TypeAndMsg.BILLINGSTATUS) {
            txtBillingStatus.setText(trackTimeDetailResponse.getBillingStatusList().get(position).getLabel());
            // Sends the status id under update type 6 ("billingStatusId").
            updateValue(String.valueOf(trackTimeResponse.getId()), 6, trackTimeDetailResponse.getBillingStatusList().get(position).getId());
        }
        // Runs for both types, so the dialog closes whichever list produced the pick.
        customAllDialog.hideDialog();
    }

    public void setDate(final TextView tDate) {

        // Starts from today; it is overridden only when the view already holds a date.
        Calendar calendar = Calendar.getInstance();
        if (tDate.getText().toString().length() != 0) {
            Date date = null;
            // Uses the same MM/dd/yyyy pattern that setContent writes into txtDate.
            SimpleDateFormat sdfSource = new SimpleDateFormat("MM/dd/yyyy");
            try {
                date = sdfSource.parse(tDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            calendar.setTime(date);
        }

        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(TrackTimeDetailActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1, and nothing is
                        // zero-padded: month index 2, day 7 becomes "3/7/" followed by the year.
                        // This text is sent unchanged as customDate (type 4).
                        tDate.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                        updateValue(String.valueOf(trackTimeResponse.getId()), 4, tDate.getText().toString());
                    }
                }, yy, mm, dd);
        datePicker.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Both extras are written into the entry before any check, so the in-memory name and id
        // always follow the picker result.
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID && resultCode == RESULT_OK) {
            trackTimeResponse.setClientMatterName(data.getStringExtra("ClientMatterName"));
            trackTimeResponse.setMatterId(data.getStringExtra("ClientMatterId"));

            // A blank name clears the matter locally and hides the label without any request to
            // the server. Any other name is shown and its id is sent as update type 1
            // ("matterId").
            if (trackTimeResponse.getClientMatterName().trim().isEmpty()) {
                trackTimeResponse.setMatterId(null);
                txtClientMatterName.setText("");
                txtClientMatterName.setVisibility(View.GONE);
            } else {
                txtClientMatterName.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(trackTimeResponse.getClientMatterName());
                updateValue(String.valueOf(trackTimeResponse.getId()), 1, trackTimeResponse.getMatterId());
            }
        }

        if (requestCode == CLIENT_EXPENSE_NAME_REQUEST_ID && resultCode == RESULT_OK) {
            // The task name itself, not an id, is sent as update type 2 ("taskName").
            trackTimeResponse.setTaskName(data.getStringExtra("task"));
            txtTaskTitle.setText(data.getStringExtra("task"));
            updateValue(String.valueOf(trackTimeResponse.getId()), 2, data.getStringExtra("task"));
        }
    }

    /**
     * Hides the soft keyboard using the given view's window token. A null view is ignored, and any
     * exception is swallowed.
     */
    void hide(final View view) {
        try {
            if (view != null) {
                final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Parses reqDate with inputFormat and formats the parsed Date with outputFormat, both in the
     * default locale. For example, the pattern pair "yyyy-MM-dd" to "MM/dd/yyyy" moves the year
     * from the front to the end.
     */
    public static String changeDateFormat(String reqDate, String inputFormat, String outputFormat) {
        SimpleDateFormat sdfSource = new SimpleDateFormat(inputFormat);
        Date date = null;
        try {
            date = sdfSource.parse(reqDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);
        return sdf.format(date);

    }

    /*
     *
     *
     * API TASK DELETE
     * */

    private void taskDelete(final String taskId) {

        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                    false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // The entry id is substituted into the delete URL template.
            String url = String.format(StaticData.TIMESHEET_TIMER_DELETE, taskId);
            Log.e("printLog", "==============" + url);

            StringRequest strReq = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    // A successful delete closes the screen, because the entry it shows no longer
                    // exists.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The refresh callback is empty, so a failed delete is never retried
                    // automatically; the user has to tap Delete again.
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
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


            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }

    }

    /*
     *
     *  API to Reset a Task
     * */
    private void taskReset(final String taskId) {
        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                    false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // The id goes into the reset URL template, and the request is sent as a POST with no
            // body.
            String url = String.format(StaticData.TIMESHEET_TIMER_RESET, taskId);
            Log.e("printLog", "==============" + url);

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart==========" + response);
                    // After a reset the full timer list is reloaded, and getTaskList rebinds this
                    // screen from the matching item.
                    getTaskList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // As in taskDelete, nothing is retried after a token refresh.
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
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


            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    /*
     *
     * API to Post TimeCard
     * @TASKID
     * */

    public void postTask(final int id) {
        // Unlike the other request methods, this one is not wrapped in try/catch.
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        String url = StaticData.TIMESHEET_POST;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // The single id is wrapped in an array under "ids"; for id 15 the body is
            // {"ids":[15]}.
            jsonArray.put(id);
            jsonObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("printLOg", "=====postTask response==========" + jsonObject.toString());

        VolleyJsonRequest request = new VolleyJsonRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("printLog123", "=========onResponse========");
                        // The user is told the timecard was added, and the screen closes because
                        // the entry has been posted.
                        Toast.makeText(TrackTimeDetailActivity.this, "Timecard has been added!", Toast.LENGTH_LONG).show();
                        progressBar.dismiss();
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefresh) {
                                // This callback calls postTask again without checking isRefresh.
                                postTask(id);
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
        AppController.getInstance().addToRequestQueue(request);

    }


    /*
     *
     * API to Pause a Task
     * */
    private void taskPause(final String taskId) {
        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                    false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // Same pattern as taskReset: the id goes into the pause URL template, the POST has no
            // body, and success reloads through getTaskList.
            String url = String.format(StaticData.TIMESHEET_TIMER_PAUSE, taskId);
            Log.e("printLog", "==============" + url);

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart==========" + response);
                    getTaskList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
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


            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    /*
     *
     * API to Start a Task
     * */
    private void taskStart(final String taskId) {

        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                    false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            // Same pattern again for the start URL template, with success reloading the list
            // through getTaskList.
            String url = String.format(StaticData.TIMESHEET_TIMER_START, taskId);
            Log.e("printLog", "=========taskStart=====" + url);

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart==========" + response);
                    getTaskList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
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

            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    /*
     *
     * Api To Get List of All Task
     * */
    public void getTaskList() {
        // Fetches every timer, then keeps only the one whose id equals the current entry's.
        try {
            final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                    false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            final String url = StaticData.TIMESHEET_TIMER;
            Log.e("printLog", "================getTaskList==========" + url);
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
//take response and convert into object
                    ArrayList<TrackTimeResponse> items = gson.fromJson(response, new TypeToken<ArrayList<TrackTimeResponse>>() {
                    }.getType());
                    // The first item with an equal id replaces trackTimeResponse and the screen is
                    // rebound. If no item matches, both the entry and the screen stay as they
                    // were.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId().equals(trackTimeResponse.getId())) {
                            trackTimeResponse = items.get(i);
                            setContent();
                            break;
                        }
                    }

                    // The dialog closes only after the loop, so the spinner covers the rebind.
                    progressBar.dismiss();

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefresh) {
                            // Only a successful refresh leads to a retry.
                            if (isRefresh) {
                                getTaskList();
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

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * true shows the stop icon in light gray; false shows the play icon in green. The icons are
     * font-glyph strings from resources.
     */
    private void StartStop(boolean isStart) {
        if (isStart) {
            txtStartStop.setText(R.string.fa_icon_stop);
            txtStartStop.setTextColor(getResources().getColor(R.color.colorLightGray));
        } else {
            txtStartStop.setText(R.string.fa_icon_play);
            txtStartStop.setTextColor(getResources().getColor(R.color.colorGreen));
        }
    }

    private void ChangeColorPostButton(boolean isEnable) {
        // Assumes txtPost's background is a GradientDrawable, so its fill and stroke can be
        // recolored in place without replacing the drawable.
        GradientDrawable drawable = (GradientDrawable) txtPost.getBackground();
        // Enabled means a primary fill, white text and stroke, and black timer text. Disabled
        // means a white fill and light-gray stroke and text, with the timer in light gray on
        // Marshmallow and later and dark gray below it. The branches on version only change how
        // colors are looked up, apart from that timer color.
        if (isEnable) {
            if (version >= Build.VERSION_CODES.M) {
                drawable.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                drawable.setStroke(1, ContextCompat.getColor(this, R.color.colorWhite));
                txtPost.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                Timer.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            } else {
                drawable.setColor(getResources().getColor(R.color.colorPrimary));
                txtPost.setTextColor(getResources().getColor(R.color.colorWhite));
                Timer.setTextColor(getResources().getColor(R.color.colorBlack));
                drawable.setStroke(1, getResources().getColor(R.color.colorWhite));
            }
        } else if (version >= Build.VERSION_CODES.M) {
            drawable.setColor(ContextCompat.getColor(this, R.color.colorWhite));
            drawable.setStroke(1, ContextCompat.getColor(this, R.color.colorLightGray));
            txtPost.setTextColor(ContextCompat.getColor(this, R.color.colorLightGray));
            Timer.setTextColor(ContextCompat.getColor(this, R.color.colorLightGray));
        } else {
            drawable.setColor(getResources().getColor(R.color.colorWhite));
            txtPost.setTextColor(getResources().getColor(R.color.colorLightGray));
            Timer.setTextColor(getResources().getColor(R.color.colorDarkGray));
            drawable.setStroke(1, getResources().getColor(R.color.colorLightGray));
        }
    }

    /*
     *
     * Converts a "HH:mm:ss" time to milliseconds
     * */
    public long convertTimeToMillis(String time) {
        Log.e("printLog", "===========time=========" + time);
        // Expects "H:M:S" with at least three colon-separated numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. Each
        // product is computed in int before being widened to long.
        long hour = Integer.parseInt(time.split(":")[0]) * 60 * 60;
        long min = Integer.parseInt(time.split(":")[1]) * 60;
        long sec = Integer.parseInt(time.split(":")[2]);
        Log.e("PrintLog", "=========hour========" + hour);
        Log.e("PrintLog", "=======min==========" + min);
        Log.e("PrintLog", "=======sec==========" + sec);
        // Worked example: "01:02:03" gives 3600 + 120 + 3 = 3723 seconds, returned as 3723000
        // milliseconds.
        long totalTime = TimeUnit.SECONDS.toMillis(hour + min + sec);
        Log.e("PrintLog", "=======totalTime==========" + totalTime);
        return totalTime;
    }


    /*
     *
     *
     *  AutoCompleteApi To Get Task List To Get One Task Name
     *
     * */
    private void getTaskList(final String searchKey) {

        // This local SessionManager hides the field of the same name, so the headers below read
        // the token through this instance.
        final SessionManager sessionManager = new SessionManager(this);

        // The search key is formatted into the task-list URL template, and any spaces left in the
        // result become %20 when the request is built.
        String url = String.format(StaticData.TIMESHEET_TASK_LIST, searchKey);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url.replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                //take response and convert into object
                List<TaskRateResponse> taskRateResponses = gson.fromJson(response, new TypeToken<List<TaskRateResponse>>() {
                }.getType());

                // Each response replaces the adapter. A threshold of 1 makes suggestions appear
                // after one character, and the new adapter is filtered with the key at once.
                TaskRateListAdpter adapter = new TaskRateListAdpter(TrackTimeDetailActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, taskRateResponses);
                autoCmpTask.setAdapter(adapter);
                autoCmpTask.setThreshold(1);
                adapter.getFilter().filter(searchKey);

                autoCmpTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {

                        final Object item = parent.getItemAtPosition(position);

                        if (item instanceof TaskRateResponse) {
                            final TaskRateResponse taskRateResponse = (TaskRateResponse) item;
                            autoCmpTask.clearFocus();
                            hide(autoCmpTask);

                            // The text now in the field, not a field of the chosen item, is sent
                            // as the new task name (type 2), and only when it isn't blank.
                            if (autoCmpTask.getText().toString().trim().length() != 0)
                                updateValue(String.valueOf(trackTimeResponse.getId()), 2, autoCmpTask.getText().toString().trim());
                        }

                    }
                });
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {
                            getTaskList(searchKey);
                        }
                    }
                });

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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /*
     *
     *
     *  AutoCompleteApi To Get List of Matter
     *
     * */

    private void getList(final String key) {

        // The search key is appended, URL-encoded, after the matter list URL.
        String url = String.format(StaticData.CLIENT_MATTER_LIST + "%s", Uri.encode(key));
        // The key was already URI-encoded above. The replace handles spaces anywhere else in the
        // final URL.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url.replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is started before parsing. If parsing fails partway, the entries
                    // read before the failure are still shown.
                    matterNameList = new ArrayList<MatterName>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MatterName matterName = new MatterName();
                        // The matter id is read from each object's "taskId" key and the display
                        // name from its "label" key.
                        matterName.setMatterId(jsonObject.getString("taskId"));
                        matterName.setMatterName(jsonObject.getString("label"));
                        matterNameList.add(matterName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ClientMatterNameAdpter adapter = new ClientMatterNameAdpter(TrackTimeDetailActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, matterNameList);
                autoCmpTxtMatterName.setAdapter(adapter);
                autoCmpTxtMatterName.setThreshold(1);
                adapter.getFilter().filter(key);

                autoCmpTxtMatterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {

                        final Object item = parent.getItemAtPosition(position);

                        if (item instanceof MatterName) {
                            final MatterName matter_name = (MatterName) item;
                            autoCmpTxtMatterName.clearFocus();
                            hide(autoCmpTxtMatterName);
                            // The chosen matter's id is sent as update type 1, and only while the
                            // field's text isn't blank.
                            if (autoCmpTxtMatterName.getText().toString().trim().length() != 0)
                                updateValue(String.valueOf(trackTimeResponse.getId()), 1, matter_name.getMatterId());
                        }

                    }
                });

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {
                            getList(key);
                        }
                    }
                });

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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /*
     *
     * API TO UPDATE DETAILS
     * */

    public void updateValue(String taskId, final int type, final String keyVal) {

        // Shared by every edit. The type code selects the server field: 1 matterId, 2 taskName, 3
        // description, 4 customDate, 5 timekeeperId, 6 billingStatusId. Any other code leaves out
        // "path" altogether.
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // The taskId parameter only builds this URL; both callbacks reload using the activity's
        // taskId field.
        String url = String.format(StaticData.TIMESHEET_UPDATE, taskId);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", "replace");
            switch (type) {
                case 1:
                    jsonObject.put("path", "matterId");
                    break;
                case 2:
                    jsonObject.put("path", "taskName");
                    break;
                case 3:
                    jsonObject.put("path", "description");
                    break;
                case 4:
                    jsonObject.put("path", "customDate");
                    break;
                case 5:
                    jsonObject.put("path", "timekeeperId");
                    break;
                case 6:
                    jsonObject.put("path", "billingStatusId");
                    break;

            }
            jsonObject.put("value", keyVal);
            // The body is a one-element array; for example, type 3 with "Met client" becomes
            // [{"op":"replace","path":"description","value":"Met client"}].
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            Log.e("Exception", "===============" + e.getMessage());
        }
        Log.e("printLog", "==========updateValue============url=====" + url);
        Log.e("printLog", "===========updateValue================" + jsonArray.toString());

        // Sent as PUT, and Volley's JsonArrayRequest expects a JSON array in the response as well.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.PUT,
                url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.dismiss();
                        Log.e("Get sucess respinse", "===============");
                        // Reloading after every save brings the screen back to the server's state,
                        // which overwrites any label that was set before the request.
                        getTrackTimeDetails(TrackTimeDetailActivity.this.taskId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure also reloads, so a field changed on screen but rejected by the
                        // server goes back to its stored value. The refresh callback here is
                        // empty, so the edit itself is not retried.
                        getTrackTimeDetails(TrackTimeDetailActivity.this.taskId);
                        ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefresh) {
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

        AppController.getInstance().addToRequestQueue(request);


    }

    /*
     *
     *  Api to Create New Task
     * */


    public void addTask() {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // POSTs an empty JSON object to the create endpoint, and on success reloads the timer list
        // through getTaskList.
        final String url = StaticData.TIMESHEET_TIMER_CREATE;

        JSONObject jsonBody = new JSONObject();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.dismiss();
                        getTaskList();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.getInstance().setError(error, TrackTimeDetailActivity.this, new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefresh) {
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

        AppController.getInstance().addToRequestQueue(request);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_time, menu);
        // Both the search and add items are hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            addTask();
            return true;
        }
        // The toolbar Up arrow goes through onBackPressed, so the singleton start-time update
        // below runs for Up as well as for Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For each timer in the shared TrackTimeSingleton list, a timer that isn't started gets
        // the current elapsedRealtime as its start time, and a started one gets 0. This runs
        // before super.onBackPressed, so the list is updated before the activity closes.
        for (int i = 0; i < TrackTimeSingleton.getInstance().getTrackTimeList().size(); i++) {
            if (!TrackTimeSingleton.getInstance().getTrackTimeList().get(i).isStart()) {
                TrackTimeSingleton.getInstance().updateStartTime(i, SystemClock.elapsedRealtime());
            } else {
                TrackTimeSingleton.getInstance().updateStartTime(i, 0);

            }
        }
        super.onBackPressed();
    }
}
