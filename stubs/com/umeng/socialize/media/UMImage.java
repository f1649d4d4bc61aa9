// Stand-in for the UMeng share SDK's UMImage: the picture of a share, a drawable or an image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	final int mResId;
	final String mUrl;

	public UMImage(Context context, int resId) {
		mResId = resId;
		mUrl = null;
	}

	public UMImage(Context context, String url) {
		mResId = 0;
		mUrl = url;
	}
}
