/*
 * Owns the local SQLite database. On first creation it builds six tables and seeds one
 * server-address parameter. Afterwards each method opens a fresh handle, runs one statement or
 * select, maps the rows into models, maps or strings, and closes the handle before returning, so
 * no connection outlives a call and the methods can be called in any order. Exceptions raised
 * inside the try blocks are caught, mostly printed, and the method returns what it had built so
 * far: an empty string, an empty or partly filled list, or a default model. getSysParam instead
 * returns null on failure.
 */
package com.solnotro.gpssystem.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
	// 用户数据库
	private static final String DB_NAME = "GpsSystem.db";
	/**
	 * onCreate runs only when the database file does not exist yet, and onUpgrade is empty, so an
	 * installed database keeps its existing schema and rows; changes to the create methods reach
	 * only new databases.
	 */
	private static final int DB_VERSION = 1;

	// 用户基本数据
	private static final String SysParam = "SysParam";
	// 协同数据
	private static final String ConfingData = "ConfingData";
	// 事件类型数据表 
	private static final String SueType = "SueType";
	// 字典数据表 
	private static final String SysDictionary = "SysDictionary";
	// 通讯录 
	private static final String ContactsLists = "ContactsLists";
	// 通讯录机构表 
	private static final String OrganTable = "OrganTable";

	private Context context;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Kept so createSysParam can read the server address string resource during onCreate.
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据表
		createSysParam(db);
		createConfing(db);
		createSueType(db);
		createSysDictionary(db);
		createContactsLists(db);
		createOrganTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 创建系统参数表
	 */
	private void createSysParam(SQLiteDatabase db) {
		String sql = "create table IF NOT EXISTS SysParam(id integer primary key autoincrement,"
				+ "ParamName varchar(150),ParamKey varchar(150),ParamValue varchar(150))";
		db.execSQL(sql);
		// The seed row is inserted unconditionally, but only from onCreate, so a new database gets
		// exactly one ServerAddress row, which getValueConfigure("ServerAddress") returns.
		db.execSQL("insert into SysParam(ParamName,ParamKey,ParamValue) values(?,?,?)",
				new Object[] { "服务地址", "ServerAddress", context.getString(R.string.web_url) });
	}

	/**
	 * 用户自定义参数
	 */
	private void createConfing(SQLiteDatabase db) {
		// This class never inserts into this table; getConfingDataValue reads Value by Name.
		String sql = "create table IF NOT EXISTS ConfingData(id integer primary key autoincrement,"
				+ "Name varchar(150),Value varchar(150),Memo varchar(150))";
		db.execSQL(sql);
	}

	/**
	 * 事件类型数据表
	 */
	private void createSueType(SQLiteDatabase db) {
		// ParentCode holds the parent row's Code, which getSueTypeList uses to fetch one level of
		// the type tree.
		String sql = "create table IF NOT EXISTS SueType(id integer primary key autoincrement,"
				+ "Children varchar(150),Code varchar(150),Memo varchar(150),Name varchar(150),ParentCode varchar(150))";
		db.execSQL(sql);
	}

	/**
	 * 字典数据表
	 */
	private void createSysDictionary(SQLiteDatabase db) {
		String sql = "create table IF NOT EXISTS SysDictionary(id integer primary key autoincrement,"
				+ "Code varchar(150),Memo varchar(150),Name varchar(150),OrderIndex varchar(150),ParentCode varchar(150),Value varchar(150))";
		db.execSQL(sql);
	}

	/**
	 * 通讯录 
	 */
	private void createContactsLists(SQLiteDatabase db) {
		String sql = "create table IF NOT EXISTS ContactsLists(id integer primary key autoincrement,"
				+ "Cellphone varchar(100),Email varchar(150),Gender varchar(50),LogName varchar(150),"
				+ "Name varchar(150),OrgCode varchar(150),OrgName varchar(150),Telphone varchar(100))";
		db.execSQL(sql);
	}
	
	/**
	 * 通讯录机构表 
	 */
	private void createOrganTable(SQLiteDatabase db) {
		// Same parent-code layout as SueType: getOrganList returns the direct children of one
		// Code.
		String sql = "create table IF NOT EXISTS OrganTable(id integer primary key autoincrement,"
				+ "ParentName varchar(100), Name  varchar(100),ParentCode varchar(50), Code  varchar(50))";
		db.execSQL(sql);
	}
	
	/**
	 * 查询参数
	 * 
	 * @param markName 参数键
	 */
	public String getValueConfigure(String markName) {
		// The loop overwrites value on each row, so if several rows share the key the last one
		// wins. With no row, or on an exception, the result is the empty string. A null key
		// becomes the text "null" through String.valueOf, so it matches only a row holding that
		// literal text.
		SQLiteDatabase myDB = this.getReadableDatabase();
		String sqlString = "select * From " + SysParam + " where "
				+ "ParamKey=? ";
		Cursor cursor = null;
		String value = "";
		try {
			cursor = myDB.rawQuery(sqlString, new String[] { String.valueOf(markName) });
			while (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex("ParamValue"));
			}
		} catch (Exception e) {
		}
		myDB.close();
		cursor.close();
		return value;
	}

	/**
	 * 查找config
	 * 
	 * @param markName 配置名
	 */
	public String getConfingDataValue(String markName) {
		// Same lookup as getValueConfigure but against ConfingData by Name. FileUpLoad reads
		// Ftp_Pwd and Ftp_Server through it, so a missing row gives it an empty password or
		// server.
		SQLiteDatabase myDb = this.getReadableDatabase();
		String sqlString = "select * from " + ConfingData + " where Name = ?";
		Cursor cursor = null;
		String value = "";
		try {
			cursor = myDb.rawQuery(sqlString, new String[] { String.valueOf(markName) });
			while (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex("Value"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		myDb.close();
		cursor.close();
		return value;
	}
	
	/**
	 * 获取事件类型
	 * @param code 父类型编码
	 */
	public List<SueTypeModel> getSueTypeList(String code) {
		// Only Code and Name are read into each model, in cursor order; an unknown parent code
		// gives an empty list.
		SQLiteDatabase myDB = this.getReadableDatabase();
		String sqlString = " select * from " + SueType + " where ParentCode = ? ";
		Cursor cursor = null;
		List<SueTypeModel> sueTypeList = new ArrayList<SueTypeModel>();
		try {
			cursor = myDB.rawQuery(sqlString, new String[] { String.valueOf(code) });
			while (cursor.moveToNext()) {
				SueTypeModel model = new SueTypeModel();
				model.Code = cursor.getString(cursor.getColumnIndex("Code"));
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				sueTypeList.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
			myDB.close();
		}
		return sueTypeList;
	}
	
	/**
	 * 获取系统参数
	 * 
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> getSysParam() {
		// Rows come back ordered by id, each as a map keyed ParamName, ParamValue and id, with the
		// id read as a string. The return inside try hands back the list on success, so the final
		// null is reached only after an exception.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase myDB = null;
		Cursor cursor = null;
		try {
			myDB = this.getReadableDatabase();
			cursor = myDB.rawQuery("select * from SysParam order by id asc ",
					null);
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String paramName = cursor.getString(cursor
						.getColumnIndex("ParamName"));
				String paramValue = cursor.getString(cursor
						.getColumnIndex("ParamValue"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				map.put("ParamName", paramName);
				map.put("ParamValue", paramValue);
				map.put("id", id);
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			myDB.close();
		}
		return null;
	}

	/**
	 * 根据sql命令执行
	 * 
	 * @param sqlString sql命令
	 */
	public Boolean exeSqlString(String sqlString) {
		// execSQL runs one statement and returns no rows, so this suits inserts, updates, deletes
		// and table changes. Writes work through this handle because getReadableDatabase normally
		// returns a writable database. The result is true only when execSQL did not throw.
		SQLiteDatabase myDB = this.getReadableDatabase();
		Boolean result = false;
		try {
			myDB.execSQL(sqlString);
			Log.e("sql", "true");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDB.close();
		}
		return result;
	}
	
	/**
	 * 获取地址本 
	 */
	public List<UserDetailsModel> getContactsList() {
		// Only Name, Gender, LogName and OrgName are copied; getContactModel fills the other
		// columns for a single login name.
		SQLiteDatabase myDB = this.getReadableDatabase();
		String sqlString = " select * from " + ContactsLists +"";
		Cursor cursor = null;
		List<UserDetailsModel> list = new ArrayList<UserDetailsModel>();
		try {
			cursor = myDB.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				UserDetailsModel model = new UserDetailsModel();
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				model.Gender = cursor.getString(cursor.getColumnIndex("Gender"));
				model.LogName = cursor.getString(cursor.getColumnIndex("LogName"));
				model.OrgName = cursor.getString(cursor.getColumnIndex("OrgName"));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
			myDB.close();
		}
		return list;
	}
	
	/**
	 * 按登录名获取联系人详情 
	 */
	public UserDetailsModel getContactModel(String LogName) {
		SQLiteDatabase myDB = this.getReadableDatabase();
		String sqlString = " select * from " + ContactsLists +" where LogName = ?";
		Cursor cursor = null;
		// The model is created before the query, so an unknown login name returns a non-null model
		// with nothing filled in from the table. When several rows match, the last row's values
		// remain.
		UserDetailsModel model = new UserDetailsModel();
		try {
			cursor = myDB.rawQuery(sqlString, new String[] { String.valueOf(LogName) });
			while (cursor.moveToNext()) {
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				model.Gender = cursor.getString(cursor.getColumnIndex("Gender"));
				model.LogName = cursor.getString(cursor.getColumnIndex("LogName"));
				model.Email = cursor.getString(cursor.getColumnIndex("Email"));
				model.OrgCode = cursor.getString(cursor.getColumnIndex("OrgCode"));
				model.Cellphone = cursor.getString(cursor.getColumnIndex("Cellphone"));
				model.Telphone = cursor.getString(cursor.getColumnIndex("Telphone"));
				model.OrgName = cursor.getString(cursor.getColumnIndex("OrgName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
			myDB.close();
		}
		return model;
	}
	
	/**
	 * 通过父节点，查询子节点
	 * @param ParentCode 父节点编码
	 */
	public List<OrganModel> getOrganList(String ParentCode){
		// Returns one level only; walking the whole tree means calling again with each returned
		// Code.
		SQLiteDatabase myDB = this.getReadableDatabase();
		String sqlString = " select * from " + OrganTable +" where ParentCode = ?";
		Cursor cursor = null;
		List<OrganModel> list = new ArrayList<OrganModel>();
		try {
			cursor = myDB.rawQuery(sqlString, new String[] { String.valueOf(ParentCode) });
			while (cursor.moveToNext()) {
				OrganModel model = new OrganModel();
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				model.Code = cursor.getString(cursor.getColumnIndex("Code"));
				model.ParentCode = cursor.getString(cursor.getColumnIndex("ParentCode"));
				model.ParentName = cursor.getString(cursor.getColumnIndex("ParentName"));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
			myDB.close();
		}
		return list;
	}
}
