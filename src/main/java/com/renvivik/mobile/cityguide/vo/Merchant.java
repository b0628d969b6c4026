/*
 * Extends Resource with an Integer price, reason text, phone text and an eagerly loaded collection
 * of MerchantFlavor links.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

/**
 * 商户实体类
 * 
 */
public class Merchant extends Resource {
	@DatabaseField
	private Integer	price;

	@DatabaseField
	private String	reason;
	
	@DatabaseField
	private String truephone;

	public String getTruephone()
	{
		return truephone;
	}

	public void setTruephone(String truephone)
	{
		this.truephone = truephone;
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * With eager = true, ORMLite loads every MerchantFlavor row whose merchants field holds this
	 * merchant's id as soon as the Merchant is read, not when the collection is iterated.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<MerchantFlavor> flavors;

	public ForeignCollection<MerchantFlavor> getFlavors() {
		return flavors;
	}

	public void setFlavors(ForeignCollection<MerchantFlavor> flavors) {
		this.flavors = flavors;
	}

}
