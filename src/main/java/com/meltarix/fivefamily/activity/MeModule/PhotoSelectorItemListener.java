/*
 * Handles taps in PhotoSelectorActivity's photo grid. A tap just past the selected photos opens
 * the image picker, and any other tap previews the selected photos starting from that position.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.view.View;

import com.meltarix.fivefamily.adapter.PhotoPickerAdapter;
import com.meltarix.fivefamily.util.GlideImageLoader;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;

class PhotoSelectorItemListener implements PhotoPickerAdapter.PhotoItemClickListener {
    final PhotoSelectorActivity activity;

    PhotoSelectorItemListener(PhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to the selection count is the cell after the last photo; with 3 photos,
        // that is position 3.
        if (position == activity.selectedPaths.size()) {
            ImageConfig imageConfig
                    = new ImageConfig.ImageConfigBuilder(new GlideImageLoader())
                    .enableCrop().setMaxCount(9)
                    .setSavePath(activity.loadDirPath)
                    .setSingleSelect()
                    .setRequestCode(1000)
                    .build();
            // The current paths are passed to the picker together with this single-select,
            // crop-enabled config.
            ImagePicker.startPicker(activity, imageConfig, activity.selectedPaths);
        } else {
            activity.startPreview(position,activity.selectedPaths);
        }
    }
}
