/*
 * Shows expense entries in a RecyclerView with endless scrolling. A null list entry renders as a
 * progress row; every other entry shows task, quantity, value, matter, timekeeper and date. A
 * scroll listener added by the constructor asks the OnLoadMoreListener for more once scrolling
 * nears the end, then blocks further requests through isLoading until the owner calls setLoaded.
 * Row taps report the bound position through the Position callback.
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
import com.quadanex.model.Expense;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.util.List;

public class ExpenseListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Expense> expenseList;
    private Position position;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity activity;

    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * How near the end, in items, the last visible row must be before more data is requested. It
     * is also the minimum list size at which loading is tried.
     */
    private int visibleThreshold = StaticData.LIST_ITEM_ADD_LIMIT;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public ExpenseListAdpter(Activity activity, RecyclerView recyclerView, List<Expense> expenseList, Position position) {
        this.expenseList = expenseList;
        this.position = position;
        this.activity = activity;
        // A LinearLayoutManager must already be attached to the RecyclerView; otherwise the cast
        // fails here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();

                // Lists smaller than the threshold are treated as fully loaded and never trigger a
                // request.
                if (totalItemCount < visibleThreshold) {
                    return;
                }
                // The last item need not be visible. With a threshold of 10 and 30 items, a last
                // visible position of 21 gives 30 <= 31, so a load is requested. At position 19,
                // 30 > 29 and nothing happens.
                if (!isLoading && (totalItemCount <= (lastVisibleItem
                        + visibleThreshold))) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }

                    // Set even when no listener is registered, so requests stay blocked until
                    // setLoaded is called.
                    isLoading = true;

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_expense, parent, false);
            vh = new ExpenseViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.progress_layout, parent, false);
            vh = new LoadingViewHolder(view);
        } else {
            // getItemViewType returns only the two types above, so this branch is not reached for
            // this adapter's rows.
            vh = null;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ExpenseViewHolder){
            ExpenseViewHolder expenseViewHolder = (ExpenseViewHolder)holder;
            expenseViewHolder.txtTaskOrExpense.setText(expenseList.get(position).getTaskOrExpense());
            // Concatenating with an empty string turns the quantity into text, because setText
            // with an int would look up a string resource instead.
            expenseViewHolder.txtTimeBilled.setText(""+expenseList.get(position).getQuantity());
            expenseViewHolder.txtRatePrice.setText(StaticData.precision.format(expenseList.get(position).getValue()));
            expenseViewHolder.txtMatterName.setText(expenseList.get(position).getClientMatterName());
            // The timekeeper name goes into the view with id txtDescription, which is held in
            // txtMatterOwnerName.
            expenseViewHolder.txtMatterOwnerName.setText(expenseList.get(position).getTimekeeperName());
            try {
                // The creation date is reformatted from LOCAL_DATE_FORMAT to MMDDYY_DATE_FORMAT.
                // An unparseable date empties the date text.
                expenseViewHolder.txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(expenseList.get(position).getCreationDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                expenseViewHolder.txtDate.setText("");
            }
            expenseViewHolder.lv_time_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound.
                    ExpenseListAdpter.this.position.ItemPosition(position);
                }
            });
        }else if(holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
            // The progress bar spins with no known end while more expenses load.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders for the loading row; every other entry is an expense row.
        return expenseList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setLoaded() {
        // The owner calls this once a requested batch has been added; until then the scroll
        // listener requests nothing more.
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return (expenseList == null) ? 0 : expenseList.size();
    }

    private class ExpenseViewHolder extends RecyclerView.ViewHolder {
        TextView txtTaskOrExpense, txtTimeBilled, txtRatePrice, txtMatterName, txtDate, txtMatterOwnerName;
        LinearLayout lv_time_row;

        private ExpenseViewHolder(View itemView) {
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

    /**
     * This class is used to inflate progress bar
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        private LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
