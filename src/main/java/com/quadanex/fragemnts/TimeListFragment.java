/*
 * Shows a paged list of time entries, for all matters or for one matter, with search by task or
 * expense and links to add or edit an entry. getTimeList builds the URL from the fragment
 * arguments and any search text, sends a Volley GET whose Range and X-Range headers carry the
 * current start-end window, and appends the parsed TimeModel objects to mTimeList, which the
 * adapter shows. onResume, a search submit and the search close button clear the list and refetch
 * the first window behind a progress dialog. Load-more instead appends a null placeholder row and
 * asks for the next window.
 */
package com.quadanex.fragemnts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditTimeActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.TimeListAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.TimeModel;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ItemPosition receives a list index from the adapter this fragment is given to and opens that
 * entry for editing.
 */
public class TimeListFragment extends BaseFragment implements Position {

    /**
     * Passed to the adapter, and each change here is followed by a notify call; a null entry is
     * the load-more placeholder row.
     */
    List<TimeModel> mTimeList;
    RecyclerView recycleViewTimeList;
    LinearLayoutManager mLinearLayoutManager;
    TimeListAdpter timeListAdpter;
    LinearLayout lvNoList;
    SessionManager sessionManager;
    /**
     * Current request window, sent as items=start-end; load-more moves it forward, while onResume,
     * a search submit and the close button put it back to the first window.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT, end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * Only shown for loads that are not paging; hide(false) dismisses it.
     */
    ProgressDialog progressBar = null;
    /**
     * Text of the active search, or null after the close button; while it is not empty, every
     * request adds it as a filter.
     */
    String Search;
    /**
     * Set by a search submit and cleared by the next getTimeList, which puts the range back to the
     * first window.
     */
    boolean IsFromSearch = false;
    /**
     * True while the current request is a load-more: no dialog is shown, and the reply removes the
     * placeholder instead of dismissing the dialog.
     */
    boolean isProgress=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called to add the search and add actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Both branches inflate a new layout and hand it to initializeFragment; the second
            // first detaches the kept view from its old parent. If inflation throws
            // InflateException, the rootView field is returned as it was.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_time_list,
                        container, false);
                super.initializeFragment(rootView);
            } else {
                if ((rootView.getParent()) != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_time_list, container, false);
                super.initializeFragment(rootView);
            }
        } catch (InflateException e) {

        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        // Creates the list, views and session that bindEvents and getTimeList use, so it has to
        // run before them.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewTimeList = (RecyclerView) view.findViewById(R.id.recycleViewTimeList);
        recycleViewTimeList.setLayoutManager(mLinearLayoutManager);
        recycleViewTimeList.setItemAnimator(new DefaultItemAnimator());
        recycleViewTimeList.setHasFixedSize(true);
        mTimeList = new ArrayList<>();
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        sessionManager = new SessionManager(getActivity());
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // Needs recycleViewTimeList and mTimeList from initializeComponents; this fragment is
        // passed as the Position callback.
        timeListAdpter = new TimeListAdpter(getActivity(), recycleViewTimeList, mTimeList, this);
        recycleViewTimeList.setAdapter(timeListAdpter);
        timeListAdpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the placeholder row for the page being loaded, and
                // notifyItemInserted uses its index, the last one; hide(true) removes it when the
                // reply or error arrives.
                mTimeList.add(null);
                timeListAdpter.notifyItemInserted(mTimeList.size() - 1);
                // For example, with end at 19 and an add limit of 10, start becomes 20 and end 30,
                // so the request asks for items=20-30.
                start = end + 1;
                end = start + StaticData.LIST_ITEM_ADD_LIMIT;
                // Marks the coming request as paging, so getTimeList skips the dialog.
                isProgress=true;
                getTimeList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getTimeList() {
        try {
            // Loads that are not paging block the screen with a non-cancelable dialog using the
            // progress layout on a transparent background.
            if(!isProgress) {
                progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.setCancelable(false);
                progressBar.show();
            }
            String url;
            // The fromMain argument picks the unfiltered list with MainActivity as host, or one
            // matter's list with MatterDetailsActivity as host and the matterid argument as
            // filter; the host must match for the cast to hold, and the arguments must be set.
            if (getArguments().getBoolean("fromMain", false)) {
                ((MainActivity)getActivity()).setmToolbarTitle("Time");
                url = StaticData.TIME_LIST;
            } else {
                ((MatterDetailsActivity)getActivity()).setmToolbarTitle("Time");
                url = String.format(StaticData.TIME_LIST + "&matterId=%s", getArguments().getString("matterid"));
            }
            // A new search submit requests the first range again; while a search is set, every
            // call adds the search filter, URL-encoded.
            if (!TextUtils.isEmpty(Search)) {
                if (IsFromSearch) {
                    start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                    end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                    IsFromSearch = false;
                }
                // URLEncoder keeps the query one parameter value; for example, "travel time" is
                // sent as travel+time.
                url = String.format(url + "&searchId=taskOrExpense&searchValue=%s&searchOperator=like", URLEncoder.encode(Search, "UTF-8"));
            }
            // Built once per request: the headers send it, and the reply compares it with the
            // window current at that time.
            final String limit = String.format("items=%s-%s", start, end);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply for a range no longer asked for (a load-more overtaken by a search,
                    // its close or a resume, which start from the first range again) is dropped;
                    // otherwise the isProgress field is still this request's.
                    if (!limit.equals(String.format("items=%s-%s", start, end))) {
                        return;
                    }
                    hide(isProgress);
                    try {
                        // Each array element becomes one TimeModel appended after the entries
                        // already shown. A missing required field throws JSONException, which ends
                        // the loop while entries already appended stay; only taskOrExpense and
                        // description may be null or absent.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TimeModel timeModel = new TimeModel();
                            timeModel.setId(jsonObject.getString("id"));
                            timeModel.setMatterId(jsonObject.getString("matterId"));
                            timeModel.setMatterName(jsonObject.getString("matterName"));
                            timeModel.setClientMatterName(jsonObject.getString("clientMatterName"));
                            timeModel.setCreationDate(jsonObject.getString("creationDate"));
                            timeModel.setTimeKeeperId(jsonObject.getString("timeKeeperId"));
                            timeModel.setTimekeeperName(jsonObject.getString("timekeeperName"));
                            if (!jsonObject.isNull("taskOrExpense"))
                                timeModel.setTaskOrExpense(jsonObject.getString("taskOrExpense"));
                            if (!jsonObject.isNull("description"))
                                timeModel.setDescription(jsonObject.getString("description"));
                            timeModel.setTimeBilled(jsonObject.getString("timeBilled"));
                            timeModel.setRatePrice(jsonObject.getDouble("ratePrice"));
                            timeModel.setValue(jsonObject.getDouble("value"));
                            timeModel.setTimeSpentId(jsonObject.getString("timeSpentId"));
                            timeModel.setRateTypeId(jsonObject.getInt("rateTypeId"));
                            timeModel.setBillingStatus(jsonObject.getInt("billingStatus"));
                            timeModel.setBillingStatusLabel(jsonObject.getString("billingStatusLabel"));
                            timeModel.setMatterOwnerName(jsonObject.getString("matterOwnerName"));
                            timeModel.setChallenge(jsonObject.getString("challenge"));
                            mTimeList.add(timeModel);
                        }
                    } catch (JSONException e) {
                        // Parsing stops at the first bad entry; the display update below still
                        // runs with what was added.
                        hide(isProgress);
                    }

                    // A list still empty after the reply, such as a search with no match, swaps
                    // the list for the lvNoList view; setLoaded is only reached when there are
                    // entries.
                    if (mTimeList.size() > 0) {
                        lvNoList.setVisibility(View.GONE);
                        recycleViewTimeList.setVisibility(View.VISIBLE);
                        timeListAdpter.notifyDataSetChanged();
                        timeListAdpter.setLoaded();
                    } else {
                        recycleViewTimeList.setVisibility(View.GONE);
                        lvNoList.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When ErrorHandler reports a refreshed token, the same request is sent again
                    // with the unchanged window and isProgress, so a paging retry shows no dialog.
                    ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean isRefreshToken) {
                            if (isRefreshToken)
                                getTimeList();
                        }
                    });
                    // Runs after the error is handed over; in paging mode it removes the
                    // placeholder, so the retried page's reply finds none to remove.
                    hide(isProgress);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Bearer token from the stored session, and the window in both Range and
                    // X-Range.
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    params.put("X-Range", limit);
                    params.put("Range", limit);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {

        }
    }

    @Override
    public void ItemPosition(int position) {
        try {
            // An empty list ignores the call; on return from the edit screen, onResume reloads the
            // whole list from the first window.
            if (mTimeList.size() > 0) {
                Intent intentTime = new Intent(getActivity(), AddOrEditTimeActivity.class);
                intentTime.putExtra("selectedTime", mTimeList.get(position));
                startActivityForResult(intentTime, 101);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first one after creation and each return from the add or edit
        // screen, drops the loaded pages and refetches the first window with the dialog;
        // timeListAdpter must already be set by bindEvents.
        start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
        end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
        mTimeList.clear();
        timeListAdpter.notifyDataSetChanged();
        isProgress=false;
        getTimeList();
    }

    /**
     * Closes the soft keyboard for the given view's window; any failure, such as a fragment no
     * longer attached, is ignored.
     */
    void hide(View view) {
        if (view != null) {
            try {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_time, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Apply the custom cursor drawable to the search field via reflection
        try {
            // If the private field is absent or cannot be set, the exception is ignored and the
            // default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {

        }
        searchView.setQueryHint("Search by Task/Expense");
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // The search field starts collapsed to its icon.
        searchView.setIconified(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the search view and its action item, then reloads the unfiltered first
                // window: a null Search removes the filter, and isProgress false shows the dialog.
                searchView.setIconified(false);
                searchView.clearFocus();
                myActionMenuItem.collapseActionView();
                searchView.onActionViewCollapsed();
                IsFromSearch = false;
                start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                mTimeList.clear();
                timeListAdpter.notifyDataSetChanged();

                hide(searchView);
                isProgress=false;
                Search=null;
                getTimeList();
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                hide(searchView);
                // The query is kept for this and each later request, load-more pages included,
                // until the close button clears it.
                IsFromSearch = true;
                Search = query;
                // start and end are not reset here because getTimeList resets them for a new
                // search submit.
                mTimeList.clear();
                timeListAdpter.notifyDataSetChanged();
                isProgress=false;
                getTimeList();

                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit searches.
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_add:
                Intent intentTime = new Intent(getActivity(), AddOrEditTimeActivity.class);
                // Outside the main screen, the new entry is tied to this fragment's matter through
                // its id and name.
                if (!getArguments().getBoolean("fromMain", false)) {
                    intentTime.putExtra("fromMain", false);
                    intentTime.putExtra("matterid", getArguments().getString("matterid"));
                    intentTime.putExtra("matterName", getArguments().getString("matterName"));
                } else {
                    intentTime.putExtra("fromMain", true);
                }
                // Same request code as editing; the list is reloaded by onResume when the screen
                // returns.
                startActivityForResult(intentTime, 101);

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Removes the load-more placeholder when paging (if it is still the last entry: an error
    // before a retry, or a page that fails to parse, has removed it already), otherwise
    // dismisses the progress dialog
    private void hide(boolean isProgress) {
        if (isProgress) {
            if (mTimeList.size() > 0 && mTimeList.get(mTimeList.size() - 1) == null) {
                mTimeList.remove(mTimeList.size() - 1);
                // The index is the old last position: with 21 entries, the placeholder at index 20
                // is removed, and the new size, 20, is that index.
                timeListAdpter.notifyItemRemoved(mTimeList.size());
            }
        } else {
            if (progressBar!=null) {
                progressBar.dismiss();
            }
        }
    }


}
