/*
 * Shows Matters in a RecyclerView and loads more of them as the user scrolls. A null entry in the
 * list is a loading row: getItemViewType maps it to a progress-bar holder, while every other entry
 * shows the client matter name, the unbilled and unpaid balances and a billing-method letter. The
 * constructor adds a scroll listener to the RecyclerView. The listener calls OnLoadMoreListener
 * when the last row comes into view and sets isLoading, so it makes no further call until the
 * caller calls setLoaded. The RecyclerView must already have a LinearLayoutManager when the
 * adapter is constructed.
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
import com.quadanex.model.Matters;
import com.quadanex.utilities.StaticData;

import java.util.List;

public class MattersAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;

    /**
     * Starts false, and the scroll listener sets it when it asks for more data. Only setLoaded
     * clears it again, so each page is requested at most once.
     */
    private boolean isLoading;
    /**
     * Lists with fewer rows than StaticData.LIST_ITEM_ADD_LIMIT never trigger a load.
     */
    private int visibleThreshold = StaticData.LIST_ITEM_ADD_LIMIT;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;

    private List<Matters> mattersList;
    private Position position;

    public MattersAdpter(Activity activity, RecyclerView rv, List<Matters> mattersList, final Position position) {
        this.mattersList = mattersList;
        this.position = position;
        this.activity = activity;

        // rv.getLayoutManager() must already return a LinearLayoutManager at this point. It is
        // captured once, so a layout manager set on rv later is not seen by the listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loading goes on only when the very last row is visible. With 20 rows, a last
                // visible index of 19 continues, but 18 returns.
                if (lastVisibleItem != (totalItemCount - 1)) {
                    return;
                }
                if (totalItemCount < visibleThreshold) {
                    // exit
                    return;
                }
                // Past the check above, lastVisibleItem equals totalItemCount - 1, so this
                // comparison holds for any threshold of 1 or more, and isLoading alone decides.
                // For example, 20 rows with index 19 visible gives 20 <= 19 + threshold.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set even when no listener is attached, so a listener added
                    // later gets no call until setLoaded runs.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_matters, parent, false);
            return new MatterViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.progress_layout, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MatterViewHolder) {
            MatterViewHolder matterViewHolder = (MatterViewHolder) holder;
            matterViewHolder.txtClientMatterName.setText(mattersList.get(position).getClientMatterName());
            matterViewHolder.txtunbilled.setText("Unbilled : "+StaticData.precision.format(mattersList.get(position).getUnbilledBalance()));
            matterViewHolder.txtuppaid.setText("Unpaid : "+StaticData.precision.format(mattersList.get(position).getUnpaidBalance()));
            // Billing method 1 shows "H", 2 shows "F", and any other value, including 0, shows
            // "C".
            if(mattersList.get(position).getBillingMethod() == 1){
                matterViewHolder.matterType.setText("H");
            }else if(mattersList.get(position).getBillingMethod() == 2){
                matterViewHolder.matterType.setText("F");
            }else {
                matterViewHolder.matterType.setText("C");
            }

            // The whole row reports the position captured at this bind to the Position callback.
            matterViewHolder.lv_matter_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MattersAdpter.this.position.ItemPosition(position);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A caller shows the spinner row by putting a null into the list. The bind code treats
        // every other entry as a Matters.
        return mattersList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Re-arms the scroll listener so that the next scroll to the end can request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mattersList == null ? 0 : mattersList.size();
    }

    private class MatterViewHolder extends RecyclerView.ViewHolder {
        TextView txtClientMatterName,txtuppaid,txtunbilled,matterType;
        LinearLayout lv_matter_row;

        private MatterViewHolder(View itemView) {
            super(itemView);

            txtClientMatterName =(TextView) itemView.findViewById(R.id.txtClientMatterName);
            txtuppaid = (TextView)itemView.findViewById(R.id.txtuppaid);
            txtunbilled = (TextView)itemView.findViewById(R.id.txtunbilled);
            matterType = (TextView)itemView.findViewById(R.id.matterType);
            lv_matter_row = (LinearLayout) itemView.findViewById(R.id.lv_matter_row);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
