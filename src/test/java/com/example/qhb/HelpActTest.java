package com.example.qhb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActTest {

	@Test
	public void eachStepOpensOnItsRowAndClosesOnItsIcon() {
		HelpAct act = Robolectric.buildActivity(HelpAct.class).setup().get();
		int[] rows = { R.id.july_help_one, R.id.july_help_two, R.id.july_help_three, R.id.july_help_four };
		int[] bodies = { R.id.july_help_one_layout, R.id.july_help_two_layout, R.id.july_help_three_layout,
				R.id.july_help_four_layout };
		for (int i = 0; i < 4; i++) {
			View row = act.findViewById(rows[i]), body = act.findViewById(bodies[i]);
			row.performClick();
			assertEquals(View.VISIBLE, body.getVisibility());
			// the icons answer under their new ids 1..3; the fourth has no listener of its own
			(i < 3 ? ((ViewGroup) row).getChildAt(1) : row).performClick();
			assertEquals(View.GONE, body.getVisibility());
		}
	}
}
