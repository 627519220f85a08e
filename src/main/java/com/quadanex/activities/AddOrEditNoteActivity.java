/*
 * Edits one note through a form backed by a REST endpoint. onCreate binds the views through init,
 * then either loads the stored note with getDetailOfNote or takes a preset matter from the
 * launching intent. The date row opens datePicker, and the matter row starts a picker screen whose
 * answer onActivityResult writes into selectedMatterId and selectedMatterName. Save runs isValid,
 * then saveNote copies the form onto the shared jsonObject and sends it; delete asks for
 * confirmation and then calls deleteNote. Each request sends the session's bearer token, blocks
 * the form with a progress dialog, and issues itself again when the error handler reports a
 * refreshed token.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.model.Note;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen for adding and editing a note. It is in edit mode when the intent carries a
 * "selectedNote" extra. A successful save or delete returns RESULT_OK and finishes.
 */
public class AddOrEditNoteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the matter picker; onActivityResult only reads a result that comes back
     * with this code and RESULT_OK.
     */
    private static final int CLIENT_MATTER_NAME_REQUEST_ID = 101;
    Toolbar toolbar;
    TextView mTitle, txtDate, txtClientMatterName;
    EditText edtSubject, edtDescription;
    LinearLayout lvDate, lvClientMatterName;
    Button btnSave, btnDelete;
    /**
     * The chosen matter. onCreate, getDetailOfNote and onActivityResult write these two together,
     * and null means no matter. When they are null, saveNote's puts remove both keys from the
     * body.
     */
    String selectedMatterId, selectedMatterName;
    /**
     * Holds a value only in edit mode. onClick uses it to choose PUT over POST and to let the
     * delete confirmation act.
     */
    Note note;
    SessionManager sessionManager;

    /**
     * Request body for saveNote. In edit mode it is the server's copy of the note, so fields this
     * screen never touches go back unchanged on PUT.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_add_or_edit_note);
        // init must run before the lines below, because it binds txtDate, mTitle and the delete
        // button that they use.
        init();
        // New notes are dated today. In edit mode the fetched note overwrites this.
        txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(new Date()));
        // Read after the default date is shown, so the reply in getDetailOfNote can replace that
        // date when it arrives.
        note = (Note) getIntent().getSerializableExtra("selectedNote");

        if (note != null) {
            mTitle.setText("Edit Note");
            btnDelete.setVisibility(View.VISIBLE);
            // The form fills asynchronously; until the GET returns, the fields show their defaults
            // and jsonObject is still the empty object.
            getDetailOfNote(note.getId());
        } else if (!getIntent().getBooleanExtra("fromMain", false)) {
            // Opened from a matter: the matter is preset.
            if (getIntent().getStringExtra("matterid") != null && getIntent().getStringExtra("matterName") != null) {
                // Both extras must be present. If either one is missing, the matter stays unset.
                // With fromMain set to true, this branch is skipped entirely.
                selectedMatterId = getIntent().getStringExtra("matterid");
                selectedMatterName = getIntent().getStringExtra("matterName");
                txtClientMatterName.setVisibility(View.VISIBLE);
                txtClientMatterName.setText(selectedMatterName);
            }
        }
    }

    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is a TextView inside the toolbar, so the action bar's own title is switched
        // off below, and onCreate later changes this text to Edit Note.
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Add Note");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(getApplicationContext());

        edtSubject = (EditText) findViewById(R.id.edtSubject);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtClientMatterName = (TextView) findViewById(R.id.txtClientMatterName);
        lvDate = (LinearLayout) findViewById(R.id.lvDate);
        lvClientMatterName = (LinearLayout) findViewById(R.id.lvClientMatterName);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // This activity is the single click listener for all four views; onClick tells them apart
        // by view id.
        lvDate.setOnClickListener(this);
        lvClientMatterName.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow behaves like Back and sets no result of its own.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the form from the stored note and keeps the server's object as the PUT body.
     */
    private void getDetailOfNote(final int id) {

        // A modal spinner drawn with progress_layout on a transparent window. It cannot be
        // cancelled, so the form stays blocked until one of the two listeners dismisses it.
        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditNoteActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // The id is appended straight after ADD_OR_EDIT_NOTE, so any separator must already end
        // that constant; id 42 gives the constant followed by 42.
        final String pathParam = String.format(StaticData.ADD_OR_EDIT_NOTE + "%s", id);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, pathParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Replaces the object that saveNote later writes into. If the reply is not a
                    // JSON object, the constructor throws, the old object stays, and the rest of
                    // the fill is skipped.
                    jsonObject = new JSONObject(response);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // leaves the field as it was.
                    if (!jsonObject.isNull("subject")) {
                        edtSubject.setText(jsonObject.getString("subject"));
                    }
                    try {
                        // The server date is parsed with LOCAL_DATE_FORMAT and shown in
                        // MMDDYY_DATE_FORMAT. On a parse failure, today's date from onCreate
                        // stays. A missing noteDate throws JSONException instead, which skips the
                        // description and the matter.
                        txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(jsonObject.getString("noteDate"))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!jsonObject.isNull("description")) {
                        edtDescription.setText(jsonObject.getString("description"));
                    }
                    // The matter is taken only when both the name and the id are present, so the
                    // pair is set together.
                    if (!jsonObject.isNull("clientMatterName") && !jsonObject.isNull("matterId")) {
                        selectedMatterId = jsonObject.getString("matterId");
                        selectedMatterName = jsonObject.getString("clientMatterName");
                        txtClientMatterName.setVisibility(View.VISIBLE);
                        txtClientMatterName.setText(selectedMatterName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the dialog also closes when the JSON is
                // malformed.
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the callback reports a refresh, the GET runs again with the same id and
                // opens its own dialog; this one is dismissed as soon as setError returns.
                ErrorHandler.getInstance().setError(error, getApplicationContext(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
                        if (isRefresh) {
                            getDetailOfNote(id);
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
                // The token is read from the session when the headers are built, so a repeated
                // request uses whatever token the session holds at that moment.
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Writes the form onto jsonObject and sends it with the given method (POST for a new note,
     * PUT with the id for an edit).
     */
    private void saveNote(final String path, final int method) {

        try {
            // Writes into the shared object in place. For an edit, it is the fetched note; for a
            // new note, onClick has just replaced it with an empty one.
            jsonObject.put("subject", edtSubject.getText().toString());
            // Turns the displayed date back into the server's form: the text is parsed with
            // MMDDYY_DATE_FORMAT and formatted with LOCAL_DATE_FORMAT. If parsing fails, control
            // jumps to the catch, and the puts after this line are not made.
            jsonObject.put("noteDate", StaticData.LOCAL_DATE_FORMAT.format(StaticData.MMDDYY_DATE_FORMAT.parse(txtDate.getText().toString())));
            jsonObject.put("description", edtDescription.getText().toString());
            // With org.json, put with a null value removes the key, so a cleared matter is not sent.
            jsonObject.put("matterId", selectedMatterId);
            jsonObject.put("clientMatterName", selectedMatterName);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

        // Opened only after the body is built, so a failure above does not leave a dialog open.
        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditNoteActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // Volley writes jsonObject out as the request body. The success listener runs only for a
        // 2xx reply whose body parses as a JSON object; anything else reaches the error listener.
        JsonObjectRequest request = new JsonObjectRequest(method, path, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only PUT and POST reach this method, so exactly one of the two toasts shows.
                if (method == Request.Method.PUT) {
                    Toast.makeText(AddOrEditNoteActivity.this, "Note has been updated!", Toast.LENGTH_SHORT).show();
                }
                if (method == Request.Method.POST) {
                    Toast.makeText(AddOrEditNoteActivity.this, "Note has been added!", Toast.LENGTH_SHORT).show();
                }
                // The result is set before finish, so the launching screen receives RESULT_OK.
                setResult(RESULT_OK, new Intent());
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
                            // The retry keeps the same path and method and writes the current form
                            // onto jsonObject again before sending.
                            saveNote(path, method);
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
        AppController.getInstance().addToRequestQueue(request);
    }

    private void deleteNote(final int id) {

        // Same path as the GET and the PUT: the note id appended to ADD_OR_EDIT_NOTE.
        final String pathParam = String.format(StaticData.ADD_OR_EDIT_NOTE + "%s", id);

        final ProgressDialog progressBar = ProgressDialog.show(AddOrEditNoteActivity.this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // A StringRequest is used because the reply body is not read; any 2xx status counts as a
        // successful delete.
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, pathParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(AddOrEditNoteActivity.this, "Note has been deleted!", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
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
                            // After a token refresh, the delete is sent again for the same id.
                            deleteNote(id);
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
     * Requires a non-blank subject, a date and a description of at most 2048 characters.
     */
    private boolean isValid() {
        // The checks run in order and report only the first failure. The subject is trimmed, so
        // spaces alone fail, while the description is measured untrimmed.
        if (edtSubject.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Note Subject", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtDate.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtDescription.getText().toString().length() > 2048) {
            Toast.makeText(getApplicationContext(), "Description should have less than 2048 characters", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * Opens the picker on the date currently shown, or on today when it does not parse.
     */
    public void datePicker(final TextView txtDate) {
        Calendar newCalendar = Calendar.getInstance();
        try {
            newCalendar.setTime(StaticData.MMDDYY_DATE_FORMAT.parse(txtDate.getText().toString()));
        } catch (Exception e) {

        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, like Calendar.MONTH, so it is passed through
                // unchanged (picking March gives 2). The time of day stays at the moment of
                // picking, and the date format drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty returned name means the matter was cleared.
        if (requestCode == CLIENT_MATTER_NAME_REQUEST_ID && resultCode == RESULT_OK) {
            // With RESULT_OK, the picker must return ClientMatterName, because a null name would
            // throw at trim below.
            selectedMatterName = data.getStringExtra("ClientMatterName");
            selectedMatterId = data.getStringExtra("ClientMatterId");
            if (selectedMatterName.trim().isEmpty()) {
                // Clearing both to null makes the next saveNote leave matterId and
                // clientMatterName out of the body.
                selectedMatterId = null;
                selectedMatterName = null;
                txtClientMatterName.setText("");
                txtClientMatterName.setVisibility(View.GONE);
            } else {
                txtClientMatterName.setText(selectedMatterName);
                txtClientMatterName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lvDate:
                datePicker(txtDate);
                break;
            case R.id.lvClientMatterName:
                // The current matter is passed to the picker only when both its id and its name
                // are set.
                Intent intent = new Intent(AddOrEditNoteActivity.this, ClientMatterNameListActivity.class);
                if (selectedMatterId != null && selectedMatterName != null) {
                    intent.putExtra("MatterId", selectedMatterId);
                    intent.putExtra("MatterName", selectedMatterName);
                }
                startActivityForResult(intent, CLIENT_MATTER_NAME_REQUEST_ID);
                break;
            case R.id.btnSave:
                if (isValid()) {
                    if (note != null) {
                        // Edit mode sends a PUT of the fetched object, updated from the form, to
                        // the note's own path.
                        saveNote(String.format(StaticData.ADD_OR_EDIT_NOTE + "%s", note.getId()), Request.Method.PUT);
                    } else {
                        // A new note's body starts empty on every save.
                        jsonObject = new JSONObject();
                        saveNote(StaticData.ADD_OR_EDIT_NOTE, Request.Method.POST);
                    }
                }
                break;
            case R.id.btnDelete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Outside edit mode, choosing Yes does nothing.
                                if (note != null) {
                                    deleteNote(note.getId());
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
