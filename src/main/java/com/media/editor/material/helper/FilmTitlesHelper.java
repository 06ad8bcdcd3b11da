/*
 * Loads film-title effects for one aspect ratio and keeps the raw server JSON in file_title.txt
 * under a per-ratio cache directory. A title counts as downloaded when its extracted folder holds
 * a video for that ratio. loadFilmTitles sets cacheDir and starts the request; FilmTitleCallback
 * then calls updateCache, parseTitles and loadFromCache. loadLocalFilmTitles reads the same cache,
 * so both paths depend on loadFilmTitles having run first.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.FilmTitleBean;
import com.media.editor.material.listener.FilmTitleListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 剧名特效 加载辅助类
 */
public class FilmTitlesHelper extends MaterialBaseHelper {
	private static final String TAG = "FilmTitlesHelper";
	FilmTitleListener listener;
	private Context context;
	private View view;

	public FilmTitlesHelper(Fragment fragment, @NonNull FilmTitleListener listener) {
		super(fragment);
		this.listener = listener;
	}

	/**
	 * Set only by loadFilmTitles, to StoragePaths.rootDir + "ratio" + ratio + separator. It is
	 * null before that and is overwritten when a later call uses another ratio.
	 */
	String cacheDir;

	/**
	 *所有剧名特效列表
	 * @param ratio  比例
	 */
	public void loadFilmTitles(String ratio) {
		listener.showLoading();
		cacheDir = StoragePaths.rootDir + "ratio" + ratio + File.separator;
		BaseHttp.getVersionInfo(getHostActivity(), ratio, new FilmTitleCallback(this, ratio));
	}

	/**
	 * Fallback used by FilmTitleCallback. Only cached titles whose video is already extracted are
	 * offered; if there are none, or the cache is missing or empty, the original error code and
	 * message go to onLoadFailed.
	 */
	void loadFromCache(int code, String msg, String ratio) {
		File file = new File(cacheDir, "file_title.txt");
		if (file.exists()) {
			String text = FileUtil.readText(file);
			if (TextUtils.isEmpty(text)){
				listener.onLoadFailed(code, msg);
				return;
			}
			JSONArray jsonArray = JSONArray.parseArray(text);
			if (jsonArray != null) {
				List<FilmTitleBean> filmTitleBeans = jsonArray.toJavaList(FilmTitleBean.class);
				List<FilmTitleBean> onlineList = filterDownloaded(filmTitleBeans, ratio,cacheDir,true);
				if (onlineList != null && onlineList.size() != 0) {
					listener.onListLoaded(onlineList);
				} else {
					listener.onLoadFailed(code, msg);
				}
			} else {
				listener.onLoadFailed(code, msg);
			}

		} else {
			listener.onLoadFailed(code, msg);
		}
	}

	/**
	 * Reads the cache without making a request and offers every cached title, with downloaded ones
	 * marked LOADED. A missing or empty cache, a null parse result or an empty list is reported as
	 * onListLoadedWithSelection(null).
	 */
	public void loadLocalFilmTitles(String ratio) {
		String cacheDir = this.cacheDir;
		File file = new File(cacheDir, "file_title.txt");
		if (file.exists()){
			String text = FileUtil.readText(file);
			if(TextUtils.isEmpty(text)) {
				listener.onListLoadedWithSelection(null);
				return;
			}
			JSONArray jsonArray = JSONArray.parseArray(text);
			if (jsonArray != null) {
				List<FilmTitleBean> filmTitleBeans = jsonArray.toJavaList(FilmTitleBean.class);
				List<FilmTitleBean> localList = filterDownloaded(filmTitleBeans, ratio,cacheDir,false);
				if (localList == null || localList.size() == 0) {
					listener.onListLoadedWithSelection(null);
				} else {
					listener.onListLoadedWithSelection(localList);
				}
			} else {
				listener.onListLoadedWithSelection(null);
			}
		} else {
			listener.onListLoadedWithSelection(null);
		}
	}


