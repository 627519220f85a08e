/*
 * Shows a paged, searchable list of notes fetched over HTTP with Volley: either all notes or those
 * of one matter, depending on the "fromMain" argument. Every load goes through getNoteList, which
 * builds the URL from the mode, the optional subject search and the shared start/end range. The
 * reply appends the parsed notes to noteList, which the adapter renders. Load-more advances the
 * range and loads without the dialog, showing a placeholder row instead. Search submit, search
 * close and onResume clear the list and restart from the first range, and replies are matched
 * against the current range so that stale pages are thrown away.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.R;
import com.quadanex.activities.AddOrEditNoteActivity;
import com.quadanex.activities.MainActivity;
import com.quadanex.activities.MatterDetailsActivity;
import com.quadanex.adpters.NotesAdpter;
import com.quadanex.intefaces.CallAgainOnRefreshToken;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Note;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.ErrorHandler;
import com.quadanex.utilities.FontManager;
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
 * Implements Position so that taps on a row arrive in ItemPosition.
 */
public class NoteListFragment extends BaseFragment implements Position {
    LinearLayout lvNoList;
    RecyclerView recycleViewNotes;
    LinearLayoutManager mLinearLayoutManager;
    NotesAdpter notesAdpter;
    /**
     * noteList is handed to the adapter in bindEvents, so it is always changed in place and each
     * add or clear is followed by an adapter notify. A null entry stands for the loading row at
     * the end. tempNoteList is only ever cleared, in onResume.
     */
    List<Note> noteList, tempNoteList;
    SessionManager sessionManager;
    EditText edtSearch;
    TextView txt_search;

