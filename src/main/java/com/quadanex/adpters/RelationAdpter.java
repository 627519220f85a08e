/*
 * Shows Relation objects in a RecyclerView, one row per relation with its contact name, contact
 * type name and relation name, and sets no click handling.
 */
package com.quadanex.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.model.Relation;

import java.util.List;

public class RelationAdpter extends RecyclerView.Adapter<RelationAdpter.ViewHolder>{

    /**
     * Kept by reference from the constructor; the adapter never modifies it.
     */
    private List<Relation> relationList;

    public RelationAdpter(List<Relation> relationList) {
        this.relationList = relationList;
    }



    @Override
    public RelationAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_relation, parent, false);
        return new RelationAdpter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RelationAdpter.ViewHolder holder, int position) {

        // All three texts come from the relation at this position; the holder looked up its views
        // once, when it was created.
        holder.txtContactName.setText(relationList.get(position).getContactName());
        holder.txtContactTypeName.setText(relationList.get(position).getContactTypeName());
        holder.txtRelationName.setText(relationList.get(position).getRelationName());

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the adapter can be attached to a RecyclerView before
        // any data exists.
        return relationList == null ? 0 : relationList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtContactName,txtContactTypeName,txtRelationName;

        private ViewHolder(View itemView) {
            super(itemView);

            txtContactName = (TextView) itemView.findViewById(R.id.txtContactName);
            txtContactTypeName = (TextView) itemView.findViewById(R.id.txtContactTypeName);
            txtRelationName = (TextView) itemView.findViewById(R.id.txtRelationName);

        }
    }
}
