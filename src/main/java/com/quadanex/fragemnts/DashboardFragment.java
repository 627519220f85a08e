/*
 * Shows a dashboard of upcoming events, pending tasks and one timesheet timer, all loaded from the
 * server through Volley; the timer and task requests carry an "Accept: application/json" header
 * and a bearer token read from the saved session. onResume starts three loads and a handler loop
 * that re-fetches the timer list silently every DELAY_SERVICE_TIME milliseconds, and onPause stops
 * that loop. Successful timer start, pause, reset and create requests end by re-fetching the timer
 * list. Its first entry becomes trackTimeResponse, which setTimerLayout draws on the chronometer
 * card and setTimerCount mirrors on the menu badge. Several error callbacks repeat their request
 * when the error handler reports a refreshed token.
 */
package com.quadanex.fragemnts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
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
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.TrackTimeActivity;
import com.quadanex.activities.TrackTimeDetailActivity;
import com.quadanex.adpters.PendingTaskAdpter;
import com.quadanex.adpters.UpcomingEventAdpter;
import com.quadanex.badge.Badger;
import com.quadanex.badge.CountBadge;
import com.quadanex.badge.CustomBadgeShape;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.IParseStringListener;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.intefaces.Position;
import com.quadanex.model.PendingTask;
import com.quadanex.model.TrackTimeResponse;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.Global;
import com.quadanex.utilities.JSONPostRequestResponse;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets upcoming-event results through the IParseStringListener callbacks SuccessResponse and
 * ErrorResponse, because getUpcomingEventList registers this fragment as the listener.
 */
public class DashboardFragment extends BaseFragment implements IParseStringListener {

