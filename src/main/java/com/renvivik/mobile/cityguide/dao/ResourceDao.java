/*
 * Read and update queries over the offline database, built with ORMLite query builders on DAOs
 * from the Dao base. Most lookups read the SourceIndex table, whose rows carry tableName, order,
 * names and coordinates. The filter query assembles one Where step by step from the requested
 * table or tables, the map-mode coordinate checks selected by TempContent flags, and per-type
 * FilterInfo groups whose operators are resolved by reflection. Intro, Comment and Itinerary
 * queries use their own columns. Some methods log a SQLException and return null, while others
 * rethrow it unchecked.
 */
package com.renvivik.mobile.cityguide.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.vo.City;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Intro;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceDao extends Dao  {

	/**
	 * Per RuntimeExceptionDao.queryForId, null comes back when no row has this id.
	 */
	public <T> T findEntityById(Integer id, Class<T> clazz) {
		return getRuntimeExceptionDao(clazz).queryForId(id);
	}
	
	
	public City findFirstCity(){
		// Loads every city and keeps the first in database order; null when the table is empty.
		List<City> cities = getRuntimeExceptionDao(City.class).queryForAll();
		return cities!=null && cities.size()>0?cities.get(0):null;
	}
	
	public List<Intro> findBackGroundIntro(){
		return findIntrosByCatalog("背景");
	}
	
	public List<Intro> findTrafficIntro(){
		return findIntrosByCatalog("交通");
	}
	
	
	
	public List<Intro> findFineFoodIntro(){
		return findIntrosByCatalog("吃");
	}
	
	
	public List<Intro> findPlayIntro(){
		return findIntrosByCatalog("玩");
	}
	
	
	
	
	/**
	 * Intros whose catalog column equals the value, ascending by order; null rather than an empty
	 * list if the query throws.
	 */
	private List<Intro> findIntrosByCatalog(String catalog){
		
		List<Intro> intros =null;
		try {
			intros = getRuntimeExceptionDao(Intro.class).queryBuilder()
					.orderBy("order", true).where().eq("catalog", catalog).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return intros;
	}
	
	
	
	
	public List<Intro> findIntrosByTitle(String title){
		
		List<Intro> intros =null;
		try {
			intros = getRuntimeExceptionDao(Intro.class).queryBuilder()
					.orderBy("order", true).where().eq("title", title).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return intros;
	}

	public List<SourceIndex> findAll( long offset, long count) {
		List<SourceIndex> sindexs =null;
		try {
			sindexs = getRuntimeExceptionDao(SourceIndex.class).queryBuilder()
					.offset(offset).limit(count).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sindexs;
	}
	
	
	public List<Itinerary> findAllItinerary( long offset, long count) {
		List<Itinerary> itinerarys =null;
		try {
			itinerarys = getRuntimeExceptionDao(Itinerary.class).queryBuilder().orderBy("order", true)
					.offset(offset).limit(count).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return itinerarys;
	}


	/**
	 * Returns the row count ORMLite reports for the update, which matches obj to its row by id.
	 */
	public <T> Integer updateObject(Object obj, Class<T> type) {	
		return getRuntimeExceptionDao(type).update((T)obj);	
	}
	
	
	public List<Comment> getCommentList(SourceIndex si, Long offset, Long limit){
		List<Comment> rs = new ArrayList<Comment>();
		
		try {
			// For example, a resource with tableName hotel and id 7 matches comments with hotel_id
			// = 7, sorted by newest wDate first.
			rs = getRuntimeExceptionDao(Comment.class).queryBuilder().orderBy("wDate", false).offset(offset).limit(limit).where().eq(si.getTableName()+"_id", si.getId()).query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		return rs;
	}
	
	public List<Comment> getItineraryCommentList(Integer itineraryId, Long offset, Long limit){
		List<Comment> rs = new ArrayList<Comment>();
		
		try {
			// Unlike getCommentList, itinerary comments come oldest first.
			rs = getRuntimeExceptionDao(Comment.class).queryBuilder().orderBy("wDate", true).offset(offset).limit(limit).where().eq("itinerary_id", itineraryId).query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		return rs;
	}
	
	
	
	public <T> List<T> getDifferentTypeByKeyWorld(String keyWorld, Class<T> clazz) {
		List<T> rs = new ArrayList<T>();
		
		 
		
		try {
			
			
			// keyWorld goes to LIKE unchanged, so any % wildcards must come from the caller.
			rs = getRuntimeExceptionDao(clazz).queryBuilder().where().like("type", keyWorld)
					.query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		return rs;
	}
	
	
	
	public List<SourceIndex> getResourceByType(EntityType etype) {
		List<SourceIndex> rs = new ArrayList<SourceIndex>();
	
		// At most 100 rows, ascending by id.
		QueryBuilder<SourceIndex, Integer> qb = getRuntimeExceptionDao(SourceIndex.class).queryBuilder().orderBy("id", true).limit(new Long(100));

		try {
			qb.where().eq("tableName", etype.getTableName());
			
			return qb.query();		
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * ANDs terms that drop rows whose coordinates are null, 0 or -1; isBaiDu selects the gLat/gLon
	 * pair, otherwise lat/lon.
	 */
	private void filterNullLocation(Where<SourceIndex, Integer> where) throws Exception{		
			
		if(TempContent.isBaiDu){				 										 
			where.and().isNotNull("gLat").and().isNotNull("gLon").and().ne("gLon",0).and().ne("gLat",0);
			where.and().isNotNull("gLat").and().isNotNull("gLon").and().ne("gLon",-1).and().ne("gLat",-1);
		}	
		
		if(!TempContent.isBaiDu){				 										 
			where.and().isNotNull("lat").and().isNotNull("lon").and().ne("lon",0).and().ne("lat",0);
			where.and().isNotNull("lat").and().isNotNull("lon").and().ne("lon",-1).and().ne("lat",-1);
		}
		
	}
	
	public List<SourceIndex> getResourceByFilter(EntityType etype, Long size,
			Map<EntityType,Map<String, FilterInfo>> filters,String order,List<String> listTable) {
		List<SourceIndex> rs = new ArrayList<SourceIndex>();
		
		QueryBuilder<SourceIndex, Integer> qb;
				if(order.equals("viewTime")){
					 qb = getRuntimeExceptionDao(SourceIndex.class).queryBuilder().orderBy(order, false).limit(size);
				}else{
					 qb = getRuntimeExceptionDao(SourceIndex.class).queryBuilder().orderBy(order, true).limit(size);
				}
				
		
		
		try {
			// Rows with order "0" are excluded first, and every later term chains onto this Where.
			Where<SourceIndex, Integer> where = qb.where().ne("order", "0");
			if(TempContent.isMap){
				this.filterNullLocation(where);
			}
			
			// In map mode with a table list, each non-empty name adds an eq term, and from the
			// second name on or(2) merges the last two terms, so A, B, C become ((A OR B) OR C);
			// and(2) then ANDs that group with the clause before it.
			if(listTable!=null && TempContent.isMap==true)
			{
				for (int i = 0; i < listTable.size(); i++) 
				{
					String tbName=listTable.get(i);
					if(!TextUtils.isEmpty(tbName)){
						if(i==0){
							where.eq("tableName",tbName);
						}else{
							where.eq("tableName",tbName);
							where.or(2);
						}
						
					}
					
				}
				where.and(2);
			}else
			{				
				// Otherwise only etype's own table, if it has one, narrows the result.
				if(etype.getTableName()!=null){
					String tbName=etype.getTableName();				
					where.and().eq("tableName",tbName);				
				}
			}
						

			// Within each EntityType group the first FilterInfo is ANDed, and later ones are ANDed
			// or ORed according to the group's type below.
			if (null != filters && !filters.isEmpty()) {
				for (EntityType type : filters.keySet()) {
					boolean isFirst = true;
					for (FilterInfo fi : filters.get(type).values()) {

						Method method = where.getClass().getMethod(
								fi.getOpt().getOpt(), String.class,
								Object.class);
						if (isFirst) {
							method.invoke(where.and(), fi.getFieldName(),
									fi.getValue());
							isFirst = false;
						} else {
							if(type.equals(EntityType.AREA)){
								method.invoke(where.and(), fi.getFieldName(),
										fi.getValue());
							}else if(type.equals(EntityType.LOCATION) || type.equals(EntityType.CURRENT)){
								method.invoke(where.and(), fi.getFieldName(),
										fi.getValue());
								// Each further location filter adds the coordinate check again.
								this.filterNullLocation(where);
							}else if(type.equals(EntityType.FACILITY)){
								method.invoke(where.and(), fi.getFieldName(),
										fi.getValue());
							}else if(type.equals(EntityType.HOTEL_PRICE) || type.equals(EntityType.MERCHANT_PRICE)){
								// For price groups, a non-null isOr ANDs the term; a null one ORs
								// it with the whole clause so far and then re-ANDs etype's table,
								// so rows let in by the OR still come from that table.
								if(fi.getIsOr()!=null){
									method.invoke(where.and(), fi.getFieldName(),
											fi.getValue());
								}else{
									method.invoke(where.or(), fi.getFieldName(),
											fi.getValue());
									where.and().eq("tableName", etype.getTableName());
								}					
							}else{
								// Any other group type ORs each later filter with the whole clause
								// built so far.
								method.invoke(where.or(), fi.getFieldName(),
										fi.getValue());
							}
							
						}
					}

				}
			}

			return qb.query();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	public List<SourceIndex> getResourceByFilter(EntityType etype, Long size,
			Map<EntityType,Map<String, FilterInfo>> filters,String order) {
		// With no table list, only etype's table narrows the result.
		return getResourceByFilter( etype, size,
				 filters, order,null);
	}
	
	

	
	public List<SourceIndex> getResourceByFilter(EntityType etype, Long size,
			Map<EntityType,Map<String, FilterInfo>> filters,List<String> listTable) {
		// Sorts ascending by the order column.
		return getResourceByFilter( etype, size,
				 filters, "order",listTable);
	}

	public List<SourceIndex> getResourceByKeyWorld(String keyWorld, Long size) {
		return getResourceByKeyWorld(keyWorld, size, true);
	}
	
	public List<SourceIndex> getResourceByKeyWorld(String keyWorld, Long size,boolean isContainType) {
		List<SourceIndex> rs = new ArrayList<SourceIndex>();
		// Ascending by order, capped at size rows.
		QueryBuilder<SourceIndex, Integer> qb = getRuntimeExceptionDao(SourceIndex.class).queryBuilder().orderBy("order", true).limit(size);
		
		Where<SourceIndex, Integer> where = null;
		try {
			// A non-empty keyword matches as a substring of name or eName: "lake" becomes %lake%.
			// With no keyword and isContainType true, no Where is set, and the first size rows
			// come back.
			if (null != keyWorld && keyWorld.length() > 0) {
				String key = "%" + keyWorld + "%";
				where = qb.where();
				where.like("name", key).or().like("eName", key);				
			}

			// The order "0" exclusion is either the only term or is ANDed onto the name/eName
			// match.
			if(!isContainType){
				if(where==null){
					qb.where().ne("order", "0");
				}
				
				if(where!=null){
					where.and().ne("order", "0");
				}
				
			}	
			return qb.query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public SourceIndex getResourceById(int id) {
		SourceIndex rs = new SourceIndex();
		QueryBuilder<SourceIndex, Integer> qb = getRuntimeExceptionDao(SourceIndex.class).queryBuilder();
		Where<SourceIndex, Integer> where = null;
		try {
			// An id with no matching row makes get(0) throw IndexOutOfBoundsException, which
			// propagates because only SQLException is caught.
			if (id>0) {
				where = qb.where();
				where.eq("id", id);							
			}
			rs = qb.query().get(0);	
			return rs;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}
