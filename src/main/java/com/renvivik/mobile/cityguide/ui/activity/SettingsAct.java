/*
 * Builds the settings screen: one download row per content type, plus an online/offline map choice
 * that is shown only when MapHelper reports Baidu. Each row is driven by a
 * SettingDownloadOperation kept in a static list. Each operation's refresh handler is the shared
 * static refreshHandler, which redraws the row of the SettingDownloadInfo it receives. The list is
 * paused and emptied before new rows are built, so each new screen replaces the operations of the
 * previous one. Positions in the list matter: index 1's ratio gates the offline map choice, and
 * index 0's ratio gates the back key.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.ui.action.impl.SettingDownAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.activity.help.SettingDownloadOperation;
import com.renvivik.mobile.cityguide.ui.activity.help.SettingsHelp;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.ui.entity.SettingDownloadInfo;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsAct extends TotalActivity {
    /**
     * Static, so it outlives a single screen. Its order matches ContentType.get(i) for i = 0..2,
     * and the map listener and onKeyDown read it by index.
     */
    private static List<SettingDownloadOperation> listOperation = new ArrayList<SettingDownloadOperation>();

    /**
     * Redraws the row of the SettingDownloadInfo carried in msg.obj; the cast assumes every
     * message sent to this handler carries that type.
     */
    static Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            SettingDownloadInfo settingInfo = (SettingDownloadInfo) msg.obj;
            refreshItemView(settingInfo);
        }
    };
    // 设置页面返回时是否允许退出此页面
    private boolean isBack = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        //从欢迎页进入设置时会传入title
        String title = getIntent().getStringExtra("title");
        // Welcome.goSetting passes this exact title, so a screen opened from the welcome page
        // blocks the back key until row 0's download is complete.
        if (ContentType.Comment.getTitle().equals(title)) {
            isBack = false;
        }

        // Rows are built first so that listOperation is filled before the map listener or the back
        // key reads it.
        initListData();
        initMapOptions();
    }

    private void initListData() {
        // Pauses any operations left by an earlier instance and empties the static list, so the
        // three new operations land at indexes 0, 1 and 2.
        stopDownload();
        LinearLayout laySetting = (LinearLayout) findViewById(R.id.setting_download_lay);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Prepares SettingsHelp's file-info list before the loop adds each row's file info to it.
        SettingsHelp.getInstance().initListFileInfo();
        // Builds three rows, for content types 0, 1 and 2 in that order.
        for (int i = 0; i <3; i++) {

            View viewItem = layoutInflater.inflate(R.layout.settings_item, null);
            ContentType contentType = ContentType.get(i);
            // The anonymous subclass supplies the shared static handler, so status updates from
            // every operation reach refreshItemView.
            SettingDownloadOperation settingOper = new SettingDownloadOperation(this, contentType, viewItem) {
                @Override
                public Handler getRefreshHandler() {
                    return refreshHandler;
                }
            };
            listOperation.add(settingOper);
            SettingsHelp.getInstance().addListFileInfo(settingOper.getSettingDownloadInfo().getFileInfo());

            laySetting.addView(viewItem);
        }
    }

    // 刷新列表项的显示状态
    private static void refreshItemView(SettingDownloadInfo settingInfo) {
        View view = settingInfo.getView();
        ContentType contentType = settingInfo.getContentType();
        TextView tvPrompt = (TextView) view.findViewById(R.id.textView2);
        ImageView ivBut = (ImageView) view.findViewById(R.id.imageView1);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        TextView tvTitle = (TextView) view.findViewById(R.id.textView1);
        tvTitle.setText(contentType.getTitle());
        // With no network, only the prompt text is set and the button is hidden, whatever the file
        // state is.
        if (!AppUtil.checkNetWork()) {
            tvPrompt.setText("请检查网络");
            ivBut.setVisibility(View.GONE);
        } else {
            int state = settingInfo.getFileInfo().getState();
            //设置文件信息   进度条-状态
            tvPrompt.setText(SettingsHelp.getInstance().getPrompt(settingInfo.getFileInfo().getState(), settingInfo.getFileInfo()));
            //设置文件信息   进度条-进度
            if (!(state == 0 || state == 8 || state == 5)) {
                progressBar.setProgress(settingInfo.getFileInfo().getRatio());
            }
            // The button is first shown with the image for the state, and the switch then
            // overrides this. States 0, 4 and 6 hide the button. State 8 keeps the button but
            // resets the bar to 0.
            ivBut.setVisibility(View.VISIBLE);
            ivBut.setBackgroundResource(SettingsHelp.getInstance().getDownImg(state));

            switch (state) {
                case 0:
                    ivBut.setVisibility(View.GONE);
                    break;
                case 4:
                    ivBut.setVisibility(View.GONE);
                    break;
                case 6:
                    ivBut.setVisibility(View.GONE);
                    break;
                case 8:
                    progressBar.setProgress(0);
                    break;
                default:
                    break;
            }

            // 按钮的事件处理
            ivBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingDownAction.doDownload(settingInfo);
                }
            });

        }

    }

    private void initMapOptions() {
        // When the map helper does not report Baidu, the whole map section is hidden and no
        // listeners are attached.
        if (!MapHelper.isBaiDu()) {
            // 先隐藏其地图相关的设置项目
            LinearLayout layMap = (LinearLayout) findViewById(R.id.setting_map_lay);
            layMap.setVisibility(View.GONE);
        } else {// 百度离线地图加载，添加监听
            Spinner spinnerMap = (Spinner) findViewById(R.id.spinner1);
            final TextView tvMapStr = (TextView) findViewById(R.id.mapText);
            // 适配器设定
            ArrayAdapter<String> spinnerAdp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            spinnerAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAdp.add("在线地图");
            spinnerAdp.add("离线地图");

            spinnerMap.setAdapter(spinnerAdp);
            //设定默认是否采用离线地图
            boolean isOnlineMap = SharedUtil.getPreferBool(SettingsAct.this, "map_online_set", true);
            //True在线地图 否则离线地图
            if (isOnlineMap) {// 在线地图
                spinnerMap.setSelection(0, isOnlineMap);
                tvMapStr.setText("在线地图");
            } else {// 离线地图
                spinnerMap.setSelection(1, isOnlineMap);
                tvMapStr.setText("离线地图");
            }
            spinnerMap.setBackgroundResource(R.drawable.btn_mapchoice);
            // 监听器设定
            spinnerMap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                    String mapStr = parent.getAdapter().getItem(position).toString();
                    // Picks the branch by whether the item text contains 在线, which only the first
                    // item does.
                    if (mapStr.contains("在线")) {
                        // 选择了在线地图
                        SharedUtil.setPreferBool(SettingsAct.this, "map_online_set", true);
                    } else {// 选择了离线地图
                        // Offline is accepted only when row 1's ratio is exactly 100. With a ratio
                        // of 99, a tip is shown, the spinner is set back to position 0, and the
                        // method returns before the preference or the label changes.
                        int ratio = listOperation.get(1).getSettingDownloadInfo().getFileInfo().getRatio();

                        if (ratio != 100) {// 离线地图没有下载完成
                            Tools.showTip(SettingsAct.this, "离线地图没有下载完成，请下载完再设置");
                            spinnerMap.setSelection(0, true);
                            return;
                        }
                        SharedUtil.setPreferBool(SettingsAct.this, "map_online_set", false);
                    }
                    tvMapStr.setText(mapStr);
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            //添加监听事件
            findViewById(R.id.layoutMapProp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerMap.performClick();
                }
            });
        }

    }

    /**
     * 重写按下back键行为
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) only when the screen came from the welcome page
        // and row 0's ratio is below 100. Otherwise the activity finishes and the method returns
        // false. All other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBack && listOperation.get(0).getSettingDownloadInfo().getFileInfo().getRatio() < 100) {
                // 数据未下载完成时拦截返回键
                return true;
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return "app_settings";
    }

    // 暂停所有下载并清空操作列表
    private void stopDownload() {
        for (SettingDownloadOperation operation : listOperation) {
            SettingDownAction.pauseDownload(operation.getSettingDownloadInfo());
        }
        listOperation.clear();
    }

}
