package com.renvivik.mobile.cityguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.core.util.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Test
	public void loginAndRegisterTakeOnlyAPlainEmail() {
		assertTrue(StrUtil.isEmail("traveller_1@guide-host.com"));
		assertFalse(StrUtil.isEmail("traveller"));
		assertFalse(StrUtil.isEmail("traveller@localhost"));
		assertFalse(StrUtil.isEmail("trav eller@guide.com"));
	}
}
