package com.example.qhb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

	@Test
	public void rowsOpenYiJianAndRunTheVersionCheck() throws Exception {
		LocalServer server = new LocalServer().serve("/android/version.json", 200, "{\"versionCode\":1}");
		try {
			FanKuiActivity act = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
			act.findViewById(R.id.fq_yijian).performClick();
			assertEquals(YiJianActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			act.findViewById(R.id.fq_update).performClick();
			for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("http://portal.example/android/version.json", server.lastUri);
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
