// Stand-in for android.test.AndroidTestCase, which android-all does not hold: the Context that a test hands in.
package android.test;

import android.content.Context;

public class AndroidTestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
