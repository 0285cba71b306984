/*
 * Chooses where images go on disk: a path under external storage when it is mounted, otherwise the
 * app cache directory for single files. getPictureFile returns a time-stamped .jpg File without
 * creating the file, and prepareStorageDirs creates the save and crop directories and a .nomedia
 * marker so media scanners skip the folder.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {
	
	//生成图片的文件名称，根据当前日期命名并存储到sd卡上  
	public static File getPictureFile(Context ct, String SAVE_PIC_PATH) {  
	    //利用时间设定文件名
	    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.CHINA );
	    Date date = new Date ();
	    String strFileName = simpleDateFormat.format(date)+".jpg";
	    // 检测是否存在SD卡
	    String state = Environment.getExternalStorageState();
	    // The path is concatenated onto the storage root's string form, so SAVE_PIC_PATH needs a
	    // leading slash.
	    File filedir = new File(Environment.getExternalStorageDirectory() +SAVE_PIC_PATH);
	    File file;
	    if(state.equals(Environment.MEDIA_MOUNTED))  
	    {
	    	if(!filedir.exists()) {
	    		filedir.mkdirs();
	    	}	    	
	    	file = new File(filedir, strFileName);
	    	
	    }  
	    else
	    {
	    	// The fallback ignores SAVE_PIC_PATH and puts the file directly in the cache root.
	    	file = new File(ct.getCacheDir(), strFileName);
	    }  
	  
	    return file;  
	}
	public static void prepareStorageDirs(String SAVE_PIC_PATH){
		// 检测是否存在SD卡
	    String state = Environment.getExternalStorageState();
	    File filedir = new File(Environment.getExternalStorageDirectory() +SAVE_PIC_PATH);
	    File cropDir = new File(Environment.getExternalStorageDirectory() +SAVE_PIC_PATH+"/crop");
	    File noMediaFile;
	    if(state.equals(Environment.MEDIA_MOUNTED))  
	    {
	    	// Creating the crop subfolder with mkdirs also creates its parent, which the .nomedia
	    	// file below needs to exist.
	    	if(!cropDir.exists()) {
	    		cropDir.mkdirs();
	    	}	    
	    	noMediaFile = new File(filedir, ".nomedia");
	    	if(!noMediaFile.exists()) {
	    		try {
					noMediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }  
	}
}
