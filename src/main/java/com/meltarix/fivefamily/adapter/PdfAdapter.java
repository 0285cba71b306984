/*
 * Lists PDF entries in a ListView with their name, time and size. Row views are reused through a
 * holder stored as the view's tag.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.PdfEntity;

import java.util.List;

public class PdfAdapter extends BaseAdapter {

    public PdfAdapter(List<PdfEntity> pdfs, Context context) {
        this.context = context;
        this.pdfs = pdfs;
    }

    public Context context;
    public List<PdfEntity> pdfs;

    @Override
    public int getCount() {
        return pdfs.size();
    }

    @Override
    public Object getItem(int position) {
        return pdfs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PdfHolder holder = null;
        if (convertView == null) {
            holder = new PdfHolder();
            // Inflating with a null parent drops layout parameters declared on the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_health, null);
            holder.nameText= (TextView) convertView.findViewById(R.id.text_name);
            holder.sizeText= (TextView) convertView.findViewById(R.id.text_size);
            holder.timeText= (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        }else {
            // A recycled row already holds the PdfHolder set when it was first inflated.
            holder = (PdfHolder) convertView.getTag();
        }
        PdfEntity pdf = pdfs.get(position);
        holder.nameText.setText(pdf.getName());
        holder.timeText.setText(pdf.getTime());
        // Sizes are treated as kilobytes. Values below 1024 print as KB, and larger ones are
        // divided by 1024 with integer division, so 1536 shows as "1M" and the fraction is
        // dropped.
        int size = pdf.getSize();
        if(size<1024){
            holder.sizeText.setText(size + "KB");

        }else {
            holder.sizeText.setText(size /1024+ "M");
        }
        return convertView;
    }

    class PdfHolder {
        TextView nameText;
        TextView timeText;
        TextView sizeText;
    }

}
