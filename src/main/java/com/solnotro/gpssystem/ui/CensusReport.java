/*
 * Builds the report view for a DesktopActivity host: it inflates the layout itself and puts an
 * AttachmentFragement into the censatt_fragment container through the host's FragmentManager. Two
 * buttons launch CompontForCensus and BigOrganChoose on the host. The choices come back as
 * EventBus events, whose onEventMainThread handlers write them into the component-type and
 * department fields as "first->second" names. Registration with EventBus happens in the
 * constructor, so events are received as soon as the object exists. The flip image only forwards
 * to the OnOpenListener the host sets.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.event.CompontForCensusEvent;
import com.solnotro.gpssystem.event.OrganChooseEvent;
import com.solnotro.gpssystem.fragment.AttachmentFragement;
import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
* ClassName:  CensusReport
* Description (上报)
*/
public class CensusReport extends Activity implements View.OnClickListener {

	private View mCensusrepView;
	private ImageView censreport_flip;
	/**
	 * The host activity supplies the context for inflating, owns the fragment manager and starts
	 * the choice screens.
	 */
	private DesktopActivity mActivity;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private EditText ChargeDepartment;
	private EditText bujianType;
	//选择责任单位
	private ImageView chartdepartChoose;
	private ImageView bujianchoosebtn;
	AttachmentFragement censatt;

	public CensusReport(DesktopActivity activity) {
		mActivity = activity;
		// Inflated with no parent; getView hands this root view to whoever places it.
		mCensusrepView = LayoutInflater.from(activity).inflate( R.layout.censusreport, null);
		 censatt = new AttachmentFragement(); 
		 FragmentManager manager = mActivity. getFragmentManager();
		 FragmentTransaction transaction = manager. beginTransaction(); 
		 transaction.replace(R.id.censatt_fragment,censatt);
		  transaction.commit();
		
		findViewById();
		setListener();
		//初始化注册
		EventBus.getDefault().register(this); 
	}

	/**
	 * 初始化附件选择
	 */
	public void initAttachment()
	{
		// Replaces whatever fragment sits in censatt_fragment with a fresh AttachmentFragement,
		// the same step the constructor takes.
		FragmentManager manager = mActivity. getFragmentManager();
		FragmentTransaction transaction = manager. beginTransaction(); 
		AttachmentFragement censatt = new AttachmentFragement(); 
		transaction.replace(R.id.censatt_fragment,censatt);
		transaction.commit();
	}
	
	private void findViewById() {
		
		bujianchoosebtn = (ImageView) mCensusrepView.findViewById(R.id.bujianchoosebtn);
		censreport_flip = (ImageView) mCensusrepView.findViewById(R.id.censreport_flip);
		chartdepartChoose =(ImageView)mCensusrepView.findViewById(R.id.chartdepartChoose);
		ChargeDepartment= (EditText)mCensusrepView.findViewById(R.id.ChargeDepartment);
		bujianType= (EditText)mCensusrepView.findViewById(R.id.bujianType);
		chartdepartChoose.setOnClickListener(this);
		bujianchoosebtn.setOnClickListener(this);
	}

	private void setListener() {
		censreport_flip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check makes the flip button do nothing until setOnOpenListener has been
				// called.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}

		});
		
	}

	public View getView() {
		return mCensusrepView;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	public void onClick(View v) {
		 switch (v.getId())
		 {
		  //跳转到部件选择
		  case R.id.bujianchoosebtn:
			  Intent intent = new Intent();
			  // Launched through mActivity; the chosen type comes back as a CompontForCensusEvent,
			  // not as an activity result.
			  intent.setClass(mActivity,CompontForCensus.class);
			  mActivity.startActivity(intent);
			  break;
		 //跳转到单位选择
		  case R.id.chartdepartChoose:
			  Intent intent2 = new Intent();
			  intent2.setClass(mActivity,BigOrganChoose.class);
			  mActivity.startActivity(intent2);
			  break;
			
		  default:
			  break;
		 }
		
	}
	
	  /**
	 * 
	 * @Description (获得单位选择返回的值并修改显示)
	 * @param event 
	 */
	public void onEventMainThread(OrganChooseEvent event) {
			// Joins the Name of entries 0 and 1 with an arrow, so a list [A, B] is shown as
			// "A->B".
			if(event.getOrganList()!=null&&event.getOrganList().size()>0)
			{
				List<OrganModel> temp=event.getOrganList();
				ChargeDepartment.setText(temp.get(0).Name+"->"+temp.get(1).Name);
			}
		}
	  /**
	 * 
	 * @Description (获得事件类型选择返回的值并修改显示)
	 * @param event 
	 */
		public void onEventMainThread(CompontForCensusEvent event) {
				// Same format for the component type: the names of entries 0 and 1 joined by "->".
				if(event.getSueTypeList()!=null&&event.getSueTypeList().size()>0)
				{
					List<SueTypeModel> temp=event.getSueTypeList();
					bujianType.setText(temp.get(0).Name+"->"+temp.get(1).Name);
				}
			}
		
	  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call made in the constructor.
		EventBus.getDefault().unregister(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
