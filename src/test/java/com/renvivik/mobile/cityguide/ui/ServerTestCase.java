package com.renvivik.mobile.cityguide.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.server.GuideServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app with the city-guide server stand-in running in-process, for the jobs that talk to the server.
 */
public abstract class ServerTestCase extends AppTestCase {

	@Before
	public void startServer() throws Exception {
		// JUnit runs AppTestCase's @Before methods before this one. @After runs even when the test
		// fails, so each test ends with the server stopped.
		GuideServer.start();
	}

	@After
	public void stopServer() {
		GuideServer.stop();
	}

	/** Types into a field of the screen. */
	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The dialog the app shows now, "title/message" (or the message alone), or null. */
	protected static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog stays the latest one; only a dialog still showing counts.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		CharSequence title = shadowOf(dialog).getTitle();
		return (title == null || title.length() == 0 ? "" : title + "/") + shadowOf(dialog).getMessage();
	}

	/** Waits for the dialog that a reply of the server brings. */
	protected static String waitForDialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null;
			}
		});
		return dialog();
	}

	/** Taps a button of the dialog shown (AlertDialog.BUTTON_POSITIVE...) and lets its handler run. */
	protected static void answer(int button) {
		// A dialog must have been shown, as getLatestAlertDialog gives null otherwise.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}
}
