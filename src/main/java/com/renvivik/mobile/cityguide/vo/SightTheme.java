/*
 * Links one Sight to one Theme as a row of two foreign ids. Saving it first inserts either side
 * that has no id yet, and when read back each side carries only its id.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 风景名胜和主题对应关系
 * 
 */
public class SightTheme {
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Sight sight;

	public com.renvivik.mobile.cityguide.vo.Sight getSight() {
		return sight;
	}

	public void setSight(com.renvivik.mobile.cityguide.vo.Sight sight) {
		this.sight = sight;
	}

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Theme theme;

	public com.renvivik.mobile.cityguide.vo.Theme getTheme() {
		return theme;
	}

	public void setTheme(com.renvivik.mobile.cityguide.vo.Theme theme) {
		this.theme = theme;
	}

}
