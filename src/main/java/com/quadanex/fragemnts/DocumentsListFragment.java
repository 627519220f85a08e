/*
 * Shows one level of a document tree. It first fetches a default document id, builds a listing URL
 * from that id and the fragment arguments, and shows the returned children in a RecyclerView.
 * Tapping a folder row pushes a new instance of this fragment with that row's DocumentData as its
 * argument, so each level is its own back-stack entry. Tapping a file row checks storage
 * permissions, asks the server for a download token and hands the tokenized URL to the system
 * DownloadManager. A completion broadcast then looks up the finished download and opens it in a
 * viewer, and the asynchronous callbacks share the progress dialog, the current list, the tapped
 * position and the default id through fields.
 */
package com.quadanex.fragemnts;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.DocumentsListAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.Position;
import com.quadanex.model.DefaultDocumentIdResponse;
import com.quadanex.model.DocumentData;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.InputStreamVolleyRequest;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements Position, and a reference to this fragment is given to each adapter it
 * builds, so ItemPosition receives a row index that refers to documentsList as it was when that
 * adapter was built.
 */
public class DocumentsListFragment extends BaseFragment implements Position {

    RecyclerView recycleViewDocumentsList;
    DocumentsListAdpter documentsListAdpter;
    /**
     * Replaced as a whole by each listing response, so row indexes from ItemPosition and pos must
     * be read against the latest list.
     */
    List<DocumentData> documentsList;
    /**
     * A single dialog reference shared by every request: getDocumentId and getDocumentList each
     * create a new dialog here, while getDownloadToken and openDownloadedAttachment use whichever
     * one was created last.
     */
    ProgressDialog progressBar;
    TextView txtDocumentTitleName;
    /**
     * Set by loadArguments just before each listing request is built, and read only while that
     * request is constructed.
     */
    String url = "";
    private SharedPreferences permissionStatus;
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    private static final int REQUEST_PERMISSION_SETTING = 102;
    SessionManager sessionManager;
    /**
     * Stays empty until getDocumentId receives a non-empty id, and fills the %s of the
     * prepare-download URL, so downloads depend on that first call having succeeded.
     */
    private String defaultDocumentId = "";
    /**
     * Holds the last tapped row, so onRequestPermissionsResult can resume the action for that row
     * once the system permission dialog returns.
     */
    int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment would not take part in the options menu, and
        // onCreateOptionsMenu below would not be called.
        setHasOptionsMenu(true);
    }

    /**
     * rootView and initializeFragment come from BaseFragment. Both branches inflate a fresh
     * layout, and the else branch first detaches the previous view from its old parent so it is
     * not left attached there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        try {

            if (rootView == null) {

                rootView = inflater.inflate(R.layout.fragment_documetns_list, container, false);
                super.initializeFragment(rootView);
            } else {

                if (rootView.getParent() != null) {

                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }

                rootView = inflater.inflate(R.layout.fragment_documetns_list, container, false);
                super.initializeFragment(rootView);

            }
        } catch (InflateException e) {

        }

        return rootView;
    }

    /**
     * The cast means the hosting activity must be a MatterDetailsActivity, otherwise it throws
     * ClassCastException. sessionManager has to be set before any request's getHeaders runs,
     * because every header builder here reads the access token through it.
     */
    @Override
    public void initializeComponents(final View rootView) {

        ((MatterDetailsActivity)getActivity()).setmToolbarTitle("Documents");

        txtDocumentTitleName = (TextView) rootView.findViewById(R.id.txtDocumentTitleName);
         recycleViewDocumentsList = (RecyclerView) rootView.findViewById(R.id.recycleViewDocumentsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewDocumentsList.setLayoutManager(mLayoutManager);
        recycleViewDocumentsList.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that its own size does not change with the
        // adapter contents, so it can skip some layout passes when data changes.
        recycleViewDocumentsList.setHasFixedSize(true);

        // Starts as an empty list, so the size check and row lookups have a list to work on before
        // the first response arrives.
        documentsList=new ArrayList<>();
        sessionManager=new SessionManager(getActivity());

        super.initializeComponents(rootView);
    }

    @Override
    public void bindEvents(final View rootView) {

        // Starts the chain: the default id request, and on success getDocumentList with that id.
        getDocumentId();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Chooses the query for the listing URL. With a documentData argument, which setFragment sets
     * for subfolders, the row's path, id and itemType are sent. Without it, the matterid argument
     * is sent as matterId for the top level. documentId always fills the %s in GET_DOCUMENTS.
     */
    public void loadArguments(String documentId) {
        if (getArguments() != null) {
            if (getArguments().containsKey("documentData")) {

                DocumentData documentData=getArguments().getParcelable("documentData");
                String path=documentData.getPath();
                String id=documentData.getId();
                String itemType=documentData.getItemType();
                // The raw values are the fallback, so if encoding throws they are sent unencoded.
                String urlEncodedPath=path;
                String urlEncodedId=id;
                String urlEncodedType=itemType;
                try {
                    // URLEncoder uses form encoding, so for example the path "a b/c" becomes
                    // "a+b%2Fc" and cannot break the query string.
                    urlEncodedPath=URLEncoder.encode(path,"utf-8");
                    urlEncodedId=URLEncoder.encode(id,"utf-8");
                    urlEncodedType=URLEncoder.encode(itemType,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // With id "7", path "x" and itemType "folder" this yields
                // "?path=x&id=7&itemType=folder", appended after the formatted base URL.
                String query= "?path="+urlEncodedPath+"&"+"id="+urlEncodedId+"&"+"itemType="+urlEncodedType;
                String documentsUrl=String.format(StaticData.GET_DOCUMENTS,documentId);
                url=documentsUrl+query;

            } else {
                String documentsUrl=String.format(StaticData.GET_DOCUMENTS,documentId);
                // The base URL is formatted first, and the result is then used as a second format
                // string whose %s receives the matterid argument.
                url=String.format(documentsUrl+"?matterId=%s",getArguments().getString("matterid"));

            }
        }
        else {

            String documentsUrl=String.format(StaticData.GET_DOCUMENTS,documentId);
            url=String.format(documentsUrl+"?matterId=%s",getArguments().getString("matterid"));

        }
    }

    /**
     * The parameter holds the default document id from getDocumentId. It fills the %s in the
     * listing URL. The reply is parsed as one DocumentData: its name becomes the title and its
     * children become the rows.
     */
    private void getDocumentList(String documentId) {

        // url must be set before the StringRequest is built, because the request takes the URL
        // string when it is constructed.
        loadArguments(documentId);

        try {
            // The dialog is indeterminate and cannot be cancelled, so the success and error
            // listeners below are the places where it is closed.
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            Log.e("printLog",  "=======getTaskList========" + response);

                            try {
                                // A fresh empty list is assigned first, so if Gson or the setter
                                // throws, documentsList is empty and the list is hidden below.
                                documentsList = new ArrayList<>();
                                // The whole reply is one DocumentData node: the folder itself,
                                // with its entries under children.
                                DocumentData documentData= new Gson().fromJson(response, DocumentData.class);
                                txtDocumentTitleName.setText(""+documentData.getName());
                                documentsList = documentData.getChildren();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A new adapter is built on every response rather than updating the
                            // old one, with this fragment as the row-tap callback.
                            if (documentsList.size() > 0) {
                                recycleViewDocumentsList.setVisibility(View.VISIBLE);
                                documentsListAdpter = new DocumentsListAdpter(getActivity(), documentsList,DocumentsListFragment.this);
                                recycleViewDocumentsList.setAdapter(documentsListAdpter);
                            } else {
                                recycleViewDocumentsList.setVisibility(View.GONE);

                            }

                            // The dialog is dismissed only after the list has been updated.
                            progressBar.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // When the error handler reports a refreshed token (true), the same
                            // listing is requested again with the same id, and that request opens
                            // its own dialog.
                            ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean token) {

                                    if(token)
                                    getDocumentList(documentId);
                                }
                            });

                            progressBar.dismiss();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The headers are built each time Volley sends the request, so a token
                    // refreshed in the meantime is used on a retry.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER "+sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            // Volley delivers both listeners on the main thread, so they can touch views directly.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {


        }
    }
   /**
    * Fetches the id of the default document application. Only a non-null, non-empty id moves on to
    * the listing. It is stored in defaultDocumentId because getDownloadToken needs it later.
    */
   private void getDocumentId() {

        try {
            progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBar.setCancelable(false);
            progressBar.show();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.GET_DEFAULT_DOCUMENTS_ID,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {



                            // The dialog is closed before parsing, so it also closes on every "not
                            // configured" branch. getDocumentList opens its own dialog.
                            progressBar.dismiss();

                            try {

                                Log.e("printLog",  "=======getDocumentId1========" + response);

                                // Gson returns null for an empty body, which the first check turns
                                // into the "not configured" toast. The same message covers a null
                                // id and an empty id.
                                DefaultDocumentIdResponse defaultDocumentIdResponse= new Gson().fromJson(response, DefaultDocumentIdResponse.class);
                                if (defaultDocumentIdResponse!=null){
                                    if (defaultDocumentIdResponse.getId()!=null){
                                        if (defaultDocumentIdResponse.getId().length()!=0){
                                            defaultDocumentId=defaultDocumentIdResponse.getId();
                                            getDocumentList(defaultDocumentId);
                                        }else {
                                            Toast.makeText(getActivity(), "You do not have any document application configured.", Toast.LENGTH_LONG).show();
                                        }
                                    }else {
                                        Toast.makeText(getActivity(), "You do not have any document application configured.", Toast.LENGTH_LONG).show();
                                    }

                                }else {
                                    Toast.makeText(getActivity(), "You do not have any document application configured.", Toast.LENGTH_LONG).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // After a token refresh reported as true, the whole id lookup is
                            // repeated, and that lookup creates a new dialog.
                            ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                                @Override
                                public void isRefreshToken(boolean token) {
                                    if (token)
                                        getDocumentId();
                                }
                            });

                            progressBar.dismiss();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "BEARER "+sessionManager.getUserFromSharedPreferences().getAccess_token());
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {


        }
    }


    @Override
    public void ItemPosition(int position) {
        // Stored before branching, so that if the permission request below shows a dialog,
        // onRequestPermissionsResult knows which row to resume.
        pos=position;

        DocumentData documentData=documentsList.get(position);
        // Folder rows navigate at once without checking permissions. Only file rows go through the
        // permission step.
        if (documentData.getFolder()){
            setFragment(new DocumentsListFragment(),DocumentsListFragment.class.getSimpleName(),documentData);

        }else {

          permission(position);

        }

    }

    /**
     * Puts the tapped row under "documentData", the key loadArguments looks for to build the
     * subfolder query. The replace is added to the back stack, so Back returns to the parent
     * listing.
     */
    private void setFragment(Fragment fragment, String fragmentName, DocumentData documentData) {
        Bundle bundle=new Bundle();
        bundle.putParcelable("documentData",documentData);
        fragment.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // container_body must be a container in the layout of the activity that holds this
        // fragment, otherwise the transaction cannot place the new fragment.
        ft.replace(R.id.container_body, fragment, fragmentName);
        ft.addToBackStack(fragmentName);
        ft.commit();
    }

    /**
     * Downloading a file takes two steps. First the id and path are POSTed to the prepare endpoint
     * for defaultDocumentId. The returned token is then appended to the download URL. This reuses
     * the dialog created by getDocumentList, so a listing must have loaded first. The dialog is
     * closed on error here, and on success only when the completion broadcast reaches
     * openDownloadedAttachment.
     */
    public void getDownloadToken(String selectedFileName,String id, String path) {

        progressBar.setContentView(R.layout.progress_layout);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.show();
        /*set URL*/
        String prepareUrl=String.format(StaticData.GET_PREPARE_DOWNLOAD,defaultDocumentId);
        // The body is {"id": id, "path": path}, taken from the tapped row.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("path",path);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, prepareUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    /*set URL*/
                    String urlDocument=StaticData.GET_DOWNLOAD_DOCUMENT+response.getString("token");
                        downloadPdf(urlDocument,selectedFileName);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The callback does nothing, so a refreshed token does not repeat the prepare
                // request, and the user has to tap the file again.
                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean token) {

                    }
                });
                progressBar.dismiss();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "BEARER "+sessionManager.getUserFromSharedPreferences().getAccess_token());

                return headers;
            }

        };

        AppController.getInstance().addToRequestQueue(request);


    }

