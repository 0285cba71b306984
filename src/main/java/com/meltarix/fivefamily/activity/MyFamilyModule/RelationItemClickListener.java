/*
 * Returns the tapped relation's visible label to the caller and closes RelationActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.util.AppUtils;

class RelationItemClickListener implements AdapterView.OnItemClickListener {
    final RelationActivity activity;

    RelationItemClickListener(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is read from the row's text_relation1 view, so the result is exactly the text
        // shown.
        TextView textView = (TextView) view.findViewById(R.id.text_relation1);
        activity.selectedRelation = textView.getText().toString();
        Intent intent = new Intent();
        // This key carries display text here, while RelationTwoCallback uses the same key for a
        // kinship code.
        intent.putExtra("relation", activity.selectedRelation);
        activity.setResult(Activity.RESULT_OK, intent);
        AppUtils.finishActivity(activity);
    }
}
