/*
 * Fetches one page of census tasks for a login name from the web service. It uses the base address
 * and service password read from the local configuration database, and maps each element to a
 * CensusTaskModel with Gson after rewriting dates.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.CensusTaskModel;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CensusTaskBLL {
	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private DbHelper dbHelper;
	private final String baseURL;
	String svcPwd;
	public CensusTaskBLL(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
		this.baseURL = dbHelper.getValueConfigure("ServerAddress");
		this.svcPwd=dbHelper.getConfingDataValue("Svc_Pwd");
	}

	public List<CensusTaskModel> getCensTaskList(QueryModel model) {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("CensusTaskList/{0}",svcPwd);
		requestUrl=baseURL+requestUrl;
		List<CensusTaskModel> censusTaskList = new ArrayList<CensusTaskModel>();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("StartIndex", model.StartIndex);
			jObject.put("EndIndex", model.EndIndex);
			// The body carries the login name along with the paging range.
			jObject.put("LogName", model.LogName);
			JSONArray jsonArray = utilforjson.getArray(requestUrl, jObject);
			// An empty array gives an empty list, not null.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					String jsonFormat=StringUtil.ConvertJsonDateToDateString(json.toString());
					CensusTaskModel taskmodel = gson.fromJson(jsonFormat, CensusTaskModel.class);
					censusTaskList.add(taskmodel);
				}
				return censusTaskList;
			} else {
				return censusTaskList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception gives null and drops items already parsed, so callers must handle null as
		// well as an empty list.
		return null;

	}

	
	
}
