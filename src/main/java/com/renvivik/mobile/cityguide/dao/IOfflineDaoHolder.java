/*
 * Asynchronous command interface over the offline DAOs: each method's @Command annotation names
 * the class that serves it, PoiUpateDao for raw SQL updates and ResourceDao for everything else.
 * The first parameter is always an IDataEvent that receives the result, and most methods otherwise
 * mirror a ResourceDao or PoiUpateDao method of the same name and remaining parameters. Callers
 * therefore work against this interface and learn results through the event, while the query logic
 * and its rules (ordering, paging, filtering) live in the DAO classes.
 */
package com.renvivik.mobile.cityguide.dao;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.vo.City;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Intro;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.common.Command;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.event.IDataEvent;

import java.util.List;
import java.util.Map;

public interface IOfflineDaoHolder {

	/**
	 * The counterpart returns true only once every statement in the script has run and the
	 * transaction was marked successful.
	 */
	@Command(clazz = PoiUpateDao.class)
	void updateData(IDataEvent<Boolean> re, String sql);
	
	@Command(clazz = ResourceDao.class)
	void getResourceByType(IDataEvent<List<SourceIndex>> re, EntityType etype);
	
	@Command(clazz = ResourceDao.class)
	void findFirstCity(IDataEvent<City> re);
	
	@Command(clazz = ResourceDao.class)
	List<Intro> findBackGroundIntro(IDataEvent<List<Intro>> re);

	@Command(clazz = ResourceDao.class)
	List<Intro> findTrafficIntro(IDataEvent<List<Intro>> re);

	@Command(clazz = ResourceDao.class)
	List<Intro> findFineFoodIntro(IDataEvent<List<Intro>> re);

	@Command(clazz = ResourceDao.class)
	List<Intro> findPlayIntro(IDataEvent<List<Intro>> re);
	
	@Command(clazz = ResourceDao.class)
	void findIntrosByTitle(IDataEvent<List<Intro>> re, String title);
	
	/**
	 * offset and count page through the SourceIndex table in its natural order; for example,
	 * offset 20 with count 10 gives the 21st to 30th rows.
	 */
	@Command(clazz = ResourceDao.class)
	void findAll(IDataEvent<List<SourceIndex>> re, long offset, long count);
	
	@Command(clazz = ResourceDao.class)
	void findAllItinerary(IDataEvent<List<Itinerary>> re, long offset, long count);
	
	/**
	 * Comments are matched on a column named from the entity's table name plus _id, newest first.
	 */
	@Command(clazz = ResourceDao.class)
	void getCommentList(IDataEvent<List<Comment>> re, SourceIndex entity,Long offset, Long count);
	@Command(clazz = ResourceDao.class)
	void getItineraryCommentList(IDataEvent<List<Comment>> re, Integer itineraryId,Long offset, Long count);
	
	@Command(clazz = ResourceDao.class)
	void getResourceByFilter(IDataEvent<List<SourceIndex>> re, EntityType type, Long count, Map<EntityType,Map<String, FilterInfo>> fliters);
	
	/**
	 * Orders by the order column ascending and, in map mode, limits results to the listed tables.
	 */
	@Command(clazz = ResourceDao.class)
	void getResourceByFilter(IDataEvent<List<SourceIndex>> re, EntityType type, Long count, Map<EntityType,Map<String, FilterInfo>> fliters,List<String> listTable);
	
	/**
	 * order is a column name: viewTime sorts descending, and any other column sorts ascending.
	 */
	@Command(clazz = ResourceDao.class)
	void getResourceByFilter(IDataEvent<List<SourceIndex>> re, EntityType type, Long count, Map<EntityType,Map<String, FilterInfo>> fliters, String order);
	
	/**
	 * When isContainType is false, rows whose order is "0" are dropped; the two-argument form
	 * passes true.
	 */
	@Command(clazz = ResourceDao.class)
	void getResourceByKeyWorld(IDataEvent<List<SourceIndex>> re, String keyWorld, Long count,boolean isContainType);
	
	@Command(clazz = ResourceDao.class)
	void getResourceByKeyWorld(IDataEvent<List<SourceIndex>> re, String keyWorld, Long count);
	
	/**
	 * An id of zero or less adds no condition, so the first row of the whole table comes back.
	 */
	@Command(clazz = ResourceDao.class)
	void getResourceById(IDataEvent<SourceIndex> re, int id);
	
	@Command(clazz = ResourceDao.class)
	<T> void findEntityById(IDataEvent<T> re, Integer id, Class<T> type);
    
	@Command(clazz = ResourceDao.class)
    <T> void updateObject(IDataEvent<Integer> re, Object obj, Class<T> type); 
}
