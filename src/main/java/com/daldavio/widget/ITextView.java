/*
 * A status TextView that can draw its own animated text in place of its normal content. When
 * performAnim is set, onDraw paints one of three dotted strings centered on a transparent
 * background, then posts this Runnable after ANIM_DURATION ms. run() invalidates the view, so
 * onDraw and run drive each other to the next frame until pauseAnim sets pause. When performAnim
 * is false, the view draws itself normally on the status background color. The colors and text
 * sizes come from the constants of the Params interface.
 */
package com.daldavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.daldavio.utils.Tools;
import com.example.qhb.Params;

public class ITextView extends TextView implements Runnable, Params {

	String[] mAnimValues = { "正在玩命抢红包 .", "正在玩命抢红包 ..", "正在玩命抢红包 ..." };
	private Rect bounds;
	private TextPaint paint;
	public boolean performAnim = false;
	private boolean pause = false;
	public int ANIM_DURATION = 500;
	private int framStep = 0;
	private int txtWidth, txtHeight;
	private int width,height;
	
	public ITextView(Context context) {
		super(context);
		init(context);
	}

	public ITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ITextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Returns at once if the animation is already running and not paused, so a second loop is
	 * never started. Otherwise it clears any pending frame and asks for a redraw, and that redraw
	 * schedules the next frame.
	 */
	public void performAnim() {
		if (performAnim && !pause)
			return;
		performAnim = true;
		pause = false;
		this.removeCallbacks(this);
		this.postInvalidate();
	}

	public void pauseAnim() {
		this.removeCallbacks(this);
		pause = true;
		this.postInvalidate();
	}

	public boolean isRunning() {
		return performAnim;
	}

	public void init(Context context) {
		bounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(performAnim){
			setBackgroundColor(Color.parseColor(QHBSTATUS_TRANSPARENT_COLOR));
			setGravity(Gravity.CENTER_VERTICAL);
			// The text size, the size of the first string and the view's width and height are
			// measured only on the first animated draw. Later frames reuse these cached values.
			if(paint==null){
				paint = getPaint();
				paint.setTextSize(Tools.getDpValue(getContext(), QHBSTATUS_TXT_SIZE));
				paint.getTextBounds(mAnimValues[0], 0, mAnimValues[0].length(),bounds);
				txtWidth = bounds.left+bounds.right;
				txtHeight = bounds.top+bounds.bottom;
				width = getWidth();
				height = getHeight();
			}else{
				paint.setTextSize(Tools.getDpValue(getContext(), QHBSTATUS_TXT_SIZE));
			}
			paint.setColor(Color.parseColor(QHBSTATUS_WHITE_COLOR));
			// Keeps the frame index between 0 and 2. After the third frame, framStep is 3, and 3 %
			// 3 sends it back to the one-dot string.
			framStep = framStep%3;
			canvas.drawText(mAnimValues[framStep], (width-txtWidth)/2, (height-txtHeight)/2, paint);
			framStep++;
			if (!pause) {
				this.removeCallbacks(this);
				this.postDelayed(this, ANIM_DURATION);
			} else {
				// When paused, the one-dot string is drawn at the same spot as the current frame,
				// and no next frame is scheduled.
				canvas.drawText(mAnimValues[0], (width-txtWidth)/2, (height-txtHeight)/2, paint);
			}
		}else{
			if(paint!=null){
				paint.setTextSize(Tools.getDpValue(getContext(), QHBSTATUS_TXT_SIZE2));
			}
			setBackgroundColor(Color.parseColor(QHBSTATUS_BG_COLOR));
			super.onDraw(canvas);
		}
	}

	@Override
	public void run() {
		if (!pause) 
			this.postInvalidate();
	}

}
