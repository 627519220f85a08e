/*
 * Shows a paged list of expenses loaded from a server, either all of them or only one matter's,
 * depending on the "fromMain" argument. It also lets the user search the list, open a row for
 * editing or add a new expense. The view setup hooks fill the fields that getExpenseList and its
 * callbacks then share: the list, the adapter, the start/end window, isProgress and the search
 * term. onResume, a search submit and the search close button each empty the list and load the
 * first page behind a blocking dialog. onLoadMore instead appends a null footer, moves the window
 * forward and loads the next page without the dialog.
 */
package com.quadanex.fragemnts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.quadanex.activities.AddOrEditExpenseActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.ExpenseListAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Expense;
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
 * Implements Position so the adapter can report a tapped row through ItemPosition.
 */
public class ExpenseListFragment extends BaseFragment implements Position {
    RecyclerView recycleViewTimeList;
    /**
     * Holds the loaded Expense rows, plus a trailing null while a next page is loading. The same
     * list object is handed to the adapter, so every change here is followed by a notify call.
     */
    List<Expense> mExpenseList;
    LinearLayout lvNoList;
    LinearLayoutManager mLinearLayoutManager;
    ExpenseListAdpter expenseListAdpter;
    /**
     * Item range for the next request, sent as "items=start-end". Fresh loads reset it to the
     * loading limits, and onLoadMore moves it forward.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT,
            end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * Modal dialog shown only for first-page loads; hide(false) dismisses it.
     */
    ProgressDialog progressBar = null;
    /**
     * isProgress is true while a load-more page is in flight and makes hide remove the footer
     * instead of dismissing the dialog. IsFromSearch is set on submit and is consumed once, by
     * getExpenseList, to reset the window.
     */
    boolean isProgress, IsFromSearch = false;
    SearchView searchView;
    /**
     * Current search term; when null or empty, requests carry no search filter.
     */
    String Search;
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search and add items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_expense_list, container, false);
                super.initializeFragment(rootView);
            } else {
                // A view still attached to an old parent is detached before a fresh layout
                // replaces it.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_expense_list, container, false);
                super.initializeFragment(rootView);
            }
        } catch (InflateException e) {
        }
        // If inflation threw, this returns whatever rootView held before: null on first creation,
        // otherwise the old detached view.
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewTimeList = (RecyclerView) view.findViewById(R.id.recycleViewTimeList);
        recycleViewTimeList.setLayoutManager(mLinearLayoutManager);
        recycleViewTimeList.setItemAnimator(new DefaultItemAnimator());
        recycleViewTimeList.setHasFixedSize(true);
        // The list has to exist before bindEvents builds the adapter around it.
        mExpenseList = new ArrayList<>();
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // Passing this as the Position callback routes row taps to ItemPosition.
        expenseListAdpter = new ExpenseListAdpter(getActivity(), recycleViewTimeList, mExpenseList, this);
        recycleViewTimeList.setAdapter(expenseListAdpter);
        expenseListAdpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // null entry acts as the loading footer until the next page arrives
                mExpenseList.add(null);
                // After the add, size() - 1 is the footer's index.
                expenseListAdpter.notifyItemInserted(mExpenseList.size() - 1);
                // The new window starts one past the old end. For example, with end 9 and an add
                // limit of 10, the next request asks for items 10-20, so each later page covers
                // add limit + 1 items.
                start = end + 1;
                end = start + StaticData.LIST_ITEM_ADD_LIMIT;
                // Set before the request, so getExpenseList skips the dialog and the reply removes
                // the footer.
                isProgress = true;
                getExpenseList();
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

    /**
     * Builds a GET request for the current window and filter, then queues it; results arrive later
     * on the listeners, which append rows to mExpenseList. Any exception while building the
     * request is swallowed, and then nothing is loaded.
     */
    private void getExpenseList() {
        try {
            String baseUrl;
            // Load-more requests keep the list usable and show only the footer row, not the
            // dialog.
            if (!isProgress) {
                progressBar = ProgressDialog.show(getActivity(),
                        null, null, true,
                        false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.setCancelable(false);
                progressBar.show();
            }
            // The host must be MainActivity when "fromMain" is true and MatterDetailsActivity
            // otherwise. Any other host makes the cast throw, the outer catch swallows it, and no
            // request is sent.
            if (getArguments().getBoolean("fromMain", false)) {
                ((MainActivity) getActivity()).setmToolbarTitle("Expense");
                baseUrl = StaticData.GET_EXPENSE_LIST;
            } else {
                ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Expense");
                // Matter lists add the "matterid" argument to the same base endpoint.
                baseUrl = String.format(StaticData.GET_EXPENSE_LIST + "&matterId=%s", getArguments().getString("matterid"));
            }

            // A new search submit resets the window to the first page; while a search term is
            // set, every call adds the search filter, URL-encoded, to the query.
            if (!TextUtils.isEmpty(Search)) {
                if (IsFromSearch) {
                    start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                    end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                    IsFromSearch = false;
                }
                baseUrl = String.format(baseUrl + "&searchId=taskOrExpense&searchValue=%s&searchOperator=like", URLEncoder.encode(Search, "UTF-8"));
            }
            // Captured as final so that the headers and the reply check both use this request's
            // window, even after start and end change.
            final String limit = String.format("items=%s-%s", start, end);

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET, baseUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply for a window no longer asked for (a load-more overtaken by a
                            // search, its close or a resume, which start from the first page again)
                            // is dropped; otherwise the isProgress field is still this request's.
                            if (!limit.equals(String.format("items=%s-%s", start, end))) {
                                return;
                            }
                            // The footer is removed before new rows are appended, so the null
                            // entry never ends up between pages.
                            hide(isProgress);
                            try {
                                // A missing required key makes its getter throw, and parsing
                                // stops. Rows already added before the failing entry stay in the
                                // list.
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = null;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Expense mExpense = new Expense();
                                    jsonObject = jsonArray.getJSONObject(i);
                                    mExpense.setId(jsonObject.getString("id"));
                                    mExpense.setMatterId(jsonObject.getString("matterId"));
                                    // Only taskOrExpense and description are checked for JSON
                                    // null; all other keys are read as required.
                                    if (!jsonObject.isNull("taskOrExpense"))
                                    mExpense.setTaskOrExpense(jsonObject.getString("taskOrExpense"));
                                    mExpense.setClientMatterName(jsonObject.getString("clientMatterName"));
                                    mExpense.setCreationDate(jsonObject.getString("creationDate"));
                                    mExpense.setTimekeeperName(jsonObject.getString("timekeeperName"));
                                    mExpense.setTimeKeeperId(jsonObject.getString("timeKeeperId"));
                                    mExpense.setValue(jsonObject.getDouble("value"));
                                    mExpense.setQuantity(jsonObject.getInt("quantity"));
                                    if (!jsonObject.isNull("description"))
                                    mExpense.setDescription(jsonObject.getString("description"));
                                    mExpense.setRatePrice(jsonObject.getInt("ratePrice"));
                                    mExpense.setBillingStatusLabel(jsonObject.getString("billingStatusLabel"));
                                    mExpense.setBillingStatus(jsonObject.getInt("billingStatus"));
                                    mExpense.setChallenge(jsonObject.getString("challenge"));

                                    mExpenseList.add(mExpense);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The footer was removed above, so any entry left here is a real row.
                            // An empty first page shows the empty-state layout instead of the
                            // list.
                            if (mExpenseList.size() > 0) {
                                lvNoList.setVisibility(View.GONE);
                                recycleViewTimeList.setVisibility(View.VISIBLE);
                                expenseListAdpter.notifyDataSetChanged();
                                // Called only after rows are shown; an empty reply skips it.
                                expenseListAdpter.setLoaded();
                            } else {
                                recycleViewTimeList.setVisibility(View.GONE);
                                lvNoList.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // When ErrorHandler reports a refreshed token, the same request is
                            // sent again using the current start, end and search fields.
                            ErrorHandler.getInstance().setError(volleyError, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean isRefreshToken) {
                                    if(isRefreshToken){
                                        getExpenseList();
                                    }
                                }
                            });

                            // Clears the footer or the dialog even when a retry has just been
                            // queued.
                            hide(isProgress);
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    // Uses the access token of the user stored by SessionManager, read anew for
                    // each request.
                    headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    // The same item window is sent under both header names.
                    headers.put("X-Range", limit);
                    headers.put("Range", limit);
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void ItemPosition(int position) {
        Intent intent = new Intent(getActivity(), AddOrEditExpenseActivity.class);
        // The tapped row's Expense is passed whole as an extra. Request code 101 matches the add
        // action; on return, onResume reloads the list.
        intent.putExtra("selectedExpense", mExpenseList.get(position));
        startActivityForResult(intent, 101);
    }

    @Override
    public void onResume() {
        // Each resume, including the first, resets to the first page and reloads from scratch, so
        // edits made in AddOrEditExpenseActivity show up afterwards.
        start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
        end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
        mExpenseList.clear();
        expenseListAdpter.notifyDataSetChanged();
        // Cleared so this load shows the dialog and its reply dismisses it instead of looking for
        // a footer.
        isProgress = false;
        getExpenseList();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_time, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        // Looks up the search view's inner text field so its cursor drawable can be replaced.
        AutoCompleteTextView search_text = (android.widget.AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // swap the search field's cursor drawable through the private TextView field
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(search_text, R.drawable.cursor);
        } catch (Exception exc) {
        }
        searchView.setQueryHint("Search by Task/Expense");

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // The search view starts collapsed, as an icon only.
        searchView.setIconified(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
                searchView.clearFocus();
                myActionMenuItem.collapseActionView();
                searchView.onActionViewCollapsed();
                // Closing the search drops the filter and reloads the first page of the unfiltered
                // list.
                IsFromSearch = false;
                start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                mExpenseList.clear();
                expenseListAdpter.notifyDataSetChanged();
                hide(searchView);
                isProgress = false;
                Search = null;
                getExpenseList();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Hides the soft keyboard before the reload starts.
                hide(searchView);
                // The window is not reset here; getExpenseList does it because IsFromSearch is set
                // and the term is non-empty. An empty submit therefore keeps the old window.
                IsFromSearch = true;
                Search = query;
                mExpenseList.clear();
                expenseListAdpter.notifyDataSetChanged();
                isProgress = false;
                getExpenseList();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers no request; only a submit reloads the list.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A matter-scoped list passes its matter id and name along so the new expense is tied to
        // that matter.
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(getActivity(), AddOrEditExpenseActivity.class);
            if (!getArguments().getBoolean("fromMain", false)) {
                intent.putExtra("fromMain", false);
                intent.putExtra("matterid", getArguments().getString("matterid"));
                intent.putExtra("matterName", getArguments().getString("matterName"));
            } else {
                intent.putExtra("fromMain", true);
            }
            startActivityForResult(intent, 101);
        } else {
            // Other items go to the default handling, and this method returns its result.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * With isProgress set, this removes the last list entry if it is the null footer added by
     * onLoadMore (an error before a retry has removed it already). After the removal, size()
     * equals the index the footer had.
     */
    private void hide(boolean isProgress) {
        if (isProgress) {
            if (mExpenseList.size() > 0 && mExpenseList.get(mExpenseList.size() - 1) == null) {
                mExpenseList.remove(mExpenseList.size() - 1);
                expenseListAdpter.notifyItemRemoved(mExpenseList.size());
            }
        } else if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * Hides the soft keyboard for the given view's window. Any exception is swallowed, for example
     * when the fragment no longer has an activity.
     */
    void hide(View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }

}
