/*
 * Reads and updates task records on the configured server: task lists, counts, details,
 * attachments, process logs and acceptors, plus sending a task onward and marking it registered.
 * Each request appends a fixed segment, the service password read from DbHelper in the constructor
 * and its arguments to the configured address. List methods fetch a JSON array, rewrite each
 * element's dates with StringUtil.ConvertJsonDateToDateString and map it to a model with Gson.
 * Every method catches its own failures and picks its own fallback, whether a partial list, null,
 * false, zero or a default interval, so callers must check the specific value each one returns.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.MediaBean;
import com.solnotro.gpssystem.model.ProgressModel;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueTaskModel;
import com.solnotro.gpssystem.model.TaskDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SueTaskBLL {
    UtilForJSON utilforjson = new UtilForJSON();
    UtilForWCFSer utilwcf = new UtilForWCFSer();
    private DbHelper dbHelper;
    Context context;
    private String SvcPwd;
    private final String baseURL;

    public SueTaskBLL(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        baseURL = dbHelper.getValueConfigure("ServerAddress");
        SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
    }

    /**
     * Uses the same endpoint as the report list query but sends only the paging range, the login
     * name and, when non-empty, the Flag.
     */
    public List<SueTaskModel> getTaskList(QueryModel model) {
        String s = MessageFormat.format("MyCitizenReportList/{0}", SvcPwd);
        String str = baseURL + s;
        List<SueTaskModel> sueTaskList = new ArrayList<SueTaskModel>();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("StartIndex", model.StartIndex);
            jObject.put("EndIndex", model.EndIndex);
            jObject.put("LogName", model.LogName);
            if (!StringUtil.IsNullOrEmpty(model.Flag)) {
                jObject.put("Flag", model.Flag);
            }
            JSONArray jsonArray = utilforjson.getArray(str, jObject);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    String jsonFormat = StringUtil
                            .ConvertJsonDateToDateString(json.toString());
                    SueTaskModel taskmodel = gson.fromJson(jsonFormat,
                            SueTaskModel.class);
                    sueTaskList.add(taskmodel);
                }
            }
        } catch (Exception e) {
            // On failure the list is still returned, holding any elements parsed before the error,
            // so an empty list can mean either no tasks or a failed request.
            e.printStackTrace();
        }
        return sueTaskList;
    }

    public String getSueWorkId(String logName, String fCode, String nCode) {
        // These arguments are inserted without Uri.encode, unlike the login name in HandleTask.
        String s = MessageFormat.format("GetNewWorkID/{0}/{1}/{2}/{3}", SvcPwd, logName, fCode, nCode);
        String str = baseURL + s;
        String result = null;
        try {
            // The raw reply is returned unparsed, or null if the request throws.
            result = utilwcf.getRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public TaskDetailsModel getTaskListDetails(String sueCode) {
        String s = MessageFormat.format("SueDetial/{0}/{1}", SvcPwd, sueCode);
        String str = baseURL + s;
        try {
            JSONObject jObject = utilforjson.getObject(str);
            if (jObject != null) {
                Gson gson = new Gson();
                // The detail object is mapped directly, without the date rewrite that the list
                // methods apply.
                return gson.fromJson(jObject.toString(), TaskDetailsModel.class);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<MediaBean> getTaskMedia(String sueCode) {
        // The middle segment is always the fixed value Sue.
        String s = MessageFormat.format("AttachmentList/{0}/{1}/{2}", SvcPwd, "Sue", sueCode);
        String str = baseURL + s;
        List<MediaBean> mediaList = new ArrayList<MediaBean>();
        try {
            JSONArray jsonArray = utilforjson.getArray(str);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    String jsonFormat = StringUtil
                            .ConvertJsonDateToDateString(json.toString());
                    MediaBean taskmodel = gson.fromJson(jsonFormat,
                            MediaBean.class);
                    mediaList.add(taskmodel);
                }
            }
        } catch (Exception e) {
            // As in getTaskList, a failure returns whatever was parsed so far rather than null.
            e.printStackTrace();
        }
        return mediaList;
    }

    public List<ProgressModel> GetProcess(String FK_Flow, String WorkId) {
        String s = MessageFormat.format("ProcessLogList/{0}/{1}/{2}", SvcPwd, FK_Flow,
                WorkId);
        String str = baseURL + s;
        List<ProgressModel> progList = new ArrayList<ProgressModel>();
        try {
            JSONArray jsonArray = utilforjson.getArray(str);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    String jsonFormat = StringUtil
                            .ConvertJsonDateToDateString(json.toString());
                    ProgressModel taskmodel = gson.fromJson(jsonFormat,
                            ProgressModel.class);
                    progList.add(taskmodel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike getTaskMedia, a failure here returns null, so callers must check for it
            // before iterating.
            return null;
        }
        return progList;
    }

    public Boolean HandleTask(String logName, String opinion, String Code) {
        String backResult;
        // The login name and opinion are percent-encoded so text with slashes or spaces stays in
        // its own segment; for example, an opinion of a/b becomes a%2Fb. Code is inserted as
        // given.
        String s = MessageFormat.format("SueSend/{0}/{1}/{2}/{3}", SvcPwd, Uri.encode(logName), Uri.encode(opinion), Code);
        String str = baseURL + s;
        try {
            backResult = utilwcf.getRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // parseBoolean gives true only for the text true, in any case, and a null reply gives
        // false.
        return Boolean.parseBoolean(backResult);
    }

    public Boolean updateIsRegisteredByWorkId(String sueCode, String IsRegistered) {
        String backResult;
        String s = MessageFormat.format("updateIsRegisteredByWorkId/{0}/{1}/{2}", SvcPwd, sueCode, IsRegistered);
        String str = baseURL + s;
        try {
            backResult = utilwcf.getRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Success requires the reply to be exactly the quoted string "true", quotes included, so
        // an unquoted true gives false.
        return "\"true\"".equals(backResult);
    }

    public int getTaskCount(QueryModel model) {
        String backResult;
        int counts = 0;
        String s = MessageFormat.format("SueTaskCount/{0}", SvcPwd);
        String str = baseURL + s;
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("StartIndex", model.StartIndex);
            jObject.put("EndIndex", model.EndIndex);
            jObject.put("LogName", model.LogName);
            jObject.put("Content", model.Content);
            jObject.put("Position", model.Position);
            jObject.put("TimeFiled", "CREATETIME");
            jObject.put("StartTime", model.StartTime);
            jObject.put("EndTime", model.EndTime);
            backResult = utilwcf.getRequest(str, jObject);
            // A reply containing http is treated as a count of zero rather than parsed.
            if (backResult.contains("http")) {
                counts = 0;
            } else {
                // A non-numeric reply throws NumberFormatException, which the catch below absorbs,
                // leaving counts at 0.
                counts = Integer.valueOf(backResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * 获取提醒间隔时间（毫秒），默认10分钟
     */
    public long GetAlertTime() {
        long millis = 0;
        try {
            String strUPTime = dbHelper
                    .getValueConfigure("AlertFrequency");
            // The AlertFrequency setting is read as seconds and scaled to milliseconds, so a value
            // of 600 gives 600000.
            millis = 1000 * Long.parseLong(strUPTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Long.parseLong throws for a null or non-numeric setting, which lands here; 1 * 10 *
            // 60 * 1000 works out to 600000.
            millis = 1 * 10 * 60 * 1000;
        }
        return millis;
    }

    public String selAccepter(String loginName, String FK_Node, String toNode, String workId) {
        String result = null;
        // All five values are inserted without encoding. The raw reply is returned, or null if the
        // request throws.
        String s = MessageFormat.format("AccepterList/{0}/{1}/{2}/{3}/{4}", SvcPwd, loginName, FK_Node, toNode, workId);
        String str = baseURL + s;
        try {
            result = utilwcf.getRequest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
