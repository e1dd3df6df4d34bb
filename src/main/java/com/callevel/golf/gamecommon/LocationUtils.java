/*
 * Formats numbers and computes the great-circle distance between two GPS points as text.
 */
package com.callevel.golf.gamecommon;

/**
 * Gps定位工具类
 */
public class LocationUtils {

	private static double EARTH_RADIUS = 6378.137;
	
	/**
	 * @param d
	 * @return 转换为至少保留两位小数的字符串
	 */
	public static String doubleToString(double d) {
		String str = String.valueOf(d);
		int x = str.indexOf(".");
		// Pads to at least two decimals without rounding: 3.0 becomes "3.00", 2.5 becomes "2.50",
		// and 1.234 stays as it is.
		if (x > 0) {
			String val = str.substring(x + 1);
			if ("0".equals(val)) {
				return str + "0";
			} else {
				if (val.length() == 1) {
					return str + "0";
				} else {
					return str;
				}
			}
		} else {
			return str + ".00";
		}
	}
	
	// 计算两坐标间的球面距离，单位km
	public static String getDistance(double latitude, double longitude, double latitude2, double longitude2) {
		
		// A coordinate of exactly 0 counts as missing and yields an empty string.
		if (latitude == 0 || latitude == 0.0) {
			return "";
		}
		if (longitude == 0 || longitude == 0.0) {
			return "";
		}
		if (latitude2 == 0 || latitude2 == 0.0) {
			return "";
		}
		if (longitude2 == 0 || longitude2 == 0.0) {
			return "";
		}
		
		double radLat1 = rad(latitude);
		double radLat2 = rad(latitude2);
		double a = radLat1 - radLat2;
		double b = rad(longitude) - rad(longitude2);
		// Haversine formula with a 6378.137 km radius, rounded to four places and printed with
		// two. Points one degree of latitude apart give about 111.3195 km, shown as "111.32km".
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		String distance = String.format("%.2f", s) + "km";
		return distance;
	}
	
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
}
