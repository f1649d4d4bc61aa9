package com.daldavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.example.qhb.HomeActivity;
import com.umeng.socialize.utils.DeviceConfig;
import com.wy.qhb.R;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具: screen jumps, sizes, network and 360 Mobile Safe checks, toasts.
 */
public class Tools {

	public static void activityJump(Context context, Class<?> cls, boolean finish) {
		activityJump(context, cls, finish, null);
	}

	/**
	 * Starts cls; each extra keeps its own type (an Integer is read back with getIntExtra).
	 */
	public static void activityJump(Context context, Class<?> cls, boolean finish,
			HashMap<String, Object> extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			for (Map.Entry<String, Object> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), (Serializable) e.getValue());
			}
		}
		context.startActivity(intent);
		if (finish) {
			close(context);
		}
	}

	public static void close(Context context) {
		((Activity) context).finish();
	}

	public static void closeActForDownAnim(Context context) {
		close(context);
		((Activity) context).overridePendingTransition(0, R.anim.down);
	}

	public static int getDpValue(Context context, int dp) {
		return HomeActivity.dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The row's child with that id, cached in the row's tag so a reused row is not searched again.
	 */
	@SuppressWarnings("unchecked")
	public static View getWidget(View row, int id) {
		SparseArray<View> views = (SparseArray<View>) row.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = row.findViewById(id);
			views.put(id, child);
		}
		return child;
	}

	public static void intallApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isConnection(Context context) {
		return DeviceConfig.isNetworkAvailable(context);
	}

	/**
	 * 360手机卫士是否已安装
	 */
	public static boolean isSafe(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.qihoo360.mobilesafe", 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 启动360手机卫士: 0, or -1 when it can't be started.
	 */
	public static int run360(Context context) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(
					"com.qihoo360.mobilesafe");
			if (intent == null) {
				return -1;
			}
			context.startActivity(intent);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Scales bmp to width; a height of 0 keeps the aspect ratio.
	 */
	public static Bitmap zoomBitmap(Bitmap bmp, int width, int height) {
		if (height == 0) {
			height = bmp.getHeight() * width / bmp.getWidth();
		}
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
}
