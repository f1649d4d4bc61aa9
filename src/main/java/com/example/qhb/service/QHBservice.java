package com.example.qhb.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.wy.qhb.R;

import java.util.Arrays;
import java.util.List;

/**
 * 抢红包辅助服务: 微信通知、聊天窗口、拆红包和红包详情的自动处理。
 * 设置读自 SharedPreferences "MODE"。
 */
public class QHBservice extends AccessibilityService {

	private static final String WX_LAUNCHER = "com.tencent.mm.ui.LauncherUI";
	private static final String WX_RECEIVE = "com.tencent.mm.plugin.luckymoney.ui.LuckyMoneyReceiveUI";
	private static final String WX_DETAIL = "com.tencent.mm.plugin.luckymoney.ui.LuckyMoneyDetailUI";
	/** 群聊标题以成员数结尾, 如 "同事(12)" */
	private static final String GROUP_TITLE = ".+\\(\\d+\\)";

	private static boolean running;
	private String currentClass = "";

	/** 服务是否已连接 */
	public static boolean isRunning() {
		return running;
	}

	/** 用户是否在系统设置里开启了本服务 */
	public static boolean isAccessibilitySettingsOn(Context context) {
		if (Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
			return false;
		}
		String services = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (services == null) {
			return false;
		}
		ComponentName me = new ComponentName(context.getPackageName(),
				QHBservice.class.getCanonicalName());
		for (String s : services.split(":")) {
			if (s.equalsIgnoreCase(me.flattenToString())
					|| s.equalsIgnoreCase(me.flattenToShortString())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		running = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		running = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		SharedPreferences sp = getSharedPreferences("MODE", Context.MODE_PRIVATE);
		if (sp.getBoolean("Suspend", false)) {
			return;
		}
		switch (event.getEventType()) {
		case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
			onNotification(event, sp);
			break;
		case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
			currentClass = String.valueOf(event.getClassName());
			if (WX_LAUNCHER.equals(currentClass)) {
				openPacket(sp);
			} else if (WX_RECEIVE.equals(currentClass)) {
				// 0 自动拆, 1 用户自己拆
				if (sp.getInt("KEY_WECHAT_AFTER_OPEN_HONGBAO", 0) == 0) {
					click(findLast(getRootInActiveWindow(), null, "開", "开"));
				}
			} else if (WX_DETAIL.equals(currentClass)) {
				afterGot(sp.getInt("WX_MODE_GET_RED_AFTER", 0));
			}
			break;
		case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
			if (WX_LAUNCHER.equals(currentClass)) {
				openPacket(sp);
			}
			break;
		default:
			break;
		}
	}

	/** 微信红包通知: 提示音, 非手动模式时打开通知 */
	private void onNotification(AccessibilityEvent event, SharedPreferences sp) {
		Parcelable data = event.getParcelableData();
		if (!(data instanceof Notification)) {
			return;
		}
		Notification notification = (Notification) data;
		String text = event.getText() + " " + notification.tickerText;
		if (!text.contains("[微信红包]")) {
			return;
		}
		if (sp.getInt("on_off_Sound", 0) == 1) {
			MediaPlayer player = MediaPlayer.create(this, R.raw.mymusic);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
		if (sp.getInt("WX_MODE", 0) != 3 && notification.contentIntent != null) {
			try {
				notification.contentIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
	}

	/** 聊天窗口: 按 WX_MODE (0 全部, 1 单聊, 2 群聊, 3 手动) 点最新的红包 */
	private void openPacket(SharedPreferences sp) {
		int mode = sp.getInt("WX_MODE", 0);
		AccessibilityNodeInfo root = getRootInActiveWindow();
		if (mode == 3 || root == null) {
			return;
		}
		if (mode != 0 && isGroupChat(root) != (mode == 2)) {
			return;
		}
		click(findLast(root, null, "领取红包"));
	}

	/** 抢完之后: 0 回到本应用, 1 留在详情, 2 回桌面 */
	private void afterGot(int mode) {
		if (mode == 0) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("gomyapp", "gomyapp");
				startActivity(intent);
			}
		} else if (mode == 2) {
			performGlobalAction(GLOBAL_ACTION_HOME);
		}
	}

	/** 聊天标题以 "(人数)" 结尾即为群聊 */
	private boolean isGroupChat(AccessibilityNodeInfo root) {
		CharSequence title = firstText(root);
		return title != null && title.toString().matches(GROUP_TITLE);
	}

	/** 树序中第一个文字, 即窗口顶部的聊天标题 */
	private CharSequence firstText(AccessibilityNodeInfo node) {
		if (node == null) {
			return null;
		}
		if (node.getText() != null) {
			return node.getText();
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			CharSequence text = firstText(node.getChild(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/**
	 * 树序中最后一个文字为 texts 之一的节点, 返回它最近的可点击祖先(或它自己)。
	 * 自己遍历, 因为 findAccessibilityNodeInfosByText 并非处处可用。
	 */
	private AccessibilityNodeInfo findLast(AccessibilityNodeInfo node,
			AccessibilityNodeInfo clickable, String... texts) {
		if (node == null) {
			return null;
		}
		if (node.isClickable()) {
			clickable = node;
		}
		AccessibilityNodeInfo found = null;
		CharSequence text = node.getText();
		List<String> wanted = Arrays.asList(texts);
		if (text != null && wanted.contains(text.toString())) {
			found = clickable != null ? clickable : node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo last = findLast(node.getChild(i), clickable, texts);
			if (last != null) {
				found = last;
			}
		}
		return found;
	}

	private void click(AccessibilityNodeInfo node) {
		if (node != null) {
			node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
		}
	}
}
