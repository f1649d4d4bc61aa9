/*
 * An activity shown as a bottom sheet. Its window is placed at the bottom centre with width
 * Constants.WIDTH, and tapping outside does not finish it. Both the OK and Cancel texts close it
 * through Tools.closeActForDownAnim, so neither choice does anything else.
 */
package com.example.qhb.dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldavio.utils.Tools;
import com.example.qhb.BaseActivity;
import com.wy.qhb.R;

public class CheckHelper extends BaseActivity {
	private TextView infoTv;
	private TextView cancelTv;
	private TextView okTv;
	int screenHeight;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public int setLayoutResId() {
		return R.layout.hd_shift_layout;
	}

	@Override
	public void initView() {
		infoTv = (TextView) this.findViewById(R.id.july_info_tv);
		cancelTv = (TextView) this.findViewById(R.id.july_cancel_tv);
		okTv = (TextView) this.findViewById(R.id.july_ok_tv);
	}

	@Override
	public void initData() {
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// The attributes object was changed in place; this hands it back so the new gravity takes
		// effect.
		onWindowAttributesChanged(layoutParams);

		// Relies on Constants.WIDTH having been set earlier, because the field starts at 0.
		getWindow().setLayout(Constants.WIDTH, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		okTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		setFinishOnTouchOutside(false);
	}

	@Override
	public void resetNavigation() {
		mActionBar.hide();
	}

	@Override
	public void onClick(View view) {
		// The base class's click handling runs first, then this class's own ids.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.july_cancel_tv:
			Tools.closeActForDownAnim(mContext);
			break;
		case R.id.july_ok_tv:
			Tools.closeActForDownAnim(mContext);
			break;
		}
	}
}
