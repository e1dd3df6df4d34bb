package com.callevel.golf.gamecommon;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Works out the next hole's tee order from this hole's order and scores.
 */
public class OrderCount {
	public OrderCount(Context context) {
	}

	/**
	 * order[seat] is the seat's tee position on this hole, scores[seat] its score as text ("" counts
	 * as 100, as in the screens' own ranking). Returns next[seat]: lowest score 1, ties keep this
	 * hole's order. Returns an empty array when a value cannot be read.
	 */
	public JSONArray getNextOrder(JSONArray order, JSONArray scores) {
		int n = order.length();
		int[] seats = new int[n], o = new int[n], s = new int[n];
		try {
			for (int i = 0; i < n; i++) {
				seats[i] = i;
				o[i] = order.getInt(i);
				String v = scores.getString(i);
				s[i] = v.length() == 0 ? 100 : Integer.parseInt(v.trim());
			}
		} catch (JSONException | NumberFormatException e) {
			return new JSONArray();
		}
		// Insertion sort of the seats by (score, current order).
		for (int i = 1; i < n; i++) {
			for (int j = i; j > 0; j--) {
				int a = seats[j - 1], b = seats[j];
				if (s[a] < s[b] || (s[a] == s[b] && o[a] <= o[b])) {
					break;
				}
				seats[j - 1] = b;
				seats[j] = a;
			}
		}
		int[] next = new int[n];
		for (int i = 0; i < n; i++) {
			next[seats[i]] = i + 1;
		}
		JSONArray result = new JSONArray();
		for (int v : next) {
			result.put(v);
		}
		return result;
	}
}
