/*
 * Shows a form for creating a new expense or editing an existing one, and sends the result to the
 * server. With a serialized expense in the intent, it loads that record's saved fields and the
 * option lists for its matter. Without one, it loads only the option lists, either for a matter
 * given in the intent or for one the user picks later. The option lists (timekeepers, billing
 * statuses, expense codes) fill the picker dialogs, whose choices come back through ItemPosition.
 * Quantity, rate and billing status drive the computed value. Save validates and then POSTs or
 * PUTs a JSON body; delete sends a DELETE; each success returns RESULT_OK and closes the screen.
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
import com.quadanex.model.BillingModel;
import com.quadanex.model.Expense;
import com.quadanex.model.TaskOrExpense;
import com.quadanex.model.TimeKeeper;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.quadanex.utilities.TypeAndMsg;
import com.crashlytics.android.Crashlytics;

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

/**
 * Implements MenuItemPosition so each CustomAllDialog opened from onClick can report the picked
 * row back through ItemPosition, and View.OnClickListener so init can register this one activity
 * for every tappable row and button.
 */
public class AddOrEditExpenseActivity extends AppCompatActivity implements MenuItemPosition, View.OnClickListener {
    /**
     * These request codes let onActivityResult tell a returned client-matter choice from a
     * returned expense-name choice; both are checked only together with RESULT_OK.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 101;
    private static final int CLIENT_EXPENSE_NAME_REQUEST_ID = 102;

    LinearLayout lvClientMatterName, lv_billingStatus, lv_Timekeeper, lvExpenseName, lvDate;
    EditText edtDescription, edtRatePrice, edtQuantity;
    TextView txtClientMatterName, txtBillingStatus, txtDate, txtTimekeeper, txtExpenseName, txtValue, mTitle;
    Button btnSave, btnDelete;
    /**
     * Non-null means edit mode. It decides PUT versus POST on save, whether server defaults are
     * applied in getBillingList, and whether delete has an id to use.
     */
    Expense expense;
    /**
     * selectedMatterId stays null until a matter comes from the intent, the detail response or the
     * matter picker. valid() and the picker rows in onClick refuse to go on while it is null.
     */
    String selectedMatterName, selectedMatterId, mSelectedTimekeeperId;
    SessionManager sessionManager;
    /**
     * Starts at -1 and is replaced by the server's billingStatus, by the default status in add
     * mode, or by a picked row; whichever value it holds is sent as billingStatus on save.
     */
    int selectedbilledId = -1;
    /**
     * In edit mode this holds the full detail response. AddExpense reuses this same object as the
     * request body, so any server field it does not overwrite is sent back unchanged.
     */
    JSONObject jsonObject;
    /**
     * These three lists are replaced on every getBillingList call. ItemPosition indexes into them
     * with the row position from the dialog, so a dialog must be built from the current lists.
     */
    List<BillingModel> billingList = new ArrayList<>();
    ArrayList<TaskOrExpense> taskOrExpenses = new ArrayList<>();
    List<TimeKeeper> mTimeKeeperList = new ArrayList<>();
    CustomAllDialog customAllDialog;
    Toolbar toolbar;
    /**
     * Read from the options response; it picks codeName or label for expense entries, and an
     * inline dialog or a separate list activity for choosing an expense.
     */
    boolean ebillingMatterEnable = true;
    boolean isMatterBillingMethod = true;
    /**
     * Guards the detail fetch in onCreate; it is cleared after the first fetch starts.
     */
    boolean isUpdatedSet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_expense);
        // Must run before anything below, because every later step writes to the views that init
        // looks up.
        init();
        expense = (Expense) getIntent().getSerializableExtra("selectedExpense");
        // Today's date is the default. In edit mode the detail response overwrites it with the
        // saved creation date.
        txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(new Date()));
        if (expense != null) {
            mTitle.setText("Edit Expense");
            if (isUpdatedSet) {
                getDetailOfExpense(expense.getId());
                isUpdatedSet = false;
            }
            // The detail and options requests run at the same time and may finish in either order.
            // Because expense is non-null here, getBillingList does not apply the server defaults,
            // so they cannot overwrite the saved timekeeper or billing status.
            getBillingList(expense.getMatterId());
        } else {
            // When the caller is not the main screen, it must pass matterid and matterName; the
            // matter is then fixed up front and its option lists load right away.
            if (!getIntent().getBooleanExtra("fromMain", false)) {
                selectedMatterId = getIntent().getStringExtra("matterid");
                txtClientMatterName.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(getIntent().getStringExtra("matterName"));
                selectedMatterName = getIntent().getStringExtra("matterName");
                getBillingList(selectedMatterId);
            }
        }
        // Each keystroke in quantity or rate recomputes the value through setValue. The same
        // happens when code calls setText on these fields, including while the detail response is
        // being applied.
        edtQuantity.addTextChangedListener(new TextWatcher() {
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
        edtRatePrice.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * Loads one saved expense and writes its fields into the form, keeping jsonObject as the base
     * for a later PUT. A blocking, non-cancelable spinner covers the screen until the response or
     * error arrives.
     */
    private void getDetailOfExpense(final String expenseId) {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // The record URL is the ADD_NEW_TIME base with the expense id appended.
        String url = String.format(StaticData.ADD_NEW_TIME + "%s", expenseId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response);
                    selectedMatterId = jsonObject.getString("matterId");
                    txtClientMatterName.setVisibility(View.VISIBLE);
                    txtClientMatterName.setText(jsonObject.getString("clientMatterName"));
                    selectedMatterName = jsonObject.getString("clientMatterName");
                    txtTimekeeper.setText(jsonObject.getString("timekeeperName"));
                    mSelectedTimekeeperId = jsonObject.getString("timeKeeperId");
                    if (!jsonObject.isNull("taskOrExpense")) {
                        txtExpenseName.setText(jsonObject.getString("taskOrExpense"));
                    }
                    if (!jsonObject.isNull("description")) {
                        edtDescription.setText(jsonObject.getString("description"));
                    }
                    // Setting the rate fires the watcher and recomputes the value from the fields
                    // as they stand. The server's own value is written later, at txtValue, so that
                    // value is the one left shown.
                    edtRatePrice.setText(StaticData.precision.format(Double.parseDouble(jsonObject.getString("ratePrice"))));
                    try {
                        // A whole quantity is shown without decimals, so "3.0" shows as "3", and
                        // "2.5" stays "2.5". If it can't be parsed, the field stays as it was.
                        double quantity = Double.parseDouble(jsonObject.getString("quantity"));
                        edtQuantity.setText(quantity == (int) quantity ? "" + (int) quantity : "" + quantity);
                    } catch (Exception ignored) {
                    }
                    // Billing status label and id come from the record. In edit mode
                    // getBillingList skips defaults, so these values are kept.
                    txtBillingStatus.setText(jsonObject.getString("billingStatusLabel"));
                    selectedbilledId = jsonObject.getInt("billingStatus");
                    txtValue.setText(StaticData.precision.format(Double.parseDouble(jsonObject.getString("value"))));
                    try {
                        txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(jsonObject.getString("creationDate"))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Delete appears only after the detail loads; a failed or partial parse leaves
                    // it hidden.
                    btnDelete.setVisibility(View.VISIBLE);
                    progressBar.dismiss();
                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler errorHandler = ErrorHandler.getInstance();
                // ErrorHandler reports through the callback whether the token was refreshed; if
                // so, the same request is issued again with the same id.
                errorHandler.setError(error, AddOrEditExpenseActivity.this.getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            getDetailOfExpense(expenseId);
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
     * Sets up the toolbar with its own title view in place of the action-bar title, wires the up
     * arrow, creates the session manager used for auth headers, and sends every tappable row and
     * button to onClick.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Add Expense");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        sessionManager = new SessionManager(getApplicationContext());
        lvClientMatterName = (LinearLayout) findViewById(R.id.lvClientMatterName);
        lv_billingStatus = (LinearLayout) findViewById(R.id.lv_billingStatus);
        lv_Timekeeper = (LinearLayout) findViewById(R.id.lv_Timekeeper);
        lvExpenseName = (LinearLayout) findViewById(R.id.lvExpenseName);
        lvDate = (LinearLayout) findViewById(R.id.lvDate);
        txtClientMatterName = (TextView) findViewById(R.id.txtClientMatterName);
        txtBillingStatus = (TextView) findViewById(R.id.txtBillingStatus);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTimekeeper = (TextView) findViewById(R.id.txtTimekeeper);
        txtExpenseName = (TextView) findViewById(R.id.txtExpenseName);
        txtValue = (TextView) findViewById(R.id.txtValue);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        edtRatePrice = (EditText) findViewById(R.id.edtRatePrice);
        edtQuantity = (EditText) findViewById(R.id.edtQuantity);
        lvClientMatterName.setOnClickListener(this);
        lv_billingStatus.setOnClickListener(this);
        lv_Timekeeper.setOnClickListener(this);
        lvExpenseName.setOnClickListener(this);
        lvDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button; the activity closes with no result
        // set.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID && resultCode == RESULT_OK) {
            selectedMatterName = data.getStringExtra("ClientMatterName");
            selectedMatterId = data.getStringExtra("ClientMatterId");
            // An empty matter name means the user cleared the choice. The id is reset to null, so
            // the picker rows and valid() block again until a new matter is chosen.
            if (selectedMatterName.trim().isEmpty()) {
                selectedMatterId = null;
                txtClientMatterName.setText("");
                txtClientMatterName.setVisibility(View.GONE);
            } else {
                txtClientMatterName.setText(selectedMatterName);
                // A new matter reloads its timekeepers, billing statuses and expense codes.
                // Choices already shown stay on screen unless add-mode defaults for the new matter
                // replace them.
                getBillingList(selectedMatterId);
                txtClientMatterName.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == CLIENT_EXPENSE_NAME_REQUEST_ID && resultCode == RESULT_OK) {
            txtExpenseName.setText(data.getStringExtra("expenseName"));
            // The returned description replaces the current text only when it is present and not
            // blank, so a blank one cannot wipe what the user typed.
            if (data.getStringExtra("expenseDescription") != null && !data.getStringExtra("expenseDescription").trim().isEmpty()) {
                edtDescription.setText(data.getStringExtra("expenseDescription"));
            }
        }
    }

    /**
     * Fetches the option lists for one matter. It also sets the billing-method flag and the
     * ebilling flag, and in add mode fills in the default timekeeper and billing status.
     */
    private void getBillingList(final String matterId) {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // The lists are replaced before the request is sent. Until the response arrives, the
        // pickers see empty lists and the size checks in onClick keep their dialogs from opening.
        mTimeKeeperList = new ArrayList<>();
        billingList = new ArrayList<>();
        taskOrExpenses = new ArrayList<>();
        // The matter id is formatted into the GET_NEW_EXPENSE_DATA pattern.
        String url = String.format(StaticData.GET_NEW_EXPENSE_DATA, matterId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Method codes 2 and 3 clear isMatterBillingMethod; any other code sets it.
                    if (jsonObject.getInt("matterBillingMethod") == 2 || jsonObject.getInt("matterBillingMethod") == 3) {
                        isMatterBillingMethod = false;
                    } else {
                        isMatterBillingMethod = true;
                    }
                    JSONArray timeKeeperList = jsonObject.getJSONArray("timeKeeperList");
                    for (int i = 0; i < timeKeeperList.length(); i++) {
                        TimeKeeper timeKeeper = new TimeKeeper();
                        JSONObject jsonObject1 = timeKeeperList.getJSONObject(i);
                        timeKeeper.setId(jsonObject1.getString("id"));
                        timeKeeper.setLabel(jsonObject1.getString("label"));
                        mTimeKeeperList.add(timeKeeper);
                        // Defaults apply only when adding. The ids are compared as strings with
                        // case ignored, against defaultTimeKeeperId here and defaultBillingStatus
                        // below.
                        if (expense == null && jsonObject1.getString("id").equalsIgnoreCase(jsonObject.getString("defaultTimeKeeperId"))) {
                            txtTimekeeper.setText(jsonObject1.getString("label"));
                            mSelectedTimekeeperId = jsonObject1.getString("id");
                        }
                    }

                    JSONArray billingArray = jsonObject.getJSONArray("billingStatusList");
                    for (int i = 0; i < billingArray.length(); i++) {
                        JSONObject jsonObject1 = billingArray.getJSONObject(i);
                        BillingModel billingModel = new BillingModel();
                        billingModel.setId(jsonObject1.getString("id"));
                        billingModel.setName(jsonObject1.getString("label"));
                        billingList.add(billingModel);
                        if (expense == null && jsonObject1.getString("id").equalsIgnoreCase(jsonObject.getString("defaultBillingStatus"))) {
                            txtBillingStatus.setText(jsonObject1.getString("label"));
                            // The billing status id is read as an int here, while BillingModel
                            // keeps it as a string for ItemPosition to parse later.
                            selectedbilledId = jsonObject1.getInt("id");
                        }
                    }

                    JSONArray taskList = jsonObject.getJSONArray("expenseList");
                    // Read before the loop, so every entry in one response uses the same field for
                    // its label: codeName when ebilling is on, label when it is off.
                    ebillingMatterEnable = jsonObject.getBoolean("ebillingMatterEnable");
                    for (int i = 0; i < taskList.length(); i++) {
                        JSONObject jsonObject1 = taskList.getJSONObject(i);
                        TaskOrExpense taskOrExpense = new TaskOrExpense();
                        taskOrExpense.setId(jsonObject1.getString("id"));
                        if (ebillingMatterEnable) {
                            taskOrExpense.setLabel(jsonObject1.getString("codeName"));
                        } else {
                            taskOrExpense.setLabel(jsonObject1.getString("label"));
                        }
                        // Descriptions are optional per entry; a picked entry's description fills
                        // the form only when present and not empty.
                        if (!jsonObject1.isNull("description")) {
                            taskOrExpense.setDescription(jsonObject1.getString("description"));
                        }
                        taskOrExpenses.add(taskOrExpense);
                    }
                    progressBar.dismiss();
                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler errorHandler = ErrorHandler.getInstance();
                int errorCode = errorHandler.setError(error, AddOrEditExpenseActivity.this.getApplicationContext(),
                        new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefreshToken) {
                                if (isRefreshToken) {
                                    getBillingList(matterId);
                                }
                            }
                        });
                // A 403 closes the screen, since the matter's options cannot be loaded. Other
                // errors leave the form open with whatever lists it has.
                if (errorCode == 403) {
                    finish();
                }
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
     * Shows a date picker that always opens on today, not on the date shown. The picked day is
     * written to the given view in MMDDYY format. Calendar.set keeps the current time of day, but
     * the format shows only the date.
     */
    public void showDialog(final TextView txtDate) {
        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(selectedYear, selectedMonth, selectedDay);
                txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(calendar.getTime()));
            }
        }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Sends the form with the given method to the given URL. The body is built on top of
     * jsonObject, so in edit mode the server's other detail fields are sent back with the new
     * values, and a retry rebuilds the same body from the current form.
     */
    private void AddExpense(final String url, final int method) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("matterId", selectedMatterId);
            jsonObject.put("timeKeeperId", mSelectedTimekeeperId);
            if (!edtDescription.getText().toString().trim().isEmpty()) {
                jsonObject.put("description", edtDescription.getText().toString());
            } else {
                // A blank description removes the key, so the old text held from the detail
                // response is not sent back.
                jsonObject.remove("description");
            }
            jsonObject.put("ratePrice", edtRatePrice.getText().toString());
            jsonObject.put("quantity", edtQuantity.getText().toString());
            jsonObject.put("creationDate", txtDate.getText().toString());
            jsonObject.put("taskOrExpense", txtExpenseName.getText().toString());
            jsonObject.put("billingStatus", selectedbilledId);
            // Value is put only when shown. If it is blank, the body keeps any value from the
            // detail response, or has none when adding.
            if (!txtValue.getText().toString().trim().isEmpty()) {
                jsonObject.put("value", txtValue.getText().toString());
            }
            // cardType and flagType are added only for a new expense (POST); a PUT sends whatever
            // the detail response held.
            if (expense == null) {
                jsonObject.put("cardType", 2);
                jsonObject.put("flagType", 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The toast follows the method; the caller receives RESULT_OK either way and the
                // screen closes.
                if (method == Request.Method.PUT) {
                    Toast.makeText(AddOrEditExpenseActivity.this, "Expense has been updated!", Toast.LENGTH_SHORT).show();
                }
                if (method == Request.Method.POST) {
                    Toast.makeText(AddOrEditExpenseActivity.this, "Expense has been added!", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler errorHandler = ErrorHandler.getInstance();
                errorHandler.setError(error, AddOrEditExpenseActivity.this.getApplicationContext(),
                        new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefreshToken) {
                                if (isRefreshToken) {
                                    // After a token refresh the same save is tried again, using
                                    // the same URL and method.
                                    AddExpense(url, method);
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
     * Checks the form in a fixed order and stops at the first failure, showing one toast; that
     * toast names the first missing or invalid field.
     */
    private boolean valid() {
        if (selectedMatterId == null) {
            Toast.makeText(getApplicationContext(), "Please Select Client Matter Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mSelectedTimekeeperId == null) {
            Toast.makeText(getApplicationContext(), "Please Select TimeKeeper", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Either an expense name or a description is enough; only both blank is rejected.
        if (txtExpenseName.getText().toString().trim().isEmpty() && edtDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Select Expense/Description", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length is measured untrimmed. A description of exactly 2048 characters passes, and
        // 2049 is rejected.
        if (edtDescription.getText().toString().length() > 2048) {
            Toast.makeText(getApplicationContext(), "Description should have less than 2048 characters", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtRatePrice.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Rate/Price", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtQuantity.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Quantity", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both values must be strictly positive; for example, quantity 0 or rate -1 is rejected.
        // If either text does not parse as a number, the exception is caught and the method
        // returns true.
        try {
            Double validateQuantity = Double.parseDouble(edtQuantity.getText().toString());
            Double validateRate = Double.parseDouble(edtRatePrice.getText().toString());
            if (validateQuantity <= 0) {
                Toast.makeText(getApplicationContext(), "Quantity should be more than 0", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (validateRate <= 0) {
                Toast.makeText(getApplicationContext(), "Rate/Price must be more than 0", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Deletes the expense with the given id at the ADD_OR_EDIT_EXPENSE base plus that id. It uses
     * a titled progress dialog, built here with its default cancel setting.
     */
    private void delete(final String id) {
        String url = String.format(StaticData.ADD_OR_EDIT_EXPENSE + "%s", id);
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setTitle("Loading");
        progressBar.setMessage("Please Wait..");
        progressBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(AddOrEditExpenseActivity.this, " Expense has been deleted!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                // RESULT_OK on delete tells the caller to refresh, the same as after a save.
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler errorHandler = ErrorHandler.getInstance();
                errorHandler.setError(error, AddOrEditExpenseActivity.this.getApplicationContext(), new CallAgainOnRefreshToken() {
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Writes the computed value into txtValue. When the billing status label reads No Charge or
     * NoCharge, in any case, the value is 0.00. Otherwise the value is quantity times rate, with
     * an empty field counted as 0: quantity 3 and rate 12.5 give 37.5 before formatting with
     * StaticData.precision. Text that does not parse, such as a lone "." while typing, is logged
     * and leaves the previous value shown.
     */
    private void setValue() {
        if (txtBillingStatus.getText().toString().equalsIgnoreCase("NoCharge") || txtBillingStatus.getText().toString().equalsIgnoreCase("No Charge")) {
            txtValue.setText("0.00");
        } else {
            try {
                double quantity = 0, rate = 0;
                if (edtQuantity.getText().toString().length() != 0)
                    quantity = Double.parseDouble(edtQuantity.getText().toString());
                if (edtRatePrice.getText().toString().length() != 0)
                    rate = Double.parseDouble(edtRatePrice.getText().toString());
                Double value = quantity * rate;
                txtValue.setText(StaticData.precision.format(value));
            } catch (Exception e) {
                Log.e("Exception", "==============Exception=============" + e.getMessage());
            }
        }
    }

    @Override
    public void ItemPosition(int position, int msgType) {
        Log.e("printLog123", "===========position======" + position);
        Log.e("printLog123", "===========AddOrTime======" + msgType);
        // msgType says which list the position indexes. The position must be valid for the list
        // built by the latest getBillingList.
        if (msgType == TypeAndMsg.BILLINGSTATUS) {
            txtBillingStatus.setText(billingList.get(position).getName());
            selectedbilledId = Integer.parseInt(billingList.get(position).getId());
            // The value is recomputed because a change to or from No Charge changes it.
            setValue();
        } else if (msgType == TypeAndMsg.TIMEKEEPER) {
            txtTimekeeper.setText(mTimeKeeperList.get(position).getLabel());
            // Picking a timekeeper only stores its id; it does not affect the value.
            mSelectedTimekeeperId = mTimeKeeperList.get(position).getId();
        } else if (msgType == TypeAndMsg.EXPENSE) {
            txtExpenseName.setText(taskOrExpenses.get(position).getLabel());
            // The expense's description replaces the form text only when present and not empty.
            if (taskOrExpenses.get(position).getDescription() != null && !taskOrExpenses.get(position).getDescription().isEmpty()) {
                edtDescription.setText(taskOrExpenses.get(position).getDescription());
            }
        }
        // Closes the dialog that reported the pick, which is the most recent one stored in
        // customAllDialog.
        customAllDialog.hideDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lvClientMatterName:
                Intent intent = new Intent(this, ClientMatterNameListActivity.class);
                // The current matter is passed only when both the id and the name are set, so the
                // list screen receives either both or neither.
                if (selectedMatterId != null && selectedMatterName != null) {
                    intent.putExtra("MatterId", selectedMatterId);
                    intent.putExtra("MatterName", selectedMatterName);
                }
                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);
                break;
            case R.id.lv_billingStatus:
                if (selectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> billing = new ArrayList<>();
                    for (BillingModel billingStatusBean : billingList) {
                        billing.add(billingStatusBean.getName());
                    }
                    if (billingList.size() > 0) {
                        customAllDialog = new CustomAllDialog(this, billing, TypeAndMsg.BILLINGSTATUSMSG,
                                this, TypeAndMsg.BILLINGSTATUS, txtBillingStatus.getText().toString());
                        customAllDialog.showDialog();
                    }
                }
                break;
            case R.id.lv_Timekeeper:
                if (selectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> timekeepers = new ArrayList<>();
                    for (TimeKeeper timeKeeperBean : mTimeKeeperList) {
                        timekeepers.add(timeKeeperBean.getLabel());
                    }
                    if (mTimeKeeperList.size() > 0) {
                        customAllDialog = new CustomAllDialog(this, timekeepers, TypeAndMsg.TIMEKEEPERMSG,
                                this, TypeAndMsg.TIMEKEEPER, txtTimekeeper.getText().toString());
                        customAllDialog.showDialog();
                    }
                }
                break;
            case R.id.lvExpenseName:
                if (selectedMatterId == null) {
                    Toast.makeText(this, "select client-matter name first.", Toast.LENGTH_SHORT).show();
                } else {
                    // With ebilling on, the codes are shown in an inline dialog and the pick
                    // returns through ItemPosition. Otherwise the whole list goes to a separate
                    // screen, and the pick returns through onActivityResult.
                    if (ebillingMatterEnable) {
                        List<String> expense = new ArrayList<>();
                        for (TaskOrExpense expenseBean : taskOrExpenses) {
                            expense.add(expenseBean.getLabel());
                        }
                        if (taskOrExpenses.size() > 0) {
                            customAllDialog = new CustomAllDialog(this, expense, TypeAndMsg.EXPENSEMSG,
                                    this, TypeAndMsg.EXPENSE, txtExpenseName.getText().toString());
                            customAllDialog.showDialog();
                        }
                    } else {
                        intent = new Intent(this, ExpneseNameListActivity.class);
                        intent.putExtra("expenselist", taskOrExpenses);
                        intent.putExtra("fromExpense", true);
                        // The current expense name is passed only when it is not empty.
                        if (!txtExpenseName.getText().toString().isEmpty()) {
                            intent.putExtra("expenseName", txtExpenseName.getText().toString());
                        }
                        startActivityForResult(intent, CLIENT_EXPENSE_NAME_REQUEST_ID);
                    }
                }
                break;
            case R.id.lvDate:
                showDialog(txtDate);
                break;
            case R.id.btnSave:
                // An existing expense is PUT to the base URL plus its id; a new one is POSTed to
                // the base URL itself.
                if (valid()) {
                    if (expense != null) {
                        AddExpense(String.format(StaticData.ADD_OR_EDIT_EXPENSE + "%s", expense.getId()), Request.Method.PUT);
                    } else {
                        AddExpense(StaticData.ADD_OR_EDIT_EXPENSE, Request.Method.POST);
                    }
                }
                break;
            case R.id.btnDelete:
                // The dialog cannot be dismissed by tapping outside it; only Yes deletes, and only
                // when an expense is loaded.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (expense != null) {
                                    delete(expense.getId());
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
