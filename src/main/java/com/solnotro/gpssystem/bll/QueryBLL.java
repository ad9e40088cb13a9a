/*
 * Queries the configured server for lists of report records. Each method posts a JSON filter built
 * from a QueryModel to an endpoint keyed by the stored service password, then maps each element of
 * the returned JSON array to a SueReportModel. Before Gson parses an element,
 * StringUtil.ConvertJsonDateToDateString rewrites its date values. Both methods return an empty
 * list when the array is empty and null when anything throws, so callers can tell no results from
 * a failure.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryBLL {

	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private final String baseURL;
	private DbHelper dbHelper;
	private String SvcPwd;

	public QueryBLL(Context context) {
		this.context = context;
		dbHelper = new DbHelper(context);
		baseURL = dbHelper.getValueConfigure("ServerAddress");
		SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");

	}

	public List<SueReportModel> getMyReportSueList(QueryModel model) {

		String s = MessageFormat.format("MyCitizenReportList/{0}", SvcPwd);
		String str = baseURL + s;
		List<SueReportModel> sueList = new ArrayList<SueReportModel>();
		utilforjson = new UtilForJSON();
		JSONObject jObject = new JSONObject();
		try {
			// Null values are left out of the filter, because JSONObject.put removes the key when
			// it is given null.
			jObject.put("StartIndex", model.StartIndex);
			jObject.put("EndIndex", model.EndIndex);
			jObject.put("LogName", model.LogName);
			jObject.put("Content", model.Content);
			jObject.put("Position", model.Position);
			jObject.put("StartTime", model.StartTime);
			jObject.put("EndTime", model.EndTime);
			// If getArray yields null, length() throws, and the catch below turns that into a null
			// result.
			JSONArray jsonArray = utilforjson.getArray(str, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Gson gson = new Gson();
					String jsonFormat = StringUtil
							.ConvertJsonDateToDateString(json.toString());
					SueReportModel reportModel = gson.fromJson(jsonFormat,
							SueReportModel.class);
					sueList.add(reportModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null rather than the partly filled list discards any elements already
			// parsed.
			return null;
		}
		return sueList;
	}

	public List<SueReportModel> getHistoryTaskList(QueryModel modelhistory) {

		String s = MessageFormat.format("SueHistoryList/{0}", SvcPwd);
		String str = baseURL + s;
		utilforjson = new UtilForJSON();
		List<SueReportModel> sueList = new ArrayList<SueReportModel>();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("StartIndex", modelhistory.StartIndex);
			jObject.put("EndIndex", modelhistory.EndIndex);
			jObject.put("LogName", modelhistory.LogName);
			jObject.put("Content", modelhistory.Content);
			jObject.put("Position", modelhistory.Position);
			// Unlike the report list, the history query also sends a fixed TimeFiled value of
			// CREATETIME.
			jObject.put("TimeFiled", "CREATETIME");
			jObject.put("StartTime", modelhistory.StartTime);
			jObject.put("EndTime", modelhistory.EndTime);
			JSONArray jsonArray = utilforjson.getArray(str, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Gson gson = new Gson();
					String jsonFormat = StringUtil
							.ConvertJsonDateToDateString(json.toString());
					SueReportModel reportModel = gson.fromJson(jsonFormat,
							SueReportModel.class);
					sueList.add(reportModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sueList;
	}

}
