/*
 * Binds each entry of TrackTimeSingleton's list to a RecyclerView row. Each row has a chronometer,
 * start/stop, reset and post controls, a date and a matter-name autocomplete field. Elapsed time
 * is kept as a negative offset, the chronometer base minus SystemClock.elapsedRealtime(), so
 * resuming sets the base to now plus that offset. Starting one row marks every other row paused
 * and rebinds the list, which stops the other rows' chronometers. Typing a matter name writes it
 * into the row's TrackTime and sends a GET lookup that fills the field's dropdown, and picking an
 * entry stores its id and name. Post passes the row's time and matter to the TimerPosition
 * callback.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.TimerPosition;
import com.quadanex.model.MatterName;
import com.quadanex.model.TrackTime;
import com.quadanex.model.TrackTimeSingleton;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackTimeAdpter extends RecyclerView.Adapter<TrackTimeAdpter.ViewHolder> {


    /**
     * Read once. ChangeColorPostButton uses it to choose ContextCompat.getColor on API 23 and up,
     * and Resources.getColor below.
     */
    private int version = Build.VERSION.SDK_INT;

    private Context context;
    /**
     * Receives the position, shown time, matter id and matter name when a Post click passes its
     * checks.
     */
    private TimerPosition timerPosition;
    /**
     * Holds the results of the latest matter lookup from any row. Each response replaces it with a
     * new list before parsing.
     */
    private List<MatterName> matterNameList;
    /**
     * Shared by all rows. While true, the next tick from any row only clears it and skips that
     * tick's text and offset update.
     */
    private boolean isDelete = false;


    /**
     * No row list is passed in, because item count and binding both read TrackTimeSingleton's list
     * directly.
     */
    public TrackTimeAdpter(Context context, TimerPosition timerPosition) {
        this.context = context;
        this.timerPosition = timerPosition;


    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {

        Chronometer Timer;

        TextView txtDate, txtReset, txtStartStop, txtPost;
        LinearLayout lvMain;
        AutoCompleteTextView autoCmpTxtMatterName;

        /**
         * Attached to the field once, when the holder is created. onBindViewHolder points it at
         * the current position before it sets the field's text.
         */
        private MyCustomEditTextListener myCustomEditTextListener;

        private ViewHolder(View v, MyCustomEditTextListener myCustomEditTextListener) {
            super(v);

            lvMain = (LinearLayout) v.findViewById(R.id.lvMain);

            txtStartStop = (TextView) v.findViewById(R.id.txtStartStop);
            txtReset = (TextView) v.findViewById(R.id.txtReset);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            // The row layout is shared with TrackTimeAdpterNew, which keeps its Post button hidden.
            txtPost = (TextView) v.findViewById(R.id.txtPost);
            txtPost.setVisibility(View.VISIBLE);
            autoCmpTxtMatterName = (AutoCompleteTextView) v.findViewById(R.id.autoCmpTxtMatterName);
            Timer = (Chronometer) v.findViewById(R.id.Timer);
            this.myCustomEditTextListener = myCustomEditTextListener;
            this.autoCmpTxtMatterName.addTextChangedListener(myCustomEditTextListener);
        }


    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_track_time, parent, false);

        // Each holder gets its own watcher, so rows never share the position a watcher writes to.
        return new ViewHolder(v, new MyCustomEditTextListener());

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.txtReset.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.txtStartStop.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));

        // The listeners set up below all capture this object and the position, so they act on the
        // row as it was at bind time.
        final TrackTime trackTime = TrackTimeSingleton.getInstance().getTrackTimeList().get(position);

        // In TrackTime, isStart() true means the timer is paused and false means it is running. A
        // paused row with a stopped offset of 0 has no recorded time yet, so it shows zero and the
        // play icon. A row started from zero that has not ticked yet is running and takes the
        // last branch.
        if (trackTime.getTimeWhenStopped() == 0 && trackTime.isStart()) {
            holder.Timer.setText("00:00:00");

            holder.Timer.stop();
            // StartStop gets the inverse of the paused flag, so this paused row shows play.
            StartStop(!trackTime.isStart(), holder);
            ChangeColorPostButton(false, holder);

        } else if (trackTime.isStart()) {
            holder.Timer.setText(trackTime.getTimeInText());
            holder.Timer.stop();
            StartStop(!trackTime.isStart(), holder);
            ChangeColorPostButton(true, holder);


        } else {
            // Rebinding a running row subtracts the singleton's getDiff value for this row from
            // the offset and then clears the start time with updateStartTime(position, 0). The
            // base set below moves by the same amount, so the displayed time changes by it.
            trackTime.setTimeWhenStopped(trackTime.getTimeWhenStopped() - TrackTimeSingleton.getInstance().getDiff(position));

            trackTime.setTimeInText(holder.Timer.getText().toString());
            TrackTimeSingleton.getInstance().updateStartTime(position, 0);

            holder.Timer.setBase(trackTime.getTimeWhenStopped() + SystemClock.elapsedRealtime());
            holder.Timer.start();
            StartStop(!trackTime.isStart(), holder);
            ChangeColorPostButton(true, holder);
        }


        // Replaces the Chronometer's default MM:SS text with HH:MM:SS on every tick. It also saves
        // the current offset and text so that a pause or rebind can resume from them.
        holder.Timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                try {

                    long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                    // Example: 3,725,000 ms elapsed gives h=1, m=2, s=5, which shows as 01:02:05.
                    // Hours are not capped, so 100 hours or more prints three digits.
                    long h = (time / DateUtils.HOUR_IN_MILLIS);
                    long m = (time - h * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
                    long s = (time - (h * DateUtils.HOUR_IN_MILLIS) - m * DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
                    String hh = h < 10 ? "0" + h : h + "";
                    String mm = m < 10 ? "0" + m : m + "";
                    String ss = s < 10 ? "0" + s : s + "";

                    if (isDelete) {
                        isDelete = false;
                        return;
                    }

                    chronometer.setText((hh) + ":" + mm + ":" + ss);
                    // Base minus now is negative or zero. For example, 90 s of running stores
                    // -90000.
                    TrackTimeSingleton.getInstance().changeStopTime(position, holder.Timer.getBase() - SystemClock.elapsedRealtime());
                    trackTime.setTimeInText(holder.Timer.getText().toString());
                } catch (Exception e) {

                }
            }
        });


        holder.txtStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pressing start/stop also takes focus away from the matter field, so the keyboard
                // does not stay on the field.
                holder.autoCmpTxtMatterName.setFocusable(false);
                holder.autoCmpTxtMatterName.setFocusableInTouchMode(false);

                // true means paused, so this branch resumes the timer and the else branch pauses
                // it.
                if (trackTime.isStart()) {
                    ChangeColorPostButton(true, holder);
                    trackTime.setTimeWhenStopped(trackTime.getTimeWhenStopped());
                    trackTime.setTimeInText(holder.Timer.getText().toString());
                    TrackTimeSingleton.getInstance().updateStartTime(position, 0);

                    // Example: an offset of -90000 puts the base 90 s in the past, so the display
                    // continues from 00:01:30.
                    holder.Timer.setBase(SystemClock.elapsedRealtime() + trackTime.getTimeWhenStopped());
                    holder.Timer.start();
                    // Called before setStart flips the flag, so the paused value true shows the
                    // stop icon for the now-running row.
                    StartStop(trackTime.isStart(), holder);

                    trackTime.setStart(false);

                    TrackTimeSingleton.getInstance().UpdateObject(position, trackTime);
                    // Must run after this row is marked running. Otherwise the rebind it triggers
                    // would treat this row as paused too.
                    StopAllOther();
                } else {
                    // Captures the offset before stop(). For example, base = now - 125000 stores
                    // -125000, which the resume branch adds back.
                    trackTime.setTimeWhenStopped(holder.Timer.getBase() - SystemClock.elapsedRealtime());
                    trackTime.setTimeInText(holder.Timer.getText().toString());
                    holder.Timer.stop();
                    StartStop(trackTime.isStart(), holder);
                    trackTime.setStart(true);
                    TrackTimeSingleton.getInstance().UpdateObject(position, trackTime);
                    TrackTimeSingleton.getInstance().updateStartTime(position, 0);


                }


            }


            // Marks every other row as paused, both on its object and through changeStatus. The
            // rebind then calls stop() on their chronometers and shows the stored text. Their
            // offsets are not recomputed here, so they keep the value from their last tick.
            private void StopAllOther() {

                for (int i = 0; i < TrackTimeSingleton.getInstance().getTrackTimeList().size(); i++) {
                    TrackTime trackTime = TrackTimeSingleton.getInstance().getTrackTimeList().get(i);
                    if (i != position) {
                        trackTime.setStart(true);
                        TrackTimeSingleton.getInstance().changeStatus(i, true);
                    }


                }

                // Rebinds every row. This row takes the running branch of onBindViewHolder again,
                // which re-applies the getDiff adjustment.
                notifyDataSetChanged();

            }

        });


        holder.txtPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Either zero form is refused: the tick listener's HH:MM:SS text, and the
                // Chronometer's own MM:SS text before its first tick.
                if (holder.Timer.getText().toString().equalsIgnoreCase("00:00:00") || holder.Timer.getText().toString().equalsIgnoreCase("00:00")) {

                    return;
                }
                // Posting needs both a matter id and a name. Typing a name other than the picked
                // one drops the id, so a free-typed matter is refused here.
                if (trackTime.getMatterId() == null || trackTime.getMatterName() == null) {

                    Toast.makeText(context, "Please enter a valid matter", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Posting always leaves the row paused. The icon only needs changing when the row
                // was running.
                holder.Timer.stop();
                if (!trackTime.isStart()) {
                    StartStop(trackTime.isStart(), holder);
                }

                trackTime.setStart(true);
                // The time is sent as the displayed text, not as the stored offset.
                timerPosition.ItemPositionAndTime(position, holder.Timer.getText().toString(), trackTime.getMatterId(), trackTime.getMatterName());


            }
        });

        holder.txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reset asks for confirmation first. The dialog cannot be dismissed except by one
                // of its two buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Are you sure you want to Reset?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                ChangeColorPostButton(false, holder);
                                TrackTimeSingleton.getInstance().updateStartTime(position, 0);
                                // Together with the zero offset and the paused flag set below,
                                // this leaves the row in the state the first branch of
                                // onBindViewHolder shows as 00:00:00 with a play icon.
                                holder.Timer.setBase(0);
                                holder.Timer.stop();
                                trackTime.setTimeWhenStopped(0L);
                                trackTime.setTimeInText(holder.Timer.getText().toString());

                                // false shows the play icon, matching the paused flag set next.
                                StartStop(false, holder);
                                trackTime.setStart(true);
                                holder.Timer.setText("00:00:00");

                                // Writes the reset object back, so a later rebind sees offset 0
                                // and paused.
                                TrackTimeSingleton.getInstance().UpdateObject(position, trackTime);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });

                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();


            }
        });

        try {

            // Any exception from the date is ignored, and the view keeps its previous text.
            holder.txtDate.setText(trackTime.getCurrentDate());
        } catch (Exception e) {

        }

        // Must come before setText. setText fires the watcher, which writes to the position it
        // holds, so an old position would put this row's name into another row. Each bind
        // therefore also sends one lookup request. A null name shows as empty text, so the watcher
        // stores "" and drops the id.
        holder.myCustomEditTextListener.updatePosition(position, holder);
        holder.autoCmpTxtMatterName.setText(TrackTimeSingleton.getInstance().getTrackTimeList().get(position).getMatterName());

        holder.autoCmpTxtMatterName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Enter arrives as a key event with a non-null event, while the Done action can
                // arrive with a null event. Both close the keyboard and make the field unfocusable
                // until it is touched again.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    hide(holder.autoCmpTxtMatterName);

                    holder.autoCmpTxtMatterName.setFocusable(false);
                    holder.autoCmpTxtMatterName.setFocusableInTouchMode(false);
                    holder.autoCmpTxtMatterName.clearFocus();


                }


                // Returns false so the field's default editor-action handling still runs.
                return false;
            }
        });
        holder.lvMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                holder.autoCmpTxtMatterName.setFocusable(false);
                holder.autoCmpTxtMatterName.setFocusableInTouchMode(false);

                holder.lvMain.requestFocus();
                // Returns false so the touch still reaches the row's normal handling after focus
                // moves off the field.
                return false;
            }
        });
        holder.autoCmpTxtMatterName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                holder.autoCmpTxtMatterName.setFocusable(true);
                holder.autoCmpTxtMatterName.setFocusableInTouchMode(true);
                holder.autoCmpTxtMatterName.requestFocus();
                // Touching the field is the only way it becomes focusable again. The cursor then
                // moves to the end of the existing text.
                holder.autoCmpTxtMatterName.setSelection(holder.autoCmpTxtMatterName.getText().length());

                return false;
            }
        });


    }

    /**
     * The parameter means "show the running state": true shows a light gray stop icon, and false
     * shows a green play icon.
     */
    private void StartStop(boolean isStart, ViewHolder holder) {

        if (isStart) {
            holder.txtStartStop.setText(R.string.fa_icon_stop);
            holder.txtStartStop.setTextColor(context.getResources().getColor(R.color.colorLightGray));
        } else {


            holder.txtStartStop.setText(R.string.fa_icon_play);
            holder.txtStartStop.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }

    }


    private void ChangeColorPostButton(boolean isStart, ViewHolder holder) {

        // Assumes the Post view's background is a GradientDrawable shape. Any other drawable type
        // would throw ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) holder.txtPost.getBackground();


        if (isStart) {

            // Enabled look: primary fill, white stroke and text, and black timer text. Both API
            // branches resolve the same colors.
            if (version >= Build.VERSION_CODES.M) {

                drawable.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                drawable.setStroke(1, ContextCompat.getColor(context, R.color.colorWhite));

                holder.txtPost.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                holder.Timer.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            } else {


                drawable.setColor(context.getResources().getColor(R.color.colorPrimary));
                holder.txtPost.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.Timer.setTextColor(context.getResources().getColor(R.color.colorBlack));
                drawable.setStroke(1, context.getResources().getColor(R.color.colorWhite));

            }
        } else {
            // Disabled look: white fill with light gray stroke and text. The timer text is light
            // gray on API 23 and up, and dark gray below.
            if (version >= Build.VERSION_CODES.M) {

                drawable.setColor(ContextCompat.getColor(context, R.color.colorWhite));
                drawable.setStroke(1, ContextCompat.getColor(context, R.color.colorLightGray));

                holder.txtPost.setTextColor(ContextCompat.getColor(context, R.color.colorLightGray));
                holder.Timer.setTextColor(ContextCompat.getColor(context, R.color.colorLightGray));
            } else {


                drawable.setColor(context.getResources().getColor(R.color.colorWhite));
                holder.txtPost.setTextColor(context.getResources().getColor(R.color.colorLightGray));
                holder.Timer.setTextColor(context.getResources().getColor(R.color.colorDarkGray));

                drawable.setStroke(1, context.getResources().getColor(R.color.colorLightGray));


            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        int size = 0;
        if (TrackTimeSingleton.getInstance().getTrackTimeList() == null) {
            size = 0;
        } else {
            size = TrackTimeSingleton.getInstance().getTrackTimeList().size();
        }
        return size;
    }

    /**
     * Looks up matters matching the typed text and attaches the results to this holder's dropdown.
     * The pos argument is the row that a later pick updates.
     */
    private void getList(final ViewHolder holder, final String s, final int pos) {

        final SessionManager sessionManager = new SessionManager(context);
        String encoded = s;
        try {
            // The text is URL-encoded as UTF-8, so "Smith & Co" is sent as "Smith+%26+Co".
            encoded = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded text is appended directly to the base URL. If encoding fails, the raw text
        // is used.
        final String url = String.format(StaticData.CLIENT_MATTER_LIST + "%s", encoded);

        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // A new list is created before parsing. If the JSON is malformed, the
                            // dropdown gets the entries parsed before the error, or none.
                            matterNameList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MatterName matterName = new MatterName();
                                matterName.setMatterId(jsonObject.getString("id"));
                                matterName.setMatterName(jsonObject.getString("label"));
                                matterNameList.add(matterName);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new adapter is set on every response, so the dropdown always reflects
                        // the most recent lookup for this holder.
                        ClientMatterNameAdpter clientMatterNameAdpter = new ClientMatterNameAdpter(context,
                                android.R.layout.simple_dropdown_item_1line,
                                android.R.id.text1, matterNameList);

                        holder.autoCmpTxtMatterName.setAdapter(clientMatterNameAdpter);
                        // A threshold of 1 lets suggestions show from the first typed character.
                        // Filtering with the typed text then opens them at once.
                        holder.autoCmpTxtMatterName.setThreshold(1);
                        clientMatterNameAdpter.getFilter().filter(s);

                        holder.autoCmpTxtMatterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Object selectedItem = parent.getItemAtPosition(position);
                                if (selectedItem instanceof MatterName) {
                                    MatterName name = (MatterName) selectedItem;
                                    hide(holder.autoCmpTxtMatterName);
                                    holder.autoCmpTxtMatterName.clearFocus();
                                    // The pick is stored through the singleton using the row
                                    // position captured when the request was made.
                                    TrackTimeSingleton.getInstance().updateMatterIdAndName(name.getMatterId(), name.getMatterName(), pos);
                                }
                            }
                        });

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // ErrorHandler decides whether the call can be retried. A true resume
                        // re-sends the same lookup with the same holder, text and position.
                        ErrorHandler.getInstance().setError(error, context, new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean resume) {
                                if (resume)
                                    getList(holder, s, pos);
                            }
                        });

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");

                // The token is read from SharedPreferences when the request's headers are built,
                // not when getList is called.
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };


        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Closes the soft keyboard for the view's window. A null view is skipped, and failures are
     * ignored.
     */
    void hide(View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }

    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps a row's matter name in the singleton in step with the field, and triggers a lookup on
     * each change.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        ViewHolder holder;

        /**
         * Called on each bind. The holder passed in is the one getList attaches dropdown results
         * to.
         */
        private void updatePosition(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change stores the typed text as this row's matter name and sends a lookup
            // request for it. A text other than the stored name drops the matter id picked for
            // the old name. The position comes from the last updatePosition call.
            TrackTime trackTime = TrackTimeSingleton.getInstance().getTrackTimeList().get(position);
            if (!s.toString().equals(trackTime.getMatterName())) trackTime.setMatterId(null);
            trackTime.setMatterName(s.toString());
            getList(holder, s.toString(), position);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }
    }
}
