/*
 * Lists the device's images in a three-column grid and reports picks to the host Activity, which
 * must implement ImageSelectListener. onViewCreated seeds selectedPaths from the "list" argument,
 * builds the grid adapter over shownImages and then loads every image from the media store,
 * grouping images into folders by parent directory. The grid adapter draws only from shownImages,
 * which holds either all images or one folder's images; showFolder refills it in place. In
 * single-select mode a tap reports the image at once. In multi-select mode taps toggle selection
 * up to the configured maximum, and the camera cell starts a capture whose file is reported on
 * success.
 */
package com.meltarix.fivefamily.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.adapter.FolderAdapter;
import com.meltarix.fivefamily.adapter.ImageGridAdapter;
import com.meltarix.fivefamily.entity.Folder;
import com.meltarix.fivefamily.entity.Image;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;
import com.meltarix.fivefamily.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：列出手机里的图片（第一格为拍照），可按文件夹筛选，单选时点图即选定，多选时勾选。
 * 结果交给宿主界面（ImageSelectListener）。参数 "list" 为已选图片的路径。
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code that ties the camera result in onActivityResult back to openCamera.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;

    public interface ImageSelectListener {
        void onImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraImageTaken(File imageFile);
    }

    private ImageSelectListener listener;
    private ImageConfig config;
    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopup;
    private TextView folderButton;
    /** 全部图片（按时间倒序） */
    private final List<Image> allImages = new ArrayList<>();
    /** 网格当前显示的图片 */
    private final List<Image> shownImages = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * File the camera writes to; it is kept between openCamera and onActivityResult.
     */
    private File cameraFile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host Activity does not implement
        // ImageSelectListener.
        listener = (ImageSelectListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.imageselector_grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        config = ImagePicker.getConfig();
        // Paths chosen before the picker opened; missing arguments or a missing key leave the
        // selection empty.
        ArrayList<String> list = getArguments() == null ? null : getArguments().getStringArrayList("list");
        if (list != null) {
            selectedPaths.addAll(list);
        }

        GridView gridView = (GridView) view.findViewById(R.id.imageselector_grid);
        gridView.setNumColumns(COLUMNS);
        // The adapter must exist before loadImages runs, because loadImages fills shownImages and
        // notifies the adapter.
        imageAdapter = new ImageGridAdapter(getActivity(), shownImages, config);
        imageAdapter.setShowCheckbox(!config.isSingleSelect());
        // Each cell gets a third of the screen width: a 1080-pixel screen gives 360.
        imageAdapter.setItemSize(getResources().getDisplayMetrics().widthPixels / COLUMNS);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);

        folderButton = (TextView) view.findViewById(R.id.imageselector_folder_button);
        folderButton.setText(R.string.all_folder);
        folderButton.setOnClickListener(this);
        folderAdapter = new FolderAdapter(getActivity(), config);

        loadImages();
    }

    /**
     * 从媒体库读出全部图片，按所在文件夹分组
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        List<Folder> folders = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                allImages.add(image);
                File dir = new File(image.path).getParentFile();
                Folder folder = null;
                // Folders are matched by their cover's parent directory using a linear search, so
                // each image costs one comparison per folder found so far.
                for (Folder f : folders) {
                    if (new File(f.cover.path).getParentFile().equals(dir)) {
                        folder = f;
                        break;
                    }
                }
                if (folder == null) {
                    folder = new Folder();
                    folder.name = dir.getName();
                    folder.cover = image;
                    folder.images = new ArrayList<>();
                    folders.add(folder);
                }
                folder.images.add(image);
            }
            // A null cursor skips the loop, leaving allImages and the folders empty.
            cursor.close();
        }
        shownImages.addAll(allImages);
        imageAdapter.notifyDataSetChanged();
        imageAdapter.setSelectedPaths(selectedPaths);
        folderAdapter.addFolders(folders);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Image image = imageAdapter.getImage(position);
        // A null image stands for the camera cell.
        if (image == null) {
            openCamera();
        } else if (config.isSingleSelect()) {
            listener.onImageSelected(image.path);
        } else {
            // The max-count check applies only to adding. With a maximum of 9 and 9 chosen,
            // tapping a new image shows the toast and returns before toggleSelect, while tapping a
            // chosen image still unchecks it.
            if (selectedPaths.contains(image.path)) {
                selectedPaths.remove(image.path);
                listener.onImageUnchecked(image.path);
            } else {
                if (selectedPaths.size() >= config.getMaxCount()) {
                    Toast.makeText(getActivity(), "最多只能选择" + config.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPaths.add(image.path);
                listener.onImageChecked(image.path);
            }
            // Runs after selectedPaths and the listener are updated, so the grid mirrors the list.
            imageAdapter.toggleSelect(image);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, the user is told and no file is created.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.open_camera_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // The target file is chosen before launch and kept in cameraFile, because the picture is
        // not read from the result intent.
        cameraFile = StorageUtils.getPictureFile(getActivity(), config.getSavePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onCameraImageTaken(cameraFile);
            } else if (cameraFile.exists()) {
                cameraFile.delete();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 文件夹按钮：弹出文件夹列表，选中后网格只显示该文件夹（“所有图片”时带拍照格）
     */
    @Override
    public void onClick(View v) {
        // The popup is built on the first tap and reused after that; each tap shows it or hides
        // it.
        if (folderPopup == null) {
            folderPopup = new ListPopupWindow(getActivity());
            folderPopup.setAdapter(folderAdapter);
            folderPopup.setAnchorView(folderButton);
            folderPopup.setModal(true);
            folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showFolder(position);
                    folderPopup.dismiss();
                }
            });
        }
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.show();
        }
    }

    void showFolder(int position) {
        folderAdapter.setSelectedPosition(position);
        Folder folder = folderAdapter.getFolder(position);
        // shownImages is refilled in place because the grid adapter was built over this same list.
        shownImages.clear();
        // A null folder means the all-images entry: the grid shows every image plus the camera
        // cell, which appears only for this entry.
        if (folder == null) {
            shownImages.addAll(allImages);
            folderButton.setText(R.string.all_folder);
        } else {
            shownImages.addAll(folder.images);
            folderButton.setText(folder.name);
        }
        imageAdapter.setShowCamera(folder == null);
        imageAdapter.notifyDataSetChanged();
    }
}
