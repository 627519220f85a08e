/*
 * onCreateView inflates the layout, then initializeFragment sets up the views and the empty
 * contactList, and binds an adapter that shares that same list. onResume resets the item window
 * and loads the first page behind a blocking dialog. Each load-more appends a null placeholder,
 * moves the window on and requests the next page. Every response first removes the placeholder or
 * the dialog through hide, then appends the parsed contacts. Failures go to ErrorHandler, whose
 * callback can repeat the request once the token is refreshed.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.ContactsActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.adpters.ContactListAdapter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Contact;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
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
 * Lists the contacts page by page (Range headers); a null entry is the load-more row. A row opens
 * the contact's screen.
 */
public class ContactListFragment extends BaseFragment implements Position {
    ContactListAdapter contactListAdapter;
    LinearLayout lvNoList;
    LinearLayoutManager mLinearLayoutManager;
    List<Contact> contactList;
    /**
     * start and end bound the items requested through the Range headers; onResume resets them and
     * onLoadMore moves them forward.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
    int end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * Only first-page loads create this dialog; hide dismisses it.
     */
    ProgressDialog progressBar = null;
    SessionManager sessionManager;
    RecyclerView recycleViewContacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // initializeFragment runs initializeComponents before bindEvents, so the RecyclerView and
        // contactList exist before the adapter is built over them.
        super.initializeFragment(rootView);
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewContacts = (RecyclerView) view.findViewById(R.id.recycleViewContacts);
        recycleViewContacts.setLayoutManager(mLinearLayoutManager);
        recycleViewContacts.setItemAnimator(new DefaultItemAnimator());
        ((MainActivity) getActivity()).setmToolbarTitle("Contacts");
        contactList = new ArrayList<Contact>();
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // The adapter holds this same list instance, so every add or remove below changes what it
        // shows and must be followed by a notify call; passing the fragment as Position routes row
        // taps to ItemPosition.
        contactListAdapter = new ContactListAdapter(getActivity(), contactList, recycleViewContacts, ContactListFragment.this);
        recycleViewContacts.setAdapter(contactListAdapter);
        contactListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                contactList.add(null);
                contactListAdapter.notifyItemInserted(contactList.size() - 1);
                // The window slides past the last one: if end were 9 and LIST_ITEM_ADD_LIMIT 10,
                // the next request asks for items 10 to 20.
                start = end + 1;
                end = start + StaticData.LIST_ITEM_ADD_LIMIT;
                getContactList(true);
            }
        });
    }

    /**
     * Reloads from the first page on every resume, which also shows what the contact's screen
     * changed or deleted.
     */
    @Override
    public void onResume() {
        super.onResume();
        start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
        end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
        // onResume runs after onCreateView, so the adapter already exists; clearing first keeps
        // the reloaded first page from being appended to old rows.
        contactList.clear();
        contactListAdapter.notifyDataSetChanged();
        getContactList(false);
    }

    private void getContactList(final boolean isMore) {
        if (!isMore) {
            // Indeterminate and not cancelable; the custom layout and transparent window replace
            // the dialog's usual look.
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();
        }
        // For example start 0 and end 9 give "items=0-9".
        final String limit = String.format("items=%s-%s", start, end);
        StringRequest request = new StringRequest(Request.Method.GET, StaticData.CONTACT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // hide runs before parsing so the placeholder, which is the last entry, is
                        // removed before the new contacts are appended after it.
                        hide(isMore);
                        // A JSONException stops the loop at the bad entry; contacts already added
                        // from this page stay in the list.
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Contact contact = new Contact();
                                contact.setId(object.getString("id"));
                                contact.setDisplayName(object.getString("displayName"));
                                contactList.add(contact);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty check covers the whole list, so a load-more page with no
                        // results still leaves the earlier rows showing.
                        if (contactList.size() > 0) {
                            lvNoList.setVisibility(View.GONE);
                            recycleViewContacts.setVisibility(View.VISIBLE);
                        } else {
                            lvNoList.setVisibility(View.VISIBLE);
                            recycleViewContacts.setVisibility(View.GONE);
                        }
                        contactListAdapter.notifyDataSetChanged();
                        contactListAdapter.setLoaded();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide runs on failure too, so the placeholder or dialog is gone before
                        // any retry.
                        hide(isMore);
                        ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefreshToken) {
                                if (isRefreshToken) {
                                    // The placeholder is added back because hide removed it, so
                                    // the retried response's hide removes the placeholder rather
                                    // than the last real contact.
                                    if (isMore) {
                                        contactList.add(null);
                                    }
                                    getContactList(isMore);
                                }
                            }
                        });
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                // Volley builds the headers when it sends the request, so the token is read then
                // from SessionManager.
                params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                // The same item window goes in both Range and X-Range.
                params.put("X-Range", limit);
                params.put("Range", limit);
                return params;
            }
        };
        // The request runs asynchronously; the listeners above are called later with its result.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * For load-more this removes the placeholder row; otherwise it dismisses the dialog.
     */
    private void hide(boolean isMore) {
        if (isMore) {
            // The size check keeps the removal from failing on an empty list; after removing, the
            // old last index equals the new size, which is what notifyItemRemoved receives.
            if (contactList.size() > 0) {
                contactList.remove(contactList.size() - 1);
                contactListAdapter.notifyItemRemoved(contactList.size());
            }
        } else if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    @Override
    public void ItemPosition(int position) {
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        // position indexes contactList directly, so it has to belong to a real contact and not the
        // null load-more entry, whose getId call would throw.
        intent.putExtra("ContactId", contactList.get(position).getId());
        startActivity(intent);
    }
}
