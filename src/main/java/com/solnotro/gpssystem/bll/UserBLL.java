/*
 * Registers and updates users through a remote service. The constructor reads the server address
 * and a service password from local configuration through DbHelper. Each method builds a path,
 * appends it to that address, sends the user map as JSON through UtilForWCFSer, and returns the
 * reply with all double quotes removed. If any exception is thrown, it returns a fixed failure
 * message instead.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.util.DbHelper;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONObject;

public class UserBLL {
	Context context;
	private DbHelper dbHelper;
	private String SvcPwd;
	private final String baseURL;
	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	public UserBLL(Context context) {
		super();
		this.context = context;
		dbHelper = new DbHelper(context);
		baseURL = dbHelper.getValueConfigure("ServerAddress");
		SvcPwd=dbHelper.getConfingDataValue("Svc_Pwd");
	}

	/**
	 * 
	 * @param user 用户对象
	 * @return
	 */
	public String userAdd(Map user) {
		// The path segment here is the fixed text "123", while userUpdate puts the configured
		// service password in the same position.
		String Url = MessageFormat.format("UserAdd/{0}",
				"123");
		Url = baseURL + Url;
		String result = "用户注册失败";
		try {
			JSONObject jObject = new JSONObject(user);
			// Any exception, including a null reply, leaves result at the failure message and is
			// swallowed by the empty catch.
			result=utilwcf.getRequest(Url, jObject).replace("\"", "");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 
	 * @param user 用户对象
	 * @return
	 */
	public String userUpdate(Map user) {
		String Url = MessageFormat.format("UserEdit/{0}",
				SvcPwd);
		Url = baseURL + Url;
		String result = "用户注册失败";
		try {
			JSONObject jObject = new JSONObject(user);
			result=utilwcf.getRequest(Url, jObject).replace("\"", "");
		} catch (Exception e) {
		}
		return result;
	}
}
