/*
 * Fetches announcements from the web service whose base address and service password are read from
 * the local configuration database when the object is built. The list call posts a paging range
 * and turns each array element into an AnnouncementModel with Gson, after rewriting its date
 * values. The detail call fetches one object by code. Errors are printed; the list call then
 * returns what it has, and the detail call returns null.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.AnnouncementModel;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementBLL {
	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private DbHelper dbHelper;
	/**
	 * Paths are appended with no separator, so this value must end with one for the URLs to be
	 * well formed.
	 */
	private final String baseURL;
	private String SvcPwd;

	public AnnouncementBLL(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
		this.baseURL = dbHelper.getValueConfigure("ServerAddress");
		this.SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
	}

	public List<AnnouncementModel> getAnnounceList(QueryModel model) {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("AnnouncementList/{0}", SvcPwd);
		// For a service password of abc, the request goes to baseURL plus AnnouncementList/abc.
		requestUrl = baseURL + requestUrl;// 请求地址
		List<AnnouncementModel> announceList = new ArrayList<AnnouncementModel>();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("StartIndex", model.StartIndex);
			jObject.put("EndIndex", model.EndIndex);
			JSONArray jsonArray = utilforjson.getArray(requestUrl, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					String jsonFormat=StringUtil.ConvertJsonDateToDateString(json.toString());
					AnnouncementModel announcemodel = gson.fromJson(
							jsonFormat, AnnouncementModel.class);
					announceList.add(announcemodel);
				}
				return announceList;
			} else {
				return announceList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after an exception. Items parsed before the failure stay in the returned list.
		return announceList;

	}

	public AnnouncementModel getAnnounceModel(String AnnounceCode) {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("AnnouncementDetail/{0}/{1}",
				SvcPwd, AnnounceCode);
		requestUrl = baseURL + requestUrl;// 请求地址
		try {
			// Date values are rewritten before Gson parses the detail, as for list items.
			JSONObject obj = utilforjson.getObject(requestUrl);
			// A null reply yields null, the same result as an exception.
			if (obj != null) {
				Gson gson = new Gson();
				return gson.fromJson(StringUtil.ConvertJsonDateToDateString(obj.toString()),
						AnnouncementModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
