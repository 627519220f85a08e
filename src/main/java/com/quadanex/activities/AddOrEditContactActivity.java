/*
 * Activity that creates, edits or deletes one contact through a REST backend, using Volley
 * requests that each show a non-cancelable progress dialog and send the session's bearer token. On
 * start it loads contact types and a default country id, then chains a load of every country with
 * its states; when a "ContactId" extra is present it also loads that contact in parallel and fills
 * the form. The fetched contact object and its parties array stay in fields so a later save writes
 * the edited values back into them. The country and state pickers share names, pos,
 * defaultCountryId and StateID with the save. Save runs the validation first, then sends PUT for
 * an existing contact or POST for a new one. Delete sends DELETE after a confirmation dialog.
 */
package com.quadanex.activities;

import android.app.Activity;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.quadanex.model.ContactType;
import com.quadanex.model.CountryName;
import com.quadanex.model.State;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.quadanex.utilities.TypeAndMsg;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the contact type row and both buttons, and the
 * MenuItemPosition callback that receives the contact type chosen in CustomAllDialog.
 */
public class AddOrEditContactActivity extends AppCompatActivity implements MenuItemPosition, View.OnClickListener {

    TextView txtContactType, mTitle;
    LinearLayout lvContactType;
    SessionManager sessionManager;
    EditText edtContactName, edtContactDisplayName, edtEntity, edtNotes, edtWork, edtHome, edtCell, edtEmail, edtContactId, edtAddress1,
            edtAddress2, edtCity, edtState, edtCountry,  edtZipCode;
    Switch swtPrivate;
    CustomAllDialog customAllDialog;
    Button btnSave, btnDelete;
    Toolbar toolbar;
    List<ContactType> contactTypes = new ArrayList<ContactType>();
    List<String> stringContactTypes = new ArrayList<>();
    /**
     * Contact type id sent on save; set from a loaded contact or from a pick in ItemPosition, and
     * null until one of those happens.
     */
    String selectedContactTypeId;
    /**
     * Request body for save; holds the whole fetched contact in edit mode and is replaced by an
     * empty object before a POST.
     */
    JSONObject jsonObject;
    /**
     * The contact's "parties" array from the server; stays null in add mode until saveContact
     * creates it.
     */
    JSONArray jsonArray;
    /**
     * Country id sent as the party's countryId; 0 until the default load, a loaded contact or a
     * country pick sets it.
     */
    int defaultCountryId = 0;
    List<CountryName> names = new ArrayList<CountryName>();
    /**
     * Long country names and the short state names of the country at pos, in the same order as
     * names and its states, so a dialog index maps straight back into the model lists. Both start
     * empty so the pickers can open before any data arrives.
     */
    String[] country = new String[0], state = new String[0];
    /**
     * Index into names of the country currently chosen; the state picker reads that country's
     * states through it.
     */
    int pos = 0;
    /**
     * countryID maps a country long name to its id as a string; a repeated long name keeps the
     * last id put.
     */
    HashMap<String, String> countryID = new HashMap<String, String>(), stateID = new HashMap<String, String>();
    /**
     * State id sent on save; 0 means none is known.
     */
    int StateID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the requests and listeners below, since all of them use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_contact);
        init();

        // Starts the chain of contact types, then countries and states; the contact details
        // request below runs alongside it, so the two responses can arrive in either order.
        getDefaultContactList();

        // The "ContactId" extra selects edit mode here and again in getCountryAndState, in the
        // save button and in the delete confirmation.
        if (getIntent().getStringExtra("ContactId") != null) {
            getContactDetails(getIntent().getStringExtra("ContactId"));
            btnDelete.setVisibility(View.VISIBLE);
            mTitle.setText("Edit Contact");
        } else {
            mTitle.setText("Add Contact");
            btnDelete.setVisibility(View.GONE);
        }

        // Country picker: choosing a country rebuilds the state list for that country and resets
        // the state field.
        edtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditContactActivity.this);
                builder.setItems(country, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        edtCountry.setText(country[which]);
                        // The id comes from countryID as a string, so the long name must be one of
                        // the parsed countries.
                        defaultCountryId = Integer.parseInt(countryID.get(country[which]));
                        // pos is the first index of that long name, which equals which unless two
                        // countries share a long name.
                        pos = new ArrayList<String>(Arrays.asList(country)).indexOf(country[which]);

                        List<String> stateNameList = new ArrayList<>();

                        for (int i = 0; i < names.get(pos).getStates().size(); i++) {
                            stateNameList.add(names.get(pos).getStates().get(i).getShortName());
                        }
                        state = stateNameList.toArray(new String[stateNameList.size()]);

                        // StateID holds the first state's id while the field shows the
                        // placeholder. For example, if the states are ["AL", "AK"], StateID
                        // becomes the id of "AL". A country without states keeps no state id.
                        StateID = state.length > 0 ? names.get(pos).getStates().get(0).getId() : 0;
                        Log.e("printLog", String.valueOf(StateID));
                        // The placeholder makes saveContact send an empty stateId until a state is
                        // picked.
                        edtState.setText("Select State");
                    }
                });
                builder.create().show();
            }
        });

        edtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state array is empty before a country is chosen or when the chosen country
                // has no states, so the user is asked to pick a country.
                if (state.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrEditContactActivity.this);
                    builder.setItems(state, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            edtState.setText(state[which]);
                            // The id comes from the chosen country's own states, as short names
                            // repeat across countries.
                            StateID = names.get(pos).getStates().get(which).getId();
                            Log.e("printLog", String.valueOf(StateID));
                        }
                    });
                    builder.create().show();
                } else {
                    Toast.makeText(AddOrEditContactActivity.this, "Please select country", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // While the private switch is on, the display name mirrors the entity name on every
        // keystroke.
        edtEntity.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (swtPrivate.isChecked() == true) {
                    edtContactDisplayName.setText(edtEntity.getText().toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // While the switch is off, each change to the name rebuilds the display name through
        // SplitString.
        edtContactName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (swtPrivate.isChecked() == false) {
                    SplitString();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Toggling the switch recomputes the display name at once from whichever source now
        // applies.
        swtPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    edtContactDisplayName.setText(edtEntity.getText().toString());
                } else {
                    SplitString();
                }
            }
        });
    }

    /**
     * Builds "Last, First Middle" from the name field by moving the last space-separated word to
     * the front. For "John Ronald Smith" the parts are ["John", "Ronald", "Smith"], giving
     * "Smith," then "Smith, John" then "Smith, John Ronald". A single word is copied as is, and an
     * empty name leaves the display name untouched. String.split drops trailing empty parts, so
     * "Ann " yields one part and is copied with its space.
     */
    public void SplitString() {
        if (!edtContactName.getText().toString().isEmpty()) {
            String name = edtContactName.getText().toString();
            String[] parts = name.split(" ");
            if (parts.length > 1) {
                String displayName = parts[parts.length - 1] + ",";
                for (int i = 0; i < parts.length - 1; i++) {
                    displayName = displayName + " " + parts[i];
                }
                edtContactDisplayName.setText(displayName);
            } else {
                edtContactDisplayName.setText(name);
            }
        }
    }

    /**
     * Loads every country with its states into names, countryID and the country array, then picks
     * the current country. countryId is the default country from getDefaultContactList and is used
     * only in add mode.
     */
    private void getCountryAndState(final int countryId) {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.GET_COUNTRY_AND_STATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("countryList");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CountryName name = new CountryName();
                        // The ids are read as strings and parsed, so this step accepts them
                        // whether the JSON holds them as numbers or as text; a non-numeric id
                        // throws NumberFormatException, which the JSONException catch does not
                        // handle.
                        name.setId(Integer.valueOf(object.getString("id")));
                        name.setIsoAlpha2Code(object.getString("isoAlpha2Code"));
                        name.setLongName(object.getString("longName"));
                        name.setShortName(object.getString("shortName"));
                        // Every response appends to names and the maps without clearing them.
                        countryID.put(object.getString("longName"), object.getString("id"));

                        List<State> stateList = new ArrayList<>();
                        JSONArray array = object.getJSONArray("states");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject o = array.getJSONObject(j);
                            State state = new State();
                            state.setId(Integer.valueOf(o.getString("id")));
                            state.setShortName(o.getString("shortName"));
                            state.setLongName(o.getString("longName"));
                            stateList.add(state);
                            stateID.put(o.getString("shortName"), o.getString("id"));
                        }
                        name.setStates(stateList);
                        names.add(name);
                    }

                    List<String> countryList = new ArrayList<>();

                    // The country array is built from names in the same order, so an index in it
                    // is also an index into names.
                    for (int i = 0; i < names.size(); i++) {
                        countryList.add(names.get(i).getLongName());
                        for (int j = 0; j < names.get(i).getStates().size(); j++) {

                        }
                    }
                    country = countryList.toArray(new String[countryList.size()]);
                    // Add mode: preselect the server's default country and its states.
                    if (getIntent().getStringExtra("ContactId") == null) {
                        int storePos = 0;
                        // If no country has the default id, storePos stays 0 and the first country
                        // is preselected.
                        for (int i = 0; i < names.size(); i++) {
                            if (names.get(i).getId() == countryId) {
                                storePos = i;
                                break;
                            }
                        }
                        // Guards an empty country list, where indexing the array would fail.
                        if (country.length > 0) {
                            edtCountry.setText(country[storePos]);
                            defaultCountryId = Integer.parseInt(countryID.get(country[storePos]));
                            pos = new ArrayList<String>(Arrays.asList(country)).indexOf(country[storePos]);

                            List<String> stateNameList = new ArrayList<>();

                            for (int j = 0; j < names.get(pos).getStates().size(); j++) {
                                stateNameList.add(names.get(pos).getStates().get(j).getShortName());
                            }
                            state = stateNameList.toArray(new String[stateNameList.size()]);

                            StateID = state.length > 0 ? names.get(pos).getStates().get(0).getId() : 0;
                            // The placeholder text also makes saveContact send an empty stateId until
                            // a state is chosen.
                            edtState.setText("Select State");
                        }
                    } else {

                        // Edit mode: defaultCountryId is non-zero only if the contact details
                        // response came first and carried a countryId. The country field text is
                        // left as the contact response set it; only pos and the state list are
                        // rebuilt.
                        if (defaultCountryId != 0) {
                            int storePos = 0;
                            // With no match storePos stays 0, and the next line then replaces
                            // defaultCountryId with the first country's id.
                            for (int i = 0; i < names.size(); i++) {
                                if (names.get(i).getId() == defaultCountryId) {
                                    storePos = i;
                                    break;
                                }
                            }

                            defaultCountryId = Integer.parseInt(countryID.get(country[storePos]));
                            pos = new ArrayList<String>(Arrays.asList(country)).indexOf(country[storePos]);

                            List<String> stateNameList = new ArrayList<>();

                            for (int j = 0; j < names.get(pos).getStates().size(); j++) {
                                stateNameList.add(names.get(pos).getStates().get(j).getShortName());
                            }
                            state = stateNameList.toArray(new String[stateNameList.size()]);
                        } else {
                            Log.e("printLog123", "====================" + defaultCountryId);
                        }
                        // The placeholder goes in only when the contact left the state field
                        // empty, so a loaded state name is kept.
                        if (edtState.getText().length() == 0) {
                            edtState.setText("Select State");
                        }
                    }

                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }
                // Runs after the catch too, so the dialog is dismissed on both paths.
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHandler returns a status; 403 closes the screen. Its callback repeats this
                // request with the same countryId when it passes true.
                if (ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean request) {
                        if (request == true) {
                            getCountryAndState(countryId);
                        }
                    }
                }) == 403) {
                    finish();
                }
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                // Same header pair as every other request here; the token is read from the session
                // at send time, so a retry after a token refresh picks up the new one.
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads one contact by id and fills the form, keeping the response and its parties in the
     * fields for saveContact. The id is appended to CREATE_CONTACT, the same URL used for PUT and
     * DELETE.
     */
    private void getContactDetails(final String contactId) {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        String ContactsURL = String.format(StaticData.CREATE_CONTACT + "%s", contactId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ContactsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("printLog", "ConatactDetailResponse" + response);
                try {

                    // Keep the whole server response in the field, because saveContact writes the
                    // edited values into this same object. On a PUT, any server fields the form
                    // does not touch are sent back unchanged.
                    jsonObject = new JSONObject(response);
                    // getString throws when a required key is missing; the catch then leaves every
                    // field set so far in place.
                    edtContactName.setText(jsonObject.getString("name"));
                    // Set after the name, because setting the name fires its watcher, which can
                    // overwrite the display name.
                    edtContactDisplayName.setText(jsonObject.getString("displayName"));
                    // Only the label is shown; the id is kept separately for save.
                    txtContactType.setText(jsonObject.getString("contactTypeLabel"));
                    selectedContactTypeId = jsonObject.getString("contactType");

                    // If several parties carry stateId or countryId, the last one wins. A
                    // top-level stateId read below overrides the party value. The parties are
                    // kept in the field, so saveContact edits the first party in place.
                    jsonArray = jsonObject.getJSONArray("parties");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectParties = jsonArray.getJSONObject(i);
                        if (!jsonObjectParties.isNull("stateId"))
                            StateID = Integer.parseInt(jsonObjectParties.getString("stateId"));
                        if (!jsonObjectParties.isNull("countryId"))
                            defaultCountryId = Integer.parseInt(jsonObjectParties.getString("countryId"));
                    }


                    // Optional fields are guarded with isNull, so an absent or null value leaves
                    // that form field blank.
                    if (!jsonObject.isNull("zip"))
                        edtZipCode.setText(jsonObject.getString("zip"));
                    if (!jsonObject.isNull("address1"))
                        edtAddress1.setText(jsonObject.getString("address1"));
                    if (!jsonObject.isNull("address2"))
                        edtAddress2.setText(jsonObject.getString("address2"));
                    if (!jsonObject.isNull("city"))
                        edtCity.setText(jsonObject.getString("city"));
                    if (!jsonObject.isNull("state"))
                        edtState.setText(jsonObject.getString("state"));
                    if (!jsonObject.isNull("stateId"))
                        StateID = Integer.parseInt(jsonObject.getString("stateId"));
                    if (!jsonObject.isNull("countryLongName"))
                        edtCountry.setText(jsonObject.getString("countryLongName"));
                    if (!jsonObject.isNull("clientAsEntity"))
                        swtPrivate.setChecked(jsonObject.getBoolean("clientAsEntity"));
                    if (!jsonObject.isNull("code"))
                        edtContactId.setText(jsonObject.getString("code"));
                    if (!jsonObject.isNull("email"))
                        edtEmail.setText(jsonObject.getString("email"));
                    // Setting the entity name fires its watcher and, with the switch on, copies it
                    // into the display name.
                    if (!jsonObject.isNull("entityName"))
                        edtEntity.setText(jsonObject.getString("entityName"));
                    if (!jsonObject.isNull("notes"))
                        edtNotes.setText(jsonObject.getString("notes"));
                    if (!jsonObject.isNull("homePhoneNumber"))
                        edtHome.setText(jsonObject.getString("homePhoneNumber"));
                    if (!jsonObject.isNull("cellPhoneNumber"))
                        edtCell.setText(jsonObject.getString("cellPhoneNumber"));
                    if (!jsonObject.isNull("workPhoneNumber"))
                        edtWork.setText(jsonObject.getString("workPhoneNumber"));

                    // Restores the server's display name after the watchers and switch listener
                    // above changed it.
                    edtContactDisplayName.setText(jsonObject.getString("displayName"));
                    progressBar.dismiss();
                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error the callback reloads the same contact when it passes true; here the
                // status is not used to close the screen.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean request) {
                        if (request == true) {
                            getContactDetails(contactId);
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Looks up all views and wires the toolbar. The built-in title is hidden, so mTitle inside the
     * toolbar carries the screen title set in onCreate.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        txtContactType = (TextView) findViewById(R.id.txtContactType);
        lvContactType = (LinearLayout) findViewById(R.id.lvContactType);
        sessionManager = new SessionManager(getApplicationContext());
        edtContactName = (EditText) findViewById(R.id.edtContactName);
        edtContactDisplayName = (EditText) findViewById(R.id.edtContactDisplayName);
        edtEntity = (EditText) findViewById(R.id.edtEntity);
        edtNotes = (EditText) findViewById(R.id.edtNotes);
        edtWork = (EditText) findViewById(R.id.edtWork);
        edtHome = (EditText) findViewById(R.id.edtHome);
        edtCell = (EditText) findViewById(R.id.edtCell);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContactId = (EditText) findViewById(R.id.edtContactId);
        edtAddress1 = (EditText) findViewById(R.id.edtAddress1);
        edtAddress2 = (EditText) findViewById(R.id.edtAddress2);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtState);
        edtCountry = (EditText) findViewById(R.id.edtCountry);
        edtZipCode = (EditText) findViewById(R.id.edtZipCode);
        swtPrivate = (Switch) findViewById(R.id.swtPrivate);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // The three views share this activity's onClick, which switches on the view id.
        lvContactType.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    /**
     * Writes the form into jsonObject and its first party, then sends it with the given method to
     * the given URL. For PUT, jsonObject and jsonArray still hold the fetched contact; for POST,
     * onClick resets jsonObject first.
     */
    private void saveContact(final String contactUrl, final int method) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("displayName", edtContactDisplayName.getText().toString());
            jsonObject.put("clientAsEntity", swtPrivate.isChecked());
            jsonObject.put("entityName", edtEntity.getText().toString());
            jsonObject.put("contactType", selectedContactTypeId);
            jsonObject.put("contactTypeLabel", txtContactType.getText().toString());
            jsonObject.put("name", edtContactName.getText().toString());
            jsonObject.put("notes", edtNotes.getText().toString());
            // Every save marks the contact active.
            jsonObject.put("active", true);
            // An empty field writes nothing, so in edit mode a code already in jsonObject is sent
            // unchanged.
            if (!edtContactId.getText().toString().isEmpty())
                jsonObject.put("code", edtContactId.getText().toString());
            // In edit mode the jsonArray field holds the fetched parties, and the form fields are
            // written into the first one, so its other server fields are sent back unchanged.
            // When adding, the party object is built new from the form fields.
            if (jsonArray == null)
                jsonArray = new JSONArray();
            JSONObject jsonObjectContact = new JSONObject();
            // If the first party is not an object the exception is ignored and a new object is
            // used.
            try {
                if (jsonArray.length() > 0)
                    jsonObjectContact = jsonArray.getJSONObject(0);
            } catch (Exception ex) {

            }
            jsonObjectContact.put("name", edtContactName.getText().toString());
            jsonObjectContact.put("workPhone", edtWork.getText().toString());
            jsonObjectContact.put("homePhone", edtHome.getText().toString());
            jsonObjectContact.put("cellPhone", edtCell.getText().toString());
            jsonObjectContact.put("emailAddress", edtEmail.getText().toString());
            jsonObjectContact.put("address1", edtAddress1.getText().toString());
            jsonObjectContact.put("address2", edtAddress2.getText().toString());
            jsonObjectContact.put("city", edtCity.getText().toString());
            jsonObjectContact.put("state", edtState.getText().toString());
            // The country is sent by id only; the long name is blanked.
            jsonObjectContact.put("countryLongName", "");
            jsonObjectContact.put("countryId", defaultCountryId);
            Log.e("printLog", "==================" + StateID);
            // stateId is sent only when a real state is shown and known. For example, field "GA"
            // with StateID 12 sends 12; the placeholder or a StateID of 0 sends an empty string.
            if (!edtState.getText().toString().equalsIgnoreCase("Select State")) {
                if (StateID != 0) {
                    jsonObjectContact.put("stateId", StateID);
                } else {
                    jsonObjectContact.put("stateId", "");
                }
            } else {
                jsonObjectContact.put("stateId", "");
            }
            jsonObjectContact.put("zip", edtZipCode.getText().toString());
            jsonObjectContact.put("type", 1);
            // Replaces index 0; any further parties in the fetched array are sent back as they
            // were.
            jsonArray.put(0, jsonObjectContact);
            jsonObject.put("parties", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        Log.e("printLog", jsonObject.toString());
        // The toasts below rely on method being exactly PUT or POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, contactUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (method == Request.Method.PUT)
                    Toast.makeText(AddOrEditContactActivity.this, "Contact has been updated!", Toast.LENGTH_SHORT).show();
                if (method == Request.Method.POST)
                    Toast.makeText(AddOrEditContactActivity.this, "Contact has been added!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // RESULT_OK lets the caller refresh after the screen closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A retry calls saveContact again, which rebuilds the body from the form as it is
                // then.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean request) {
                        if (request == true) {
                            saveContact(contactUrl, method);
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the contact types and the default country id, then starts getCountryAndState, so the
     * country request is sent only after this one succeeds.
     */
    private void getDefaultContactList() {
        // Only contactTypes is reset here; stringContactTypes keeps anything appended before.
        contactTypes = new ArrayList<ContactType>();
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.GET_DEFAULT_CONTACT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if the key is missing, which skips the types and the country
                    // load.
                    final int countryId = jsonObject.getInt("defaultCountryId");
                    JSONArray jsonArray = jsonObject.getJSONArray("contactTypes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ContactType contactType = new ContactType();
                        contactType.setId(object.getString("id"));
                        contactType.setLabel(object.getString("label"));
                        // The label list and contactTypes are filled together, so a position in
                        // the dialog list indexes contactTypes.
                        stringContactTypes.add(object.getString("label"));
                        contactTypes.add(contactType);
                    }
                    getCountryAndState(countryId);
                } catch (JSONException e) {
                    progressBar.dismiss();
                    e.printStackTrace();
                }
                // Runs after the catch as well, so the dialog is dismissed on both paths.
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A 403 closes the screen; a refreshed token repeats this request.
                if (ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean request) {
                        if (request == true) {
                            getDefaultContactList();
                        }
                    }
                }) == 403) {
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback from CustomAllDialog; only CONTACTTYPE messages are handled, and position is the
     * index in the label list, which matches contactTypes.
     */
    @Override
    public void ItemPosition(int position, int msgType) {
        if (msgType == TypeAndMsg.CONTACTTYPE) {
            txtContactType.setText(contactTypes.get(position).getLabel());
            selectedContactTypeId = contactTypes.get(position).getId();
            customAllDialog.hideDialog();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lvContactType:
                // The picker opens only after the types have loaded; before that a tap does
                // nothing.
                if (contactTypes.size() > 0) {
                    // The current label text is passed along with the labels and both message
                    // codes.
                    customAllDialog = new CustomAllDialog(AddOrEditContactActivity.this, stringContactTypes, TypeAndMsg.CONTACTTYPEMSG, AddOrEditContactActivity.this, TypeAndMsg.CONTACTTYPE, txtContactType.getText().toString());
                    customAllDialog.showDialog();
                }
                break;
            case R.id.btnSave:
                // Nothing is sent unless every check in valid passes.
                if (valid()) {
                    if (getIntent().getStringExtra("ContactId") != null) {
                        String ContactsURL = String.format(StaticData.CREATE_CONTACT + "%s", getIntent().getStringExtra("ContactId"));
                        saveContact(ContactsURL, Request.Method.PUT);
                    } else {
                        // A fresh object for POST, so nothing from an earlier load ends up in the
                        // new contact.
                        jsonObject = new JSONObject();
                        saveContact(StaticData.CREATE_CONTACT, Request.Method.POST);
                    }
                }
                break;
            case R.id.btnDelete:
                // The delete button is visible only in edit mode, and Yes deletes only when the
                // extra is present.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (getIntent().getStringExtra("ContactId") != null) {
                                    DeleteContact(getIntent().getStringExtra("ContactId"));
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

    /**
     * Checks the form in order and stops at the first failure, showing one toast. Phones are
     * checked by length only: "12345" fails with 5 characters, while any 10 to 20 characters pass,
     * whether or not they are digits. Notes may have up to 4096 characters and the contact id up
     * to 20.
     */
    private boolean valid() {
        if (edtContactName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Name is required", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the label text is checked, not selectedContactTypeId.
        if (txtContactType.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Contact Type is required", Toast.LENGTH_SHORT).show();
            return false;
        }

        // An entity name is required only while the private switch is on.
        if (swtPrivate.isChecked() && edtEntity.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Entity name is Required if client is an entity", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The empty check trims, but the pattern is matched against the untrimmed text.
        if (!edtEmail.getText().toString().trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            Toast.makeText(getApplicationContext(), "Please enter valid email", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(edtWork.getText().toString())) {
            if (edtWork.getText().toString().length() < 10 || edtWork.getText().toString().length() > 20) {
                Toast.makeText(getApplicationContext(), "Work phone number is invalid", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (!TextUtils.isEmpty(edtHome.getText().toString())) {
            if (edtHome.getText().toString().length() < 10 || edtHome.getText().toString().length() > 20) {
                Toast.makeText(getApplicationContext(), "Home phone number is invalid", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (!TextUtils.isEmpty(edtCell.getText().toString())) {
            if (edtCell.getText().toString().length() < 10 || edtCell.getText().toString().length() > 20) {
                Toast.makeText(getApplicationContext(), "Cell phone number is invalid", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (edtNotes.getText().toString().length() > 4096) {
            Toast.makeText(getApplicationContext(), "Notes should have less than 4096 characters", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(edtContactId.getText().toString()) && edtContactId.getText().toString().length() > 20) {
            Toast.makeText(getApplicationContext(), "Contact Id should have less than 20 characters", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Deletes the contact at CREATE_CONTACT plus the id and closes this screen with RESULT_OK.
     */
    private void DeleteContact(final String id) {
        String url = String.format(StaticData.CREATE_CONTACT + "%s", id);

        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true,
                false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Toast.makeText(AddOrEditContactActivity.this, "Contacts has been deleted!", Toast.LENGTH_SHORT).show();
                Intent DeleteIntent = new Intent();
                setResult(Activity.RESULT_OK, DeleteIntent);
                finish();
                // Also closes the contacts screen through its static instance when one exists.
                if (ContactsActivity.getInstance() != null) {
                    ContactsActivity.getInstance().finishScreen();
                }
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A refreshed token repeats the delete with the same id.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean request) {
                        if (request == true) {
                            DeleteContact(id);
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
