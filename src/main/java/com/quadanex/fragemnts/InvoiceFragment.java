/*
 * onCreateView detaches any earlier rootView from its parent, inflates a new one and runs
 * initializeFragment, whose last step starts the invoice request. The matter id comes from the
 * fragment's "matterid" argument. Each response builds a fresh invoiceList and, when it has
 * entries, a new InvoiceAdpter over it. A tapped position picks an invoice from that list, and
 * downloadInvoice fetches its PDF bytes, writes them to the app's files directory and hands a
 * content URI to a viewer. Both requests use the bearer token, and their error paths go to
 * ErrorHandler, whose callback reruns the same request after a refreshed token.
 */
package com.quadanex.fragemnts;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.InvoiceAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Invoice;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.InputStreamVolleyRequest;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the invoices of one matter. A tap on a row's PDF icon fetches that invoice's PDF, saves it
 * under the app's files and opens it with a viewer.
 */
public class InvoiceFragment extends BaseFragment implements Position {
    LinearLayout lvNoList;
    RecyclerView recycleViewInvoice;
    LinearLayoutManager mLinearLayoutManager;
    InvoiceAdpter invoiceAdpter;
    List<Invoice> invoiceList;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view can have only one parent, so a rootView left from an earlier view creation is
            // first removed from its old container.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // attachToRoot is false: container only supplies layout parameters, and the fragment
            // manager attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_invoice, container, false);
            super.initializeFragment(rootView);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewInvoice = (RecyclerView) view.findViewById(R.id.recycleViewInvoice);
        recycleViewInvoice.setLayoutManager(mLinearLayoutManager);
        recycleViewInvoice.setItemAnimator(new DefaultItemAnimator());
        // Declares that the RecyclerView's own size does not change with its content, so item
        // changes need no full relayout.
        recycleViewInvoice.setHasFixedSize(true);
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Invoice");
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        // bindEvents is the last step of initializeFragment, so the request starts only after the
        // views it fills have been found.
        getInvoiceList();
    }

    private void getInvoiceList() {
        // Held in a final local so both callbacks can dismiss this dialog; each call, including a
        // retry, opens its own.
        final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // The fragment must be created with an arguments Bundle, because getArguments is
        // dereferenced here; the "matterid" value is substituted into INVOICE_LIST.
        String url = String.format(StaticData.INVOICE_LIST, getArguments().getString("matterid"));
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A new list per response means ItemPosition always indexes the list the
                        // current adapter shows; before the first response invoiceList is null,
                        // but no adapter is set yet either.
                        invoiceList = new ArrayList<>();
                        try {
                            JSONArray jr = new JSONArray(response);
                            for (int i = 0; i < jr.length(); i++) {
                                JSONObject jsonObject = jr.getJSONObject(i);
                                Invoice invoice = new Invoice();
                                invoice.setId(jsonObject.getString("id"));
                                invoice.setInvoiceNumber(jsonObject.getString("invoiceNumber"));
                                invoice.setInvoiceDate(jsonObject.getString("invoiceDate"));
                                // A JSONException on any field stops parsing there; the invoices
                                // read before it are still shown.
                                invoice.setInvoiceAmount(jsonObject.getDouble("invoiceAmount"));
                                invoiceList.add(invoice);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (invoiceList.size() > 0) {
                            lvNoList.setVisibility(View.GONE);
                            recycleViewInvoice.setVisibility(View.VISIBLE);
                            // The adapter is created only for a non-empty list; in the empty case
                            // no adapter is set and the placeholder layout shows instead.
                            invoiceAdpter = new InvoiceAdpter(invoiceList, getActivity(), InvoiceFragment.this);
                            recycleViewInvoice.setAdapter(invoiceAdpter);
                        } else {
                            recycleViewInvoice.setVisibility(View.GONE);
                            lvNoList.setVisibility(View.VISIBLE);
                        }
                        progressBar.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.getInstance().setError(volleyError, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean result) {
                        if (result)
                            getInvoiceList();
                    }
                });
                // The dialog is dismissed after the error is handed to ErrorHandler; a retried
                // getInvoiceList opens a new one.
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Called by InvoiceAdpter when a row's PDF icon is tapped.
     */
    @Override
    public void ItemPosition(int position) {
        // position indexes the same invoiceList that was handed to the current adapter.
        downloadInvoice(invoiceList.get(position));
    }

    private void downloadInvoice(final Invoice invoice) {
        final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        // These headers are built once, so the token is read when the request is created; a retry
        // calls downloadInvoice again to build a request carrying the refreshed token.
        HashMap<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Accept", "application/pdf");
        mHeaders.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                String.format(StaticData.INVOICE_PDF, invoice.getId()),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // Dismissing first closes the dialog even if writing the file or starting
                        // the viewer fails below.
                        progressBar.dismiss();
                        try {
                            // The folder "QuadaNex" lives in the app's internal files directory
                            // and is created with any missing parents on first use.
                            File file = new File(getActivity().getFilesDir().getAbsolutePath() + "/QuadaNex");
                            if (!file.isDirectory()) {
                                file.mkdirs();
                            }
                            // The file is named after the invoice number, so downloading the same
                            // invoice again overwrites the earlier copy.
                            File downloadFile = new File(file, invoice.getInvoiceNumber() + ".pdf");
                            FileOutputStream stream = new FileOutputStream(downloadFile);
                            stream.write(response);
                            stream.close();

                            // The viewer gets a content URI with a read grant: a file URI may not
                            // leave the app.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The authority must match a FileProvider declared for the app whose
                            // paths cover this folder; otherwise getUriForFile throws
                            // IllegalArgumentException, which the general catch below receives.
                            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.quadanex.fileprovider", downloadFile), "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "Something went to wrong!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean token) {
                        if (token)
                            downloadInvoice(invoice);
                    }
                });
                // The dialog closes after the error is handed off; a retried downloadInvoice shows
                // its own dialog.
                progressBar.dismiss();
            }
        }, mHeaders);
        // Queued like the list request; the response arrives as the raw body bytes given to
        // onResponse above.
        AppController.getInstance().addToRequestQueue(request);
    }
}
