/*
 * Sends one GPS fix to the configured server as a JSON body and reports whether the server
 * answered true. The device type, location type and status are fixed codes, and the address is
 * always sent empty.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.GPSInfoModel;
import com.solnotro.gpssystem.util.DbHelper;

import java.text.MessageFormat;

import org.json.JSONObject;

public class ServiceBLL {

	UtilForJSON utilforjson = new UtilForJSON();
	UtilForWCFSer utilwcf = new UtilForWCFSer();
	Context context;
	private final String baseURL;
	private DbHelper dbHelper;
	private String SvcPwd;

	public ServiceBLL(Context context) {
		this.context = context;
		dbHelper = new DbHelper(context);
		baseURL = dbHelper.getValueConfigure("ServerAddress");
		SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
	}

	/**
	 * Exceptions from building the JSON or from the request are not caught here and reach the
	 * caller.
	 */
	public Boolean ReportGPSInfo(GPSInfoModel gps) throws Exception {
		String s = MessageFormat.format("GPSReport/{0}", SvcPwd);
		String str = baseURL + s;
		JSONObject jObject = new JSONObject();
		jObject.put("Accuracy", gps.Accuracy);
		jObject.put("Altitude", gps.Altitude);
		jObject.put("Address", "");
		jObject.put("BaseStation", gps.BaseStation);
		jObject.put("DeviceTypeCode", "DeviceType01");
		jObject.put("Direction", gps.Direction);
		jObject.put("IMEI", gps.IMEI);
		jObject.put("Latitude", gps.Latitude);
		jObject.put("Longitude", gps.Longitude);
		jObject.put("Speed", gps.Speed);
		jObject.put("Status", "Status01");
		jObject.put("Time", gps.Time);
		jObject.put("LocationTypeCode", "LocationType01");
		// The device and location type codes are sent twice: as flat codes and as nested objects
		// with a Value field, for example DeviceType as {"Value":"DeviceType01"}.
		JSONObject deviceType = new JSONObject();
		deviceType.put("Value", "DeviceType01");
		JSONObject locationType = new JSONObject();
		locationType.put("Value", "LocationType01");
		jObject.put("DeviceType", deviceType);
		jObject.put("LocationType", locationType);

		String result = utilforjson.getRequest(str, jObject);
		// parseBoolean is true only for the text true, in any case, so any other reply, including
		// null, gives false.
		return Boolean.parseBoolean(result);
	}

}
