/*
 * Drives the page chrome of a CommonWebViewActivity by writing straight into that activity's
 * fields: title text and title history, progress bar, pending JavaScript dialog result, file
 * chooser callback and camera path. JavaScript alert and confirm are answered natively, and
 * confirm is resolved later through ConfirmDialog and JsConfirmListener. A file input opens a
 * system chooser whose outcome returns to the activity under request code 1, where the stored
 * filePathCallback has to be answered.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.util.AppUtils;

import java.io.File;
import java.io.IOException;

class CommonWebChromeClient extends WebChromeClient {

    final CommonWebViewActivity activity;

    CommonWebChromeClient(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title that arrives while loadError is set is dropped and the bar is blanked, so error
        // pages never enter titleHistory. Each accepted title is appended, and back navigation
        // pops entries from this list.
        if (title != null && !activity.loadError) {
            activity.pageTitle = title;
            activity.titleView.setText(title);
            activity.titleHistory.add(title);
        } else {
            activity.titleView.setText("");
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is only ever hidden here, at 100, so whoever starts the next load has to make it
        // visible again.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
        AppUtils.showMessage(activity, message);
        // Returning true means the app owns the dialog, so the result must be confirmed here or
        // the page's alert() call would stay blocked.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, final String message, JsResult result) {
        // The page's confirm() stays blocked until JsConfirmListener calls confirm or cancel on
        // this result from the dialog buttons. The dialog title is fixed whatever the page asked.
        activity.pendingJsResult = result;
        FragmentManager fm = activity.getFragmentManager();
        ConfirmDialog dialog = ConfirmDialog.newInstance("删除商品", message);
        dialog.show(fm, "jiaru");
        dialog.setConfirmCallback(new JsConfirmListener(this, result));
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        activity.filePathCallback = filePathCallback;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When a camera app resolves, the capture intent writes into a fresh temp file. If that
        // file cannot be created, the camera option is dropped. cameraPath gets a file: prefix so
        // that Uri.parse later yields a file Uri.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = activity.createImageFile();
                takePictureIntent.putExtra("PhotoPath", activity.cameraPath);
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                activity.cameraPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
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
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }
}
