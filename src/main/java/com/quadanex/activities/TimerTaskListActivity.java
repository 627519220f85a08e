/*
 * Lets the user pick or type a task name from a list passed in through the intent, and returns the
 * text as the "task" result. The list and an optional prefilled "label" come from the extras. An
 * auto-complete field shows the list half a second after start, and again whenever the field is
 * cleared. Done or Enter returns the typed text with RESULT_OK. The toolbar's home button returns
 * RESULT_OK with the text, or RESULT_CANCELED when the field is empty.
 */
package com.quadanex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.adpters.TimerExpenseNameListAdpter;
import com.quadanex.model.TaskList;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class TimerTaskListActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView mTitle;
    AutoCompleteTextView autoCmpTxtMatterName;
    /**
     * Filled only when the "data" extra is present. It is the list behind both the adapter and the
     * item-click lookup.
     */
    ArrayList<TaskList> tasks;
    /**
     * Holds the "task" extra returned to the caller. It is created at the end of onCreate, before
     * any listener can fire.
     */
    Intent resultData;
    /**
     * Set from the chosen task when that task has a non-null description.
     */
    String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_auto_complete_list_of_client_matter_name);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

        autoCmpTxtMatterName = (AutoCompleteTextView) findViewById(R.id.autoCmpTxtMatterName);
        mTitle.setText("Select Task");
        autoCmpTxtMatterName.setHint("Select Task");
        autoCmpTxtMatterName.requestFocus();

        // Without a "data" extra, no adapter or dropdown is set up. The editor action listener
        // below is still attached, so typed text can be returned.
        if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
            // Unchecked cast: the extra is assumed to be a list of TaskList.
            tasks = (ArrayList) getIntent().getSerializableExtra("data");
            if (getIntent().getStringExtra("label") != null) {
                autoCmpTxtMatterName.setText(getIntent().getStringExtra("label"));
                // Puts the cursor after the prefilled label so that typing adds to it.
                autoCmpTxtMatterName.setSelection(autoCmpTxtMatterName.getText().length());
            }
            TimerExpenseNameListAdpter adapter = new TimerExpenseNameListAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, tasks);
            autoCmpTxtMatterName.setAdapter(adapter);
            // Together with the delayed showDropDown calls, this lets the list appear before the
            // user types anything.
            autoCmpTxtMatterName.setThreshold(0);
            autoCmpTxtMatterName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Reopens the full list 500 ms after the field becomes blank or only
                    // whitespace, for example after the user deletes the last character.
                    if (autoCmpTxtMatterName.getText().toString().trim().isEmpty()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoCmpTxtMatterName.showDropDown();
                            }
                        }, 500);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Waits 500 ms before the first showDropDown, so it runs after the current setup pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoCmpTxtMatterName.showDropDown();
                }
            }, 500);

            autoCmpTxtMatterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A null description keeps the previous one.
                    if (tasks.get(position).getDescription() != null) {
                        description = tasks.get(position).getDescription();
                    }
                }
            });
        }

        autoCmpTxtMatterName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts a hardware Enter key or the keyboard's Done action. Either one returns
                // the current text, whether or not it matches a list entry.
                if (((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    resultData.putExtra("task", autoCmpTxtMatterName.getText().toString());
                    setResult(RESULT_OK, resultData);
                    hide();
                    finish();
                }
                // Returning false leaves the event unconsumed, so the default handling still runs.
                return false;
            }
        });
        resultData = new Intent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // An empty field sends back an empty "task" with RESULT_CANCELED. Any other text is
            // returned with RESULT_OK.
            if (autoCmpTxtMatterName.getText().toString().isEmpty()) {
                resultData.putExtra("task", "");
                setResult(RESULT_CANCELED, resultData);
                hide();
                finish();
            } else {
                resultData.putExtra("task", autoCmpTxtMatterName.getText().toString());
                setResult(RESULT_OK, resultData);
                hide();
                finish();
            }
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    void hide() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
