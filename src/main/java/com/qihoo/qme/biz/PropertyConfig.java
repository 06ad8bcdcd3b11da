/*
 * Supplies configuration values by merging two property sets. One is read once from the bundled
 * asset qme.properties; the other comes from qmed.properties at the root of external storage and
 * is reloaded whenever its modification time changes. initialize must run first: it fixes the
 * share directory, loads the asset set and copies the asset file there. Every read first refreshes
 * the external set, then looks up the key under the lock, and the external value wins over the
 * asset one.
 */
package com.qihoo.qme.biz;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.solradex.framework.enter.GPApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public class PropertyConfig {

	private static final String qmedFileName = "qmed.properties";
	private static final String assetFileName = "qme.properties";

	/**
	 * Slot 0 holds the asset properties and slot 1 the external file's; readProperty scans them in
	 * this order.
	 */
	private Properties[] propertySources = new Properties[] { null, null };
	private ReentrantLock lock = new ReentrantLock();
	private String shareDir;
	/**
	 * Modification time of the external file last loaded; 0 until the first load.
	 */
	private long lastModified = 0;

	protected PropertyConfig() {
	}

	void initialize(Context context) {
		// Set before loading, because loadAssetProperties copies the asset into this directory.
		this.shareDir = context.getFilesDir().getAbsolutePath() + "/share";

		loadAssetProperties(context);
		refreshExternalProperties();
	}

	public String getShareDir() {
		return this.shareDir;
	}

	public String getMltDir() {
		return this.shareDir + "/mlt";
	}

	public int getLogLevel() {
		// The default level is 21 in debug mode and 30 otherwise; a non-numeric configured value
		// makes Integer.valueOf throw NumberFormatException.
		int defLevel = GPApplication.getInstance().isDebugMode() ? 21 : 30;
		String def = String.valueOf(defLevel);

		String level = readProperty("log.level", def);
		return Integer.valueOf(level);
	}

	public boolean isLogTimings() {
		String logTimings = readProperty("debug.log_timings", "0");
		return logTimings.equals("1");
	}

	public boolean isCrashDumpEnabled() {
		String enabled = readProperty("crashdump.enabled", "1");
		boolean result = enabled.equals("1");

		// Once the external file exists it alone decides, and a missing key there means disabled:
		// with the asset at 1 and an external file lacking the key, the result is false.
		if (new File(getExternalConfigPath()).exists()) {
			enabled = readExternalProperty("crashdump.enabled", "0");
			result = enabled.equals("1");
		}

		return result;
	}

	public String getProperty(String key, String defVal) {
		return readProperty(key, defVal);
	}

	private String readProperty(String key, String defVal) {
		refreshExternalProperties();

		lock.lock();

		String value = null;

		// later sources (the external file) override earlier ones
		for (int i = 0; i < propertySources.length; ++i) {
			String found = null;
			if (propertySources[i] != null) {
				found = propertySources[i].getProperty(key);
				// Empty values are ignored, so a blank entry in the external file does not hide
				// the asset value.
				if (!TextUtils.isEmpty(found)) {
					value = found;
				}
			}
		}

		value = value != null ? value : defVal;

		lock.unlock();

		return value;
	}

	private String readExternalProperty(String key, String defVal) {
		refreshExternalProperties();

		lock.lock();

		String value = null;

		if (propertySources[1] != null) {
			value = propertySources[1].getProperty(key);
			if (TextUtils.isEmpty(value)) {
				value = null;
			}
		}

		value = value != null ? value : defVal;

		lock.unlock();

		return value;
	}

	private void loadAssetProperties(Context context) {
		lock.lock();
		// Loads at most once; later calls return as soon as slot 0 is set.
		if (propertySources[0] != null) {
			lock.unlock();
			return;
		}

		Properties prop = new Properties();
		try {
			try (InputStream in = context.getAssets().open(assetFileName)) {
				prop.load(in);
			}
			propertySources[0] = prop;

			File dir = new File(getShareDir());
			if (!dir.exists()) {
				dir.mkdir();
			}

			copyAsset(context.getAssets(), assetFileName, getShareDir());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		lock.unlock();
	}

	private void refreshExternalProperties() {
		String configPath = getExternalConfigPath();
		// A removed file empties the cached external set, so reads fall back to the asset values.
		if (!new File(configPath).exists()) {
			lock.lock();
			if (propertySources[1] != null) {
				propertySources[1].clear();
			}
			lock.unlock();
			return;
		}

		File xfile = new File(configPath);
		long modified = xfile.lastModified();

		if (lastModified != modified) {
			Properties prop = new Properties();
			try {
				// The file is read outside the lock and only the swap of slot 1 is locked, so
				// readers never see a half-loaded set.
				try (InputStream in = new FileInputStream(configPath)) {
					prop.load(in);
				}
				lock.lock();
				propertySources[1] = prop;
				lock.unlock();

				lastModified = modified;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String getExternalConfigPath() {
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		rootPath += "/";
		rootPath += qmedFileName;

		return rootPath;
	}

	private static boolean copyAsset(AssetManager ass, String from_fname,
			String to_path) {
		try {
			InputStream io = ass.open(from_fname);
			if (io != null) {
				String dest_fname = to_path + "/" + from_fname;
				OutputStream os = new FileOutputStream(dest_fname);
				byte[] buffer = new byte[1024];
				int n;
				while ((n = io.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
				io.close();
				os.flush();
				os.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
