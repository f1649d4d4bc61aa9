/*
 * Main screen of the app. From here the user turns on the accessibility service and the
 * notification listener, opens the settings and about screens, and reads a tip line whose text
 * depends on Tools.isSafe. The two switches only prompt: turning one on while QHBservice is not
 * running shows a dialog that leads to the system accessibility settings. onResume then resets
 * both switches from the service's real state. A popup menu offers the same settings shortcuts
 * plus the about screen. downTask fetches an apk either through an external viewer or as an in-app
 * download, guarded by the lock flag.
 */
package com.example.qhb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavio.utils.Tools;
import com.example.qhb.service.QHBservice;
import com.wy.qhb.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends Activity {

	private File mFile;
	private Context mContext;
	private Dialog mDialog;
	/**
	 * Set when downTask starts a fetch. Only the in-app path clears it: on success, on failure, or
	 * when an existing file is sent to the installer.
	 */
	boolean lock = false;
	private Switch mSwitch, mSwitch2;
	/**
	 * Chooses between handing the URL to an external viewer and downloading in-app. While it is
	 * true, a tap on the tip line opens the settings screen directly.
	 */
	boolean useSys = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.activity_main);
		mSwitch = (Switch) findViewById(R.id.act_offoron);
		mSwitch2 = (Switch) findViewById(R.id.act_offoron2);
		// Only checking the switch acts; unchecking leaves the service untouched, since the
		// service can only be turned off from system settings.
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (!QHBservice.isRunning()) {
						showOpenAccessibilityServiceDialog();
					}
				}
			}
		});

		mSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (!QHBservice.isRunning()) {
						showOpenAccessibilityServiceDialog();
					}
				}
			}
		});
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setChecked fires the listeners above. The true branch runs only when the service is
		// running, so no dialog appears. In the false branch isChecked is false, so the listeners
		// do nothing.
		if (QHBservice.isRunning()) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mSwitch.setChecked(true);
			mSwitch2.setChecked(true);
		} else {
			mSwitch.setChecked(false);
			mSwitch2.setChecked(false);
		}
		// The tip is refreshed because isSafe may have changed while the user was on another
		// screen.
		logical(Tools.isSafe(this));
	}

	public void weixinSetOnClick(View v) {
		Intent intent = new Intent(this, WechatSettingsActivity.class);
		startActivity(intent);
	}

	public void notifOnClick(View v) {
		openNotificationServiceSettings();
	}

	private PopupWindow popupWindow;

	/**
	 * Opens the system notification-listener settings by action string and closes the popup if it
	 * is open. An exception, such as no activity handling the intent, is printed and the toast is
	 * skipped.
	 */
	private void openNotificationServiceSettings() {
		try {
			Intent intent = new Intent(
					"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent);
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			Toast.makeText(this, R.string.tips, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showOpenAccessibilityServiceDialog() {
		// When both switches fire in a row, this check stops a second dialog from stacking on the
		// first one still showing.
		if (mDialog == null || !mDialog.isShowing()) {
			View view = getLayoutInflater()
					.inflate(R.layout.dialog_tips_layout, null);
			// Tapping the dialog's body does the same as the positive button.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openservice();
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("需要开启辅助服务正常使用");
			builder.setView(view);
			builder.setPositiveButton("打开辅助服务",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							openservice();
						}
					});
			// show() builds and displays the dialog; the reference is kept so onResume can dismiss
			// it once the service runs.
			mDialog = builder.show();
		}
	}

	private void openservice() {
		try {
			Intent intent = new Intent(
					"android.settings.ACCESSIBILITY_SETTINGS");
			startActivity(intent);
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			Toast.makeText(this, "找到抢红包，然后开启服务即可",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showPopWin(View v) {
		showPopupWindow(v);
	}

	private void showPopupWindow(View v) {

		// 一个自定义的布局，作为显示的内容
		View popView = LayoutInflater.from(this).inflate(R.layout.my_pop, null);
		// The popup is focusable. Together with the background and outside-touchable settings
		// below, this lets a tap outside dismiss it.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popView.findViewById(R.id.my_pop_serviceclick).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openservice();
					}
				});
		popView.findViewById(R.id.my_pop_notficlick).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openNotificationServiceSettings();
					}
				});
		popView.findViewById(R.id.my_pop_guanyuclick).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainActivity.this, AboutActivity.class));
					}
				});

		// PopupWindow reacts to outside touches only when a background is set, even an empty one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 设置好参数之后再show
		popupWindow.update();
		popupWindow.showAsDropDown(v);

	}

	// 关于
	public void guanyuOnClick(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	private TextView tipTv;

	/**
	 * Must run after setContentView, because logical writes into tipTv; onResume also calls
	 * logical, relying on this having run first.
	 */
	public void init() {
		findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});
		tipTv = (TextView) findViewById(R.id.tip_tv);
		logical(Tools.isSafe(this));
		tipTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With useSys set the tap always opens settings. Otherwise it starts downTask only
				// while isSafe is false.
				if (useSys) {
					Intent intent = new Intent(MainActivity.this,
							SettingsActivity.class);
					startActivity(intent);
				} else {
					if (!Tools.isSafe(MainActivity.this)) {
						downTask();
					} else {
						Intent intent = new Intent(MainActivity.this,
								SettingsActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Html.fromHtml renders the font colour and big tags, so part of the tip shows in dark grey
	 * and the call to action larger.
	 */
	public void logical(boolean isSafe) {
		String info;
		if (isSafe) {
			info = "<font color=\"#333333\">主人目前抢红包配置在全民排名999名，</font><big>点我提升</big>";
		} else {
			info = "<font color=\"#333333\">100% 防封号，抢红包，</font><big>点我设置</big>";
		}
		tipTv.setText(Html.fromHtml(info));
	}

	/**
	 * Returns after a toast when there is no connection. While lock is set, repeat calls return
	 * without doing anything, so taps cannot start two fetches.
	 */
	public void downTask() {
		if (!Tools.isConnection(mContext)) {
			Tools.showToast(mContext, "网络不可用");

		} else if (!lock) {
			lock = true;
			String url = "http://msoftdl.360.cn/mobilesafe/shouji360/360safesis/360MobileSafe_6.5.0.1069.apk";
			if (useSys) {
				Uri uri = Uri.parse(url);
				// ACTION_VIEW with an http URI lets the system choose an app, typically a browser,
				// to fetch the file.
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
			} else {
				FinalHttp finalHttp = new FinalHttp();

				// Uses external storage when it is mounted and the app's private files directory
				// otherwise, with the same fixed file name in both places.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mFile = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "360.apk");
					if (!mFile.exists()) {
						mFile = new File(
								Environment.getExternalStorageDirectory(),
								"360.apk");
					}
				} else {
					mFile = new File(mContext.getFilesDir() + File.separator
							+ "360.apk");
					if (!mFile.exists()) {
						mFile = new File(mContext.getFilesDir(), "360.apk");
					}
				}
				// A non-empty file from an earlier fetch is reused instead of downloading again.
				// When isSafe holds and Tools.run360 returns -1, the file is deleted and downTask
				// is called again. Otherwise the lock is released and the file is passed to the
				// installer.
				if (mFile != null && mFile.length() != 0) {
					if (Tools.isSafe(mContext)) {
						if (Tools.run360(mContext) == -1) {
							mFile.delete();
							downTask();
						}
					} else {
						lock = false;
						Tools.intallApk(mContext, mFile);
					}
				} else {

					finalHttp.download(url, mFile.getAbsolutePath(),
							new AjaxCallBack<File>() {
								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
									// Whole-number percentage computed in long math: 512000 of
									// 2048000 bytes gives 51200000 / 2048000 = 25.
									int factPro = (int) (current * 100 / count);
									Log.e("JULY", "onLoading..............."
											+ factPro);
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									// Uses the application context, which outlives this activity
									// if it closed during the download.
									lock = false;
									Tools.intallApk(getApplicationContext(), t);
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									t.printStackTrace();
									lock = false;
									if (mFile != null) {
										// Deleting the partial file keeps the non-empty check
										// above from reusing it on the next attempt.
										mFile.delete();
									}

									super.onFailure(t, errorNo, strMsg);
								}
							});
				}
			}

		}
	}
}
