/*
 * Keeps string or byte values in one file per key, each with a lifetime given in seconds. get
 * hands out one shared instance per cache directory. put writes the expiry stamp and then the
 * bytes; getAsBinary reads the whole file, splits it at the first '-' and deletes it once the
 * stamp has passed. Reads and writes are synchronized on the shared instance, so within the
 * process a read never overlaps a write.
 */
package com.welvoza.market.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache under getCacheDir()/ACache: each key is one file that starts with its
 * expiry time in milliseconds, a '-', then the value. A value past its time reads as null and
 * is removed.
 */
public class ACache {

	/**
	 * Keyed by the directory's absolute path, so every Context of the app maps to the same
	 * instance and lock.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * Static and synchronized, so two threads cannot create two instances for the same directory.
	 */
	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, String value, int saveTime) {
		put(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
	}

	public String getAsString(String key) {
		byte[] data = getAsBinary(key);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public synchronized void put(String key, byte[] value, int saveTime) {
		if (value == null) {
			return;
		}
		// saveTime is in seconds, and the 1000L keeps the sum in long arithmetic. Saving for 60 s
		// at time 1,000,000 ms writes the head "1060000-".
		byte[] head = ((System.currentTimeMillis() + saveTime * 1000L) + "-").getBytes(StandardCharsets.UTF_8);
		// Opening the stream truncates the file, so a second put for a key replaces both its value
		// and its expiry.
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			out.write(head);
			out.write(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized byte[] getAsBinary(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] all = new byte[(int) f.length()];
			int n = 0;
			// A single read may return fewer bytes than asked for, so it loops until the buffer is
			// full or the stream ends.
			while (n < all.length) {
				int r = in.read(all, n, all.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			// The stamp holds only digits, so the first '-' ends it and any '-' inside the value
			// is kept.
			int dash = 0;
			while (dash < n && all[dash] != '-') {
				dash++;
			}
			// A file with no '-' or a non-numeric head throws here and, through the catch below,
			// reads as a miss.
			long expiry = Long.parseLong(new String(all, 0, dash, StandardCharsets.UTF_8));
			if (System.currentTimeMillis() > expiry) {
				f.delete();
				return null;
			}
			// With the head "1060000-" followed by "ab", n is 10 and dash is 7, which gives a
			// 2-byte value. An empty stored value gives an empty array, not null.
			byte[] value = new byte[n - dash - 1];
			System.arraycopy(all, dash + 1, value, 0, value.length);
			return value;
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	private File file(String key) {
		// The key's hashCode in decimal names the file, so any string, even one with slashes,
		// gives a valid file name.
		return new File(dir, key.hashCode() + "");
	}
}
