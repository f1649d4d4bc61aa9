/*
 * Gives each screen a common startup sequence and a custom action bar. onCreate registers the
 * activity with a shared helper and records the screen size into static fields. It opens the
 * preferences file and sets the content view, then runs initActBar, initView and initData in that
 * order. resetNavigation runs only when an action bar exists. Subclasses fill in these hooks and
 * reuse the left, title and right bar text views, which stay null when there is no action bar.
 * onDestroy removes the activity from the helper, and resume and pause are reported to an
 * analytics agent.
 */
package com.example.qhb;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavio.utils.KillselfHelper;
import com.daldavio.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.wy.qhb.R;

@SuppressLint("InflateParams")
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set per instance, so it holds the concrete subclass's simple name rather than this class's.
	 */
	protected String TAG = getClass().getSimpleName();
	protected TextView tlTv, lfTv, rtTv;
	protected ActionBar mActionBar;
	protected Context mContext;
	/**
	 * These static size fields are shared by every screen and are overwritten in each onCreate
	 * with the current display metrics.
	 */
	public static int width;
	public static int heigh;
	public DisplayMetrics mDisplayMetrics;
	/**
	 * Static, and reassigned on every onCreate to the "MODE" file; the static
	 * getSharedPreferences(Context) below opens a different file, "qhb".
	 */
	protected static SharedPreferences sp;

	/**
	 * Does nothing without an action bar. When the left item has no text, its layout is reset to
	 * wrap width and full height with a 12dp left padding and icon gap, so the icon sits alone at
	 * the edge. The icon is drawn at its minimum intrinsic size.
	 */
	public void setLfDrawable(int resId) {
		if (lfTv != null) {
			String text = lfTv.getText().toString();
			if (text.isEmpty()) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = 0;
				lfTv.setLayoutParams(params);
				int padding = Tools.getDpValue(mContext, 12);
				lfTv.setPadding(padding, 0, 0, 0);
				lfTv.setCompoundDrawablePadding(padding);
				lfTv.setGravity(Gravity.CENTER_VERTICAL);
			}
			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			lfTv.setCompoundDrawables(drawable, null, null, null);
		}
	}

	public void setRtDrawable(int resId) {
		if (rtTv != null) {
			Drawable drawable = getResources().getDrawable(resId);
			// Scales the icon to two thirds with integer math, dividing first: a 50px minimum
			// width gives 50/3 = 16, then 16*2 = 32.
			drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3 * 2,
					drawable.getMinimumHeight() / 3 * 2);
			rtTv.setCompoundDrawables(null, null, drawable, null);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KillselfHelper.getInstance().add(this);
		mContext = this;
		mDisplayMetrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		width = mDisplayMetrics.widthPixels;
		heigh = mDisplayMetrics.heightPixels;
		sp = getSharedPreferences("MODE", Context.MODE_PRIVATE);
		// A return of 0 means the content comes from createView instead. The default createView
		// returns null, so a subclass that returns 0 must override it.
		int layoutId = setLayoutResId();
		if (layoutId != 0) {
			setContentView(layoutId);
		} else {
			setContentView(createView());
		}
		System.out.println(width + " " + heigh);
		// initActBar must run before the subclass hooks because it assigns the bar text views that
		// resetNavigation uses. The guard keeps resetNavigation from running when those views are
		// null.
		initActBar();
		initView();
		initData();
		if (mActionBar != null) {
			resetNavigation();
		}
	}

	public View createView() {
		return null;
	}

	public abstract int setLayoutResId();

	public abstract void initView();

	public abstract void initData();

	public abstract void resetNavigation();

	/**
	 * getActionBar returns null when the window has no action bar, and then nothing here runs.
	 * Otherwise the default home and title are hidden and a custom layout filling the bar is
	 * installed. This activity becomes the click listener for the left and right items.
	 */
	private void initActBar() {
		mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mCustom = inflater.inflate(R.layout.july_actbar_lay, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			lfTv = (TextView) mCustom.findViewById(R.id.action_left);
			tlTv = (TextView) mCustom.findViewById(R.id.action_title);
			rtTv = (TextView) mCustom.findViewById(R.id.action_right);
			mActionBar.setCustomView(mCustom, layout);
			Drawable myDrawable = getResources().getDrawable(R.drawable.shape);
			mActionBar.setBackgroundDrawable(myDrawable);
			lfTv.setOnClickListener(this);
			rtTv.setOnClickListener(this);
		}
	}

	/**
	 * Only the left bar item is handled here, and it closes the screen through Tools.close;
	 * subclasses call super to keep that behaviour.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_left) {
			Log.e("JULY", "close......................");
			Tools.close(mContext);
		}
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("qhb", Context.MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		KillselfHelper.getInstance().del(this);
		super.onDestroy();
	}

	/**
	 * The title is set only when the bar exists; setLfDrawable applies the same null check itself.
	 */
	public void setTitleAddBkIcon(String title) {
		if (tlTv != null) {
			tlTv.setText(title);
		}
		setLfDrawable(R.drawable.back);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
