/*
 * Sends a kinship change for one friend when a relation row is tapped in RelationTwoActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.util.KinshipCodes;

import java.util.HashMap;

class RelationTwoItemClickListener implements AdapterView.OnItemClickListener {
    final RelationTwoActivity activity;

    RelationTwoItemClickListener(RelationTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The friend id comes from the extras that RelationTwoActivity was started with.
        Bundle bundle = activity.getIntent().getExtras();
        String friendId = bundle.getString("friendId");
        TextView textView = (TextView) view.findViewById(R.id.text_relation1);
        HashMap<String, Object> params = new HashMap<>();
        activity.relationType = textView.getText().toString();
        // KinshipCodes maps the tapped label to its kinship code, and both are stored on the
        // activity for RelationTwoCallback to return later. The request carries friendId, with the
        // code sent as seniority.
        activity.relationCode = KinshipCodes.nameToCode().get(activity.relationType);
        params.put("friendId", friendId);
        params.put("seniority", activity.relationCode);
        activity.modifyFriendInfo(params);
    }
}
