/*
 * Shows the about screen inside the shared activity scaffold. It supplies the layout and sends
 * taps on two rows to this activity's own click handler, which opens the feedback screen or runs
 * the app-version check.
 */
package com.example.qhb;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.daldavio.utils.UpdateVersionUtil;
import com.wy.qhb.R;

public class AboutActivity extends BaseActivity {

	@Override
	public int setLayoutResId() {
		return R.layout.about_act;
	}

	@Override
	public void initView() {
		findViewById(R.id.july_feedback_layout).setOnClickListener(this);
		findViewById(R.id.july_update_version_layout)
				.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void resetNavigation() {
		tlTv.setText("关于");
		setLfDrawable(R.drawable.back);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, so a tap on the left action-bar item still closes the
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.july_feedback_layout:// 反馈
			FeedbackAPI.openFeedbackActivity(this);
			break;
		case R.id.july_update_version_layout: // 版本更新
			UpdateVersionUtil.checkNewAPPVersion(mContext);
			break;
		}
	}

}
