/*
 * Loads an animation configuration from a directory and turns it into per-group lists of frame
 * file paths. loadConfig reads the directory's config file, parses it into a BoomConfig, and then
 * builds the path lists through getUrlLists. getUrl serves a path by group and wrapping frame
 * index. loadConfig must succeed before the group and frame accessors are used, because they read
 * the parsed config.
 */
package com.qihoo.render.common.mt;

import com.qihoo.recorder.log.Logger2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BoomInfoManager {


	private static final String TAG = "MTBoomInfoManager";

	/**
	 * One List<String> of existing frame paths per config group, in group order.
	 */
	private List<Object> urlLists = null;
	private com.qihoo.render.ve.boom.BoomConfig config;

	private String baseDir = null;

	public BoomInfoManager() {
		this.urlLists = new ArrayList<Object>();
	}

	public int loadConfig(String configPath)  {

		this.baseDir = configPath;

		String filePath = MTUtils.joinPath(configPath, "config");
		StringBuilder strBuilder = new StringBuilder();

		try {

			InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath));

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String line;

			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without separators, so the config text reaches the parser with
				// its line breaks removed.
				strBuilder.append(line);
			}

			bufferedReader.close();
			inputStreamReader.close();

			String config = strBuilder.toString();

			this.config = new com.qihoo.render.ve.boom.BoomConfig(config);

		} catch (Exception e) {
			e.printStackTrace();
			return -65553;
		}

		// A config with no groups counts as a failure and returns the same code as a read or parse
		// error.
		if (this.config == null || this.config.groups == null || this.config.groups.size() == 0) {
			return -65553;
		}

		// urlLists is reset here, so the lists are built from the new config.
		this.urlLists = null;
		this.urlLists = getUrlLists();

		if (this.urlLists == null) {
			return -65556;
		}

		return 0;
	}

	public List<Object> getUrlLists() {
		// A non-empty cached list is returned as is. Otherwise a fresh list is built but not
		// stored here; loadConfig stores it.
		if (this.urlLists != null && !this.urlLists.isEmpty()) {
			return this.urlLists;
		}

		int count = getGroupCount();

		ArrayList<Object> list = new ArrayList<Object>();


		for (int groupIndex = 0; groupIndex < count; groupIndex++) {

			ArrayList<String> groupPaths = new ArrayList<String>();
			list.add(groupPaths);

			for (int frameIndex = 0; frameIndex < getFrameCount(groupIndex); frameIndex++) {
				// Example: baseDir /x and group "fire" give frame 3 as /x/fire/fire3.png.
				String filePath = this.baseDir + "/" + getGroupName(groupIndex) + "/" + buildFileName(groupIndex, frameIndex);
				// Missing frames are skipped, so a group's list can be shorter than its
				// frameCount, or empty, and later frames shift to lower positions.
				if (!MTUtils.fileExists(filePath)) {
					Logger2.error(TAG, "getUrlListArray file not exist:" + filePath);
					continue;
				} else {
					groupPaths.add(filePath);
				}
			}
		}

		return list;
	}


	public String getUrl(int group, int index) {

		if (this.config.groups.isEmpty() || this.urlLists == null) {
			return null;
		}

		List<String> list = (List<String>) this.urlLists.get(group);

		if (list == null || list.isEmpty()) {
			return null;
		}

		// The index wraps around the group's frame count. An empty group returns null above.
		return list.get(index % list.size());
	}

	public int getGroupCount() {
		if (this.config.groups == null) {
			return 0;
		}
		return this.config.groups.size();
	}

	public int getFrameCount(int groupIndex) {
		// The assert only checks when assertions are enabled at runtime.
		assert (this.config.groups.size() != 0);

		// Group indexes past the end wrap: with 3 groups, index 5 reads group 2.
		if (groupIndex >= this.config.groups.size()) {
			groupIndex %= this.config.groups.size();
		}

		return this.config.groups.get(groupIndex).frameCount;
	}

	public String buildFileName(int groupIndex, int frameIndex) {
		String fileName = getGroupName(groupIndex);
		// The group name is followed by the frame index with no padding, so frame 12 of "fire" is
		// fire12.png.
		return fileName + frameIndex + ".png";
	}

	public String getGroupName(int groupIndex) {
		return this.config.groups.get(groupIndex).name;
	}

	public void clear2() {
		if (this.urlLists != null) {
			List<String> list = null;
			for (int i = 0; i < this.urlLists.size(); i++) {
				list = (List<String>) this.urlLists.get(i);
				// Inner lists are emptied before the outer one. urlLists stays non-null but empty,
				// so a later getUrlLists rebuilds from the current config.
				list.clear();
			}

			this.urlLists.clear();
		}
	}

	public com.qihoo.render.ve.boom.BoomConfig getConfig() {
		return this.config;
	}

	public void release() {
		clear2();
	}
}