    @SuppressWarnings("SpellCheckingInspection")
    String Search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the system never calls onCreateOptionsMenu, and the search and add actions
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a fresh layout. The else branch first detaches the previous
            // root from its parent so that it is not left attached.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_note_list, container, false);
                super.initializeFragment(rootView);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_note_list, container, false);
                super.initializeFragment(rootView);
            }

        } catch (InflateException e) {

        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {

        txt_search = (TextView) view.findViewById(R.id.txt_search);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        // bindEvents passes this same instance to the adapter, so later code must mutate it rather
        // than assign a new list.
        noteList = new ArrayList<>();
        tempNoteList = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleViewNotes = (RecyclerView) view.findViewById(R.id.recycleViewNotes);
        recycleViewNotes.setLayoutManager(mLinearLayoutManager);
        recycleViewNotes.setItemAnimator(new DefaultItemAnimator());
        recycleViewNotes.setHasFixedSize(true);
        lvNoList = (LinearLayout) view.findViewById(R.id.lvNoList);
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        txt_search.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        // This fragment is passed as the Position callback, which is how ItemPosition receives
        // taps.
        notesAdpter = new NotesAdpter(getActivity(), recycleViewNotes, noteList, this);
        recycleViewNotes.setAdapter(notesAdpter);
        notesAdpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null row is the loading placeholder; hide(true) removes it when the page
                // arrives or the request fails.
                noteList.add(null);
                notesAdpter.notifyItemInserted(noteList.size() - 1);
                // The next range begins just after the last one. With end e, start becomes e + 1
                // and end becomes e + 1 + LIST_ITEM_ADD_LIMIT, and the reply check in getNoteList
                // compares against these new values.
                start = end + 1;
                end = (start + StaticData.LIST_ITEM_ADD_LIMIT);
                // true skips the blocking dialog because the placeholder row already shows
                // progress.
                isProgress = true;
                getNoteList(isProgress);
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

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_time, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        @SuppressWarnings("ResourceType") AutoCompleteTextView
                searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            // Sets a private TextView field through reflection. If the field is absent or
            // inaccessible, the exception is swallowed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor); //Use the app's own cursor drawable in the search field

        } catch (Exception e) {

        }
        searchView.setQueryHint("Search by Notes Subject");
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Starts collapsed to the search icon.
        searchView.setIconified(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
                searchView.clearFocus();
                myActionMenuItem.collapseActionView();
                searchView.onActionViewCollapsed();
                // Closing the search returns to the unfiltered list. The range is reset to the
                // first page, the list is emptied, the keyboard is hidden and Search is nulled so
                // getNoteList adds no filter, then a full reload runs with the dialog.
                IsFromSearch = false;
                start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                noteList.clear();
                notesAdpter.notifyDataSetChanged();
                hide(searchView);
                notesAdpter.setLoadedTrue();
                isProgress = false;
                Search = null;
                getNoteList(isProgress);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                hide(searchView);
                // IsFromSearch makes getNoteList reset start and end to the first range, so a
                // search submitted after scrolling does not ask for a later page.
                IsFromSearch = true;
                Search = query;
                noteList.clear();
                notesAdpter.notifyDataSetChanged();
                notesAdpter.setLoadedTrue();
                isProgress = false;
                getNoteList(isProgress);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling. Typing
                // fetches nothing; only a submit does.
                return false;
            }
        });
    }

    /**
     * The range of the latest request, shared by load-more, both search handlers, onResume and the
     * stale-reply check in getNoteList.
     */
    int start = StaticData.LIST_ITEM_LOADING_START_LIMIT, end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
    /**
     * Only one dialog reference is kept, and each load made with isProgress false replaces it.
     */
    ProgressDialog progressBar = null;
    boolean IsFromSearch = false;
    /**
     * Mirrors the mode of the latest load. The getNoteList parameter of the same name shadows it,
     * and the callbacks capture that parameter, so each reply is cleared up in the mode it was
     * requested with.
     */
    boolean isProgress = false;

    private void getNoteList(final boolean isProgress) {
        try {
            String noteListApi = "";
            // Only a full reload shows the blocking, non-cancelable dialog; load-more relies on
            // the null row instead.
            if (!isProgress) {
                progressBar = ProgressDialog.show(getActivity(), null, null, true, false);
                progressBar.setContentView(R.layout.progress_layout);
                progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressBar.setCancelable(false);
                progressBar.show();
            }
            // With fromMain true, the host must be MainActivity and all notes are listed.
            // Otherwise the host must be MatterDetailsActivity, and the matter id from the
            // arguments is formatted into the URL before any search text is appended.
            if (getArguments() != null && getArguments().getBoolean("fromMain", false)) {
                ((MainActivity) getActivity()).setmToolbarTitle("Notes");
                noteListApi = StaticData.GET_LIST_OF_NOTE;
            } else {
                ((MatterDetailsActivity) getActivity()).setmToolbarTitle("Notes");
                noteListApi = StaticData.GET_LIST_OF_NOTE + "&matterId=%s";
                noteListApi = String.format(noteListApi, getArguments().getString("matterid"));
            }
            // A new search submit requests the first range; while a search is set, every call adds
            // the search filter.
            if (!TextUtils.isEmpty(Search)) {
                if (IsFromSearch) {
                    start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
                    end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
                    IsFromSearch = false;
                }
                noteListApi += "&searchId=subject&searchValue=%s&searchOperator=like";
                // This format fills the searchValue placeholder appended just above, because the
                // matter id was already formatted in. The query is URL-encoded as UTF-8, so "a b"
                // is sent as a+b.
                noteListApi = String.format(noteListApi, URLEncoder.encode(Search, "UTF-8"));
            }
            // Final so that the reply can compare the range it asked for with the range current
            // when it arrives.
            final String limit = String.format("items=%s-%s", start, end);
            StringRequest request = new StringRequest(Request.Method.GET, noteListApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply for a range no longer asked for (a load-more overtaken by a
                            // search, its close or a resume, which start from the first range
                            // again) is dropped.
                            if (!limit.equals(String.format("items=%s-%s", start, end))) {
                                return;
                            }
                            hide(isProgress);
                            try {
                                // A missing id, noteDate, matterId or clientMatterName throws
                                // JSONException and stops the loop, keeping the notes parsed
                                // before it. subject, description and billingType are optional:
                                // they stay unset when null, and the two strings also stay unset
                                // when empty.
                                JSONArray jr = new JSONArray(response);
                                for (int i = 0; i < jr.length(); i++) {
                                    JSONObject jObj = jr.getJSONObject(i);
                                    Note note = new Note();
                                    note.setId(jObj.getInt("id"));
                                    note.setNoteDate(jObj.getString("noteDate"));
                                    if (!jObj.isNull("subject") && !jObj.getString("subject").isEmpty())
                                        note.setSubject(jObj.getString("subject"));
                                    if (!jObj.isNull("description") && !jObj.getString("description").isEmpty())
                                        note.setDescription(jObj.getString("description"));
                                    if (!jObj.isNull("billingType"))
                                        note.setBillingType(jObj.getInt("billingType"));
                                    note.setMatterId(jObj.getString("matterId"));
                                    note.setClientMatterName(jObj.getString("clientMatterName"));
                                    noteList.add(note);
                                }
                            } catch (JSONException e) {
                                hide(isProgress);
                            }
                            // After a load-more that returns an empty page the list still has
                            // rows, so the recycler stays shown. The empty layout appears only
                            // when nothing has been loaded at all.
                            if (noteList.size() > 0) {
                                lvNoList.setVisibility(View.GONE);
                                recycleViewNotes.setVisibility(View.VISIBLE);
                                notesAdpter.notifyDataSetChanged();
                                notesAdpter.setLoaded();
                            } else {
                                recycleViewNotes.setVisibility(View.GONE);
                                lvNoList.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    // When the error handler reports a refreshed token, the request is repeated in
                    // the same mode with the range current at that time. The dialog or null row is
                    // cleared right away either way.
                    ErrorHandler.getInstance().setError(volleyError, getActivity(), new CallAgainOnRefreshToken() {
                        @Override
                        public void isRefreshToken(boolean result) {
                            if (result)
                                getNoteList(isProgress);
                        }
                    });
                    hide(isProgress);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    // Each request reads the stored access token when its headers are built.
                    params.put("Authorization", "BEARER " + sessionManager.getUserFromSharedPreferences().getAccess_token());
                    // The page range is sent in both X-Range and Range as items=start-end.
                    params.put("X-Range", limit);
                    params.put("Range", limit);
                    return params;
                }
            };
            // The request runs asynchronously, and Volley delivers the reply or the error on the
            // main thread later.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add) {
            Intent intent = new Intent(getActivity(), AddOrEditNoteActivity.class);
            if (!getArguments().getBoolean("fromMain", false)) {
                intent.putExtra("fromMain", false);
                intent.putExtra("matterid", getArguments().getString("matterid"));
                intent.putExtra("matterName", getArguments().getString("matterName"));
            } else
                intent.putExtra("fromMain", true);
            startActivityForResult(intent, 101);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void ItemPosition(int position) {
        // The tapped Note goes to the editor as the selectedNote extra. Returning from the editor
        // resumes this fragment, and onResume reloads the list.
        Intent intent = new Intent(getActivity(), AddOrEditNoteActivity.class);
        intent.putExtra("selectedNote", noteList.get(position));
        startActivityForResult(intent, 101);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first range with an empty list and the dialog, keeping
        // any Search filter. Replies to earlier load-more requests no longer match the range and
        // are dropped.
        start = StaticData.LIST_ITEM_LOADING_START_LIMIT;
        end = StaticData.LIST_ITEM_LOADING_END_LIMIT;
        noteList.clear();
        notesAdpter.notifyDataSetChanged();
        tempNoteList.clear();
        isProgress = false;
        getNoteList(isProgress);
    }

    /**
     * True removes the last element if it is the null row (an error before a retry, or a page that
     * fails to parse, has removed it already) and notifies at its old index: size 21 removes index
     * 20 and notifies position 20. False dismisses the dialog if one exists.
     */
    private void hide(boolean isProgress) {
        if (isProgress) {
            if (noteList.size() > 0 && noteList.get(noteList.size() - 1) == null) {
                noteList.remove(noteList.size() - 1);
                notesAdpter.notifyItemRemoved(noteList.size());
            }
        } else {
            if (progressBar != null)
                progressBar.dismiss();
        }
    }

    /**
     * Hides the soft keyboard using the given view's window token. A null view is ignored, and any
     * failure is swallowed.
     */
    void hide(View view) {
        if (view != null)
            try {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            } catch (Exception e) {

            }

    }
}
