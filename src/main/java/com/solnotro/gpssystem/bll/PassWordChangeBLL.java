/*
 * Asks the configured server to change a user's password with one request whose path carries the
 * service password, login name and new password, and reduces the reply to a Boolean.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;
import android.net.Uri;

import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.util.DbHelper;

import java.text.MessageFormat;

public class PassWordChangeBLL {

    UtilForJSON utilforjson = new UtilForJSON();
    UtilForWCFSer utilwcf = new UtilForWCFSer();
    Context context;
    private final String baseURL;
    private DbHelper dbHelper;
    private String SvcPwd;

    public PassWordChangeBLL(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        baseURL = dbHelper.getValueConfigure("ServerAddress");
        SvcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
    }

    public Boolean ChangePassWord(String svcPwd, String logName, String newPwd) {
        String backResult;
        String s = MessageFormat.format("ChangePwd/{0}/{1}/{2}", svcPwd, Uri.encode(logName),
                Uri.encode(newPwd));
        String str = baseURL + s;
        try {
            // Quotes are stripped first, so a JSON string reply of "true" becomes true. A null
            // reply throws here and yields false.
            backResult = utilwcf.getRequest(str).replace("\"", "");
        } catch (Exception e) {
            return false;
        }
        // Boolean.valueOf is true only for the text true, in any case.
        return Boolean.valueOf(backResult);
    }
}
