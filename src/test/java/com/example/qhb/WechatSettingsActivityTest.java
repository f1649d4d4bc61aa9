package com.example.qhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WechatSettingsActivityTest {

	private WechatSettingsActivity act = Robolectric.buildActivity(WechatSettingsActivity.class).setup().get();
	private SharedPreferences sp = act.getSharedPreferences("MODE", 0);

	private Dialog open(int tv) {
		((View) act.findViewById(tv).getParent()).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private String text(int tv) {
		return ((TextView) act.findViewById(tv)).getText().toString();
	}

	/** Picks rb and presses button, then checks the dialog closed and reopening shows the stored choice. */
	private void pick(int tv, int rb, int button, int shown) {
		Dialog d = open(tv);
		d.findViewById(rb).performClick();
		d.findViewById(button).performClick();
		assertFalse(d.isShowing());
		d = open(tv);
		assertTrue(((RadioButton) d.findViewById(shown)).isChecked());
		d.dismiss();
	}

	@Test
	public void eachDialogSavesItsChoiceUnderItsKeyAndTheSummaryFollows() {
		int[] tvs = { R.id.wechatsettin_act_tv1, R.id.wechatsettin_act_tv2, R.id.wechatsettin_act_tv3 };
		int[] oks = { R.id.found_okbtn, R.id.after_okbtn, R.id.robafter_okbtn };
		String[] keys = { "WX_MODE", "KEY_WECHAT_AFTER_OPEN_HONGBAO", "WX_MODE_GET_RED_AFTER" };
		int[][] cases = { // dialog, button, stored value, summary
				{ 0, R.id.found_rb2, 3, R.string.shoudong }, { 0, R.id.found_rb3, 1, R.string.danliao },
				{ 0, R.id.found_rb1, 0, R.string.autorob }, { 0, R.id.found_rb4, 2, R.string.qunliao },
				{ 1, R.id.after_rb2, 1, R.string.wait }, { 1, R.id.after_rb1, 0, R.string.chai },
				{ 2, R.id.robafter_rb2, 1, R.string.wait }, { 2, R.id.robafter_rb1, 0, R.string.backmyapp },
				{ 2, R.id.robafter_rb3, 2, R.string.backdesk } };
		for (int[] c : cases) {
			pick(tvs[c[0]], c[1], oks[c[0]], c[1]);
			assertEquals(c[2], sp.getInt(keys[c[0]], -1));
			assertEquals(act.getString(c[3]), text(tvs[c[0]]));
		}
		act = Robolectric.buildActivity(WechatSettingsActivity.class).setup().get();
		assertEquals(act.getString(R.string.qunliao) + act.getString(R.string.chai) + act.getString(R.string.backdesk),
				text(tvs[0]) + text(tvs[1]) + text(tvs[2]));
	}

	@Test
	public void cancelKeepsTheOldChoiceEvenWhenTheReopenedDialogIsConfirmed() {
		pick(R.id.wechatsettin_act_tv1, R.id.found_rb3, R.id.found_nobtn, R.id.found_rb1);
		assertFalse(sp.contains("WX_MODE"));
		assertEquals(act.getString(R.string.autorob), text(R.id.wechatsettin_act_tv1));
		Dialog d = open(R.id.wechatsettin_act_tv1);
		d.findViewById(R.id.found_okbtn).performClick();
		assertEquals(0, sp.getInt("WX_MODE", 0));
	}
}