InputStreamVolleyRequest request;
    /**
     * Downloads a file through Volley as raw bytes instead of DownloadManager, writes it into a
     * QuadaNex folder under the app's private files directory, and then opens it with a view
     * intent. Any failure while writing or opening the file is caught and logged.
     */
    private void DownloadFile(String selectedFileName, String documentPathAndType) {
        sessionManager=new SessionManager(getActivity());

        /*set URL*/
        String urlDocument=StaticData.GET_DOWNLOAD_DOCUMENT+documentPathAndType;
        Log.e("DownloadURL",urlDocument);

        HashMap<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Accept", "application/x-www-form-urlencoded");
        // The headers are passed to InputStreamVolleyRequest through its constructor instead of
        // through getHeaders.
        mHeaders.put("Authorization", "BEARER "+sessionManager.getUserFromSharedPreferences().getAccess_token());

        request = new InputStreamVolleyRequest(Request.Method.GET, urlDocument,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {

                        Log.e("fileNameLog", response.length+"");

                        if (response!=null) {
                           try {
                               // The split is on a literal dot, so "report.pdf" gives fileName
                               // "report" and fileType "pdf", and the file is saved under the same
                               // name.
                               String[] outPut=selectedFileName.split("\\.");
                               String fileName= outPut[0];
                               String fileType= outPut[1];

                               Log.e("fileNameLog", fileName);
                               Log.e("fileNameLog", fileType);

                                File mainFile = getActivity().getFilesDir();
                                File file=new File(mainFile.getAbsolutePath()+"/QuadaNex");
                                // The folder is created on first use and reused afterwards.
                                if(!file.isDirectory()){
                                    file.mkdirs();
                                }
                                File downloadFile=new File(file, fileName+"."+fileType);
                                FileOutputStream stream=new FileOutputStream(downloadFile);
                                stream.write(response);
                                stream.close();
                                progressBar.dismiss();

                                try{
                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                if (fileType.equals("pdf")){
                                    intent.setDataAndType(Uri.fromFile(downloadFile), "application/pdf");
                                }else {
                                    intent.setDataAndType(Uri.fromFile(downloadFile), "image/*");
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            } catch(ActivityNotFoundException e){
                                Toast.makeText(getActivity(),
                                        "Something went to wrong!",
                                        Toast.LENGTH_SHORT).show();
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorHandler.getInstance().setError(error, getActivity(), new CallAgainOnRefreshToken() {
                    @Override
                    public void isRefreshToken(boolean token) {

                    }
                });
            }
        }, mHeaders
        );
        AppController.getInstance().addToRequestQueue(request);


    }

    /**
     * Runs once storage access is available. It reads the row again from documentsList at this
     * index: folders navigate, and files start the token request with the row's name, id and path.
     */
    private void proceedAfterPermission(int position) {
        DocumentData documentData=documentsList.get(position);
        if (documentData.getFolder()){
            setFragment(new DocumentsListFragment(),DocumentsListFragment.class.getSimpleName(),documentData);

        }else {
            Log.e("Documents", "download");
            getDownloadToken(documentData.getName(),documentData.getId(),documentData.getPath());
        }

    }

    private static final int REQUEST_PERMISSION = 1001;
    /**
     * Storage permissions used before Android 13.
     */
    public static String[] storage_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
/*
Android 13
*/

    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Chooses the permission set by platform level. On API 33 (TIRAMISU) or higher it returns the
     * three media permissions, otherwise the two external-storage permissions.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = storage_permissions;
        }
        return p;
    }


    /**
     * Only REQUEST_PERMISSION, the code used by isStoragePermissionGranted, is handled here.
     * allgranted stays true only if every result is PERMISSION_GRANTED, so results {GRANTED,
     * DENIED} give false and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            boolean allgranted = false;
            if (grantResults.length>0 && permissions.length==grantResults.length) {
                allgranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    allgranted = allgranted && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            } else {
                // This branch, reached when grantResults is empty or its length differs from
                // permissions, sets allgranted to true, so the action goes ahead.
                allgranted = true;
            }

            if (allgranted) {

                // Uses pos, the row tapped before the permission dialog, because the request code
                // carries no position.
                proceedAfterPermission(pos);
            }
        }
    }
    /**
     * Queues the download with the system DownloadManager and saves the file into the public
     * Downloads folder under the selected name. The request carries the bearer token and any
     * WebView cookies for the URL. The download id returned by enqueue is not kept; the completion
     * broadcast supplies it instead.
     */
    public void downloadPdf(String urlFile,String selectedFileName) {
        if (urlFile != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlFile));
            request.allowScanningByMediaScanner();
            // The MIME type is guessed from the URL's extension. A token URL with no recognizable
            // extension gives null here.
            String mimeString = getMimeType(urlFile);
            request.setMimeType(mimeString);

            request.addRequestHeader(
                    "cookie",
                    CookieManager.getInstance().getCookie(urlFile));

            request.setTitle(selectedFileName);

            request.addRequestHeader("Accept", "application/x-www-form-urlencoded");
            request.addRequestHeader("Authorization", "BEARER "+sessionManager.getUserFromSharedPreferences().getAccess_token());


            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            // The system notification is hidden, so the toast and the dialog are the only progress
            // shown to the user.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, selectedFileName);
            DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);

            // The receiver registered in onResume is released first, so it is registered once.
            getActivity().unregisterReceiver(onComplete);
            getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            Toast.makeText(getActivity(), "Downloading File", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Url not found", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * While registered, it receives every ACTION_DOWNLOAD_COMPLETE broadcast. An intent without an
     * id extra yields 0, and the query for id 0 simply finds no row.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // getActivity() is passed as the context, so the fragment must still be attached
                // when the broadcast arrives.
                openDownloadedAttachment(getActivity(),downloadId);

            }
        }
    };
    /**
     * Closes the dialog first, then looks up the download's status by id. A successful download
     * opens with the MIME type that DownloadManager recorded. A failed one shows the numeric
     * STATUS_FAILED code in a toast. Other statuses, or no matching row, do nothing beyond closing
     * the cursor.
     */
    private void openDownloadedAttachment(Context context, final long downloadId) {
        progressBar.dismiss();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == downloadStatus) {

                String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                // getUriForDownloadedFile gives a content URI, and the read grant in openFile lets
                // the viewer app open it.
                openFile(context, downloadManager.getUriForDownloadedFile(downloadId), downloadMimeType);
            }else if (DownloadManager.STATUS_FAILED == downloadStatus) {
                Toast.makeText(context, String.valueOf(downloadStatus), Toast.LENGTH_SHORT).show();
            }
        }
        cursor.close();
    }

    /**
     * Sends a view intent with read permission on the URI. If no app handles the type, a toast
     * shows the exception message.
     */
    public static void openFile(Context context, Uri path, String mime_type) {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.setDataAndType(path, mime_type);
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(openFileIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    public static String getMimeType(String url) {
        // MimeTypeMap reads the extension from the URL's last path segment, so a URL ending in
        // "file.pdf" maps to application/pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return null;
        }
    }
    /**
     * If permission is already granted, the row is handled at once. Otherwise
     * isStoragePermissionGranted has already sent the request, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void permission(int position) {

        if (isStoragePermissionGranted()) {
            proceedAfterPermission(position);

        }

    }
    /**
     * Besides answering, this method asks for the missing permissions as a side effect, using
     * REQUEST_PERMISSION. API 33 and up checks image and video media access, API 23 to 32 checks
     * read and write external storage, and older versions return true because permissions there
     * are granted at install time.
     */
    public boolean isStoragePermissionGranted() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO},
                        REQUEST_PERMISSION);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
                return false;
            }
        } else {
            return true;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and released in onPause, so the receiver is active only while the
        // fragment is in the foreground, and each register is paired with one unregister.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(onComplete, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the activity does not keep a receiver that
        // refers to a paused fragment.
        getActivity().unregisterReceiver(onComplete);
    }
}
