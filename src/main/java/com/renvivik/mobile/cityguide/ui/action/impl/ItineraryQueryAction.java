/*
 * Loads itineraries from the offline DAO and marks each with its favourite flag from
 * ItineraryHistoryAction before handing the list to a caller's callback. FavItineraryDataEvent
 * performs the marking, and ItineraryHistoryAction also reuses it for viewed itineraries.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.mobile.core.event.IDataEvent;

import java.util.List;

public class ItineraryQueryAction {
	final IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	static ItineraryHistoryAction itineraryHistoryAction = ItineraryHistoryAction.getInstance();

	public void findAllItineraryWithFavState(final IDataEvent<List<Itinerary>> dataEvent){
		daoHolder.findAllItinerary(new FavItineraryDataEvent(){

			@Override
			IDataEvent<List<Itinerary>> getDataEvent() {
				return dataEvent;
			}

		}, 0l, 20l);
	}

	/**
	 * Subclasses name the target callback through getDataEvent(). The list is delivered once right
	 * away, before any flag is known. It is delivered again when the lookup for the last itinerary
	 * returns. That second call is tied to the last item's reply, not to every reply. An empty
	 * list gets only the first delivery.
	 */
	public static abstract class FavItineraryDataEvent implements IDataEvent<List<Itinerary>>{

		@Override
		public void onProcessFinish(final int what, final List<Itinerary> result) {
				for(final Itinerary itinerary:result){
					itineraryHistoryAction.getFavState(new IDataEvent<Boolean>(){

						@Override
						public void onProcessFinish(int innerWhat, Boolean saved) {
							itinerary.setSaved(saved);

							// 最后一条的收藏状态返回后再次通知
							if (itinerary.getId().intValue() == result.get(result.size()-1).getId().intValue()) {
								getDataEvent().onProcessFinish(what, result);
							}
						}

					},itinerary);
				}

				getDataEvent().onProcessFinish(what, result);
		}

		abstract IDataEvent<List<Itinerary>> getDataEvent();
	}
}
