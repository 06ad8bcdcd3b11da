/*
 * Receives the splash zip download: when the transfer reports it has finished, every entry is
 * checked to unpack inside the target directory before unzipping there, and a failed download
 * removes the cached splash configuration.
 */
package com.media.editor.splash;

import com.media.editor.MediaApplication;
import com.media.editor.http.HttpClient2;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ZipUtil;

import common.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class SplashFileCallback implements HttpClient2.HttpListener {
	final SplashManager manager;
	final String dir;
	final String fileName;
	SplashFileCallback(SplashManager manager, String dir, String fileName) {
		this.manager = manager;
		this.dir = dir;
		this.fileName = fileName;
	}
	@Override
	public void onProgress(long current, long total, boolean isFinished) {
		// Progress reports before the final one are ignored.
		if (isFinished) {
			String path = dir + File.separator + fileName;
			try {
				// If any entry fails the check nothing is unzipped; exceptions here are printed
				// and not rethrown.
				if (entriesStayInside(path, dir)) {
					ZipUtil.unzip(path, dir);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each entry name is resolved against the canonical base; with base /base, an entry ../x
	 * resolves to /x, matches neither /base nor /base/ and fails.
	 */
	private static boolean entriesStayInside(String zipPath, String dir) throws IOException {
		File base = new File(dir).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as /base2 from passing as inside /base.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String target = new File(base, entries.nextElement().getName()).getCanonicalPath();
				if (!target.equals(basePath) && !target.startsWith(prefix)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}

	@Override
	public void onFailure(String result) {
		Logger2.log("SplashManager", "onFailure");
		// SplashConfigCallback cached the new md5 before this download; dropping it lets the next
		// config response download the zip again.
		PreferenceUtil.removePreference(MediaApplication.getAppContext(), "splash");
	}
}
