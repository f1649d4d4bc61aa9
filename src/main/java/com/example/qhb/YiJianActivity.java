/*
 * An activity that only runs the platform onCreate and sets no content, so it shows an empty
 * window.
 */
package com.example.qhb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class YiJianActivity extends Activity {
   Button back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
