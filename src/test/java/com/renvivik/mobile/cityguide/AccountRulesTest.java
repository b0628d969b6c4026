package com.renvivik.mobile.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mobile.core.util.StrUtil;
import com.renvivik.mobile.cityguide.guiyang33.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Test
	public void serverAddressComesFromTheAppResources() {
		assertEquals("http://m.guide-host.example", RuntimeEnvironment.getApplication().getString(R.string.domain));
		assertEquals("贵阳城市指南", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void loginAndRegisterTakeOnlyAPlainEmail() {
		assertTrue(StrUtil.isEmail("traveller_1@guide-host.com"));
		assertFalse(StrUtil.isEmail("traveller"));
		assertFalse(StrUtil.isEmail("traveller@localhost"));
		assertFalse(StrUtil.isEmail("trav eller@guide.com"));
	}
}
