/*
 * Shows one case's details and links out to its attachments, map position and process history.
 * onCreate binds the views and reads the case code from the intent. If the code is not empty, it
 * starts one thread for the details and one for the media, both given the handler. The handler
 * fills the text views from the GET_TaskDetails model and builds UrlPath from the Get_Media list.
 * The three buttons read model and UrlPath, so until those messages arrive they show a toast
 * instead of opening the next screen.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.arcGismap.BMapActivity;
import com.solnotro.gpssystem.common.ShowProcess;
import com.solnotro.gpssystem.fragment.AttachmentDownActivity;
import com.solnotro.gpssystem.model.MediaBean;
import com.solnotro.gpssystem.model.TaskDetailsModel;
import com.solnotro.gpssystem.thread.TaskDetailsThread;
import com.solnotro.gpssystem.thread.TaskMedaiThread;
import com.solnotro.gpssystem.util.HandlerMessage;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import java.util.List;

public class TaskDetialsW extends Activity implements View.OnClickListener {

    private ImageView taskdetail_back;
    private Button takeattachment, takeposition, showProgress;//附件，位置，流程查看
    /**
     * Case code from the intent's code extra; findViewById sets it, so it stays null until
     * onCreate calls that method.
     */
    String Code = null;
    /**
     * Null until GET_TaskDetails arrives; the position and process buttons check for this.
     */
    TaskDetailsModel model;
    List<MediaBean> mediaList;
    /**
     * Attachment URLs, each followed by the α separator. It starts empty, so the attachment button
     * reports no attachments until media is loaded.
     */
    String UrlPath = "";
    TextView suebigName, suesmallName, reportName, sueposition, sueSource, sueContent;
    /**
     * The handler is created on the main thread, so views are updated there. GET_TaskDetails
     * carries a TaskDetailsModel and Get_Media carries a MediaBean list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value match no case and are ignored.
            switch (msg.what) {
                case HandlerMessage.GET_TaskDetails:
                    model = (TaskDetailsModel) msg.obj;
                    suebigName.setText(model.BigTypeName);
                    suesmallName.setText(model.SmallTypeName);
                    reportName.setText(model.Complainant);
                    sueposition.setText(model.Position);
                    sueSource.setText(model.SourceName);
                    sueContent.setText(model.Content);
                    break;
                case HandlerMessage.Get_Media:
                    mediaList = (List) msg.obj;
                    // URLs are joined with a trailing "α" after each one. For example, URLs a and
                    // b give "aαbα". Text is appended, so a second Get_Media message adds to the
                    // earlier URLs.
                    if (mediaList.size() > 0) {//遍历出所有的附件地址，以"α"为连接标示
                        for (int i = 0; i < mediaList.size(); i++) {
                            UrlPath += mediaList.get(i).URL + "α";
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detials);
        // Must run before the check below, because it reads Code from the intent.
        findViewById();
        // With no code, no thread starts, so model stays null, UrlPath stays empty, and every
        // button except back only shows a toast.
        if (!StringUtil.isEmpty(Code)) {
            // The two threads run independently, so the details and media messages may arrive in
            // either order; neither handler case depends on the other.
            Thread thread = new Thread(new TaskDetailsThread(this, handler, Code));
            thread.start();
            Thread mediathread = new Thread(new TaskMedaiThread(this, handler, Code));
            mediathread.start();
        }
    }

    private void findViewById() {
        suebigName = (TextView) findViewById(R.id.suebigName);
        suesmallName = (TextView) findViewById(R.id.suesmallName);
        reportName = (TextView) findViewById(R.id.reportName);
        sueposition = (TextView) findViewById(R.id.sueposition);
        sueSource = (TextView) findViewById(R.id.sueSource);
        sueContent = (TextView) findViewById(R.id.sueContent);
        Code = this.getIntent().getStringExtra("code");
        takeattachment = (Button) findViewById(R.id.takeattachment);
        takeposition = (Button) findViewById(R.id.takeposition);
        showProgress = (Button) findViewById(R.id.showProgress);
        takeattachment.setOnClickListener(this);
        takeposition.setOnClickListener(this);
        showProgress.setOnClickListener(this);
        taskdetail_back = (ImageView) findViewById(R.id.taskdetail_back);
        taskdetail_back.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.task_detials_w, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskdetail_back://返回按钮
                finish();
                break;
            case R.id.takeattachment://查看附件按钮
                // UrlPath stays empty until the Get_Media message arrives or when there are no
                // attachments.
                if (!StringUtil.isEmpty(UrlPath)) {
                    Intent intent = new Intent();
                    // The whole α-joined string is passed as the single fileUrl extra.
                    intent.putExtra("fileUrl", UrlPath);
                    intent.setClass(this, AttachmentDownActivity.class);
                    this.startActivity(intent);
                } else {
                    Toast.makeText(TaskDetialsW.this, "没有附件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.takeposition://查看位置按钮
                // model is null until the GET_TaskDetails message arrives. Both coordinates must be
                // non-empty.
                if (model != null && !StringUtil.isEmpty(model.LatY) && !StringUtil.isEmpty(model.LonX)) {
                    Intent posintent = new Intent();
                    // LatY becomes the lat extra and LonX the lng extra, both parsed to doubles.
                    posintent.putExtra("lat", Double.parseDouble(model.LatY));
                    posintent.putExtra("lng", Double.parseDouble(model.LonX));
                    posintent.setClass(this, BMapActivity.class);
                    this.startActivity(posintent);
                } else {
                    Toast.makeText(TaskDetialsW.this, "经纬度异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.showProgress://查看流程按钮
                // model is null until the GET_TaskDetails message arrives, as for the position
                // button.
                if (model != null && !StringUtil.isEmpty(model.Code)) {
                    Intent progress = new Intent();
                    // The code passed on comes from the loaded model, not from the intent extra.
                    progress.putExtra("sueCode", model.Code);
                    progress.setClass(this, ShowProcess.class);
                    this.startActivity(progress);
                } else {
                    Toast.makeText(TaskDetialsW.this, "无经办过程", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
