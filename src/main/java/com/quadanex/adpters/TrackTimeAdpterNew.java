/*
 * Binds each time-tracking entry to a list row with a chronometer, start/stop and reset buttons, a
 * date, a client matter name and a billing label. Binding restores a row's running state from its
 * item: a stopped row shows the stored time text, and a ticking row sets the chronometer base so
 * counting resumes from the stored time. Each tick writes the formatted time back into the item,
 * so a later rebind picks up where the display left off. Button taps and the public update/post
 * methods send authenticated Volley requests behind a blocking progress dialog. On success they
 * call getTaskList on the current TrackTimeActivity instance, if one exists.
 */
package com.quadanex.adpters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.TrackTimeActivity;
import com.quadanex.activities.TrackTimeDetailActivity;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.TimerPosition;
import com.quadanex.model.MatterName;
import com.quadanex.model.TrackTimeResponse;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.Global;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackTimeAdpterNew extends RecyclerView.Adapter<TrackTimeAdpterNew.ViewHolder> {
    /**
     * SDK level read once in the constructor; ChangeColorPostButton uses it to choose how a color
     * is looked up.
     */
    private int version;
    private Context context;
    private TimerPosition timerPosition;
    /**
     * A one-shot flag shared by all rows. The next chronometer tick of any row clears it and skips
     * writing the time for that tick.
     */
    private boolean isDelete = false;
    /**
     * The constructor replaces this empty list with the caller's list object, so setTime and
     * setTicking change the caller's items directly.
     */
    private ArrayList<TrackTimeResponse> arrayList = new ArrayList<>();
    private SessionManager sessionManager;
    private List<MatterName> matterNameList;

    /**
     * Keeps the given list itself rather than a copy, so getItemCount and every bind read whatever
     * the caller's list holds at that moment.
     */
    public TrackTimeAdpterNew(Context context, TimerPosition timerPosition, ArrayList<TrackTimeResponse> trackTimeArrayList) {
        this.version = Build.VERSION.SDK_INT;
        this.context = context;
        this.timerPosition = timerPosition;
        this.arrayList = trackTimeArrayList;
        sessionManager = new SessionManager(context);


    }

    @Override
    public TrackTimeAdpterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_track_time, parent, false);
        return new TrackTimeAdpterNew.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackTimeAdpterNew.ViewHolder holder, final int position) {

        // Both buttons draw their text with the Font Awesome font loaded through FontManager,
        // which the icon strings set in StartStop rely on.
        holder.txtReset.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.txtStartStop.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));


        // Final so the listeners below can capture it. Every bind creates new listeners, which
        // replace those left on a recycled holder.
        final TrackTimeResponse timerTrackTime = arrayList.get(position);


        // The timer text is gray only when the stored time is exactly "00:00:00". A ticking row is
        // forced to black further down whatever its time.
        if (timerTrackTime.getTime().equalsIgnoreCase("00:00:00")) {
            ChangeColorPostButton(false, holder);
        } else {
            ChangeColorPostButton(true, holder);
        }


        Log.e("printLog", "===========getTicking=======" + timerTrackTime.getTicking());
        // A stopped row shows the stored text and stops the chronometer, so no tick overwrites
        // that text.
        if (!timerTrackTime.getTicking()) {
            holder.Timer.setText(timerTrackTime.getTime());
            holder.Timer.stop();
            StartStop(timerTrackTime.getTicking(), holder);
        } else {

            // The base is set that far in the past so that elapsed time equals the stored time.
            // For example, "00:01:30" gives 90,000 ms, so the base is 90 s before now and the
            // count continues from 00:01:30.
            holder.Timer.setBase(SystemClock.elapsedRealtime() - convertTimeToMillis(timerTrackTime.getTime()));
            holder.Timer.start();

            StartStop(timerTrackTime.getTicking(), holder);
            ChangeColorPostButton(true, holder);
        }


        // Reset is enabled only while some colon-separated field of the shown text is above
        // zero, so "00:00:00" disables it. Empty text leaves reset enabled.
        if ((holder.Timer.getText()).length() != 0) {
            // Each field must parse as an integer. A non-numeric field throws
            // NumberFormatException out of this bind.
            String fields[] = holder.Timer.getText().toString().split(":");
            // split drops trailing empty strings, so text made only of colons, such as ":", yields
            // zero fields and takes the else branch, leaving reset enabled.
            if (fields.length > 0) {
                int sum = 0;
                // For example, "00:02:00" sums to 2 and enables reset, while "00:00:00" sums to 0
                // and disables it.
                for (String part : fields) sum += Integer.parseInt(part);
                if (sum <= 0) {
                    holder.txtReset.setEnabled(false);
                    holder.txtReset.setClickable(false);
                } else {

                    holder.txtReset.setEnabled(true);
                    holder.txtReset.setClickable(true);

                }
            } else {
                holder.txtReset.setEnabled(true);
                holder.txtReset.setClickable(true);
            }
        } else {
            holder.txtReset.setEnabled(true);
            holder.txtReset.setClickable(true);
        }

        // Tapping the row opens the detail screen with the item's id under the "id" extra. No
        // new-task flag is added, so context has to be an Activity.
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TrackTimeDetailActivity.class);
                intent.putExtra("id", arrayList.get(position).getId());
                context.startActivity(intent);


            }
        });

        // Shows the elapsed time as HH:mm:ss and keeps it on the item
        holder.Timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chronometer) {
                try {
                    // Worked example: 3,723,500 ms gives hours 1, leaving 123,500 ms; minutes 2;
                    // seconds (123,500 − 120,000) / 1000 = 3; result "01:02:03". Hours past 99
                    // print with three or more digits.
                    long millis = SystemClock.elapsedRealtime() - chronometer.getBase();
                    int hours = (int) (millis / 3600000);
                    millis = millis - (hours * 3600000);
                    int minutes = (int) millis / 60000;
                    int seconds = (int) (millis - (minutes * 60000)) / 1000;
                    // Values below 10 get a leading zero so each field has at least two digits.
                    String hh = hours < 10 ? "0" + hours : hours + "";
                    String mm = minutes < 10 ? "0" + minutes : minutes + "";
                    String ss = seconds < 10 ? "0" + seconds : seconds + "";
                    // The reset button follows the shown time on every tick, matching the rule
                    // applied at bind time.
                    if (hours + minutes + seconds > 0) {
                        holder.txtReset.setEnabled(true);
                        holder.txtReset.setClickable(true);
                    } else {
                        holder.txtReset.setEnabled(false);
                        holder.txtReset.setClickable(false);
                    }

                    if (isDelete) {
                        isDelete = false;
                    } else {
                        chronometer.setText((hh) + ":"
                                + (mm) + ":"
                                + (ss));

                        // Saving the text on the item lets a rebind, for example after scrolling,
                        // restart the chronometer from the latest shown value through
                        // convertTimeToMillis.
                        timerTrackTime.setTime((hh) + ":"
                                + (mm) + ":"
                                + (ss));
                    }
                } catch (Exception e) {
                }
            }
        });


        holder.txtStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the item's ticking flag, not from the chronometer.
                // Nothing here changes that flag or the icon; the row changes only when its item
                // is updated and rebound.
                if (timerTrackTime.getTicking() == false) {
                    taskStart(String.valueOf(arrayList.get(position).getId()));
                } else {

                    taskPause(String.valueOf(arrayList.get(position).getId()));
                }
            }
        });


        holder.txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Reset needs confirmation. setCancelable(false) means back and outside touches do
                // not close the dialog, and only "yes" sends the reset request.
                builder.setMessage(R.string.reset_timer_alert)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                taskReset(String.valueOf(arrayList.get(position).getId()));

                            }
                        })
                        .setNegativeButton(R.string.btn_no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // "No" just closes the dialog; nothing is sent.
                                        dialog.cancel();
                                    }
                                });


                AlertDialog alert = builder.create();


                alert.show();


            }
        });
        Log.e("printLog", "==========date========" + timerTrackTime.getDate());
        // Converts the stored date from yyyy-MM-dd to MM/dd/yyyy. If parsing fails,
        // changeDateFormat throws, the exception is caught here, and txtDate keeps whatever text
        // the holder already had.
        try {

            holder.txtDate.setText(changeDateFormat(timerTrackTime.getDate(), "yyyy-MM-dd", "MM/dd/yyyy"));

        } catch (Exception e) {
        }


        // A null name leaves the holder's earlier text in place rather than clearing it.
        if (arrayList.get(position).getClientMatterName() != null) {

            holder.txtClientName.setText(arrayList.get(position).getClientMatterName());
        }

        if (arrayList.get(position).getBillingStatusId() != null) {

            int billingStatusId=arrayList.get(position).getBillingStatusId();

            // Ids 1, 2 and 3 map to the billable, unbillable and no-charge labels from Global. Any
            // other id leaves the text unchanged.
            switch (billingStatusId){
                case 1:
                    holder.txtBillMethod.setText(Global.BILL_BILLABLE);
                    break;
                case 2:
                    holder.txtBillMethod.setText(Global.BILL_UNBILLABLE);
                    break;
                case 3:
                    holder.txtBillMethod.setText(Global.BILL_NOCHARGE);
                    break;
            }


        }


    }

    /**
     * Sends one replace operation as a JSON array via PUT to the timesheet update URL. For
     * example, field 2 with value "X" sends [{"op":"replace","path":"taskName","value":"X"}].
     * Field 1 targets matterId and field 3 targets description. Any other field number sends an op
     * with no "path" key. The value is always sent as a string.
     */
    public void updateValue(String timeSheetId,int field,String value){

            final ProgressDialog progressBar;
            // Shows an indeterminate dialog that cannot be cancelled, then swaps in a custom
            // layout on a transparent background. Both the success and error listeners dismiss it.
            progressBar = ProgressDialog.show(context, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            // StaticData.TIMESHEET_UPDATE is a format pattern that receives the timesheet id.
            String TASK_URL = String.format(StaticData.TIMESHEET_UPDATE, timeSheetId);

            JsonArrayRequest jsonArrayRequest = null;
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", "replace");

                switch (field) {
                    case 1:
                        jsonObject.put("path", "matterId");

                        break;
                    case 2:
                        jsonObject.put("path", "taskName");

                        break;
                    case 3:
                        jsonObject.put("path", "description");

                        break;
                }

                jsonObject.put("value", value);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Log.e("Exception", "===============" + e.getMessage());
            }
            jsonArrayRequest = new JsonArrayRequest(Request.Method.PUT, TASK_URL, jsonArray,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progressBar.dismiss();
                            Log.e("Get sucess respinse", "===============");
                            if(TrackTimeActivity.getInstance()!=null){

                                TrackTimeActivity.getInstance().getTaskList();
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Failures go to ErrorHandler with an empty token-refresh callback, so the
                    // request is not repeated here.
                    ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                    // Volley calls getHeaders when it sends the request, so the access token is
                    // read from the session at that time, not when the request was built.
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            // Sent through the shared queue held by AppController. Volley delivers the listeners
            // on the main thread by default, where the dialog can be dismissed.
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);

    }

    /**
     * POSTs, with no body, to the start URL built from the timesheet id. The response text is only
     * logged before the list reload is requested. An exception thrown while the request is being
     * set up is swallowed by the surrounding catch.
     */
    private void taskStart(String id) {

        try {

            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(context, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            String TASK_URL = String.format(StaticData.TIMESHEET_TIMER_START, id);

            Log.e("printLog", "=========taskStart====="+TASK_URL);
            StringRequest stringRequest = null;


            stringRequest = new StringRequest(Request.Method.POST, TASK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart=========="+response);

                    if (TrackTimeActivity.getInstance() != null) {

                        TrackTimeActivity.getInstance().getTaskList();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
        }

    }

    /**
     * POSTs {"ids":[id]} to the timesheet post URL. The key takes an array, but each call sends
     * exactly one id.
     */
    public void postTask(int id) {


        final ProgressDialog progressBar;
        progressBar = ProgressDialog.show(context, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        String TASK_URL = StaticData.TIMESHEET_POST;
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray jArray = new JSONArray();
            jArray.put(id);
            jsonBody.put("ids", jArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("printLOg", "=====postTask response==========" + jsonBody.toString());
        JsonObjectRequest jsonObjectRequest = null;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, TASK_URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.dismiss();

                        if (TrackTimeActivity.getInstance() != null) {

                            TrackTimeActivity.getInstance().getTaskList();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same pattern as taskStart but for the pause URL; the row is not stopped locally.
     */
    private void taskPause(String id) {

        try {

            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(context, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            String TASK_URL = String.format(StaticData.TIMESHEET_TIMER_PAUSE, id);

            Log.e("printLog","==============" + TASK_URL);
            StringRequest stringRequest = null;


            stringRequest = new StringRequest(Request.Method.POST, TASK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();
                    Log.e("printLog", "========taskStart=========="+response);
                    if (TrackTimeActivity.getInstance() != null) {

                        TrackTimeActivity.getInstance().getTaskList();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
        }

    }

    /**
     * Called only from the reset dialog's "yes" button. It POSTs to the reset URL for the given
     * timesheet id.
     */
    private void taskReset(String id) {

        try {

            final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(context, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
            String TASK_URL = String.format(StaticData.TIMESHEET_TIMER_RESET, id);
            Log.e("printLog","==============" + TASK_URL);

            StringRequest stringRequest = null;


            stringRequest = new StringRequest(Request.Method.POST, TASK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.dismiss();

                    Log.e("printLog", "========taskStart=========="+response);

                    if (TrackTimeActivity.getInstance() != null) {

                        TrackTimeActivity.getInstance().getTaskList();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
        }

    }
    /**
     * Uses the DELETE method on the delete URL for the given id. The same dialog, header and
     * reload handling as the other timer requests applies.
     */
    private void taskDelete(String id) {

         try {

          final ProgressDialog progressBar;
            progressBar = ProgressDialog.show(context, null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            String TASK_URL = String.format(StaticData.TIMESHEET_TIMER_DELETE, id);
            Log.e("printLog","==============" + TASK_URL);

            StringRequest stringRequest = null;


            stringRequest = new StringRequest(Request.Method.DELETE, TASK_URL, new Response.Listener<String>() {
             @Override
             public void onResponse(String response) {
                  progressBar.dismiss();
                  Log.e("printLog", "========taskStart=========="+response);
                  if (TrackTimeActivity.getInstance() != null) {

                    TrackTimeActivity.getInstance().getTaskList();

                }

              }
              }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {

               ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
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
                 headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                  return headers;
                 }
                 };
             AppController.getInstance().addToRequestQueue(stringRequest);

         } catch (Exception e) {
         }

    }

    /**
     * Leaves exactly the given position ticking and stops all others, then rebinds every row so
     * the chronometers follow the new flags. With three items and aPosition 1 the flags become
     * false, true, false; an out-of-range position stops all of them.
     */
    private void StopAllOther(int aPosition) {

        for (int i = 0; i < arrayList.size(); i++) {
            if (i != aPosition)
                arrayList.get(i).setTicking(false);
            else arrayList.get(i).setTicking(true);
        }

        notifyDataSetChanged();

    }

    /**
     * Returns milliseconds. The input must have at least three colon-separated
     * integer fields, or parsing throws. Example: "01:02:03" is 3600 + 120 + 3 = 3723 s, which is
     * 3,723,000 ms.
     */
    public long convertTimeToMillis(String timeStr) {
        Log.e("printLog", "===========time========="+timeStr);
        // Each product is computed in int and then widened to long. Fields after the third are
        // ignored.
        long hour = Integer.parseInt(timeStr.split(":")[0]) * 60 * 60;
        long min = Integer.parseInt(timeStr.split(":")[1]) * 60;
        long second = Integer.parseInt(timeStr.split(":")[2]);
        Log.e("PrintLog", "=========hour========"+hour);
        Log.e("PrintLog", "=======min==========" +min);
        Log.e("PrintLog", "=======sec==========" +second);
        long totalTime = hour+min+second;
        // Total seconds become milliseconds here, which matches what Chronometer's base arithmetic
        // in onBindViewHolder expects.
        long totalTimeTemp = TimeUnit.SECONDS.toMillis(totalTime);
        Log.e("PrintLog", "=======totalTime==========" +totalTimeTemp);
        return totalTimeTemp;
    }

    /**
     * A ticking row shows the stop icon in light gray; a stopped row shows the play icon in green.
     */
    private void StartStop(boolean isTicking, ViewHolder holder) {
        if (isTicking) {
            holder.txtStartStop.setText(R.string.fa_icon_stop);
            holder.txtStartStop.setTextColor(context.getResources().getColor(R.color.colorLightGray));

        } else {
            holder.txtStartStop.setText(R.string.fa_icon_play);
            holder.txtStartStop.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
    }

    /**
     * Uses the default locale and lenient parsing, so out-of-range fields roll over instead of
     * failing. On a ParseException, date stays null and format throws, so callers must catch that,
     * as onBindViewHolder does.
     */
    public static String changeDateFormat(String dateStringStart, String formatCurrent, String formatToChange) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(formatCurrent);
        Date date = null;
        try {
            date = inputFormat.parse(dateStringStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outputFormat = null;
        outputFormat = new SimpleDateFormat(formatToChange);
        return outputFormat.format(date);


    }

    /**
     * Despite the name, this colors the chronometer text. Enabled is black. Disabled is light gray
     * on Android M and above but dark gray below M.
     */
    private void ChangeColorPostButton(boolean isEnableButton, TrackTimeAdpterNew.ViewHolder holder) {
        if (isEnableButton) {
            if (version >= Build.VERSION_CODES.M) {
                holder.Timer.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            } else {
                holder.Timer.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        } else {
            if (version >= Build.VERSION_CODES.M) {

                holder.Timer.setTextColor(ContextCompat.getColor(context, R.color.colorLightGray));
            } else {
                holder.Timer.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
            }

        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so the size changes as soon as the caller changes the list.
        return this.arrayList.size();
    }


    /**
     * Hides the soft keyboard for the window holding v. A null v returns at once, and any
     * exception is swallowed.
     */
    void hide(View v) {
        try {
            if (v == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView pools recycled
        // holders by type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * On the IME Done action, hides the keyboard and consumes the event. Any other action returns
     * false so that default handling goes ahead.
     */
    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }

    }

    /**
     * Looks up each row's views once when the holder is created, so binds reuse the references
     * instead of searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtReset, txtStartStop, txtDate,txtClientName,txtBillMethod;
        LinearLayout lvMain;
        Chronometer Timer;
        LinearLayout linMain;

        private ViewHolder(View itemView) {
            super(itemView);


            // lvMain and linMain are separate layouts; only linMain gets a click listener in
            // onBindViewHolder.
            lvMain = (LinearLayout) itemView.findViewById(R.id.lvMain);
            txtStartStop = (TextView) itemView.findViewById(R.id.txtStartStop);
            txtReset = (TextView) itemView.findViewById(R.id.txtReset);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            Timer = (Chronometer) itemView.findViewById(R.id.Timer);
            linMain = (LinearLayout) itemView.findViewById(R.id.linMain);
            txtClientName=(TextView)itemView.findViewById(R.id.txtClientName);
            txtBillMethod=(TextView)itemView.findViewById(R.id.txtBillMethod);



        }

    }


}
