/*
 * Opens HealthDownActivity for a tapped report, sending the display name, the size, the owner name
 * and the report value.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PdfItemClickListener implements AdapterView.OnItemClickListener {
    final HealthtwoActivity activity;

    PdfItemClickListener(HealthtwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pdfs supplies the display name and size, and pdfList supplies the owner name and report.
        // Both are read at the same position. This relies on PdfListCallback having added one pdfs
        // entry for each pdfList item, in order.
        String name = activity.pdfs.get(position).getName();
        int size = activity.pdfs.get(position).getSize();
        String ownerName = activity.pdfList.get(position).getName();
        activity.reportTitle = activity.pdfList.get(position).getReport();
        Intent intent = new Intent(activity, HealthDownActivity.class);
        intent.putExtra("pdfname", name);
        intent.putExtra("size", size);
        intent.putExtra("name", ownerName);
        intent.putExtra("report", activity.reportTitle);
        activity.startActivity(intent);
    }
}
