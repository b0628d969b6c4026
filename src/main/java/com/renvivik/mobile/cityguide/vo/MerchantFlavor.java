/*
 * Links one Merchant to one Flavor as a row holding both foreign ids. Merchant.flavors is filled
 * from the rows whose merchants field points at that merchant.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 商户和特色对应关系
 * 
 */
public class MerchantFlavor {
	/**
	 * With foreignAutoCreate, ORMLite inserts a Merchant or Flavor that has no id yet before it
	 * inserts this row.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Merchant merchants;

	public com.renvivik.mobile.cityguide.vo.Merchant getMerchants() {
		return merchants;
	}

	public void setMerchants(com.renvivik.mobile.cityguide.vo.Merchant merchants) {
		this.merchants = merchants;
	}

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Flavor flavors;

	public com.renvivik.mobile.cityguide.vo.Flavor getFlavors() {
		return flavors;
	}

	public void setFlavors(com.renvivik.mobile.cityguide.vo.Flavor flavors) {
		this.flavors = flavors;
	}

}
