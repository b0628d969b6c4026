/*
 * Enumerates three downloadable content kinds, each carrying a list position, a display title and
 * its own IDownload instance; get turns a position back into its constant.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import com.renvivik.mobile.cityguide.ui.action.download.CommentDownload;
import com.renvivik.mobile.cityguide.ui.action.download.MapTitleDownload;
import com.renvivik.mobile.cityguide.ui.action.download.PhotoDownload;
import com.mobile.core.http.IDownload;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ContentType {
    /**
     * 点评
     */
    Comment(0, "点评", new CommentDownload()),
    /**
     * 地图
     */
    Map(1, "地图", new MapTitleDownload()),
    /**
     * 照片
     */
    Photo(2, "照片", new PhotoDownload());

    /**
     * Keyed by position, not ordinal: positions 0, 1 and 2 map to Comment, Map and Photo, and any
     * other key returns null. A duplicate position would overwrite the earlier constant.
     */
    private static final Map<Integer, ContentType> lookup = new HashMap<Integer, ContentType>();

    static {

        for (ContentType ct : EnumSet.allOf(ContentType.class)) {
            lookup.put(ct.getPosition(), ct);
        }
    }

    public static ContentType get(Integer position) {
        return lookup.get(position);
    }

    private Integer position;
    private String title;
    /**
     * Mutable state on an enum constant is shared by the whole process, so setVersion on Map
     * changes what every caller of Map.getVersion sees. Starts at 0.
     */
    private Integer version=0;

    private IDownload download;

    /**
     * The three-argument constructor leaves this at "Download".
     */
    private String type = "Download";

    ContentType(Integer position, String title, IDownload download) {

        this.position = position;
        this.download = download;
        this.title = title;
    }

    ContentType(Integer position, String title, String type, IDownload download) {

        this.position = position;
        this.download = download;
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public IDownload getDownload() {
        return download;
    }

    public Integer getPosition() {
        return position;
    }

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

}
