/*
 * Abstract clickable span (subclasses supply onClick) that rewrites a TextView's content as HTML
 * for a given step and then registers itself as the click target over the text's single link. Both
 * constructors call updateClickSpan at once. Text sizes and colours come from the Params
 * constants.
 */
package com.daldavio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.example.qhb.Params;

public abstract class TextSpanWrapper  extends ClickableSpan implements Params
{
	protected Context mContext;
	protected TextView mTextView;

	public TextSpanWrapper(Context context, TextView tv)
	{
		mContext = context;
		mTextView = tv;
		updateClickSpan(tv);
	}
	
	public TextSpanWrapper(Context context, TextView tv, int step)
	{
		mContext = context;
		mTextView = tv;
		// The step constructor also turns off performAnim when the view is an ITextView.
		if (tv instanceof ITextView) {
			((ITextView) tv).performAnim = false;
		}
		updateClickSpan(tv, step);
	}

	public void updateClickSpan(TextView tv) {
		updateClickSpan(tv, 1);
	}

	public void updateClickSpan(TextView tv, int step) {
		// Default content, used for steps other than 0-2: the view's current text wrapped in #
		// marks inside a link.
		String content = "<a href='这里可以填写某个url'>#" + tv.getText().toString() + "#</a>";
		switch (step) {
		case 0:
			content = "<font color=\"#FFFFFF\">为正常抢红包,请</font><font color=\"#FDE604\"><a href='www' style='text-decoration:none;'>点击这里</a></font><font color=\"#FFFFFF\">到辅助功能,开启啪啪抢红包</font>";
			break;
		case 1:
			content = "<font color=\"#FFFFFF\">分分钟错过好几亿啊有木有</font><br/><font color=\"#FDE604\"><a href='www' style='text-decoration:none;'>赶快点我</a></font><font color=\"#FFFFFF\">开始抢红包</font>";
			tv.setTextSize(QHBSTATUS_TXT_SIZE2);
			break;
		case 2:
			// Step 2 shows plain status text with no link and returns before any span or movement
			// method is installed.
			tv.setText(Html.fromHtml("<font color=\"#FFFFFF\">正在玩命抢红包...</font>"));
			tv.setTextSize(QHBSTATUS_TXT_SIZE);
			tv.setBackgroundColor(Color.parseColor(QHBSTATUS_TRANSPARENT_COLOR));
			return;
		default:
			break;
		}
		tv.setText(Html.fromHtml(content));
		// Without LinkMovementMethod a ClickableSpan receives no taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = tv.getText();
		try {
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tv.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// The copy drops every span, including the URLSpan, so a tap runs this span's
				// onClick rather than opening a link. White colour spans and this span are added
				// back only when there is exactly one link; otherwise the text ends up with no
				// spans.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				if (urls.length == 1) {
					URLSpan url = urls[0];
					style.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					style.setSpan(this, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.WHITE),
							sp.getSpanEnd(url), end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.setGravity(Gravity.CENTER);
				}
				tv.setText(style);
				tv.setBackgroundColor(Color.parseColor(QHBSTATUS_BG_COLOR));
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Draws the link in the jump colour on a transparent background, with no underline and no
	 * shadow.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.bgColor = Color.parseColor(QHBSTATUS_TRANSPARENT_COLOR);
		ds.setColor(Color.parseColor(QHBSTATUS_JUMP_COLOR));
		ds.setUnderlineText(false);
		ds.clearShadowLayer();
	}
}
