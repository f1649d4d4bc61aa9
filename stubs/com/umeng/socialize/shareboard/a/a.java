// Stand-in for the UMeng share SDK's share board: a dialog over the activity with one button per
// platform, each wired with the board's click listener b.
package com.umeng.socialize.shareboard.a;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public class a {

	/** Button labels, in SHARE_MEDIA's order. */
	private static final String[] LABELS = { "微信", "微信朋友圈", "新浪微博", "QQ", "QQ空间", "豆瓣", "短信" };

	final Activity b;
	final Dialog c;
	private final ShareAction d;

	public a(Activity activity, ShareAction action, SHARE_MEDIA[] list) {
		b = activity;
		d = action;
		c = new Dialog(activity);
		c.setTitle("分享到");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (SHARE_MEDIA media : list) {
			Button button = new Button(activity);
			button.setText(LABELS[media.ordinal()]);
			button.setOnClickListener(new b(this, new SnsPlatform(media)));
			layout.addView(button);
		}
		c.setContentView(layout);
	}

	public void show() {
		c.show();
	}

	/** Shares the board's action to media; its listeners hear the outcome. */
	static void access$1700(a board, SnsPlatform platform, SHARE_MEDIA media) {
		board.d.setPlatform(media).share();
	}
}
