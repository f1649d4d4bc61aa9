package com.example.qhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavio.widget.SettingButton;
import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	private static final String APK = "/mobilesafe/shouji360/360safesis/360MobileSafe_6.5.0.1069.apk";
	private SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	private SettingButton button = act.findViewById(R.id.setting);

	private void tap() {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		}
	}

	private Bitmap drawn(SettingButton view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	private int pixelAt(int x) {
		return drawn(button).getPixel(x, 2);
	}

	@Test
	public void showsTipsAndStepImagesAndStarts360WhenInstalled() {
		assertTrue(((TextView) act.findViewById(R.id.july_safety_sett_tipo)).getText().toString().contains("权限管理"));
		assertTrue(((TextView) act.findViewById(R.id.july_safety_sett_tipt)).getText().toString().contains("防封号"));
		for (int id : new int[] { R.id.july_safety_sett_one_iv, R.id.july_safety_sett_two_iv,
				R.id.july_safety_sett_three_iv, R.id.july_safety_sett_four_iv }) { // scaled to the screen less 60dp
			ImageView step = (ImageView) act.findViewById(id);
			assertEquals(BaseActivity.width - 60, ((BitmapDrawable) step.getDrawable()).getBitmap().getWidth());
		}
		ComponentName safe = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(safe);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(safe, launcher);
		tap();
		assertEquals(safe, shadowOf(act).getNextStartedActivity().getComponent());
	}

	@Test
	public void afterANoNetworkTapDownloadsThe360ApkWithProgressAndAsksToInstallIt() throws Exception {
		ConnectivityManager cm = act.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		tap();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		LocalServer server = new LocalServer().serve(APK, 200, new byte[100000]);
		try {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			tap();
			boolean partlyFilled = false;
			Intent install = null;
			for (int i = 0; i < 250 && install == null; i++) {
				Thread.sleep(20);
				while (!looper.isIdle()) {
					looper.runOneTask();
					partlyFilled |= pixelAt(15) == SettingButton.DEF_BACK_COLOR
							&& pixelAt(button.getWidth() * 3 / 4) == SettingButton.DEF_DOWN_COLOR;
				}
				looper.idleFor(1, TimeUnit.SECONDS);
				install = shadowOf(act).getNextStartedActivity();
			}
			assertEquals("http://msoftdl.360.cn" + APK, server.lastUri);
			assertTrue(partlyFilled);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(100000, new File(install.getData().getPath()).length());

			server.lastUri = null; // downloaded already: the next tap installs at once
			tap();
			assertEquals(install.getData(), shadowOf(act).getNextStartedActivity().getData());
			assertNull(server.lastUri);
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedDownloadLeavesTheButtonAsItWas() throws Exception {
		Bitmap before = drawn(button);
		LocalServer server = new LocalServer(); // the apk's address answers 404
		try {
			tap();
			assertEquals(SettingButton.DEF_DOWN_COLOR, pixelAt(15));
			for (int i = 0; i < 250 && pixelAt(15) != SettingButton.DEF_BACK_COLOR; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(before.sameAs(drawn(button)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aDownloadCutShortByAKillIsFetchedAgainNotInstalled() throws Exception {
		LocalServer server = new LocalServer().serve(APK, 200, new byte[100000]);
		try {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			tap();
			for (int i = 0; i < 500 && pixelAt(15) != SettingButton.DEF_BACK_COLOR; i++) {
				Thread.sleep(5); // until a first part has come
				if (!looper.isIdle()) {
					looper.runOneTask();
				}
			}
			// killed here: the next start's button, made in code, draws its own label and finds what is on disk
			SettingButton next = new SettingButton(act);
			next.layout(0, 0, 200, 40);
			drawn(next);
			next.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			assertNull(shadowOf(act).getNextStartedActivity());
			Intent install = null;
			for (int i = 0; i < 250 && install == null; i++) {
				Thread.sleep(20);
				looper.idleFor(1, TimeUnit.SECONDS);
				install = shadowOf(act).getNextStartedActivity();
			}
			assertEquals(100000, new File(install.getData().getPath()).length());
		} finally {
			server.stop();
		}
	}
}
