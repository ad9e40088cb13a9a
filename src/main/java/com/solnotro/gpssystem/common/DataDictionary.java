/*
 * Copies reference data from the server into local SQLite tables. GeneryBLL supplies each list as
 * rows of ContentValues. Each get method replaces one table's contents with those rows and reports
 * whether it wrote anything. DoSyncData picks the tables to refresh from the code given to the
 * first constructor.
 */
package com.solnotro.gpssystem.common;

import android.content.ContentValues;
import android.content.Context;

import com.solnotro.gpssystem.bll.GeneryBLL;
import com.solnotro.gpssystem.util.DbHelper;

import java.util.List;

public class DataDictionary {
	int datacode;
	GeneryBLL generybll;
	DbHelper dbHelp;

	/**
	 * whichToAsyn is the DoSyncData selector: 0 to 4 pick one table, and 10 refreshes all five.
	 */
	public DataDictionary(int whichToAsyn, Context context) {
		datacode = whichToAsyn;
		dbHelp = new DbHelper(context);
		generybll = new GeneryBLL(context);
	}

	/**
	 * datacode keeps its default of 0 here, so a later DoSyncData call refreshes only ConfingData.
	 */
	public DataDictionary(Context context) {
		dbHelp = new DbHelper(context);
		generybll = new GeneryBLL(context);
	}

	/**
	 * Any code other than 0 to 4 or 10 does nothing. The boolean results of the get methods are
	 * discarded, so a caller cannot tell which tables were refreshed.
	 */
	public void DoSyncData() {
		switch (datacode) {
		case 0:
			getConfingList();
			break;
		case 1:
			getSueTypeList();
			break;
		case 2:
			getDictionaryList();
			break;
		case 3:
			getContactsList();
			break;
		case 4:
			getOrganList();
			break;
		// Case 10 runs the five refreshes in this fixed order. Each one closes the helper in its
		// finally block, and the next one opens the database again.
		case 10:
			getConfingList();
			getSueTypeList();
			getDictionaryList();
			getContactsList();
			getOrganList();
		}
	}

	// 返回 true 仅当服务端返回了数据并已写入
	public boolean getConfingList() {
		boolean result = false;
		try {
			List<ContentValues> list = generybll.getConfigList();
			if (list != null && list.size() > 0) {
				// 取到数据后才清空旧表，取数失败时保留本地数据
				String sql1 = "delete from ConfingData";
				dbHelp.getWritableDatabase().execSQL(sql1);
				// Rows are inserted one by one with no enclosing transaction. If an insert throws
				// part way through, the table keeps the old rows deleted and only some new ones
				// written, and the method returns false.
				for (int i = 0; i < list.size(); i++) {
					dbHelp.getWritableDatabase().insert("ConfingData", null,
							list.get(i));
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			// Runs on success, on an empty or null list, and on exception, so the helper is closed
			// after every call.
			dbHelp.close();
		}
		return result;
	}

	public boolean getSueTypeList() {
		boolean result = false;
		try {
			List<ContentValues> list = generybll.getSueTypeList();
			if (list != null && list.size() > 0) {
				String sql1 = "delete from SueType";
				dbHelp.getWritableDatabase().execSQL(sql1);
				for (int i = 0; i < list.size(); i++) {
					dbHelp.getWritableDatabase().insert("SueType", null,
							list.get(i));
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			dbHelp.close();
		}
		return result;
	}

	public boolean getDictionaryList() {
		boolean result = false;
		try {
			List<ContentValues> list = generybll.getDictionaryList();
			if (list != null && list.size() > 0) {
				String sql1 = "delete from SysDictionary";
				dbHelp.getWritableDatabase().execSQL(sql1);
				for (int i = 0; i < list.size(); i++) {
					dbHelp.getWritableDatabase().insert("SysDictionary", null,
							list.get(i));
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			dbHelp.close();
		}
		return result;
	}

	public boolean getContactsList() {
		boolean result = false;
		try {
			List<ContentValues> list = generybll.getSystemUserList();
			if (list != null && list.size() > 0) {
				String sql1 = "delete from ContactsLists";
				dbHelp.getWritableDatabase().execSQL(sql1);
				for (int i = 0; i < list.size(); i++) {
					dbHelp.getWritableDatabase().insert("ContactsLists", null,
							list.get(i));
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			dbHelp.close();
		}
		return result;
	}

	public boolean getOrganList() {
		boolean result = false;
		try {
			List<ContentValues> list = generybll.getOrganList();
			if (list != null && list.size() > 0) {
				String sql1 = "delete from OrganTable";
				dbHelp.getWritableDatabase().execSQL(sql1);
				for (int i = 0; i < list.size(); i++) {
					dbHelp.getWritableDatabase().insert("OrganTable", null,
							list.get(i));
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			dbHelp.close();
		}
		return result;
	}
}
