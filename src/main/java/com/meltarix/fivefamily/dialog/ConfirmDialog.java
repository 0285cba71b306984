/*
 * A two-button confirm dialog that reports the choice to a ConfirmCallback. Create it with
 * newInstance so the title and message are in the arguments, set the callback, then show it. OK
 * calls onConfirm. The Cancel button, the back key and a tap outside all call onCancel.
 */
package com.meltarix.fivefamily.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 带“确定”“取消”两个按钮的确认框；按钮结果交给 ConfirmCallback。
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Kept only in a field, not in the arguments, so it is null after the fragment is recreated
     * and the buttons then report nothing.
     */
    private ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Title and message go into the argument Bundle, which the framework keeps when the fragment
     * is recreated.
     */
    public static ConfirmDialog newInstance(String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments directly, so the dialog must be created through newInstance.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * 返回键或点外部关闭时也算取消
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only back or outside taps reach here, because an AlertDialog button dismisses instead of
        // cancelling. Each way out therefore calls onCancel once.
        super.onCancel(dialog);
        if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }
}
