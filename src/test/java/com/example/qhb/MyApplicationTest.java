package com.example.qhb;

import static org.junit.Assert.*;

import android.util.DisplayMetrics;

import com.alibaba.sdk.android.system.a_2;
import com.example.qhb.dialogs.Constants;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start: share keys, feedback and screen size set before any screen. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void onCreateKeepsKeysFeedbackAndScreenSize() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals("YOUR_WEIXIN_APP_ID", PlatformConfig.weixinId);
		assertEquals("YOUR_WEIBO_APP_KEY", PlatformConfig.sinaKey);
		assertEquals("YOUR_QQ_APP_KEY", PlatformConfig.qqKey);
		assertSame(app, a_2.context);
		assertEquals("YOUR_FEEDBACK_APP_KEY", a_2.b.getAppKey());
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertTrue(dm.widthPixels > 0);
		assertEquals(dm.widthPixels, Constants.WIDTH);
		assertEquals(dm.heightPixels, Constants.HEIGHT);
	}
}
