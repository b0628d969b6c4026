/*
 * Sets the shared context, then prints one generated UUID to show AppUtil runs on a device.
 */
package com.renvivik.mobile.cityguide.test;

import android.test.AndroidTestCase;

import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.AppUtil;

public class DaoTestCase extends AndroidTestCase {
	
	public void test() throws Throwable {
		StaticContent.CONTEXT=getContext();
		String id=AppUtil.getUUID();
		System.out.println(id);
	}
}
