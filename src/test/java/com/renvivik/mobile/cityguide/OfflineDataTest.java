/*
 * Runs the offline data access against the database opened in a temporary folder. setUp fixes the
 * TempContent statics that the queries read, then opens the database. Tests call the DAO directly
 * or through the plugin's proxy holder, using the shared Event callback. The filter helper
 * rebuilds the filter set on each call, and ids and names reduce results to strings.
 */
package com.renvivik.mobile.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.mobile.core.dao.tempdata.TempSqlite;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.entity.MyGeoPoint;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.FileUtil;
import com.renvivik.mobile.cityguide.FrameworkRulesTest.Event;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.dao.OfflineDataHelper;
import com.renvivik.mobile.cityguide.dao.ResourceDao;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.test.DaoTestCase;
import com.renvivik.mobile.cityguide.test.HttpTestCase;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.help.SqlQueryHelper;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline Guiyang data: the DAO calls the screens make, and the query rules of lists and filters.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context context;

	/**
	 * Called directly on the test thread, unlike the proxy holder in the first test.
	 */
	private final ResourceDao dao = new ResourceDao();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StaticContent.CONTEXT = context;
		// TempContent is static and shared across tests, so the path, name, map mode and filters
		// are reset here before the database opens. initOfflineDB must report success, or nothing
		// below can run.
		TempContent.DB_PATH = folder.getRoot() + "/";
		TempContent.DB_NAME = "guiyang.sqlite";
		TempContent.isMap = false;
		TempContent.isBaiDu = true;
		TempContent.initFilters();
		TempContent.resetLongLatSpan();
		assertTrue(TempContent.initOfflineDB(context));
	}

	@Test
	public void daoCallsTakeTheirDeclaredParameterTypesThroughTheProxy() {
		IOfflineDaoHolder holder = Plugin.getOfflineDaoHolder();
		Event<List<SourceIndex>> themes = new Event<List<SourceIndex>>();
		holder.getResourceByType(themes, EntityType.THEME);
		assertEquals("[自然风光, 人文古迹, 公园, 古镇, 博物馆]", names(themes.await()));

		// Map mode stays on for the rest of this test, including the direct DAO call at the end.
		TempContent.isMap = true;
		Event<List<SourceIndex>> onMap = new Event<List<SourceIndex>>();
		holder.getResourceByFilter(onMap, EntityType.MAP, 50L, TempContent.getFilters(), Arrays.asList("hotel", "line"));
		assertEquals("[201, 202, 203, 204, 205, 206, 401, 402]", ids(onMap.await()));

		Event<List<SourceIndex>> all = new Event<List<SourceIndex>>();
		holder.findAll(all, 0l, 100l);
		// Paging from 0 with a limit of 100 returns 48 rows, so the limit is not reached.
		assertEquals(48, all.await().size());

		Event<SourceIndex> byId = new Event<SourceIndex>();
		holder.getResourceById(byId, 303);
		assertEquals("丝娃娃小吃店", byId.await().getName());
		// a line without a map position stays off the map, also as the second table chosen
		OfflineDataHelper.getDataHelper().getWritableDatabase()
				.execSQL("insert into sourceindex (id, tableName, name, `order`) values (403, 'line', '城区徒步', 3)");
		assertEquals("[201, 202, 203, 204, 205, 206, 401, 402]",
				ids(dao.getResourceByFilter(EntityType.MAP, 50L, TempContent.getFilters(), Arrays.asList("hotel", "line"))));
	}

	@Test
	public void theAppsTwoTestCasesRunWithARealContext() throws Throwable {
		// HttpTestCase applies poi-39-1-2.sql with PoiUpateDao to the database "hello" of this schema
		assertTrue(FileUtil.readFileAssets(context, "guiyang.sqlite", TempContent.DB_PATH + "hello"));
		HttpTestCase http = new HttpTestCase();
		http.setContext(context);
		http.test();
		// After the run, sight 108 has one comment, titled 骑车绕湖, and hotel 206 has a minimum price
		// of 128.
		SourceIndex park = dao.getResourceById(108);
		assertEquals(1, park.getCommentCount());
		assertEquals("骑车绕湖", dao.getCommentList(park, 0L, 20L).get(0).getTitle());
		assertEquals(128f, dao.getResourceById(206).getMinPrice(), 0f);

		// Cleared first, so the final assertSame shows that DaoTestCase installs the context it
		// was given rather than finding the one setUp left.
		StaticContent.CONTEXT = null;
		DaoTestCase daoCase = new DaoTestCase();
		daoCase.setContext(context);
		daoCase.test();
		assertSame(context, StaticContent.CONTEXT);
	}

	@Test
	public void listsFilterByPriceTypeNameAndLocationBox() {
		// Each one-sided bound on its own splits the six hotels: 203 and 206 for the first, and
		// 201, 202, 204 and 205 for the second.
		assertEquals("[203, 206]", ids(filter(EntityType.HOTEL, EntityType.HOTEL_PRICE, FilterInfoUtil.getMinPrice("200"))));
		assertEquals("[201, 202, 204, 205]", ids(filter(EntityType.HOTEL, EntityType.HOTEL_PRICE, FilterInfoUtil.getMaxPrice("800"))));
		// ￥200-￥800: both bounds hold (isOr set, as PriceDialog does)
		FilterInfo min = FilterInfoUtil.getMinPrice("800");
		FilterInfo max = FilterInfoUtil.getMaxPrice("200");
		// With isOr cleared, the two conditions must both hold, so 206 drops out and 201 to 205
		// remain.
		min.setIsOr(false);
		max.setIsOr(false);
		assertEquals("[201, 202, 203, 204, 205]", ids(filter(EntityType.HOTEL, EntityType.HOTEL_PRICE, min, max)));
		assertEquals("[302, 303, 304, 305]", ids(filter(EntityType.MERCHANT, EntityType.MERCHANT_PRICE, FilterInfoUtil.getMerchantMinPrice("50"))));
		assertEquals("[307]", ids(filter(EntityType.MERCHANT, EntityType.MERCHANT_PRICE, FilterInfoUtil.getMerchantMaxPrice("200"))));

		// a type name matches first in typeNames or after a comma
		SourceIndex park = dao.getResourceById(503);
		// The theme filter word 503 supplies the name, and its two conditions together find sights
		// 101, 104 and 108.
		assertEquals("[101, 104, 108]", ids(filter(EntityType.SIGHT, EntityType.THEME, FilterInfoUtil.getInstance(park), FilterInfoUtil.getInstanceDot(park))));
		SourceIndex snack = dao.getResourceById(602);
		assertEquals("[302, 303, 304, 305]", ids(filter(EntityType.MERCHANT, EntityType.FLAVOR, FilterInfoUtil.getInstance(snack), FilterInfoUtil.getInstanceDot(snack))));

		// the box around 甲秀楼 (Baidu coordinates, default span)
		TempContent.initFilters();
		TempContent.buildLonLatFilter(new MyGeoPoint(26573059, 106724115), false);
		assertEquals("[102, 106, 201, 203, 206, 301, 303, 305, 306]",
				ids(dao.getResourceByFilter(EntityType.ALL, 50L, TempContent.getFilters(), "order")));
	}

	@Test
	public void keywordSearchCoversNameAndEnglishNameAndVocabularyStaysOutOfLists() {
		assertEquals("[甲秀楼]", names(dao.getResourceByKeyWorld("Pavilion", 20L)));
		// The filter word 小吃 comes before the restaurant; the extra false argument leaves filter
		// words out.
		assertEquals("[小吃, 丝娃娃小吃店]", names(dao.getResourceByKeyWorld("小吃", 20L)));
		assertEquals("[丝娃娃小吃店]", names(dao.getResourceByKeyWorld("小吃", 20L, false)));
		List<SourceIndex> all = dao.getResourceByFilter(EntityType.ALL, 100L, TempContent.getFilters(), "order");
		// The ALL list has 23 entries, and the loop checks that none has order 0, the mark of
		// filter-word rows.
		assertEquals(23, all.size());
		for (SourceIndex index : all) {
			assertNotEquals(0, index.getOrder().intValue());
		}
	}

	@Test
	public void rawQueriesReadTheRowsAndColumnsAskedForAlsoEmptyOnes() {
		// a city known by its Baidu coordinates alone is centred on them
		SqlQueryHelper offline = new SqlQueryHelper(context, OfflineDataHelper.getDataHelper());
		// With lat and lon nulled, the centre still has to come out as 26.5807, 106.723 with the
		// city name.
		offline.execute("update city set lat = null, lon = null");
		assertEquals("[26.5807, 106.723, 贵阳]", Arrays.toString(ComSer.getInstance().getCityCenter(context)));
		assertEquals("{name=观山湖区}", offline.queryData("location", new String[] { "name" }).toString());
		// the cursor of a whole table is read after the call that returns it
		new DBSer(context, 2).setSearchHistory("102", "sight", "甲秀楼");
		Cursor search = new SqlQueryHelper(context, TempSqlite.getInstance()).selectAll("search");
		assertTrue(search.moveToFirst());
		assertEquals("甲秀楼", search.getString(search.getColumnIndex("content")));
		search.close();
	}

	private List<SourceIndex> filter(EntityType list, EntityType type, FilterInfo... filters) {
		// Resets the global filter set on each call, so conditions from an earlier assertion never
		// carry over. Every condition is stored under the given type, and the results are capped
		// at 50 and ordered by order.
		TempContent.initFilters();
		for (FilterInfo fi : filters) {
			TempContent.putFilterInfo(type, fi);
		}
		return dao.getResourceByFilter(list, 50L, TempContent.getFilters(), "order");
	}

	/**
	 * Sorts the ids so the assertions do not depend on the order the query returns.
	 */
	private static String ids(List<SourceIndex> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SourceIndex index : list) {
			ids.add(index.getId());
		}
		Collections.sort(ids);
		return ids.toString();
	}

	/**
	 * Keeps the result order, so assertions through names, such as the theme list, also check the
	 * ordering.
	 */
	private static String names(List<SourceIndex> list) {
		List<String> names = new ArrayList<String>();
		for (SourceIndex index : list) {
			names.add(index.getName());
		}
		return names.toString();
	}
}
