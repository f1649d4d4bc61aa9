/*
 * Lets the user pick three red-packet behaviours and stores each as an int in the shared
 * preferences `sp`: grab mode under WX_MODE, what happens after opening under
 * KEY_WECHAT_AFTER_OPEN_HONGBAO, and what happens after grabbing under WX_MODE_GET_RED_AFTER. Each
 * of the three public click handlers opens a MyDialog of radio buttons. The dialog checks the
 * stored choice, records the user's pick in `ischeckedid`, and on OK writes the mapped value
 * through `mEditor` and updates the matching summary TextView. onStart rebuilds all three
 * summaries from the stored values, so they match whatever was saved last.
 */
package com.example.qhb;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldavio.widget.MyDialog;
import com.wy.qhb.R;

public class WechatSettingsActivity extends BaseActivity {
	private TextView tv1, tv2, tv3;
	private RadioGroup group1, group2, group3;
	/**
	 * Made once from `sp` in initView and shared by all three dialogs, so initView must run before
	 * any OK button is pressed.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * The radio id last picked in whichever dialog is open. Each dialog resets it to 0, and 0
	 * matches no case, so OK without a new pick writes nothing new.
	 */
	private int ischeckedid;

	@Override
	public int setLayoutResId() {
		return R.layout.wechatsetting_act;
	}

	@Override
	public void resetNavigation() {
		tlTv.setText("抢红包模式");
		setLfDrawable(R.drawable.back);
	}

	@Override
	public void initView() {
		tv1 = (TextView) findViewById(R.id.wechatsettin_act_tv1);
		tv2 = (TextView) findViewById(R.id.wechatsettin_act_tv2);
		tv3 = (TextView) findViewById(R.id.wechatsettin_act_tv3);
		mEditor = sp.edit();
	}

	@Override
	public void initData() {

	}

	public void modeOnClick(View v) {// 抢红包模式

		robredmodeDialog();

	}

