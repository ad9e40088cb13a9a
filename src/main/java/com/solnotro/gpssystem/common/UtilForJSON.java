/*
 * Fetches a URL through the inherited request helpers and parses the body as a JSON object or
 * array; an empty body gives null, and text that is not valid JSON makes the constructor throw
 * JSONException.
 */
package com.solnotro.gpssystem.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilForJSON extends UtilForWCFSer {
	public JSONObject getObject(String uri) throws JSONException, Exception {
		JSONObject jobj;
		String strResult = getRequest(uri);
		if (strResult.length() > 0) {
			jobj = new JSONObject(strResult);
		} else {
			jobj = null;
		}
		return jobj;
	}

	public JSONArray getArray(String uri) throws JSONException,
			Exception {
		JSONArray jarray;
		String strResult = getRequest(uri);
		if (strResult.length() > 0) {
			jarray = new JSONArray(strResult);
		} else {
			jarray = null;
		}
		return jarray;
	}

	/**
	 * Sends jobj as a JSON POST body and parses the reply as an array.
	 */
	public JSONArray getArray(String uri, JSONObject jobj)
			throws JSONException, Exception {
		JSONArray jarray;
		String strResult = getRequest(uri, jobj);
		if (strResult.length() > 0) {
			jarray = new JSONArray(strResult);
		} else {
			jarray = null;
		}
		return jarray;
	}
}
