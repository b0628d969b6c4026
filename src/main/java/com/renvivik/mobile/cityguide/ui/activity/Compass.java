/*
 * Shows a portrait-only compass towards the currently selected place in TempContent.sourceIndex,
 * with the place name and its distance in km. onCreate sizes a CompassView to the screen and wires
 * the place row, which opens the info screen and closes this one. It also wires the take-me-line
 * image. One message sent to locationHandler computes the distance from LocateSer's position and
 * fills the label. onDestroy detaches the compass view's sensor listener.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.CompassView;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.adapter.ItemHolder;
import com.renvivik.mobile.cityguide.ui.adapter.MapLineListener;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.text.DecimalFormat;

/**
 * 指南针
 * 
 */
public class Compass extends TotalActivity {
	private CompassView compassView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置为竖屏显示 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.followme);
		initItem();
		LinearLayout layout = (LinearLayout) findViewById(R.id.compassView);
		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();

		int screenWidth = display.getWidth(); // deprecated
		// Integer arithmetic divides before multiplying. A height of 1920 gives 1920 / 9 = 213,
		// then 213 * 5 = 1065 pixels, a little under five ninths.
		int screenHeight = display.getHeight() / 9 * 5; // deprecated

		compassView = new CompassView(this, screenWidth, screenHeight);
		layout.addView(compassView, screenWidth, screenHeight);
		initMapBtn(); // 地图按钮 不用了
		initTakeLineIv(); // 约方
		((TextView) findViewById(R.id.txtPoiName4Takeme))
				.setText(TempContent.sourceIndex.getName());
	}

	private void initItem() {
		// item
		final View layout = findViewById(R.id.item);

		// Supplies the item row view and the shared TempContent.sourceIndex to an ItemHolder.
		new ItemHolder() {

			@Override
			public View getView() {
				return layout;
			}

			@Override
			public SourceIndex getSourceIndex() {
				return TempContent.sourceIndex;
			}
		};
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the info screen and finishes the compass, so back does not return here.
				UiHelper.startInfo();
				finish();
			}
		});

	}

	private void initTakeLineIv() {
		initTakeLineIv2();
		final Message msg = new Message();
		// The shown code sends only this one message, so the distance is computed once when the
		// screen is created.
		locationHandler.sendMessage(msg);
	}

	private void initTakeLineIv2() {
		MapLineListener mapLineListener = new MapLineListener() {

			@Override
			public Context getContext() {
				return Compass.this;
			}
		};
		this.getTakeMeLine().setOnClickListener(mapLineListener);
	}

	/**
	 * Created with no Looper argument during field setup, so messages are handled on the thread
	 * that builds the activity.
	 */
	final Handler locationHandler = new Handler() {

		public void handleMessage(Message msg) {
			double range = UiHelper.gps2m(LocateSer.latitude,
					LocateSer.longitude, TempContent.sourceIndex.getgLat(),
					TempContent.sourceIndex.getgLon());

			// The distance is divided by 1000 for the km label. "#.0" keeps one decimal, so 2345
			// gives "2.3", while 500 gives ".5" because the integer digit is optional.
			DecimalFormat df = new DecimalFormat("#.0");
			rangeTv().setText(df.format(range / 1000).toString());
			initRangeKm();
			initTakeLineIv2();
		}
	};

	private void initMapBtn() {
		this.getMapBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

	}

	private Button getMapBtn() {
		return (Button) findViewById(R.id.btnMap);

	}

	// 约方
	private ImageView getTakeMeLine() {

		return (ImageView) findViewById(R.id.ivTakeMeLine);
	}

	private TextView rangeTv() {
		return (TextView) findViewById(R.id.rangeTxt);
	}

	private void initRangeKm() {
		TextView km = (TextView) findViewById(R.id.txtKm);
		km.setText("km");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放所占用的传感器
		compassView.removeSensorListener();
	}

	@Override
	protected String getPageName() {
		return "compass";
	}
}
