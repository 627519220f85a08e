/*
 * Shows calendar names in a RecyclerView, one row per CalendarModel, and reports taps through the
 * Position callback passed to the constructor. onCreateViewHolder inflates a row, and ViewHolder
 * caches its name text and divider. onBindViewHolder then fills those views and wires the tap. The
 * list is held by reference, so the owner's changes appear only after the adapter is notified.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.Position;
import com.quadanex.model.CalendarModel;

import java.util.List;

public class CalenderAdpter extends RecyclerView.Adapter<CalenderAdpter.ViewHolder> {

    private List<CalendarModel> calenderList;
    private Context context;
    private Position position;

    public CalenderAdpter(Context context, List<CalendarModel> calenderList, Position position) {
        this.context = context;
        this.calenderList = calenderList;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_calender, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the final row has its divider hidden: with three names, position 2 has no line
        // while positions 0 and 1 show it. Both branches set visibility because a recycled holder
        // keeps whatever visibility its previous row had.
        if (position ==calenderList.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.txtCalenderName.setText(calenderList.get(position).getName());
        holder.txtCalenderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound. The field is reached
                // through CalenderAdpter.this because the parameter named position hides it.
                CalenderAdpter.this.position.ItemPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read it.
        return (calenderList == null) ? 0 : calenderList.size();
    }

    /**
     * This class is used to hold all row of Calender List
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCalenderName;
        View viewLine;

        private ViewHolder(View itemView) {
            super(itemView);
            txtCalenderName = (TextView) itemView.findViewById(R.id.txtCalenderName);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

}
