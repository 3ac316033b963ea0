/*
 * Stores the app's small settings and cached strings in SharedPreferences. The static getters and
 * setters that take no Context use the one saved by the constructor, so a PreferenceUtil must be
 * created before they are called. Each named value lives in a file named like its key, while
 * history, news history and service entries share the "history" file. saveObject/getObject keep
 * Gson JSON in "SHARED_IP" and saveString/getString keep raw strings in "shop"; these four take
 * their own Context. Every write calls commit(), and the String getters return "" for a missing
 * key.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.google.gson.Gson;

public class PreferenceUtil {
	public static final String USERNAME = "userName"; // 用户名
	public static final String USER = "user"; // 新的用户
	public static final String PASSWORD = "password"; // 密码
	public static final String TERMINAL = "terminal"; // 设备类型
	public static final String PURIFIER = "purifier"; // 设备类型
	public static final String EMAIL = "email";// 邮箱
	public static final String CURRENT_USER = "currentuser";// 当前登录的用户名
	public static final String PHONE = "phone";// 手机号
	public static final String PATH = "path";// 路径
	public static final String SHOP = "shop"; // 缓存的店家信息
	public static final String HISTORY = "history";//历史记录
	public static final String NEWSHISTORY = "newsHistory";//新闻历史记录
	public static final String LOGIN_INFO = "login_info"; // 登录信息
	
	/**
	 * Static, so all instances share it, and the latest constructor call decides which Context the
	 * static methods use. Until a constructor has run, those methods fail with
	 * NullPointerException.
	 */
	private static Context context;
	public PreferenceUtil(Context context) {
		PreferenceUtil.context = context;
		Log.i("TAA", context.toString());
	}

	/**
	 * 存储用户名
	 * 
	 * @param userName
	 */
	public static void saveUserName(String userName) {
		// The file and the key are both "userName", so this entry is alone in its file. The same
		// one-file-per-key scheme holds for user, email, path, phone and password.
		SharedPreferences sh = context.getSharedPreferences(USERNAME,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(USERNAME, userName);
		// commit() writes synchronously and returns a success flag that this method does not
		// check.
		editor.commit();
	}

	/**
	 * 取出用户名
	 * 
	 * @return
	 */
	public static String getUserName() {
		SharedPreferences sh = context.getSharedPreferences(USERNAME,
				Context.MODE_PRIVATE);
		// An entry that was never saved reads back as "", the same as a saved empty string.
		return sh.getString(USERNAME, "");
	}

	/**
	 * 存储用户
	 * 
	 * @param user
	 */
	public static void saveUser(String user) {
		SharedPreferences sh = context.getSharedPreferences(USER,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(USER, user);
		editor.commit();
	}

	/**
	 * 取出用户
	 * 
	 * @return
	 */
	public static String getUser() {
		SharedPreferences sh = context.getSharedPreferences(USER,
				Context.MODE_PRIVATE);
		return sh.getString(USER, "");
	}

	
	/**
	 * 存储邮箱
	 * 
	 * @param email
	 */
	public static void saveEmail(String email) {
		SharedPreferences sh = context.getSharedPreferences(EMAIL,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(EMAIL, email);
		editor.commit();
	}

	/**
	 * 取出邮箱
	 * 
	 * @return
	 */
	public static String getEmail() {
		SharedPreferences sh = context.getSharedPreferences(EMAIL,
				Context.MODE_PRIVATE);
		return sh.getString(EMAIL, "");
	}

	/**
	 * 存储路径
	 * 
	 * @param path
	 */
	public static void savePath(String path) {
		SharedPreferences sh = context.getSharedPreferences(PATH,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(PATH, path);
		editor.commit();
	}

	/**
	 * 取出路径
	 * 
	 * @return
	 */
	public static String getPath() {
		SharedPreferences sh = context.getSharedPreferences(PATH,
				Context.MODE_PRIVATE);
		return sh.getString(PATH, "");
	}

	/**
	 * 存储手机号码
	 * 
	 * @param phone
	 */
	public static void savePhone(String phone) {
		SharedPreferences sh = context.getSharedPreferences(PHONE,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(PHONE, phone);
		editor.commit();
	}

	/**
	 * 取出手机号码
	 * 
	 * @return
	 */
	public static String getPhone() {
		SharedPreferences sh = context.getSharedPreferences(PHONE,
				Context.MODE_PRIVATE);
		return sh.getString(PHONE, "");
	}

	/**
	 * 存储密码
	 * 
	 * @param password
	 */
	public static void savePassword(String password) {
		SharedPreferences sh = context.getSharedPreferences(PASSWORD,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	/**
	 * 取出密码
	 * 
	 * @return
	 */
	public static String getPassword() {
		SharedPreferences sh = context.getSharedPreferences(PASSWORD,
				Context.MODE_PRIVATE);
		return sh.getString(PASSWORD, "");
	}
	
	/**
	 * 存储历史记录
	 * 
	 * @param history
	 */
	public static void saveHistory(String history) {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(HISTORY, history);
		editor.commit();
	}

	/**
	 * 取出历史记录
	 * 
	 * @return
	 */
	public static String getHistory() {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		return sh.getString(HISTORY, "");
	}
	
	/**
	 * 清除历史记录
	 */
	public static void clearHistory() {
		// Removes only the "history" key; news history and service entries in the same file are
		// kept.
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.remove(HISTORY);
		editor.commit();
	}
	
	
	/**
	 * 存储新闻历史记录
	 * 
	 * @param history
	 */
	public static void saveNewsHistory(String history) {
		// Writes into the "history" file under its own key, so it sits beside the general history
		// without replacing it.
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(NEWSHISTORY, history);
		editor.commit();
	}

	/**
	 * 取出新闻历史记录
	 * 
	 * @return
	 */
	public static String getNewsHistory() {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		return sh.getString(NEWSHISTORY, "");
	}
	
	/**
	 * 清除新闻历史记录
	 */
	public static void clearNewsHistory() {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.remove(NEWSHISTORY);
		editor.commit();
	}
	
	/**
	 * 存储服务记录
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveServiceHistory(String key,String value) {
		// Keys come from the caller and share the "history" file, so a key of "history" or
		// "newsHistory" would replace those entries.
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 取出服务记录
	 * 
	 * @return
	 */
	public static String getServiceHistory(String key) {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		return sh.getString(key, "");
	}
	
	/**
	 * 清除服务记录
	 */
	public static void clearServiceHistory(String key) {
		SharedPreferences sh = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		Editor editor = sh.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/*********************************************************
	 *存储类的对象
	 *@param context 上下文
	 *@param key    取出对象的关键字 
	 *@param object 要存储的对象
	 ********************************************************/
	public static void saveObject(Context context, String key, Object object){
		Gson gson  = new  Gson();
		// Serialized with Gson's default settings; getObject must later be given a sample of the
		// same class to rebuild it.
		String json = gson.toJson(object);
		SharedPreferences share = context.getSharedPreferences("SHARED_IP", Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(key, json).commit();
	}
	
	
	/*********************************************************
	 *取出类的对象
	 *@param context 上下文
	 *@param key    取出对象的关键字 
	 *@param object 目标类型的对象，为null时返回json串
	 ********************************************************/
	public static Object getObject(Context context,String key,Object object){
		Gson gson = new Gson();
		SharedPreferences share = context.getSharedPreferences("SHARED_IP", Context.MODE_PRIVATE);
		// A missing key yields a single space, not an empty string.
		String jsonStr = share.getString(key, " ");
		 // The argument is only a type sample. Its runtime class picks the Gson target and its own
		 // fields are ignored, so passing an empty instance of the saved class returns a newly
		 // built one. Generic element types are lost, since getClass() carries no type arguments.
		 // With null, the raw stored string is returned instead.
		 if(object!=null){
			 object   = gson.fromJson(jsonStr, object.getClass());
		 }else{
			 object = jsonStr; 
		 }
		return object;
	}
	
	/*********************************************************
	 *存储字符串
	 *@param context 上下文
	 *@param key    取出字符串的关键字 
	 *@param jsonStr json串
	 ********************************************************/
	public static void saveString(Context context, String key, String jsonStr){
		// Uses the "shop" file with caller keys, separate from every other file this class writes.
		SharedPreferences share = context.getSharedPreferences(SHOP, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(key, jsonStr).commit();
	}
	
	
	/*********************************************************
	 *取出字符串
	 *@param context 上下文
	 *@param key    取出字符串的关键字 
	 ********************************************************/
	public static String getString(Context context,String key){
		SharedPreferences share = context.getSharedPreferences(SHOP, Context.MODE_PRIVATE);
		return share.getString(key, "");
	}

	
}
