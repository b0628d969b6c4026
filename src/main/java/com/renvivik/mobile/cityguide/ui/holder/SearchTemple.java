/*
 * Base for search result screens: it loads point lists, trims them, shows a result-count banner
 * and wires the header's keyword box, filter button and list/map switch, while subclasses supply
 * the activity, root view, content view, result limit and the Handler that renders results.
 * buildResourceListView fetches through PoiHistoryAction or the offline DAO, and their callbacks
 * feed refreshMap. refreshMap merges favourites, trims by distance and coordinates, then posts the
 * count to countHandler and the list to getContentHandler. Much of the state is static, in
 * TempContent and the ComSer singleton, so the current type, filters and map flag must be set
 * before loading.
 */
package com.renvivik.mobile.cityguide.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.FilterCondition;
import com.renvivik.mobile.cityguide.ui.activity.KeyResultList;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.entity.ActivityType;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.MyGeoPoint;
import com.mobile.core.event.IDataEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchTemple {

    /**
     * Static, so one DAO holder is fetched at class load and shared by every subclass instance.
     */
    static IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();

    RelativeLayout listCountLayout;
    
    /**
     * Table selection read in buildResourceListView for the MAP type and reused by refreshMap to
     * decide whether favourites are merged.
     */
    List<String> listTable = null;
    
    /**
     * True only when favourites mode is on and no table is selected; passed to getFavSource.
     */
    boolean isFavAll = false;
    
    PoiHistoryAction poiHistoryAction = PoiHistoryAction.getInstance();
    
    /**
     * Loaded on the first MAP refresh and kept; later refreshes of this instance reuse it instead
     * of asking ComSer again.
     */
    List<SourceIndex> favSources = null;
    
    /**
     * Handlers built with no Looper argument bind to the thread that constructs this object, so it
     * must be constructed on a thread with a Looper, normally the UI thread, and their messages
     * then run there.
     */
    Handler noResultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            getDefaultFilterLayout().setVisibility(View.VISIBLE);
        };
    };

    /**
     * Puts the subclass's content view into the empty-state container, replacing whatever it held;
     * skipped when there is no content view.
     */
    Handler haveResultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (getContentLayout() != null) {
                getNoneLayout().removeAllViews();
                getNoneLayout().addView(getContentLayout());
            }
        };
    };

    /**
     * Expects msg.obj to be the count as a String.
     */
    Handler countHandler = new Handler() {
        public void handleMessage(Message msg) {
            buildResultCount((String) msg.obj);
        };
    };
    
    /**
     * Expects msg.obj to be a MyGeoPoint; what == 0 marks it as the current position. Any
     * exception, including a wrong obj type, is printed and the rest of the reload is skipped.
     */
    final Handler locationHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                MyGeoPoint geoPoint = (MyGeoPoint) msg.obj;
                if (!hasTitle()) {
                    buildResourceListView();
                } else {
                    
                    boolean isCurrent = false;
                    if (msg.what == 0) {
                        isCurrent = true;
                    }
                    TempContent.selectPoint = null;
                    TempContent.buildLonLatFilter(geoPoint,isCurrent);
                    
                    buildResourceListView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Defaults to true, so the untitled branch of buildResourceListView shows favourites;
     * returning false shows viewed history instead.
     */
    public boolean isFav() {
        return true;
    }

    /**
     * False switches buildResourceListView to the history/favourites map path and stops
     * addCountLayout from showing the banner.
     */
    public boolean hasTitle() { return true; }
    
    // 默认过滤按钮界面
    protected View getDefaultFilterLayout() {
        View defaultFilter = getSearchLayout().findViewById(R.id.defaultFilter);
        return defaultFilter;
    }

    protected RelativeLayout getNoneLayout() { return (RelativeLayout) getSearchLayout().findViewById(R.id.layoutNone); }

    public void buildResourceListView() {
        if (!hasTitle()) {
            // Untitled mode forces map display and flags the list as needing a refresh.
            TempContent.isMap = true;
            TempContent.isListNeedFresh = true ;
            if (isFav()) {
                poiHistoryAction.favSourceIndexs(new IDataEvent<List<SourceIndex>>() {
                    @Override
                    public void onProcessFinish(int what, List<SourceIndex> result) {
                        // Favourites are marked saved before display; viewed history is shown as
                        // returned.
                        for (SourceIndex sourceIndex : result) {
                            sourceIndex.setSaved(true);
                        }
                        refreshMap(result);
                    }
                });
            } else {
                poiHistoryAction.viewSourceIndexs(new IDataEvent<List<SourceIndex>>() {
                    @Override
                    public void onProcessFinish(int what, List<SourceIndex> result) {
                        refreshMap(result);
                    }
                });
            }
        } else {
    
            // Reset so that non-MAP types pass a null table list to the DAO.
            listTable = null;
            if (TempContent.currentType.equals(EntityType.MAP)) {
                listTable = ComSer.getInstance().getSelectTable();
                // Favourites with no table skip the DAO: an empty list goes to refreshMap, which,
                // with isFavAll set and listTable null, fills it with the favourites getFavSource
                // returns.
                if (ComSer.getInstance().isFav() && listTable == null) {
                    isFavAll = true;
                    refreshMap(new ArrayList<SourceIndex>());
                    return;
                }
                isFavAll = false;
            }
            
            // getResultSize caps the query; the filters come from TempContent, the same static
            // state that locationHandler updates.
            dataAction.getResourceByFilter(new IDataEvent<List<SourceIndex>>() {
                @Override
                public void onProcessFinish(int what, List<SourceIndex> result) {
                    refreshMap(result);
                }
            }, TempContent.currentType, getResultSize(), TempContent.getFilters(),listTable);
            
        }

    }

    /**
     * The steps run in a fixed order: favourite merge, then the 2 km trim in current-location
     * mode, then the coordinate check in map mode. Each step works on the previous step's output,
     * and the count is taken from the final list. The input list is modified in place, so callers
     * must pass a mutable list.
     */
    private void refreshMap(List<SourceIndex> result) {
        Message msg = new Message();
        if (TempContent.currentType.equals(EntityType.MAP)) {
            
            if(favSources==null){
                favSources = ComSer.getInstance().getFavSource(isFavAll,listTable);
            }
            // removeAll then addAll drops duplicates by equals and moves every favourite to the
            // end, e.g. [A, F1, B] with favourites [F1, F2] becomes [A, B, F1, F2].
            if(favSources!=null&&(ComSer.getInstance().isFav()||listTable==null)){
                result.removeAll(favSources);
                result.addAll(favSources);
            }
        }
        
        msg.obj = result;
        int resultCount = result.size();
        
        if (TempContent.isCurrent()) {
            msg.obj = checkPointKm(result);
            resultCount = ((List<SourceIndex>)msg.obj).size();
        }
        
        if(TempContent.isMap){
          msg.obj = checkPoint((List<SourceIndex>) msg.obj);
          resultCount = ((List<SourceIndex>)msg.obj).size();
        }
        
        // The banner count is the size of the list actually sent, after both trims.
        Message countMsg = new Message();
        countMsg.obj = Integer.toString(((List<SourceIndex>)msg.obj).size());
        
        countHandler.sendMessage(countMsg);
        
        // With zero results the list view shows the empty state and returns without calling the
        // content handler; map mode still sends the empty list so the map is redrawn.
        if (0 == resultCount) {
            if(!TempContent.isMap){
            noResultHandler.sendEmptyMessage(0);
            return;
            }
        } else {
            getDefaultFilterLayout().setVisibility(View.GONE);
        }
        getContentHandler().sendMessage(msg);
    }
    
    /**
     * Keeps entries that have a location and whose lat and lon both lie in -180 to 180 inclusive:
     * lon 180 stays and lon 180.5 is dropped. Returns a new list and leaves the input untouched.
     */
    public List<SourceIndex> checkPoint(List<SourceIndex> result){
        List<SourceIndex> newResult = new ArrayList<SourceIndex>();
        for (SourceIndex sIndex : result) {
            if(MapHelper.isContainsLocation(sIndex)
                      &&!(MapHelper.getLat(sIndex)>180F)
                      &&!(MapHelper.getLat(sIndex)<-180F)
                      &&!(MapHelper.getLon(sIndex)>180F)
                      &&!(MapHelper.getLon(sIndex)<-180F)
                      ){
               newResult.add(sIndex);
            }
        }
        return newResult;
    }
    
    /**
     * Keeps entries that have a location; when a fix exists and current-location mode is on, it
     * also drops those more than 2 km away. gps2m's value is divided by 1000 before the
     * comparison, so 2500 gives 2.5 and is dropped, while exactly 2000 is kept. Without a fix only
     * the location check applies.
     */
    public List<SourceIndex> checkPointKm(List<SourceIndex> result){
        List<SourceIndex> newResult = new ArrayList<SourceIndex>();
        for (SourceIndex sIndex : result) {
            boolean isContain = MapHelper.isContainsLocation(sIndex);
            if(LocateSer.mLocation!=null&&TempContent.isCurrent()){
                double distance = UiHelper.gps2m(LocateSer.latitude,LocateSer.longitude,MapHelper.getLat(sIndex),MapHelper.getLon(sIndex))/1000;
                
                if(distance>2){
                    isContain=false;
                }
            }
            if(isContain){
               newResult.add(sIndex);
            }
        }
        return newResult;
    }

    /**
     * Keyword search skips the favourite merge and point trims and posts no count; it resets the
     * filters first, so a later filtered load starts clean.
     */
    public void buildResourceListView(String key) {
        dataAction.getResourceByKeyWorld(new IDataEvent<List<SourceIndex>>() {
            @Override
            public void onProcessFinish(int what, List<SourceIndex> result) {

                TempContent.initFilters();

                // A null or empty result shows the empty state; otherwise the content view is
                // swapped in and the list is sent to the content handler.
                if (null == result || 0 == result.size()) {
                    noResultHandler.sendEmptyMessage(0);
                } else {
                    haveResultHandler.sendEmptyMessage(0);
                    Message msg = new Message();
                    msg.obj = result;
                    getContentHandler().sendMessage(msg);
                }

            }
        }, key,getResultSize());
    }

    public EditText getKeyworldEt() { return (EditText) getSearchLayout().findViewById(R.id.keyworldEt); }

    public String getKeyworld() { return getKeyworldEt().getText().toString(); }

    /*
     * 顶部条件定制
     */
    public void resetLayout(boolean hasHead) {

        // Swaps the content view in first. Without a header the header bar is then hidden; with
        // one, the keyword box, filter button and switch button are wired.
        if (getContentLayout() != null) {
            getNoneLayout().removeAllViews();
            getNoneLayout().addView(getContentLayout());
        }

        if (!hasHead) {
            ((RelativeLayout) getSearchLayout().findViewById(R.id.header_layout)).setVisibility(View.GONE);
        } else {
            buildeEditText();
            Button btnFilter = (Button) getSearchLayout().findViewById(R.id.btnFilter);
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (TempContent.currentType.equals(EntityType.SIGHT)) {
                        MobclickAgent.onEvent(getContext(), "filter_sight_start");
                    }
                    // The filter result comes back to getContext()'s onActivityResult with request
                    // code 0x0D.
                    getContext().startActivityForResult(new Intent(getContext(), FilterCondition.class), 0x0D);
                }
            });
            buildSwitchBtn();
        }
    }

    /*
     * 清除条件显示
     */
    public void clearCountLayout() {
        // listCountLayout is set only in buildResultCount, so before the first count arrives this
        // does nothing.
        if (listCountLayout != null)
            listCountLayout.setVisibility(View.GONE);
    }

    /*
     * 恢复条件显示
     */
    public void addCountLayout() {
        if ((listCountLayout != null) && (hasTitle())) {
            listCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 条件文字编辑
     */
    private void buildResultCount(String countString) {
        // Each type picks a noun and a ranking word; other types use ComSer's selection label
        // unless mixed, and favourites with no table override both and blank the area. Location
        // modes then replace the area phrase.
        String area = TempContent.getCityName();
        String des;
        String sight;
        if (TempContent.currentType.equals(EntityType.HOTEL)) {
            sight = "家酒店";
            des = "排名前";
        } else if (TempContent.currentType.equals(EntityType.MERCHANT)) {
            sight = "家餐馆";
            des = "受推荐的";
        } else if (TempContent.currentType.equals(EntityType.LINE)) {
            sight = "条自助游玩线路";
            des = "";
        } else if (TempContent.currentType.equals(EntityType.SIGHT)) {
            sight = "个景点";
            des = "排名前";
        } else {
            sight = "个地方";
            des = "排名前";

            if (!ComSer.getInstance().isMix()) {
                sight = ComSer.getInstance().getSelectStr();
            }
            if (ComSer.getInstance().isFav() && ComSer.getInstance().getSelectTable() == null) {
                area = "";
                sight = "个地方";
                des = "你收藏的";
            }

        }

        // A chosen point reads as within 2 km of that point, otherwise as the current map region;
        // favourites with no table are then counted as saved items.
        if (TempContent.isLocation()) 
        {
            if(TempContent.selectPoint!=null){
            	area = TempContent.getPointName()+"附近2公里内的";
            }else{
        	area = "当前地图区域内";
            }
            if (ComSer.getInstance().isFav() && ComSer.getInstance().getSelectTable() == null) {
                sight = "个收藏";
            }
        } else if (TempContent.isCurrent()) {
            area = "当前位置附近2公里内的";
        }

        String filterCondition = TempContent.getFilterStringByType();

        // The banner body is rebuilt on each call: with a filter it shows the count and the filter
        // on two lines, otherwise the count on one line.
        listCountLayout = (RelativeLayout)getSearchLayout().findViewById(R.id.listCount);

        if (filterCondition != null && !filterCondition.equals("")) {

            listCountLayout.removeAllViews();
            listCountLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.filter_condition_show, null));
            TextView tvCount = (TextView) listCountLayout.findViewById(R.id.tvResultCount);
            TextView tvCondition = (TextView) listCountLayout.findViewById(R.id.tvConditionInfo);
            
            tvCount.setSingleLine();
            tvCount.setText(area + countString + sight);
            
            tvCondition.setSingleLine();
            tvCondition.setText("筛选条件：" + filterCondition + " ");
        } else {

            listCountLayout.removeAllViews();
            listCountLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.filter_condition, null));
            
            listCountLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (!hasTitle()) {
                clearCountLayout();
            }
            TextView tv = (TextView)getSearchLayout().findViewById(R.id.resultCount);
            tv.setSingleLine();
            // Location modes leave out the ranking word, giving area + count + noun; otherwise it
            // sits before the count, e.g. city + "排名前" + "12" + "家酒店" for HOTEL.
            if (TempContent.isLocation() || TempContent.isCurrent()) {
                tv.setText(area + countString + sight);
            } else {
                tv.setText(area + des + countString + sight);
            }
        }
    }
    
    public Handler getMylocationHander(){
        return locationHandler;
    }
    
    /*
     * 切換按钮
     */
    private void buildSwitchBtn() {
        Button btnSwitch = (Button) getSearchLayout().findViewById(R.id.btnSwitch);

        // The label names the mode a click switches to, not the current one.
        btnSwitch.setText(TempContent.isMap ? "列表" : "地图");
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TempContent.currentType.equals(EntityType.SIGHT) && TempContent.isMap) {
                    MobclickAgent.onEvent(getContext(), "map_for_sightlist");
                }
                // The flag flips before MainFrame.goListOrMap is called, so that call runs with
                // the new mode.
                TempContent.isMap = !TempContent.isMap;
                MainFrame.goListOrMap();
            }
        });
    }


    private void buildeEditText() {
        getKeyworldEt().addTextChangedListener(new TextWatcher() {

            // Overwritten on each change; only the value set in afterTextChanged goes into the
            // extras.
            String keyWorld = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logged on every text change, not once per search.
                MobclickAgent.onEvent(getContext(), "pure_search_typein");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                keyWorld = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Clearing the box, or typing only spaces, flags the list for refresh and returns
                // to the list or map view.
                if (key.equals("")) {
                    TempContent.isListNeedFresh = true;
                    MainFrame.goListOrMap();
                } else {
                    // Inside KeyResultList each change re-queries in place; anywhere else the
                    // trimmed text opens KeyResultList under the extra key "keyWorld".
                    if (getContext() instanceof KeyResultList) {
                        buildResourceListView(key);
                    } else {
                        keyWorld = key;
                        Map<String,Object> extraMap = new HashMap<String,Object>();
                        extraMap.put("keyWorld", keyWorld);
                        MainFrame.showContentActivity(ActivityType.KeyResultList,extraMap);
                    }

                }
            }
        });
    }
    
    /**
     * Used for analytics, inflating the banner views and starting the filter screen.
     */
    public abstract Activity getContext();
    
    /**
     * Row cap passed to both DAO queries.
     */
    protected abstract Long getResultSize();

    /**
     * Root view in which every R.id lookup here is made.
     */
    protected abstract View getSearchLayout();
    
    /**
     * May be null; callers then leave the empty-state container unchanged.
     */
    protected abstract View getContentLayout();

    /**
     * Receives messages whose obj is the final List<SourceIndex>.
     */
    public abstract Handler getContentHandler();

}
