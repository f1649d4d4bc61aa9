/*
 * A tip dialog with an info text and OK and Cancel texts, sized like ShareHelper and closable by
 * Back or an outside touch. Callers attach handlers by chaining jump (OK) and abandon (Cancel).
 * Both use views that initView looks up during onCreate, so they work only after the dialog has
 * been created, for example after show().
 */
package com.example.qhb.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavio.utils.Tools;
import com.wy.qhb.R;

public class TipHelper extends Dialog implements View.OnClickListener {

	public int setLayoutResId() {
		return R.layout.hd_shift_layout;
	}

	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setLayoutResId());
		initView();
		initData();
	}

	/**
	 * Runs from onCreate once the content view is set. It fills the three TextView fields, which
	 * stay null until then.
	 */
	public void initView() {
		int dp = Tools.getDpValue(mContext, 60);
		getWindow().setLayout(Constants.WIDTH - dp,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		infoTv = (TextView) findViewById(R.id.july_info_tv);
		cancelTv = (TextView) findViewById(R.id.july_cancel_tv);
		okTv = (TextView) findViewById(R.id.july_ok_tv);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void initData() {

	}

	/**
	 * Replaces the OK text's click listener and returns this for chaining. Called before onCreate,
	 * okTv is null and this throws NullPointerException.
	 */
	public TipHelper jump(View.OnClickListener jump) {
		okTv.setOnClickListener(jump);
		return this;
	}

	/**
	 * Replaces the Cancel text's click listener and returns this; like jump, it needs onCreate to
	 * have run.
	 */
	public TipHelper abandon(View.OnClickListener jump) {
		cancelTv.setOnClickListener(jump);
		return this;
	}

	TextView infoTv;
	TextView cancelTv;
	TextView okTv;

	/**
	 * Only the Cancel id is handled, by dismissing; every other id is ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.july_cancel_tv:
			if (isShowing()) {
				dismiss();
			}
			break;
		}
	}

	/**
	 * The same dialog in the given theme.
	 */
	public TipHelper(Context context, int theme) {
		super(context, theme);
		// The cast throws ClassCastException when the context is not an Activity.
		this.mContext = (Activity) context;
	}

	public TipHelper(Context context) {
		super(context, R.style.abandon);
		this.mContext = (Activity) context;
	}

}
