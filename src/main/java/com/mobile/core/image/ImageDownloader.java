/*
 * Shows an image from a URL in an ImageView. It reads a cached file in the local directory, named
 * from the URL, when one exists. Otherwise it downloads on one shared background thread, decodes
 * there and posts the bitmap to the main thread. The view's tag records the latest URL requested
 * for it.
 */
package com.mobile.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renvivik.framework.util.FileUtil;
import com.renvivik.framework.util.HttpUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片显示：本地目录有则直接显示，否则后台下载到本地目录后显示
 */
public class ImageDownloader {

	/**
	 * Static single-thread executor, so downloads from every instance run one at a time in
	 * submission order.
	 */
	private static ExecutorService service = Executors.newSingleThreadExecutor();

	private String localDir;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageDownloader(Context context, String localDir) {
		this.localDir = localDir;
	}

	public void downloadAsync(final String url, final ImageView view) {
		if (url == null || url.length() == 0) {
			return;
		}
		// The tag is set even on a cache hit, so a pending download for an older URL will not
		// overwrite this image later.
		view.setTag(url);
		final File file = new File(localDir, FileUtil.getFileName(url));
		if (file.exists()) {
			// A cache hit decodes synchronously on the calling thread.
			view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		service.execute(new Runnable() {
			public void run() {
				new HttpUtil().downFile(url, localDir, null);
				// decodeFile returns null when the download left no readable file, and the posted
				// step then leaves the view unchanged.
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				handler.post(new Runnable() {
					public void run() {
						// 列表项已被复用显示其他图片时不再设置
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
