/*
 * Shows a searchable, paged list of matters fetched from the server with Volley, and opens a
 * detail screen for a tapped row. getMatterList sends a GET with a bearer token and an
 * items=start-end range header, then parses the JSON array reply into Matters appended to
 * mattersList, which the adapter displays. The load-more listener, the search submit and close
 * handlers and the request callbacks share start, end, Search, IsFromSearch and isProgress. Each
 * handler moves or resets the window before it calls getMatterList.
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
import android.util.Log;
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
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.MattersAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Matters;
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
 * Implements Position so the adapter can report a tapped row back through ItemPosition.
 */
public class MattersFragment extends BaseFragment implements Position {
    MattersAdpter mattersAdpter;
    LinearLayout lvList;
    LinearLayoutManager mLinearLayoutManager;
    List<Matters> mattersList;
    /**
     * Inclusive item range of the next request window. Load-more moves it forward; a search submit
     * or the close button puts it back to the first window.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
    int end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * Shown only for requests that are not load-more (IsFromProgress false); load-more requests
     * use a null placeholder row instead.
     */
    ProgressDialog progressBar = null;
    /**
     * Set by a search submit and cleared by getMatterList once it has reset the window, so only
     * the first request of a new search starts over.
     */
    boolean IsFromSearch = false;
    /**
     * Records whether the latest request was a load-more, so a retry after a token refresh is made
     * the same way.
     */
    boolean isProgress = false;
    /**
     * Null or empty means the request carries no search filter.
     */
    String Search;
    SessionManager sessionManager;
    RecyclerView recycleViewMatters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the search action is added to the
        // toolbar.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            setHasOptionsMenu(true);
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_matters, container, false);
                super.initializeFragment(rootView);
            } else {
                // A kept root that is still attached to an earlier container is detached from it
                // before a fresh view is inflated in its place.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_matters, container, false);
                super.initializeFragment(rootView);
            }
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewMatters = (RecyclerView) view.findViewById(R.id.recycleViewMatters);
        recycleViewMatters.setLayoutManager(mLinearLayoutManager);
        recycleViewMatters.setItemAnimator(new DefaultItemAnimator());
        recycleViewMatters.setHasFixedSize(true);
        ((MainActivity) getActivity()).setmToolbarTitle("Matter - List");
        // The adapter built in bindEvents holds this same list, so it must exist before then, and
        // every change to it must be followed by a notify call on the adapter.
        mattersList = new ArrayList<Matters>();
        lvList = (LinearLayout) view.findViewById(R.id.lvList);
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // Passing this fragment as the Position callback routes row taps to ItemPosition.
        mattersAdpter = new MattersAdpter(getActivity(), recycleViewMatters, mattersList, MattersFragment.this);
        recycleViewMatters.setAdapter(mattersAdpter);
        mattersAdpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is the load-more placeholder row. hide(true) removes it while it is
                // the last entry when the response or error arrives, so nothing may be appended
                // between this and the request.
                mattersList.add(null);
                mattersAdpter.notifyItemInserted(mattersList.size() - 1);
                // The window moves past the previous end. For example, if end was 9 and
                // LIST_ITEM_ADD_LIMIT is 10, the next request asks for items=10-20.
                start = end + 1;
                end = start + StaticData.LIST_ITEM_ADD_LIMIT;
                isProgress = true;
                getMatterList(isProgress);
            }
        });
        // The first load shows the blocking progress dialog, not a placeholder row.
        isProgress = false;
        getMatterList(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getMatterList(final boolean IsFromProgress) {
        try {
            if (!IsFromProgress) {
                // A modal spinner that cannot be cancelled; hide(false) dismisses it when the
                // reply or error arrives.
                progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.setCancelable(false);
                progressBar.show();
            }
            String url = StaticData.MATTER_LIST;
            if (!TextUtils.isEmpty(Search)) {
                // A new search submit starts from the first window; while search text is set, the
                // request adds the search filter, URL-encoded, sorted by client name.
                if (IsFromSearch) {
                    start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                    end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                    IsFromSearch = false;
                }
                url = String.format(StaticData.MATTER_LIST + "&matterSearchText=like|%s&sortBy=+clientName", URLEncoder.encode(Search, "UTF-8"));
            }
            Log.e("printLog", "======getMatterList========" + url);
            // Fixed when the request is built, so the headers and the stale-reply check both use
            // this request's window even if start and end change later.
            final String limit = String.format("items=%s-%s", start, end);
            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply for a window no longer asked for (a load-more overtaken by a
                            // search or its close, which start from the first window again) is
                            // dropped.
                            if (!limit.equals(String.format("items=%s-%s", start, end))) {
                                return;
                            }
                            // This runs before parsing, so the placeholder is still the last entry
                            // when it is removed. Adding matters first would leave it in the list.
                            hide(IsFromProgress);
                            try {
                                // A JSONException on any entry stops the loop; entries parsed
                                // before it stay in the list.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Matters matters = new Matters();
                                    matters.setId(object.getString("id"));
                                    matters.setClientMatterName(object.getString("clientMatterName"));
                                    matters.setUnbilledBalance(object.getDouble("unbilledBalance"));
                                    matters.setUnpaidBalance(object.getDouble("unpaidBalance"));
                                    matters.setBillingMethod(object.getInt("billingMethod"));
                                    mattersList.add(matters);
                                }
                            } catch (JSONException e) {
                                hide(IsFromProgress);
                            }
                            // A non-empty list refreshes the whole adapter and calls setLoaded. An
                            // empty one, such as a search with no matches on its first window,
                            // shows lvList in place of the recycler view.
                            if (mattersList.size() > 0) {
                                lvList.setVisibility(View.GONE);
                                recycleViewMatters.setVisibility(View.VISIBLE);
                                mattersAdpter.notifyDataSetChanged();
                                mattersAdpter.setLoaded();
                            } else {
                                lvList.setVisibility(View.VISIBLE);
                                recycleViewMatters.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // When ErrorHandler reports a refreshed token, the request is rebuilt
                            // using the current isProgress field, not this request's own flag.
                            ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean isRefreshToken) {
                                    if (isRefreshToken) {
                                        getMatterList(isProgress);
                                    }
                                }
                            });
                            // Runs after the error has been handed to ErrorHandler, and removes
                            // this request's placeholder row or dismisses its dialog.
                            hide(IsFromProgress);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    // Volley reads these headers when it sends the request, so the access token is
                    // taken from the session at send time.
                    params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    // The same range value is sent under both X-Range and Range.
                    params.put("X-Range", limit);
                    params.put("Range", limit);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
        }
    }

    /**
     * The boolean overload chooses between removing the load-more placeholder and dismissing the
     * progress dialog; hide(View) is the separate keyboard helper.
     */
    private void hide(boolean IsFromProgress) {
        if (IsFromProgress) {
            // Remove the load-more placeholder row, if it is still the last entry: an error before
            // a retry, or a page that fails to parse, has removed it already.
            if (mattersList.size() > 0 && mattersList.get(mattersList.size() - 1) == null) {
                mattersList.remove(mattersList.size() - 1);
                // After the removal the list size equals the index of the removed row, so it is
                // the right position to notify.
                mattersAdpter.notifyItemRemoved(mattersList.size());
            }
        } else {
            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    @Override
    public void ItemPosition(int position) {
        Intent intent = new Intent(getActivity(), MatterDetailsActivity.class);
        // The empty-string prefix turns a null id or name into the text "null" rather than a null
        // extra.
        intent.putExtra("id", "" + mattersList.get(position).getId());
        intent.putExtra("ClientMatterName", "" + mattersList.get(position).getClientMatterName());
        startActivity(intent);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_time, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // Reuses the menu_time menu but hides its add action, so only search remains.
        menu.findItem(R.id.action_add).setVisible(false);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Set a custom cursor drawable on the search field via reflection
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }
        searchView.setQueryHint("Search by Client-Matter");
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchView.setIconified(true);
        // Replaces the default close behaviour. It collapses the search view, drops the filter,
        // resets the window, empties the list and fetches the unfiltered first page with the
        // dialog.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
                searchView.clearFocus();
                myActionMenuItem.collapseActionView();
                searchView.onActionViewCollapsed();
                IsFromSearch = false;
                start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                mattersList.clear();
                mattersAdpter.notifyDataSetChanged();
                hide(searchView);
                isProgress = false;
                // Cleared before the fetch so that getMatterList builds the plain MATTER_LIST URL.
                Search = null;
                getMatterList(isProgress);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                hide(searchView);
                // Makes getMatterList restart from the first window for this query, discarding any
                // load-more position.
                IsFromSearch = true;
                Search = query;
                // Cleared before the request so that the search results replace the earlier rows
                // rather than being appended to them.
                mattersList.clear();
                mattersAdpter.notifyDataSetChanged();
                isProgress = false;
                getMatterList(isProgress);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the SearchView's default handling; only a
                // submit triggers a fetch.
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard using the given view's window token. Any exception from the lookup
     * is caught and the keyboard is left as it is.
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
