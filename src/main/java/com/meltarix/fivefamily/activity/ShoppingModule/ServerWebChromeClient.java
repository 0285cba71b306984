/*
 * Serves ServerWebActivity's WebView. It mirrors titles into the title bar and titleHistory and
 * drives the progress bar. When the page asks for a file, it opens a chooser that offers the
 * gallery and possibly the camera. The activity then receives the pick under request code 1 and
 * must hand it back through the stored filePathCallback.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

/**
 * 服务网页的标题、进度和选择图片（拍照或相册，结果在 onActivityResult 的 1 里交回网页）
 */
class ServerWebChromeClient extends WebChromeClient {

    final ServerWebActivity activity;

    ServerWebChromeClient(ServerWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null && !activity.loadError) {
            activity.titleView.setText(title);
            activity.titleHistory.add(title);
        } else {
            activity.titleView.setText("");
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored so the activity's result handler can deliver the chosen image back to the page.
        activity.filePathCallback = filePathCallback;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option is only prepared if some app can handle image capture.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = activity.createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The "file:" path is kept on the activity because a camera app that writes to
                // EXTRA_OUTPUT returns no Uri of its own.
                activity.mCurrentPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                // If the image file cannot be created, the camera option is dropped and only the
                // gallery is offered.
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
            // An empty array makes the chooser show only the gallery apps.
            intentArray = new Intent[0];
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        activity.startActivityForResult(chooserIntent, 1);
        // Returning true tells the WebView that the callback will be answered, so it waits for the
        // result.
        return true;
    }
}
