// Stand-in for the city-guide server's version checks (/Android/CheckApp, CheckCity, CheckTile, CheckPhoto) and its
// download files: the versions it holds, the city-data zip built from the app's own asset database (the first
// src/main/assets/*.sqlite, offered as newer than src/main/assets/data-version), and generated placeholders in the
// formats the app saves and unzips: the Baidu offline map (a zip of Mapdata/...), the photos (JPEG), the city icons
// (PNG) and the other cities' apks (a zip each).
package com.renvivik.mobile.cityguide.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Packages {

	static class Download {
		final String type;
		final byte[] data;

		Download(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/**
	 * the photo pack, file names under urlTemplate's ${filename}: the pictures the Guiyang database names, picId + ".jpg"
	 * (ImageUtil) of its places, spots and itineraries, and the ${pic}/ pictures of its itinerary intros (ItineraryInfo)
	 */
	private static final String[] PHOTOS = { "1011.jpg", "1021.jpg", "1031.jpg", "1041.jpg", "1051.jpg", "1061.jpg", "1071.jpg",
			"1081.jpg", "2011.jpg", "2021.jpg", "2031.jpg", "2041.jpg", "2051.jpg", "2061.jpg", "3011.jpg", "3021.jpg",
			"3031.jpg", "3041.jpg", "3051.jpg", "3061.jpg", "3071.jpg", "5011.jpg", "5012.jpg", "5021.jpg", "5031.jpg" };

	volatile String appVersion = "1.0";
	final int dataVersion, mapVersion = 1, photoVersion = 1;
	private final Cities cities;
	private final File database;

	Packages(Cities cities) throws IOException {
		this.cities = cities;
		File[] dbs = new File("src/main/assets").listFiles((dir, name) -> name.endsWith(".sqlite"));
		Arrays.sort(dbs);
		database = dbs[0];
		dataVersion = GuideServer.toInt(Files.readString(new File("src/main/assets/data-version").toPath())) + 1;
	}

	/** The app version held, with its apk, when newer than the one asked; otherwise the asked version echoed. */
	String checkApp(int cityId, String version) {
		if (!newer(appVersion, version == null ? "" : version)) {
			return "{\"Version\":" + GuideServer.q(version) + ",\"Url\":\"\"}";
		}
		return "{\"Version\":" + GuideServer.q(appVersion) + ",\"Url\":"
				+ GuideServer.q(GuideServer.DOMAIN + "/apk/CityGuide_" + cityId + ".apk") + "}";
	}

	/** The city-data zip when its version is newer than the one asked; otherwise empty ("up to date"). */
	String checkCity(int version) {
		if (dataVersion <= version) {
			return "";
		}
		return offer(dataName(), dataVersion);
	}

	/** The Baidu offline map (category=baidu) when newer; the server holds no OSM map, so without category it is empty. */
	String checkTile(int version, String category) {
		if (!"baidu".equals(category) || mapVersion <= version) {
			return "";
		}
		return offer(mapName(), mapVersion);
	}

	/** The photo pack's four keys when newer; empty for city 0 (no database yet) */
	String checkPhoto(int cityId, int version) {
		if (cityId == 0 || photoVersion <= version) {
			return "";
		}
		StringBuilder pics = new StringBuilder();
		int size = 0;
		for (String name : PHOTOS) {
			pics.append(pics.length() > 0 ? "," : "").append(GuideServer.q(name));
			size += image("jpg", name.hashCode()).length;
		}
		return "{\"version\":" + photoVersion + ",\"TotalSize\":" + size + ",\"urlTemplate\":"
				+ GuideServer.q(GuideServer.DOMAIN + "/photos/${cityId}/${category}/${filename}")
				+ ",\"category\":{\"pics\":[" + pics + "]}}";
	}

	/** FilePath (with the "?" FileBpDownload cuts the file name at) and the integer Version */
	private static String offer(String fileName, int version) {
		return "{\"FilePath\":" + GuideServer.q(GuideServer.DOMAIN + "/files/" + fileName + "?v=" + version)
				+ ",\"Version\":" + version + "}";
	}

	/** a new file name per version: the app resumes a download by the length of the file of that name */
	private String dataName() {
		return "guiyang_data_v" + dataVersion + ".zip";
	}

	private String mapName() {
		return "guiyang_baidumap_v" + mapVersion + ".zip";
	}

	/** The file at path, built the same each time (so a Range continues the length the probe saw); null if none. */
	Download file(String path) throws IOException {
		String[] p = path.split("/");
		String name = p[p.length - 1];
		if (path.equals("/files/" + dataName())) {
			// one entry, at the root: SettingsUnzip takes the last entry's path as the new database
			return new Download("application/zip",
					zip("guiyang_v" + dataVersion + ".sqlite", Files.readAllBytes(database.toPath())));
		}
		if (path.equals("/files/" + mapName())) {
			return new Download("application/zip", zip("Mapdata/", null, "Mapdata/guiyang_" + mapVersion + ".dat",
					filler(mapVersion, 64 * 1024)));
		}
		if (p.length == 5 && p[1].equals("photos") && p[3].equals("pics") && name.endsWith(".jpg")) {
			return new Download("image/jpeg", image("jpg", name.hashCode()));
		}
		if (p.length == 3 && p[1].equals("icons") && name.endsWith(".png")) {
			Cities.City city = cities.find(name.substring(0, name.length() - 4), -1);
			return city == null ? null : new Download("image/png", image("png", city.id));
		}
		if (p.length == 3 && p[1].equals("apk") && name.matches("CityGuide_\\d+\\.apk")) {
			Cities.City city = cities.find(null, GuideServer.toInt(name.replaceAll("\\D", "")));
			return city == null ? null : new Download("application/vnd.android.package-archive",
					zip("AndroidManifest.xml", ("placeholder of com.renvivik.mobile.cityguide." + city.code)
							.getBytes(StandardCharsets.UTF_8), "classes.dex", filler(city.id, 32 * 1024)));
		}
		return null;
	}

	/** a zip of name, content pairs (a null content makes a directory entry), with fixed times */
	private static byte[] zip(Object... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				ZipEntry entry = new ZipEntry((String) entries[i]);
				entry.setTime(1325376000000L);
				zip.putNextEntry(entry);
				if (entries[i + 1] != null) {
					zip.write((byte[]) entries[i + 1]);
				}
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] filler(long seed, int size) {
		byte[] data = new byte[size];
		new Random(seed).nextBytes(data);
		return data;
	}

	/** a small picture of one colour */
	private static byte[] image(String format, int seed) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int[] rgb = new int[64 * 48];
		Arrays.fill(rgb, new Random(seed).nextInt(0xffffff));
		img.setRGB(0, 0, 64, 48, rgb, 0, 64);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** dotted versions compared part by part as numbers ("1.10" is newer than "1.9") */
	private static boolean newer(String held, String asked) {
		String[] a = held.split("\\."), b = asked.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = Integer.compare(i < a.length ? GuideServer.toInt(a[i]) : 0, i < b.length ? GuideServer.toInt(b[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}
}
