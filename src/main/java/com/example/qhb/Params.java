/*
 * Shared constants for a status view. The colours are strings in #RRGGBB or #AARRGGBB form, next
 * to two text sizes and layout params that fill the width and wrap the height.
 */
package com.example.qhb;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface Params {
	public static final String QHBSTATUS_JUMP_COLOR = "#FDE604";
	public static final String QHBSTATUS_WHITE_COLOR = "#FFFFFF";
	/**
	 * The 99 alpha prefix gives 153 of 255, about 60% opacity, over the colour.
	 */
	public static final String QHBSTATUS_BG_COLOR = "#99FFBF43";
	public static final String QHBSTATUS_TRANSPARENT_COLOR ="#00000000";
	public static final int QHBSTATUS_TXT_SIZE = 24;
	public static final int QHBSTATUS_TXT_SIZE2 = 16;
	/**
	 * Each of these is one shared instance, so changing a field such as a margin on one changes it
	 * for every view using that constant.
	 */
	public static final RelativeLayout.LayoutParams RELATIVE_PARAMS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams LINEAR_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final ViewGroup.LayoutParams GROUP_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
