/*
 * Shows a titled dialog listing strings, puts a check mark on the current choice, and passes each
 * tapped index together with the caller's from code to a MenuItemPosition callback. showDialog
 * builds a new Dialog, RecyclerView and DialogAdapter every time it runs and stores the Dialog so
 * hideDialog can dismiss it. A tap only calls the callback. Closing the dialog is left to
 * hideDialog or to cancelling it.
 */
package com.quadanex.adpters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.utilities.FontManager;

import java.util.List;

public class CustomAllDialog {
    private Context context;
    private String Title;
    private Dialog dialog;
    private MenuItemPosition position;
    private List<String> stringList;
    /**
     * Handed back unchanged with every tapped position.
     */
    private int from;
    /**
     * The current choice: any row whose text equals it, ignoring case, gets the check mark. It
     * must not be null, because binding calls equalsIgnoreCase on it.
     */
    private String value;

    public CustomAllDialog(Context context, List<String> stringList, String Title, MenuItemPosition position, int from, String value) {
        this.context = context;
        this.Title = Title;
        this.position = position;
        this.stringList = stringList;
        this.from = from;
        this.value = value;
    }

    public void showDialog() {

        // The no-title feature must be requested before setContentView adds content, because
        // Android rejects window feature requests after that point.
        dialog = new Dialog(context);
        // hide to default title for Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // inflate the picker layout and set it as contentView
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.calender_item_picker_dialog);
        // The views are looked up only after the content view is set; before that they would not
        // be found.
        RecyclerView LstCalender = (RecyclerView) dialog.findViewById(R.id.LstCalender);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(Title);

        // Setting Recycler List View Layout
        LstCalender.setLayoutManager(new LinearLayoutManager(context));
        LstCalender.setItemAnimator(new DefaultItemAnimator());
        LstCalender.setHasFixedSize(true);

        dialog.show();

        // Initializing Adapter

        DialogAdapter adapter = new DialogAdapter(stringList, position, from, value);
        LstCalender.setAdapter(adapter);


    }

    public void hideDialog() {
        // Does nothing if showDialog has not run yet.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * This class is used to show the dialog's option list
     */
    private class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {
        private List<String> stringList;
        private MenuItemPosition menuItemPosition;
        private int from;
        private String value;

        private DialogAdapter(List<String> stringList, MenuItemPosition menuItemPosition, int from, String value) {
            this.stringList = stringList;
            this.menuItemPosition = menuItemPosition;
            this.from = from;
            this.value = value;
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
            // The check glyph is a Font Awesome character, so it only draws as an icon with this
            // typeface.
            holder.txtCheck.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            // Every row equal to value is checked, so duplicates can show several marks. With
            // value "Daily" and the list ["daily", "Weekly"], only row 0 shows the check.
            if (value.equalsIgnoreCase(stringList.get(position))) {
                holder.txtCheck.setVisibility(View.VISIBLE);
            } else {
                holder.txtCheck.setVisibility(View.GONE);
            }
            // The divider is hidden only under the last row. Both branches run because rows are
            // recycled.
            if (position == (stringList.size() - 1)) {
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            holder.txtCalenderName.setText(stringList.get(position));
            holder.txtCalenderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the bound position and the dialog's from code; the dialog stays open.
                    menuItemPosition.ItemPosition(position, from);
                }
            });
        }

        @Override
        public int getItemCount() {
            return (stringList == null) ? 0 : stringList.size();
        }

        /**
         * This class is used to hold all row of the option list
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtCalenderName, txtCheck;
            View viewLine;

            private ViewHolder(View itemView) {
                super(itemView);
                txtCalenderName = (TextView) itemView.findViewById(R.id.txtCalenderName);
                txtCheck = (TextView) itemView.findViewById(R.id.txtCheck);
                viewLine = itemView.findViewById(R.id.viewLine);
            }
        }

    }

}
