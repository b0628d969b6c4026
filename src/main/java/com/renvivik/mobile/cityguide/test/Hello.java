/*
 * Activity that only runs the base creation step and sets no layout.
 */
package com.renvivik.mobile.cityguide.test;

import android.app.Activity;
import android.os.Bundle;

public class Hello extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
