/*
 * Draws a filled rounded button with a centred label. When the finger is lifted it either launches
 * an external app or downloads and installs that app's installer, showing progress as a bar that
 * fills from the left. onTouchEvent sets mState for the press highlight and calls downTask.
 * downTask sets mStatus to DOWNLOAD, picks where the installer file lives and starts a FinalHttp
 * download into a ".part" file. The download callbacks write mProgress and percentRect and request
 * redraws, and onDraw reads mStatus and mProgress to choose colours and label text. onDraw depends
 * on mWidth and mHeight, which the layout callbacks record.
 */
package com.daldavio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.daldavio.utils.Tools;
import com.wy.qhb.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class SettingButton extends View
{
	// NORMAL and DOWNLOAD are values of mStatus, while PRESSED is only ever stored in mState.
	private static final int NORMAL = 0;// 正常状态
	private static final int DOWNLOAD = 1;// 下载中状态
	private static final int PRESSED = 88;// 按下状态
	public static final int DEF_BACK_COLOR = Color.parseColor("#F43984");
	public static final int DEF_DOWN_COLOR = Color.parseColor("#808080");
	public static final int DEF_TEXT_COLOR = Color.parseColor("#FFFFFF");
	public static final int DEF_PRESS_COLOR = Color.parseColor("#E81A1A");
	private  int mBgColor;
	private  int mTxtColor;

	// Holds the touch highlight: PRESSED after ACTION_DOWN, and -89 (any value other than PRESSED)
	// after ACTION_UP or ACTION_CANCEL.
	private int mState;
	// Picks the drawing branch in onDraw and decides whether touches are ignored; the status
	// attribute can set its starting value.
	private int mStatus = NORMAL;
	private int mWidth;
	private int mHeight;
	private Paint mPaint;
	private Paint txtPaint;
	private Context mContext;
	private RectF mBgRect;
	public DownLoadCallBack mCallBack;// 下载完成回调
	public interface DownLoadCallBack
	{
		void updateUi(int status);// 下载状态处理
	}

	// Index 0 is the idle label; index 1 is shown while a download is below 100 percent.
	private String[] statusTxt = new String[] { "去设置", "下载中..." };
	private String mTxt;
	private DisplayMetrics mDisplayMetrics;
	private Rect bounds;
	// 进度条
	private int mProgress;
	// Width is mWidth * mProgress / 100; it stays null until the first progress callback, so no
	// bar is drawn before then.
	private RectF percentRect;
	// 圆角半径
	private int mRadius = 0;

	public SettingButton(Context context)
	{
		super(context);
		init(context);
	}

	public SettingButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SettingButton, defStyle, 0);
		mStatus = a.getInt(R.styleable.SettingButton_status, NORMAL);
		mTxt=a.getString(R.styleable.SettingButton_text);
		mTxtColor=a.getColor(R.styleable.SettingButton_textColor,DEF_TEXT_COLOR);
		mBgColor=a.getColor(R.styleable.SettingButton_backgroundColor,DEF_BACK_COLOR);
		mRadius=a.getInt(R.styleable.SettingButton_radius, 0);
		Log.e("JULY", "mRadius="+mRadius);
		a.recycle();
		init(context);
	}

	public SettingButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	// Must run after the attributes are read, because the default label is filled in only when no
	// text attribute was given.
	public void init(Context context)
	{
		mContext = context;
		if (mTxt == null)// 没有设置文字,就显示默认文字
			mTxt = statusTxt[0];
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				mDisplayMetrics);
		mPaint.setStrokeWidth(width);
		mPaint.setStyle(Paint.Style.FILL);
		bounds = new Rect();
		txtPaint = new Paint();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		mWidth = getWidth();
		mHeight = getHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mWidth = getWidth();
		mHeight = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Built once on the first draw from the size recorded in onLayout/onSizeChanged, then
		// reused.
		if (mBgRect == null)
		{
			mBgRect = new RectF(0, 0, mWidth, mHeight);
		}
		Log.e("JULY", "ondraw...............");
		Log.e("JULY", "mStatus..............."+mStatus);
		switch (mStatus)
		{
		case NORMAL:
			mPaint.setColor(mBgColor);
			canvas.drawRoundRect(mBgRect, mRadius, mRadius, mPaint);
			// The press colour is painted over the base fill with the same rectangle, so it hides
			// the base completely.
			if (mState == PRESSED)
			{
				mPaint.setColor(DEF_PRESS_COLOR);
				Log.e("JULY", "PRESSED...............88");
				canvas.drawRoundRect(mBgRect, mRadius, mRadius, mPaint);
			}
			break;
		default:
			// Reaching 100 percent puts the button back to NORMAL here, so the next touch is
			// handled again and the idle label returns.
			if (mProgress == 100)
			{
				mStatus = NORMAL;
				mTxt = statusTxt[0];
			}else{
				mTxt = statusTxt[1];
			}
			Log.e("JULY", "mProgress * mWidth="+mProgress * mWidth);
			// Grey track first, then the progress bar in the background colour on top: at width
			// 200 and progress 40, percentRect spans 0..80.
			mPaint.setColor(DEF_DOWN_COLOR);
			canvas.drawRoundRect(mBgRect, mRadius, mRadius, mPaint);
			mPaint.setColor(mBgColor);
			if (percentRect != null)
			{
				canvas.drawRoundRect(percentRect, mRadius, mRadius, mPaint);
			}
			break;
		}
		txtPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, mDisplayMetrics));
		txtPaint.setColor(mTxtColor);
		txtPaint.setStyle(Paint.Style.STROKE);
		txtPaint.getTextBounds(mTxt, 0, mTxt.length(), bounds);
		// getTextBounds measures from the baseline, so top is negative. With bounds left 1, right
		// 99, top -20, bottom 4 and a 200x48 view, width is 100 and height is -16, so the text is
		// drawn at x 50 with its baseline at y 32.
		int width = bounds.left + bounds.right;
		int height = bounds.top + bounds.bottom;
		canvas.drawText(mTxt, (mWidth - width) / 2, (mHeight - height) / 2,
				txtPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Log.e("JULY", "onTouchEvent..............."+event.getAction());
		// While downloading, every touch is consumed and ignored, so repeated taps cannot start a
		// second download.
		if(mStatus==DOWNLOAD) return true;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mState = PRESSED;
			break;
		case MotionEvent.ACTION_UP:
			mState = -89;
			switch (mStatus)// 手指抬起来,就处理状态
			{
			// In the idle state a release launches the app if Tools.isSafe reports it present, and
			// otherwise downloads; any other state downloads.
			case NORMAL:// 正常状态下,手指抬起,有360就启动,否则下载
				if (Tools.isSafe(mContext))// 如果有360就直接启动360
				{
					Tools.run360(mContext);
				} else

					downTask();
				
				break;
			default:// 其他状态,手指抬起,就下载
				downTask();
				break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mState = -89;
			break;
		}
		// Redraws to show or clear the press overlay; returning true keeps the rest of the gesture
		// coming to this view.
		invalidate();
		return true;
	}

	public void downTask()
	{
		// Set first so taps are ignored during the work below; each path that ends early puts it
		// back to NORMAL.
		mStatus=DOWNLOAD;
		
		
		String url = "http://msoftdl.360.cn/mobilesafe/shouji360/360safesis/360MobileSafe_6.5.0.1069.apk";
		FinalHttp f = new FinalHttp();
		if (android.os.Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))// 使用SD卡
		{
			mFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "360.apk");
			if (!mFile.exists())
				mFile = new File(Environment.getExternalStorageDirectory(),
						"360.apk");
		} else// 使用手机内存
		{
			mFile = new File(mContext.getFilesDir() + File.separator
					+ "360.apk");
			if (!mFile.exists())
				mFile = new File(mContext.getFilesDir(), "360.apk");
		}

		// A missing file reports length 0, so both an absent and an empty installer lead to a
		// fresh download.
		if (mFile == null || mFile.length() == 0)// 如果文件不存在,就下载
		{
			// The download goes to a sibling ".part" file, so the real installer path holds
			// content only after onSuccess renames it.
			final File part = new File(mFile.getPath() + ".part");// 下载完整后才改名为安装包
			if (!Tools.isConnection(mContext))
			{
				Tools.showToast(mContext, "网络不可用");
				mStatus=NORMAL;
				return;
			}
			f.download(url, part.getAbsolutePath(), new AjaxCallBack<File>()
			{
				@Override
				public void onLoading(long count, long current)
				{
					super.onLoading(count, current);
					// Percent uses long arithmetic: 3,000,000 of 12,000,000 bytes gives 25.
					int i =  (int)(current * 100 / count);
					Log.e("JULY", "onLoading..............."+i);
					mProgress = i;
					percentRect = new RectF(0, 0, mWidth * mProgress / 100, mHeight);
					// postInvalidate may be called from any thread, unlike invalidate.
					postInvalidate();
				}

				@Override
				public void onSuccess(final File t)
				{
					super.onSuccess(t);
					t.renameTo(mFile);
					// Installation runs on the view's UI thread one second after the rename.
					postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							Tools.intallApk(mContext, mFile);// 安装
							 mStatus=NORMAL;
						}
					},1000);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					t.printStackTrace();
					// Resets status and label and removes the partial file, so the next tap starts
					// over.
					mStatus=NORMAL;
					mTxt = statusTxt[0];
					postInvalidate();
					if (mFile != null)// 下载遇到异常,就删除
						part.delete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}else if(Tools.isSafe(mContext))// 如果已经下载过且有360,就启动360
		{
			// A result of -1 deletes the installer; the recursive call then sees length 0 and
			// downloads it again.
			int result = Tools.run360(mContext);
			if (result == -1)// 启动失败,就删除重新下载
			{
				mFile.delete();
				downTask();
			}
		}else
		{
			mStatus=NORMAL;
			Tools.intallApk(mContext, mFile);// 安装
		}
	}
	// Installer path chosen by downTask and shared with its download callbacks.
	File mFile;
	// Builds a StateListDrawable from resource ids, where -1 means no drawable for that state.
	// Entries match in the order they are added, so focused+enabled wins over pressed+enabled, and
	// the empty state set at the end is the fallback to the normal drawable.
	public StateListDrawable addStateDrawable(Context context, int idNormal,
			int idPressed, int idFocused)
	{

		StateListDrawable sd = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		Drawable focused = idFocused == -1 ? null : context.getResources()
				.getDrawable(idFocused);
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focused);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		sd.addState(new int[] { android.R.attr.state_focused }, focused);
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] {}, normal);
		return sd;
	}

}