	/**
	 * Grab-mode dialog; its OK handler turns the picked button into a WX_MODE value.
	 */
	private void robredmodeDialog() {
		View dialogview = getLayoutInflater().inflate(
				R.layout.foundredbag_dialog, null);
		final MyDialog builder = new MyDialog(WechatSettingsActivity.this,
				dialogview, width, R.style.setdialog);
		final RadioButton rb1 = (RadioButton) dialogview
				.findViewById(R.id.found_rb1);
		final RadioButton rb2 = (RadioButton) dialogview
				.findViewById(R.id.found_rb2);
		final RadioButton rb3 = (RadioButton) dialogview
				.findViewById(R.id.found_rb3);
		final RadioButton rb4 = (RadioButton) dialogview
				.findViewById(R.id.found_rb4);
		// Stored values map to the buttons out of order: 0 to rb1, 1 to rb3, 2 to rb4, 3 to rb2.
		// Any other value leaves no button checked.
		int wxMode = sp.getInt("WX_MODE", 0);
		if (wxMode == 0) {
			rb1.setChecked(true);
		} else if (wxMode == 1) {
			rb3.setChecked(true);
		} else if (wxMode == 2) {
			rb4.setChecked(true);
		} else if (wxMode == 3) {
			rb2.setChecked(true);
		}
		builder.show();
		// Reset after the preselection and before the listener is attached, so the preselected
		// button is not taken as a pick.
		ischeckedid = 0;
		group1 = (RadioGroup) dialogview.findViewById(R.id.foundred_rg);
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ischeckedid = checkedId;
			}
		});
		dialogview.findViewById(R.id.found_okbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: the stored value is 1, so rb3 is shown checked. The user taps
						// rb4, `ischeckedid` becomes found_rb4, and OK writes 2 and shows the
						// qunliao text.
						switch (ischeckedid) {
						case R.id.found_rb1:
							mEditor.putInt("WX_MODE", 0);
							tv1.setText(R.string.autorob);
							rb1.setChecked(true);
							break;
						case R.id.found_rb2:
							mEditor.putInt("WX_MODE", 3);
							tv1.setText(R.string.shoudong);
							rb2.setChecked(true);
							break;
						case R.id.found_rb3:
							mEditor.putInt("WX_MODE", 1);
							tv1.setText(R.string.danliao);
							rb3.setChecked(true);
							break;
						case R.id.found_rb4:
							mEditor.putInt("WX_MODE", 2);
							tv1.setText(R.string.qunliao);
							rb4.setChecked(true);
							break;
						default:
							break;
						}
						// Runs even when the default branch wrote nothing; commit() writes to
						// storage synchronously before the dialog closes.
						mEditor.commit();
						builder.dismiss();
					}
				});
		dialogview.findViewById(R.id.found_nobtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
		builder.show();

	}

	public void openredafterOnClick(View v) {// 打开红包后
		showafterdialog();
	}

	/**
	 * After-opening dialog with two choices, stored as 0 (rb1) or 1 (rb2).
	 */
	private void showafterdialog() {
		View dialogview = getLayoutInflater().inflate(
				R.layout.openafter_dialog, null);
		final MyDialog builder = new MyDialog(WechatSettingsActivity.this,
				dialogview, width, R.style.setdialog);
		final RadioButton rb1 = (RadioButton) dialogview
				.findViewById(R.id.after_rb1);
		final RadioButton rb2 = (RadioButton) dialogview
				.findViewById(R.id.after_rb2);
		int afterOpenMode = sp
				.getInt("KEY_WECHAT_AFTER_OPEN_HONGBAO", 0);
		// A stored value other than 0 or 1 leaves both buttons unchecked.
		if (afterOpenMode == 0) {
			rb1.setChecked(true);
		} else if (afterOpenMode == 1) {
			rb2.setChecked(true);
		}
		ischeckedid = 0;
		group2 = (RadioGroup) dialogview.findViewById(R.id.openafter_rg);
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ischeckedid = checkedId;
			}
		});
		dialogview.findViewById(R.id.after_okbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same scheme as the grab-mode dialog: rb1 stores 0 and shows chai, rb2
						// stores 1 and shows wait; with no new pick nothing changes.
						switch (ischeckedid) {
						case R.id.after_rb1:
							mEditor.putInt(
									"KEY_WECHAT_AFTER_OPEN_HONGBAO",
									0);
							tv2.setText(R.string.chai);
							rb1.setChecked(true);
							break;
						case R.id.after_rb2:
							mEditor.putInt(
									"KEY_WECHAT_AFTER_OPEN_HONGBAO",
									1);
							tv2.setText(R.string.wait);
							rb2.setChecked(true);
							break;
						default:
							break;
						}
						mEditor.commit();
						builder.dismiss();
					}
				});
		dialogview.findViewById(R.id.after_nobtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
		builder.show();
	}

	public void chairedafterOnClick(View v) {// 抢完红包后
		robshowDialog();
	}

	/**
	 * After-grabbing dialog with three choices stored in order: rb1 as 0, rb2 as 1, rb3 as 2.
	 */
	private void robshowDialog() {
		View dialogview = getLayoutInflater().inflate(
				R.layout.robafter_dialog, null);

		final MyDialog builder = new MyDialog(WechatSettingsActivity.this,
				dialogview, width, R.style.setdialog);
		final RadioButton rb1 = (RadioButton) dialogview
				.findViewById(R.id.robafter_rb1);
		final RadioButton rb2 = (RadioButton) dialogview
				.findViewById(R.id.robafter_rb2);
		final RadioButton rb3 = (RadioButton) dialogview
				.findViewById(R.id.robafter_rb3);
		int getRedAfterMode = sp.getInt("WX_MODE_GET_RED_AFTER",
				0);
		if (getRedAfterMode == 0) {
			rb1.setChecked(true);
		} else if (getRedAfterMode == 1) {
			rb2.setChecked(true);
		} else if (getRedAfterMode == 2) {
			rb3.setChecked(true);
		}

		// Cleared again because the field is shared with the other two dialogs and may still hold
		// their last id.
		ischeckedid = 0;
		group3 = (RadioGroup) dialogview.findViewById(R.id.robafter_rg);
		group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ischeckedid = checkedId;
			}
		});
		dialogview.findViewById(R.id.robafter_okbtn).setOnClickListener(
				new View.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Prints the picked id to standard output, which Android sends to the log.
						System.out.println(ischeckedid + "");
						switch (ischeckedid) {
						case R.id.robafter_rb1:
							mEditor.putInt("WX_MODE_GET_RED_AFTER",
									0);
							tv3.setText(R.string.backmyapp);
							rb1.setChecked(true);
							break;
						case R.id.robafter_rb2:
							mEditor.putInt("WX_MODE_GET_RED_AFTER",
									1);
							tv3.setText(R.string.wait);
							rb2.setChecked(true);
							break;
						case R.id.robafter_rb3:
							mEditor.putInt("WX_MODE_GET_RED_AFTER",
									2);
							tv3.setText(R.string.backdesk);
							rb3.setChecked(true);
							break;
						default:
							break;
						}
						mEditor.commit();
						builder.dismiss();
					}
				});
		dialogview.findViewById(R.id.robafter_nobtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
		builder.show();

	}

	/**
	 * Runs each time the screen becomes visible, so the three summaries track the stored values.
	 * An unknown value leaves that TextView's text unchanged.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		int wxMode = sp.getInt("WX_MODE", 0);
		// Uses the same value-to-text mapping as the grab-mode OK handler: 0 autorob, 1 danliao, 2
		// qunliao, 3 shoudong.
		switch (wxMode) {
		case 0:
			tv1.setText(R.string.autorob);
			break;
		case 1:
			tv1.setText(R.string.danliao);
			break;
		case 2:
			tv1.setText(R.string.qunliao);
			break;
		case 3:
			tv1.setText(R.string.shoudong);
			break;
		default:
			break;
		}
		int afterOpenMode = sp.getInt(
				"KEY_WECHAT_AFTER_OPEN_HONGBAO", 0);
		switch (afterOpenMode) {
		case 0:
			tv2.setText(R.string.chai);
			break;
		case 1:
			tv2.setText(R.string.wait);
			break;
		default:
			break;
		}
		int getRedAfterMode = sp.getInt("WX_MODE_GET_RED_AFTER",
				0);
		switch (getRedAfterMode) {
		case 0:
			tv3.setText(R.string.backmyapp);
			break;
		case 1:
			tv3.setText(R.string.wait);
			break;
		case 2:
			tv3.setText(R.string.backdesk);
			break;
		default:
			break;
		}
	}

}
