/*
 * Builds the local file path and the download URL for a photo id, starts an asynchronous download
 * of a photo into an ImageView, and draws centred text onto a copy of a bitmap. The URL comes from
 * a photo-check JSON saved in shared preferences, with placeholders filled in for the current
 * city. The downloader is rooted at getPhotoPathHead, the same city folder getPhotoPath points
 * into.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvivik.framework.util.JsonHelper;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.entity.CheckPhotoBean;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.image.ImageDownloader;
import com.mobile.core.util.SharedUtil;

import org.codehaus.jackson.type.TypeReference;

/**
 * 照片路径、下载地址与图片处理
 */
public class ImageUtil {

	/**
	 * 照片目录，与PhotoDownload的下载目录相同
	 */
	public static String getPhotoPathHead() {
		// The folder depends on the current city id, so photos of different cities sit in separate
		// folders.
		return TempContent.APP_FILE + TempContent.getCityId() + "/pics/";
	}

	public static String getPhotoPath(String picId) {
		return getPhotoPathHead() + picId + ".jpg";
	}

	/**
	 * 照片下载地址：按保存的照片检查结果的urlTemplate拼出，没有时返回null
	 */
	public static String getPhotoDownUrl(String picId) {
		// When nothing is saved here, or picId is empty, there is no template to fill and the
		// method returns null.
		String result = SharedUtil.getPreferStr(StaticContent.CONTEXT, "photo_updata_json", "photo_updata_json");
		if (TextUtils.isEmpty(result) || TextUtils.isEmpty(picId)) {
			return null;
		}
		try {
			// A parse failure or a missing urlTemplate lands in the catch and yields null.
			// Example: template "/${cityId}/${category}/${filename}" with city 5 and picId "a1"
			// gives "/5/pics/a1.jpg".
			CheckPhotoBean photoBean = JsonHelper.fromJsonToType(result, new TypeReference<CheckPhotoBean>() {});
			return photoBean.getUrlTemplate().trim().replace("${cityId}", TempContent.getCityId().toString())
					.replace("${category}", "pics").replace("${filename}", picId + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 详情页照片：本地有则显示，否则下载后显示
	 */
	public static void loadBitMap(String entityTypeName, String picId, ImageView target) {
		new ImageDownloader(StaticContent.CONTEXT, getPhotoPathHead()).downloadAsync(getPhotoDownUrl(picId), target);
	}

	/**
	 * 在图标中央写上序号
	 */
	public static Bitmap drawTextAtBitmap(Bitmap bmp, String text) {
		// A mutable ARGB_8888 copy is drawn on, so the caller's bitmap stays unchanged and a
		// Canvas can wrap the result.
		Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(result.getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so (h - ascent - descent) / 2 centres the glyphs vertically.
		// Example: h 40, ascent -15, descent 4 gives a baseline of 25.5.
		canvas.drawText(text, result.getWidth() / 2f, (result.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		return result;
	}
}
