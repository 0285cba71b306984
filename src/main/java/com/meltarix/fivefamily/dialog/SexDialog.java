/*
 * Dialog for picking a sex. It shows two single-choice items, with the current value checked, and
 * hands the picked code to a SexSelectListener. Codes 1 and 2 map to list indices 0 and 1.
 */
package com.meltarix.fivefamily.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 选择性别：1 男，2 女（0 为未知，不可选）
 */
public class SexDialog extends DialogFragment {

    private SexSelectListener sexSelectListener;

    public interface SexSelectListener {
        void onSexSelected(int sex);
    }

    /**
     * The current sex travels in the arguments so the preselection survives recreation.
     */
    public static SexDialog newInstance(int sex) {
        SexDialog dialog = new SexDialog();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSexSelectListener(SexSelectListener listener) {
        this.sexSelectListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument reads as 0, so the checked index becomes -1 and nothing is
        // preselected. For example, sex 2 checks index 1, "女".
        int sex = getArguments().getInt("sex");
        return new AlertDialog.Builder(getActivity())
                .setTitle("性别")
                .setSingleChoiceItems(new String[]{"男", "女"}, sex - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap, before the listener runs.
                        dismiss();
                        if (sexSelectListener != null) {
                            // Index 0 gives 1 and index 1 gives 2, so 0 is never reported.
                            sexSelectListener.onSexSelected(which + 1);
                        }
                    }
                })
                .create();
    }
}
