/*
 * Orders Itinerary and SourceIndex objects by their numeric viewTime, newest first. Objects of any
 * other type count as 0.
 */
package com.renvivik.mobile.cityguide.ui.service;

import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.Comparator;

public class OrderByFav implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		long d1 = 0l, d2 = 0l;
		if(o1 instanceof Itinerary){
			Itinerary itinerary = (Itinerary)o1;
			try {
				// An unparsable Itinerary time is logged and stays 0, so it sorts after any
				// positive time. A bad SourceIndex time is not caught and its exception
				// propagates.
				d1 = Long.parseLong(itinerary.getViewTime());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if(o1 instanceof SourceIndex){
			SourceIndex index = (SourceIndex)o1;
			d1 = Long.parseLong(index.getViewTime());
		}
		if(o2 instanceof Itinerary){
			Itinerary itinerary = (Itinerary)o2;
			try {
				d2 = Long.parseLong(itinerary.getViewTime());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if(o2 instanceof SourceIndex){
			SourceIndex index = (SourceIndex)o2;
			d2 = Long.parseLong(index.getViewTime());
		}
		// Compares in reverse: d1=200 and d2=100 gives -1, so 200 comes first.
		return d1 < d2 ?(1):(d1 == d2?(0):(-1));
	}
}
