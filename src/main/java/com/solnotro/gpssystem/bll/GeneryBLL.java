/*
 * Downloads reference data from the web service: configuration entries, sue types, dictionary
 * entries, system users and organisations. Each method builds a URL from the stored base address
 * plus an endpoint name and a fixed 123 segment, then parses the returned array with Gson. Every
 * method except getUpdateConfig copies chosen fields into ContentValues keyed by the field names.
 * Only the user and organisation calls send a JSON body and rewrite dates before parsing. An empty
 * array yields an empty list; any exception is printed and yields null, discarding items already
 * parsed.
 */
package com.solnotro.gpssystem.bll;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.ConfigurationModel;
import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.model.SysDicModel;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneryBLL {
	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private DbHelper dbHelper;
	private final String baseURL;

	public GeneryBLL(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
		// Only the server address is read here. Unlike the other service classes, no service
		// password is loaded, and every path uses 123 instead.
		this.baseURL = dbHelper.getValueConfigure("ServerAddress");
	}

	public List<ContentValues> getConfigList() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = baseURL+"ConfigList"+"/123";// 请求地址
		
		List<ContentValues> ConfigList = new ArrayList<ContentValues>();
		// 2.建立连接，并获取返回的JSON文件
		try {
			// Uses the one-argument getArray, with no request body.
			JSONArray jsonArray = utilforjson.getArray(requestUrl);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					// Parsed as received, with no date rewriting.
					ConfigurationModel cntmodel = gson.fromJson(json.toString(), ConfigurationModel.class);
					ContentValues contentValues = new ContentValues();
					// Only Name, Value and Memo are copied.
					contentValues.put("Name", cntmodel.Name);
					contentValues.put("Value", cntmodel.Value);
					contentValues.put("Memo", cntmodel.Memo);
					ConfigList.add(contentValues);
				}
				return ConfigList;
			} else {
				return ConfigList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public List<ContentValues> getSueTypeList() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = baseURL+"SueTypeList"+"/123";// 请求地址
		
		List<ContentValues> sueTypeList = new ArrayList<ContentValues>();
		// 2.建立连接，并获取返回的JSON文件
		try {
			// Same request pattern as getConfigList, against SueTypeList/123.
			JSONArray jsonArray = utilforjson.getArray(requestUrl);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					SueTypeModel suemodel = gson.fromJson(json.toString(), SueTypeModel.class);
					ContentValues contentValues = new ContentValues();
					// Five keys per row, including Children and ParentCode as received.
					contentValues.put("Children", suemodel.Children);
					contentValues.put("Code", suemodel.Code);
					contentValues.put("Memo", suemodel.Memo);
					contentValues.put("Name", suemodel.Name);
					contentValues.put("ParentCode", suemodel.ParentCode);
					sueTypeList.add(contentValues);
				}
				return sueTypeList;
			} else {
				return sueTypeList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 字典列表
	 */
	public List<ContentValues> getDictionaryList() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = baseURL+"DictionaryList"+"/123";// 请求地址
		
		List<ContentValues> dictionaryList = new ArrayList<ContentValues>();
		// 2.建立连接，并获取返回的JSON文件
		try {
			// Dictionary entries come from DictionaryList/123.
			JSONArray jsonArray = utilforjson.getArray(requestUrl);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					SysDicModel dicmemodel = gson.fromJson(json.toString(), SysDicModel.class);
					ContentValues contentValues = new ContentValues();
					// Six keys per row, including OrderIndex.
					contentValues.put("Code", dicmemodel.Code);
					contentValues.put("Memo", dicmemodel.Memo);
					contentValues.put("Name", dicmemodel.Name);
					contentValues.put("OrderIndex", dicmemodel.OrderIndex);
					contentValues.put("ParentCode", dicmemodel.ParentCode);
					contentValues.put("Value", dicmemodel.Value);
					dictionaryList.add(contentValues);
				}
				return dictionaryList;
			} else {
				return dictionaryList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * 系统用户
	 */
	public List<ContentValues> getSystemUserList() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("UserList/{0}", "123");
		List<ContentValues> contactsLists = new ArrayList<ContentValues>();
		requestUrl = baseURL + requestUrl;
		// Sent empty, so no paging range is passed, unlike GetUserListBLL.getSysUserList.
		JSONObject jObject = new JSONObject();
		try {
			JSONArray jsonArray = utilforjson.getArray(requestUrl, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					// Dates are rewritten before Gson parses each user.
					String jsonFormat = StringUtil
							.ConvertJsonDateToDateString(json.toString());
					UserDetailsModel usermodel = gson.fromJson(jsonFormat,
							UserDetailsModel.class);
					ContentValues contentValues = new ContentValues();
					// Eight contact and organisation fields are copied per user.
					contentValues.put("Cellphone", usermodel.Cellphone);
					contentValues.put("Email", usermodel.Email);
					contentValues.put("Gender", usermodel.Gender);
					contentValues.put("LogName", usermodel.LogName);
					contentValues.put("Name", usermodel.Name);
					contentValues.put("OrgCode", usermodel.OrgCode);
					contentValues.put("OrgName", usermodel.OrgName);
					contentValues.put("Telphone", usermodel.Telphone);
					contactsLists.add(contentValues);
				}
				return contactsLists;
			} else {
				return contactsLists;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * 客户端系统配置
     */
	public List<ConfigurationModel> getUpdateConfig() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = baseURL+"ConfigList"+"/123";// 请求地址
		
		// Same endpoint as getConfigList, but the parsed ConfigurationModel objects are returned
		// unchanged instead of being copied into ContentValues.
		List<ConfigurationModel> ConfigList = new ArrayList<ConfigurationModel>();
		// 2.建立连接，并获取返回的JSON文件
		try {
			JSONArray jsonArray = utilforjson.getArray(requestUrl);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					ConfigurationModel cntmodel = gson.fromJson(json.toString(), ConfigurationModel.class);
					// Each model is added directly, so all of its parsed fields reach the caller.
					ConfigList.add(cntmodel);
				}
				return ConfigList;
			} else {
				return ConfigList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	
	/**
	 * 行政机构信息
	 */
	public List<ContentValues> getOrganList() {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("OrgList/{0}","123");
		List<ContentValues> organList = new ArrayList<ContentValues>();
		requestUrl = baseURL + requestUrl;
		JSONObject jObject = new JSONObject();
		try {
			// Two-argument getArray with an empty JSONObject body, as for the user list.
			JSONArray jsonArray = utilforjson.getArray(requestUrl, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					String jsonFormat = StringUtil.ConvertJsonDateToDateString(json.toString());
					OrganModel organModel = gson.fromJson(jsonFormat,OrganModel.class);
					ContentValues contentValues = new ContentValues();
					// Four keys per organisation, including ParentName.
					contentValues.put("Code", organModel.Code);
					contentValues.put("ParentCode", organModel.ParentCode);
					contentValues.put("ParentName", organModel.ParentName);
					contentValues.put("Name", organModel.Name);
					organList.add(contentValues);
				}
				return organList;
			} else {
				return organList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On the exception path this returns null, even if some organisations were already parsed.
		return null;
	}
}
