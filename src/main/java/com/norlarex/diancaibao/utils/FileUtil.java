/*
 * Path helpers used by the download flow. They take a file name from a URL, pick and create a
 * "wanbu/downloads" directory on external storage when it is mounted (otherwise in the app cache),
 * build the full save path, format byte counts and delete files.
 */
package com.norlarex.diancaibao.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;

public class FileUtil {

  //根据URL获取文件名称
  public static String getFileName(final String url){
	  String fileName ;
	  int last = url.lastIndexOf("/");
	  if(last != -1){
		  fileName = url.substring(last+1 , url.length());
	  }else{
		  // With no slash in the URL, the current timestamp string becomes the file name.
		  fileName = new Timestamp(System.currentTimeMillis()).toString();
	  }
	  return fileName;
  }
  
  //判断文件是否存在
  public static boolean  FileIsExist(final String path){
	  File file = new File(path);
	  return file.exists();
  } 
  //检查SDCard是否存在
  public static boolean checkSDCard(){
	  String state = Environment.getExternalStorageState();
	  // Only MEDIA_MOUNTED counts, so a read-only or missing card sends setMkdir to the cache
	  // directory.
	  if(state.equals(Environment.MEDIA_MOUNTED)){
		  return true;
	  }
	  return false;
  }
  //创建保存的路径
  public static String setMkdir(Context context){
	  String st;
	  //判断SDCard是否存在,不存在创建在内存下
	  if(checkSDCard()){
		  st = Environment.getExternalStorageDirectory()+File.separator+"wanbu"+File.separator+"downloads";
	  }else{
		  st = context.getCacheDir().getAbsolutePath()+File.separator+"wanbu"+File.separator+"downloads";
	  }
	  File file  = new File(st);
	  //判断路径是否存在不存在创建路径
	  if(!file.exists()){
		  // mkdirs creates any missing parent directories as well.
		  file.mkdirs();
		  Log.e("file", "目录不存在   创建目录    ");
	  }else{
		  Log.e("file", "目录存在");
	  }
	  return st;
  }
  
  public static String getPath(Context context,String url){
	  String path = null;
	  try {
		path = setMkdir(context)+File.separator+url.substring(url.lastIndexOf("/")+1);  
	  } catch (Exception e) {
		e.printStackTrace();
	}
	  return path;
  }
  
  /**
	 * 文件大小格式化
	 * @param fileS 文件大小(Byte)
	 */
	public static String FormetFileSize(int fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "";
		// Thresholds are powers of 1024, so 1536 gives "1.50K" and 1048576 gives "1.00M".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
  //删除指定文件
	public static boolean deleteFile(String filePath,String fileName) {	
	   boolean result=true;	
		// filePath and fileName are joined with nothing between them, so filePath must end with a
		// separator.
		if (FileIsExist(filePath + fileName)){
			File file = new File(filePath + fileName);		
			result = file.delete();
		}
		return result;
	}
	public static boolean deleteFile(String fileAll) {	
		// Returns true when the file does not exist, so callers can treat "already gone" as
		// success.
		boolean result=true;	
		 if (FileIsExist(fileAll)){
			File file = new File(fileAll);		
			 result = file.delete();
	     }
		return result;
	}

}
