/*
 * Maps each screen constant to the Activity class it opens and to an integer index, so a screen
 * can travel as an int and be turned back into its constant and class. A static block fills two
 * mirrored maps once, when the enum class loads.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import android.app.Activity;

import com.renvivik.mobile.cityguide.ui.activity.CityMain;
import com.renvivik.mobile.cityguide.ui.activity.DraftsAct;
import com.renvivik.mobile.cityguide.ui.activity.FavTabAct;
import com.renvivik.mobile.cityguide.ui.activity.KeyResultList;
import com.renvivik.mobile.cityguide.ui.activity.SearchList;
import com.renvivik.mobile.cityguide.ui.activity.Welcome;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.LineMapActivity;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiSearchMapActivy;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity的类型
 */
public enum ActivityType {

    Welcome(Welcome.class), CityMain(CityMain.class), SearchList(SearchList.class), PoiSearchMapActivy(
            PoiSearchMapActivy.class), DraftsAct(DraftsAct.class), OsmPoiSearchMapActivy(
            com.renvivik.mobile.cityguide.ui.activity.map.osm.PoiSearchMapActivy.class), FavAndHis(
            FavTabAct.class), LineSelf(LineMapActivity.class), OsmLineSelf(
            com.renvivik.mobile.cityguide.ui.activity.map.osm.LineMapActivity.class), KeyResultList(
            KeyResultList.class);

    /**
     * Indexes follow EnumSet.allOf order, which is declaration order, so they equal the ordinals:
     * Welcome is 0 and KeyResultList is 9. Reordering the constants changes every index.
     */
    private static final Map<ActivityType, Integer> lookup4Index = new HashMap<ActivityType, Integer>();
    private static final Map<Integer, ActivityType> lookup = new HashMap<Integer, ActivityType>();

    static {
        int i = 0;
        for (ActivityType at : EnumSet.allOf(ActivityType.class)) {
            lookup4Index.put(at, i);
            lookup.put(i, at);
            i++;
        }
    }

    /**
     * Returns null for any index outside 0 to 9, e.g. get(10).
     */
    public static ActivityType get(int index) {
        return lookup.get(index);
    }

    /**
     * A null argument yields null.
     */
    public static Integer getIndex(ActivityType at) {
        return lookup4Index.get(at);
    }

    private Class<? extends Activity> clazz;

    ActivityType(Class<? extends Activity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Activity> getClazz() {
        return clazz;
    }

}
