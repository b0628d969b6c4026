/*
 * Asynchronous facade over the temporary-data store: each method takes a result event first, and
 * the remaining IData argument matches the same-named TempDataDao method.
 */
package com.mobile.core.dao.tempdata;

import com.mobile.core.common.Command;
import com.mobile.core.entity.IData;
import com.mobile.core.event.IDataEvent;

import java.util.List;

/**
 * 临时数据的异步接口，由ModuleManager代理到TempDataDao
 */
public interface ITempDaoHolder {

	@Command(clazz = TempDataDao.class)
	void getData(IDataEvent<List<IData>> event, IData data);

	@Command(clazz = TempDataDao.class)
	void addItem(IDataEvent<Boolean> event, IData data);

	@Command(clazz = TempDataDao.class)
	void removeItem(IDataEvent<Boolean> event, IData data);
}
