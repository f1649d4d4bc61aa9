package com.example.qhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldavio.widget.ITextView;
import com.example.qhb.dialogs.ShareHelper;
import com.example.qhb.dialogs.TipHelper;
import com.example.qhb.service.QHBservice;
import com.wy.qhb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static final String ACCESSIBILITY = "android.settings.ACCESSIBILITY_SETTINGS";
	private static final String SOON = "近期将上线，敬请期待";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("MODE", Context.MODE_PRIVATE);
	private ServiceController<QHBservice> service;

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	/** The service turned on in the accessibility settings; running: connected too. */
	private void serviceOn(boolean running) throws Exception {
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(app, QHBservice.class).flattenToString());
		if (running) {
			service = Robolectric.buildService(QHBservice.class).create();
			ReflectionHelpers.callInstanceMethod(service.get(), "onServiceConnected");
		}
	}

	private HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private String notification(int id) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private String next(HomeActivity home) {
		Intent i = shadowOf(home).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	private void clickLink(TextView tv) {
		Spanned text = (Spanned) tv.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tv);
	}

	/** Opens the top right menu, clicks a row and returns the label it had. */
	private String menuRow(HomeActivity home, int row) {
		home.findViewById(R.id.action_right_tv).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = (ListView) pop.getContentView();
		assertEquals(5, list.getCount());
		String label = (String) list.getItemAtPosition(row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertFalse(pop.isShowing());
		return label;
	}

	private boolean animating(HomeActivity home) {
		AnimationDrawable caishen = (AnimationDrawable) ((ImageView) home.findViewById(R.id.home_act_anim_iv))
				.getDrawable();
		return caishen.isRunning() && ((ITextView) home.findViewById(R.id.home_act_off)).isRunning();
	}

	@Test
	public void statusWithServiceOffLinksToSettingsThenAnimatesOnceOn() throws Exception {
		ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = ctl.get();
		TextView status = home.findViewById(R.id.home_act_off);
		assertTrue(status.getText().toString().contains("点击这里"));
		assertEquals("亲!不能抢红包啦", notification(0));
		clickLink(status);
		assertEquals(ACCESSIBILITY, next(home));
		Dialog tips = ShadowDialog.getLatestDialog();
		tips.findViewById(R.id.openservice).performClick();
		assertEquals(ACCESSIBILITY, next(home));
		assertFalse(tips.isShowing());

		serviceOn(false);
		ctl.pause().resume();
		assertTrue(animating(home));
		assertNull(notification(0));
		assertSame(tips, ShadowDialog.getLatestDialog());
	}

	@Test
	public void pausedStatusPostsNotificationAndItsLinkResumes() throws Exception {
		serviceOn(true);
		sp.edit().putBoolean("Suspend", true).commit();
		HomeActivity home = home();
		TextView status = home.findViewById(R.id.home_act_off);
		assertEquals("亲!抢红包暂停了", notification(1));
		assertTrue(status.getText().toString().contains("赶快点我"));
		assertFalse(animating(home));
		clickLink(status);
		assertFalse(sp.getBoolean("Suspend", true));
		assertNull(notification(1));
		assertTrue(animating(home));
	}

	@Test
	public void menuRowsOpenTheirScreensAndToggleSettings() {
		HomeActivity home = home();
		assertEquals("抢红包模式", menuRow(home, 0));
		assertEquals(WechatSettingsActivity.class.getName(), next(home));
		assertEquals("开启通知栏", menuRow(home, 1));
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next(home));
		// the service isn't running: start opens the accessibility settings
		assertEquals("开始抢红包", menuRow(home, 2));
		assertEquals(ACCESSIBILITY, next(home));
		assertTrue(sp.getBoolean("Suspend", false));
		assertEquals("关闭声音", menuRow(home, 3));
		assertTrue(sp.getBoolean("Sound", false));
		assertEquals(1, sp.getInt("on_off_Sound", 0));
		assertEquals("开启声音", menuRow(home, 3));
		assertFalse(sp.getBoolean("Sound", true));
		assertEquals(0, sp.getInt("on_off_Sound", 1));
		assertEquals("关于", menuRow(home, 4));
		assertEquals(AboutActivity.class.getName(), next(home));
	}

	@Test
	public void menuPausesAndRestartsTheRunningService() throws Exception {
		serviceOn(true);
		HomeActivity home = home();
		assertTrue(animating(home));
		assertEquals("暂停抢红包", menuRow(home, 2));
		assertTrue(sp.getBoolean("Suspend", false));
		assertEquals("亲!抢红包暂停了", notification(1));
		assertFalse(animating(home));
		assertEquals("开始抢红包", menuRow(home, 2));
		assertFalse(sp.getBoolean("Suspend", true));
		assertNull(notification(1));
		assertTrue(animating(home));
	}

	@Test
	public void safetyPopupSpinsThenShowsLevelAndOpensTips() {
		HomeActivity home = home();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View v = pop.getContentView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.jiance).getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.youhua).getVisibility());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, v.findViewById(R.id.jiance).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.youhua).getVisibility());
		assertEquals("当前抢红包配置等级 :低",
				((TextView) v.findViewById(R.id.july_safety_tip_tv)).getText().toString());
		v.findViewById(R.id.youhua_bt).performClick();
		assertFalse(pop.isShowing());
		assertEquals(SettingsActivity.class.getName(), next(home));
	}

	@Test
	public void safetyPopupClosesAndIsSkippedWhen360Installed() {
		home();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.july_check_close_iv).performClick();
		assertFalse(pop.isShowing());

		PackageInfo safe = new PackageInfo();
		safe.packageName = "com.qihoo360.mobilesafe";
		shadowOf(app.getPackageManager()).installPackage(safe);
		home();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertSame(pop, shadowOf(app).getLatestPopupWindow());
	}

	/** The types of the web pages started since the last call, oldest first. */
	private List<Integer> webTypes(HomeActivity home) {
		List<Integer> types = new ArrayList<Integer>();
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
			types.add(0, i.getIntExtra("type", 0));
		}
		return types;
	}

	@Test
	public void bottomBarOpensWebPagesAndComingSoonDialog() {
		HomeActivity home = home();
		// a tab checked in the group: its page once
		((RadioButton) home.findViewById(R.id.july_wx_makemoney_tv)).setChecked(true);
		assertEquals("[2]", webTypes(home).toString());
		((RadioButton) home.findViewById(R.id.july_rob_phone_tv)).setChecked(true);
		assertEquals("[3]", webTypes(home).toString());
		home.findViewById(R.id.july_wx_makemoney_tv).performClick();
		List<Integer> types = webTypes(home);
		assertEquals(1, (int) types.get(types.size() - 1));
		assertTrue(types.contains(2));
		home.findViewById(R.id.july_rob_phone_tv).performClick();
		assertTrue(webTypes(home).contains(3));
		assertEquals(SOON, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void shareDialogSharesToWeChatAndMomentsOnly() {
		HomeActivity home = home();
		int[] rows = {R.id.wx, R.id.pyq, R.id.wx, R.id.qq, R.id.wb, R.id.july_check_close_iv};
		String[] toasts = {"WEIXIN 分享失败", "WEIXIN_CIRCLE 分享成功", "WEIXIN 分享成功", "暂未支持", "暂未支持", null};
		for (int n = 0; n < rows.length; n++) {
			if (n == 1) {
				// from here on a WeChat app takes shared text
				shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
						.setType("text/plain").setPackage("com.tencent.mm"),
						ShadowResolveInfo.newResolveInfo("WeChat", "com.tencent.mm", "com.tencent.mm.Share"));
			}
			ShadowToast.reset();
			home.findViewById(R.id.home_act_share_btn).performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			assertTrue(share instanceof ShareHelper && share.isShowing());
			share.findViewById(rows[n]).performClick();
			assertFalse(share.isShowing());
			assertEquals(toasts[n], ShadowToast.getTextOfLatestToast());
			Intent sent = shadowOf(home).getNextStartedActivity();
			if (n == 1 || n == 2) {
				assertEquals("com.tencent.mm", sent.getPackage());
				assertEquals("秒抢微信、QQ红包，抢红包快人一步 " + ShareHelper.SHAREURL,
						sent.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				assertNull(sent);
			}
		}
	}

	@Test
	public void backShowsExitDialogAndStayClosesIt() {
		HomeActivity home = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof TipHelper && tip.isShowing());
		// exit ends the process (System.exit): it is only checked to be wired, never clicked
		TextView exit = tip.findViewById(R.id.july_cancel_tv);
		assertEquals("退出", exit.getText().toString());
		assertTrue(exit.hasOnClickListeners());
		tip.findViewById(R.id.july_ok_tv).performClick();
		assertFalse(tip.isShowing());
		assertFalse(home.isFinishing());
		// a held key repeats: no second dialog
		home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		assertSame(tip, ShadowDialog.getLatestDialog());
	}

	private Dialog goiphone() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.goiphone_dialog_gogo_bt) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void gomyappShowsGoiphoneDialogWhoseButtonShowsComingSoon() {
		Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("gomyapp", "other")).setup();
		assertNull(goiphone());
		Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("gomyapp", "gomyapp")).setup();
		Dialog go = goiphone();
		assertTrue(go.isShowing());
		go.findViewById(R.id.goiphone_dialog_gogo_bt).performClick();
		assertEquals(SOON, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void badgeGoesToXiaomiSamsungAndSonyLaunchersOnly() {
		String launcher = WelcomeAct.class.getName();
		ShadowBuild.setManufacturer("Xiaomi");
		home();
		Intent b = lastBroadcast();
		assertEquals("android.intent.action.APPLICATION_MESSAGE_UPDATE", b.getAction());
		assertEquals("com.wy.qhb/" + launcher,
				b.getStringExtra("android.intent.extra.update_application_component_name"));
		assertEquals("35", b.getStringExtra("android.intent.extra.update_application_message_text"));

		ShadowBuild.setManufacturer("samsung");
		home();
		b = lastBroadcast();
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", b.getAction());
		assertEquals(35, b.getIntExtra("badge_count", 0));
		assertEquals("com.wy.qhb", b.getStringExtra("badge_count_package_name"));
		assertEquals(launcher, b.getStringExtra("badge_count_class_name"));

		ShadowBuild.setManufacturer("Sony Mobile");
		home();
		b = lastBroadcast();
		String sony = "com.sonyericsson.home.intent.extra.badge.";
		assertEquals("com.sonyericsson.home.action.UPDATE_BADGE", b.getAction());
		assertTrue(b.getBooleanExtra(sony + "SHOW_MESSAGE", false));
		assertEquals("35", b.getStringExtra(sony + "MESSAGE"));
		assertEquals(launcher, b.getStringExtra(sony + "ACTIVITY_NAME"));
		assertEquals("com.wy.qhb", b.getStringExtra(sony + "PACKAGE_NAME"));

		ShadowBuild.setManufacturer("Google");
		home();
		assertSame(b, lastBroadcast());
	}
}
