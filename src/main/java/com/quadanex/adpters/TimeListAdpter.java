/*
 * Shows time entries in a RecyclerView and asks for more when the user scrolls to the end, so the
 * list can be paged without limit. A null element in the list marks a loading row drawn with a
 * progress bar, and every other element is a TimeModel drawn as a time row. The scroll listener
 * registered in the constructor calls onLoadMore once and then sets isLoading, which blocks
 * further calls until setLoaded runs. The adapter never changes the list, so adding entries and
 * adding or removing the null element are left to the code that owns it.
 */
package com.quadanex.adpters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.OnLoadMoreListener;
import com.quadanex.intefaces.Position;
import com.quadanex.model.TimeModel;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.util.List;

public class TimeListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from a load request until setLoaded is called; it stops repeated onLoadMore calls while
     * the user keeps scrolling at the end.
     */
    private boolean isLoading;
    /**
     * visibleThreshold also serves as a minimum list size, because lists shorter than it never
     * request more.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = StaticData.LIST_ITEM_ADD_LIMIT;

    private List<TimeModel> timeModelList;
    private Activity activity;
    private Position position;



    public TimeListAdpter(Activity activity, RecyclerView recyclerView, List<TimeModel> timeModelList, Position position) {
        this.activity = activity;
        this.timeModelList = timeModelList;
        this.position = position;

        // The RecyclerView must already have a LinearLayoutManager set, or this cast fails; the
        // scroll listener keeps using this manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // A load is considered only when the very last item is visible.
                if (lastVisibleItem != totalItemCount - 1) {
                    return;
                }
                // A list shorter than visibleThreshold is treated as complete and never asks for
                // more; with a threshold of 10, a list of 7 items stops here.
                if (totalItemCount < visibleThreshold) {
                    return;
                }
                // After the check above, lastVisibleItem equals totalItemCount - 1, so this size
                // test holds whenever visibleThreshold is at least 1 and isLoading decides.
                // isLoading is set even when no listener is registered.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType yields only these two types.
        if (viewType == VIEW_TYPE_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_time, parent, false);
            return new TimeListAdpter.TimeViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {

            // The loading row is inflated from the activity's context rather than from the
            // parent's.
            View v = LayoutInflater.from(activity).inflate(R.layout.progress_layout, parent, false);
            return new TimeListAdpter.LoadingViewHolder(v);
        }

        return null;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row; 20 entries followed by null show 20 time rows and a
        // progress bar at index 20.
        return timeModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Must be called once the requested page has been handled, because this is the only place
     * isLoading is reset; until then no further onLoadMore calls are made.
     */
    public void setLoaded() { isLoading = false; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {

        // Time rows fill their texts from the TimeModel at this index. The value is formatted with
        // StaticData.precision, and the timekeeper name goes into the view found by id
        // txtDescription.
        if (viewHolder instanceof TimeViewHolder) {

            ((TimeViewHolder) viewHolder).txtTaskOrExpense.setText(timeModelList.get(index).getTaskOrExpense());
            ((TimeViewHolder) viewHolder).txtTimeBilled.setText(timeModelList.get(index).getTimeBilled());
            ((TimeViewHolder) viewHolder).txtRatePrice.setText(StaticData.precision.format(timeModelList.get(index).getValue()));
            ((TimeViewHolder) viewHolder).txtMatterName.setText(timeModelList.get(index).getClientMatterName());
            ((TimeViewHolder) viewHolder).txtMatterOwnerName.setText(timeModelList.get(index).getTimekeeperName());



            // The creation date is parsed with LOCAL_DATE_FORMAT and reformatted with
            // MMDDYY_DATE_FORMAT; on a ParseException the stack trace is printed and the date text
            // keeps its previous value.
            try {
               ((TimeViewHolder) viewHolder).txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(timeModelList.get(index).getCreationDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((TimeViewHolder) viewHolder).lv_time_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the index captured when the row was bound.
                    position.ItemPosition(index);
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {

            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return timeModelList == null ? 0 : timeModelList.size();
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView txtTaskOrExpense, txtTimeBilled, txtRatePrice, txtMatterName, txtDate, txtMatterOwnerName;
        LinearLayout lv_time_row;

        private TimeViewHolder(View itemView) {
            super(itemView);

            txtTaskOrExpense = (TextView) itemView.findViewById(R.id.txtTaskOrExpense);
            txtTimeBilled = (TextView) itemView.findViewById(R.id.txtTimeBilled);
            txtRatePrice = (TextView) itemView.findViewById(R.id.txtRatePrice);
            txtMatterName = (TextView) itemView.findViewById(R.id.txtMatterName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtMatterOwnerName = (TextView) itemView.findViewById(R.id.txtDescription);
            lv_time_row = (LinearLayout) itemView.findViewById(R.id.lv_time_row);

        }
    }

}
