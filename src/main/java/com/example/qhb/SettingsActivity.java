/*
 * Shows a settings screen of four step images scaled to the screen width and two coloured HTML
 * tips; the setting button either calls Tools.run360 or starts downTask. downTask gets the 360.apk
 * package in one of three ways: it opens the URL through ACTION_VIEW when useSys is set, reuses a
 * non-empty file already in storage, or downloads to a .part file that is renamed and installed on
 * success. The lock field keeps further taps from starting another run while one is active.
 * Progress and completion share notification id 10: setNotification posts progress and
 * upNotification replaces it with the finished notice.
 */
package com.example.qhb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavio.utils.Tools;
import com.daldavio.widget.SettingButton;
import com.wy.qhb.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SettingsActivity extends BaseActivity {

	/**
	 * Target path of the package, set on every downTask call that gets past the lock; the download
	 * callbacks and upNotification read it, so it must be set before they run.
	 */
	private File mFile;

	/**
	 * Pixel width for the step images: the inherited width minus 60dp as converted by
	 * Tools.getDpValue, e.g. 1080 - 180 = 900 when the conversion returns 180.
	 */
	private int scaleValue;
	SettingButton settingTv;
	/**
	 * Set while downTask is working and cleared by the download callbacks or the cached-file path;
	 * while true, further downTask calls return at once.
	 */
	boolean lock = false;
	/**
	 * When true, downTask hands the URL to another activity instead of downloading; it starts
	 * false.
	 */
	boolean useSys = false;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_setup;
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base class still sees every click before the setting
		// button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting:
			// The branch turns on Tools.isSafe: false starts downTask, true calls Tools.run360
			// directly.
			if (!Tools.isSafe(mContext)) {
				downTask();
			} else {
				Tools.run360(mContext);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {


		settingTv = (SettingButton) findViewById(R.id.setting);
		mStepOneTipTv = (TextView) findViewById(R.id.july_safety_sett_tipo);
		mStepTwoTipTv = (TextView) findViewById(R.id.july_safety_sett_tipt);

		ImageView oneIv = (ImageView) findViewById(R.id.july_safety_sett_one_iv);

		ImageView twoIv = (ImageView) findViewById(R.id.july_safety_sett_two_iv);

		ImageView threeIv = (ImageView) findViewById(R.id.july_safety_sett_three_iv);

		ImageView fourIv = (ImageView) findViewById(R.id.july_safety_sett_four_iv);

		// All four decodes share one try block, so an exception on one image leaves it and the
		// later views without bitmaps while the screen still opens.
		try {
			Bitmap one = BitmapFactory.decodeResource(getResources(), R.drawable.one);
			Bitmap two = BitmapFactory.decodeResource(getResources(), R.drawable.two);
			Bitmap three = BitmapFactory.decodeResource(getResources(), R.drawable.three);
			Bitmap four = BitmapFactory.decodeResource(getResources(), R.drawable.four);
			scaleValue = width - Tools.getDpValue(mContext, 60);

			oneIv.setImageBitmap(Tools.zoomBitmap(one, scaleValue, 0));
			twoIv.setImageBitmap(Tools.zoomBitmap(two, scaleValue, 0));
			threeIv.setImageBitmap(Tools.zoomBitmap(three, scaleValue, 0));
			fourIv.setImageBitmap(Tools.zoomBitmap(four, scaleValue, 0));
		} catch (Exception e) {

		}

	}


	/**
	 * Looked up in initView and filled in initData, so initView has to run first.
	 */
	private TextView mStepOneTipTv, mStepTwoTipTv;

	@Override
	public void initData() {
		// Tips are font-tagged HTML rendered by Html.fromHtml; grey runs are body text, blue runs
		// name the menu path and the options to select.
		String tip1 = "<font color=\"#4E4E4E\">2、打开360手机卫士，点击 “</font><font color=\"#00AAF0\">软件管理-权限管理-微信</font><font color=\"#4E4E4E\">”（QQ设置相同）。</font>";
		String tip2 = "<font color=\"#4E4E4E\">3、点击 </font><font color=\"#00AAF0\">禁止“读取已安装应用列表”、“获取设备信息”</font><font color=\"#4E4E4E\">两个选项，禁止成功后，100%防封号，提升抢红成功率。</font>";
		mStepOneTipTv.setText(Html.fromHtml(tip1));
		mStepTwoTipTv.setText(Html.fromHtml(tip2));

	}

	@Override
	public void resetNavigation() {
		tlTv.setText("防封号技巧");
		setLfDrawable(R.drawable.back);

	}

	// 下载360 apk
	public void downTask() {

		// Returns before the lock is touched, so an offline tap leaves lock as it was.
		if (!Tools.isConnection(mContext)) {
			Tools.showToast(mContext, "网络不可用");
			return;
		}
		if (lock)
			return;
		lock = true;

		String url = "http://portal.example/android/360.apk";
		if (useSys) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			return;
		}

		FinalHttp finalHttp = new FinalHttp();
		// Uses external storage when it is mounted, otherwise the app's private files directory.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mFile = new File(Environment.getExternalStorageDirectory() + File.separator + "360.apk");
			if (!mFile.exists()) {
				mFile = new File(Environment.getExternalStorageDirectory(), "360.apk");
			}
		} else {
			mFile = new File(mContext.getFilesDir() + File.separator + "360.apk");
			if (!mFile.exists()) {
				mFile = new File(mContext.getFilesDir(), "360.apk");
			}
		}

		// A non-empty file at mFile counts as a finished earlier download, because downloads land
		// in the .part file and get this name only on success.
		if (mFile != null && mFile.length() != 0) {
			if (Tools.isSafe(mContext)) {
				// A -1 result deletes the cached file and calls downTask again; with the file
				// gone, the retry goes on to a fresh download.
				int ret = Tools.run360(mContext);
				if (ret == -1) {
					// release the lock so the retry below can download again
					lock = false;
					mFile.delete();
					downTask();
					return;
				}
			} else {
				Tools.intallApk(mContext, mFile);
			}
			// Both cached-file outcomes release the lock here, since no download callback will
			// run.
			lock = false;
			return;
		}

		// the package takes its name only once it is whole
		final File part = new File(mFile.getPath() + ".part");
		finalHttp.download(url, part.getAbsolutePath(), new AjaxCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Bytes received over total, multiplied in long before dividing, e.g. 3,500,000 of
				// 7,000,000 gives 50 and 35 of 7,000 gives 0.
				int percent = (int) (current * 100 / count);
				// Every progress call re-posts id 10 with the new percentage; upNotification
				// reuses id 10, so the finished notice replaces this one.
				setNotification(10, "下载进度:" + percent + "%", "360安全卫士", "360手机卫士是一款功能强大,永久免费的手机安全软件");
				Log.e("JULY", "onLoading..............." + percent);
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				lock = false;
				// After the rename the next downTask finds a non-empty mFile and skips the
				// download.
				t.renameTo(mFile);
				Tools.intallApk(getApplicationContext(), mFile);
				upNotification();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				lock = false;
				// Only the partial file is removed; the download never writes to mFile itself.
				if (mFile != null) {
					part.delete();
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Posts the completion notice under id 10; tapping it sends ACTION_VIEW with mFile and the
	 * package-archive MIME type, which asks the system to install the package, with NEW_TASK set
	 * because it is started from outside an activity.
	 */
	public void upNotification() {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = "360手机卫士是一款功能强大,永久免费的手机安全软件";
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		// 当点击消息时就会向系统发送openintent意图
		PendingIntent pintent = PendingIntent.getActivity(mContext, -2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, "360手机安全卫士", "360手机卫士是一款功能强大,永久免费的手机安全软件", pintent);
		manager.notify(10, notification);
	}

	/**
	 * Builds an ongoing, non-clearable notice under the caller's id; its PendingIntent wraps an
	 * Intent with no target or action.
	 */
	void setNotification(int id, String msg, String title, String singleLineText) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		Intent intent = new Intent();
		PendingIntent pintent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = singleLineText;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(mContext, title, msg, pintent);
		manager.notify(id, notification);
	}

}
