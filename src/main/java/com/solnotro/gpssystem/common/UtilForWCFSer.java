/*
 * Sends HTTP GET and JSON POST requests with Apache HttpClient and returns the response body as
 * UTF-8 text, and checks for a usable network. The getRequest overloads build a fresh client per
 * call and delegate to myGetRequest or myPostRequest, which apply the timeouts, return the body
 * whatever the status, wrap any failure in a new Exception, and read the body through
 * retrieveInputStream. getRequest2 instead returns the body only on 200 and reports other statuses
 * and failures as its return text rather than throwing.
 */
package com.solnotro.gpssystem.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UtilForWCFSer {
	/**
	 * Milliseconds: 10 s to connect and 60 s between reads on the socket.
	 */
	private final static int timeoutConnection = 10000;
	private final static int timeoutSocket = 60000;
	
	public String getRequest(String uri) throws Exception {
		return myGetRequest(uri, new DefaultHttpClient(new BasicHttpParams()));
	}
	
	public String getRequest(String uri, JSONObject jobj) throws Exception {
		return myPostRequest(uri, new DefaultHttpClient(), jobj);
	}

	protected String myGetRequest(String uri, DefaultHttpClient httpClient)
			throws Exception {
		HttpGet hg = new HttpGet(uri);
		String result = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// The GET path sets the timeouts on the request; the POST path sets them on the
			// client.
			hg.setParams(httpParameters);
			HttpResponse hr = httpClient.execute(hg);
			@SuppressWarnings("unused")
			int responseCode = hr.getStatusLine().getStatusCode();
			result = retrieveInputStream(hr.getEntity());
		} catch (Exception ex) {
			// Every failure, timeouts included, reaches the caller as a plain Exception with the
			// original as its cause.
			throw new Exception(ex);
		} finally {
			// Runs after the body is fully read, releasing the connection on success and failure
			// alike.
			hg.abort();
		}
		return result;
	}

	protected String myPostRequest(String uri, DefaultHttpClient httpClient,
			JSONObject jobj) throws Exception {
		HttpPost hp = new HttpPost(uri);
		String result = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient.setParams(httpParameters);
			StringEntity se = new StringEntity(jobj.toString(), "UTF-8");
			se.setContentType("application/json");
			hp.setEntity(se);
			HttpResponse hr = httpClient.execute(hp);
			@SuppressWarnings("unused")
			int responseCode = hr.getStatusLine().getStatusCode();
			result = retrieveInputStream(hr.getEntity());
		} catch (Exception ex) {
			throw new Exception(ex);
		} finally {
			hp.abort();
		}
		return result;
	}

	protected String retrieveInputStream(HttpEntity httpEntity) {
		// The byte length cut to int only sizes the buffers: 0 returns "" at once, a negative
		// (unknown) length uses 10000, and the loop reads to end of stream, so a 250-byte body
		// uses a 250-char buffer and longer bodies are still read in full.
		int length = (int) httpEntity.getContentLength();
		if (length == 0) {
			return "";
		}
		// 长度未知时使用默认缓冲大小
		if (length < 0) {
			length = 10000;
		}
		// create the string builder
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			char[] buffer = new char[length];
			int count;
			while ((count = inputStreamReader.read(buffer, 0, length)) >= 0) {
				if (count > 0) {
					stringBuffer.append(buffer, 0, count);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	public String getRequest2(String url, JSONObject jobj) throws Exception {
		String strResp = null;
		HttpPost hp = null;
		HttpClient hc;
		try {
			hc = new DefaultHttpClient();
			hp = new HttpPost(url);
			StringEntity se = new StringEntity(jobj.toString(), "UTF-8");
			se.setContentType("application/json");
			hp.setEntity(se);
			HttpResponse hr = hc.execute(hp);
			StatusLine sl = hr.getStatusLine();
			int code = sl.getStatusCode();
			// Only 200 returns the body; another status returns the status line text, e.g.
			// "HTTP/1.1 404 Not Found".
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = hr.getEntity();
				// 调用EntityUtils里的toString方法解析entity
				strResp = EntityUtils.toString(entity);
			} else {
				strResp = sl.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns the exception's message instead of throwing, and that message may
			// be null.
			strResp = e.getMessage();
		} finally {
			if (hp != null) {
				hp.abort();
			}
		}

		return strResp;
	}
	
	
	
	/**
	 * True only when an active network exists and reports itself available; false also when no
	 * ConnectivityManager is returned.
	 */
	public static boolean NetworkAvailable(Activity act) {
		ConnectivityManager cManager = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		if (cManager != null) {
			NetworkInfo info = cManager.getActiveNetworkInfo();

			return info != null && info.isAvailable();
		}
		return false;
	}
	
}
