/*
 * Static helpers that take a file name and its extension from a URL or name string and check
 * whether a path exists, returning null or false for empty input.
 */
package com.app.download;

import java.io.File;
import java.util.UUID;

public class FileUtil {

	public static String getFileNameByUrl(String url){
		String ret = null;
		if(StringUtil.isEmpty(url)){
			ret = null;
		}else{
			int querySeparatorMarkIndex = url.lastIndexOf('?');
			int splashMarkIndex = url.lastIndexOf("/");
			
			if(querySeparatorMarkIndex > 0 && (splashMarkIndex >= querySeparatorMarkIndex)){//url中没有文件名
				ret = UUID.randomUUID().toString();
			}else{
				ret = url.substring(splashMarkIndex + 1, querySeparatorMarkIndex >= 0 ? querySeparatorMarkIndex : url.length());
			}
		}
		
		return ret;
	}
	
	public static String getFileExtendName(String fileName){
		String ret = null;
		if(StringUtil.isEmpty(fileName)){
			ret = null;
		}else{
			int dotMark = fileName.lastIndexOf('.');
			if(dotMark < 0){
				// A name with no dot yields "unknown"; otherwise only the part after the last dot
				// is kept, so "a.tar.gz" gives "gz".
				ret = "unknown";
			}else{
				ret = fileName.substring(dotMark + 1);
			}
		}
		return ret;
	}
	
	public static boolean isFileExists(String filepath){
		boolean ret = false;
		if(StringUtil.isEmpty(filepath)){
			ret = false;
		}else{
			File file = new File(filepath);
			ret = file.exists();
		}
		
		return ret;
	}
}
