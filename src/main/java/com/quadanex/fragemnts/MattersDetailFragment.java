/*
 * Shows the summary screen for one matter: a header with its name, billing type and client contact
 * details, and a fixed menu that leads to the matter's time, expense, calendar, task, note,
 * document, invoice and relation screens. The matter id from the arguments drives a GET for the
 * matter, and each matter record returned then triggers a second GET for its client's email and
 * phone numbers. Both requests send a bearer token from the session and repeat themselves when the
 * shared error handler reports a token refresh. Menu taps arrive through ItemPosition and either
 * swap in a list fragment or start an add activity, passing the same matter id and name each time.
 * Tapping a phone number places a call only once the CALL_PHONE permission has been granted and
 * recorded in isCall.
 */
package com.quadanex.fragemnts;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditEventActivity;
import com.quadanex.activities.AddOrEditExpenseActivity;
import com.quadanex.activities.AddOrEditNoteActivity;
import com.quadanex.activities.AddOrEditTaskActivity;
import com.quadanex.activities.AddOrEditTimeActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.MenuAdapter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.NaviagationMenuItem;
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

public class MattersDetailFragment extends BaseFragment implements MenuItemPosition {



    /**
     * Header views; Contact and crdView are hidden when either request fails with status 403.
     */
    TextView txtClientMatterName, txtEmail, txtContact, txtContactIcon,matterType,txtPhoneNo, txtPhoneNoIcon, Contact, txtEmailIcon;
    RecyclerView mMenuRecycleView;
    LinearLayoutManager mLinearLayoutManager;
    SessionManager sessionManager;
    MenuAdapter menuAdapter;
    List<NaviagationMenuItem> mDashboardMenuList;
    /**
     * mMatterId and ClientMatterName come from the arguments in bindEvents and are forwarded to
     * every screen opened from the menu.
     */
    String mMatterId,ClientMatterName;
    /**
     * Set in onAttach(Context) and used as the ProgressDialog context, so getMatterDetails must
     * not run before the fragment is attached.
     */
    private Context mContext;
    CardView crdView;
    /**
     * Request code for the CALL_PHONE request; onRequestPermissionsResult acts only on this value.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    /**
     * Starts false, so the first tap on a number only checks or requests permission; a later tap
     * places the call once permission() or the permission result has set it true.
     */
    boolean isCall = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a fresh layout; when an earlier rootView exists it is first
            // detached from its old parent so it is not left attached there.
            if (rootView == null) {

                rootView = inflater.inflate(R.layout.fragment_matter_details, container, false);

                super.initializeFragment(rootView);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_matter_details, container, false);

