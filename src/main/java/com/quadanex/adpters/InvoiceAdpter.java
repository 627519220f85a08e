/*
 * Binds a list of Invoice objects to rows that show the invoice number, the amount formatted with
 * StaticData.precision, the date reformatted from LOCAL_DATE_FORMAT to MMDDYY_DATE_FORMAT, and a
 * PDF control drawn with an icon font. Tapping the PDF control passes the row's position to the
 * Position callback given to the constructor. The adapter keeps the caller's list itself and reads
 * it at bind time, so any change to that list shows only after the adapter is notified.
 */
package com.quadanex.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.intefaces.Position;
import com.quadanex.model.Invoice;
import com.quadanex.utilities.FontManager;
import com.quadanex.utilities.StaticData;

import java.text.ParseException;
import java.util.List;

public class InvoiceAdpter extends RecyclerView.Adapter<InvoiceAdpter.ViewHolder> {

    private List<Invoice> invoiceList;
    private Context mContext;
    Position position;

    public InvoiceAdpter(List<Invoice> invoiceList, Context mContext, Position position) {
        this.invoiceList = invoiceList;
        this.mContext = mContext;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_invoice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtInvoiceNumber.setText(invoiceList.get(position).getInvoiceNumber());
        holder.txtInvoiceAmount.setText(StaticData.precision.format(invoiceList.get(position).getInvoiceAmount()));
        // txtPdf is drawn with the FontAwesome typeface, so its text appears as an icon glyph. The
        // typeface is fetched through FontManager on every bind.
        holder.txtPdf.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
        // The date is converted from LOCAL_DATE_FORMAT to MMDDYY_DATE_FORMAT. If parsing fails,
        // the trace is printed and txtDate is emptied, so a recycled holder shows no date of the
        // previous row.
        try {
            holder.txtDate.setText(StaticData.MMDDYY_DATE_FORMAT.format(StaticData.LOCAL_DATE_FORMAT.parse(invoiceList.get(position).getInvoiceDate())));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.txtDate.setText("");
        }

        // The listener is replaced on every bind and reports the position that was captured when
        // the row was bound.
        holder.txtPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceAdpter.this.position.ItemPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return invoiceList == null ? 0 : invoiceList.size();
    }

    /**
     * Holds the four TextViews, which are looked up once when the row is created, so binding does
     * not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtInvoiceNumber, txtDate, txtInvoiceAmount, txtPdf;

        private ViewHolder(View itemView) {
            super(itemView);

            txtInvoiceNumber = (TextView) itemView.findViewById(R.id.txtInvoiceNumber);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtInvoiceAmount = (TextView) itemView.findViewById(R.id.txtInvoiceAmount);
            txtPdf = (TextView) itemView.findViewById(R.id.txtPdf);
        }
    }
}
