/*
 * Drives the upload screen opened from the album. Its selectedPaths list holds the chosen picture
 * paths in grid order, and some tests fill it directly. Pictures come through
 * ImageSelectorActivity, either from the media store or from the camera. The test answers each
 * outside request that carries EXTRA_OUTPUT by writing a PNG to that path and replying RESULT_OK.
 * Sending uploads every path into the stub server's image table, adds a photo row and finishes the
 * screen, and then the album reloads. External storage must be reported as mounted before these
 * screens open.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.GlideImageLoader;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

/**
 * Uploading to my album (album → 上传): pictures picked from the device and cropped, or taken with the
 * camera (the test stands in for the camera and the crop app), previewed and removed, then sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    static void writePicture(OutputStream out, int color) throws Exception {
        // A 60 by 40 bitmap in one color, written as lossless PNG, so different colors give
        // different bytes and different md5 values. The stream is closed here, so each call needs
        // a fresh one.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** A picture saved on the device (in the media store); returns its file. */
    public static File devicePicture(String name, int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Puts the inserted image under DCIM, where the picker lists device pictures.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePicture(resolver.openOutputStream(uri), color);
        // Reads back the DATA column of the inserted row, the file path, which is the form that
        // selectedPaths and the picker use.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    public static String md5(byte[] bytes) throws Exception {
        // Prints the digest as 32 lowercase hex digits with "%032x", which puts back the leading
        // zeros BigInteger drops. A digest whose first byte is 0x0a still starts with "0a".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** The camera or the crop app: writes a picture where the request asks, and answers OK; returns its file. */
    public static File answerWithPicture(Activity from, int color) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // Skips queued requests without EXTRA_OUTPUT until it reaches a camera or crop request.
        // Each call uses up the requests it reads, so two calls answer two requests in order.
        while (!asked.intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            asked = shadowOf(from).getNextStartedActivityForResult();
        }
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new FileOutputStream(output.getPath()), color);
        // Replying to the same intent lets the activity's onActivityResult see the request code it
        // started with.
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        return new File(output.getPath());
    }

    /** Taps the "+" tile (or a chosen picture) in the upload screen's grid. */
    static void tapTile(PhotoSelectorActivity selector, int position) throws Exception {
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.recycler);
        // Tiles are tagged with their position. The add tile sits right after the chosen pictures,
        // at selectedPaths.size(), which is the tile pick taps. The wait covers the grid's layout.
        waitFor(() -> grid.findViewWithTag(position) != null);
        grid.findViewWithTag(position).performClick();
    }

    static ImageSelectorActivity pick(PhotoSelectorActivity selector) throws Exception {
        tapTile(selector, selector.selectedPaths.size());
        return Screens.started(selector, ImageSelectorActivity.class);
    }

    static PhotoSelectorActivity openUpload(String phone) throws Exception {
        // Mounted storage is needed before the upload screen opens. The user is made here so the
        // album can be opened from the Me tab.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.server().addUser(phone, Screens.PASSWORD, "上传" + phone.substring(7));
        MyPhotoActivity album = MyPhotoActivityTest.openAlbum(phone);
        album.findViewById(R.id.my_photo_rela_up).performClick();
        return Screens.started(album, PhotoSelectorActivity.class);
    }

    @Test
    public void pickCropShootPreviewRemoveAndUploadToTheAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject me = TestApp.server().addUser("13813000011", Screens.PASSWORD, "上传者");
        MyPhotoActivity album = MyPhotoActivityTest.openAlbum("13813000011");
        waitFor(() -> album.findViewById(R.id.emp_layout).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.my_photo_rela_up).performClick();
        PhotoSelectorActivity selector = Screens.started(album, PhotoSelectorActivity.class);

        // Two pictures on the device. Picker cell 0 is the camera, so position 2 below is the
        // second picture listed.
        devicePicture("red.png", 0xffff0000);
        devicePicture("blue.png", 0xff0000ff);

        // 相册里的第二张（格 0 是拍照），剪裁后回到上传页
        ImageSelectorActivity picker = pick(selector);
        ((GridView) picker.findViewById(R.id.imageselector_grid)).performItemClick(null, 2, 2);
        // The crop is answered with a green picture, so the selected path is the cropped output
        // and not the device file.
        answerWithPicture(picker, 0xff00ff00);
        Screens.returnResult(picker, selector);
        assertEquals(1, selector.selectedPaths.size());

        // 拍一张，剪裁
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.name = "Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        // Registers something that can handle ACTION_IMAGE_CAPTURE, so the camera intent resolves
        // and tapping cell 0 starts it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        picker = pick(selector);
        ((GridView) picker.findViewById(R.id.imageselector_grid)).performItemClick(null, 0, 0);
        // The first answer is the camera shot and the second is the crop of that shot. The crop
        // output becomes the selected path.
        answerWithPicture(picker, 0xffffff00);
        answerWithPicture(picker, 0xff00ffff);
        Screens.returnResult(picker, selector);
        assertEquals(2, selector.selectedPaths.size());
        // Keeps the shot's path to check what is left after the first picture is removed and what
        // gets uploaded.
        String shot = selector.selectedPaths.get(1);

        // 预览第一张，删掉它，返回
        tapTile(selector, 0);
        SeePhotoSelectActivity preview = Screens.started(selector, SeePhotoSelectActivity.class);
        // The preview opens on the first of the two pictures.
        assertEquals("1/2", TestApp.text(preview, R.id.see_indicator));
        preview.findViewById(R.id.delete_photo).performClick();
        Screens.confirmDialog();
        assertEquals("1/1", TestApp.text(preview, R.id.see_indicator));
        preview.onBackPressed();
        Screens.returnResult(preview, selector);
        // Leaving the preview hands back the shorter list, with only the shot left.
        assertEquals(List.of(shot), selector.selectedPaths);

        // 原图上传，相册刷新后出现
        long syncTime = ImPreferences.getInstance().getLong(PrefKeys.PHOTO_SYNC_TIME, 0);
        // Waits until the current second is past the stored PHOTO_SYNC_TIME, so anything the
        // upload creates carries a later second than the last sync.
        waitFor(() -> System.currentTimeMillis() / 1000 > syncTime);
        // Checking original sends the file unchanged, which is why md5Url must end with the md5 of
        // the shot's own bytes.
        selector.findViewById(R.id.uploadcheck).performClick();
        selector.findViewById(R.id.photo_selete_rela_send).performClick();
        waitFor(selector::isFinishing);
        assertTrue(ShadowToast.showedToast("图片已全部上传"));
        List<JsonObject> photos = TestApp.server().find("photo", "userId", me.get("userId").getAsString());
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).get("md5Url").getAsString().endsWith(md5(Files.readAllBytes(new File(shot).toPath()))));

        // Passing the upload's result back makes the album reload, so its single new group appears
        // and the empty view hides.
        Screens.returnResult(selector, album);
        waitFor(() -> album.groupedPhotos.size() == 1);
        assertEquals(View.GONE, album.findViewById(R.id.emp_layout).getVisibility());
    }

    @Test
    public void withNinePicturesTheAddTileHidesAndATileReusedForAPictureShowsIt() throws Exception {
        PhotoSelectorActivity selector = openUpload("13813000013");
        for (int i = 0; i < 9; i++) {
            // The files need not exist, because only the adapter's binding is checked.
            selector.selectedPaths.add(new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".png").getPath());
        }
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.recycler);
        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        // With nine pictures, position 9 is where the add tile would be, and binding it hides iv.
        // Rebinding the same holder to position 0 must show iv again, so a reused tile does not
        // keep the hidden state.
        grid.getAdapter().bindViewHolder(tile, 9);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.iv).getVisibility());
        grid.getAdapter().bindViewHolder(tile, 0);
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.iv).getVisibility());
    }

    @Test
    public void aLargeDetailedPictureIsSentAsSmallAsItGets() throws Exception {
        PhotoSelectorActivity selector = openUpload("13813000014");
        // a square picture full of fine detail: still above 100 KB at the lowest JPEG quality
        int[] pixels = new int[800 * 800];
        // A fixed seed gives the same black and white noise on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? 0xff000000 : 0xffffffff;
        }
        File detailed = new File(Environment.getExternalStorageDirectory(), "DCIM/detailed.png");
        detailed.getParentFile().mkdirs();
        Bitmap.createBitmap(pixels, 800, 800, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(detailed));
        // Counting the image rows first lets the test check that exactly one image is stored, even
        // though no quality brings this picture under 100 KB.
        int images = TestApp.server().table("image").size();
        selector.selectedPaths.add(detailed.getPath());
        // Original is left unchecked here, so the picture goes through compression before it is
        // sent.
        selector.findViewById(R.id.photo_selete_rela_send).performClick();
        waitFor(selector::isFinishing);
        assertEquals(images + 1, TestApp.server().table("image").size());
    }

    @Test
    public void sendNeedsAPictureAnEmptyOneIsRefusedAndUnlessOriginalItIsCompressed() throws Exception {
        PhotoSelectorActivity selector = openUpload("13813000012");
        selector.findViewById(R.id.photo_selete_rela_send).performClick();
        // Sending with nothing chosen only shows this toast.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        // 图片服务器不收空文件：提示，留在本页
        File empty = new File(Environment.getExternalStorageDirectory(), "DCIM/empty.png");
        empty.getParentFile().mkdirs();
        // A zero-byte file that still has a valid path.
        empty.createNewFile();
        int images = TestApp.server().table("image").size();
        selector.selectedPaths.add(empty.getPath());
        // Checks original so the empty file is sent as it is and not run through compression.
        selector.findViewById(R.id.uploadcheck).performClick();
        selector.findViewById(R.id.photo_selete_rela_send).performClick();
        // Once the progress dialog closes, the overtime message shows, the screen stays open and
        // no image row is added.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(selector.getString(R.string.error_overtime), ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        assertEquals(images, TestApp.server().table("image").size());

        // 不勾原图：上传的是压缩过的图片
        File big = devicePicture("big.png", 0xff880088);
        // Puts a real device picture in place of the empty path at index 0, so the list still
        // holds one path.
        selector.selectedPaths.set(0, big.getPath());
        // This second click unchecks original, which was checked above, so the stored md5 must
        // differ from the file's own.
        selector.findViewById(R.id.uploadcheck).performClick();
        selector.findViewById(R.id.photo_selete_rela_send).performClick();
        waitFor(selector::isFinishing);
        // The new image row sits at index images, the first one added after the count.
        JsonObject image = TestApp.server().table("image").get(images);
        assertNotEquals(md5(Files.readAllBytes(big.toPath())), image.get("md5").getAsString());
    }

    @Test
    public void thePickerOpenedWithNoChosenPicturesHandsBackThePickedOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File red = devicePicture("red.png", 0xffff0000);
        // A plain Activity hosts the picker with null as the chosen pictures, which is the case of
        // no earlier selection.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.startPicker(host, new ImageConfig.ImageConfigBuilder(new GlideImageLoader()).setSingleSelect().build(), null);
        ImageSelectorActivity picker = Screens.started(host, ImageSelectorActivity.class);
        ((GridView) picker.findViewById(R.id.imageselector_grid)).performItemClick(null, 1, 1);
        assertEquals(List.of(red.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
