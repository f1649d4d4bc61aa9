/*
 * Feedback screen with two text rows: one opens the opinion screen, the other runs the app-version
 * check. After the base onCreate has run its empty hooks, onCreate sets the activity_fankui layout
 * as content and binds the rows in initview. No title or back icon is placed on the action bar.
 */
package com.example.qhb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavio.utils.UpdateVersionUtil;
import com.wy.qhb.R;

//反馈界面
public class FanKuiActivity extends BaseActivity{
     TextView yijian;
     TextView update;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		initview();
	}
	private void initview() {
		yijian=(TextView)findViewById(R.id.fq_yijian);
		update=(TextView)findViewById(R.id.fq_update);
		yijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(FanKuiActivity.this, YiJianActivity.class);
				startActivity(i);
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkUpade();
			}
		});
	}
	/**
	 * Delegates to the same version check that the about screen uses, passing this activity as the
	 * context.
	 */
	protected void checkUpade() {
		UpdateVersionUtil.checkNewAPPVersion(this);
	}
	@Override
	public int setLayoutResId() {
		return R.layout.activity_fankui;
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void resetNavigation() {
		
	}
}
