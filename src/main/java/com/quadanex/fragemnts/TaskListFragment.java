/*
 * Shows a paged list of tasks fetched with Volley, either for every matter or for one matter named
 * in the fragment arguments, and handles the row actions that the adapter reports through
 * MenuItemPosition. Each onResume resets the item range and loads the first page behind a modal
 * dialog, replacing the list. The scroll listener then moves the start/end window forward and
 * appends pages until a short page sets isLastPage. The scroll listener, reload and both Volley
 * callbacks share start, end, isLoading and isLastPage, and isLoading stops a second page request
 * from starting while one is in flight. Completing a task sends a PUT and then reloads. On an
 * error, both requests let ErrorHandler retry them when it reports a refreshed token.
 */
package com.quadanex.fragemnts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.PendingTaskAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.PendingTask;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists tasks, either all of them (argument "fromMain" true) or those of one matter ("matterid").
 * A row opens the task for editing, its button marks the task completed, and + adds a task.
 * Pages are requested by item range through the Range headers as the list is scrolled to its end.
 */
public class TaskListFragment extends BaseFragment implements MenuItemPosition {
    /**
     * Shown in place of the RecyclerView whenever the list holds no tasks.
     */
    LinearLayout lvNoList;
    RecyclerView recycleViewTask;
    LinearLayoutManager mLinearLayoutManager;
    PendingTaskAdpter pendingTaskAdpter;
    /**
     * Given to the adapter in bindEvents. The response handler clears or appends to it in place
     * and then calls notifyDataSetChanged.
     */
    List<PendingTask> pendingTaskList;
    SessionManager sessionManager;
    TextView txtNoTaskIcon;

