package com.example.qhb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.umeng.socialize.UMShareAPI;
import com.wy.qhb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.HashMap;
import java.util.Map;

/** The web page screen: its pages, the page's share and sign-in calls, and back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	WebViewActivity act;

	ShadowWebView open(int type) {
		act = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		return shadowOf((WebView) act.findViewById(R.id.mini_webview));
	}

	WebViewActivity.WeizhuanJavaScriptInterface haoyi(ShadowWebView wv) {
		return (WebViewActivity.WeizhuanJavaScriptInterface) wv.getJavascriptInterface("haoyi");
	}

	@After
	public void signOut() {
		UMShareAPI.setSignedInProfile(null);
	}

	@Test
	public void eachTypeLoadsItsPage() {
		assertEquals("http://portal.example/WeChat/index", open(1).getLastLoadedUrl());
		assertEquals("http://mall.example/?/mobile/mobile/", open(2).getLastLoadedUrl());
		String ad = open(3).getLastLoadedUrl();
		assertTrue(ad, ad.matches("http://ads\\.example/Shouzhuan/baiduad\\?type=[01]&id=\\d+"));
		int id = Integer.parseInt(Uri.parse(ad).getQueryParameter("id"));
		assertTrue("id " + id, id >= 4 && id <= 40);
	}

	@Test
	public void pageShareRowsShareToWeChatWhenInstalled() throws Exception {
		ShadowWebView wv = open(1);
		haoyi(wv).clickOnAndroid("", "t", "x", "");
		assertNull(ShadowDialog.getLatestDialog());
		// the WebView calls the page's methods on its JavaBridge thread, which has no Looper
		Thread bridge = new Thread(() -> haoyi(wv).clickOnAndroid("http://s.example/a", "标题", "正文", "http://s.example/c.png"));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.wxcircle_rl).performClick();
		assertEquals("WEIXIN_CIRCLE 分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.Share");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(wx);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(wx, f);
		haoyi(wv).clickOnAndroid("http://s.example/b", "", "", "");
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_rl).performClick();
		Intent sent = shadowOf(act).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("啪啪抢红包", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("秒抢微信、QQ红包，抢红包快人一步 http://s.example/b", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("WEIXIN 分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toWeiXinHandsTheSignedInProfileToThePage() {
		ShadowWebView wv = open(1);
		haoyi(wv).toWeiXin();
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
		assertEquals("http://portal.example/WeChat/index", wv.getLastLoadedUrl());

		Map<String, String> p = new HashMap<>();
		p.put("nickname", "O'Ne\\il");
		p.put("headimgurl", "http://h.example/1.png");
		p.put("openid", "o1");
		p.put("unionid", "u1");
		UMShareAPI.setSignedInProfile(p);
		haoyi(wv).toWeiXin();
		assertEquals("javascript:weiXinLogin('O\\'Ne\\\\il','http://h.example/1.png','o1','u1')",
				wv.getLastLoadedUrl());
	}

	@Test
	public void pagesThatLinksLeadToGetNoShareOrSignIn() {
		ShadowWebView wv = open(1);
		wv.getWebViewClient().shouldOverrideUrlLoading(act.findViewById(R.id.mini_webview), "http://other.example/p");
		haoyi(wv).clickOnAndroid("http://s.example/a", "t", "x", "");
		haoyi(wv).toWeiXin();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("http://other.example/p", wv.getLastLoadedUrl());
	}

	@Test
	public void backGoesBackInThePageThenLeaves() {
		ShadowWebView wv = open(1);
		wv.setCanGoBack(true);
		pressBack();
		assertEquals(1, wv.getGoBackInvocations());
		assertFalse(act.isFinishing());
		wv.setCanGoBack(false);
		pressBack();
		assertTrue(act.isFinishing());
	}

	void pressBack() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
