/*
 * Lists the user's timers and lets the user add one. onResume calls getTaskList, which refills
 * trackTimeList in place so that the adapter built in onCreate keeps the same list, and shows an
 * empty-state view when no timers come back. addTask posts an empty JSON object and reloads the
 * list on success. The adapter reports a chosen timer through ItemPositionAndTime, which opens a
 * new time entry prefilled from that timer.
 */
package com.quadanex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.adpters.TrackTimeAdpterNew;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.TimerPosition;
import com.quadanex.model.TrackTimeResponse;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The list of the user's timers. Each row starts, pauses, resets or opens its timer through
 * TrackTimeAdpterNew, which calls getTaskList() on the live instance after each change. The add
 * action creates a new timer.
 */
public class TrackTimeActivity extends AppCompatActivity implements TimerPosition {

    /**
     * Set in onCreate. onDestroy clears it only while it still refers to this instance, so an
     * older screen being destroyed cannot clear a newer one.
     */
    private static TrackTimeActivity instance;
    Toolbar toolbar;
    TextView mTitle;
    RecyclerView recycleViewTrackTime;
    LinearLayout lvNoList;
    /**
     * The adapter holds this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    ArrayList<TrackTimeResponse> trackTimeList = new ArrayList<>();
    TrackTimeAdpterNew trackTimeAdpter;
    SessionManager sessionManager;

    /**
     * The live screen, or null when none is open.
     */
    public static TrackTimeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_track_time);
        instance = this;

        toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Timer");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(this);
        recycleViewTrackTime = findViewById(R.id.recycleViewTrackTime);
        lvNoList = findViewById(R.id.lvNoList);
        recycleViewTrackTime.setLayoutManager(new LinearLayoutManager(this));
        trackTimeAdpter = new TrackTimeAdpterNew(this, this, trackTimeList);
        recycleViewTrackTime.setAdapter(trackTimeAdpter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after a timer was edited, posted or deleted in TrackTimeDetailActivity.
        getTaskList();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /*
     *
     * Api To Get List of All Timers
     * */
    public void getTaskList() {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        StringRequest request = new StringRequest(Request.Method.GET, StaticData.TIMESHEET_TIMER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.dismiss();
                // The body must be a JSON array; Gson maps each element onto a TrackTimeResponse.
                ArrayList<TrackTimeResponse> items = new Gson().fromJson(response, new TypeToken<ArrayList<TrackTimeResponse>>() {
                }.getType());
                // Clearing and then adding keeps the list that the adapter already holds.
                trackTimeList.clear();
                trackTimeList.addAll(items);
                trackTimeAdpter.notifyDataSetChanged();
                // With zero timers, the empty-state layout replaces the list; with one or more,
                // the list is shown.
                if (trackTimeList.size() > 0) {
                    lvNoList.setVisibility(View.GONE);
                    recycleViewTrackTime.setVisibility(View.VISIBLE);
                } else {
                    recycleViewTrackTime.setVisibility(View.GONE);
                    lvNoList.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a refreshed token, the whole GET runs again and opens a new dialog.
                ErrorHandler.getInstance().setError(error, TrackTimeActivity.this, new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefresh) {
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
        AppController.getInstance().addToRequestQueue(request);
    }

    /*
     *
     *  Api to Create New Timer
     * */
    public void addTask() {
        final ProgressDialog progressBar = ProgressDialog.show(this, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // The reply body is not read; on success the list is reloaded to show the new timer.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, StaticData.TIMESHEET_TIMER_CREATE, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.dismiss();
                        getTaskList();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, TrackTimeActivity.this, new CallAgainOnRefreshToken() {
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

    /**
     * Opens a new time entry filled from a timer: its time ("HH:MM:SS"), matter id and name.
     */
    @Override
    public void ItemPositionAndTime(int position, String time, String matterId, String matterName) {
        // fromMain and FromTrackTime tell the entry screen where it was opened from, and the
        // timer's time and matter are passed as received.
        Intent intent = new Intent(this, AddOrEditTimeActivity.class);
        intent.putExtra("fromMain", true);
        intent.putExtra("FromTrackTime", true);
        intent.putExtra("time", time);
        intent.putExtra("matterid", matterId);
        intent.putExtra("matterName", matterName);
        // This class has no onActivityResult, so the list is refreshed by onResume when the entry
        // screen closes.
        startActivityForResult(intent, 101);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_time, menu);
        // The time menu is shared with other screens; search is hidden here, and action_add is
        // handled below.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Add creates a timer on the server; the list reloads only after the request succeeds.
        if (id == R.id.action_add) {
            addTask();
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
