/*
 * Fetches the relations of one matter, named by the "matterid" argument, in a single unpaged
 * request and lists them in a RecyclerView, or shows the empty layout when there are none. The
 * fragment must be hosted by MatterDetailsActivity, which it casts to in order to set the toolbar
 * title. bindEvents starts the load, and each reply builds a fresh list and adapter. Tapping a
 * row, reported through ItemPosition, opens another MatterDetailsActivity for that relation.
 */
package com.quadanex.fragemnts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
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
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.RelationAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Relation;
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
 * Position's ItemPosition opens the relation at the given index.
 */
public class RelationFragment extends BaseFragment implements Position{
    LinearLayout lvNoList;
    RecyclerView recycleViewMatters;
    LinearLayoutManager mLinearLayoutManager;
    RelationAdpter relationAdpter;
    /**
     * Replaced by a new list on every reply, never edited in place; null until the first reply
     * arrives.
     */
    List<Relation> relationList;
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Turns on options-menu callbacks for this fragment each time its view is created.
            setHasOptionsMenu(true);
            // Both branches inflate a new layout. The else branch first detaches the previous root
            // from its parent.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_relations, container, false);
                super.initializeFragment(rootView);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_relations, container, false);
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
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        ((MatterDetailsActivity)getActivity()).setmToolbarTitle("Relations");
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // The list is loaded once per binding, with no paging or search.
        getRelationList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getRelationList() {
        try {
            // Without arguments, no request is made and no dialog is shown, so the layout stays as
            // inflated.
            if (getArguments() != null) {
                // The dialog is a local final, so each request's callbacks dismiss exactly the
                // dialog that request opened, even when a retry opens another.
                final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.setCancelable(false);
                progressBar.show();
                String relationListApi = StaticData.GET_RELATIONS_LIST;
                // The matter id fills the placeholder in the relations URL.
                relationListApi = String.format(relationListApi, getArguments().getString("matterid"));
                StringRequest request = new StringRequest(Request.Method.GET, relationListApi,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Starting a new list for each reply drops whatever an earlier
                                // reply loaded, so a retry does not duplicate rows.
                                relationList = new ArrayList<>();
                                try {
                                    JSONArray jr = new JSONArray(response);
                                    for (int i = 0; i < jr.length(); i++) {
                                        JSONObject jsonObject = jr.getJSONObject(i);
                                        Relation relation = new Relation();
                                        // Any missing field throws JSONException and ends the
                                        // loop; relations parsed before it are still shown.
                                        relation.setId(jsonObject.getString("id"));
                                        relation.setMatterId(jsonObject.getString("matterId"));
                                        relation.setContactName(jsonObject.getString("contactName"));
                                        relation.setContactTypeName(jsonObject.getString("contactTypeName"));
                                        relation.setRelationName(jsonObject.getString("relationName"));
                                        relationList.add(relation);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(relationList.size()>0){
                                    lvNoList.setVisibility(View.GONE);
                                    recycleViewMatters.setVisibility(View.VISIBLE);
                                    // Each non-empty reply gets a new adapter. An empty reply
                                    // leaves the previous adapter in place but hides the recycler.
                                    relationAdpter = new RelationAdpter(relationList);
                                    recycleViewMatters.setAdapter(relationAdpter);
                                }else {
                                    recycleViewMatters.setVisibility(View.GONE);
                                    lvNoList.setVisibility(View.VISIBLE);
                                }
                                progressBar.dismiss();

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A retry after a token refresh calls getRelationList, which opens a new
                        // dialog. This attempt's dialog is dismissed below.
                        ErrorHandler.getInstance().setError(volleyError, getActivity(), new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean result) {
                                if(result)
                                    getRelationList();
                            }
                        });
                        progressBar.dismiss();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Accept", "application/json");
                        // Only Accept and the bearer token are sent. Unlike the notes list, no
                        // range header is added, so the request names no page.
                        params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(request);
            }

        }catch (Exception e){

        }

    }

    @Override
    public void ItemPosition(int position) {
        Intent intent = new Intent(getActivity(), MatterDetailsActivity.class);
        // Concatenating with "" turns each value into a String, with null becoming "null". The
        // position indexes the list from the last reply.
        intent.putExtra("id", "" + relationList.get(position).getId());
        intent.putExtra("ClientMatterName", "" + relationList.get(position).getClientMatterName());
        startActivity(intent);
    }
}
