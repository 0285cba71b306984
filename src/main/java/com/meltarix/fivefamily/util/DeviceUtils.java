/*
 * Static helpers that check that external storage is mounted, build image file names from the
 * current time to the second, delete a file or a whole directory tree, and read a system property
 * by running the getprop command.
 */
package com.meltarix.fivefamily.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {
	/**
	 * 验证sd卡是否被加载
	 */
	public static boolean isSdcardMounted(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	//生成JPG图片名称
	public static String createJpgFileName(){
		// Two calls within the same second return the same name.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.CHINA );
		Date date = new Date ();
		return	 simpleDateFormat.format(date)+".jpg";
	}
	
	public static String createPngFileName(){
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.CHINA );
		Date date = new Date ();
		return	 simpleDateFormat.format(date)+".png";
	}
	
	/**
	 * Children are deleted depth-first before their directory, because File.delete only removes an
	 * empty directory; a path that is neither a file nor a directory is left untouched.
	 */
	public static void delete(File file) {
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be read, and the code then tries to
			// delete the directory as it is.
			if (files == null || files.length == 0) {
				file.delete();  
            } else {  
            	 for (int i = 0; i < files.length; i++) {  
                     delete(files[i]);  
                 }  
                 file.delete();  
            }	
		}
	}
	
	public static String getSystemProperty(String propName) {
	    String line;
	    BufferedReader input = null;
	    try {
	        java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
	        input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
	        // Only the first line of output is kept; readLine gives null when the command printed
	        // nothing, and an IOException also makes the method return null.
	        line = input.readLine();
	        input.close();
	    } catch (IOException ex) {
	        Log.d("TAG", "Unable to read sysprop " + propName, ex);
	        return null;
	    } finally {
	        if (input != null) {
	            try {
	                input.close();
	            } catch (IOException e) {
	                Log.d("TAG", "Exception while closing InputStream", e);
	            }
	        }
	    }
	    return line;
	}

}
