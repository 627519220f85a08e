/*
 * Supplies TaskList items to an autocomplete list, showing each item's label in a
 * list_row_matter_name row and narrowing the items as the user types. The adapter copies the items
 * into a full list that the filter searches and a shown list that getCount, getItem and getView
 * read. Filtering matches labels by case-insensitive substring. publishResults replaces the shown
 * list, and with a null constraint it restores every item.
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
import com.quadanex.model.TaskList;

import java.util.ArrayList;
import java.util.List;

public class TimerExpenseNameListAdpter extends ArrayAdapter<TaskList> implements Filterable {

    Context context;
    /**
     * Items currently shown; publishResults clears and rebuilds it.
     */
    private List<TaskList> mTaskLists;
    /**
     * Full copy of the constructor's items; each filter pass searches this list, so narrowing
     * never loses entries.
     */
    private List<TaskList> mTaskLists_All;
    private List<TaskList> mTaskLists_Suggestion;

    public TimerExpenseNameListAdpter(Context context, int resourceId,
                                      int textViewResourceId, List<TaskList> objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        this.mTaskLists = new ArrayList<TaskList>(objects);
        this.mTaskLists_All = new ArrayList<TaskList>(objects);
        this.mTaskLists_Suggestion = new ArrayList<TaskList>();
    }

    /**
     * Count and items come from the shown list rather than from the items handed to super, so the
     * filter decides what the view sees.
     */
    @Override
    public int getCount() {
        return mTaskLists.size();
    }

    @Override
    public TaskList getItem(int position) {
        return mTaskLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_matter_name,
                    parent, false);
        }
        TaskList taskList = getItem(position);
        TextView nameLabel = (TextView) convertView.findViewById(R.id.txtAutoName);
        // The label shown here is the same text convertResultToString puts into the input field.
        nameLabel.setText(taskList.getLabel());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Text placed in the input field when the user picks a suggestion.
                return ((TaskList) resultValue).getLabel();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    List<TaskList> suggestions = new ArrayList<TaskList>();
                    for (TaskList taskList : mTaskLists_All) {
                        // Both sides are lowercased, so "meet" matches "Client Meeting"; an empty
                        // constraint matches every label.
                        if (taskList.getLabel().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            suggestions.add(taskList);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    // Each pass hands out its own new list, which publishResults copies into
                    // mTaskLists; a later pass never changes it.
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    // A null constraint gives empty results, which publishResults handles in the
                    // restore branch below.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread. The list is cleared first, so a non-null constraint with
                // no matches leaves it empty.
                mTaskLists.clear();
                if (results != null && results.count > 0) {
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof TaskList) {
                            mTaskLists.add((TaskList) object);
                        }
                    }
                } else if (constraint == null) {
                    // no filter, add entire original list back in
                    mTaskLists.addAll(mTaskLists_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
