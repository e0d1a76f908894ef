/*
 * Static helpers for reading streams into memory or a file, zipping bytes into a one-entry
 * archive, extracting a zip into a folder, converting a cursor to JSON, deleting directory trees,
 * and reading version names and channel metadata. Most catch and log or swallow their own errors
 * instead of throwing.
 */
package com.pelvaro.x;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Reads the stream to its end into memory; the buffer starts at 1024 bytes and doubles after
	 * each read up to 1048576. After an exception the bytes read so far are returned, and the
	 * stream is left open.
	 */
	public static byte[] getBytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int buff_size = 1024;
		try {
			byte[] buff = new byte[buff_size];
			int len = 0;
			while ((len = is.read(buff)) > 0) {
				out.write(buff, 0, len);
				// 每次读取后缓冲区加倍, 直到约 1MB
				if (buff_size < 1024 * 1024 - 1) {
					buff_size *= 2;
				}
				buff = new byte[buff_size];
			}
		} catch (Exception e) {
			Log.e(null, "exception", e);
		}
		return out.toByteArray();
	}

	/**
	 * Copies the stream into out with a fixed buffer just under 1 MB; neither stream is closed
	 * here, and an exception ends the copy with only a log entry.
	 */
	public static void getBytes(InputStream is, FileOutputStream out) {
		try {
			int buff_size = 1024 * 1024 - 1;
			byte[] buff = new byte[buff_size];
			int len = 0;
			while ((len = is.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
		} catch (Exception e) {
			Log.e(null, "exception", e);
		}
	}

	/**
	 * Returns the bytes of a zip archive holding data as one entry named fileName, or null if
	 * writing fails.
	 */
	public static byte[] zip(byte[] data, String fileName) {
		byte[] b = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip_out = new ZipOutputStream(out);
			ZipEntry entry = new ZipEntry(fileName);
			zip_out.putNextEntry(entry);
			zip_out.write(data);
			zip_out.closeEntry();
			// Closing before toByteArray writes the archive's trailing directory into out.
			zip_out.close();
			b = out.toByteArray();
		} catch (Exception e) {
			Log.e(null, "exception", e);
		}
		return b;
	}

	/**
	 * Extracts each file entry under targetFolder, creating parent folders as needed; each entry
	 * is read fully into memory before being written.
	 */
	public static void unzipFile(File zipFile, String targetFolder) {
		try (ZipFile zip_file = new ZipFile(zipFile)) {
			// The trailing separator keeps a sibling such as /data/out2 from passing the prefix
			// check for /data/out.
			String targetPath = new File(targetFolder).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> zip_en = zip_file.entries();
			while (zip_en.hasMoreElements()) {
				ZipEntry zip_entry = zip_en.nextElement();
				String entryPath = targetFolder + "/" + zip_entry.getName();
				File entryFile = new File(entryPath);
				// 跳过解压后位于目标目录之外的条目
				if (!entryFile.getCanonicalPath().startsWith(targetPath)) {
					continue;
				}
				if (zip_entry.isDirectory()) {
					entryFile.mkdirs();
					continue;
				}
				File parentFolder = new File(entryFile.getParent());
				if (!parentFolder.exists()) {
					parentFolder.mkdirs();
				}
				try (FileOutputStream outfile = new FileOutputStream(entryPath);
						InputStream inzip = zip_file.getInputStream(zip_entry)) {
					byte[] buffer = getBytes(inzip);
					inzip.read(buffer);
					outfile.write(buffer);
				}
			}
		} catch (Exception e) {
			Log.e(null, "exception", e);
		}
	}

	public static JSONArray cursor2Json(Cursor cursor) {
		return cursor2Json(cursor, null);
	}

	/**
	 * Turns each row from the cursor's current position into one JSONObject, keyed by querys when
	 * given (it then needs at least getColumnCount entries) or by the cursor's column names.
	 * Integers become longs, nulls JSONObject.NULL, other types strings.
	 */
	public static JSONArray cursor2Json(Cursor cursor, String[] querys) {
		JSONArray jsonarr = new JSONArray();
		try {
			int rowCount = cursor.getCount();
			int columnCount = cursor.getColumnCount();
			String[] columnNames;
			if (querys != null) {
				columnNames = querys;
			} else {
				columnNames = cursor.getColumnNames();
			}
			for (int row = 0; row < rowCount; row++) {
				cursor.moveToNext();
				JSONObject json = new JSONObject();
				for (int col = 0; col < columnCount; col++) {
					String name = columnNames[col];
					switch (cursor.getType(col)) {
					case Cursor.FIELD_TYPE_NULL:
						json.put(name, JSONObject.NULL);
						break;

					case Cursor.FIELD_TYPE_INTEGER:
						json.put(name, cursor.getLong(col));
						break;

					case Cursor.FIELD_TYPE_STRING:
						json.put(name, cursor.getString(col));
						break;

					default:
						json.put(name, cursor.getString(col));
						break;

					}
				}
				jsonarr.put(json);
			}
		} catch (JSONException e) {
			Log.e(null, "exception", e);
		}
		return jsonarr;
	}

	/**
	 * When keepPath is true, path itself is kept and only its contents are removed. Nested entries
	 * are always removed.
	 */
	public static boolean deleteDirectory(File path, boolean keepPath) {
		if (path.isDirectory()) {
			String[] children = path.list();
			// Children are removed depth-first, since a directory must be empty before it can be
			// deleted.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectory(new File(path, children[i]),
						false);
				if (!success) {
					return false;
				}
			}
		}
		if (!keepPath) {
			path.delete();
		}
		return true;
	}

	/**
	 * Parses the installed package's versionName as a double, e.g. "2.96" gives 2.96; a missing or
	 * non-numeric name such as "1.2.3" gives 0.
	 */
	public static double getAppVersion(Context context) throws PackageManager.NameNotFoundException {
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = null;
			if(info!=null){
				version = info.versionName;
			}
			if(version!=null){
				return Double.parseDouble(version);
			}
		}catch(Throwable th){}
		return 0;
	}

	/**
	 * Same parsing for an APK file at path, giving 0 when it cannot be read as a package.
	 */
	public static double getApkVersion(Context context, String path){
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageArchiveInfo(path, 0);
			String version = null;
			if(info!=null){
				version = info.versionName;
			}
			if(version!=null){
				return Double.parseDouble(version);
			}
		}catch(Throwable th){}
		return 0;
	}

	/**
	 * Returns the manifest meta-data string under LENNAHC, or "unknown" when the lookup throws or
	 * no metadata exists; a missing key yields null from the Bundle.
	 */
	public static String getApkChannel(Context context){
		try{
			PackageManager manager = context.getPackageManager();
			ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(info!=null){
				Bundle data = info.metaData;
				if(data!=null){
					return data.getString("LENNAHC");
				}
			}
		}catch(Throwable th){}
		return "unknown";
	}
	
}
