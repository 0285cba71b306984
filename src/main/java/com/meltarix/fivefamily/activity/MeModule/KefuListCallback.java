/*
 * Loads the customer service list for CustomerserviceActivity. On a successful reply for request
 * id 1, the datalist is parsed into KefuBean objects, which replace the activity's list before the
 * adapter is refreshed. A non-zero code shows the server message, and code -2 also logs out
 * through HuanxinManager. Network errors and unparsable replies show the timeout string.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.KefuBean;

import java.util.List;

import okhttp3.Call;

class KefuListCallback extends JsonCallback {
    final CustomerserviceActivity activity;

    KefuListCallback(CustomerserviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        ResponseEntity entity;
        try {
            entity = gson.fromJson(response, ResponseEntity.class);
            if (entity.response.code != 0) {
                Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
                if (entity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only request id 1 carries a list; other ids stop here.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        // The datalist is written back to JSON and read again with KefuListTypeToken to produce a
        // typed List of KefuBean.
        List<KefuBean> list = gson.fromJson(gson.toJson(entity.response.datalist),
                new KefuListTypeToken(this).getType());
        // An empty reply leaves the old entries on screen instead of clearing them.
        if (list.size() > 0) {
            activity.kefuList.clear();
            activity.kefuList.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }

    }
}