	/**
	 * Returns the full parsed list, not the filtered one; filterDownloaded is called for its
	 * effect of setting LOADED on beans whose video exists. Any exception, including one from a
	 * null or malformed body, gives null, which the callback treats as a cue to use the cache.
	 */
	final List<FilmTitleBean> parseTitles(String jsonStr, String ratio) {
		try {
			JSONArray jsonArray = JSONArray.parseArray(jsonStr);
			List<FilmTitleBean> titleBeans = jsonArray.toJavaList(FilmTitleBean.class);
			filterDownloaded(titleBeans, ratio,cacheDir,true);
			return titleBeans;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Does its work only when the new body differs from the cached text. It removes the extracted
	 * folders of cached titles that no longer appear by name in the new list, and of titles
	 * present in both whose md5 values are non-empty and differ. Example: the cache holds A with
	 * md5 m1 plus B, and the reply holds only A with md5 m2; the folders of both B and A are
	 * deleted. Any exception stops the work silently.
	 */
	void updateCache(String jsonStr, File file) {
		//判断是否有内容，且是否需要更新
		try {
			JSONArray jsonArray = JSONArray.parseArray(jsonStr);
			List<FilmTitleBean> titleBeans1 = jsonArray.toJavaList(FilmTitleBean.class);
			String text = FileUtil.readText(file);
			if (TextUtils.isEmpty(jsonStr) || !jsonStr.equals(text)) {
				List<FilmTitleBean> titleBeans2 = JSONArray.parseArray(text).toJavaList(FilmTitleBean.class);
				List<Integer> indexList = new ArrayList<>();
				//找出在线列表中已不存在的缓存项
				for (int i = 0; i < titleBeans2.size(); i++) {
					String name = titleBeans2.get(i).getName();
					boolean isNew = true;
					for (FilmTitleBean filmTitleBean : titleBeans1) {
						if (name.equals(filmTitleBean.getName())) {
							isNew = false;
							break;
						}
					}
					//不在在线列表中就把index存放起来
					if (isNew) {
						indexList.add(i);
					}
				}
				//删除已不在在线列表中的项目
				for (int i = 0; i < indexList.size(); i++) {
					FilmTitleBean filmTitleBean = titleBeans2.get(indexList.get(i));
					//删除本地zip文件解压后的文件
					FileUtil.deleteFile(cacheDir + FileUtil.stripExtension(FileUtil.fileNameFromUrl(filmTitleBean.getVideoZipUrl())));
					titleBeans2.remove(indexList.get(i));
				}

				//判断是否版本有更新 有则删除本地zip文件解压后的文件
				for (FilmTitleBean tb1 : titleBeans2) {
					for (FilmTitleBean tb2 : titleBeans1) {
						if (!tb1.getName().equals(tb2.getName())) continue;
						//存在对比md5是否一样
						if (!TextUtils.isEmpty(tb1.getMd5()) && !TextUtils.isEmpty(tb2.getMd5())) {
							if (!tb1.getMd5().equals(tb2.getMd5())) {
								FileUtil.deleteFile(cacheDir + FileUtil.stripExtension(FileUtil.fileNameFromUrl(tb1.getVideoZipUrl())));
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取服务器json数据中的bean
	 * 和本地zip解压文件判断是否存在和置状态
	 */
	private List<FilmTitleBean> filterDownloaded(List<FilmTitleBean> list, String ratio,String cacheDir,boolean needOnline) {
		// Returns a new list, and a null input gives an empty list. With needOnline true it keeps
		// only titles that have a matching video; with false it keeps all titles. In both cases,
		// titles with a video are set to LOADED on the original bean objects.
		List<FilmTitleBean> localList = new ArrayList<>();
		if(list == null) return localList;
		for (FilmTitleBean filmTitleBean : list) {
			//获取对应资源的解压目录
			String localFile = cacheDir + FileUtil.stripExtension(FileUtil.fileNameFromUrl(filmTitleBean.getVideoZipUrl()));
			//判断目录下有没对应比例的视频，有证明下载过
			if (!TextUtils.isEmpty(findVideoFile(localFile,ratio))) {
				filmTitleBean.setDownloadStatus(DownloadStatus.LOADED);
				localList.add(filmTitleBean);
			} else {
				if(!needOnline) {
					localList.add(filmTitleBean);
				}
			}
		}
		return localList;
	}

	/**
	 * 获取目录下指定比例尺寸的视频文件的完整路径
	 */
	public String findVideoFile(final String path, String ratio) {
		// Returns the path of the first child whose name starts with the ratio text and ends with
		// mp4, in the order listFiles gives. Returns an empty string when the path is not a
		// directory or nothing matches.
		String filePath = "";
		if (!FileUtil.isDir(path)) {
			return filePath;
		}
		File file = new File(path);
		File[] files = file.listFiles();
		for (File child : files) {
			if (child.getName().startsWith(ratio) && child.getName().endsWith("mp4")) {
				filePath = child.getAbsolutePath();
				break;
			}
		}
		return filePath;
	}

	/**
	 * Null until loadFilmTitles has run.
	 */
	public String getCacheDir() {
		return cacheDir;
	}

	/** Downloads a title's video archive as fileName into saveDir (no checksum). */
	public void downloadFile(String url, String saveDir, String fileName, DownloadCallback callback) {
		sendRequest(url, saveDir, fileName, callback);
	}
}
