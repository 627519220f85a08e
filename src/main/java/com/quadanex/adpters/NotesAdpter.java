/*
 * Shows Note objects in a RecyclerView and loads more of them as the user scrolls. A null entry in
 * the list becomes a progress-bar row, while every other entry shows the subject, the date
 * converted from LOCAL_DATE_FORMAT to MMDDYY_DATE_FORMAT, and the description. The constructor
 * adds a scroll listener that calls OnLoadMoreListener once the last visible row is within the
 * threshold of the end, and then sets isLoading. Unlike MattersAdpter, it does not wait for the
 * very last row to appear. setLoaded re-arms the listener, and setLoadedTrue blocks further calls
 * without asking for data.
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
import com.quadanex.model.Note;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.util.List;

public class NotesAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;

    /**
     * Set true when a load is requested or through setLoadedTrue, and cleared only by setLoaded.
     * While it is true, scrolling requests nothing.
     */
    private boolean isLoading;
    private int visibleThreshold = StaticData.LIST_ITEM_ADD_LIMIT;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;

    private List<Note> noteList;
    Position position;

    public NotesAdpter(Activity activity, RecyclerView rv, List<Note> noteList, final Position position) {
        this.noteList = noteList;
        this.position = position;
        this.activity = activity;

        // rv must already use a LinearLayoutManager. It is captured once for the life of the
        // scroll listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Lists with fewer rows than StaticData.LIST_ITEM_ADD_LIMIT never trigger a load.
                if (totalItemCount < visibleThreshold) {
                    // exit
                    return;
                }
                // The load fires before the end is reached. With 30 rows, last visible index 22
                // and a threshold of 10, 30 <= 32 holds, so onLoadMore is called while about seven
                // rows are still below.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is attached, so later scrolling stays quiet until
                    // setLoaded runs.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_notes, parent, false);
            return new NoteViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.progress_layout, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoteViewHolder) {
            NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
            // A null subject, or one whose text is "null" in any case, shows as empty. The else
            // branch also clears text left in a recycled row.
            if(noteList.get(position).getSubject()!=null && !noteList.get(position).getSubject().toString().equalsIgnoreCase("null")){
                noteViewHolder.txNote.setText(noteList.get(position).getSubject().toString());
            }else {
                noteViewHolder.txNote.setText("");
            }
            try {
                // If parsing fails, txtDate is emptied, so a recycled holder shows no date of the
                // previous row.
                noteViewHolder.txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(noteList.get(position).getNoteDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                noteViewHolder.txtDate.setText("");
            }
            // The description follows the same rule as the subject: null, or the text "null" in
            // any case, becomes an empty string.
            if(noteList.get(position).getDescription()!=null && !noteList.get(position).getDescription().toString().equalsIgnoreCase("null")){
                noteViewHolder.txtDetails.setText(noteList.get(position).getDescription().toString());
            }else {
                noteViewHolder.txtDetails.setText("");
            }


            // The row reports the position captured at this bind to the Position callback.
            noteViewHolder.lv_matter_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotesAdpter.this.position.ItemPosition(position);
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
        // A caller shows the spinner row by putting a null into the list; every other entry is
        // bound as a Note.
        return noteList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Sets the guard without calling onLoadMore, so scrolling requests nothing until setLoaded is
     * called.
     */
    public void setLoadedTrue() {
        isLoading = true;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return noteList == null ? 0 : noteList.size();
    }

    private class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView txNote, txtDate, txtDetails;
        LinearLayout lv_matter_row;

        private NoteViewHolder(View itemView) {
            super(itemView);

            txNote = (TextView) itemView.findViewById(R.id.txNote);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtDetails = (TextView) itemView.findViewById(R.id.txtDetails);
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
