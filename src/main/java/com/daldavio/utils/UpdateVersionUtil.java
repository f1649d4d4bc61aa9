package com.daldavio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.io.File;

/**
 * 版本更新: reads the version record from the update server and offers a newer apk.
 */
public class UpdateVersionUtil {

	public static void checkNewAPPVersion(final Context context) {
		if (!Tools.isConnection(context)) {
			Tools.showToast(context, "网络不可用");
			return;
		}
		new FinalHttp().get("http://portal.example/android/version.json", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					int installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (json.getInt("versionCode") > installed) {
						showUpdateDialog(context, json.getString("versionName"), json.getString("url"));
					} else {
						Tools.showToast(context, "已是最新版本");
					}
				} catch (Exception e) {
					Tools.showToast(context, "检查更新失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tools.showToast(context, "检查更新失败");
			}
		});
	}

	private static void showUpdateDialog(final Context context, String versionName, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
								? Environment.getExternalStorageDirectory() : context.getFilesDir();
						new FinalHttp().download(url, new File(dir, "qhb.apk").getAbsolutePath(),
								new AjaxCallBack<File>() {
									@Override
									public void onSuccess(File t) {
										super.onSuccess(t);
										Tools.intallApk(context, t);
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										Tools.showToast(context, "下载失败");
									}
								});
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
