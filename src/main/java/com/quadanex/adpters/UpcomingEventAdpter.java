/*
 * Shows a list of upcoming events as rows of list_row_upcoming_event, each with the event name,
 * client matter name, time range, month-day and weekday. onCreateViewHolder inflates a row,
 * ViewHolder finds its views once, and onBindViewHolder fills them for each position, hiding the
 * date column when fromCalendar is set. The three date helpers each turn a local date-time string
 * into a date with StaticData.getLocalDateNew and format it with an English-locale
 * SimpleDateFormat. Tapping a row passes its adapter position to the Position callback.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.Position;
import com.quadanex.model.UpcomingEvents;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.StaticData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UpcomingEventAdpter extends RecyclerView.Adapter<UpcomingEventAdpter.ViewHolder> {


    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<UpcomingEvents> upcomingList;
    private Context context;
    /**
     * Receives the tapped row's position. Its name is the same as the bind parameter, so onClick
     * reaches it as UpcomingEventAdpter.this.position.
     */
    private Position position;
    /**
     * When true, rows drop the date column and its separator line. The client matter name is
     * visible in both cases.
     */
    private boolean fromCalendar;


    public UpcomingEventAdpter(Context context, List<UpcomingEvents> upcomingList, Position position, boolean fromCalendar) {
        this.context = context;
        this.upcomingList = upcomingList;
        this.position = position;
        this.fromCalendar = fromCalendar;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_upcoming_event, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Both branches set every visibility, because a recycled row would otherwise keep what its
        // previous bind set.
        if (fromCalendar) {
            holder.lv_date.setVisibility(View.GONE);
            holder.viewLineforDate.setVisibility(View.GONE);
            holder.txtClientMatterName.setVisibility(View.VISIBLE);

        } else {
            holder.lv_date.setVisibility(View.VISIBLE);
            holder.viewLineforDate.setVisibility(View.VISIBLE);
            holder.txtClientMatterName.setVisibility(View.VISIBLE);
        }


        // Shows the raw start date first. The try block below replaces it with the formatted
        // value only if parsing gets that far.
        holder.txtStartDate.setText(upcomingList.get(position).getStartDate());

        if (upcomingList.get(position).getName() != null) {
            holder.txtEventName.setText(upcomingList.get(position).getName());
        } else {
            holder.txtEventName.setText("");
        }
        // A literal "null" string, in any letter case, counts as missing and leaves the field
        // empty.
        if (upcomingList.get(position).getClientMatterName() != null && !upcomingList.get(position).getClientMatterName().equalsIgnoreCase("null")) {
            holder.txtClientMatterName.setText(upcomingList.get(position).getClientMatterName());
        } else {
            holder.txtClientMatterName.setText("");
        }

        // hide the divider line for the last row
        if (position == upcomingList.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }


        // A time that does not parse skips the rest of the block, and txtTime, txtStartDate and
        // txtday are emptied, so a recycled row shows nothing of the event it showed before.
        holder.txttimer.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        try {
            holder.txtTime.setText(getTimeRange(upcomingList.get(position).getStartDateTimeLocal(), upcomingList.get(position).getEndDateTimeLocal()));
            holder.txtStartDate.setText(getMonthDay(upcomingList.get(position).getStartDateTimeLocal()));
            holder.txtday.setText(getWeekday(upcomingList.get(position).getStartDateTimeLocal()));


        } catch (Exception e) {
            holder.txtTime.setText("");
            holder.txtStartDate.setText("");
            holder.txtday.setText("");
        }
        // Each bind sets a new listener that captures this bind's position, so a recycled row
        // reports its current item.
        holder.lv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpcomingEventAdpter.this.position.ItemPosition(position);
            }
        });
    }

    /**
     * Formats both ends as "hh:mm aa", giving for example "09:30 AM - 11:00 AM". An exception from
     * either conversion propagates to the catch in onBindViewHolder.
     */
    private String getTimeRange(String startDateTime, String endDateTime) {
        final SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        return outputFormat.format(StaticData.getLocalDateNew(startDateTime, context)) + " - " + outputFormat.format(StaticData.getLocalDateNew(endDateTime, context));
    }

    @Override
    public int getItemCount() {
        return upcomingList == null ? 0 : upcomingList.size();
    }

    /**
     * Holds the row's views so each bind skips findViewById. The casts require lv_main and lv_date
     * to be LinearLayouts and the text ids to be TextViews in the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStartDate, txtTime, txtEventName, txtday, txttimer, txtClientMatterName;
        View viewLine, viewLineforDate;
        LinearLayout lv_main, lv_date;

        private ViewHolder(View view) {
            super(view);
            txtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtEventName = (TextView) view.findViewById(R.id.txtEventName);
            txtday = (TextView) view.findViewById(R.id.txtday);
            txttimer = (TextView) view.findViewById(R.id.txttimer);
            txtClientMatterName = (TextView) view.findViewById(R.id.txtClientMatterName);
            viewLine = view.findViewById(R.id.viewLine);
            viewLineforDate = view.findViewById(R.id.viewLineforDate);
            lv_main = (LinearLayout) view.findViewById(R.id.lv_main);
            lv_date = (LinearLayout) view.findViewById(R.id.lv_date);

        }
    }

    private String getMonthDay(String time) {

        // "MMM d" gives a short month and a day without a leading zero, for example "Mar 5".
        // Locale.ENGLISH keeps the month name English whatever the device language.
        final SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        return outputFormat.format(StaticData.getLocalDateNew(time, context));

    }

    private String getWeekday(String time) {

        // "E" gives the short weekday name, such as "Tue", in English.
        final SimpleDateFormat outputFormat = new SimpleDateFormat("E", Locale.ENGLISH);
        return outputFormat.format(StaticData.getLocalDateNew(time, context));

    }


}
