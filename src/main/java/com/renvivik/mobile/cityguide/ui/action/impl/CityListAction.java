/*
 * Lazy singleton that holds the city catalogue in a static map keyed by city id, filled by
 * initAllCityList from a JSON array, and answers which city guide apps are downloaded, installed
 * or missing. A city counts as installed when the package manager finds a package named from the
 * fixed prefix plus its code. Download progress per city is kept as APK-typed records in a
 * TempDataDao, keyed by city id with the FileInfo as JSON; saveApkData, delApkData and getDownLog
 * write, remove and read them. postCity submits a requested city name and reports the outcome by
 * toast and callback.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.entity.CityNetData;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.help.IPostResult;
import com.renvivik.mobile.cityguide.ui.activity.help.PostResultHelp;
import com.renvivik.mobile.cityguide.vo.PostResultBean;
import com.mobile.core.dao.tempdata.TempDataDao;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListAction {
	
	private TempDataDao dao = null;
	
	static CityListAction cityListAction = null;
	
	/**
	 * Shared across all callers and empty until initAllCityList runs, so every query below returns
	 * nothing before then; it is cleared and refilled as a whole.
	 */
	public static Map<Integer,CityNetData> allCitys = new ConcurrentHashMap<Integer, CityNetData>();
	
	public static CityListAction getInstance() {
		if(cityListAction == null) {
			cityListAction = new CityListAction();
		}
		return cityListAction;
	}
	
	private CityListAction() {
		this.dao = new TempDataDao(TempContent.APK_PATH);
	}
	
	/**
	 * 判断所有安装的软件  包过滤
	 * @param con
	 * @return
	 */
	protected List<PackageInfo> getAllApps(Context con) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		List<PackageInfo> paklist = con.getPackageManager()
				   .getInstalledPackages(0);
		// Keeps packages whose FLAG_SYSTEM bit is clear, that is, apps the user installed.
		for (int i = 0; i < paklist.size(); i++) {
		   PackageInfo pak = paklist.get(i);
		   //判断是否为非系统预装的应用程序
		   if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
		  // customs applications
		   apps.add(pak);
	   }
	}
		return apps;
	}
	
	public  boolean checkIsInstalled(String packageName) { 
		boolean isInstalled = false;
		PackageManager packageManager = StaticContent.CONTEXT.getPackageManager();
		try {
			// A successful lookup means installed; NameNotFoundException leaves the result false.
			packageManager.getApplicationInfo(packageName, 0);
			isInstalled = true; 
		} catch (PackageManager.NameNotFoundException e) {
		} 
		return isInstalled; 
	}

	/**
	 * 获取当前手机上 已经下载但是没有安装的城市列表
	 * @return
	 */
	public List<Integer> getHaveDownloadNotInstall(){
		List<Integer> haveDowns = new Vector<Integer>();
		List<Integer> finishDowns = new Vector<Integer>();  // 将已经完成下载的城市放在集合中。
		List<IData> downLog = getDownLog();
		try {
          for(IData iData:downLog){
        	  FileInfo fileInfo = new FileInfo();
  			  JsonUtil.toBean(iData.getString(), fileInfo);
  			  // Log entries for cities that are not in the catalogue are skipped.
  			  if (allCitys.get(Integer.parseInt(iData.getKey())) == null) continue;
  			  // The package name is the fixed prefix plus the city code.
  			  String appName = "com.renvivik.mobile.cityguide."+allCitys.get(Integer.parseInt(iData.getKey())).getCode().toString();
  			  boolean isInstalled = checkIsInstalled(appName);
  			  // Only entries with progress above zero count. Partial downloads go to the first
  			  // list and finished ones (ratio 100 or more) to the second, which is appended, so
  			  // unfinished cities come first.
  			  if(isInstalled==false&&fileInfo.getRatio()>0){
  				  if(fileInfo.getRatio()<100){
  					  haveDowns.add(Integer.parseInt(iData.getKey()));
  				  }else{
  					  finishDowns.add(Integer.parseInt(iData.getKey()));
  				  }
  			  }
          }
		}
		catch (Exception e) {
			// A failure such as a non-numeric key stops the scan, but the ids gathered so far are
			// still returned.
			e.printStackTrace();
		}
		haveDowns.addAll(finishDowns);
		return haveDowns;
	}

	public List<Integer> getAllCityNotInstall(boolean isChina){
		List<Integer> allCityId = new Vector<Integer>();
		for(Integer key : allCitys.keySet()){
			String appName = "com.renvivik.mobile.cityguide."+allCitys.get(key).getCode().toString();
	    	boolean isInstalled = checkIsInstalled(appName);
	    	// isChina picks domestic or foreign cities, and installed ones are left out.
	    	if(isInstalled==false&&allCitys.get(key).isInchina()==isChina){
	    		allCityId.add(key);
	    	}
		}
		return allCityId;
	}


	 public List<Integer> searchCityList(String str){
		 List<Integer> list = new Vector<Integer>();
		 for(CityNetData cnd : allCitys.values()){
			String name = cnd.getName();
	    	
			String pinYin = cnd.getPinYin();
			
			String appName = "com.renvivik.mobile.cityguide."+cnd.getCode();
			
	    	boolean isInstalled = checkIsInstalled(appName);
	    	
	    	if(isInstalled == true) {
	    		continue;
	    	}
	    	// A name match adds the city once and skips the pinyin test. The pinyin test
	    	// lowercases only the query, e.g. Bei matches beijing.
	    	if(name!=null){
	    		if(name.contains(str)){
	    			list.add(cnd.getId());
	    			continue;
	    		}
	    	}
			
	    	if(pinYin!=null){
	    		if(pinYin.contains(str.toLowerCase())){
	    			list.add(cnd.getId());
	    		}
	    	}
		 }
		 return list;
	 }
	
	public static void initAllCityList(String result){
		try {
			JSONArray jsonArray = new JSONArray(result);
			// The map is cleared only after the string parses as an array, so invalid input keeps
			// the old catalogue; a failure part way through leaves it partly filled.
			allCitys.clear();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject cityJson = new JSONObject();
				cityJson = (JSONObject) jsonArray.get(i);
				CityNetData cnd = new CityNetData();
				// optInt gives 0 for a missing Id, so such cities overwrite each other under key
				// 0.
				cnd.setId(cityJson.optInt("Id"));
				cnd.setName(cityJson.optString("Name"));
				cnd.setCode(cityJson.optString("Code"));
				cnd.setUrl(cityJson.optString("Url"));
				cnd.setIcon(cityJson.optString("Icon"));
				String pinYin = cityJson.optString("PinYin");
				cnd.setPinYin(pinYin);
				cnd.setInchina(cityJson.optBoolean("InChina"));
				allCitys.put(cnd.getId(), cnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void postCity(final Context con,String cityName,final IPostCallBack callback) {
		
		AppUtil.getLoginData();
		String email = AppUtil.getLoginData();
		// A missing login is sent as an empty email.
		if(email == null){
			email="";
		}
		Plugin.getHttp4CityGuide().postCity(new IDataEvent<String>() {
			public void onProcessFinish(int what, String result) {
				// Success shows a fixed confirmation toast and calls back. Failure and error only
				// show the server message and never call back.
				new PostResultHelp(result, new IPostResult() {
					public void success(PostResultBean postResult) {
						Tools.showToast(con, "提交城市成功！");
						callback.success();
					}
					public void failure(PostResultBean postResult) {
						Tools.showToast(con, postResult.getMessage());
					}
					public void error(PostResultBean postResult) {
						Tools.showToast(con, postResult.getMessage());
					}
				});
			}
		}, con.getPackageName(),AppUtil.getVersion(),email , cityName, "" , "");
	}
	
	/**
	 * The key is the city id and the type is APK, matching what getDownLog and
	 * getHaveDownloadNotInstall read.
	 */
	public void saveApkData(final Integer cityId,final FileInfo fileInfo){
		final String  jsonString=JsonUtil.toJsonString(fileInfo);
		  IData data = new IData(){
				public String getKey() {
					return cityId.toString();
				}
									
				public String getString() {
					return jsonString;
				}
									
				public String getType() {
					return "APK";
				}
			};
		dao.addItem(data);
	}
	
	public void delApkData(final Integer cityId,final FileInfo fileInfo){
		final String  jsonString=JsonUtil.toJsonString(fileInfo);
		IData data = new IData(){
			public String getKey() {
				return cityId.toString();
			}
							
			public String getString() {
				return jsonString;
			}
							
			public String getType() {
				return "APK";
			}
		};
		// After the record is removed, the downloaded file at directory plus file name is deleted
		// as well.
		dao.removeItem(data);
		FileUtil.delete(fileInfo.getDir()+fileInfo.getFileName());
	}

	public interface IPostCallBack {
		
		public void success() ;
		
	}
	
	public List<IData> getDownLog(){
		List<IData> list = new ArrayList<IData>();
		// The probe sets only the type APK and leaves key and string null.
		list = dao.getData(new IData(){
			public String getKey() {
				return null;
			}
							
			public String getString() {
				return null;
			}
							
			public String getType() {
				return "APK";
			}
		});
		return list;
	}
	
	public boolean checkCityNameExist(String cityName){
		 boolean flag = false;
		 for(CityNetData city:allCitys.values()){
			 // Compares with the trimmed catalogue names exactly, case included; the input is not
			 // trimmed.
			 if(cityName.equals(city.getName().trim())){
				 flag = true;
				 break;
			 }
		 }
		 return flag;
	}
}
