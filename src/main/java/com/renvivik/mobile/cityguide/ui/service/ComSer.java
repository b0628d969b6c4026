/*
 * Shared helpers for city-guide screens: loading and showing ratings, cleaning up city packages
 * whose URL changed, restoring download and preference state after an app update, the third-launch
 * share prompt, and the search dialog's selection state. Selection methods all read the list from
 * DataCfg.getMapDialogData(), where item 0 is the favourites entry and each item carries "select",
 * "title" and sometimes "table". Database access goes through DBSer opened with 1 (city data such
 * as locations, centre and comments) or 2 (download status, search history and drafts). shareStart
 * depends on getStartNbr having already set startNbr during the same launch.
 */
package com.renvivik.mobile.cityguide.ui.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.renvivik.framework.util.ArrayUtil;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.CommentList;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.activity.help.ListHeightUtils;
import com.renvivik.mobile.cityguide.ui.adapter.RateAdapter;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.DraftBean;
import com.renvivik.mobile.cityguide.vo.Rate;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.renvivik.mobile.cityguide.vo.Spot;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ComSer {
	/**
	 * The single instance, created on the first getInstance call and reused after that.
	 */
	private static ComSer comSer = null;

	public static ComSer getInstance() {
		if (comSer == null) {
			comSer = new ComSer();
		}
		return comSer;
	}

	private ComSer() {
	}

	/**
	 * 刷新评论列表
	 */
	public void rateListRefresh(Context mthis, ListView rateList, Rate result, SourceIndex sourceIndex) {
		// With a comment count of zero the list keeps whatever adapter it already had.
		if (sourceIndex.getCommentCount() != 0) {// 有评论
			List<Map<String, Object>> list = DataCfg.getRateData(result);
			RateAdapter adapter = new RateAdapter(mthis, list, sourceIndex.getCommentCount());
			rateList.setAdapter(adapter);
			// The height is set after the adapter, because it is measured from the rows that
			// adapter produces.
			ListHeightUtils.setListViewHeightBasedOnChildren(rateList);
		}

	}

	/***
	 * 显示评论列表
	 */
	public void showRateList(final Context mthis, final View review, IOfflineDaoHolder daoHolder, final SourceIndex sourceIndex, Integer rateId) {

		// The DAO calls this back once the Rate is loaded; a null result leaves the review view
		// untouched.
		IDataEvent<Rate> dataEvent = new IDataEvent<Rate>() {
			@Override
			public void onProcessFinish(int what, final Rate result) {
				if (result != null) {
					final ListView rateList = (ListView) review.findViewById(R.id.rate_list);
					review.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both the container and each row open CommentList, and only when the
							// loaded Rate has at least one comment.
							if (result.getCommentCount() > 0) {
								mthis.startActivity(new Intent(mthis, CommentList.class));
							}
						}
					});
					rateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (result.getCommentCount() > 0) {
								mthis.startActivity(new Intent(mthis, CommentList.class));
							}
						}
					});
					RatingBar rb_star = (RatingBar) review.findViewById(R.id.small_ratingbar);
					rb_star.setRating(DataCfg.getImageScore(sourceIndex.getScore()));// 星级展示
					rateListRefresh(mthis, rateList, result, sourceIndex);
				}
			}
		};
		daoHolder.findEntityById(dataEvent, rateId, Rate.class);
	}

	/**
	 * 检查url变化
	 */
	public void checkUrlIsChanged(List<Map<String, Object>> oldCity, List<Map<String, Object>> netCity) {

		// 记录被删除的旧城市id--包括被更新url的城市
		LinkedList<Object> delOldId = new LinkedList<Object>();
		// 标识旧城市是否存在
		boolean isOldCityStillExist;
		// 旧城市id
		Object oldId;
		// 检查旧城市是否还存在
		for (Map<String, Object> oldMap : oldCity) {
			// Each old city is kept out of delOldId only if a network entry has the same Id and an
			// equal Url. For example, old {1:a, 2:b} against net {1:a, 2:c} marks 2, and against
			// net {1:a} also marks 2.
			oldId = oldMap.get("Id");
			isOldCityStillExist = false;
			for (Map<String, Object> netMap : netCity) {
				if (netMap.get("Id").equals(oldId)) {
					isOldCityStillExist = true;
					if (!netMap.get("Url").equals(oldMap.get("Url"))) {
						delOldId.add(oldId);
					}
					break;
				}
			}
			if (!isOldCityStillExist) {
				delOldId.add(oldId);
			}
		}
		File file;
		// 如果新城市里的地址与原存储的地址不一样，则删除原安装包(包括已被删除的城市)
		for (Object oId : delOldId) {
			// Packages are named CityGuide_<id>.apk under APK_PATH; an id whose package is not on
			// disk is skipped.
			file = new File(TempContent.APK_PATH + "CityGuide_" + oId + ".apk");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 更新版本使用
	 * 
	 * @param con
	 */
	public void updateVer(Context con) {
		// Only runs on the first launch after an app update, so the repair below happens once per
		// update.
		if (AppUtil.isFirstRunSinceUpdate()) {
			DBSer dbSer = new DBSer(con, 2);
			FileInfo newFileInfo = new FileInfo();
			// 获得数据库里存的状态
			String rs = dbSer.getDownStr(2);
			if (rs != null && rs.length() > 0) {
				// 内容非空则继续
				JsonUtil.toBean(rs, newFileInfo);
				// 下载未完成
				if (newFileInfo.getRatio() < 100) {
					// doUpdateVer can set the ratio to 100, so the check below runs afterwards on
					// purpose. A revert to the old version is then written back in this same call,
					// while a reset to 0 has already deleted the stored record.
					this.doUpdateVer(dbSer, newFileInfo);
				}
				// 下载已完成，更新数据库
				if (newFileInfo.getRatio() == 100) {
					newFileInfo.setLength(100 + "");
					String jsonString = JsonUtil.toJsonString(newFileInfo);
					dbSer.updatePhotoStr(jsonString);
				}
			}

			// 数据库还原sharedreferce01
			String rs1 = dbSer.getDownStr(0);
			if (!TextUtils.isEmpty(rs1)) {
				// The preference key is the content type's position followed by its type, for the
				// same entries the database copies in rows 0 and 1.
				SharedUtil.setPreferStr(con, ContentType.get(0).getPosition().toString() + ContentType.get(0).getType(), rs1);
			}
			// 数据库还原sharedreferce02
			String rs2 = dbSer.getDownStr(1);
			if (!TextUtils.isEmpty(rs2)) {
				SharedUtil.setPreferStr(con, ContentType.get(1).getPosition().toString() + ContentType.get(1).getType(), rs2);
			}
		}
	}

	private void doUpdateVer(DBSer dbSer, FileInfo newFileInfo) {
		// An old version of 0 means there is no earlier json and zip to fall back to, so the
		// download starts over from 0.
		if (newFileInfo.getOldVersion() == 0) {
			// 数据没有旧json和zip，则重新下载
			newFileInfo.setRatio(0);
			dbSer.delPhotoStr();
		} else {
			// 数据有旧json和zip，换成旧版本
			newFileInfo.setVersion(newFileInfo.getOldVersion());
			newFileInfo.setRatio(100);
		}
	}

	/**
	 * Launch count loaded and incremented by getStartNbr; it stays 0 until that method is called.
	 */
	public int startNbr = 0;

	/**
	 * 第三次启动时弹出分享提示
	 * 
	 * @param mthis
	 */
	public void shareStart(final Activity mthis) {
		// The prompt appears only when the count is exactly 3, so a user who passes the third
		// launch without it showing never gets it later.
		if (isShare(mthis) != true && startNbr == 3) {
			MobclickAgent.onEvent(mthis, "share_popup");
			AppDialog.showShareDialog(mthis, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					MobclickAgent.onEvent(mthis, "share_tips");
					shareSNS(mthis);
				}
			});
			// The flag is set as soon as the dialog is shown, whichever button the user picks, so
			// the prompt never repeats.
			setShare(mthis);
		}
	}

	public int getStartNbr(Context mthis) {
		// Persisted launch counter: each call adds one, so the first call after install returns 1.
		startNbr = SharedUtil.getPreferInt(mthis, "key_share_exit", 0);
		startNbr++;
		SharedUtil.setPreferInt(mthis, "key_share_exit", startNbr);
		return startNbr;
	}

	public void shareSNS(Activity mthis) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "示例网的手机『" + TempContent.getCity().getName() + "城市指南』蛮靠谱，都是网友分享的攻略、吃住玩点评，还能离线使用，省流量也方便...覆盖的城市也很全，建议大家试试，下载地址 http://m.guide.example/cityguides.aspx?src=appshare");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 11 comes back in the activity's onActivityResult.
		mthis.startActivityForResult(Intent.createChooser(intent, "选择分享软件"), 11);
	}

	public boolean isShare(Context con) {
		return SharedUtil.getPreferBool(con, "key_share_true", false);
	}

	public void setShare(Context con) {
		SharedUtil.setPreferBool(con, "key_share_true", true);
	}

	/*****************************************
	 * ***************************退出app页面**************************************
	 ******************************************/
	public void exitApp(final Activity mthis) {
		AppDialog.showExitApp(mthis, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm the package is restarted through ActivityManager and then this
				// process kills itself.
				ActivityManager activityMgr = (ActivityManager) mthis.getSystemService(Context.ACTIVITY_SERVICE);
				activityMgr.restartPackage(mthis.getPackageName());
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/***
	 * 获得区域列表（Map形式）
	 */
	public Map<String, String> getLocationMap(Context mthis) {
		// A LinkedHashMap keeps the "whole city" entry with id "0" first and the districts in
		// database order. A repeated district name overwrites the earlier id but keeps its
		// original position.
		Map<String, String> locMap = new LinkedHashMap<String, String>();
		locMap.put("全" + TempContent.getCity().getName(), "0");// 增加入全城市

		DBSer db = new DBSer(mthis, 1);
		ArrayList<HashMap<String, String>> locHashMapList = db.getLocation();
		for (HashMap<String, String> map : locHashMapList) {
			locMap.put(map.get("name"), map.get("id"));
		}
		return locMap;
	}

	/**
	 * 获得搜索历史资源
	 * 
	 */
	public List<SourceIndex> getSearchSource(Context mthis) {
		List<SourceIndex> resources = new ArrayList<SourceIndex>();
		DBSer db = new DBSer(mthis, 2);
		ArrayList<HashMap<String, String>> searchData = db.getSearchHistory();
		SourceIndex source;
		for (HashMap<String, String> map : searchData) {
			source = new SourceIndex();
			// Each history row's "id" must be numeric, or parseInt throws and no list is returned.
			source.setId(Integer.parseInt(map.get("id")));
			source.setTableName(map.get("key"));
			source.setName(map.get("content"));
			resources.add(source);
		}

		return resources;
	}

	/**
	 * 获得选中的资源表名，没有选中时返回null
	 */
	public List<String> getSelectTable() {
		List<String> listTable = new ArrayList<String>();
		for (Map<String, Object> map : DataCfg.getMapDialogData()) {
			// Items without a "table" are skipped, so the favourites entry never appears here.
			if (map.get("table") != null && (Boolean) map.get("select")) {
				listTable.add(map.get("table").toString());
			}
		}
		// An empty selection gives null rather than an empty list, and callers such as isMix test
		// for that.
		if (listTable.size() == 0) {
			listTable = null;
		}
		return listTable;
	}

	/**
	 * 获得选中的字符串，全部的还是家的还是餐馆
	 */
	public String getSelectStr() {
		String str = "";
		// The loop does not stop at the first match, so the last selected item decides the text.
		for (int i = 0; i < DataCfg.getMapDialogData().size(); i++) {
			Map<String, Object> map = DataCfg.getMapDialogData().get(i);
			// 选中的
			if ((Boolean) map.get("select")) {
				// 当选中为具体的某个input的时候
				if (i > 2) {
					str = "家" + map.get("title").toString();
				} else {
					str = map.get("title").toString();
				}
				// At index 0, isFav reads the same "select" flag that brought us here, so a
				// selected favourites entry always gives "个收藏".
				if (i == 0 && ComSer.getInstance().isFav()) {
					str = "个收藏";
				}
				// 选中是全是加个单位
				if (i == 2) {
					str = "个" + map.get("title").toString();
				}
			}
		}
		return str;
	}

	/**
	 * 获得收藏源
	 * 
	 */
	public List<SourceIndex> getFavSource(boolean isAll, List<String> listTable) {
		PoiHistoryAction fav = new PoiHistoryAction();
		List<SourceIndex> favList = fav.favSourceIndexs();
		// Each returned index is marked as saved, so every result shows as a favourite.
		for (SourceIndex index : favList) {
			index.setSaved(true);
		}
		return favList;
	}

	/**
	 * 是否选中收藏
	 */
	public synchronized boolean isFav() {
		// Reads item 0's "select" through toString, so a missing flag throws rather than returning
		// false.
		boolean isFav = Boolean.parseBoolean(DataCfg.getMapDialogData().get(0).get("select").toString());
		return isFav;
	}

	/**
	 * 是否混合搜索：当收藏被选或者不止一个资源被选的时候，是混合搜索
	 */
	public synchronized boolean isMix() {
		boolean mix = true;
		boolean isFav = isFav();
		// The search is single-source only when favourites are unselected and exactly one table is
		// selected; selecting nothing counts as mixed.
		if (!isFav && (getSelectTable() != null && getSelectTable().size() == 1)) {
			mix = false;
		}
		return mix;
	}

	/**
	 * 检查是否本地城市
	 */
	public void isLocalCity(Context mthis) {
		boolean isLocal = false;
		String[] cenStr = getCityCenter(mthis);
		// getCityCenter returns latitude, longitude and name in that order.
		double[] cenLat = { Double.parseDouble(cenStr[0]), Double.parseDouble(cenStr[1]) };
		String name = cenStr[2];
		// Either a match between the located city name and the stored name or a position within 20
		// km of the centre counts as local. For example, a point 15000 m away gives 15 < 20.
		if (!TextUtils.isEmpty(LocateSer.cityName) && LocateSer.cityName.contains(name)) {
			// 如果被返回的城市名字跟获得当前所在城市名字相同，则为本地城市
			isLocal = true;
		} else {
			// 距城市中心距离小于20km
			if ((Math.abs(UiHelper.gps2m(LocateSer.latitude, LocateSer.longitude, cenLat[0], cenLat[1])) / 1000) < 20) {
				isLocal = true;
			}
		}
		// 如果是本地城市，则做标记
		if (isLocal) {
			// The flag is only ever set to true here; a non-local result leaves any earlier value
			// in place.
			TempContent.isLocalCity = true;
		}
	}

	/**
	 * 获得当前城市中心点经纬度
	 */
	public String[] getCityCenter(Context mthis) {
		String[] center = new String[3];
		DBSer db = new DBSer(mthis, 1);
		ArrayList<HashMap<String, String>> dbList = db.getCityCenter();
		// TempContent.isBaiDu picks the gLat/gLon columns over lat/lon, and only the first row is
		// used.
		if (TempContent.isBaiDu) {
			String lat = dbList.get(0).get("gLat").toString();
			String lon = dbList.get(0).get("gLon").toString();
			center[0] = lat;
			center[1] = lon;
			center[2] = dbList.get(0).get("name").toString();
		} else {
			String lat = dbList.get(0).get("lat").toString();
			String lon = dbList.get(0).get("lon").toString();
			center[0] = lat;
			center[1] = lon;
			center[2] = dbList.get(0).get("name").toString();
		}
		return center;
	}

	/**
	 * 清除搜索selectDialog的数据
	 */
	public void clearMapDialogData() {
		// The cached list is cleared first, so the selections below apply to the list that
		// getMapDialogData returns next.
		DataCfg.mapDialogData = null;
		if (!EntityType.MAP.equals(TempContent.currentType) && !EntityType.ALL.equals(TempContent.currentType)) {
			for (Map<String, Object> item : DataCfg.getMapDialogData()) {
				// On a single-type screen only the item whose table matches the current type is
				// selected; the map and "all" screens select every item.
				if (TempContent.currentType.getTableName() != null && TempContent.currentType.getTableName().equals(item.get("table"))) {
					item.put("select", true);
				}
			}
		} else {
			// 全部选中
			ArrayUtil.setAllItem(DataCfg.getMapDialogData(), "select", true);
		}
	}

	/**
	 * 获取详情页面点评
	 */
	public List<Comment> getDetComment(Context mthis, String table, int id) {
		DBSer dbPoi = new DBSer(mthis, 1);
		List<Comment> comm;
		comm = dbPoi.getComList(table + "_id", id, 20);
		DBSer dbTmp = new DBSer(mthis, 2);

		// The draft row for this id supplies both the content string and the key that marks it as
		// a draft.
		String cont = (String) dbTmp.getCommentDraft(id + "").get("content");
		String key = (String) dbTmp.getCommentDraft(id + "").get("key");
		if (key != null) {
			DraftBean draBean = this.getDraftBean(cont);
			Comment commDraft = new Comment();
			commDraft.setTitle(draBean.getTitle());
			commDraft.setContent(draBean.getContent());
			commDraft.setwDate(draBean.getDate());
			commDraft.setScore(draBean.getScore());
			commDraft.isDraft = key;
			// The draft goes in at index 0 so it comes before the stored comments.
			comm.add(0, commDraft);
		}
		return comm;
	}

	public DraftBean getDraftBean(String str) {
		DraftBean draft = new DraftBean();
		// 获得按"/;"分割的数组
		String[] para = str.split("/;");
		int length = para.length;
		if (length > 0 && para[0] != null) {
			draft.setId(Integer.parseInt(para[0].trim()));
		}
		if (length > 1 && para[1] != null) {
			draft.setName(para[1].trim());
		}
		if (length > 2 && para[2] != null) {
			draft.setTitle(para[2].trim());
		}
		if (length > 3 && para[3] != null) {
			draft.setContent(para[3].trim());
		}
		if (length > 4 && para[4] != null) {
			draft.setRate(para[4].trim());
			// The score is the first comma-separated value of the rate field; the whole field is
			// kept as the rate text.
			String[] temp = para[4].split(",");
			float score = Float.parseFloat(temp[0]);
			draft.setScore(score);
		}
		if (length > 5 && para[5] != null) {
			draft.setDate(para[5].trim());
		}
		if (length > 6 && para[6] != null) {
			draft.setTrip(para[6].trim());
		}
		return draft;
	}

	public DraftBean getDraftData(Context mthis, String id) {
		DraftBean draft = null;
		DBSer db = new DBSer(mthis, 2);
		HashMap<String, String> map = db.getCommentDraft(id);
		String cont = map.get("content");
		// Returns null when there is no draft content for this id; otherwise the draft's type is
		// taken from the row's key.
		if (cont != null) {
			String key = map.get("key");
			draft = this.getDraftBean(cont);

			draft.setType(key);
		}
		return draft;
	}

	public List<Spot> setDayStr(List<Spot> spots) {
		for (int i = 0; i < spots.size(); i++) {
			// A copy of the previous spot is inserted wherever the day changes, with id 0 and the
			// new day. For example, days [1,1,2] become [1,1,2*,2]. The next pass then compares 2*
			// with the original 2, so one marker is added per change.
			if (i > 0) {
				int befDay = spots.get(i - 1).getDay();
				int aftDay = spots.get(i).getDay();
				if (befDay != aftDay) {
					Spot newSpot = new Spot();
					newSpot.setId(0);
					newSpot.setAddress(spots.get(i - 1).getAddress());
					newSpot.setDay(spots.get(i).getDay());
					newSpot.setgLat(spots.get(i - 1).getgLat());
					newSpot.setgLon(spots.get(i - 1).getgLon());
					newSpot.setIntro(spots.get(i - 1).getIntro());
					newSpot.setLat(spots.get(i - 1).getLat());
					newSpot.setLon(spots.get(i - 1).getLon());
					newSpot.setName(spots.get(i - 1).getName());
					newSpot.setOrder(i);
					newSpot.setStatus(spots.get(i - 1).getStatus());
					newSpot.setTelephone(spots.get(i - 1).getTelephone());
					newSpot.setTruePosition(spots.get(i - 1).getTruePosition());
					spots.add(i, newSpot);
				}
			}
		}
		return spots;
	}
}
