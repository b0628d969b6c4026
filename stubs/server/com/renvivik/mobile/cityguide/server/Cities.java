// Stand-in for the server's list of city guides (/Android/CityList) and for Baidu's reverse geocoder: both read the
// server's own data file stubs/server/citylist.txt (one city a line, tab-separated: Id, Code, Name, PinYin, InChina,
// latitude, longitude); the geocoder answers the city of that list nearest to the location asked.
package com.renvivik.mobile.cityguide.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class Cities {

	static class City {
		int id;
		String code, name, pinYin;
		boolean inChina;
		double lat, lon;
	}

	final List<City> list = new ArrayList<City>();

	Cities() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/server/citylist.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 7) {
				continue;
			}
			City city = new City();
			city.id = Integer.parseInt(f[0]);
			city.code = f[1];
			city.name = f[2];
			city.pinYin = f[3];
			city.inChina = Boolean.parseBoolean(f[4]);
			city.lat = Double.parseDouble(f[5]);
			city.lon = Double.parseDouble(f[6]);
			list.add(city);
		}
	}

	/** The array CityListAction.initAllCityList reads, with the apk and icon URLs of this server. */
	String json() {
		StringBuilder sb = new StringBuilder("[");
		for (City c : list) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"Id\":").append(c.id)
					.append(",\"Name\":").append(GuideServer.q(c.name))
					.append(",\"Code\":").append(GuideServer.q(c.code))
					.append(",\"Url\":").append(GuideServer.q(GuideServer.DOMAIN + "/apk/CityGuide_" + c.id + ".apk"))
					.append(",\"Icon\":").append(GuideServer.q(GuideServer.DOMAIN + "/icons/" + c.code + ".png"))
					.append(",\"PinYin\":").append(GuideServer.q(c.pinYin))
					.append(",\"InChina\":").append(c.inChina).append("}");
		}
		return sb.append("]").toString();
	}

	City find(String code, int id) {
		for (City c : list) {
			if (c.code.equals(code) || c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** location = "lat,lng": the city nearest to it, as LocateSer.getCityName reads it (result.addressComponent.city). */
	String geocode(String location) {
		String[] ll = location.split(",");
		double lat = Double.parseDouble(ll[0]);
		double lon = Double.parseDouble(ll[1]);
		City nearest = list.get(0);
		for (City c : list) {
			if (distance(c, lat, lon) < distance(nearest, lat, lon)) {
				nearest = c;
			}
		}
		return "{\"status\":\"OK\",\"result\":{\"location\":{\"lng\":" + lon + ",\"lat\":" + lat
				+ "},\"addressComponent\":{\"city\":" + GuideServer.q(nearest.name + "市") + "}}}";
	}

	private static double distance(City c, double lat, double lon) {
		double dx = (c.lon - lon) * Math.cos(Math.toRadians(lat)), dy = c.lat - lat;
		return dx * dx + dy * dy;
	}
}
