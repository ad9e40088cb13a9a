/*
 * Fetches one page of system users from the web service. It posts the paging range and converts
 * each element to a UserDetailsModel with Gson after rewriting date values. The base address and
 * service password come from the local configuration database.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserListBLL {
	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private DbHelper dbHelper;
	private final String baseURL;
	private String SvcPwd;

	public GetUserListBLL(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
		this.baseURL = dbHelper.getValueConfigure("ServerAddress");
		this.SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
	}

	public List<UserDetailsModel> getSysUserList(QueryModel model) {
		// 链接WCF服务
		// 1.从配置数据库中获取
		String requestUrl = MessageFormat.format("UserList/{0}", SvcPwd);
		requestUrl = baseURL + requestUrl;// 请求地址
		List<UserDetailsModel> sysUserList = new ArrayList<UserDetailsModel>();
		JSONObject jObject = new JSONObject();
		try {
			// Unlike GeneryBLL.getSystemUserList, this call sends StartIndex and EndIndex from the
			// query.
			jObject.put("StartIndex", model.StartIndex);
			jObject.put("EndIndex", model.EndIndex);
			JSONArray jsonArray = utilforjson.getArray(requestUrl, jObject);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);// 从字符串中获取对象
					Gson gson = new Gson();
					// Dates are rewritten before Gson parses each element.
					String jsonFormat = StringUtil
							.ConvertJsonDateToDateString(json.toString());
					UserDetailsModel usermodel = gson.fromJson(jsonFormat,
							UserDetailsModel.class);
					sysUserList.add(usermodel);
				}
				return sysUserList;
			} else {
				return sysUserList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception gives null and drops users already parsed, while an empty reply gives an
		// empty list.
		return null;
	}

	
}
