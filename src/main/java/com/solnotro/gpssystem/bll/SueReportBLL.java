/*
 * Submits new case reports, their attachments and ratings to the configured server, each as a JSON
 * body sent through UtilForWCFSer.getRequest. Each method returns the server's reply with blanks
 * removed by StringUtil.replaceBlank. A failure while building or sending the request is caught
 * and becomes an empty string, except in addJudge, which returns a fixed message instead.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;

import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.Attachment;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.model.SueTaskModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SueReportBLL {

    UtilForJSON utilforjson = new UtilForJSON();
    UtilForWCFSer utilwcf = new UtilForWCFSer();
    Context context;
    private final String baseURL;
    private DbHelper dbHelper;
    String svcPwd;

    public SueReportBLL(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        baseURL = dbHelper.getValueConfigure("ServerAddress");
        svcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
    }

    /**
     * workId is sent as WorkID alongside the report fields. The model's Title travels under the
     * key standbya, and the status is always the fixed code CRStatus01.
     */
    public String addCaseInfo(String logName, SueReportModel model, String workId) {
        String backResult = "";
        String s = MessageFormat.format("CitizenReportAdd/{0}", svcPwd);
        String str = baseURL + s;
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("Code", model.Code);
            jObject.put("type", model.Type);
            jObject.put("bigType", model.BigType);
            jObject.put("smallType", model.SmallType);
            jObject.put("content", model.Content);
            jObject.put("position", model.Position);
            jObject.put("lonX", model.LonX);
            jObject.put("latY", model.LatY);
            jObject.put("reporter", logName);
            jObject.put("standbya", model.Title);
            jObject.put("status", "CRStatus01");
            jObject.put("WorkID", workId);
            String result = utilwcf.getRequest(str, jObject);
            backResult = StringUtil.replaceBlank(result);
        } catch (Exception e) {
            e.printStackTrace();
            backResult = "";
        }
        return backResult;
    }

    /**
     * All attachments go in one request, as an array under atts. An empty list still sends
     * {"atts":[]}, and a null list throws inside the try and returns an empty string.
     */
    public String addAttachment(List<Attachment> models) {
        String backResult = "";
        // This path carries no service password segment, unlike the other two requests.
        String s = "AttachmentAdd";
        String str = baseURL + s;
        JSONArray array = new JSONArray();
        try {
            for (Attachment model : models) {
                JSONObject jObject = new JSONObject();
                jObject.put("Code", model.Code);
                jObject.put("Name", model.Name);
                jObject.put("OldName", model.OldName);
                jObject.put("RefCode", model.RefCode);
                jObject.put("RefTable", model.RefTable);
                jObject.put("TypeCode", model.TypeCode);
                // The attachment's ReportName is sent under the Memo key.
                jObject.put("Memo", model.ReportName);
                jObject.put("URL", "sdf");
                array.put(jObject);
            }
            JSONObject object = new JSONObject();
            object.put("atts", array);
            String result = utilwcf.getRequest(str, object);
            backResult = StringUtil.replaceBlank(result);
        } catch (Exception e) {
            e.printStackTrace();
            backResult = "";
        }
        return backResult;
    }

    /**
     * Only the code, opinion and score are sent, so the model's other fields do not reach the
     * server.
     */
    public String addJudge(SueTaskModel model) {
        String backResult = "";
        String s = MessageFormat.format("JudgeAdd/{0}", svcPwd);
        String str = baseURL + s;
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("Code", model.Code);
            jObject.put("judgeOpinion", model.judgeOpinion);
            jObject.put("judgeScore", model.judgeScore);
            String result = utilwcf.getRequest(str, jObject);
            backResult = StringUtil.replaceBlank(result);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns this fixed message rather than an empty string, so a caller cannot
            // use emptiness to detect it here.
            backResult = "保存评分失败";
        }
        return backResult;
    }
}
