package com.daldavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void activityJumpKeepsExtraTypesAndFinishesOnlyWhenAsked() {
		HashMap<String, Object> keys = new HashMap<String, Object>();
		keys.put("type", 2);
		Tools.activityJump(act, Activity.class, false, keys);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("type", 0));
		assertFalse(act.isFinishing());

		Tools.activityJump(act, Activity.class, true);
		assertEquals(Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void zoomBitmapKeepsRatioAndGetWidgetRemembersTheChild() {
		Bitmap b = Tools.zoomBitmap(Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888), 150, 0);
		assertEquals(150, b.getWidth());
		assertEquals(60, b.getHeight());

		LinearLayout row = new LinearLayout(act);
		TextView tv = new TextView(act);
		tv.setId(7);
		row.addView(tv);
		assertSame(tv, Tools.getWidget(row, 7));
		row.removeView(tv);// found again from the row's tag, not by searching
		assertSame(tv, Tools.getWidget(row, 7));
	}

	@Test
	public void run360StartsMobileSafeOnlyWhenInstalled() {
		assertFalse(Tools.isSafe(act));
		assertEquals(-1, Tools.run360(act));

		String pkg = "com.qihoo360.mobilesafe";
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);

		assertTrue(Tools.isSafe(act));
		assertEquals(0, Tools.run360(act));
		assertEquals(main, shadowOf(act).getNextStartedActivity().getComponent());
	}
}
