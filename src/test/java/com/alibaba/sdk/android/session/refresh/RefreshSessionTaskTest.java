package com.alibaba.sdk.android.session.refresh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.alibaba.sdk.android.session.model.b;
import com.alibaba.sdk.android.system.json.SessionJsonConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefreshSessionTaskTest {

	@Test
	public void reloadsWithStoredTokenElseToasts() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView webView = new WebView(activity);
		refresh(webView);
		assertEquals(0, shadowOf(webView).getReloadInvocations());
		assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		b token = new b();
		token.a = "tok";
		activity.getApplication().getSharedPreferences("alisdk_session", 0).edit()
				.putString("refresh_token", SessionJsonConverter.tokenToJson(token)).commit();
		refresh(webView);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private static void refresh(WebView webView) throws InterruptedException {
		new RefreshSessionTask(webView).execute();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}
}
