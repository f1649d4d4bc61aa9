/*
 * A share dialog with four targets. WeChat friends and Moments start a Umeng ShareAction carrying
 * a title, text, app icon and SHAREURL, and QQ and Weibo only show a "not supported" toast. Any
 * target tap then closes the dialog, and the share outcome arrives later as a toast from
 * mShareListener. Back and outside touches are disabled, so a target or the close icon is the only
 * way out. putong opens a separate share panel over a fixed list of platforms with its own
 * listener.
 */
package com.example.qhb.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daldavio.utils.Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wy.qhb.R;

public class ShareHelper extends Dialog implements View.OnClickListener {

	public static final String SHAREURL = "http://www.share-site.example/guide/redPacket";
	public static final String PIC_URL = "";

	private Activity mContext;

	private UMImage image;

	private ShareContent mCont;

	public int setLayoutResId() {
		return R.layout.fenxiang;
	}

	public ShareHelper(Context context) {
		super(context, R.style.abandon);
		// The context is cast to Activity because ShareAction is built from it, so passing a
		// non-Activity context throws ClassCastException.
		this.mContext = (Activity) context;
		image = new UMImage(mContext, R.drawable.july_icon);
	}

	/**
	 * The same dialog in the given theme.
	 */
	public ShareHelper(Context context, int theme) {
		super(context, theme);
		this.mContext = (Activity) context;
		image = new UMImage(mContext, R.drawable.july_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setLayoutResId());
		initView();
		initData();
	}

	public void initView() {
		// The window is narrower than Constants.WIDTH by the amount Tools.getDpValue returns for
		// 60.
		int dp = Tools.getDpValue(mContext, 60);
		getWindow().setLayout(Constants.WIDTH - dp,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout pyq= (LinearLayout) findViewById(R.id.pyq);
		LinearLayout wx = (LinearLayout) findViewById(R.id.wx);
		LinearLayout qq = (LinearLayout) findViewById(R.id.qq);
		LinearLayout wb = (LinearLayout) findViewById(R.id.wb);
		findViewById(R.id.july_check_close_iv).setOnClickListener(this);
		pyq.setOnClickListener(this);
		wx.setOnClickListener(this);
		qq.setOnClickListener(this);
		wb.setOnClickListener(this);
		// Back cannot dismiss the dialog, and the next line does the same for outside touches.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pyq:
			  new ShareAction(mContext)
			  .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).withMedia(image).withTitle("啪啪抢红包").withText("秒抢微信、QQ红包，抢红包快人一步").withTargetUrl(SHAREURL)
			  .share();
			break;
		case R.id.wx:
			  new ShareAction(mContext)
			  .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener).withMedia(image).withTitle("啪啪抢红包").withText("秒抢微信、QQ红包，抢红包快人一步").withTargetUrl(SHAREURL)
			  .share();
			break;
		case R.id.qq:
			Toast.makeText(getContext(), "暂未支持" , Toast.LENGTH_SHORT).show();
			break;
		case R.id.wb:
			Toast.makeText(getContext(), "暂未支持", Toast.LENGTH_SHORT).show();
			break;
		// Returns early because this case has already dismissed, skipping the shared dismiss
		// below.
		case R.id.july_check_close_iv:
			if (isShowing()) {
				dismiss();
			}
			return;
		}
		// Reached after any of the four targets. The dialog closes at once, while the share result
		// is reported later through the Activity-based toasts.
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Used only by putong, as the platforms its share panel lists.
	 */
	final SHARE_MEDIA displaylist[] = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
			SHARE_MEDIA.DOUBAN};

	/**
	 * Reports success, failure or cancellation as a toast naming the platform; it is attached to
	 * both WeChat shares.
	 */
	private UMShareListener mShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Tools.showToast(mContext, platform +  " 分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Tools.showToast(mContext, platform + " 分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Tools.showToast(mContext, platform + " 取消分享");
		}
	};

	/**
	 * Opens a share panel over displaylist rather than sharing straight to one platform.
	 */
	protected void putong() {
		UMImage image = new UMImage(mContext, R.drawable.july_icon);

		new ShareAction(mContext)
				.setDisplayList(displaylist)
				.withText("啪啪抢红包")
				.withTitle("title")
				.withTargetUrl("http://www.baidu.com")
				.withMedia(image)
				.setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Tools.showToast(mContext, platform + " 分享成功啦");
				}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Tools.showToast(mContext, platform + " 分享失败啦");
				}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Tools.showToast(mContext, platform + " 分享取消啦");
				}
				}).open();

	}

}
