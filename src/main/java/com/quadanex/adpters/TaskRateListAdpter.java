/*
 * Supplies TaskRateResponse items to an autocomplete list, showing each item's name in a
 * list_row_matter_name row and narrowing the items as the user types. The adapter keeps its own
 * copies of the items: a full list that filtering searches and a shown list that getCount, getItem
 * and getView read. Its Filter matches names against the full list by case-insensitive substring,
 * then publishResults replaces the shown list and notifies the view.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.model.TaskRateResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskRateListAdpter extends ArrayAdapter<TaskRateResponse> {

    Context context;
    /**
     * Items currently shown; publishResults clears and refills it after each filter pass.
     */
    private List<TaskRateResponse> mTaskRateResponse;
    /**
     * Full copy of the constructor's items; every filter pass searches this list, so narrowing the
     * shown list never loses items.
     */
    private List<TaskRateResponse> mTaskRateResponse_All;
    private List<TaskRateResponse> mTaskRateResponse_Suggestion;

    public TaskRateListAdpter(Context context, int resourceId,
                              int textViewResourceId, List<TaskRateResponse> objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        // Both lists are new ArrayLists, so later adds or removals on objects change neither what
        // is shown nor what is searched.
        this.mTaskRateResponse = new ArrayList<TaskRateResponse>(objects);
        this.mTaskRateResponse_All = new ArrayList<TaskRateResponse>(objects);
        this.mTaskRateResponse_Suggestion = new ArrayList<TaskRateResponse>();
    }

    /**
     * getCount and getItem read the shown list, not the items handed to super, so the filter
     * decides what the view sees.
     */
    @Override
    public int getCount() {
        return mTaskRateResponse.size();
    }

    @Override
    public TaskRateResponse getItem(int position) {
        return mTaskRateResponse.get(position);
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
        TaskRateResponse taskRateResponse = getItem(position);
        if (taskRateResponse != null) {
            TextView nameLabel = (TextView) convertView.findViewById(R.id.txtAutoName);

            if (nameLabel != null) {
                nameLabel.setText(taskRateResponse.getName());
            }
        }

        return convertView;
    }

    /**
     * A new Filter is built on each call; it keeps no state of its own, and all state lives in the
     * adapter's lists.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the name that goes into the text field when the user picks a suggestion.
                return ((TaskRateResponse) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    List<TaskRateResponse> suggestions = new ArrayList<TaskRateResponse>();
                    for (TaskRateResponse taskRateResponse : mTaskRateResponse_All) {
                        // Both sides are lowercased, so typing "rev" matches a name "Review
                        // Documents"; an empty constraint matches every item.
                        if (taskRateResponse.getName().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            suggestions.add(taskRateResponse);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    // Each pass hands out its own new list, so a later pass never changes the list
                    // publishResults is copying.
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    // A null constraint gives results with count 0, and publishResults turns that
                    // into an empty shown list.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Android's Filter runs performFiltering on a worker thread and this method on the
                // UI thread, so the shown list is only changed here.
                mTaskRateResponse.clear();
                if (results != null && results.count > 0) {
                    // Only TaskRateResponse entries are copied into the shown list.
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof TaskRateResponse) {
                            mTaskRateResponse.add((TaskRateResponse) object);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

}
