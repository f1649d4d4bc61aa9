package com.example.qhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();

	private String next(View v) {
		v.performClick();
		return started();
	}

	/** a finger's tap on the middle of v, handed down from its window's root */
	private String tap(View v) {
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		return started();
	}

	private String started() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	private View row(String text) {
		ArrayList<View> found = new ArrayList<View>();
		act.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void switchOnWithServiceOffAsksToOpenItAndRowsOpenTheirScreens() {
		((Switch) act.findViewById(R.id.act_offoron)).setChecked(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需要开启辅助服务正常使用", shadowOf(dialog).getTitle());
		assertEquals("android.settings.ACCESSIBILITY_SETTINGS", tap(dialog.findViewById(R.id.openservice)));
		assertEquals("android.settings.ACCESSIBILITY_SETTINGS", next(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));

		assertEquals(WechatSettingsActivity.class.getName(), next(row("抢红包设置")));
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next(row("开启通知栏")));
		row("更多").performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(AboutActivity.class.getName(), next(pop.getContentView().findViewById(R.id.my_pop_guanyuclick)));
		assertEquals("android.settings.ACCESSIBILITY_SETTINGS",
				next(pop.getContentView().findViewById(R.id.my_pop_serviceclick)));
		assertFalse(pop.isShowing());
		assertEquals(SettingsActivity.class.getName(), next(act.findViewById(R.id.tip_tv)));
		assertEquals(SettingsActivity.class.getName(), next(act.findViewById(R.id.jump)));
		assertEquals(AboutActivity.class.getName(), next(row("关于")));
	}
}
