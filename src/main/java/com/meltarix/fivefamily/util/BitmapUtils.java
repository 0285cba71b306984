package com.meltarix.fivefamily.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	/**
	 * Starts at quality 80 and lowers it by 10 until the JPEG is at most 100 KB. Examples are 80,
	 * 70, 60 and so on, down to 0 at the lowest.
	 */
	public static void compressAndSave(Bitmap bmp, File file ){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while ( baos.toByteArray().length / 1024 > 100 && options > 0) {
			baos.reset();//reset baos即清空baos
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		
		
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static Bitmap decodeSampledBitmap(String picturePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the dimensions into options without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		options.inJustDecodeBounds = false;

		int w = options.outWidth ;
		int h = options.outHeight;
		float hh = 800f;
		float ww = 480f;
		
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int beWidth = 1;//be=1表示不缩放
		// A 1920x1080 image gives 1920/480 = 4, so the result is decoded at 480x270. Square images
		// take neither branch and are not scaled.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			beWidth = (int) (options.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			beWidth = (int) (options.outHeight / hh);
		}
		beWidth = beWidth > 0 ? beWidth : 1;
		options.inSampleSize = beWidth;//设置缩放比例
		return BitmapFactory.decodeFile(picturePath, options);
	}

}
