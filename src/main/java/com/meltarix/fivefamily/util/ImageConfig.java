/*
 * Holds the image picker's settings: maximum count, single or multiple selection, preview, crop
 * ratio and size, save path, request code and the loader that draws thumbnails. Values are set on
 * the nested builder, which starts from defaults, and build() copies them into a config that
 * offers only getters. Building a config also touches the file system, since the constructor
 * prepares the save directories.
 */
package com.meltarix.fivefamily.util;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageConfig{
	private boolean showPreview;
	private int maxCount;
	private boolean singleSelect;
	private String savePath;


	private ImageLoader imageLoader;
	private ArrayList<String> selectedPaths;
	private boolean crop;
	private int aspectX;
	private int aspectY;
	private int cropWidth;
	private int cropHeight;
	private int requestCode;
	/**
	 * 获取是否要进行裁剪
	 */
	public boolean isCrop() {
		return crop;
	}
	/**
	 * 获取图片宽高比例
	 */
	public int getAspectX() {
		return aspectX;
	}
	public int getAspectY() {
		return aspectY;
	}
	public int getCropWidth() {
		return cropWidth;
	}
	public int getCropHeight() {
		return cropHeight;
	}
	/**
	 * 获取是否要展示预览图片界面
	 */
	public boolean isShowPreview() {
		return showPreview;
	}
	/**
	 * 获取设置的选择图片的最大数量
	 */
	public int getMaxCount() {
		return maxCount;
	}
	/**
	 * 获取单选/多选（是/否）
	 */
	public boolean isSingleSelect() {
		return singleSelect;
	}
	/**
	 * 获取图片加载器
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	/**
	 * 获取图片的存储位置
	 */
	public String getSavePath() {
		return savePath;
	}
	/**
	 * 获取跳转到媒体资源界面的请求码
	 */
	public int getRequestCode() {
		return requestCode;
	}
	private ImageConfig(ImageConfigBuilder builder) {
		maxCount=builder.maxCount;
		singleSelect=builder.singleSelect;
		imageLoader=builder.imageLoader;
		showPreview=builder.showPreview;
		selectedPaths=builder.selectedPaths;
		savePath=builder.savePath;
        crop             = builder.crop;
        aspectX          = builder.aspectX;
        aspectY          = builder.aspectY;
        cropWidth        = builder.cropWidth;
        cropHeight       = builder.cropHeight;
		requestCode=builder.requestCode;
		// When external storage is mounted, this creates the savePath directory and its crop
		// subfolder under external storage, plus a .nomedia file; otherwise nothing is created.
		StorageUtils.prepareStorageDirs(savePath);
	};
	/**
	 * Defaults: preview on, up to 9 images, multiple selection, no crop, a 1:1 ratio at 500 by
	 * 500, request code 1002 and /temp/pictures under external storage.
	 */
	public static class ImageConfigBuilder implements Serializable{
		private boolean showPreview=true;
		private int maxCount = 9;
		private boolean singleSelect=false;
		private boolean crop = false;
		private int aspectX = 1;
        private int aspectY = 1;
        private int cropWidth = 500;
        private int cropHeight = 500;
		private int requestCode=1002;
		/**
		 * The path is appended straight to the external storage directory's string form with no
		 * separator added, so it must begin with a slash.
		 */
		private String savePath="/temp/pictures";
		private int titleBarColor=Color.BLACK;
		private int titleTextColor=Color.WHITE;
		private int statusBarColor=Color.WHITE;
		private int actionColor = Color.BLACK;
		private ArrayList<String> selectedPaths=new ArrayList<String>();
		private ImageLoader imageLoader ;
		/**
		 * A null loader is accepted here, but ImagePicker.startPicker shows a toast and refuses to
		 * open the selector when the config's loader is null.
		 */
		public ImageConfigBuilder(ImageLoader imageLoader){
			this.imageLoader=imageLoader;
		}
		public ImageConfigBuilder enableCrop(){
			crop=true;
			return this;
		}
		public ImageConfigBuilder setRequestCode(int requestCode){
			this.requestCode=requestCode;
			return this;
		}
		public ImageConfigBuilder setSavePath(String savepath){
			this.savePath=savepath;
			return this;
		}
		public ImageConfigBuilder disablePreview(){
			showPreview=false;
			return this;
		}
		/**
		 * 设置图片最大选择数量
		 */
		public ImageConfigBuilder setMaxCount(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}
		/**
		 * Once set, single selection cannot be turned off again on the same builder.
		 */
		public ImageConfigBuilder setSingleSelect() {
			singleSelect = true;
			return this;
		}

		public ImageConfig build(){
			return new ImageConfig(this);
		}
	}
}
