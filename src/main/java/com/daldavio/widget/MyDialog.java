package com.daldavio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog of the given theme showing content at the given width.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, View content, int width, int theme) {
		super(context, theme);
		setContentView(content);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
