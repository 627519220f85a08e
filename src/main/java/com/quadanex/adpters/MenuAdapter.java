/*
 * Builds the rows of the navigation menu from NaviagationMenuItem entries. Each row shows a title,
 * an icon-font glyph, an optional add glyph and an optional timer image carrying a count badge.
 * Each tap calls MenuItemPosition.ItemPosition with the row position and a code: 0 for the row, 1
 * for the timer image and 2 for the add glyph. The badge count is read from Global.TIMER_COUNT
 * while the row is bound, so a new count appears only after the row is bound again.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.badge.Badger;
import com.quadanex.badge.CountBadge;
import com.quadanex.badge.CustomBadgeShape;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.NaviagationMenuItem;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.Global;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private List<NaviagationMenuItem> dashboardMenuList;
    private Context context;
    CountBadge.Factory circleFactory;
    private MenuItemPosition menuItemPosition;

    public MenuAdapter(Context context, List<NaviagationMenuItem> dashboardMenuList, MenuItemPosition menuItemPosition) {
        this.context = context;
        this.dashboardMenuList = dashboardMenuList;
        this.menuItemPosition = menuItemPosition;
        // One badge factory is shared by all rows. Its CustomBadgeShape anchors the badge at the
        // top end corner of the view.
        circleFactory = new CountBadge.Factory(context, new CustomBadgeShape(context, 0.6f, Gravity.END | Gravity.TOP));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_menu, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtTitle.setText(dashboardMenuList.get(position).getTitle());
        holder.imgLogo.setText(dashboardMenuList.get(position).getImgString());
        if(dashboardMenuList.get(position).isAdd()){
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgAdd.setText(dashboardMenuList.get(position).getImgAdd());
        }else {
            // INVISIBLE, unlike GONE, keeps the add slot's space, so the title does not shift
            // between rows that have the glyph and rows that don't.
            holder.imgAdd.setVisibility(View.INVISIBLE);
        }

        if(dashboardMenuList.get(position).isTimer()){
            holder.imgAddTimer.setVisibility(View.VISIBLE);
            Log.e("printLog","===============MenuAdapter============"+ Global.TIMER_COUNT);
            // The badge is first obtained with circleFactory and set to 0. A second lookup with a
            // null factory then receives the current timer count.
            Badger.sett(holder.imgAddTimer, circleFactory).setCount(0);

            CountBadge countBadge = Badger.sett(holder.imgAddTimer, null);
            countBadge.setCount(Global.TIMER_COUNT);
        }else {
            // Recycled rows must hide the timer again; otherwise a non-timer row could still show
            // a timer left from an earlier item.
            holder.imgAddTimer.setVisibility(View.INVISIBLE);
        }


        // imgLogo and imgAdd hold glyph text from the item, so they need the icon font to draw as
        // icons. It is fetched again on every bind.
        holder.imgLogo.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.imgAdd.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));

        // All three listeners are replaced on every bind and capture the bind-time position. The
        // second argument tells the receiver which part of the row was tapped.
        holder.imgAddTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemPosition.ItemPosition(position, 1);
            }
        });

        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemPosition.ItemPosition(position, 2);
            }
        });

        holder.lv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemPosition.ItemPosition(position, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dashboardMenuList == null ? 0 : dashboardMenuList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView imgLogo;
        TextView imgAdd;
        ImageView imgAddTimer;
        View viewLine;

        LinearLayout lv_main;

        private ViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgLogo = (TextView) itemView.findViewById(R.id.imgLogo);
            imgAdd = (TextView) itemView.findViewById(R.id.imgAdd);
            imgAddTimer = (ImageView) itemView.findViewById(R.id.imgAddTimer);

            lv_main = (LinearLayout) itemView.findViewById(R.id.lv_main);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
