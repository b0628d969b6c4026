/*
 * Base for the package's DAOs: it supplies ORMLite runtime-exception DAOs and ANDs FilterInfo
 * conditions onto a Where by reflection.
 */
package com.renvivik.mobile.cityguide.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Collection;

class Dao {
	protected  <D extends RuntimeExceptionDao<T, Integer>, T> D getRuntimeExceptionDao( Class<T> clazz) {
		// getDataHelper builds a new helper on every call, so each DAO comes from a fresh one.
		return OfflineDataHelper.getDataHelper().<D, T> getRuntimeExceptionDao( clazz);
	}

	
	protected void doFliter(Where<SourceIndex, Integer> where,
			Collection<FilterInfo> filters) throws SQLException {
		try {
			for (FilterInfo fi : filters) {

				// The FilterInfo operator name must be a public Where method taking (String,
				// Object), such as eq or like.
				Method method = where.getClass().getMethod(fi.getOpt().getOpt(),
						String.class, Object.class);
				method.invoke(where.and(), fi.getFieldName(), fi.getValue());
			}
		} catch (Exception e) {
			// Failures, including an unknown operator name, surface as a SQLException that carries
			// only the message.
			throw new SQLException(e.getMessage());
		}

	}
}
