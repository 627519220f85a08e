/*
 * Binds pending tasks into RecyclerView rows and reports taps back through a MenuItemPosition
 * callback. Each row shows the task name, the client matter name, a short due label, a
 * month-and-day date derived from the due timestamp and a priority icon. The last row hides its
 * divider. A tap on the whole row calls ItemPosition with the row index and action 0, and a tap on
 * the complete button calls it with action 1.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.PendingTask;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PendingTaskAdpter extends RecyclerView.Adapter<PendingTaskAdpter.ViewHolder>{

    private Context context;
    /**
     * Kept by reference from the constructor; the adapter reads it but never adds, removes or
     * replaces entries.
     */
    private List<PendingTask> pendingTaskList;
    /**
     * Receives the row index and action code from the two click listeners set in onBindViewHolder.
     */
    MenuItemPosition position;

    public PendingTaskAdpter(Context context, List<PendingTask> pendingTaskList, MenuItemPosition position) {
        this.context = context;
        this.pendingTaskList = pendingTaskList;
        this.position=position;

    }

    @Override
    public PendingTaskAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are built for it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pending_task, parent, false);
        return new PendingTaskAdpter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PendingTaskAdpter.ViewHolder holder, final int index) {
        final PendingTask pendingTask = pendingTaskList.get(index);
        holder.txtpendingtaskname.setText(pendingTask.getName());
        // A null name or the literal text "null" (any case) shows as empty, so a recycled row
        // keeps no name from the task it showed before.
        if (pendingTask.getClientMatterName()!=null && !pendingTask.getClientMatterName().equalsIgnoreCase("null")) {
            holder.txtClientMatterName.setText(pendingTask.getClientMatterName());
        } else {
            holder.txtClientMatterName.setText("");
        }
        // The timer text gets the font at fonts/fontawesome-webfont.ttf through FontManager, and
        // this happens again on every bind.
        holder.txttimer.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));

        // Only the final row hides its divider; with 5 tasks, index 4 gets GONE and indexes 0 to 3
        // get VISIBLE. Both branches set visibility because a holder may carry the state of an
        // earlier bind.
        if (index == pendingTaskList.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        try {

            // Any exception from the due values is swallowed here, so the priority icon and click
            // listeners below are still bound.
            holder.txtDueIn.setText(pendingTask.getShortDueByLabel());
            // getMonthDay returns null when the due timestamp can't be parsed.
            holder.txtDate.setText(getMonthDay(pendingTask.getDueBy()));

        }catch (Exception e){}

        // Priorities 0, 1 and 2 each pick their own drawable; any other value sets no image.
        if (pendingTask.getPriority()==0) {
            holder.imgPriority.setImageResource(R.drawable.group_10);
        }
        if (pendingTask.getPriority()==1) {
            holder.imgPriority.setImageResource(R.drawable.group_13);
        }
        if (pendingTask.getPriority()==2) {
            holder.imgPriority.setImageResource(R.drawable.group_8);
        }

        // The listeners capture index at bind time. The complete button reports action 1 and the
        // whole row, below, reports action 0.
        holder.btnCompeteTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position.ItemPosition(index,1);
            }
        });

        holder.lv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position.ItemPosition(index,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any data exists.
        return pendingTaskList == null ? 0 : pendingTaskList.size();
    }

    /**
     * Parses the stored timestamp with StaticData.LOCAL_DATE_FORMAT and reformats it as an
     * abbreviated month and day, so a parsed date of 5 March becomes "Mar 5". Locale.ENGLISH keeps
     * the month name in English whatever the device locale is. On a ParseException it returns
     * null.
     */
    private String getMonthDay(String dateTime) {

        SimpleDateFormat df = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        String times = null;
        try {
            Date date = StaticData.LOCAL_DATE_FORMAT.parse(dateTime);
            times = df.format(date);
        }catch (ParseException e){
            return times;
        }

        return times;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtpendingtaskname,txtClientMatterName,txtDate,txtDueIn,txttimer;
        ImageView imgPriority;
        Button btnCompeteTask;
        View viewLine;
        LinearLayout lv_main;

        private ViewHolder(View itemView) {
            super(itemView);

            txtpendingtaskname = (TextView) itemView.findViewById(R.id.txtpendingtaskname);
            txtClientMatterName = (TextView) itemView.findViewById(R.id.txtClientMatterName);
            imgPriority = (ImageView) itemView.findViewById(R.id.imgPriority);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtDueIn = (TextView) itemView.findViewById(R.id.txtDueIn);
            txttimer = (TextView) itemView.findViewById(R.id.txttimer);
            btnCompeteTask = (Button) itemView.findViewById(R.id.btnCompeteTask);
            viewLine = itemView.findViewById(R.id.viewLine);
            lv_main = (LinearLayout) itemView.findViewById(R.id.lv_main);
        }
    }

    /**
     * Every position reports its own view type, so RecyclerView reuses a holder only for the
     * position it was made for; onCreateViewHolder ignores the type and inflates the same row
     * layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
