/*
 * Shows health records in a RecyclerView, one row per Health entry with its value and time. It
 * uses only one view type.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.Health;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor overwrites this initial list with the caller's list, so the caller's later
     * changes show up once the adapter is notified.
     */
    private List<Health> healthRecords = new ArrayList<>();
    private Context context;

    public HealthRecordAdapter(List<Health> healthRecords, Context context) {
        this.healthRecords = healthRecords;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.health_record_list, parent, false);
        return new HealthRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This check always passes, since onCreateViewHolder only creates HealthRecordHolder.
        if (holder instanceof HealthRecordHolder) {
            Health health = healthRecords.get(position);
            ((HealthRecordHolder) holder).dataText.setText(health.getSetData());
            ((HealthRecordHolder) holder).timeText.setText(health.getSetTime());
        }
    }

    @Override
    public int getItemCount() {
        // One row per record, with no header or footer.
        return healthRecords.size();
    }

    static class HealthRecordHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView dataText;

        public HealthRecordHolder(View itemView) {
            super(itemView);
            dataText = (TextView) itemView.findViewById(R.id.health_data_list_data);
            timeText = (TextView) itemView.findViewById(R.id.health_data_list_time);
        }
    }
}
