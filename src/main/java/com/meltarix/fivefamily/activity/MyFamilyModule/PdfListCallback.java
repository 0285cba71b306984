/*
 * Loads the report files for HealthtwoActivity and builds the rows its list shows. Only a code 0
 * reply to the request tagged 1 is used. The data is parsed into activity.pdfList. For each item,
 * a PdfEntity is appended to activity.pdfs with a combined title, the creation time, the size
 * divided by 1024 and the report value. Errors take the usual path: the server message toast with
 * logout on -2, or the timeout toast.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.PdfEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class PdfListCallback extends JsonCallback {
    final HealthtwoActivity activity;

    PdfListCallback(HealthtwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int tag) {
        Gson gson = new Gson();
        ResponseEntity responseEntity;
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.response.code != 0) {
                Toast.makeText(activity, responseEntity.response.message,
                        Toast.LENGTH_SHORT).show();
                if (responseEntity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            switch (tag) {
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
        // response.data is round-tripped through JSON so the typed token can turn the generic
        // payload into a List<PdfEntity>.
        String json = gson.toJson(responseEntity.response.data);
        activity.pdfList = gson.fromJson(json, new PdfEntityListToken(this).getType());
        if (activity.pdfList != null) {
            for (int i = 0; i < activity.pdfList.size(); i++) {
                String name = activity.pdfList.get(i).getName();
                String pdfName = activity.pdfList.get(i).getReportname();
                String screatetime = activity.pdfList.get(i).getScreatetime();
                long size = activity.pdfList.get(i).getFilesize();
                // Integer division truncates: a file size of 5000 gives 4, and anything under 1024
                // gives 0.
                int newSize = (int) (size / 1024);
                PdfEntity pdfEntity = new PdfEntity();
                // The title is the owner name, then a connecting character, then the report name.
                pdfEntity.setName(name + "的" + pdfName);
                pdfEntity.setTime(screatetime);
                pdfEntity.setSize(newSize);
                pdfEntity.setReport(activity.pdfList.get(i).getReport());
                activity.pdfs.add(pdfEntity);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int tag) {
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }
}
