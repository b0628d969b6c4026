/*
 * Static helpers for an Android app: splitting query strings into name/value pairs, copying and
 * deleting files, reading the app's version and package name, picking a device identifier,
 * checking storage and network, and driving UI pieces such as toasts, a WebView, notifications,
 * dialing and waking the screen. Most methods stand alone; urlFormat(Context, String) chains
 * getDeviceID, getLocalVerName and getPhoneType to append query parameters, and getDeviceID falls
 * back to getCPUSerial. Shared static state is exitTime, which exitApp reads and rewrites across
 * calls, and screenWidth/screenHeight, which only displayWidth fills in.
 */
package com.renvivik.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Tools {

	/**
	 * Time in milliseconds of the last press that exitApp answered with a tip; zero until the
	 * first such press.
	 */
	static long exitTime = 0;
	/**
	 * Pixel size written by the most recent displayWidth call; both stay zero until it runs.
	 */
	public static int screenWidth, screenHeight;

	/**
	 * Splits on '&' and then on '=', keeping only pieces with exactly two parts: "a=1&flag&c=x=y"
	 * yields just a=1, because "flag" gives one part and "c=x=y" gives three. "k=" also gives one
	 * part, since String.split drops trailing empty strings. Values are not URL-decoded, and a
	 * null argument throws NullPointerException.
	 */
	public static List<NameValuePair> getNameValuePairList(String parm) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String[] ps = parm.split("&");
		for (String s : ps) {
			String[] pp = s.split("=");
			if (pp.length == 2) {
				params.add(new BasicNameValuePair(pp[0],pp[1]));
			}
		}
		return params;
	}

	/**
	 * 解析图片
	 * @param opts
	 */
	public static void dealImgOpt(BitmapFactory.Options opts) {
		// ARGB_4444 stores each pixel in 16 bits, half of ARGB_8888, trading colour depth for
		// memory; inInputShareable only has an effect when inPurgeable is set.
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opts.inPurgeable = true;
	    opts.inInputShareable = true;
	}
	
	/**
	 * 文件拷贝
	 * 
	 * @param srcFileStr
	 *            - 源文件名
	 * @param destDirStr
	 *            - 目的目录名
	 * @param newFileName
	 *            - 目的目录下的新文件名
	 * @return 成功：拷贝的字节数，源文件、目标目录或文件名无效：-1
	 */
	public static long fileCopy(String srcFileStr, String destDirStr,
			String newFileName) {
		// Declared outside the try so the finally block can close whichever channel was opened,
		// even if opening the second one or the transfer fails.
		FileChannel in = null;
		FileChannel out = null;
		File srcFile = new File(srcFileStr);
		File destDir = new File(destDirStr);
		// Remains -1 unless the transfer completes, so an IOException also makes the method return
		// -1.
		long copySizes = -1;
		if (!srcFile.exists()) {
			System.out.println("源文件不存在");
			return -1;
		} else if (!destDir.exists()) {
			System.out.println("目标目录不存在");
			return -1;
		} else if (newFileName == null) {
			System.out.println("文件名为null");
			return -1;
		} else {
			try {
				in = new FileInputStream(srcFile).getChannel();
				// An existing file with this name in the destination directory is truncated and
				// overwritten.
				out = new FileOutputStream(new File(destDir, newFileName))
						.getChannel();
				ByteBuffer buffer = ByteBuffer.allocate(1024);
				// The returned count is this source size, not the value transferTo returns.
				long size = in.size();
				in.transferTo(0, in.size(), out);
				// The finally block closes both channels again; closing an already closed channel
				// has no effect.
				in.close();
				out.close();
				copySizes = size;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return copySizes;
	}

	// 删除文件
	public static boolean fileDel(String path) {
		boolean deleted;
		File file = new File(path);
		// Returns false when nothing exists at the path or it cannot be removed, for example a
		// non-empty directory.
		deleted = file.delete();
		return deleted;
	}

	public static String getFileName(String url) {
		int indexOf;
		String name = "";
		if (url != null && !"".equals(url)) {
			indexOf = url.lastIndexOf("/") + 1;
			if (indexOf != 0) {
				name = url.substring(indexOf);
				if (name.contains("?")) {
					name = name.replace("?", "_");
				}
				if (name.contains("&")) {
					indexOf = name.lastIndexOf("&") + 1;
					name = name.substring(indexOf);
				}
				name = name.trim();
			} else {
				name = url;
			}
		}
		return name;
	}

	/**
	 * 获得本地版本号字符串
	 * @param context
	 * @return
	 */
	public static String getLocalVerCodeStr(Context context) {
	    // Yields "0" when the package lookup fails, because getLocalVerCode then returns its
	    // default.
	    return String.valueOf(getLocalVerCode(context));
	}
	
	/**
	 * 获得本地版本名称
	 * @param context
	 * @return
	 */
	public static String getLocalVerName(Context context) {
		// Stays "" if the app's own package cannot be found.
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获得本地版本号
	 * @param context
	 * @return
	 */
	public static int getLocalVerCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/***
	 * 获得包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		// Uses the same lookup as the version methods; on success the result equals
		// context.getPackageName().
		String packageName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 检测是否有sdcard卡
	 * @return
	 */
	public static boolean hasSdCard(){
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only is treated as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获得手机的唯一标识
	 * @param context 上下文
	 * @return
	 */
	public static String getDeviceID(Context context) {
		// Tries the telephony device ID, then Settings.Secure.ANDROID_ID, then the CPU serial; the
		// result can still be "" when all three fail.
		String deviceID = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null && tm.getDeviceId() != null && tm.getDeviceId().length() > 0) {
			deviceID = tm.getDeviceId().toString();
		}
		if (deviceID.length() < 1){
			deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Settings.Secure.getString can return null, hence the null check before falling back.
		if (deviceID == null || deviceID.length() < 1){
			deviceID = Tools.getCPUSerial();
		}
		return deviceID;
	}

	/**
	 * 读取设备CPU 序列号：
	 * 
	 * @return CPU 序列号 读取失败为""
	 */
	public static String getCPUSerial() {
		String str = "", strCPU = "", serial = "";
		try {
			// 读取CPU 信息
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU 序列号
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					// 查找到序列号所在行
					if (str.indexOf("Serial") > -1) {
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						// 去空格
						serial = strCPU.trim();
						break;
					}
				} else {
					// 文件结尾
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return serial;
	}

	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getPhoneType() {
	  return Build.MODEL;
	}
	
	/**
	 * 获得sd卡路径 或者是 手机内存目录
	 * 
	 * @param context 上下文
	 * @return 路径
	 */
	public static String getSysPath(Context context) {
		// The choice is made at call time, so callers get the external storage root or the app's
		// private files directory depending on whether storage is mounted at that moment.
		String dir;
		if (hasSdCard()) {
			dir = Environment.getExternalStorageDirectory().getPath();// 获取跟目录
		} else {
			dir = context.getFilesDir().toString();
		}
		return dir;
	}

	/**
	 * 键盘关闭
	 * @param activity
	 */
	public static void keyboardOff(Activity activity){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * 弹出提示信息
	 * @param msg
	 */
	public static void showTip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Behaves the same as showTip: a long toast.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 调试信息
	 * @param str
	 */
	public static void showDebug(String str){
		// Logs at debug level under the tag "System.out".
		Log.d("System.out", str);
	}
	
	
	public static int getColor(String color) {
		// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
		// IllegalArgumentException on text it cannot parse.
		return Color.parseColor(color);
	}
	
	/*检测 WIFI 和3G 网络	*/
	public static boolean checkWifiOR3G(Context ctx) {
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) ctx.getSystemService (Context.TELEPHONY_SERVICE);
		boolean netStatus = false;
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// Returns false when there is no active network or the background-data setting is off.
		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubtype = info.getSubtype();
		    // Wi-Fi counts whenever it is connected.
		    if (netType == ConnectivityManager.TYPE_WIFI) {
		        netStatus = info.isConnected();
		    }else if (netType == ConnectivityManager.TYPE_MOBILE &&	netSubtype != TelephonyManager.NETWORK_TYPE_UNKNOWN && netSubtype != TelephonyManager.NETWORK_TYPE_GPRS && netSubtype != TelephonyManager.NETWORK_TYPE_EDGE && netSubtype != TelephonyManager.NETWORK_TYPE_CDMA && netSubtype != TelephonyManager.NETWORK_TYPE_1xRTT && netSubtype != TelephonyManager.NETWORK_TYPE_IDEN && netSubtype != TelephonyManager.NETWORK_TYPE_GSM && !mTelephony.isNetworkRoaming()) {
		        netStatus = info.isConnected();
		    }
		}
		return netStatus;
	}

	/**
	 * 获取屏幕宽高
	 * @param activity
	 * @return
	 */
	public static int[] displayWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();  
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    screenWidth = dm.widthPixels;  
	    screenHeight = dm.heightPixels;
	    int[] swh = {screenWidth,screenHeight};
	    return swh;
	}	

	/**
	 * Returns null when the file is missing. Otherwise it builds a VIEW intent with the
	 * package-archive MIME type; FLAG_ACTIVITY_NEW_TASK lets it be started from a non-Activity
	 * context.
	 */
	public static Intent setupApp(String name) {
		Intent apkintent = null;
		File file = new File(name);
		

		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			apkintent = new Intent(Intent.ACTION_VIEW);
			apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			apkintent.setDataAndType(uri, "application/vnd.android.package-archive");
		}
		return apkintent;
	}
	
	/**
	 * 退出系统
	 * @param activity
	 */
	public static void exitApp(Activity activity) {
		// A press more than 2000 ms after the recorded one shows the tip and records the time, and
		// a press within 2000 ms exits. Presses at 10000 and 11500 ms exit; presses at 10000 and
		// 12500 ms show the tip twice.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showTip(activity,"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 使用 系统浏览器 打开网页
	 * @param context
	 * @param url
	 */
	public static void openWeb(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(0);
		// Targets one fixed browser component; if the device lacks it, startActivity throws
		// ActivityNotFoundException.
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		context.startActivity(intent);
	}

	/**
	 * 设置手机震动
	 * @param context
	 */
	public static void onVibrator(Context context) { //设置震动
         Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
         // Falls back to the application context's service when the given context returns none.
         if (vibrator == null)
        	 vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
         vibrator.vibrate(100);
	}
	
	/**
	 * 通过webView 打开网址
	 * @param activity 上下文
	 * @param webView 视图
	 * @param url 网址
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void setWebView(final Activity activity, final WebView webView,String url) {
		// Shown before loading starts and dismissed by the chrome client once progress passes 20.
		final ProgressDialog mProgressDialog = new ProgressDialog(activity);  
  		mProgressDialog.setMessage("加载中.....");
  		mProgressDialog.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存
        webSettings.setBuiltInZoomControls(false);  //设定支持缩放 
        webSettings.setJavaScriptEnabled(url.startsWith("file://"));  //启用JS脚本(只对本地页面, 网上的页面不能调用javatojs)
        // Exposes the activity's methods to page scripts under the name "javatojs".
        webView.addJavascriptInterface(activity,"javatojs");  //供JS调用
        //设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // activity的title会随着加载进度而变化
            	activity.setProgress(progress * 100);
                // Every progress update above 20 calls dismiss, and repeated calls on a dismissed
                // dialog have no effect.
                if (progress > 20) {
                	if (mProgressDialog != null) 
                		mProgressDialog.dismiss();
                }
            }
        });

        // -----------------------设定 WebviewClient 替换默认浏览器!!!-----------------
        webView.setWebViewClient(new WebViewClient() {
            @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(url.startsWith("file://"));
                view.loadUrl(url);
                return true;
			}
        });

        // -------------------设定DownloadListener-----------------------
        webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Nothing is downloaded; the view steps back to the previous page instead.
				webView.goBack();
			}
        });
        webView.loadUrl(url);
	}

	/**
	 * 生成唯一ID
	 * @return
	 */
	public static String getRandom(){
		// A random version-4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 生成随机数
	 * @param num 随机数上限(不含)
	 * @return
	 */
	public static String getRandomNbr(int num){
		// Math.random() lies in [0, 1), so num = 10 gives "0" to "9" and num = 0 gives "0". The
		// cast truncates toward zero, so num = -10 gives "-9" to "0".
		return String.valueOf((int) (Math.random()*num));
	}
	
	/***********************************************************************
	 *系统拨号
	 */	
	public static void call(Context context, String callNbr) { //呼叫
         // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
         // number is not encoded.
         Uri uri = Uri.parse("tel:" + callNbr);
         Intent it = new Intent(Intent.ACTION_DIAL, uri);
         context.startActivity(it);
	}
	
	//唤醒屏幕并解除锁屏
	public static void wake(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired, so it can be released
		// at once.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK, "Gank");
		wl.acquire();
		wl.release();  //屏幕已点亮, 之后按系统设置自动熄屏
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("KUnLock");
		// The KeyguardLock is held only in this local variable; nothing here re-enables the
		// keyguard.
		kl.disableKeyguard();
	}

	/**
	 * 获取sd卡的剩余空间
	 * @return
	 */
	public static int getFreeSpaceOnSd() {
	  // Available blocks times block size, divided by 1048576, gives MiB, which is then truncated.
	  // For example, 250000 blocks of 4096 bytes is 1,024,000,000 bytes, about 976.56, which
	  // returns 976. The double cast keeps the product from overflowing int.
	  StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath()); double sdFreeMB = stat.getAvailableBlocks() * (double)stat.getBlockSize()  / 1048576; 
	  return (int) sdFreeMB;
	}

	/**
	 * 创建通知栏信息
	 * @param context
	 * @param it
	 * @param mid
	 */
	public static void newNotification(Context context, Intent it, String titleStr, String contentStr, int mid) { //建立通知
 		 NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         // With flags 0, an existing PendingIntent that matches by Intent.filterEquals is returned
         // unchanged, so extras from a later intent are not applied.
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0,it, 0);
         
        // 使用最简单的方式来创建 Notification instance.
         Notification notification = new Notification(android.R.drawable.sym_action_chat, "您有一条新消息" , System.currentTimeMillis());
         // 设定 Notification的标题, 内容和Intent.
         notification.setLatestEventInfo(context, titleStr, contentStr, contentIntent); 
         // Posting again with the same mid replaces the shown notification, and delNotification
         // removes it by the same id.
         notification.contentIntent = contentIntent;
         // 使用所有的默认值 (声音, 振动, ledlight).
         notification.defaults = Notification.DEFAULT_ALL;
         // 显示通知出来
         mNM.notify(mid, notification);
	}
	
	/**
	 * 删除通知栏信息
	 * @param context 上下文
	 * @param mid 通知栏id
	 */
	public static void delNotification(Context context,int mid) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(mid);
	}

	//Url格式化
	public static String urlFormat(String url) {
		// Replaces both the ASCII space and the full-width ideographic space with %20; both
		// patterns are single literal characters. No other characters are encoded.
		if(url.contains(" "))
			url=url.replaceAll(" ", "%20");
		if(url.contains("　"))
			url=url.replaceAll("　", "%20");
		return url;
	}
	
	public static String urlFormat(Context context, String url) {
		if (url.indexOf("?", url.lastIndexOf(".")) == -1) {
			url += "?";
		} else {
			url += "&";
		}
		if (!url.contains("deviceId")) {
			url += "deviceId=" + getDeviceID(context);
		}
		if (!url.contains("appVer")) {
			url += "&";
			url += "appVer=" + getLocalVerName(context);
		}
		if (!url.contains("phoneType")) {
			url += "&";
			url += "phoneType=" + getPhoneType();
		}
		// Spaces coming from the appended values, such as a model name, are encoded here as well.
		if(url.contains(" "))
			url=url.replaceAll(" ", "%20");
		if(url.contains("　"))
			url=url.replaceAll("　", "%20");
		return url;
	}
}
