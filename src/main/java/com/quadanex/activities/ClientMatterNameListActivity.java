/*
 * Lets the user pick a client matter by typing into an auto-complete field and returns the chosen
 * id and name to the calling activity as result extras "ClientMatterId" and "ClientMatterName".
 * Every text change sends a GET search to the server, and each JSON response replaces
 * matterNameList and rebuilds the dropdown adapter. A selection ends the screen in one of two
 * ways: a dropdown tap, or pressing Done/Enter when the typed text matches a fetched name. The id
 * and name fields hold the current choice, and the shared resultData intent collects the extras
 * before setResult and finish.
 */
package com.quadanex.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.adpters.ClientMatterNameAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.model.MatterName;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientMatterNameListActivity extends AppCompatActivity {

  /**
   * Both the search input and the source of the dropdown; its text is the search key sent by
   * getList.
   */
  AutoCompleteTextView autoCmpTxtMatterName;
  /**
   * Stays null until the first response arrives, so Done/Enter on non-empty text does nothing
   * before then, not even the invalid-name toast.
   */
  List<MatterName> matterNameList;
  /**
   * Created only at the end of onCreate, which is safe because every listener that writes to it
   * fires after onCreate returns.
   */
  Intent resultData;
  Toolbar toolbar;
  /**
   * Seeded from the "MatterId" extra and overwritten whenever a list entry is chosen or matched.
   */
  String ClientMatterId = null;
  String ClientMatterName = null;
  SessionManager sessionManager;
  TextView mTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_auto_complete_list_of_client_matter_name);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
    mTitle.setText("Select Matter Name");

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
    sessionManager = new SessionManager(getApplicationContext());
    autoCmpTxtMatterName =
        (AutoCompleteTextView) findViewById(R.id.autoCmpTxtMatterName);

    // Pre-fills the field when the caller passes a current name and triggers one search for it.
    // The text watcher is added only afterwards, so this setText does not fire a second request.
    if (getIntent() != null) {
      if (getIntent().getStringExtra("MatterName") != null) {
        ClientMatterName = getIntent().getStringExtra("MatterName");
        ClientMatterId = getIntent().getStringExtra("MatterId");
        autoCmpTxtMatterName.setText(ClientMatterName);
        // Puts the cursor after the pre-filled text, so typing continues at the end.
        autoCmpTxtMatterName.setSelection(autoCmpTxtMatterName.getText().length());
        getList(autoCmpTxtMatterName.getText().toString());
      }
    }

    autoCmpTxtMatterName.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends one request per keystroke; each response rebuilds the list, so the dropdown shows
        // whichever response arrived last.
        getList(autoCmpTxtMatterName.getText().toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    autoCmpTxtMatterName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // A null event comes from the soft keyboard's action button, so only IME_ACTION_DONE is
        // checked. A non-null event comes from a key press and may also be Enter.
        if (event == null) {

          if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Empty or whitespace-only text clears the selection: the id is returned as null
            // together with the raw text, still with RESULT_OK.
            if (autoCmpTxtMatterName.getText().toString().trim().isEmpty()) {
              ClientMatterId = null;
              resultData.putExtra("ClientMatterId", ClientMatterId);
              resultData.putExtra("ClientMatterName", autoCmpTxtMatterName.getText().toString());
              setResult(RESULT_OK, resultData);
              hide();
              finish();
            } else {
              if (matterNameList != null) {
                boolean found = false;
                for (MatterName client : matterNameList) {
                  // The comparison ignores case, so typing "acme v. smith" matches "Acme v.
                  // Smith", and the list's own spelling is returned.
                  if (client.getMatterName()
                      .equalsIgnoreCase(autoCmpTxtMatterName.getText().toString())) {
                    ClientMatterId = client.getMatterId();
                    ClientMatterName = client.getMatterName();

                    // A name match whose id is null or whose name is empty is skipped, and the
                    // loop keeps looking for a later entry with the same name.
                    if (ClientMatterId != null && !ClientMatterName.isEmpty()) {
                      resultData.putExtra("ClientMatterId", ClientMatterId);
                      resultData.putExtra("ClientMatterName", ClientMatterName);
                      setResult(RESULT_OK, resultData);
                      found = true;
                      hide();
                      finish();
                      break;
                    }
                  }
                }
                if (!found) {
//                if the editText does not matches any of the list elements.
                  Toast.makeText(ClientMatterNameListActivity.this,
                      "Invalid client-matter name", Toast.LENGTH_SHORT).show();
                }
              }
            }
          }
        } else {
          // Same handling as the null-event branch, but it also accepts the Enter key code.
          if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            if (autoCmpTxtMatterName.getText().toString().trim().isEmpty()) {
              ClientMatterId = null;
              resultData.putExtra("ClientMatterId", ClientMatterId);
              resultData.putExtra("ClientMatterName", autoCmpTxtMatterName.getText().toString());
              setResult(RESULT_OK, resultData);
              hide();
              finish();
            } else {
              if (matterNameList != null) {
                boolean found = false;
                for (MatterName client : matterNameList) {
                  //                  if the client name matches.
                  if (client.getMatterName()
                      .equalsIgnoreCase(autoCmpTxtMatterName.getText().toString())) {
                    ClientMatterId = client.getMatterId();
                    ClientMatterName = client.getMatterName();

                    if (ClientMatterId != null && !ClientMatterName.isEmpty()) {
                      resultData.putExtra("ClientMatterId", ClientMatterId);
                      resultData.putExtra("ClientMatterName", ClientMatterName);
                      setResult(RESULT_OK, resultData);
                      found = true;
                      hide();
                      finish();
                      break;
                    }
                  }
                }
                if (!found) {
//                if the editText does not matches any of the list elements.
                  Toast.makeText(ClientMatterNameListActivity.this, "Invalid client-matter name",
                      Toast.LENGTH_SHORT).show();
                }
              }
            }
          }
        }
        // Returning false lets the default editor action run after this handling.
        return false;
      }
    });
    resultData = new Intent();
  }

  private void getList(final String searchKey) {
    // preparing volley's string request
    String url = String.format(StaticData.CLIENT_MATTER_LIST + "%s", Uri.encode(searchKey));
    StringRequest stringRequest =
        new StringRequest(Request.Method.GET,
            url,
            new Response.Listener<String>() {

              @Override
              public void onResponse(String response) {
                try {
                  // A fresh list is made per response. If parsing fails partway, the entries read
                  // before the failure are kept and still shown.
                  matterNameList = new ArrayList<>();
                  JSONArray jsonArray = new JSONArray(response);
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject clientMatter = jsonArray.getJSONObject(i);
                    MatterName matterName = new MatterName();
                    matterName.setMatterId(clientMatter.getString("id"));
                    // The server's "id" and "label" fields become the matter id and the displayed,
                    // matchable name.
                    matterName.setMatterName(clientMatter.getString("label"));
                    Log.e("printLog", "=====================" + matterName.getMatterName());
                    matterNameList.add(matterName);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                // A new adapter is built on each response, so the dropdown always reflects the
                // latest result set.
                ClientMatterNameAdpter adapter = new ClientMatterNameAdpter(getApplicationContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    android.R.id.text1, matterNameList);
                autoCmpTxtMatterName.setAdapter(adapter);
                // A threshold of 1 shows suggestions after a single typed character.
                autoCmpTxtMatterName.setThreshold(1);

                autoCmpTxtMatterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // getItemAtPosition returns the adapter's object; only MatterName items are
                    // accepted, so any other item type is ignored.
                    Object selected_item = parent.getItemAtPosition(pos);
                    if (selected_item instanceof MatterName) {
                      MatterName matter = (MatterName) selected_item;
                      ClientMatterId = matter.getMatterId();
                      ClientMatterName = matter.getMatterName();
                      resultData.putExtra("ClientMatterId", matter.getMatterId());
                      resultData.putExtra("ClientMatterName", matter.getMatterName());
                      setResult(RESULT_OK, resultData);
                      hide();
                      finish();
                    }
                  }
                });
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // Delegates error handling. When the callback reports true, the same search key is
            // requested again, which covers a token refresh.
            ErrorHandler.getInstance().setError(error, getApplicationContext(),
                new CallAgainOnRefreshToken() {
                  @Override
                  public void isRefreshToken(boolean callAgain) {
                    if (callAgain) {
                      getList(searchKey);
                    }
                  }
                });
          }
        }) {

          /**
           * Passing some request headers
           */
          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            // Each request reads the access token from the session at send time, so a refreshed
            // token is used on the retry.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            // The token goes out with the "BEARER " prefix, as written, after an Accept header
            // asking for JSON.
            headers.put("Authorization",
                "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
            return headers;
          }
        };
    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(stringRequest);
  }

  @Override
  public void onBackPressed() {
    // The keyboard is hidden before the default back handling closes the screen.
    hide();
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // With an empty field the result is RESULT_CANCELED with an empty name. In every case the
        // code then goes on to onBackPressed.
        if (autoCmpTxtMatterName.getText().toString().isEmpty()) {
          resultData.putExtra("ClientMatterName", "");
          setResult(RESULT_CANCELED, resultData);
          hide();
          finish();
        }
        // app icon in action bar clicked; goto parent activity.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }


  /**
   * Hides the soft keyboard for whichever view has focus; when nothing is focused it does nothing.
   */
  void hide() {
    View v = getCurrentFocus();
    if (v != null) {
      InputMethodManager imm =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }
}
