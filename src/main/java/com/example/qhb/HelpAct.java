/*
 * Static help screen. resetNavigation titles the bar and adds a back icon, which the base click
 * handler uses to close the screen.
 */
package com.example.qhb;

import com.wy.qhb.R;

public class HelpAct extends BaseActivity {

	@Override
	public int setLayoutResId() {
		return R.layout.activity_help_layout;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void resetNavigation() {
		tlTv.setText("抢红包帮助");
		setLfDrawable(R.drawable.back);
	}
}
