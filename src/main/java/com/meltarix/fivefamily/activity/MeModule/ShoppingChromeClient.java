/*
 * Connects the shop WebView's browser events to MyShoppingActivity. File inputs open a chooser of
 * gallery images plus an optional camera shot. Titles and load progress update the activity's
 * views, alerts become toasts, and confirms become a ConfirmDialog. Each handler that returns true
 * takes over its event, so the WebView waits for the activity or the dialog to complete it.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.dialog.ConfirmDialog;

import java.io.File;
import java.io.IOException;

class ShoppingChromeClient extends WebChromeClient {
    final MyShoppingActivity activity;

    ShoppingChromeClient(MyShoppingActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Kept on the activity for the result of request 0x01; the page's file input waits until
        // this callback receives a value.
        activity.filePathCallback = filePathCallback;
        File imageFile = null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                imageFile = activity.createImageFile();
                takePictureIntent.putExtra("PhotoPath", activity.cameraImagePath);
            } catch (IOException ex) {
            }
            // If the image file could not be created, the camera intent is dropped and the chooser
            // offers gallery images only.
            if (imageFile != null) {
                activity.cameraImagePath = "file:" + imageFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // The camera intent, if there is one, appears as an extra choice beside the gallery
        // picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        activity.startActivityForResult(chooserIntent, 0x01);
        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (title != null) {
            activity.pageTitle = title;
            activity.titleText.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden at 100, and nothing in this class shows it again.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The message is shown as a toast and the alert is confirmed at once, so the page's
        // alert() returns without waiting for the user.
        AppUtils.showToast(activity, message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // The dialog's buttons later confirm or cancel this result through DialogConfirmListener;
        // until then the page's confirm() call waits.
        activity.pendingJsResult = result;
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance("通知",message);
        confirmDialog.show(activity.getFragmentManager(), "jiaru");
        confirmDialog.setConfirmCallback(new DialogConfirmListener(this ,result));
        return true;
    }
}
