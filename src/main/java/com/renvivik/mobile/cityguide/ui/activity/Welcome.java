/*
 * Runs the startup sequence. It sets the storage paths, then reads the stored Comment download
 * record on a background HandlerThread. If the bundled asset database is newer than that record,
 * it copies the database and writes a new record. Next, the main-thread initCityInfoHandler looks
 * up the first city. With no valid city it clears the record and opens settings. Otherwise it
 * either shows the main screen or, at most once per eight hours while online, checks for an app
 * update. That check ends in showUpdateDialog or showMain.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.http.IHttp4CityGuide;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.impl.DownloadLog2FileAction;
import com.renvivik.mobile.cityguide.ui.action.impl.DownloadLogAction;
import com.renvivik.mobile.cityguide.ui.action.impl.ViewEventHistoryAction;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.ui.service.InitSer;
import com.renvivik.mobile.cityguide.vo.City;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.HttpHelper;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.DateUtil;
import com.mobile.core.util.FileUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends Activity {

    public static Long startTime = null;
    /**
     * getString returns the current time on every call. Saving this item therefore records the
     * moment of the save, and reading it gives "now". It is passed both as the query and as the
     * item to the temp DAO.
     */
    final IData appInfo = new IData() {

        @Override
        public String getType() {
            return "appinfo";
        }

        @Override
        public String getString() {
            return String.valueOf(System.currentTimeMillis());
        }

        @Override
        public String getKey() {
            return "0001";
        }
    };
    IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();
    ITempDaoHolder dao = Plugin.getTempDaoHolder();
    /**
     * Used only for commentHandler, and quit after that handler's single message.
     */
    HandlerThread handlerThread = new HandlerThread(("data process"));
    /**
     * Passed to removeData; any message it receives continues to the settings screen.
     */
    Handler goSettingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goSetting();
        }
    };
    Handler initCityInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dataAction.findFirstCity(new IDataEvent<City>() {
                @Override
                public void onProcessFinish(int what, final City result) {
                    // A missing city, or one without an id, clears the Comment download record;
                    // removeData is handed goSettingHandler to move on to settings.
                    if (result == null || result.getId() == null) {
                        //城市数据无效时清除下载记录并进入设置页
                        DownloadLogAction.getInstance().removeData(ContentType.Comment, goSettingHandler);
                    } else {
                        // A city already present in TempContent is kept; the result is stored only
                        // when none is set.
                        if (result != null && TempContent.getCity() == null) {
                            TempContent.setCity(result);
                        }
                        if (!HttpHelper.isNet()) {
                            showMain();
                        } else {
                            //有网的情况去检测系统版本是否需要更新
                            dao.getData(new IDataEvent<List<IData>>() {
                                @Override
                                public void onProcessFinish(int what, List<IData> result) {
                                    // Example of the 8-hour throttle: last check at 0:00 and now
                                    // 9:00 gives 32,400,000 ms, which is above 28,800,000, so the
                                    // time is saved and the version is checked. At 7:00 it gives
                                    // 25,200,000 ms, so it goes straight to main. With no saved
                                    // record at all, it saves and checks.
                                    if (result != null && result.size() != 0) {

                                        IData app = result.get(0);
                                        long lastWakeupTime = Long.parseLong(app.getString());
                                        long now = Long.parseLong(appInfo.getString());
                                        //若当前时间间隔上次检查时长小于8小时，则不再检查系统版本
                                        if (now - lastWakeupTime > 28800000L) {
                                            // The timestamp is saved before checking, so the next
                                            // launch measures from this check.
                                            dao.addItem(null, appInfo);
                                            checkAppVersion();
                                        } else {
                                            showMain();
                                        }
                                    } else {
                                        dao.addItem(null, appInfo);
                                        checkAppVersion();
                                    }
                                }
                            }, appInfo);
                        }
                    }
                }
            });
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcom);
        // Kept so that goSetting can build its intent from it later.
        StaticContent.CONTEXT = this;
        TextView txtVer = (TextView) findViewById(R.id.city_main_ver);
        txtVer.setText("V" + AppUtil.getVersion());

        startTime = System.currentTimeMillis();
        InitSer init = new InitSer(this);
        init.start();
        // Internal-storage paths are the default and are replaced with sd-card paths when external
        // storage is mounted; DB_PATH then follows APP_FILE.
        TempContent.APP_FILE = "/data/data/" + getPackageName() + "/files/";
        TempContent.APK_PATH = "/data/data/com.renvivik.city.download/apk/";
        //先判断是否插入了sdcard
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            TempContent.APP_FILE = "/mnt/sdcard/Android/data/" + getPackageName() + "/files/";
            TempContent.APK_PATH = "/mnt/sdcard/Android/data/com.renvivik.city.download/apk/";
        }
        TempContent.DB_PATH = TempContent.APP_FILE;
        if (AppUtil.checkNetWork()) {
            ViewEventHistoryAction.getInstance().sendLog("EventHistory");
            ViewEventHistoryAction.getInstance().sendLog("ViewHistory");
        }
        //获取当前城市列表数据版本
        handlerThread.start();
        // Runs on handlerThread so that JSON parsing and the database copy stay off the main
        // thread. It always ends by posting to the main-thread initCityInfoHandler and quitting
        // the thread.
        Handler commentHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                // With no stored record, cityVersion stays 0, so any bundled version above 0
                // triggers a copy.
                int cityVersion = 0;
                if (msg.obj != null) {
                    FileInfo fInfo = new FileInfo();
                    IData data = (IData) msg.obj;
                    JsonUtil.toBean(data.getString(), fInfo);

                    // Normally the record's oldVersion is compared. A completed download (ratio
                    // 100) of a file whose name contains "sqlite" uses its version and its file
                    // name instead.
                    cityVersion = fInfo.getOldVersion();
                    if (fInfo.getRatio() != null && fInfo.getRatio() == 100 && fInfo.getFileName().contains("sqlite")) {
                        cityVersion = fInfo.getVersion();//注意下此场景下用Version
                        TempContent.DB_NAME = fInfo.getFileName();
                    }
                }
                // Example: with an asset version of 5 and a cityVersion of 3, the bundled database
                // is copied; with both at 5, nothing is copied.
                int dbVersion = Integer.parseInt(FileUtil.readFileAssets2String(Welcome.this, "data-version"));

                if (dbVersion > cityVersion){
                	TempContent.isFirstBoot = true;
                    TempContent.DB_NAME = FileUtil.getSqliteName(Welcome.this, ".sqlite");
                    boolean isInitDb = TempContent.initOfflineDB(Welcome.this);//复制数据库

                    // On success, the record is written with ratio 100 and both versions set to
                    // dbVersion, so the next launch sees equal versions and skips the copy.
                    if (isInitDb) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(TempContent.DB_NAME);
                        fileInfo.setDir(TempContent.DB_PATH);
                        fileInfo.setRatio(100);
                        fileInfo.setVersion(dbVersion);
                        fileInfo.setOldVersion(dbVersion);
                        fileInfo.setUpdateTime(DateUtil.getNow());
                        DownloadLog2FileAction.getInstance().saveData(ContentType.Comment, fileInfo);
                    }
                    // On failure, the file at the full path is deleted and DB_NAME is cleared.
                    if (!isInitDb) {
                        FileUtil.delete(TempContent.getDBFullPath());
                        TempContent.DB_NAME = "";//复制失败删除文件
                    }
                }
                // The city lookup runs whether or not a copy happened or succeeded.
                initCityInfoHandler.sendEmptyMessage(0);
                handlerThread.quit();
            }
        };

        // Starts the chain: the stored Comment record is delivered to commentHandler.
        DownloadLog2FileAction.getInstance().getData(ContentType.Comment, commentHandler);
    }

    private void showCityName() {
        TextView cityName = (TextView) findViewById(R.id.city_main_name);
        // City names longer than four characters get text size 45.
        if (TempContent.getCityName().length() > 4) {
            cityName.setTextSize(45);
        }
        cityName.setText(TempContent.getCityName());
    }

    /**
     * Waits one second before opening MainFrame, then finishes so that back does not return to
     * this screen.
     */
    private void showMain() {
        // 延迟1秒后进入主界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Welcome.this, MainFrame.class));
                Welcome.this.finish();
            }
        }, 1000);
    }

    /**
     * Versions are compared by string equality, not by order, so any difference offers an update.
     * An empty or null reply, or a JSON error, goes to the main screen.
     */
    private void checkAppVersion() {
        final String currentVersion = AppUtil.getVersion();

        IHttp4CityGuide http4CityGuide = Plugin.getHttp4CityGuide();
        http4CityGuide.checkVersion(new IDataEvent<String>() {

            @Override
            public void onProcessFinish(int what, String result) {
                try {
                    if ((result != null) && (result.length() != 0)) {
                        JSONObject jsonObj = new JSONObject(result);
                        final String url = jsonObj.optString("Url");//注意key
                        String version = jsonObj.optString("Version");

                        if (!(currentVersion.equals(version))) {
                            if (url != null) {
                                showUpdateDialog(url);
                            }
                        } else {
                            showMain();
                        }
                    } else {
                        showMain();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showMain();
                }
            }
        }, currentVersion);
    }

    /**
     * The positive button opens the URL with ACTION_VIEW and closes this screen; the negative
     * button continues to the main screen.
     */
    public void showUpdateDialog(final String url) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("更新提醒")
                .setMessage("城市指南发布了新版本. 是否立即下载?")
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        startActivity(intent);
                        Welcome.this.finish();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showMain();
                    }
                });
        alertDialog.show();
    }

    public void goSetting() {
        Intent intentSet = new Intent(StaticContent.CONTEXT, SettingsAct.class);
        //添加Title参数传递，设置页据此决定返回键行为
        intentSet.putExtra("title", ContentType.Comment.getTitle());
        startActivity(intentSet);
        finish();
    }

    /**
     * 重写按下back键行为
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing this activity, and the event
        // is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