    /**
     * Badge factory for the menu's timer count. It is built in initializeComponents, so that must
     * have run before setTimerCount draws a badge.
     */
    CountBadge.Factory circleFactory;
    private Gson gson;
    /**
     * Polling interval in milliseconds for autoTimerServiceCall: 20000 means the timer list is
     * re-read every 20 seconds while the fragment is resumed. It is static and not final, so a new
     * value affects any later scheduling.
     */
    public static int DELAY_SERVICE_TIME = 20000;
    /**
     * Set in onAttach and used for the SessionManager and the chronometer colours, so it must be
     * assigned before initializeComponents runs.
     */
    private Context mContext;
    RecyclerView recycleViewUpcomingEvent, recycleViewPendingTask;
    LinearLayoutManager mLinearLayoutManager;
    TextView txtAddicon, txtCalanderIcon, txtAddPendingIcon, txtPandingIcon, txtCalanderIcon2, txtTimerIcon, txtPandingIcon2;
    /**
     * Rebuilt from scratch on each pending-task response. Adapter positions passed to
     * positionforTask and Complete index into this list.
     */
    List<PendingTask> pendingTaskList;
    /**
     * Fixed-size view over the array parsed in SuccessResponse; positionforEvent reads from it by
     * adapter position.
     */
    List<UpcomingEvents> upcomingEventsList;
    PendingTaskAdpter pendingTaskAdpter;
    SessionManager mSessionManager;
    private Chronometer mChronometer;
    LinearLayout lv_upcoming_event, lvPendingTask;
    private LinearLayout lin_timer;
    private TextView tvStartStop, tvDate, tvBillMethod, tvClientName, tvReset;
    /**
     * The timer shown on the card: the first element of the last timer-list response, or null
     * before any response and when the server returned no timers. The start, pause, reset and
     * detail actions read its id.
     */
    private TrackTimeResponse trackTimeResponse = null;
    /**
     * When true, the next chronometer tick leaves the shown text and the stored time unchanged and
     * then clears the flag.
     */
    private boolean isTaskDelete = false;
    /**
     * Self-reposting poll task. Only the latest one created is referenced here, and that is the
     * one autoTimerServiceCall(false) removes.
     */
    private  Runnable myRunnable;
    /**
     * Handler bound to the thread that creates the fragment; it runs the polling task.
     */
    final Handler handler = new Handler();
    /**
     * Captured in onCreateOptionsMenu. While it is null, setTimerCount only updates the global
     * count.
     */
    private Menu menu = null;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates a new dashboard layout on every call. If an older root view is still inside a
     * parent, it is removed first so that parent no longer holds the discarded view.
     * setHasOptionsMenu(true) makes the host call onCreateOptionsMenu, which supplies the menu
     * used for the timer badge.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            setHasOptionsMenu(true);
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
                super.initializeFragment(rootView);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
                super.initializeFragment(rootView);
            }
        } catch (InflateException e) {
        }
        // If inflation threw InflateException, the exception was swallowed, and whatever rootView
        // already held is returned: the previous view or null.
        return rootView;
    }

    /**
     * Looks up the views used later, prepares both lists and the timer card in its paused look,
     * and creates the badge factory and Gson.
     */
    @Override
    public void initializeComponents(View rootView) {

        // A LinearLayoutManager can serve only one RecyclerView, so another instance is created
        // for the pending-task list below; the field ends up holding that second one.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewUpcomingEvent = (RecyclerView) rootView.findViewById(R.id.recycleViewUpcomingEvent);
        recycleViewUpcomingEvent.setLayoutManager(mLinearLayoutManager);
        recycleViewUpcomingEvent.setItemAnimator(new DefaultItemAnimator());
        recycleViewUpcomingEvent.setHasFixedSize(true);
        // Built from mContext, which onAttach set earlier in the lifecycle. The request headers in
        // this class read the access token through it.
        mSessionManager = new SessionManager(mContext);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewPendingTask = (RecyclerView) rootView.findViewById(R.id.recycleViewPendingTask);
        recycleViewPendingTask.setLayoutManager(mLinearLayoutManager);
        recycleViewPendingTask.setItemAnimator(new DefaultItemAnimator());
        recycleViewPendingTask.setHasFixedSize(true);

        // These calls come after the earlier setHasFixedSize(true) calls and replace them with
        // false. Nested scrolling is turned off on both lists.
        recycleViewUpcomingEvent.setNestedScrollingEnabled(false);
        recycleViewUpcomingEvent.setHasFixedSize(false);
        recycleViewPendingTask.setNestedScrollingEnabled(false);
        recycleViewPendingTask.setHasFixedSize(false);

        txtCalanderIcon = (TextView) rootView.findViewById(R.id.txtCalanderIcon);
        txtAddicon = (TextView) rootView.findViewById(R.id.txtAddicon);
        txtAddPendingIcon = (TextView) rootView.findViewById(R.id.txtAddPendingIcon);
        txtPandingIcon = (TextView) rootView.findViewById(R.id.txtPandingIcon);
        txtCalanderIcon2 = (TextView) rootView.findViewById(R.id.txtCalanderIcon2);
        txtTimerIcon = (TextView) rootView.findViewById(R.id.txtTimerIcon);
        txtPandingIcon2 = (TextView) rootView.findViewById(R.id.txtPandingIcon2);
        lv_upcoming_event = (LinearLayout) rootView.findViewById(R.id.lv_upcoming_event);
        lvPendingTask = (LinearLayout) rootView.findViewById(R.id.lvPendingTask);
        lv_upcoming_event.setVisibility(View.VISIBLE);
        lvPendingTask.setVisibility(View.VISIBLE);

        tvStartStop = (TextView) rootView.findViewById(R.id.txtStartStop);
        mChronometer = (Chronometer) rootView.findViewById(R.id.Timer);
        lin_timer = (LinearLayout) rootView.findViewById(R.id.linTimer);
        tvDate = (TextView) rootView.findViewById(R.id.txtDate);
        tvReset = (TextView) rootView.findViewById(R.id.txtReset);
        tvClientName = (TextView) rootView.findViewById(R.id.txtClientName);
        tvBillMethod = (TextView) rootView.findViewById(R.id.txtBillMethod);

        // Placeholder text until the first timer response arrives and setTimerLayout redraws the
        // card.
        mChronometer.setText("00:00:00");

        // The start/stop and reset controls show their glyphs through the Font Awesome typeface
        // loaded here.
        tvStartStop.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        tvReset.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        // Starts in the paused look: play glyph in green.
        StartStop(false);

        circleFactory = new CountBadge.Factory(getActivity(), new CustomBadgeShape(getActivity(), 0.7f, Gravity.TOP | Gravity.END));
        // Shared Gson instance used by SuccessResponse; the other parsing in this class creates
        // its own Gson.
        gson = new GsonBuilder().create();
        super.initializeComponents(rootView);
    }

    /**
     * Redraws the timer card from trackTimeResponse and rebinds the reset, start/stop, card and
     * tick listeners, replacing the previous ones on each call. It runs after every timer-list
     * response, including the silent poll.
     */
    public void setTimerLayout() {
        mChronometer.setFormat("00:00:00");
        if (trackTimeResponse != null) {
            // The time text is grey when the timer reads "00:00:00" and black otherwise; a running
            // timer is forced to black further down.
            if (trackTimeResponse.getTime().equalsIgnoreCase("00:00:00")) {
                ChangeColorPostButton(false);
            } else {
                ChangeColorPostButton(true);
            }

            // A paused timer shows the server's time as static text, with the chronometer stopped.
            if (!trackTimeResponse.getTicking()) {
                mChronometer.setText(trackTimeResponse.getTime());
                mChronometer.stop();
                StartStop(trackTimeResponse.getTicking());
            } else {
                mChronometer.stop();
                // Setting the base to now minus the elapsed time makes the chronometer continue
                // from the server's value. For "01:30:00", convertTimeToMillis gives 5,400,000, so
                // the base lies 5,400,000 ms in the past and the next tick shows about 01:30:00.
                mChronometer.setBase(SystemClock.elapsedRealtime() - (convertTimeToMillis(trackTimeResponse.getTime())));
                mChronometer.start();
                StartStop(trackTimeResponse.getTicking());
                ChangeColorPostButton(true);
            }

            // A non-empty date is reformatted from year-month-day with dashes to month/day/year
            // with slashes; a null or empty date clears the label.
            if (trackTimeResponse.getDate() != null) {
                if (trackTimeResponse.getDate().length() != 0) {
                    tvDate.setText(changeDateFormat(trackTimeResponse.getDate(), "yyyy-MM-dd", "MM/dd/yyyy"));
                } else {
                    tvDate.setText("");
                }
            } else {
                tvDate.setText("");
            }

            if (trackTimeResponse.getClientMatterName() != null) {
                if (trackTimeResponse.getClientMatterName().length() != 0) {
                    tvClientName.setText(trackTimeResponse.getClientMatterName());
                } else {
                    tvClientName.setText("");
                }
            } else {
                tvClientName.setText("");
            }

            // Statuses 1, 2 and 3 map to the billable, unbillable and no-charge labels. Null or
            // any other value leaves the label's previous text.
            if (trackTimeResponse.getBillingStatusId() != null) {
                switch (trackTimeResponse.getBillingStatusId()) {
                    case 1:
                        tvBillMethod.setText(Global.BILL_BILLABLE);
                        break;
                    case 2:
                        tvBillMethod.setText(Global.BILL_UNBILLABLE);
                        break;
                    case 3:
                        tvBillMethod.setText(Global.BILL_NOCHARGE);
                        break;
                }
            }
        } else {
            // No timer: clear the labels, stop the chronometer at zero and show the grey play
            // state, so tapping start/stop creates a new timer.
            tvDate.setText("");
            tvBillMethod.setText("");
            tvClientName.setText("");
            mChronometer.setText("00:00:00");
            mChronometer.stop();
            StartStop(false);
            ChangeColorPostButton(false);
        }

        // This applies the same rule to the static text: reset is enabled while some
        // colon-separated field is above zero. For example, "00:00:00" leaves it disabled.
        if (mChronometer.getText().length() != 0) {
            // The sum of the fields is not a time value, only a zero test: "00:01:00" sums to 1
            // and enables reset. Integer.parseInt is applied to each field, so the text must hold
            // only digits between colons.
            String[] time_array = mChronometer.getText().toString().split(":");
            if (time_array.length > 0) {
                int total = 0;
                for (String part : time_array) total += Integer.parseInt(part);
                if (total <= 0) {
                    tvReset.setEnabled(false);
                    tvReset.setClickable(false);
                } else {
                    tvReset.setEnabled(true);
                    tvReset.setClickable(true);
                }
            } else {
                tvReset.setEnabled(true);
                tvReset.setClickable(true);
            }
        } else {
            tvReset.setEnabled(true);
            tvReset.setClickable(true);
        }

        // Reset asks for confirmation and, on yes, sends the reset request for the current timer
        // id. With no timer, the tap does nothing.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackTimeResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.reset_timer_alert)
                            .setCancelable(false)
                            .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    taskReset(String.valueOf(trackTimeResponse.getId()));
                                }
                            })
                            .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // On each tick, the time since the base is split into hours, minutes and seconds, shown as
        // zero-padded text and copied into trackTimeResponse. This keeps the card and the stored
        // time in step between server refreshes.
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer cArg) {
                try {
                    long time = SystemClock.elapsedRealtime() - cArg.getBase();
                    // Example: 3,725,000 ms elapsed gives hr = 1, then (3,725,000 - 3,600,000) /
                    // 60000 = 2 minutes, then 5,000 / 1000 = 5 seconds, shown as "01:02:05".
                    // Integer division drops the remaining milliseconds.
                    int hr = (int) (time / 3600000);
                    int min = (int) (time - hr * 3600000) / 60000;
                    int sec = (int) (time - hr * 3600000 - min * 60000) / 1000;

                    // Reset is enabled while the shown time is above zero.
                    if (hr + min + sec > 0) {
                        tvReset.setEnabled(true);
                        tvReset.setClickable(true);
                    } else {
                        tvReset.setEnabled(false);
                        tvReset.setClickable(false);
                    }

                    // Values below 10 get a leading zero; hours of 100 or more print with three
                    // digits.
                    String hh = hr < 10 ? "0" + hr : hr + "";
                    String mm = min < 10 ? "0" + min : min + "";
                    String ss = sec < 10 ? "0" + sec : sec + "";

                    if (isTaskDelete) {
                        isTaskDelete = false;
                    } else {
                        cArg.setText(hh + ":" + mm + ":" + ss);
                        // Any exception in this listener, including one from a null
                        // trackTimeResponse, is caught and ignored below, after the text has
                        // already been set.
                        trackTimeResponse.setTime(hh + ":" + mm + ":" + ss);
                    }
                } catch (Exception e) {
                }
            }
        });

        // With no timer, the tap creates one through addTask, which then starts it. A paused timer
        // is started and a ticking one is paused. Successful requests end in a refresh of the
        // timer list.
        tvStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackTimeResponse != null) {
                    if (!trackTimeResponse.getTicking()) {
                        taskStart(String.valueOf(trackTimeResponse.getId()));
                    } else {
                        taskPause(String.valueOf(trackTimeResponse.getId()));
                    }
                } else {
                    addTask();
                }
            }
        });

        // Tapping the card opens the detail screen for the current timer id, or the timer list
        // screen when there is none.
        lin_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackTimeResponse != null) {
                    Intent intent = new Intent(getActivity(), TrackTimeDetailActivity.class);
                    intent.putExtra("id", trackTimeResponse.getId());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TrackTimeActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Black text marks a timer that is running or has time on it; light grey marks one at zero or
     * absent. The colour lookup needs mContext.
     */
    private void ChangeColorPostButton(boolean isTimerStart) {
        if (isTimerStart) {
            mChronometer.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        } else {
            mChronometer.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGray));
        }
    }

    /**
     * Keeps the context for creating the SessionManager and for colour lookups.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * With true, schedules a task that fetches the timer list without a progress dialog and then
     * reposts itself, so it repeats every DELAY_SERVICE_TIME ms until removed. With false, removes
     * the pending run of the latest task. Calls must alternate true then false, as onResume and
     * onPause do. A second true before a false would leave the earlier task running with no
     * reference left to remove it.
     */
    public void autoTimerServiceCall(boolean isStart) {
        if (isStart) {
            Log.e("autoTimerServiceCall", "==========isStart=======set======");
            myRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.e("autoTimerServiceCall", "==========call=============");
                    getTimerTaskList(false);
                    // Reposting inside run keeps the loop going; once removeCallbacks drops the
                    // pending post, the chain ends.
                    handler.postDelayed(myRunnable, DELAY_SERVICE_TIME);
                }
            };
            // The first poll waits a full interval, since onResume fetches the timer list itself
            // right before this.
            handler.postDelayed(myRunnable, DELAY_SERVICE_TIME);
        }else{
            Log.e("autoTimerServiceCall", "==========isStart=======remove======");
            if (myRunnable != null)
                handler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Sends a POST to the reset URL with the timer id in place of its format placeholder. A
     * non-cancelable transparent progress dialog blocks the screen until one of the listeners
     * dismisses it. Success re-fetches the timer list with its own dialog. An error goes to the
     * error handler, whose token-refresh callback here does nothing, so the reset is not retried.
     */
    private void taskReset(String id) {
        try {
            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            String url = String.format(StaticData.TIMESHEET_TIMER_RESET, id);
            Log.e("printLog", "==============" + url);
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    getTimerTaskList(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                        }
                    });
                    progressBar.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    // The access token is read from the session when Volley asks for headers, not
                    // when the request object is built.
                    headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the date with currentFormat and writes it back out with requiredFormat, both using
     * the default locale. If parsing fails, the stack trace is printed and dt stays null, and that
     * null is then passed to format.
     */
    public static String changeDateFormat(String date, String currentFormat, String requiredFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(currentFormat);
        Date dt = null;
        try {
            dt = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format2 = new SimpleDateFormat(requiredFormat);
        return format2.format(dt);
    }

    /**
     * Creates a new timer with a POST carrying an empty JSON object, reads the new timer's id from
     * the reply and starts it. taskStart then refreshes the timer list, so the card shows the new
     * running timer after two more requests. Unlike the other timer calls, building this request
     * is not wrapped in try/catch.
     */
    public void addTask() {
        final ProgressDialog progressBar;
        progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressBar.setCancelable(false);
        progressBar.show();
        String url = StaticData.TIMESHEET_TIMER_CREATE;
        JSONObject param = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.dismiss();
                // Gson fills a TrackTimeResponse from the reply; a null result skips the start
                // step.
                TrackTimeResponse addTrackTimeResponse = new Gson().fromJson(response.toString(), TrackTimeResponse.class);
                if(addTrackTimeResponse!=null){
                    taskStart(String.valueOf(addTrackTimeResponse.getId()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                    }
                });
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Starts the given timer with a POST to the start URL. Success triggers a timer-list refresh
     * with a progress dialog, which redraws the card as ticking. Errors go to the error handler
     * without a retry.
     */
    private void taskStart(String id) {
        try {
            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressBar.show();
            String url = String.format(StaticData.TIMESHEET_TIMER_START, id);
            Log.e("printLog", "=========taskStart=====" + url);
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart==========" + response);
                    getTimerTaskList(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                        }
                    });
                    progressBar.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }


    /**
     * Same flow as taskStart but against the pause URL; the refresh afterwards redraws the card as
     * paused.
     */
    private void taskPause(String id) {
        try {
            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressBar.setCancelable(false);
            progressBar.show();
            String url = String.format(StaticData.TIMESHEET_TIMER_PAUSE, id);
            Log.e("printLog", "==============" + url);
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart==========" + response);
                    getTimerTaskList(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                        }
                    });
                    progressBar.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    // Converts an "HH:mm:ss" string to milliseconds.
    public long convertTimeToMillis(String timeString) {
        // Expects at least three colon-separated numeric fields; with fewer, indexing the split
        // array throws. Example: "01:02:05" gives 3600 + 120 + 5 = 3725 seconds, returned as
        // 3,725,000 ms.
        Log.e("printLog", "===========time=========" + timeString);
        long hour = 0, minute = 0, sec = 0, totalTime = 0;
        hour = Integer.parseInt(timeString.split(":")[0]) * 60 * 60;
        minute = Integer.parseInt(timeString.split(":")[1]) * 60;
        sec = Integer.parseInt(timeString.split(":")[2]);
        Log.e("PrintLog", "=========hour========" + hour);
        Log.e("PrintLog", "=======min==========" + minute);
        Log.e("PrintLog", "=======sec==========" + sec);
        totalTime = TimeUnit.SECONDS.toMillis((hour + minute + sec));
        Log.e("PrintLog", "=======totalTime==========" + totalTime);
        return totalTime;
    }

    /**
     * Holds the most recently built request from getTimerTaskList or getTaskList; each call
     * overwrites it.
     */
    StringRequest stringRequest = null;

    /**
     * Fetches the timer list with GET, makes its first entry the current timer, then redraws the
     * card and sets the badge count to 1 or 0. isShowProgress picks between a blocking progress
     * dialog, used after user actions and in onResume, and a silent fetch, used by the polling
     * loop. On error, a refreshed token repeats the call with the same flag.
     */
    public void getTimerTaskList(boolean isShowProgress) {
        try {
            ProgressDialog progressBar = null;
            if (isShowProgress) {
                progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressBar.setCancelable(false);
                progressBar.show();
            }
            // The anonymous listeners can only capture effectively final locals, so the
            // possibly-null dialog is copied into one.
            ProgressDialog finalProgressBar = progressBar;
            Log.e("printLog", "================getTaskList==========" + StaticData.TIMESHEET_TIMER_DASHBOARD);
            stringRequest = new StringRequest(Request.Method.GET, StaticData.TIMESHEET_TIMER_DASHBOARD, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Type token = new TypeToken<ArrayList<TrackTimeResponse>>() {
                    }.getType();
                    // The outer try only covers building and queuing the request; exceptions
                    // thrown inside these listeners are not caught by it.
                    ArrayList<TrackTimeResponse> list = new Gson().fromJson(response, token);
                    // Only the first timer in the list is used; any others are ignored.
                    if (list.size() != 0) {
                        trackTimeResponse = list.get(0);
                        setTimerLayout();
                        setTimerCount(1);
                    } else {
                        trackTimeResponse = null;
                        setTimerLayout();
                        setTimerCount(0);
                    }
                    if (isShowProgress) {
                        if (finalProgressBar != null && finalProgressBar.isShowing()) {
                            finalProgressBar.dismiss();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                            if (isRefreshToken) {
                                getTimerTaskList(isShowProgress);
                            }
                        }
                    });
                    if (isShowProgress) {
                        if (finalProgressBar != null && finalProgressBar.isShowing()) {
                            finalProgressBar.dismiss();
                        }

                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {

        }
    }

    /**
     * true shows the stop glyph in light grey; false shows the play glyph in green. It calls
     * getResources, so the fragment must be attached.
     */
    private void StartStop(boolean isStart) {
        if (isStart) {
            tvStartStop.setText(R.string.fa_icon_stop);
            tvStartStop.setTextColor(getResources().getColor(R.color.colorLightGray));
        } else {
            tvStartStop.setText(R.string.fa_icon_play);
            tvStartStop.setTextColor(getResources().getColor(R.color.colorGreen));
        }
    }

    /**
     * Sets the toolbar title to "Welcome " plus the user's first name when the session, its user
     * and the first name are all non-null, and to "Welcome " alone otherwise. The host activity
     * must be a MainActivity, since the cast fails on any other host.
     */
    @Override
    public void bindEvents(View rootView) {
        if (mSessionManager != null) {
            if (mSessionManager.getUserFromSharedPreferences() != null) {
                if (mSessionManager.getUserFromSharedPreferences().getUserFName() != null)
                    ((MainActivity) getActivity()).setmToolbarTitle("Welcome " + mSessionManager.getUserFromSharedPreferences().getUserFName());
                else
                    ((MainActivity) getActivity()).setmToolbarTitle("Welcome ");
            } else
                ((MainActivity) getActivity()).setmToolbarTitle("Welcome ");
        } else
            ((MainActivity) getActivity()).setmToolbarTitle("Welcome ");

        // The icon TextViews hold glyphs drawn with the Font Awesome typeface set here.
        txtCalanderIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtAddicon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtAddPendingIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtPandingIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));

        txtCalanderIcon2.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtTimerIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtPandingIcon2.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));

        txtAddicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddOrEditEventActivity.class);
                // Request code 101 marks event add/edit and 102 marks task add/edit, the same
                // codes positionforEvent and positionforTask use. The lists are re-fetched in
                // onResume when the fragment comes back.
                startActivityForResult(intent, 101);
            }
        });

        txtAddPendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddOrEditTaskActivity.class);
                // Marks this task screen as opened from the dashboard.
                intent.putExtra("fromMain", true);
                startActivityForResult(intent, 102);

            }
        });
    }

    /**
     * Overload taking an Activity; it only delegates to the superclass, and the context is kept by
     * the Context overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Starts the upcoming-event GET through JSONPostRequestResponse with this fragment as
     * listener, so the result arrives in SuccessResponse or ErrorResponse.
     */
    public void getUpcomingEventList() {
        try {
            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(getActivity());
            jsonPostRequestResponse.StrReq(StaticData.UPCOMING_EVENT, Request.Method.GET, this);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches pending tasks with GET and copies each JSON object into a PendingTask field by
     * field. Every key read here must be present with a suitable type. The first missing or
     * mistyped key throws JSONException, which ends the loop but keeps the tasks parsed so far. On
     * a refreshed token, the whole fetch is repeated.
     */
    private void getTaskList() {
        try {
            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(getContext(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            stringRequest = new StringRequest(Request.Method.GET, StaticData.PENDING_TASK, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        pendingTaskList = new ArrayList<PendingTask>();
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PendingTask pendingTask = new PendingTask();
                            pendingTask.setIdentifier(jsonObject.getInt("identifier"));
                            pendingTask.setStartDate(jsonObject.getString("startDate"));
                            pendingTask.setPriority(jsonObject.getInt("priority"));
                            // org.json's getString turns a JSON null into the text "null". In that
                            // case name and clientMatterName are left unset, while the other
                            // string fields keep the literal text.
                            if (jsonObject.getString("name") != null && !jsonObject.getString("name").equalsIgnoreCase("null"))
                                pendingTask.setName(jsonObject.getString("name"));
                            pendingTask.setPrivateTask(jsonObject.getBoolean("privateTask"));
                            if (jsonObject.getString("clientMatterName") != null && !jsonObject.getString("clientMatterName").equalsIgnoreCase("null"))
                                pendingTask.setClientMatterName(jsonObject.getString("clientMatterName"));
                            pendingTask.setAssignedToUserName(jsonObject.getString("assignedToUserName"));
                            pendingTask.setDueByLable(jsonObject.getString("dueByLabel"));
                            pendingTask.setStatus(jsonObject.getInt("status"));
                            pendingTask.setDescription(jsonObject.getString("description"));
                            pendingTask.setOwnerId(jsonObject.getInt("ownerId"));
                            pendingTask.setBillable(jsonObject.getString("billable"));
                            pendingTask.setDueBy(jsonObject.getString("dueBy"));
                            pendingTask.setDueByFlag(jsonObject.getString("dueByFlag"));
                            pendingTask.setShortDueByLabel(jsonObject.getString("shortDueByLabel"));
                            pendingTask.setColor(jsonObject.getString("color"));
                            pendingTask.setPercentCompleted(jsonObject.getInt("percentCompleted"));
                            pendingTask.setAssignedToUserId(jsonObject.getInt("assignedToUserId"));
                            pendingTask.setSendEmailOnTaskCompletion(jsonObject.getBoolean("sendEmailOnTaskCompletion"));
                            pendingTask.setOwnerName(jsonObject.getString("ownerName"));
                            pendingTask.setClientPortalShareable(jsonObject.getBoolean("clientPortalShareable"));
                            pendingTask.setClientPortalShared(jsonObject.getString("clientPortalShared"));
                            pendingTask.setClientPortalSharedBy(jsonObject.getString("clientPortalSharedBy"));
                            pendingTask.setReminders(jsonObject.getString("reminders"));
                            pendingTask.setHasComments(jsonObject.getBoolean("hasComments"));
                            pendingTask.setId(jsonObject.getInt("id"));
                            pendingTask.setTimeExpenseCardId(jsonObject.getString("timeExpenseCardId"));
                            pendingTask.setEffectiveBillingStatus(jsonObject.getString("effectiveBillingStatus"));
                            pendingTask.setMatterId(jsonObject.getString("matterId"));
                            pendingTaskList.add(pendingTask);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list exists even when parsing failed early, because it is created before
                    // the loop. A non-empty result gets a new adapter; an empty one leaves the
                    // placeholder visible.
                    if (pendingTaskList.size() > 0) {
                        lvPendingTask.setVisibility(View.GONE);
                        recycleViewPendingTask.setVisibility(View.VISIBLE);
                        pendingTaskAdpter = new PendingTaskAdpter(getActivity(), pendingTaskList, positionforTask);
                        recycleViewPendingTask.setAdapter(pendingTaskAdpter);
                    } else {
                        lvPendingTask.setVisibility(View.VISIBLE);
                        recycleViewPendingTask.setVisibility(View.GONE);
                    }
                    progressBar.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken)
                        {
                            if (isRefreshToken) {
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
                    headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Callback from the pending-task adapter. Status code 0 opens the task editor with the
     * selected task, and any other code marks that task completed. position must be a valid index
     * into pendingTaskList.
     */
    MenuItemPosition positionforTask = new MenuItemPosition() {
        @Override
        public void ItemPosition(int position, int statusCode) {
            if (statusCode == 0) {
                Intent intent = new Intent(getActivity(), AddOrEditTaskActivity.class);
                intent.putExtra("selectedTask", pendingTaskList.get(position));
                startActivityForResult(intent, 102);
            } else {
                Complete(position);
            }
        }
    };

    /**
     * Callback from the event adapter: opens the event editor with the event at that position.
     */
    Position positionforEvent = new Position() {
        @Override
        public void ItemPosition(int position) {
            Intent intent = new Intent(getActivity(), AddOrEditEventActivity.class);
            intent.putExtra("selectedEvent", upcomingEventsList.get(position));
            startActivityForResult(intent, 101);
        }
    };

    /**
     * Marks a task completed with a PUT to the base task URL followed by the id and "/completed/".
     * The whole joined string goes through String.format, so the id fills the "%s" added here. On
     * success the task is removed locally and the adapter refreshed for immediate feedback, then
     * getTaskList re-reads and replaces the full list. On a refreshed token, the same position is
     * retried.
     */
    private void Complete(final int pos) {
        String taskID = String.valueOf(pendingTaskList.get(pos).getId());
        String URL = String.format(StaticData.PENDING_TASK_DELETE + "%s/completed/", taskID);
        final ProgressDialog progressBar;
        progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        StringRequest strReq = new StringRequest(Request.Method.PUT, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getActivity(), "Task has been Completed!", Toast.LENGTH_SHORT).show();
                pendingTaskList.remove(pos);
                pendingTaskAdpter.notifyDataSetChanged();
                // Shows the placeholder at once when the last task was removed, before the refresh
                // returns.
                if (pendingTaskList.size() <= 0) {
                    lvPendingTask.setVisibility(View.VISIBLE);
                    recycleViewPendingTask.setVisibility(View.GONE);
                }
                getTaskList();
                progressBar.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            Complete(pos);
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
                headers.put("Authorization", "BEARER " + mSessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Inflates the main menu and keeps a reference, so setTimerCount can draw the badge on the
     * settings item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        this.menu = menu;
    }

    /**
     * Stores the count in Global.TIMER_COUNT even before the menu exists; the badge itself changes
     * only once onCreateOptionsMenu has supplied the menu. The badge is first reset to 0 through
     * the circle factory, and a non-zero count is then written to the badge on the same item.
     */
    public void setTimerCount(int count) {
        Global.TIMER_COUNT = count;
        if (menu != null) {
            if (count != 0) {
                Badger.sett(menu.findItem(R.id.action_settings), circleFactory).setCount(0);
                CountBadge badge = Badger.sett(menu.findItem(R.id.action_settings), null);
                badge.setCount(count);
            } else {
                Badger.sett(menu.findItem(R.id.action_settings), circleFactory).setCount(0);
            }
        }
    }

    /**
     * The settings item acts as the timer shortcut and opens the timer list screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getActivity(), TrackTimeActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * invalidateOptionsMenu has the menu rebuilt, which refreshes the stored menu used for the
     * badge. The three loads are queued together, each with its own progress dialog where it shows
     * one. Polling starts last, so its first run falls one interval after this fetch.
     */
    @Override
    public void onResume() {
        getActivity().invalidateOptionsMenu();
        getUpcomingEventList();
        getTaskList();
        getTimerTaskList(true);
        autoTimerServiceCall(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the polling loop. Requests already queued are not cancelled here, so their
        // listeners may still run.
        super.onPause();
        autoTimerServiceCall(false);
    }

    /**
     * Error path for the upcoming-event request started by getUpcomingEventList.
     */
    @Override
    public void ErrorResponse(VolleyError error) {
        try {
            // A 409 response is ignored. An error without a response (timeout, no connection) is
            // reported like any other.
            if (error.networkResponse != null && error.networkResponse.statusCode == 409) {

            } else {
                // Other errors go to the error handler; if it reports a refreshed token, the event
                // list is requested again.
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            getUpcomingEventList();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses the event JSON array with the shared gson instance into a fixed-size list. A
     * non-empty list hides the placeholder and gets a new adapter wired to positionforEvent; an
     * empty one shows the placeholder and hides the list.
     */
    @Override
    public void SuccessResponse(String response) {
        Log.e("DashbordResponse", response);
        UpcomingEvents[] events = gson.fromJson(response, UpcomingEvents[].class);
        upcomingEventsList = Arrays.asList(events);
        if (upcomingEventsList.size() > 0) {
            lv_upcoming_event.setVisibility(View.GONE);
            recycleViewUpcomingEvent.setVisibility(View.VISIBLE);
            UpcomingEventAdpter event_adpter = new UpcomingEventAdpter(getActivity(), upcomingEventsList, positionforEvent,false);
            recycleViewUpcomingEvent.setAdapter(event_adpter);
        } else {
            lv_upcoming_event.setVisibility(View.VISIBLE);
            recycleViewUpcomingEvent.setVisibility(View.GONE);
        }
    }
}
