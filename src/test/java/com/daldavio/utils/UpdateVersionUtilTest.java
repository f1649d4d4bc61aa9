package com.daldavio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.example.qhb.AboutActivity;
import com.example.qhb.LocalServer;
import com.wy.qhb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** About's version check against the local server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionUtilTest {

	private static final String VERSION = "/android/version.json";
	private LocalServer server;
	private AboutActivity about;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void check() {
		ShadowToast.reset();
		about.findViewById(R.id.july_update_version_layout).performClick();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 250 && !ok; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	private void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionOffersTheApkAndInstallsIt() throws Exception {
		byte[] apk = { 1, 2, 3, 4 };
		server.serve(VERSION, 200, "{\"versionCode\":2,\"versionName\":\"2.0\",\"url\":\"http://portal.example/android/qhb.apk\"}")
				.serve("/android/qhb.apk", 200, apk);
		check();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		await(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
		assertEquals("http://portal.example/android/qhb.apk", server.lastUri);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void upToDateFailedReadAndNoNetworkEachToast() throws Exception {
		server.serve(VERSION, 200, "{\"versionCode\":1,\"versionName\":\"1.0\",\"url\":\"http://portal.example/a.apk\"}");
		check();
		awaitToast("已是最新版本");

		server.serve(VERSION, 500, "");
		check();
		awaitToast("检查更新失败");

		server.serve(VERSION, 200, "not json");
		check();
		awaitToast("检查更新失败");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.lastUri = null;
		shadowOf(about.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		check();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastUri);
	}
}
