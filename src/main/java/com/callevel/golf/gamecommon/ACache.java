package com.callevel.golf.gamecommon;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small string cache kept as files in the app's cache directory. Each file holds the expiry time
 * in milliseconds (0 = never) on its first line and the value after it.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		write(key, value, 0);
	}

	public void put(String key, String value, int saveTime) {
		write(key, value, System.currentTimeMillis() + saveTime * 1000L);
	}

	private void write(String key, String value, long expiry) {
		if (value == null) {
			remove(key);
			return;
		}
		dir.mkdirs(); // clearing the cache deletes the folder under screens that hold this ACache
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The stored value, or null when there is none or it has expired. */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		String text;
		try (FileInputStream in = new FileInputStream(f)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int r; (r = in.read(buf)) != -1; ) {
				bytes.write(buf, 0, r);
			}
			text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
		int nl = text.indexOf('\n');
		if (nl < 0) {
			f.delete();
			return null;
		}
		long expiry = Long.parseLong(text.substring(0, nl));
		if (expiry != 0 && System.currentTimeMillis() > expiry) {
			f.delete();
			return null;
		}
		return text.substring(nl + 1);
	}

	public void remove(String key) {
		file(key).delete();
	}
}
