/*
 * Shows one contact, fetched by the id in the "ContactId" extra. Each resume runs
 * getContactDetails again, so edits made elsewhere show on return. The reply fills the text views
 * through value, which turns JSON null into empty text, and the address parts are joined with
 * commas. A static reference to the live instance lets another screen call finishScreen, and
 * onDestroy drops that reference.
 */
package com.quadanex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one contact ("ContactId") as the server holds it, reloaded on every resume. Edit opens
 * AddOrEditContactActivity, whose delete closes this screen through getInstance().finishScreen().
 */
public class ContactsActivity extends AppCompatActivity {
    /**
     * Set in onCreate. onDestroy clears it only when it still points at this instance, so
     * destroying an older screen does not drop a newer one.
     */
    static ContactsActivity contactsActivity;
    Toolbar toolbar;
    TextView mTitle, txtContactName, txtContactType, txtEmail, txtWork, txtCell, txtAddress;
    Button btnEdit;
    SessionManager sessionManager;

    /**
     * Returns null once the screen has been destroyed, so callers must check the result before
     * using it.
     */
    public static ContactsActivity getInstance() {
        return contactsActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_contacts);
        contactsActivity = this;
        sessionManager = new SessionManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("Contact");
        txtContactName = (TextView) findViewById(R.id.txtContactName);
        txtContactType = (TextView) findViewById(R.id.txtContactType);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtWork = (TextView) findViewById(R.id.txtWork);
        txtCell = (TextView) findViewById(R.id.txtCell);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactsActivity.this, AddOrEditContactActivity.class);
                // The edit screen gets the same id string this screen was started with.
                intent.putExtra("ContactId", getIntent().getStringExtra("ContactId"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getContactDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactsActivity == this) {
            contactsActivity = null;
        }
    }

    public void finishScreen() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The text of a field; "" where the server holds null (optString would give "null"). */
    private static String value(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    private void getContactDetails() {
        // The id is appended directly to CREATE_CONTACT; if the extra is missing, String.format
        // writes the text null into the URL.
        String url = String.format(StaticData.CREATE_CONTACT + "%s", getIntent().getStringExtra("ContactId"));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    txtContactName.setText(value(jsonObject, "displayName"));
                    txtContactType.setText(value(jsonObject, "contactTypeLabel"));
                    txtEmail.setText(value(jsonObject, "email"));
                    txtWork.setText(value(jsonObject, "workPhoneNumber"));
                    txtCell.setText(value(jsonObject, "cellPhoneNumber"));
                    // the state name counts only when the server knows its id
                    String address = "";
                    // Adds the non-empty parts in this order, separated by ", ". For example,
                    // address1 "1 Main St", city "Springfield", zip "12345" and nothing else give
                    // "1 Main St, Springfield, 12345".
                    for (String key : new String[]{"address1", "address2", "city", "state", "zip", "countryLongName"}) {
                        if (!value(jsonObject, key).isEmpty() && !(key.equals("state") && jsonObject.isNull("stateId"))) {
                            address = address.isEmpty() ? value(jsonObject, key) : address + ", " + value(jsonObject, key);
                        }
                    }
                    txtAddress.setText(address);
                } catch (JSONException e) {
                    // Reached only when the body is not a JSON object, because value uses isNull
                    // and optString, which do not throw on a missing key.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a refreshed token, the whole GET runs again; no dialog is shown for this
                // request.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            getContactDetails();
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
        AppController.getInstance().addToRequestQueue(request);
    }
}
