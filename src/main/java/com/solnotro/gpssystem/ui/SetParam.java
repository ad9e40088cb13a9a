/*
 * Lists the system parameters stored in the local database and lets the user edit one value at a
 * time. setAdapter reads rows through DbHelper.getSysParam, tags each with an icon and binds
 * ParamName, ParamValue and Image to the row layout. A row tap opens a dialog with that row's name
 * and value. Confirming runs an UPDATE on the SysParam table by the row's id and, on success,
 * calls setAdapter again to reload the list from the database.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import java.util.HashMap;
import java.util.List;

/**
 * 系统参数配置
 *
 */
public class SetParam extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	ListView mylistView; 
	//参数列表数据
	private List<HashMap<String, Object>> paramList; 
	DbHelper dBhelp;
	/**
	 * One icon per parameter row. setAdapter indexes this by row, so the parameter list can hold
	 * at most two rows.
	 */
	private final int[] imgArr = new int[] {
			R.drawable.setting_wcfurl,R.drawable.setting_wcfpwd
			};
	ImageView ivBack;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sys_setting);// 加载参数设置布局
		dBhelp =new DbHelper(SetParam.this);
		mylistView = (ListView) findViewById(R.id.listView1);
		ivBack = (ImageView) findViewById(R.id.dataset_back);
		mylistView.setOnItemClickListener(this);
		ivBack.setOnClickListener(this);
		setAdapter();
	}

	/**
	 * 给listview 设置集合数据 
	 */
	public void setAdapter() {
		// Replaced on each call, so onItemClick positions refer to the latest rows read from the
		// database.
		paramList =  dBhelp.getSysParam();
		// On null or empty data only a toast is shown, and any adapter set earlier stays on the
		// list.
		if (paramList != null && paramList.size() > 0) {
			for (int i = 0; i < paramList.size(); i++) {
			// Adds an Image key to each row map so SimpleAdapter can bind the icon alongside the
			// name and value.
			paramList.get(i).put("Image",imgArr[i]);
		    }
			// 生成适配器的Item和动态数组对应的元素
			SimpleAdapter sa = new SimpleAdapter(this, paramList,
					R.layout.sys_setting_style,// ListItem的XML实现
					new String[] { "ParamName", "ParamValue", "Image"}, new int[] {
							R.id.basekey, R.id.basevalue, R.id.img });
			mylistView.setAdapter(sa);
		}else {
			Toast.makeText(getApplicationContext(), "没有需要配置的系统参数.", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
		/**
		 * 点击弹出Dialog对话框，显示修改参数信息
		 */
		LayoutInflater factory = LayoutInflater.from(SetParam.this);// 提示框
		final View view = factory.inflate(R.layout.sys_setting_edit, null);// 这里必须是final的
		final TextView editText1 = (TextView) view.findViewById(R.id.textView1);
		final EditText editText = (EditText) view.findViewById(R.id.editTextvalue);
		
		// position is the row in paramList. Each row map must carry ParamName, ParamValue and id,
		// or toString() throws.
		String name = paramList.get(position).get("ParamName").toString();
		String value = paramList.get(position).get("ParamValue").toString();
		
		editText1.setText(name);
		editText.setText(value);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(SetParam.this);
		dialog.setTitle("修改系统参数");
		dialog.setView(view);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				// 参数修改的值
				String strValue = editText.getText().toString();
				//参数的id
				String strId = paramList.get(position).get("id").toString();
				boolean flag = false;
				// 单引号转义，防止SQL注入
				String strSQL = "update SysParam set ParamValue= '" + strValue.replace("'", "''")
						+ "'where id='" + strId.replace("'", "''") + "'";
				
				// Doubling single quotes keeps a typed value inside its SQL string literal, e.g.
				// it's becomes 'it''s'. Any exception counts as failure, and the helper is closed
				// whatever the outcome.
				try {
					flag = dBhelp.exeSqlString(strSQL);
				} catch (Exception e) {
					flag = false;
				} finally {
					dBhelp.close();
				}
				// Success reloads the list so the edited value shows; failure opens a separate
				// error dialog.
				if (flag) { // 修改数据成功就从新给listview 赋值 提示用户
					Toast.makeText(getApplicationContext(), "参数修改成功.", Toast.LENGTH_LONG).show();
					setAdapter();
					dlg.dismiss();	//关闭DIALOG
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SetParam.this);
					builder.setTitle("修改系统参数");
					builder.setMessage("修改失败，请重试.");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg,
										int which) {
									dlg.dismiss();	//关闭DIALOG
								}
							});
					builder.show();
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				dlg.dismiss();	//关闭DIALOG
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dataset_back:
				this.finish();
				break;
			default:
				break;
		}
	}
}
