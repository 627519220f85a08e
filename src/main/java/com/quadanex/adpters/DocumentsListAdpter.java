/*
 * Lists documents and folders in a RecyclerView, with a Font Awesome glyph on each row and a size
 * line shown only for files. Taps anywhere in a row report its position through the Position
 * callback. The list is held by reference, so changes appear after the owner notifies the adapter.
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
import com.quadanex.model.DocumentData;
import com.quadanex.utilities.FontManager;

import java.util.List;

public class DocumentsListAdpter extends RecyclerView.Adapter<DocumentsListAdpter.ViewHolder> {

    private List<DocumentData> documentDataList;
    private Context context;
    Position position;

    public DocumentsListAdpter(Context context, List<DocumentData> documentDataList, Position position) {
        this.context = context;
        this.documentDataList = documentDataList;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_documents, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtDocumentName.setText(documentDataList.get(position).getName());
        // Folders get the folder glyph and no size line. Files get the file glyph and a size line,
        // so a size of 2048 shows as "Size : 2048". Both branches set visibility because rows are
        // recycled between folders and files.
        if (documentDataList.get(position).getFolder()){
            holder.imgDocumentTypeLogo.setText(context.getResources().getString(R.string.fa_icon_folder));
            holder.txtDocumentSize.setVisibility(View.GONE);
        }else{
            holder.imgDocumentTypeLogo.setText(context.getResources().getString(R.string.fa_icon_fileO));
            holder.txtDocumentSize.setVisibility(View.VISIBLE);
            holder.txtDocumentSize.setText("Size : "+ documentDataList.get(position).getSize());
        }

        // The glyph strings render as icons only with this typeface, so it is applied on every
        // bind.
        holder.imgDocumentTypeLogo.setTypeface(FontManager.getTypeface(context,"fonts/fontawesome-webfont.ttf"));
        holder.lv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the position captured at bind time to the Position callback.
                DocumentsListAdpter.this.position.ItemPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads it.
        return (documentDataList == null) ? 0 : documentDataList.size();
    }

    /**
     * This class is used to hold all row of Documents List
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView imgDocumentTypeLogo;
        TextView txtDocumentName,txtDocumentSize;
        LinearLayout lv_main;

        private ViewHolder(View itemView) {
            super(itemView);
            imgDocumentTypeLogo = (TextView) itemView.findViewById(R.id.imgDocumentTypeLogo);
            txtDocumentName = (TextView) itemView.findViewById(R.id.txtDocumentName);
            txtDocumentSize = (TextView) itemView.findViewById(R.id.txtDocumentSize);
            lv_main = (LinearLayout) itemView.findViewById(R.id.lv_main);
        }
    }

}
