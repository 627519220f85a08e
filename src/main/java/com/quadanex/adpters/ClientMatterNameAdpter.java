/*
 * Supplies filterable matter-name suggestions, keeping the full set of MatterName objects apart
 * from the subset on screen. getCount, getItem and getView all read the shown list. The Filter
 * rebuilds that list from the full one: performFiltering collects matches on the filter's worker
 * thread, and publishResults swaps them in and calls notifyDataSetChanged. Both lists are copies
 * made in the constructor, so filtering never changes the caller's list.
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
import com.quadanex.model.MatterName;

import java.util.ArrayList;
import java.util.List;

public class ClientMatterNameAdpter extends ArrayAdapter<MatterName> {
    Context context;
    /**
     * Matter names currently shown
     */
    private List<MatterName> mMatterName;

    /**
     * Hold Complete Matter Names
     */
    private List<MatterName> mMatterName_All;

    /**
     * Contains all suggestions for search
     */
    private List<MatterName> mMatterName_Suggestion;


    public ClientMatterNameAdpter(Context context, int resource, int textViewResourceId, List<MatterName> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;

        // Copy all values into the shown and complete lists
        mMatterName = new ArrayList<>(objects);
        mMatterName_All = new ArrayList<>(objects);
        mMatterName_Suggestion = new ArrayList<>();

    }


    @Override
    public int getCount() {
        // The count comes from the shown list, not the list given to the superclass, so after a
        // filter only matching names are counted.
        return mMatterName.size();
    }

    @Override
    public MatterName getItem(int position) {
        return mMatterName.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after a filter the same id can refer to a different name.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView leads to an inflation.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_matter_name, parent, false);
        }

        MatterName matterName = getItem(position);

        if (matterName != null) {
            TextView lblName = (TextView) convertView.findViewById(R.id.txtAutoName);
            if (lblName != null)
                lblName.setText(matterName.getMatterName());

        }

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked suggestion is turned into text as its matter name.
                return ((MatterName) resultValue).getMatterName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint produces an empty FilterResults with count 0, which
                // publishResults turns into an empty list.
                if (constraint != null) {
                    // Each pass builds its own list for results.values, so a later pass never
                    // changes the list publishResults is reading.
                    List<MatterName> suggestions = new ArrayList<>();
                    for (MatterName matterName : mMatterName_All) {
                        // Matching is a case-insensitive substring test over the full list: typing
                        // "lease" keeps "Office Lease Review" and drops "Tax Appeal". An empty
                        // constraint matches every name.
                        if (matterName.getMatterName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(matterName);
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
                // Clearing first means a result with no matches leaves nothing shown. The
                // instanceof check keeps only MatterName entries.
                mMatterName.clear();
                if (results != null && results.count > 0) {
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof MatterName) {
                            mMatterName.add((MatterName) object);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }


}
