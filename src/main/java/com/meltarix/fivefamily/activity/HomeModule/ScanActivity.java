/*
 * Scans QR codes from two sources: camera preview frames that reach onPreviewFrame, and an image
 * picked through ACTION_GET_CONTENT that arrives in onActivityResult. Both paths end in the static
 * decode helpers, which run QRCodeReader and return null when nothing is found. A hit goes to
 * handleResult, which beeps and loads the text into the webView. The camera is opened in onResume
 * and released in onPause, while the preview surface arrives separately through the SurfaceHolder
 * callbacks. startPreview is called from both sides and acts only once both camera and
 * previewHolder exist.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：识别二维码（相机预览的一帧或相册里的一张图），响一声，并在 webView 里打开二维码的内容。
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_PICTURE = 1;

    WebView webView;
    private MediaPlayer beepPlayer;
    /**
     * Null when no camera could be opened and after onPause; the preview callback is registered
     * only when it is set.
     */
    Camera camera;
    /**
     * Read on each onResume; it sets both the callback buffer size and the frame dimensions given
     * to PlanarYUVLuminanceSource.
     */
    private Camera.Size previewSize;
    // 预览的 surface，建好之前为 null
    private SurfaceHolder previewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.scan_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The title bar is padded at the top by the status bar height, and only on KitKat and
            // later.
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
        findViewById(R.id.scan_image_back).setOnClickListener(this);
        findViewById(R.id.scan_album).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
        webView = (WebView) findViewById(R.id.scan_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this webView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ScanChromeClient(this));
        // 没有声音资源时 create 返回 null，只是不响
        beepPlayer = MediaPlayer.create(this, R.raw.scan_beep);
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(new RewindCompletionListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开相机，预览帧交给 onPreviewFrame；没有相机或不让用时只能从相册选
        try {
            // A caught exception and a null return both leave camera null, so the check below
            // covers both.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        // 一帧 NV21 每像素 12 位；帧处理完才把缓冲还给相机，来不及识别的帧就丢掉
        camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
        camera.setPreviewCallbackWithBuffer(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        // 离开界面就放开相机
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            // Nulled so startPreview and the next onResume see that no camera is open.
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated because either may come first; whichever
        // comes second actually starts the preview.
        if (camera == null || previewHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later startPreview does not bind the camera to a destroyed surface.
        previewHolder = null;
    }

    /**
     * 相机预览的一帧（YUV）：识别出二维码就处理；没有二维码或页面开着时什么都不做
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Once handleResult has shown the webView, frames are skipped, so a code held in front of
        // the camera is not handled again on every frame.
        if (webView.getVisibility() != View.VISIBLE) {
            // The crop covers the whole frame, from (0,0) over width x height, and false means the
            // image is not mirrored horizontally.
            String text = decode(new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                    0, 0, previewSize.width, previewSize.height, false));
            if (text != null) {
                handleResult(text);
            }
        }
        // The buffer is handed back after every frame, decoded or not; with only one buffer, the
        // camera would stop delivering frames otherwise.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.scan_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick, or a result without a data Uri is ignored.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // A failed open or decode is only logged; bitmap stays null and onPictureChosen then
            // shows the not-found dialog.
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onPictureChosen(bitmap);
    }

    /**
     * 选中的图片：识别出二维码就处理，否则提示
     */
    void onPictureChosen(Bitmap bitmap) {
        // A null bitmap goes straight to the not-found dialog without decoding.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            ConfirmDialog dialog = ConfirmDialog.newInstance("系统通知", "未识别到二维码");
            dialog.setConfirmCallback(new ScanDialogListener(this));
            dialog.show(getFragmentManager(), "scan");
            return;
        }
        handleResult(text);
    }

    /**
     * Shared by the camera and picture paths; the beep plays only when the sound was loaded, and
     * making the webView visible also stops further frame decoding.
     */
    void handleResult(String text) {
        if (beepPlayer != null) {
            beepPlayer.start();
        }
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(text);
    }

    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, e.g. 1000x800 needs 800000 ints; getPixels fills them row by row
        // with a stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    static String decode(LuminanceSource source) {
        // CHARACTER_SET sets how the payload bytes are read as text, and TRY_HARDER spends more
        // time searching the image.
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Released here rather than in onPause because the player is created only once, in
        // initView.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }
}
