/*
 * Persists login details, user profile fields, a type code, attachment URLs, a remember-me flag
 * and per-table load times in one private SharedPreferences file. Every instance opens the same
 * file by name, so values written through one instance are seen by all others. Each setter commits
 * its single key synchronously on the calling thread. Each string getter returns an empty string
 * when the key was never written. The static currentLocation field is separate from the
 * preferences and lives only in memory.
 */
package com.solnotro.gpssystem.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class DataForProject {
	/**
	 * Static, so there is one value for the whole process shared by every caller. It is not saved
	 * to preferences and is null until something assigns it.
	 */
	public static Location currentLocation;
	SharedPreferences sharedPreferences;
	/**
	 * Name of the preferences file. Every key below lives in this one file.
	 */
	private static final String DataKeep = "DataKeep";
	private static final String UserName = "UserName";
	private static final String UserLoginName = "UserLoginName";
	private static final String PassWord = "PassWord";
	private static final String SueTypeCode = "SueTypeCode";
	private static final String Configload_time = "Configload_time";
	private static final String Suetypeload_time = "Suetypeload_time";
	private static final String Datadicload_time = "Datadicload_time";
	private static final String Contactsload_time = "Contactsload_time";
	private static final String UserSEX = "UserSEX";
	private static final String AttachmentUrls = "AttachmentUrls";
	private static final String OrganLoad_time = "OrganLoad_time";
	private static final String UserPhone = "UserPhone";
	private static final String UserEmail = "UserEmail";
	private static final String RememberMe = "RememberMe";

	/**
	 * Any Context works here; the activity parameter is only used to open the named preferences
	 * file.
	 */
	public DataForProject(Context activity) {

		sharedPreferences = activity.getSharedPreferences(DataKeep,
				Context.MODE_PRIVATE);

	}

	public void setUserLoginName(String userLoginName) {
		// commit() writes to disk before returning and reports success as a boolean, which every
		// setter here ignores. Writing null through putString stores null, so a later get returns
		// null rather than the empty default.
		sharedPreferences.edit().putString(UserLoginName, userLoginName)
				.commit();
	}

	public String getUserLoginName() {
		return sharedPreferences.getString(UserLoginName, "");
	}

	public void setSueTypeCode(String sueTypeCode) {
		sharedPreferences.edit().putString(SueTypeCode, sueTypeCode).commit();
	}

	public String getSueTypeCode() {
		return sharedPreferences.getString(SueTypeCode, "");
	}

	public void setPassWord(String passWord) {
		sharedPreferences.edit().putString(PassWord, passWord).commit();
	}

	public String getPassWord() {
		return sharedPreferences.getString(PassWord, "");
	}

	/**
	 * The load-time values are stored as whatever strings the caller passes. Nothing in this class
	 * parses or compares them.
	 */
	public void setConfigload_time(String configload_time) {
		sharedPreferences.edit().putString(Configload_time, configload_time)
				.commit();
	}

	public String getConfigload_time() {
		return sharedPreferences.getString(Configload_time, "");
	}

	public void setSuetypeload_time(String suetypeload_time) {
		sharedPreferences.edit().putString(Suetypeload_time, suetypeload_time)
				.commit();
	}

	public String getSuetypeload_time() {
		return sharedPreferences.getString(Suetypeload_time, "");
	}

	public void setDatadicload_time(String datadicload_time) {
		sharedPreferences.edit().putString(Datadicload_time, datadicload_time)
				.commit();
	}

	public String getDatadicload_time() {
		return sharedPreferences.getString(Datadicload_time, "");
	}

	public void setContactsload_time(String contactsload_time) {
		sharedPreferences.edit()
				.putString(Contactsload_time, contactsload_time).commit();
	}

	public String getContactsload_time() {
		return sharedPreferences.getString(Contactsload_time, "");
	}

	public void setUserName(String userName) {
		sharedPreferences.edit().putString(UserName, userName).commit();
	}

	public String getUserName() {
		return sharedPreferences.getString(UserName, "");
	}

	public void setUserSEX(String userSEX) {
		sharedPreferences.edit().putString(UserSEX, userSEX).commit();
	}

	public String getUserSEX() {
		return sharedPreferences.getString(UserSEX, "");
	}

	public void setAttachmentUrls(String attachmentUrls) {
		sharedPreferences.edit().putString(AttachmentUrls, attachmentUrls)
				.commit();
	}

	public String getAttachmentUrls() {
		return sharedPreferences.getString(AttachmentUrls, "");
	}

	public void setOrganLoad_time(String organLoad_time) {
		sharedPreferences.edit().putString(OrganLoad_time, organLoad_time)
				.commit();
	}

	public String getOrganLoad_time() {
		return sharedPreferences.getString(OrganLoad_time, "");
	}

	public void setUserPhone(String phone) {
		sharedPreferences.edit().putString(UserPhone, phone).commit();
	}

	public String getUserPhone() {
		return sharedPreferences.getString(UserPhone, "");
	}

	public void setUserEmail(String email) {
		sharedPreferences.edit().putString(UserEmail, email).commit();
	}

	public String getUserEmail() {
		return sharedPreferences.getString(UserEmail, "");
	}

	public void setRememberMe(boolean rememberMe) {
		// Stored as a boolean, unlike every other key, which holds a string.
		sharedPreferences.edit().putBoolean(RememberMe, rememberMe).commit();
	}

	public boolean getRememberMe() {
		// Returns false when the flag was never set, so the first run behaves as not remembered.
		return sharedPreferences.getBoolean(RememberMe, false);
	}
}
