/*
 * Draws a background image rotated against the device heading on a SurfaceView. The constructor
 * registers for orientation readings. Each reading that moves more than 0.4 degrees from the last
 * drawn heading redraws the image about the screen centre that was passed in. The holder is stored
 * when the surface is created and cleared when it is destroyed, under a shared lock, so sensor
 * callbacks draw only while a surface exists. Callers stop updates with removeSensorListener.
 */
package com.renvivik.mobile.cityguide.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvivik.mobile.cityguide.guiyang33.R;

public class CompassView extends SurfaceView implements SurfaceHolder.Callback,
		SensorEventListener {
	/**
	 * Static, so every CompassView instance shares this one lock.
	 */
	private static final Object LOCK=new Object();
	SurfaceHolder mholder;
	int screenWidth = 0;
	int screenHeight = 0;
	float degree = 0.0f;
	Bitmap background1 = BitmapFactory.decodeResource(getResources(),
			R.drawable.takeme_bg);
	SensorManager sensorManager;
	Sensor orieSensor;

	public CompassView(Context context, int screenWidth, int screenHeight) {
		super(context);
		this.getHolder().addCallback(this);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		orieSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// On a device without an orientation sensor nothing is registered and the view never
		// draws.
		if (orieSensor != null) {
			sensorManager.registerListener(this, orieSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (LOCK) {
			mholder=holder;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (LOCK) {
			mholder=null;
		}
	}
	public void removeSensorListener() {
		sensorManager.unregisterListener(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		synchronized (LOCK) {
			// With degree at 90, a reading of 90.3 is skipped and a reading of 90.5 redraws.
			if (mholder!=null&&(Math.abs(event.values[0] - degree)>0.4)){
				degree = event.values[0];
				Canvas can = mholder.lockCanvas();
				// lockCanvas can return null, in which case the frame is skipped but degree has
				// already moved to the new reading.
				if (can!=null){
					can.drawRGB(255, 255, 255);
					Paint paint = new Paint();
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.GREEN);
					paint.setTextSize(40f);
					can.save();
					// Rotating by the negative heading keeps the image turning opposite to the
					// device; a heading of 30 rotates it by -30 degrees about the centre.
					can.rotate(-event.values[0], screenWidth / 2, screenHeight / 2);
					can.drawBitmap(background1,
							screenWidth / 2- background1.getWidth() / 2, screenHeight
									/ 2- background1.getHeight() / 2, null);
					can.restore();
					mholder.unlockCanvasAndPost(can);
				}
			}
		}
	}
}
