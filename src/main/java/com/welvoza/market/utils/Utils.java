/*
 * Gathers unrelated static helpers: an image download, JPEG size capping, package checks, keyboard
 * hiding, asset reading and a phone-number check. None of them keeps state between calls.
 */
package com.welvoza.market.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	/**
	 * Downloads and decodes a picture. Blocks, so call it off the main thread. null when the
	 * picture can't be fetched or decoded.
	 */
	public static Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		try {
			// The cast holds for http and https addresses. Any other scheme throws
			// ClassCastException, which is caught below and gives null.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 5 s to connect and 10 s to read, after which the call
			// gives null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data that is not a picture.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * JPEG bytes of the picture at most maxKb kilobytes long (a share thumbnail): the quality is
	 * lowered in steps of 10 until it fits, down to 10. null for a null picture.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm, int maxKb) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The limit is maxKb x 1024 bytes. A picture that is 300 KB at quality 100 with maxKb 32
		// is tried at 90, then 80, and so on; at 10 the loop stops even if the bytes still exceed
		// the limit.
		while (baos.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			// Cleared so that each attempt is measured alone rather than appended to the last.
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}

	/** Whether an app with this package name is installed. */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** This app's versionCode, 0 if it can't be read. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Hides the soft keyboard of the window the view is in. */
	public static void hideKeyboard(View v) {
		// The view supplies both the context and, below, the window token of the window whose
		// keyboard is hidden.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** The whole text of a file in assets, read as UTF-8; "" if it can't be read. */
	public static String getJson(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			char[] buf = new char[4096];
			int n;
			// Reads in 4096-char chunks until the end of the stream. A missing file throws at open
			// and leaves the builder empty.
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** Same check as CheckPhoneNumber.isMobileNO. */
	public static boolean isMobileNO(String mobiles) {
		return CheckPhoneNumber.isMobileNO(mobiles);
	}
}
