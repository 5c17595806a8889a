/*
 * Stores the signed-in user's name, id, password, access token, push key, a restaurant-info string
 * and two flags (login and rating) in one private SharedPreferences file. Every static getter and
 * setter opens that file from the given Context on each call, so all callers in the app process
 * share the values, and the values survive restarts. Setters write with commit(), which persists
 * synchronously on the calling thread, so a get right after a set sees the new value. Unset string
 * keys read back as empty, except the password, and unset flags read back as false.
 */
package com.lanvavik.passwordsplaces.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentUser {
	
	/**
	 * Every value in this class lives in this one preferences file, opened private to the app.
	 */
	private static final String PREFS_FILE_NAME = "jenkoAppPreferences";
	private static final String USERNAME = "username";
	private static final String USERID = "uid";
	private static final String PASSWORD = "password";
	private static final String RESTAURANT_INFO = "RestaurantInfo";
	private static final String ACCESSTOKEN = "access_token";
	private static final String PUSHKEY = "push_key";
	
	/**
	 * Returns the string exactly as it was stored; nothing here parses or checks it as JSON.
	 */
	public static String getRestaurantInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(RESTAURANT_INFO, "");
	}
	
	
	/**
	 * Passing null to putString removes the key, so a later getRestaurantInfo returns "" again;
	 * the same holds for every string setter here.
	 */
	public static void setRestaurantInfo(Context context, String infoJson) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(RESTAURANT_INFO, infoJson);
		editor.commit();
	}

	
	public static String getAccesstoken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(ACCESSTOKEN, "");
	}
	
	
	public static void setAccesstoken(Context context, String accesstoken) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(ACCESSTOKEN, accesstoken);
		editor.commit();
	}
	
	public static String getPushkey(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(PUSHKEY, "");
	}
	
	
	public static void setPushkey(Context context, String pushkey) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PUSHKEY, pushkey);
		editor.commit();
	}
	
	/**
	 * Unlike the other string getters, an unset password returns a fixed non-empty default, so an
	 * empty result does not mean "never stored".
	 */
	public static String getPassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(PASSWORD, "DEFAULT_PASSWORD_PLACEHOLDER");
	}

	public static String getUserID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(USERID, "");
	}

	public static void setPassword(Context context, String password) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	public static void setUserID(Context context, String userid) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USERID, userid);
		editor.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(USERNAME, "");
	}

	public static void setUserName(Context context, String userName) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USERNAME, userName);
		editor.commit();
	}

	/**
	 * The "LOGIN" key is a literal shared by logOut, setLogin and isLogged; logging out changes
	 * only this flag and leaves the stored name, id, password and token as they are.
	 */
	public static void logOut(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean("LOGIN", false).commit();
	}

	public static void setLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean("LOGIN", true).commit();
	}

	/**
	 * Reads false until setLogin has run, and false again after logOut.
	 */
	public static boolean isLogged(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("LOGIN", false);
	}
	
	/**
	 * Only ever writes true; nothing in this class resets "RATING", so once this is called
	 * isRating stays true for as long as the preferences file is kept.
	 */
	public static void setRating(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean("RATING", true).commit();
	}

	public static boolean isRating(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("RATING", false);
	}

	/**
	 * Clears only the name and id, each with its own synchronous commit; the password, token, push
	 * key, restaurant info and both flags keep their values.
	 */
	public static void resetAllData(Context context) {

		setUserName(context, "");
		setUserID(context, "");
	}
}
