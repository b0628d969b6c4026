/*
 * Turns stored key/JSON records into SourceIndex objects: each key is parsed as an integer
 * resource id and looked up through ResourceDao, and the viewTime parsed from the record's JSON is
 * copied onto the looked-up object.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import com.renvivik.mobile.cityguide.dao.ResourceDao;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DataConvert {

	public static List<SourceIndex> idata2SourceIndex(List<IData> result) {
		List<SourceIndex> sourceIndexs = new ArrayList<SourceIndex>();
		for (IData iData : result) {
			SourceIndex sourceIndex = new SourceIndex();
			ResourceDao dao = new ResourceDao();
			JsonUtil.toBean(iData.getString(), sourceIndex);
			// A key that is not a number throws NumberFormatException and ends the whole
			// conversion.
			SourceIndex res = dao.getResourceById(Integer
					.parseInt(iData.getKey()));
			res.setViewTime(sourceIndex.getViewTime());
			sourceIndexs.add(res);
		}
		return sourceIndexs;
	}

}
