package com.alibaba.sdk.android.feedback.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.qhb.AboutActivity;
import com.wy.qhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAPITest {

	@Test
	public void aboutFeedbackRowOpensFeedbackPageForAppKey() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.july_feedback_layout).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://feedback.example/?appkey=YOUR_FEEDBACK_APP_KEY", intent.getDataString());
	}
}
