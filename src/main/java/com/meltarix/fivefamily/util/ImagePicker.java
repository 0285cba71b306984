/*
 * Opens the image selector screen for a result, after storing the given config in a static field
 * that getConfig() returns. It does not open if the loader is missing or external storage is not
 * mounted.
 */
package com.meltarix.fivefamily.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MeModule.ImageSelectorActivity;

import java.util.ArrayList;

public class ImagePicker{
	private static  ImageConfig config;
	public static ImageConfig getConfig() {
		return config;
	}
	public static void startPicker(Activity ac, ImageConfig config, ArrayList<String> selecedPictures) {
		// A null config does nothing at all, with no toast and no change to the stored config.
		if(config!=null){
				// The config is stored before the checks, so it replaces the previous one even
				// when the picker then refuses to open.
				ImagePicker.config=config;
			    if (config.getImageLoader() == null) {
			        Toast.makeText(ac,
			        		R.string.open_camera_fail, Toast.LENGTH_SHORT).show();
			        return;
			    }
			    if (!DeviceUtils.isSdcardMounted()) {
			        Toast.makeText(ac,
			        		R.string.empty_sdcard,
			                Toast.LENGTH_SHORT).show();
			        return;
			    }
				Intent intent = new Intent(ac,ImageSelectorActivity.class);
				// Already selected paths go to the selector under the "paths" extra.
				intent.putStringArrayListExtra("paths", selecedPictures);//把已经选择的图片传递过去
				ac.startActivityForResult(intent,ImagePicker.getConfig().getRequestCode());
			}
	}
}
