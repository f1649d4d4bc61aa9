/*
 * Splash screen. It builds a full-screen welcome image in code, hides the action bar, and after
 * two seconds opens HomeActivity, passing on the "gomyapp" extra, then finishes. onDestroy removes
 * the pending step, so HomeActivity does not open if the splash is left early.
 */
package com.example.qhb;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.wy.qhb.R;

public class WelcomeAct extends BaseActivity implements  Params {
	/**
	 * Delay in milliseconds before HomeActivity opens.
	 */
	private static final int DELAY_TIME = 2000;

	private final Handler mHandler = new Handler();

	@Override
	public int setLayoutResId() {
		return 0;
	}

	@Override
	public View createView() {
		ImageView iv = new ImageView(mContext);
		GROUP_PARAMS.height = heigh;
		GROUP_PARAMS.width = width;
		iv.setLayoutParams(RELATIVE_PARAMS);
		// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(R.drawable.welcome);
		return iv;
	}

	@Override
	public void initView() {
		// Read before posting so the final local can be captured by the Runnable; a missing extra
		// is forwarded as null.
		final String gomyappValue = getIntent().getStringExtra("gomyapp");
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, HomeActivity.class);
				intent.putExtra("gomyapp", gomyappValue);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from HomeActivity does
				// not return here.
				finish();
			}
		}, DELAY_TIME);
	}

	@Override
	public void initData() {
	}

	@Override
	public void resetNavigation() {
		mActionBar.hide();
	}

	@Override
	protected void onDestroy() {
		// Back during the delay: HomeActivity is not opened after the user has left.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
