/*
 * Serves as a pick-or-type screen for a task or expense name, started for a result. onCreate reads
 * the extras, fills an autocomplete field's dropdown from the list, and pre-fills the field with
 * any earlier name. It opens the dropdown half a second later. Picking an item, pressing Enter or
 * Done, or pressing Up with text all end in returnName, which fills the shared resultData and
 * closes the screen. Up with an empty field closes it with RESULT_CANCELED instead.
 */
package com.quadanex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.adpters.ExpenseNameListAdpter;
import com.quadanex.model.TaskOrExpense;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * Lets the user pick or type a task or expense name from the list passed in the "expenselist"
 * extra. The text is returned in the "expenseName" result extra, and the description of the
 * list item with that name in "expenseDescription".
 */
public class ExpneseNameListActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView mTitle;
    AutoCompleteTextView autoCmpTxtMatterName;
    ArrayList<TaskOrExpense> taskOrExpenses = new ArrayList<TaskOrExpense>();
    /**
     * Created last in onCreate, before any listener can fire. Both returnName and the cancel path
     * hand it to setResult.
     */
    Intent resultData;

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

        autoCmpTxtMatterName = (AutoCompleteTextView) findViewById(R.id.autoCmpTxtMatterName);
        // A missing "fromExpense" extra defaults to false, so the screen reads "Select Task".
        String title = getIntent().getBooleanExtra("fromExpense", false) ? "Select Expense" : "Select Task";
        mTitle.setText(title);
        autoCmpTxtMatterName.setHint(title);
        autoCmpTxtMatterName.requestFocus();

        // Without the extra, the list stays empty, so the adapter has no items and returnName
        // finds no description.
        if (getIntent().getSerializableExtra("expenselist") != null) {
            taskOrExpenses = (ArrayList<TaskOrExpense>) getIntent().getSerializableExtra("expenselist");
        }
        if (getIntent().getStringExtra("expenseName") != null) {
            autoCmpTxtMatterName.setText(getIntent().getStringExtra("expenseName"));
            // Puts the caret after the pre-filled text so typing appends to it.
            autoCmpTxtMatterName.setSelection(autoCmpTxtMatterName.getText().length());
        }
        ExpenseNameListAdpter adapter = new ExpenseNameListAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, taskOrExpenses);
        autoCmpTxtMatterName.setAdapter(adapter);
        autoCmpTxtMatterName.setThreshold(0);
        // Opens the suggestions after a 500 ms delay. The isFinishing check skips the popup if the
        // screen is already closing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    autoCmpTxtMatterName.showDropDown();
                }
            }
        }, 500);

        // Picking an item returns it at once.
        autoCmpTxtMatterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from the adapter at the clicked position. Its label, not the
                // typed text, is returned.
                returnName(((TaskOrExpense) adapterView.getItemAtPosition(position)).getLabel());
            }
        });

        autoCmpTxtMatterName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Hardware Enter arrives with a KeyEvent, while the keyboard's Done action may
                // arrive with a null one. Either returns the raw text.
                if (((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    returnName(autoCmpTxtMatterName.getText().toString());
                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
        resultData = new Intent();
    }

    /**
     * Returns the name with RESULT_OK, and the description of the list item that carries this
     * name (ignoring case), if there is one.
     */
    void returnName(String name) {
        resultData.putExtra("expenseName", name);
        for (TaskOrExpense taskOrExpense : taskOrExpenses) {
            // Only the compared text is trimmed, and labels that are null are skipped. For
            // example, " travel " matches the label "Travel" and gets its description, but
            // "expenseName" keeps " travel ". The break makes the first match win.
            if (taskOrExpense.getLabel() != null && taskOrExpense.getLabel().equalsIgnoreCase(name.trim())) {
                resultData.putExtra("expenseDescription", taskOrExpense.getDescription());
                break;
            }
        }
        setResult(RESULT_OK, resultData);
        // Hides the keyboard before finish, while the focused view still has its window token.
        hide();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up with an empty field cancels; otherwise the text is returned.
            if (autoCmpTxtMatterName.getText().toString().isEmpty()) {
                // resultData holds no extras here, since returnName never ran.
                setResult(RESULT_CANCELED, resultData);
                hide();
                finish();
            } else {
                returnName(autoCmpTxtMatterName.getText().toString());
            }
            // Consumes Up, so the default up handling does not also run.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard from the focused view before the screen closes.
     */
    void hide() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
