/*
 * File system helpers that pick a cache directory, create and remove files and directories, check
 * external storage and hash keys.
 */
package com.a.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	/**
	 * Prefers a fixed-named folder at the external storage root when that storage is mounted, and
	 * otherwise falls back to the app's internal files directory; whichever is chosen is created
	 * if missing.
	 */
	public static File getCacheDir(Context context) {
		File cacheDir = getExternalCacheDir(context);
		if(cacheDir == null) {
			cacheDir = context.getApplicationContext().getFilesDir();
		}
		
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		return cacheDir;
	}
	
    public static String hashKey(String key) {
        return HashUtils.hash("MD5", key);
    }
    
    public static void deleteFile(File f) {
    	// Only regular files are removed here, never directories.
    	if(f.exists() && f.isFile()) {
    		f.delete();
    	}
    }
    
    //判断外部存储是否可使用
    public static boolean isExternalStorageMounted() {
    	  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
 
	private static File getExternalCacheDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File extStorageDir = Environment.getExternalStorageDirectory();
			if(extStorageDir != null) {
				dir = new File(extStorageDir.getAbsolutePath() + File.separator + "acmeads");
			}
		} 
		return dir;
	}
	
	
	public static String createFile(String path) {
		File file = null;
		try {
			file = new File(path);
			if(!file.exists()) {
				if(!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				
				// An existing path is returned unchanged, even if it is a directory, and an
				// IOException yields null.
				file.createNewFile();
			}
		} catch (IOException e) {
			file = null;
			e.printStackTrace();			
		} 
		return file != null ? file.getPath() : null;
	}
	
	public static File ensureDirectory(String path) {	
		File file = new File(path);
		if(!file.exists()) {
			// The result of mkdirs is not checked, so the returned File may not exist.
			file.mkdirs();
		}
		return file;
	}
	
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if(file.isDirectory()) {
			File[] sub = file.listFiles();
			// Only files are deleted, so the directory and its subdirectories remain in place,
			// emptied, because deleteFile skips directories.
			for(File child : sub) {
				if(child.isDirectory()) {
					deleteRecursively(child.getPath());
				} else {
					deleteFile(child);					
				}
			}
		} else {
			deleteFile(file);
		}
	}
}
