package com.renvivik.mobile.cityguide.ui;


import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.server.GuideServer;
import com.renvivik.mobile.cityguide.ui.activity.CityMain;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.Welcome;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app on its host, Robolectric (not one of the tests: run it with mvn -B -q test -Dtest=StartApp).
 * It starts the server stand-in, launches the launcher activity Welcome under the manifest's CGApplication, lets the
 * splash finish into MainFrame, prints what the home screen shows and writes it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.EmbeddedActivityShadow.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This must come before any activity is built.
		AppTestCase.embedActivitiesInGroups();
		// The server runs before Welcome starts, and the finally stops it even when the start
		// throws.
		GuideServer.start();
		try {
			Robolectric.buildActivity(Welcome.class).setup();
			MainFrame frame = AppTestCase.mainFrameAfterSplash().get();
			// Lets posted work finish, so the home screen is filled before it is printed.
			AppTestCase.settle();
			View screen = frame.getWindow().getDecorView();
			System.out.println("贵阳城市指南, the home screen (CityMain in MainFrame) shows:");
			print(screen);
			File png = new File("target/home.png");
			write(screen, png);
			System.out.println("screen: " + png.getAbsolutePath());
		} finally {
			GuideServer.stop();
		}
	}

	/** The texts the screen shows, a line each, the rows of its lists included. */
	private static void print(View view) {
		// GONE and INVISIBLE views are skipped, together with everything they hold.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			// Rows come from the adapter, not from the children on screen, so every row is
			// printed; a list with no adapter prints nothing.
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void write(View view, File png) throws Exception {
		int width = view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getResources().getDisplayMetrics().heightPixels;
		// The view is measured and laid out at the full display size, set by the w360dp-h640dp
		// qualifiers, before it is drawn.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White goes under the views, as whatever they leave undrawn stays transparent in an
		// ARGB_8888 bitmap.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
