/*
 * Supplies autocomplete rows for TaskOrExpense items: each row shows the item's label, and typing
 * narrows the rows to labels containing the typed text, ignoring case. The constructor copies the
 * caller's list twice, once as the displayed list and once as an unfiltered master list. The
 * Filter from getFilter searches the master list in performFiltering and rewrites the displayed
 * list in publishResults. From then on getCount, getItem and getView read only the displayed list.
 * When a suggestion is picked, convertResultToString puts the item's label into the text field.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.model.TaskOrExpense;

import java.util.ArrayList;
import java.util.List;

public class ExpenseNameListAdpter extends ArrayAdapter<TaskOrExpense> implements Filterable {
    Context context;
    private List<TaskOrExpense> mTaskOrExpenses;
    private List<TaskOrExpense> mTaskOrExpenses_All;
    private List<TaskOrExpense> mTaskOrExpenses_Suggestion;

    public ExpenseNameListAdpter(Context context, int resource, int textViewResourceId, List<TaskOrExpense> list) {
        super(context, resource, textViewResourceId, list);
        this.context = context;
        // These are copies, so clear() in publishResults never empties the caller's list.
        // mTaskOrExpenses is what is shown. mTaskOrExpenses_All is the unfiltered source. Each
        // filter pass builds its own suggestion list.
        mTaskOrExpenses = new ArrayList<TaskOrExpense>(list);
        mTaskOrExpenses_All = new ArrayList<TaskOrExpense>(list);
        mTaskOrExpenses_Suggestion = new ArrayList<TaskOrExpense>();
    }

    @Override
    public int getCount() {
        // The count comes from the filtered copy, not from the list passed to super, so the
        // dropdown shows only the current matches.
        return mTaskOrExpenses.size();
    }

    @Override
    public TaskOrExpense getItem(int position) {
        return mTaskOrExpenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index in the current filtered list, so the same item can get a
        // different id after another filter pass.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused as it is; list_row_matter_name is inflated only when the widget
        // has no row to recycle.
        if (convertView == null) {
            // get a new view and inflate it
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_row_matter_name, parent, false);
        }
        TaskOrExpense taskOrExpense = getItem(position);
        TextView nameLabel = (TextView) rowView.findViewById(R.id.txtAutoName);
        nameLabel.setText(taskOrExpense.getLabel());
        return rowView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, and it reads the adapter's lists directly rather
        // than holding copies of them.
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((TaskOrExpense) resultValue).getLabel();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // A null constraint returns empty FilterResults, with count 0 and null values, and
                // publishResults then restores the whole master list.
                if (constraint != null) {
                    List<TaskOrExpense> suggestions = new ArrayList<TaskOrExpense>();
                    for (final TaskOrExpense taskOrExpense : mTaskOrExpenses_All) {
                        // Both sides are lower-cased before contains, so "fee" matches the label
                        // "Filing Fee". An empty constraint matches every item because every
                        // string contains "".
                        if (taskOrExpense.getLabel().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(taskOrExpense);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The displayed list is cleared first. If the constraint is "xyz" and nothing
                // matches, count is 0 and the constraint is not null, so the list stays empty and
                // no rows are shown.
                mTaskOrExpenses.clear();
                if (results != null && results.count > 0) {
                    for (Object object : (List<?>) results.values) {
                        // Only TaskOrExpense objects are copied from the results, so the cast on
                        // the next line cannot fail.
                        if (object instanceof TaskOrExpense) {
                            mTaskOrExpenses.add((TaskOrExpense) object);
                        }
                    }
                } else if (constraint == null) {
                    // no filter, add entire original list back in
                    mTaskOrExpenses.addAll(mTaskOrExpenses_All);
                }
                // Without this the dropdown would keep drawing the rows from before the filter
                // pass.
                notifyDataSetChanged();
            }
        };
    }
}
