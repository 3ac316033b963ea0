/*
 * Groups unrelated helpers: string cleaning and checks, number and date formatting, asset copying,
 * storage paths, dp/px conversion, picture compression and status bar height. isNull, dealNull and
 * dealEmpty share one cleaning rule, removing each "null", "undefind" and space, and parse builds
 * on isNull. copyDataBase, parse and compressPicture are instance methods and need a StringUtil
 * object; the rest are static.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class StringUtil {
	//判断字符是否为空
	public static boolean isNull(String str){
		// For example, "null null" strips to "" and gives true, while "nullx" leaves "x" and gives
		// false. A null argument throws NullPointerException, and tabs or newlines are not
		// stripped.
		if("".equals(str.replace("null", "").replace("undefind", "").replace(" ", ""))){
			return true;
		}
		return false;
	}
	
	  //保留两个小数点
	  public static String formatTwo(float f){
		  // The float overload keeps two decimals, so 3.14159f gives "3.14". The double overload
		  // below keeps one, so the argument's type, not the method name, picks the precision.
		  DecimalFormat  dec = new DecimalFormat("0.00");
		  String p = dec.format(f);
		  return p;
	  }
	  
	  //保留一个小数点
	  public static String formatTwo(double f){
		  String p = "0.0";
		  try {
			  // Any failure is swallowed and "0.0" is returned; 12.34 gives "12.3".
			  DecimalFormat  dec = new DecimalFormat("0.0");
			   p = dec.format(f);
		  } catch (Exception e) {
		  }
		  return p;
	  }
	  
	  
	  private static String DB_PATH="/sdcard/";   //sd卡路径
	  private static String ASSETS_NAME = "custom_config_0323";
	  /**
	   * 复制assets目录下的文件到sd卡
	   * @param myContext
	   * @throws IOException
	   */
	  public void copyDataBase(Context myContext) throws IOException {
	    // Prepares the target by creating DB_PATH if needed and deleting an older copy. It returns
	    // without copying when either step reports failure, and an exception here becomes an
	    // Error.
	    try {
	          /*mkdirs()可以建立多级目录，mkdir()只能建立一级目录*/
	          File dir=new File(DB_PATH);
	          if (!dir.exists())//如果不存在，就mkdirs()建立此目录
	          {
	            boolean mkflag = dir.mkdirs();
	            if (!mkflag) return;
	          }
	        File  dbf = new File(DB_PATH + ASSETS_NAME);//目标文件
	        if (dbf.exists()) { //如果文件存在，删除之。
	          boolean deflag = dbf.delete();
	          if (!deflag)   return;
	        }
	    }  catch (Exception e) {
	        throw new Error("文件创建失败");
	    }
	    InputStream myInput = null;
	    OutputStream myOutput = null;
	    try {
	        myInput = myContext.getAssets().open(ASSETS_NAME);//调用getAssets()方法，获得AssetManager实例.
	        String outFileName = DB_PATH + ASSETS_NAME;//目的文件名称
	        myOutput = new FileOutputStream(outFileName);
	        byte[] buffer = new byte[1024];
	        int length; //循环复制
	        // Copies in 1 KB chunks until read() returns no bytes. Copy errors are logged, not
	        // thrown, and both streams are closed in finally.
	        while ((length = myInput.read(buffer)) > 0) {
	          myOutput.write(buffer, 0, length);
	        }
	        Log.e("ChailvDBHelper", "========");
	        myOutput.flush();
	    }  catch (Exception e) {
	        Log.e("ChailvDBHelper", e.getMessage());
	      } finally {
	        safeCloseOutputStream(myOutput);
	        safeCloseInputStream(myInput);
	      }
	  }
	  
	  private void safeCloseOutputStream(OutputStream out){
	    try {
	      if (out != null) {
	        out.close();
	      }
	    } catch (Exception e1) {
	      Log.e("ChailvDBHelper", e1.getMessage());
	    }
	 
	  }

	  private void safeCloseInputStream(InputStream in){
	    try {
	      if (in != null) {
	        in.close();
	      }
	    } catch (Exception e) {
	      Log.e("ChailvDBHelper", e.getMessage());
	    }
	  }
	  
	  
	  /**
	   * double解析
	   * @param doubleString
	   * @return double
	   */
	  public Double parse(String doubleString){
		  // This value is returned when isNull judges the input blank. Other text goes to
		  // Double.parseDouble, which throws NumberFormatException for non-numbers; "12.5" gives
		  // 12.5.
		  Double c=116.15;//默认值
		  if(!StringUtil.isNull(doubleString)){
			  c=Double.parseDouble(doubleString);
		  }
		  return c;
	  }
	  
		/**
		 * 获取手机SDCard的路径,并作了判断如果没有SDCard取手机内存
		 * @return
		 */
	  	public static File getSDCardPublicFilePath(Context context,String fileName){
	  		String path = "";
	  		
			// Uses the external storage root when it is mounted, and otherwise the app's internal
			// files directory.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				StringBuffer sb = new StringBuffer(); 
				sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
				sb.append("/");
				sb.append(fileName);
				path = sb.toString(); 
			}else{
				path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
			}
	  		
	  		
	  		File file = new File(path);
	  		// Any existing file is deleted and an empty one created in its place. A creation
	  		// failure is only printed, and the File is still returned.
	  		if(file.exists()){
	  			file.delete();
	  		}
	  		try {
	  			file.createNewFile();
	  		} catch (IOException e) {
	  			e.printStackTrace();
	  		}
	  		return file;
	  	}
	  	
	  	public static File getMobilePath(Context context,String fileName){
	  		String path = "";
			// The prefix from DataCleanManager.path is joined directly to fileName, with no
			// separator added.
			path = DataCleanManager.path + fileName;
	  		File file = new File(path);
	  		if(file.exists()){
	  			file.delete();
	  		}
	  		try {
	  			file.createNewFile();
	  		} catch (IOException e) {
	  			e.printStackTrace();
	  		}
	  		return file;
	  	}
	  	
	  	/**
	  	 * 获取sdcard路径
	  	 * @param context
	  	 * @param fileName
	  	 * @return
	  	 */
	  	public static String getSDCardPath(Context context,String fileName){
			// Same path choice as getSDCardPublicFilePath, but it only builds the string and never
			// touches the file.
			String path = "";
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				StringBuffer sb = new StringBuffer(); 
				sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
				sb.append("/");
				sb.append(fileName);
				path = sb.toString(); 
			}else{
				path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
			}
			return path;
	  	}

		/**
		 * dp转px
		 * @param context 上下文
		 * @param dpValue
		 * @return
		 */
		public static int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds positive results to the nearest whole number:
			// 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
			return (int) (dpValue * scale + 0.5f);
		}
		
		/**
		 * px转dp
		 * @param context 上下文
		 * @param pxValue
		 * @return
		 */
		public static int px2dip(Context context, float pxValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// For example, 100 px at density 3.0 is 33.33 + 0.5 = 33.83, which casts to 33 dp.
			return (int) (pxValue / scale + 0.5f);
		}
		
		/**
		 * 时间戳格式化
		 * @param pattern 时间类型: 例：yyyy-MM-dd HH:mm
		 * @param data 时间戳
		 * @return
		 */
		public static String formatDate(String pattern,String data){  
			long timestamp = 0;
			String result=""; 
		    if (TextUtils.isEmpty(data)) {
		        return result;
		    }else{
		        try {  
		            // The value is read as milliseconds since the epoch. Text that is not a long,
		            // such as "abc", formats the current time instead.
		            timestamp = Long.valueOf(data).longValue();  
		        } catch (NumberFormatException e) {  
		            timestamp = new Date().getTime();  
		            e.printStackTrace();  
		        }
		        SimpleDateFormat df = new SimpleDateFormat(pattern);  
		        result = df.format(new Date(timestamp));  
		    }  
		    return result;  
		}
		
		/**
		 * 数据处理，避免出现null
		 * @param data
		 * @return
		 */
		public static String dealNull(String data){
			return data.replace("null", "").replace("undefind", "").replace(" ", "");
		}
		
		/**
		 * 数据处理，避免出现null
		 * @param data
		 * @return
		 */
		public static String dealEmpty(String data){
			String temp="";
			try {
				// Unlike dealNull, a null input returns "" instead of throwing.
				if(data==null){
					return temp;
				}
				 temp = data.replace("null", "").replace("undefind", "").replace(" ", "");
			} catch (Exception e) {
			}
			return temp;
		}
		

		DecimalFormat decimalFormat;
		/**
		 * 压缩上传图片用
		 */
		@SuppressWarnings("deprecation")
		public void compressPicture(String srcPath, String desPath ) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// 只读取图片尺寸
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, op);
			
			
			op.inJustDecodeBounds = false;
			// 缩放比，表示缩放 倍;
			float be = 5;
			float w = op.outWidth;
			float h = op.outHeight;
			// The decoder rounds a sample size of 5 down to 4, so the second decode is about a
			// quarter of each dimension. createScaledBitmap then resizes to exactly one fifth:
			// 4000x3000 decodes near 1000x750 and ends at 800x600.
			op.inSampleSize = (int) be;
			// 重新读入图片，注意此时已经把 options.inJustDecodeBounds 设回false
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, op);
			
			int desWidth = (int) (w / be);
			int desHeight = (int) (h / be);
			bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
			try {
				FileOutputStream fos = new FileOutputStream(desPath);
				if (null != bitmap) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		/**
		 * 获取状态栏高度
		 *
		 * @param
		 * @return
		 */
		public static int getStatusBarHeight(Context context) {
			int sbar = 0;
			try {
				// Looks up the platform's internal status_bar_height resource id by reflection and
				// converts it to pixels; any failure leaves the result at 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				sbar = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return sbar;
		}
		/**
		 * 利用正则表达式判断字符串是否是数字
		 * @param str
		 * @return
		 */
		public static boolean isNumeric(String str) {
			// matches() needs the whole string to be ASCII digits, so "" counts as numeric but
			// "-1" and "1.5" do not. A null argument throws NullPointerException.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (!isNum.matches()) {
				return false;
			}
			return true;
		}

	 
}