    /**
     * Inclusive item range of the next request, sent as "items=start-end", so end - start + 1
     * items are asked for. For example, start 0 and end 19 give "items=0-19", which is twenty
     * items.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT, end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * isLoading is true from the start of a page request until its reply or error is handled.
     * isLastPage stops scroll paging after a short page.
     */
    boolean isLoading = false, isLastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the + action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task_list, container, false);
        super.initializeFragment(rootView);
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        // The list must exist before bindEvents builds the adapter around it.
        pendingTaskList = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewTask = (RecyclerView) view.findViewById(R.id.recycleViewTask);
        recycleViewTask.setLayoutManager(mLinearLayoutManager);
        recycleViewTask.setItemAnimator(new DefaultItemAnimator());
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        txtNoTaskIcon = (TextView) view.findViewById(R.id.txtNoTaskIcon);
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // The empty-list icon is a glyph from the bundled icon font, so it needs this typeface to
        // render.
        txtNoTaskIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        pendingTaskAdpter = new PendingTaskAdpter(getActivity(), pendingTaskList, this);
        recycleViewTask.setAdapter(pendingTaskAdpter);
        recycleViewTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The size check in the guard below matters because findLastVisibleItemPosition
                // returns -1 when no row is shown, and an empty list's size - 1 is also -1.
                super.onScrolled(recyclerView, dx, dy);
                // The next range is asked for once the last row is visible.
                if (!isLoading && !isLastPage && pendingTaskList.size() > 0 && mLinearLayoutManager.findLastVisibleItemPosition() == pendingTaskList.size() - 1) {
                    // The window slides past the last range. For example, with end 19 and an add
                    // limit of 10, start becomes 20 and end becomes 30, which is "items=20-30" and
                    // eleven items.
                    start = end + 1;
                    end = start + StaticData.LIST_ITEM_ADD_LIMIT;
                    // A later page is appended without a dialog.
                    getTaskList(false);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the menu_time menu and hides its search item, so only the add action is left.
        inflater.inflate(R.menu.menu_time, menu);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(getActivity(), AddOrEditTaskActivity.class);
            // A matter's list passes its matter id and name to the add screen. The all-tasks list
            // sends only the flag.
            if (!getArguments().getBoolean("fromMain", false)) {
                intent.putExtra("fromMain", false);
                intent.putExtra("matterid", getArguments().getString("matterid"));
                intent.putExtra("matterName", getArguments().getString("matterName"));
            } else
                intent.putExtra("fromMain", true);
            startActivityForResult(intent, 102);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads from the first page on every resume, which also shows changes made in
     * AddOrEditTaskActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * Returns the range to the first page and clears isLastPage. isLoading is set afresh by
     * getTaskList.
     */
    private void reload() {
        start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
        end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
        isLastPage = false;
        getTaskList(true);
    }

    /**
     * Loads one range of tasks. The first page (showProgress true) replaces the list behind the
     * modal dialog; a later page is appended.
     */
    private void getTaskList(final boolean showProgress) {
        try {
            // Set before the request is built. Both the reply and the error handler clear it.
            isLoading = true;
            String taskListApi;
            ProgressDialog dialog = null;
            // Only the first page shows a dialog. For later pages progressBar stays null, which is
            // why the callbacks check it before dismissing.
            if (showProgress) {
                dialog = ProgressDialog.show(getActivity(), null, null, true, false);
                dialog.setContentView(R.layout.progress_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();
            }
            final ProgressDialog progressBar = dialog;
            // fromMain decides both the URL and which activity type the host is cast to for the
            // toolbar title.
            if (getArguments() != null && getArguments().getBoolean("fromMain", false)) {
                ((MainActivity) getActivity()).setmToolbarTitle("Tasks");
                taskListApi = StaticData.TASK_LIST;
            } else {
                ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Tasks");
                // Appends "&matterId=<id>" to TASK_LIST to narrow the list to one matter.
                taskListApi = String.format(StaticData.TASK_LIST + "&matterId=%s", getArguments().getString("matterid"));
            }
            // Fixed when the request is built, so the headers carry this request's range even if
            // start and end move before Volley asks for them.
            final String limit = String.format("items=%s-%s", start, end);
            StringRequest request = new StringRequest(Request.Method.GET, taskListApi, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The old rows are cleared only when the reply arrives, so they stay visible
                    // while the first page loads.
                    if (showProgress) {
                        pendingTaskList.clear();
                    }
                    // count stays 0 if the reply is not a JSON array, which then marks the last
                    // page.
                    int count = 0;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // count is the full array length and feeds the last-page test below. With
                        // items=20-30, eleven are asked for: seven rows mark the last page, and
                        // eleven allow another request. A missing field throws a JSONException
                        // that ends the loop, and the tasks added before it are kept.
                        count = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PendingTask pendingTask = new PendingTask();
                            pendingTask.setIdentifier(jsonObject.getInt("identifier"));
                            pendingTask.setStartDate(jsonObject.getString("startDate"));
                            pendingTask.setPriority(jsonObject.getInt("priority"));
                            // getString turns a JSON null into the text "null", so such a name is
                            // skipped and the field is left unset. A name that is literally "null"
                            // in any letter case is skipped too.
                            if (!jsonObject.getString("name").equalsIgnoreCase("null"))
                                pendingTask.setName(jsonObject.getString("name"));
                            pendingTask.setPrivateTask(jsonObject.getBoolean("privateTask"));
                            if (!jsonObject.getString("clientMatterName").equalsIgnoreCase("null"))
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
                    // A page shorter than the range asked for is the last one.
                    isLastPage = count < end - start + 1;
                    // Switches between the empty panel and the list using the whole list, not only
                    // this page.
                    if (pendingTaskList.size() > 0) {
                        lvNoList.setVisibility(View.GONE);
                        recycleViewTask.setVisibility(View.VISIBLE);
                    } else {
                        lvNoList.setVisibility(View.VISIBLE);
                        recycleViewTask.setVisibility(View.GONE);
                    }
                    pendingTaskAdpter.notifyDataSetChanged();
                    // Cleared only after the list and adapter are updated, so the scroll listener
                    // cannot ask for the next range early.
                    isLoading = false;
                    if (progressBar != null)
                        progressBar.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When ErrorHandler reports a refreshed token, the same kind of page is
                    // requested again. The retry rebuilds the range header from the current start
                    // and end.
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                            if (isRefreshToken) {
                                getTaskList(showProgress);
                            }
                        }
                    });
                    // Runs whether or not a retry is made; a retry sets isLoading again when it
                    // starts.
                    isLoading = false;
                    if (progressBar != null)
                        progressBar.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    // The access token is read from the session each time headers are built, so a
                    // refreshed token is picked up on retry. Range and X-Range carry the same
                    // value.
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    headers.put("X-Range", limit);
                    headers.put("Range", limit);
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
        }
    }

    /**
     * Action code 0 opens the task for editing, and any other value marks it completed.
     */
    @Override
    public void ItemPosition(int position, int statusCode) {
        if (statusCode == 0) {
            Intent intent = new Intent(getActivity(), AddOrEditTaskActivity.class);
            // putExtra accepts the PendingTask only as a Serializable or Parcelable, so the model
            // must be one of these.
            intent.putExtra("selectedTask", pendingTaskList.get(position));
            startActivityForResult(intent, 102);
        } else {
            Complete(position);
        }
    }

    /**
     * Marks a task completed with a PUT request, then reloads the list from the first page.
     */
    private void Complete(final int pos) {
        // Uses the task's id, not its identifier. For example, id 42 gives PENDING_TASK_DELETE
        // followed by "42/completed/".
        String URL = String.format(StaticData.PENDING_TASK_DELETE + "%s/completed/", pendingTaskList.get(pos).getId());
        // Always modal and non-cancelable, so no other row can be acted on while the PUT is
        // pending.
        final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        StringRequest strReq = new StringRequest(Request.Method.PUT, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getActivity(), "Task has been Completed!", Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
                // The dialog is dismissed before reload, because reload opens its own dialog for
                // the first page.
                reload();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean isRefreshToken) {
                        if (isRefreshToken) {
                            // The retry uses the same list position, so it targets whatever task
                            // is at that index when it runs.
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
                // No range headers are sent, since this request changes one task rather than
                // listing a page.
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
