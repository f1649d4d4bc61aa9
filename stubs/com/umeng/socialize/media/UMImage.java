// Stand-in for the UMeng share SDK's UMImage: the picture of a share, a drawable or an image url.
// Shares go out as text, so the picture itself is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
