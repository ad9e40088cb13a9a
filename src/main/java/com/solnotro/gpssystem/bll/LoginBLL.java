/*
 * Fetches a user's details from the configured server and turns the JSON object returned by
 * UtilForJSON.getObject into a UserDetailsModel with Gson. The constructor reads the server
 * address and a service password from DbHelper once. Both methods append a MessageFormat path
 * directly to that address, with no separator added. Either method returns null when the server
 * yields no object or any step throws.
 */
package com.solnotro.gpssystem.bll;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.solnotro.gpssystem.common.UtilForJSON;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;

import java.text.MessageFormat;

import org.json.JSONObject;

public class LoginBLL {

    UtilForJSON utilforjson = new UtilForJSON();
    UtilForWCFSer utilwcf = new UtilForWCFSer();
    Context context;
    private final String baseURL;
    private DbHelper dbHelper;
    String svcPwd;

    public LoginBLL(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        baseURL = dbHelper.getValueConfigure("ServerAddress");
        svcPwd = dbHelper.getConfingDataValue("Svc_Pwd");
    }

    /**
     * The caller supplies its own service password here instead of the one loaded in the
     * constructor. Every segment goes through Uri.encode, so a password such as a/b becomes a%2Fb
     * and cannot add a path segment.
     */
    public UserDetailsModel getLoginResult(String svcPwd, String logname,
                                           String pwd) {
        UserDetailsModel userModelnew = null;
        String s = MessageFormat.format("Login/{0}/{1}/{2}", Uri.encode(svcPwd), Uri.encode(logname),
                Uri.encode(pwd));
        String str = baseURL + s;
        try {
            JSONObject jObject = utilforjson.getObject(str);
            if (jObject != null) {
                Gson gson = new Gson();
                userModelnew = gson.fromJson(jObject.toString(), UserDetailsModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userModelnew = null;
        }
        return userModelnew;
    }

    public UserDetailsModel getUserDetails(String LogName) {
        UserDetailsModel userModelnew = null;
        // Here the service password loaded in the constructor is used, inserted without encoding;
        // only the login name is encoded.
        String s = MessageFormat.format("UserDetail/{0}/{1}", svcPwd, Uri.encode(LogName));
        String str = baseURL + s;
        try {
            JSONObject jObject = utilforjson.getObject(str);
            if (jObject != null) {
                Gson gson = new Gson();
                userModelnew = gson.fromJson(jObject.toString(), UserDetailsModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userModelnew = null;
        }
        return userModelnew;
    }
}
