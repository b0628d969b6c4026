/*
 * Extends Source with a duration string and two lazy ORMLite collections of Sideline and Spot
 * rows. getSideLineList and getSpotList each copy their collection into an ArrayList once and keep
 * the copy, and the Spot copy is sorted by order.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 专项信精彩路线实体类
 * 
 */
public class Line extends com.renvivik.mobile.cityguide.vo.Source {
	@DatabaseField
	private String			duration;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@ForeignCollectionField
	private ForeignCollection<Sideline>	sidelines;

	@ForeignCollectionField
	private ForeignCollection<Spot>	spots;

	public ForeignCollection<Sideline> getSidelines() {
		return sidelines;
	}

	public void setSidelines(ForeignCollection<Sideline> sidelines) {
		this.sidelines = sidelines;
	}

	public ForeignCollection<Spot> getSpots() {
		return spots;
	}
	private List<Sideline> sideLineList=null;
	/**
	 * The collection is copied only on the first call, so rows added later are not picked up. On a
	 * Line not loaded through a DAO, getSidelines() is null and the loop throws
	 * NullPointerException.
	 */
	public List<Sideline> getSideLineList() {
		if(sideLineList==null)
		{
			
			sideLineList=new ArrayList<Sideline>();
			for (Sideline sideLine : getSidelines()) {
				sideLineList.add(sideLine);
			}
		}
		return sideLineList;
	}
	
	private List<Spot> spotList=null;
	public List<Spot> getSpotList() {
		if(spotList==null)
		{
			
			spotList=new ArrayList<Spot>();
			for (Spot spot : getSpots()) {
				spotList.add(spot);
			}
		}
		Comparator<Spot> comparator = new Comparator<Spot>(){

			@Override
			public int compare(Spot s1, Spot s2) {
				return s1.getOrder()-s2.getOrder();			          
			}
			       };
		
		// 升序,根据子项目的Order排序
		Collections.sort(spotList, comparator);
		return spotList;
	}

	public void setSpots(ForeignCollection<Spot> spots) {
		this.spots = spots;
	}

}