                super.initializeFragment(rootView);
            }
        } catch (InflateException e) {
        }

        // If inflation throws InflateException, the exception is swallowed and the previous
        // rootView, possibly null, is returned.
        return rootView;
    }

    /**
     * Looks up the header and menu views; the menu uses a vertical linear layout with a fixed
     * size, since its eight items never change.
     */
    @Override
    public void initializeComponents(View rootView) {


        mMenuRecycleView = (RecyclerView) rootView.findViewById(R.id.lstMenu);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mMenuRecycleView.setLayoutManager(mLinearLayoutManager);
        mMenuRecycleView.setItemAnimator(new DefaultItemAnimator());
        mMenuRecycleView.setHasFixedSize(true);

        sessionManager = new SessionManager(getActivity());

        txtClientMatterName = (TextView) rootView.findViewById(R.id.txtClientMatterName);
        txtEmail = (TextView) rootView.findViewById(R.id.txtEmail);
        txtContact = (TextView) rootView.findViewById(R.id.txtContact);
        txtContactIcon = (TextView) rootView.findViewById(R.id.txtContactIcon);
        txtPhoneNoIcon = (TextView) rootView.findViewById(R.id.txtPhoneNoIcon);
        txtEmailIcon = (TextView) rootView.findViewById(R.id.txtEmailIcon);
        matterType = (TextView) rootView.findViewById(R.id.matterType);
        txtPhoneNo = (TextView) rootView.findViewById(R.id.txtPhoneNo);
        Contact = (TextView) rootView.findViewById(R.id.Contact);
        crdView = (CardView) rootView.findViewById(R.id.crdView);


        // The icon views use the Font Awesome typeface so that their text draws as glyphs instead
        // of letters.
        txtContactIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtPhoneNoIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        txtEmailIcon.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        // Superclass setup runs after this fragment's own views are found.
        super.initializeComponents(rootView);
    }

    /**
     * The host must be a MatterDetailsActivity, and the arguments must hold "id" and
     * "ClientMatterName"; the id is read before the request and the menu so that both can use it.
     */
    @Override
    public void bindEvents(View rootView) {
        ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Matter - Summary");
        mMatterId = getArguments().getString("id");
        ClientMatterName = getArguments().getString("ClientMatterName");

        getMatterDetails(mMatterId);

        setMenuList();


        // Dials the work number shown in txtContact; any exception, such as a missing permission
        // at call time, is swallowed.
        txtContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                   if(isCall){
                       Intent phone = new Intent(Intent.ACTION_CALL);
                       // Builds a tel: URI from the text currently shown, so the number dialed is
                       // whatever the client request last wrote there.
                       phone.setData(Uri.parse("tel:" + txtContact.getText().toString()));
                       startActivity(phone);
                   }else {
                       permission();
                   }
                } catch (Exception e) {
                }

            }
        });

        // Same flow as the work number, but dials the cell number shown in txtPhoneNo.
        txtPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(isCall){
                        Intent phone = new Intent(Intent.ACTION_CALL);
                        phone.setData(Uri.parse("tel:" + txtPhoneNo.getText().toString()));
                        startActivity(phone);
                    }else {
                        permission();
                    }


                } catch (Exception e) {
                }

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
     * Builds the eight menu entries in a fixed order; that order is the position index
     * ItemPosition switches on, so reordering here must be matched there.
     */
    private void setMenuList() {
        mDashboardMenuList = new ArrayList<>();

        NaviagationMenuItem Time = new NaviagationMenuItem();
        Time.setTitle("Time");
        Time.setImgString(getString(R.string.fa_icon_time));
        // Only the first five entries get setAdd(true) and an add icon; Document, Invoice and
        // Relations do not, which fits ItemPosition ignoring subPosition for positions 5 to 7.
        Time.setAdd(true);
        Time.setTimer(false);
        Time.setImgAdd(getString(R.string.fa_icon_add));

        NaviagationMenuItem Expense = new NaviagationMenuItem();
        Expense.setTitle("Expense");
        Expense.setImgString(getString(R.string.fa_icon_expense));
        Expense.setAdd(true);
        Expense.setTimer(false);
        Expense.setImgAdd(getString(R.string.fa_icon_add));
        Expense.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem Calendar = new NaviagationMenuItem();
        Calendar.setTitle("Calendar");
        Calendar.setImgString(getString(R.string.fa_icon_calander));
        Calendar.setAdd(true);
        Calendar.setTimer(false);
        Calendar.setImgAdd(getString(R.string.fa_icon_add));
        Calendar.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem Tasks = new NaviagationMenuItem();
        Tasks.setTitle("Tasks");
        Tasks.setImgString(getString(R.string.fa_icon_task));
        Tasks.setAdd(true);
        Tasks.setTimer(false);
        Tasks.setImgAdd(getString(R.string.fa_icon_add));
        Tasks.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem Notes = new NaviagationMenuItem();
        Notes.setTitle("Notes");
        Notes.setImgString(getString(R.string.fa_icon_notes));
        Notes.setAdd(true);
        Notes.setTimer(false);
        Notes.setImgAdd(getString(R.string.fa_icon_add));
        Notes.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem Document = new NaviagationMenuItem();
        Document.setTitle("Document");
        Document.setImgString(getString(R.string.fa_icon_tachometer));
        Document.setAdd(false);
        Document.setTimer(false);

        NaviagationMenuItem Invoice = new NaviagationMenuItem();
        Invoice.setTitle("Invoice");
        Invoice.setImgString(getString(R.string.fa_icon_user));
        Invoice.setAdd(false);
        Invoice.setTimer(false);

        NaviagationMenuItem Relations = new NaviagationMenuItem();
        Relations.setTitle("Relations");
        Relations.setImgString(getString(R.string.fa_icon_metters));
        Relations.setAdd(false);
        Relations.setTimer(false);


        mDashboardMenuList.add(Time);
        mDashboardMenuList.add(Expense);
        mDashboardMenuList.add(Calendar);
        mDashboardMenuList.add(Tasks);
        mDashboardMenuList.add(Notes);
        mDashboardMenuList.add(Document);
        mDashboardMenuList.add(Invoice);
        mDashboardMenuList.add(Relations);


        // Passes this fragment to the adapter as its MenuItemPosition implementation.
        menuAdapter = new MenuAdapter(getActivity(), mDashboardMenuList, this);
        mMenuRecycleView.setAdapter(menuAdapter);


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the Context for the progress dialog in getMatterDetails.
        mContext = context;
    }


    /**
     * Loads the matter, fills the name and billing type, and starts getClientDetail for each
     * record; a non-cancellable progress dialog blocks the screen until the success or error path
     * dismisses it.
     */
    private void getMatterDetails(final String matterId) {

        final ProgressDialog progressBar = ProgressDialog.show(mContext, null, null, true, false);
        progressBar.setContentView(R.layout.progress_layout);

        // A transparent window background lets only the custom progress_layout show.
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();

        // The id is appended to MATTER_DETAIL through the trailing %s; for example, id 42 yields
        // MATTER_DETAIL followed by 42.
        String url = String.format(StaticData.MATTER_DETAIL + "%s", matterId);
        StringRequest request = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            // The body is read as a JSON array; every element overwrites the same
                            // views, so with several elements the last one's values stay on
                            // screen, while each element still starts its own client request.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when the key is missing; the
                                // catch below skips the rest of the loop, but the dialog is still
                                // dismissed after it.
                                txtClientMatterName.setText(jsonObject.getString("clientMatterName"));

                                getClientDetail(jsonObject.getString("clientId"));

                                // billingMethod 1 shows "H", 2 shows "F", and any other value
                                // shows "C".
                                if(jsonObject.getInt("billingMethod") == 1){
                                    matterType.setText("H");
                                }else if(jsonObject.getInt("billingMethod") == 2){
                                    matterType.setText("F");
                                }else{
                                    matterType.setText("C");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        progressBar.dismiss();


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // setError returns a status code and may later call back; when it reports
                        // a refreshed token, the same matter id is requested again, which shows a
                        // new progress dialog.
                        int statusCode = ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefreshToken) {
                                if (isRefreshToken) {
                                    getMatterDetails(matterId);

                                }
                            }
                        });
                        // A 403 hides the contact label and the card; other error codes leave the
                        // views unchanged.
                        if(statusCode == 403){
                            Contact.setVisibility(View.GONE);
                            crdView.setVisibility(View.GONE);
                        }

                        progressBar.dismiss();


                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());

                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Fetches the client's email and phone numbers; unlike getMatterDetails it shows no progress
     * dialog.
     */
    private void getClientDetail(final String clientId) {

        // GET_CLIENT_MATTER_DETAIL is used as a format pattern, so the client id appears in the
        // URL only where that pattern has a format specifier.
        String url = String.format(StaticData.GET_CLIENT_MATTER_DETAIL, clientId);
        StringRequest request = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // isNull is true for both an absent key and a JSON null, so a missing
                            // field leaves the view's previous text in place.
                            if (!jsonObject.isNull("email"))
                                txtEmail.setText(jsonObject.getString("email"));

                            if (!jsonObject.isNull("workPhoneNumber"))
                                txtContact.setText(jsonObject.getString("workPhoneNumber"));

                            if (!jsonObject.isNull("cellPhoneNumber"))
                                txtPhoneNo.setText(jsonObject.getString("cellPhoneNumber"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same refresh-and-retry handling as getMatterDetails, repeating this
                        // request with the same client id.
                        int statusCode = ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                            @Override
                            public void isRefreshToken(boolean isRefreshToken) {
                                if (isRefreshToken) {
                                    getClientDetail(clientId);

                                }
                            }
                        });

                        if(statusCode == 403){
                            Contact.setVisibility(View.GONE);
                            crdView.setVisibility(View.GONE);
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());

                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * position is the index into the list built by setMenuList; for the first five entries a
     * subPosition of 0 opens the list screen and any other value starts the add or edit activity;
     * positions 5 to 7 always open their list screen, and any other position does nothing.
     */
    @Override
    public void ItemPosition(int position, int subPosition) {
        switch (position) {
            case 0:
                if (subPosition == 0) {
                    setFragment(new TimeListFragment(), "timeListFragment");
                } else {
                    startActy(new Intent(getActivity(), AddOrEditTimeActivity.class));

                }
                break;
            case 1:
                if (subPosition == 0) {
                    setFragment(new ExpenseListFragment(), "expenseListFragment");
                } else {
                    startActy(new Intent(getActivity(), AddOrEditExpenseActivity.class));
                }
                break;


            case 2:
                if (subPosition == 0) {
                    setFragment(new CalendarFragment(), "CalendarFragment");
                } else {
                    startActy(new Intent(getActivity(), AddOrEditEventActivity.class));
                }
                break;


            case 3:
                if (subPosition == 0) {
                    setFragment(new TaskListFragment(), "TaskListFragment");
                } else {
                    startActy(new Intent(getActivity(), AddOrEditTaskActivity.class));
                }
                break;

            case 4:
                if (subPosition == 0) {
                    setFragment(new NoteListFragment(), "noteListFragment");
                } else {
                    startActy(new Intent(getActivity(), AddOrEditNoteActivity.class));
                }
                break;


            case 5:
                setFragment(new DocumentsListFragment(), "DocumentsListFragment");

                break;

            case 6:
                setFragment(new InvoiceFragment(), "InvoiceFragment");

                break;

            case 7:
                setFragment(new RelationFragment(), "relationFragment");
                break;
            default:
                break;
        }
    }


    /**
     * The new fragment replaces container_body and is added to the back stack under its tag, so
     * Back returns to this summary.
     */
    private void setFragment(Fragment fragment, String tag) {
        Bundle bundle = new Bundle();
        // The keys "matterid" and "matterName" differ from the "id" and "ClientMatterName" keys
        // this fragment reads, so target screens must read these names.
        bundle.putBoolean("fromMain", false);
        bundle.putString("matterid", mMatterId);
        bundle.putString("matterName", ClientMatterName);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Sends the same three values as setFragment, as intent extras instead of fragment arguments.
     */
    private void startActy(Intent intent) {
        intent.putExtra("fromMain", false);
        intent.putExtra("matterid", mMatterId);
        intent.putExtra("matterName", ClientMatterName);
        startActivity(intent);
    }



    /**
     *  Method for checking run time permission of user
     *
     * */
    private void permission() {


        // When permission is already granted, isCall is set without a call being placed, so the
        // user has to tap again.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Using the fragment's requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult instead of the activity's.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALLBACK_CONSTANT);
        } else {
            isCall = true;


        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_CALLBACK_CONSTANT: {
                // If request is cancelled, the result arrays are empty.
                boolean allgranted = false;
                // allgranted ends true only when the array is non-empty and every entry is
                // granted; for example, {GRANTED} gives true, while {} from a cancelled request or
                // any DENIED entry gives false.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                    } else {
                        allgranted = false;
                        break;
                    }
                }
                if (allgranted) {
                    isCall = true;

                } else {
                    isCall = false;

                    // On denial isCall is reset to false, so later taps request permission again.
                    Toast.makeText(getActivity(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
            break;

        }

    }

}
