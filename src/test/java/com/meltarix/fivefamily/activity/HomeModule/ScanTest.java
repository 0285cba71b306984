/*
 * Builds ScanActivity under Robolectric and gives it a QR code two ways: as a preview frame pushed
 * through the shadow camera's preview callback, and as a picture returned from the gallery pick. A
 * decoded code must be loaded as the url of scan_webview and make it visible; a frame without a
 * code changes nothing, while a picture without one is reported in a dialog fragment tagged scan.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.qrcode.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** QR scan: a code from a camera frame or from a gallery picture is opened in the scan page's web view. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    static final String CODE = "http://www.homehealth.example/?113700000151";

    static AlertDialog dialog(ScanActivity scan, String tag) {
        // Dialog fragments are committed on the main looper, so it is idled before the lookup; if
        // no fragment has the tag the call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) scan.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void aCodeInACameraFrameOpensInTheWebViewAndItsAlertHidesIt() throws Exception {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        WebView webView = (WebView) scan.findViewById(R.id.scan_webview);
        Camera camera = scan.camera;
        // a frame without a code (all black) changes nothing
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, webView.getVisibility());
        // No code means the web view stays hidden and no scan dialog is shown.
        assertNull(scan.getFragmentManager().findFragmentByTag("scan"));

        // the shadow camera's 640x480 NV21 preview: the code in its luminance (Y) plane
        BitMatrix code = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, 640, 480);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Only the luminance plane is filled, row by row, so i % 640 is the column and i / 640 the
        // row; a dark module becomes 0 and a light one 255.
        for (int i = 0; i < 640 * 480; i++) {
            frame[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Checked without idling, so the frame must be decoded and the page loaded within the
        // callback.
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(CODE, shadowOf(webView).getLastLoadedUrl());

        // the page answers with an alert: shown as a notice, whose button hides the page
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, CODE, "已发送好友申请", new JsResult(r -> { }));
        AlertDialog alert = dialog(scan, "jiaru");
        assertEquals("已发送好友申请", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, webView.getVisibility());
        controller.pause();
        // Pausing must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aGalleryPictureIsDecodedAndAPictureWithoutCodeIsReported() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.scan_album).performClick();
        // The album button must start a GET_CONTENT pick for a result.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(scan.getCacheDir(), "code.png");
        // A 300-pixel code is saved as PNG in the cache dir and returned as a file Uri, as a
        // gallery would.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QrCodeUtils.createQrCode(CODE, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(CODE, shadowOf((WebView) scan.findViewById(R.id.scan_webview)).getLastLoadedUrl());

        ScanActivity other = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A second screen gets a blank 300x300 bitmap straight through onPictureChosen; it must
        // show the no-code message and load no page.
        other.onPictureChosen(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到二维码", shadowOf(dialog(other, "scan")).getMessage().toString());
        assertNull(shadowOf((WebView) other.findViewById(R.id.scan_webview)).getLastLoadedUrl());
    }
}
