/*
 * Shows contacts in a RecyclerView with endless scrolling. A null entry in the list renders as a
 * progress row, and a scroll listener asks an OnLoadMoreListener for the next page once the last
 * row is on screen. isLoading gates that request: it is set when a load is requested and cleared
 * only by setLoaded, so the owner must call setLoaded after adding the next page. Taps on contact
 * rows report their position through the Position callback.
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
import com.quadanex.model.Contact;
import com.quadanex.utilities.StaticData;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Contact> contactList;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;

    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private int visibleThreshold = StaticData.LIST_ITEM_ADD_LIMIT;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    Position position;

    public ContactListAdapter(Activity activity, List<Contact> contactList, RecyclerView recyclerView, Position position) {
        this.activity = activity;
        this.contactList = contactList;
        this.position = position;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built; the
        // cast and every scroll check depend on it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                scrollCount++;
                // A load is considered only when the very last item is visible: with 30 items,
                // nothing happens until position 29 is on screen.
                if (lastVisibleItem != (totalItemCount - 1)) {
                    return;
                }


                // A list shorter than the threshold is taken as complete, so no further page is
                // requested for it.
                if (totalItemCount < visibleThreshold) {
                    return;
                }

                // Once the last item is visible, this size test holds for any threshold of at
                // least one. isLoading then blocks repeat requests from later scroll events until
                // setLoaded runs. This happens even when no listener is set.
                if (!isLoading && (totalItemCount <= (lastVisibleItem
                        + visibleThreshold))) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders for the loading row; every other entry is drawn as a
        // contact row.
        return contactList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return (contactList == null) ? 0 : contactList.size();
    }

    public void setLoaded() {
        isLoading = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            vh = new TimeViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.progress_layout, parent, false);
            vh = new LoadingViewHolder(view);
        } else {
            // getItemViewType produces only the two types above, so this branch is not reached for
            // this adapter's own rows.
            vh = null;
        }
        return vh;
    }

    int scrollCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeViewHolder) {

            TimeViewHolder timeView = (TimeViewHolder) holder;
            timeView.txtContactName.setText(contactList.get(position).getDisplayName());
            // The listener captures the position from bind time and passes it to the Position
            // callback when the row is tapped.
            timeView.lv_time_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactListAdapter.this.position.ItemPosition(position);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The progress bar spins with no known end while the next page loads.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView txtContactName;

        LinearLayout lv_time_row;

        private TimeViewHolder(View itemView) {
            super(itemView);
            txtContactName = (TextView) itemView.findViewById(R.id.txtContactName);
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
