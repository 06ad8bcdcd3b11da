/*
 * Loads a video template package and turns it into the editor's clip list. A read call (readFile,
 * readByCache or readLocalTest) fixes the template folder and json text, then parses them into
 * fields: playlist slots, preset clips, frame clips, subtitle text and limits, ASS subtitle
 * configs, and data for the change-face, split-screen and frame types. A later list call
 * (setSelResList, setSelResListBySplit, setSelResListByFrame, setFcSel or
 * updateSelResListFromCache) merges the user's media with the presets and installs the result as
 * the clip list. It then prepares ASS fonts off the main thread where ASS configs exist, hands the
 * list to editor_context, and opens the packaging fragment with this object attached. Every list
 * call depends on mTemplateData and mlstPresetRes from a read call, and the ones that re-read the
 * playlist also need mStrJson.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeHolder;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template_Frame;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.internal.data.Group;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维护模板包内的文件
 */
public class TemplateFileConverter {
	/**
	 * Relative file names from the change-face entry; the getters below prefix them with
	 * mFolderPath.
	 */
	private String mFC_bg_face_path;
	private String mFC_thumb_face_path;
	private String mFC_bg_subtitle_path;
	private String mFC_thumb_subtitle_path;
	private String mFC_preset_notify_path;
	/**
	 * Preset rectangle values from the last change-face entry that has a qutui_pipe object, 0 when
	 * a key is absent.
	 */
	public int translateX_pre;
	public int translateY_pre;
	public int width_pre;
	public int height_pre;
	private int coverTime;
	/**
	 * Built by parseChangeFaceInfo and null for other template types; setFcSel only shows a toast
	 * when it is null and carries on.
	 */
	private PIPVideoSticker mFcPip;
	/**
	 * Sticker the user edits; setFcSubtitleText writes into it.
	 */
	SubtitleSticker mFcSubtitle;
	/**
	 * Second sticker parsed from the same json; setFcSel copies mFcSubtitle's text into it and
	 * passes this one to the editor.
	 */
	private SubtitleSticker mFcSubtitleSave;
	/**
	 * Template folder ending in a separator. The read calls set it only while it is empty, so the
	 * first template read keeps its folder.
	 */
	String mFolderPath;
	private String mFC_pip_cover_path;//画中画封面图
	private boolean mSupport = false;//模板是否支持该版本客户端
	private int mMinResCount = 0;//模板最小资源数
	/**
	 * Number of user slots: the playlist length, replaced with the editable pip count for split
	 * screen and with 1 for frame templates.
	 */
	private int mResCount = 0;
	private int mMaxTitleTextCount = 16;//最大标题文字长度

	/*json内数据*/
	private ArrayList<Long> mlstResFixDuration = new ArrayList<Long>();//固定时长从json中读取
	/**
	 * Sorted by descending index once parsing ends, so the insert loops that walk it backwards see
	 * ascending indexes.
	 */
	private ArrayList<PresetResData> mlstPresetRes = new ArrayList<>();//预设资源
	/**
	 * Frame clips in json order; the first one supplies the initial volumes.
	 */
	private ArrayList<FrameResData> mlstFrameRes = new ArrayList<>();//边框资源
	/**
	 * Working clip list rebuilt from scratch by every list call, then copied into the editor's
	 * clip list.
	 */
	private ArrayList<MediaData> mlstSelRes = new ArrayList<MediaData>();//记录当前选择的视频
	TemplateData mTemplateData;   //当前模板数据
	Activity mActivity;

	/**
	 * Editable subtitle text: taken from the first subtitlelist entry, overridden by any adaptable
	 * ASS entry, and later changed by changeAssEditableSubtitle or setFirstSubtitle.
	 */
	String mFirstSubtitle;

	/**
	 * Cleared at the start of each parse; each entry's assPath may be switched to a modify_ copy
	 * when its text is edited.
	 */
	Group<QhAss> mAssSubtitlesGroup = new Group<QhAss>();//ass 加载target

	private AsyncTask<Void, Void, Void> mAsyncTask = null;

	/**
	 * Returns false when project.json is missing or parsing fails. The json is looked up under
	 * filemd5 directly, independently of mFolderPath.
	 */
	public boolean readFile(Activity context,TemplateData templateData) {
		mActivity = context;
		mTemplateData = templateData;
		/*读取模板包当中的资源*/
		if (TextUtils.isEmpty(mFolderPath)) {
			if (TextUtils.isEmpty(mTemplateData.filemd5)) {
				mFolderPath = MaterialConfig.TEMPLATE_PATH + "test" + File.separator;
			} else {
				mFolderPath = MaterialConfig.TEMPLATE_PATH + mTemplateData.filemd5 + File.separator;
			}
		}
		String projectPath = MaterialConfig.TEMPLATE_PATH + templateData.filemd5 + File.separator;
		File file = new File(projectPath, "project.json");
		if (!file.exists()) {
			return false;
		}
		mStrJson = FileUtil.readFileToString(file);
		return parseTemplateResData();
	}

	/**
	 * Rebuilds state for a template already open in the editor; the json text comes from
	 * editor_context.getProjectName(), and project.json on disk is only checked for existence. The
	 * parse result is ignored, so the template data is returned even if parsing failed.
	 */
	public TemplateData readByCache(Activity context){
		mActivity = context;
		mTemplateData = editor_context.getInstance().getTemplate();

		/*读取模板包当中的资源*/
		String projectPath = MaterialConfig.TEMPLATE_PATH + mTemplateData.filemd5 + File.separator;
		File file = new File(projectPath, "project.json");
		if (!file.exists()) {
			return null;
		}

		/*读取模板包当中的资源*/
		if (TextUtils.isEmpty(mFolderPath)) {
			if (TextUtils.isEmpty(mTemplateData.filemd5)) {
				mFolderPath = MaterialConfig.TEMPLATE_PATH + "test" + File.separator;
			} else {
				mFolderPath = MaterialConfig.TEMPLATE_PATH + mTemplateData.filemd5 + File.separator;
			}
		}

		mStrJson = editor_context.getInstance().getProjectName();
		parseTemplateResData();

		// new Handler() binds to the calling thread's looper, so ASS font setup and the ASS list
		// update run after the current message, followed by a playback pause.
		if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					handleAssFileInfo();
					editor_context.getInstance().updateAssList(mAssSubtitlesGroup);
					editor_context.getInstance().pausePlayback();
				}
			});
		}

		return mTemplateData;
	}

	/*解压并读取本地测试模板包*/
	public void readLocalTest() {
		String zipPath = MaterialConfig.TEMPLATE_PATH + "test.zip";
		String filePath = MaterialConfig.TEMPLATE_PATH + "test";
		try {
			ZipUtil.unzip(zipPath, filePath);//解压到的文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaces any current template data with a fresh object whose filemd5 is test, and sets
		// the folder unconditionally.
		mTemplateData = new TemplateData();
		mTemplateData.filemd5 = "test";
		mFolderPath = filePath + File.separator;
		File file = new File(filePath, "project.json");
		if (!file.exists()) {
			return;
		}
		file = new File(filePath, "project.json");
		mStrJson = FileUtil.readFileToString(file);
		parseTemplateResData();
	}

	public boolean isSupprot() {
		return mSupport;
	}

	public int getMinCount() {
		return mMinResCount;
	}

	public int getCoverTime() {
		return coverTime;
	}

	public int getMaxResCount() {
		return mResCount;
	}

	/**
	 * Each path getter returns mFolderPath plus a name read from json, so it is only meaningful
	 * after parsing set that name.
	 */
	public String getFcFaceBgPath() {
		return mFolderPath + mFC_bg_face_path;
	}

	public String getFcFaceThumbPath() {
		return mFolderPath + mFC_thumb_face_path;
	}

	public String getFcSubtitleBgPath() {
		return mFolderPath + mFC_bg_subtitle_path;
	}

	public String getFcSubtitleThumbPath() {
		return mFolderPath + mFC_thumb_subtitle_path;
	}

	public String getFCPresetNotifyPath() {
		return mFolderPath + mFC_preset_notify_path;
	}

	public SubtitleSticker getFcSubtitle() {
		return mFcSubtitle;
	}

	public int getMaxTitleTextCount() {
		//最大标题文字长度
		return mMaxTitleTextCount;
	}

	public String getPipCoverPath() {
		return mFolderPath + mFC_pip_cover_path;
	}

	public void setFcSubtitleText(String text) {
		if( null != mFcSubtitle ) {
			mFcSubtitle.setText(text);
		}
	}

	public PIPVideoSticker getFcPipSticker() {
		return mFcPip;
	}

	public ArrayList<FrameResData> getFrameRes() {
		return mlstFrameRes;
	}

	/**
	 * Returns -1 when there are no frame clips; otherwise the bgmVolume of the first frame, which
	 * parsing defaults to 100.
	 */
	public int getInitFrameBgmVolume() {
		if (null != mlstFrameRes && !mlstFrameRes.isEmpty() && null != mlstFrameRes.get(0))
			return mlstFrameRes.get(0).nBgmVolume;

		return -1;
	}

	public int getInitFrameVideoVolume() {
		if (null != mlstFrameRes && !mlstFrameRes.isEmpty() && null != mlstFrameRes.get(0))
			return mlstFrameRes.get(0).nVideoVolume;

		return -1;
	}

	public String getJson() {
		return mStrJson;
	}

	public String getDir() {
		return mDir;
	}

	public TemplateData getTemplateData() {
		return mTemplateData;
	}

	/**
	 * Raw project json text. Parsing reads it, and setSelResList and updateSelResListFromCache
	 * parse it again to fill per-slot template info.
	 */
	private String mStrJson;
	/**
	 * Any exception, such as invalid json or a non-object entry fetched with getJSONObject,
	 * returns false with the fields partly filled. The preset sort runs only on success.
	 */
	private boolean parseTemplateResData() {
		try {
			JSONObject js = new JSONObject(mStrJson);

			int minVersion = js.optInt("MinVersion");//最小支持版本
			try {
				coverTime = js.optInt("coverTime");
			}catch(Exception e){
				e.printStackTrace();
			}

			// A missing MinVersion reads as 0 and counts as supported. This code only ever sets
			// the flag to true.
			if (minVersion <= 229)
				mSupport = true;

			mMinResCount = js.optInt("minPlaylistCount");
			mFC_pip_cover_path = js.optString("cover", "");

			// A normal template with no playlist fails, while other types continue with mResCount
			// 0 until their own block sets it.
			JSONArray playLst = js.optJSONArray("playlist");
			if (null != playLst && playLst.length() > 0) {
				this.mResCount = playLst.length();
				for (int i = 0; i < playLst.length(); i++) {
					JSONObject video = playLst.optJSONObject(i);
					if (null != video) {
						long duration = video.optLong("duration", 0l);
						mlstResFixDuration.add(duration);
					}
				}
			} else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
				//资源不匹配
				return false;
			}

			mlstPresetRes.clear();
			JSONArray presetLst = js.optJSONArray("presetList");
			if (null != presetLst && presetLst.length() > 0) {
				for (int i = 0; i < presetLst.length(); i++) {
					JSONObject preset = presetLst.optJSONObject(i);
					if (null != preset) {
						PresetResData presetData = new PresetResData();
						// Defaults of -1 and 0 mark unusable presets; they are dropped below,
						// after the path is built.
						presetData.index = preset.optInt("index", -1);
						presetData.lDuration = preset.optLong("duration", 0);
						presetData.type = preset.optString("type", "video");
						presetData.editable = preset.optInt("editable", 0);//预设是否可编辑
						String folder = MaterialConfig.TEMPLATE_PATH + mTemplateData.filemd5 + File.separator;
						JSONArray jsonArray = null;
						// The first pathList element wins over path; it is an Object, so its
						// string form is what gets appended to the folder.
						if( preset.has("pathList") ){
							jsonArray = preset.optJSONArray("pathList");
						}
						if( null != jsonArray && jsonArray.length()>0) {
							presetData.path = folder + jsonArray.get(0);
						}else{
							presetData.path = folder + preset.optString("path");
						}

						// Example: index 2 with duration 0 is skipped, and index -1 is always
						// skipped.
						if (presetData.index < 0 || presetData.lDuration <= 0)
							continue;

						presetData.mediaBean.path = presetData.path;
						presetData.mediaBean.duration = presetData.lDuration;
						// Any type other than the exact string video is treated as an image.
						if ("video".equals(presetData.type)) {
							presetData.mediaBean.type = MediaBean.TYPE_VIDEO;
						} else {
							presetData.mediaBean.type = MediaBean.TYPE_IMAGE;
						}
						presetData.mediaBean.mediaData = new MediaData();
						// Videos are probed by fillMediaData, while images are given the preset's
						// duration.
						if( presetData.mediaBean.type == MediaBean.TYPE_VIDEO ){
							SortFragment.fillMediaData(presetData.mediaBean.mediaData, presetData.mediaBean);
						}else if( presetData.mediaBean.type == MediaBean.TYPE_IMAGE ){
							SortFragment.fillImageMediaDataWithDuration(presetData.mediaBean.mediaData, presetData.mediaBean, presetData.lDuration);
						}

						JSONObject jsonObjectExtra = preset.optJSONObject("extraInfo");
						if( null != jsonObjectExtra){
							presetData.mediaBean.mediaData.fillTemplateInfo(jsonObjectExtra);
						}
						presetData.mediaBean.mediaData.bPresetRes = true;
						// Only the value 1 makes a preset editable; a missing key reads as 0.
						if( presetData.editable == 1 ) {//预设是否可编辑
							presetData.mediaBean.mediaData.bPresetEditable = true;
						}else{
							presetData.mediaBean.mediaData.bPresetEditable = false;
						}
						presetData.mediaBean.mediaData.strPresetPath = presetData.path;

						mlstPresetRes.add(presetData);
					}
				}
			}

			mlstFrameRes.clear();
			// The key is spelled framresList, as the package json uses it.
			JSONArray frameLst = js.optJSONArray("framresList");
			if (null != frameLst && frameLst.length() > 0) {
				for (int i = 0; i < frameLst.length(); i++) {
					JSONObject frame = frameLst.optJSONObject(i);
					if (null != frame) {
						FrameResData frameData = new FrameResData();

						String fileName = "";
						// video is checked before pic. If neither key is present, the file name
						// stays empty, the path is just the folder and the type is left as this
						// code found it.
						if (frame.has("video")) {
							fileName = frame.optString("video");
							frameData.type = "video";
						} else if (frame.has("pic")) {
							fileName = frame.optString("pic");
							frameData.type = "pic";
						}

						frameData.nVideoVolume = frame.optInt("soundVolume", 100);
						frameData.nBgmVolume = frame.optInt("bgmVolume", 100);

						String folder = MaterialConfig.TEMPLATE_PATH + mTemplateData.filemd5 + File.separator;
						frameData.path = folder + fileName;

						frameData.mediaBean.path = frameData.path;
						// Any type other than video, including an unset one, becomes an image
						// bean.
						if ("video".equals(frameData.type)) {
							frameData.mediaBean.type = MediaBean.TYPE_VIDEO;
						} else {
							frameData.mediaBean.type = MediaBean.TYPE_IMAGE;
						}

						mlstFrameRes.add(frameData);
					}
				}
			}

			// Text comes only from the first entry, but maxTextLen is read from every object
			// entry, so the last one wins; an entry without the key resets the limit to 16.
			JSONArray subtitleList = js.optJSONArray("subtitlelist");//非多资源字幕
			if (null != subtitleList && subtitleList.length() > 0) {
				for (int i = 0; i < subtitleList.length(); i++) {
					JSONObject jsonObject = subtitleList.optJSONObject(i);
					if (null != jsonObject && i == 0) {
						mFirstSubtitle = jsonObject.optString("text");
					}

					if (null != jsonObject) {
						mMaxTitleTextCount = jsonObject.optInt("maxTextLen", 16);
					}
				}
			}

			mAssSubtitlesGroup.clear();
			JSONArray assSubtitleList = js.optJSONArray("asssubconfig");
			if( null != assSubtitleList && assSubtitleList.length()>0 ){
				for( int i=0; i<assSubtitleList.length(); i++ ){
					// getJSONObject throws on a non-object entry, which aborts the whole parse
					// with false.
					JSONObject jsonObject = assSubtitleList.getJSONObject(i);
					if( null != jsonObject ){
						String assFilePath = jsonObject.optString("filePath");
						// Both the ASS file and its modify_ copy must resolve inside the template
						// folder; a name such as ../x.ass resolves outside it and the entry is
						// skipped.
						if (!isInFolder(mFolderPath, mFolderPath + assFilePath)
								|| !isInFolder(mFolderPath, mFolderPath + "modify_" + assFilePath)) {
							continue;
						}
						QhAss ass = new QhAss();
						ass.assPath = mFolderPath + jsonObject.optString("filePath");
						ass.assDefaultPath = mFolderPath + jsonObject.optString("filePath");
						ass.assFileName = jsonObject.optString("filePath");
						ass.fontName = jsonObject.optString("fontPath");
						ass.IsAdaptable = jsonObject.optInt("IsAdaptable", 0);
						// An adaptable entry overrides the title limit (key maxLens here) and the
						// first subtitle; with several adaptable entries, the last one wins.
						if( ass.IsAdaptable == 1 ){
							mMaxTitleTextCount = jsonObject.optInt("maxLens", 16);
							ass.defaultText = jsonObject.optString("Text");
							mFirstSubtitle = ass.defaultText;//只处理一个字幕
						}
						ass.seektime = jsonObject.optInt("seektime", 0);

						mAssSubtitlesGroup.append(ass);
					}
				}
			}


			// Split screen counts only pips that carry editableInfo. For example, three pips with
			// two editable ones give mResCount 2 and drop the playlist count.
			if( mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE ){
				parseChangeFaceInfo(js);
			}else if( mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN ){
				//画中画信息
				mResCount = 0;
				JSONArray pipList = js.optJSONArray("pipList");
				if (null != pipList && pipList.length() > 0) {
					for (int i = 0; i < pipList.length(); i++) {
						JSONObject pipInfo = pipList.getJSONObject(i);
						if( pipInfo.optJSONObject("editableInfo") != null ){
							mResCount++;
						}
					}
				}
			}else if( mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME ){
				//边框
				mResCount = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Example: indexes 0, 3, 1 sort to 3, 1, 0. The subtraction cannot overflow because every
		// kept index is at least 0.
		if (!mlstPresetRes.isEmpty()) {
			//根据index的由大到小排序
			Comparator cmp = new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((PresetResData) o2).index - ((PresetResData) o1).index;
				}
			};
			Collections.sort(mlstPresetRes, cmp);
		}

		return true;
	}

	/**
	 * Only entries with a qutui_pipe object set the face paths and build mFcPip, and a later entry
	 * overwrites an earlier one. Entries with a subtitlelist build the two subtitle stickers the
	 * same way.
	 */
	private void parseChangeFaceInfo( JSONObject js ){
		if( null != js ){
			JSONArray arrayQutuiList = js.optJSONArray("qutui_list");
			if( arrayQutuiList != null && arrayQutuiList.length()>0){
				for (int i = 0; i < arrayQutuiList.length(); i++) {
					JSONObject jsonQutui = arrayQutuiList.optJSONObject(i);
					if( null != jsonQutui ) {
						JSONObject jsonQutuiPipe = jsonQutui.optJSONObject("qutui_pipe");
						if (null != jsonQutuiPipe) {
							mFC_bg_face_path = jsonQutui.optString("preview_image");
							mFC_thumb_face_path = jsonQutui.optString("thum_image");
							mFC_preset_notify_path = jsonQutui.optString("face_preset");

							translateX_pre = jsonQutui.optInt("translateX_pre", 0);
							translateY_pre = jsonQutui.optInt("translateY_pre", 0);
							width_pre = jsonQutui.optInt("width_pre", 0);
							height_pre = jsonQutui.optInt("height_pre", 0);

							mFcPip = new PIPVideoSticker();

							// Example: startTime 1000 and endTime 4000 give an offset of 1000 and
							// a range of 0 to 3000. A non-positive length leaves the new sticker
							// unconfigured but still assigned.
							long lDuration = jsonQutuiPipe.optLong("endTime", 0l) - jsonQutuiPipe.optLong("startTime", 0l);
							if( lDuration > 0 ) {
								mFcPip.setPlayOffsetTime(jsonQutuiPipe.optLong("startTime"));
								mFcPip.setRange(0l, lDuration + 0l);
								mFcPip.setWidth(jsonQutuiPipe.optInt("width", 0));
								mFcPip.setHeight(jsonQutuiPipe.optInt("height", 0));
								mFcPip.setTranslateX(jsonQutuiPipe.optInt("translateX", 0));
								mFcPip.setTranslateY(jsonQutuiPipe.optInt("translateY", 0));
								mFcPip.bFaceMode = true;
								mFcPip.mStrFaceJsonPath = mFolderPath + jsonQutuiPipe.optString("android_antimation_json_path");
								int layerCombine = jsonQutuiPipe.optInt("layerCombine", 0);
								// Only ordinals strictly between NORMAL and LAYER_COMBINE_MAX are
								// applied; any other value keeps the sticker's default blend mode.
								if( layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()){
									mFcPip.setLayerCombine(QhLayerCombine.values()[layerCombine]);
								}
								int layerIntensity = jsonQutuiPipe.optInt("layerIntensity", 0);
								// Intensity is applied only in the range 1 to 100; 0 or anything
								// above 100 keeps the default.
								if( layerIntensity > 0 && layerIntensity <= 100 ){
									mFcPip.setLayerIntensity(layerIntensity);
								}
							}
						}

						JSONArray subtitleList = jsonQutui.optJSONArray("subtitlelist");
						if (null != subtitleList && subtitleList.length() > 0) {
							// The subtitle preview and thumb use the same json keys as the face
							// ones, so both pairs point to the same files when one entry has both.
							mFC_bg_subtitle_path = jsonQutui.optString("preview_image");
							mFC_thumb_subtitle_path = jsonQutui.optString("thum_image");

							JSONObject subtitleInfo = subtitleList.optJSONObject(0);
							mFcSubtitle = new SubtitleSticker();
							mFcSubtitle.parseJSON(subtitleInfo);
							mFcSubtitle.faceTitleMaxSize = subtitleInfo.optInt("maxTextLen", -1);
							String fontPath = mFolderPath + subtitleInfo.optString("fontPath");
							String jsonPath = mFolderPath + subtitleInfo.optString("json_path");
							// Font and property json are set only when both files exist, so a
							// half-present pair leaves the sticker's defaults.
							if (FileUtil.isFileExists(fontPath) && FileUtil.isFileExists(jsonPath)) {
								mFcSubtitle.setFontTypefacePath(fontPath);
								mFcSubtitle.setTextJsonPropertyPath(jsonPath);
							}

							mFcSubtitleSave = new SubtitleSticker();
							mFcSubtitleSave.parseJSON(subtitleInfo);
							mFcSubtitleSave.faceTitleMaxSize = subtitleInfo.optInt("maxTextLen", -1);
							fontPath = mFolderPath + subtitleInfo.optString("fontPath");
							jsonPath = mFolderPath + subtitleInfo.optString("json_path");
							if (FileUtil.isFileExists(fontPath) && FileUtil.isFileExists(jsonPath)) {
								mFcSubtitleSave.setFontTypefacePath(fontPath);
								mFcSubtitleSave.setTextJsonPropertyPath(jsonPath);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Template folder recorded by the first list call and returned by getDir; later calls keep it.
	 */
	private String mDir;
	/**
	 * 预设资源与选择资源上轨
	 */
	public void setSelResListBySplit(List<MediaBean> lstBeans, Activity activity) {
		// The clip list holds only presets here; the user's media reach the editor as paths passed
		// to templateToList.
		if (null != lstBeans && lstBeans.size() > 0) {
			LoadingHelper.getInstance().showLoading(activity);
			mlstSelRes.clear();
			TimeHolder.timestamp = System.currentTimeMillis();
			EditorController.getInstance().getClipList().clear();
			//预设数据加入
			for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
				PresetResData presetResData = mlstPresetRes.get(i);
				// The list starts empty, so presets must have contiguous indexes from 0. For
				// example, presets 0, 1 and 3 insert 0 and 1, then skip 3 because the size is only
				// 2.
				if (presetResData.index >= 0 && presetResData.index <= mlstSelRes.size()) {
					if(presetResData.mediaBean != null && presetResData.mediaBean.mediaData != null) {
						mlstSelRes.add(presetResData.index, presetResData.mediaBean.mediaData);
					}
				}
			}

			editor_context.getInstance().clearEditor(false);
			// Each clip's index is reset to its position before it joins the editor's clip list.
			for (int i = 0; i < mlstSelRes.size(); ++i) {
				mlstSelRes.get(i).index = i;
				EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
			}

			// The first list call also starts a new flow log, whose name setCoverBitmap uses for
			// the cover file.
			if (TextUtils.isEmpty(mDir)) {
				FlowLogToFile.getInstance().createNewFileLog();
				String dirName = "";
				if (TextUtils.isEmpty(mTemplateData.filemd5)) {
					dirName = "test";
				} else {
					dirName = mTemplateData.filemd5;
				}

				String dir = MaterialConfig.TEMPLATE_PATH + dirName + File.separator;
				mDir = dir;
			}

			List<String> lstPath = new ArrayList<>();
			for (int i = 0; i < lstBeans.size(); ++i) {
				MediaBean bean = lstBeans.get(i);
				lstPath.add(bean.path);
			}

			// Font copying and ASS rewriting run on a background thread; resToPipImpl then runs on
			// the main thread in onPostExecute.
			if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0 ) {
				new AsyncTask<Void, Void, Void>() {//刷新ass
					@Override
					protected Void doInBackground(Void... params) {

						handleAssFileInfo();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						resToPipImpl(lstPath);
					}
				}.execute();
			}else{
				resToPipImpl(lstPath);
			}
		}
	}

	/**
	 * 边框模板：边框资源上轨
	 */
	public void setSelResListByFrame(List<MediaBean> lstBeans, Activity activity) {
		// Works only with exactly one chosen media item and at least one frame clip; otherwise
		// nothing happens.
		if (null != lstBeans && lstBeans.size()==1 && mlstFrameRes!=null && mlstFrameRes.size()>=1 ) {
			LoadingHelper.getInstance().showLoading(activity);
			mlstSelRes.clear();
			TimeHolder.timestamp = System.currentTimeMillis();
			EditorController.getInstance().getClipList().clear();
			//预设数据加入
			long frameDur = lstBeans.get(0).duration;
			for (int i = 0; i < mlstFrameRes.size(); i++) {
				FrameResData frameResData = mlstFrameRes.get(i);
				MediaBean mediaBean = frameResData.mediaBean;
				mediaBean.mediaData = new MediaData();
				if( mediaBean.type == MediaBean.TYPE_VIDEO ){
					SortFragment.fillMediaDataWithDuration(mediaBean.mediaData, mediaBean, frameDur);
				}else if( mediaBean.type == MediaBean.TYPE_IMAGE ){
					SortFragment.fillImageMediaDataWithDuration(mediaBean.mediaData, mediaBean, frameDur);
				}
				mediaBean.mediaData.bPresetRes = true;
				mediaBean.mediaData.strPresetPath = frameResData.path;
			}

			mlstSelRes.add(mlstFrameRes.get(0).mediaBean.mediaData);//帧资源
			editor_context.getInstance().clearEditor(false);
			for (int i = 0; i < mlstSelRes.size(); ++i) {
				mlstSelRes.get(i).index = i;
				EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
			}

			if (TextUtils.isEmpty(mDir)) {
				FlowLogToFile.getInstance().createNewFileLog();
				String dirName = "";
				if (TextUtils.isEmpty(mTemplateData.filemd5)) {
					dirName = "test";
				} else {
					dirName = mTemplateData.filemd5;
				}

				String dir = MaterialConfig.TEMPLATE_PATH + dirName + File.separator;
				mDir = dir;
			}

			List<String> lstPath = new ArrayList<>();
			for (int i = 0; i < lstBeans.size(); ++i) {
				MediaBean bean = lstBeans.get(i);
				lstPath.add(bean.path);
			}

			if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0 ) {
				new AsyncTask<Void, Void, Void>() {//刷新ass
					@Override
					protected Void doInBackground(Void... params) {

						handleAssFileInfo();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						resToPipImpl(lstPath);
					}
				}.execute();
			}else{
				resToPipImpl(lstPath);
			}
		}
	}

	/**
	 * Returns early when no Activity was stored by a read call. Hiding and re-showing the loading
	 * view brackets the cover save, whose exceptions are only printed.
	 */
	final void resToPipImpl(final List<String> lstPath){
		if (mActivity == null) {
			return;
		}
		try {
			LoadingHelper.getInstance().hideLoading(mActivity);
			setCoverBitmap(Tools.loadBitmap(getPipCoverPath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoadingHelper.getInstance().showLoading(mActivity);

		// The ASS list is pushed before templateToList, so the editor has it when the list is
		// built.
		if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0 ) {
			editor_context.getInstance().updateAssList(mAssSubtitlesGroup);
		}

		editor_context.getInstance().templateToList(TemplateFileConverter.this, mFcSubtitle, lstPath, new Runnable() {
			@Override
			public void run() {
				Fragment_Packaging_Template fragment;
				// Frame templates get the frame variant of the packaging fragment; every other
				// type gets the plain one.
				if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {//帧模板
					fragment = new Fragment_Packaging_Template_Frame();
				} else {
					fragment = new Fragment_Packaging_Template();
				}
				fragment.setContext(TemplateFileConverter.this.mActivity);
				fragment.setTemplateFileConvert(TemplateFileConverter.this);
				fragment.setEditableSubtitleText(mFirstSubtitle);
				FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
			}
		});

	}

	/**
	 * The cover file is named after the current flow log and replaced on each call. PNG is
	 * lossless, so the quality argument of 90 has no effect. The saved path goes to the title, the
	 * project json and the video settings.
	 */
	public void setCoverBitmap(Bitmap bitmap) {
		try {
			String path = FileUtil.getFolderPath("cover") + File.separator + FlowLogToFile.getInstance().getLogName() + "_cover.png";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// 把位图输出到指定的文件中
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			}
			TitleMediaController.getInstance().setCover(file.toString());
			ProjectJsonHelper.setCustomThumb(file.getAbsolutePath());
			VideoSettingController.getInstance().setProjectThumb(file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flow for normal templates: user media fill playlist slots in order, presets are inserted at
	 * their indexes, then the list goes to templateToList without paths.
	 */
	public void setSelResList(List<MediaBean> lstBeans, Activity activity) {
		LoadingHelper.getInstance().showLoading(activity);
		mlstSelRes.clear();
		TimeHolder.timestamp = System.currentTimeMillis();
		EditorController.getInstance().getClipList().clear();
		MediaData mediaData;
		if (null != lstBeans) {
			long paserTime = System.currentTimeMillis();
			for (int i = 0; i < lstBeans.size(); ++i) {
				MediaBean bean = lstBeans.get(i);
				mediaData = new MediaData();
				// Media data already attached to a bean is reused as is, and beans whose data ends
				// up with an empty path are dropped.
				if( bean.mediaData != null ){//已有mediadata则直接复用
					mediaData = bean.mediaData;
				}else {
					if (bean.type == MediaBean.TYPE_VIDEO) {
						SortFragment.fillMediaData(mediaData, bean);
					} else if (bean.type == MediaBean.TYPE_IMAGE) {
						SortFragment.fillImageMediaData(mediaData, bean);
					}
				}

				if( !TextUtils.isEmpty(mediaData.path )) {
					mlstSelRes.add(mediaData);
				}
			}
			long pastDuration = System.currentTimeMillis()-paserTime;
			Log.d("editor333", "QhMediaInfo parsetime = "+pastDuration);
			long r = System.currentTimeMillis();
			try {
				String strResList = mStrJson;
				JSONObject js = new JSONObject(strResList);
				// getJSONArray throws when playlist is absent, and that exception lands in the
				// catch below. An empty playlist returns early, before the presets are added.
				JSONArray playLst = js.getJSONArray("playlist");
				if (null == playLst || playLst.length() == 0) {
					return;
				}
				// Slot info is applied position by position only when the picks fit. For example,
				// 3 picks and 5 slots fill slots 0 to 2, while 6 picks and 5 slots apply none.
				if (mlstSelRes.size() <= playLst.length()) {
					for (int i = 0; i < mlstSelRes.size(); i++) {
						JSONObject jsonObject = playLst.getJSONObject(i);
						mlstSelRes.get(i).fillTemplateInfo(jsonObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			long duration = System.currentTimeMillis() - r;
			Log.d("editor333", "QhMediaInfo parsetime = " + duration);
		}

		//预设数据加入
		for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
			PresetResData presetResData = mlstPresetRes.get(i);
			if (presetResData.index >= 0 && presetResData.index <= mlstSelRes.size()
					&& presetResData.mediaBean != null && presetResData.mediaBean.mediaData != null) {
				mlstSelRes.add(presetResData.index, presetResData.mediaBean.mediaData);
			}
		}

		editor_context.getInstance().clearEditor(false);
		for (int i = 0; i < mlstSelRes.size(); ++i) {
			mlstSelRes.get(i).index = i;
			EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
		}

		if (TextUtils.isEmpty(mDir)) {
			FlowLogToFile.getInstance().createNewFileLog();
			String dirName = "";
			if (TextUtils.isEmpty(mTemplateData.filemd5)) {
				dirName = "test";
			} else {
				dirName = mTemplateData.filemd5;
			}

			String dir = MaterialConfig.TEMPLATE_PATH + dirName + File.separator;
			mDir = dir;
		}

		// In this branch the ASS list is pushed inside the completion runnable, after
		// templateToList has built the list.
		if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0 ) {
			new AsyncTask<Void, Void, Void>() {//刷新ass
				@Override
				protected Void doInBackground(Void... params) {

					handleAssFileInfo();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mActivity == null) {
						return;
					}
					CourseLogger.log("editor02","TemplateFileConverter-setSelResList-onPostExecute-01->");
					editor_context.getInstance().templateToList(TemplateFileConverter.this, mFcSubtitle, null, new Runnable() {
						@Override
						public void run() {
							CourseLogger.log("editor02","TemplateFileConverter-setSelResList-onPostExecute-post-01->");
							editor_context.getInstance().updateAssList(mAssSubtitlesGroup);
							Fragment_Packaging_Template fragment;
							fragment = new Fragment_Packaging_Template();
							fragment.setContext(TemplateFileConverter.this.mActivity);
							fragment.setTemplateFileConvert(TemplateFileConverter.this);
							fragment.setEditableSubtitleText(mFirstSubtitle);
							FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
						}
					});

				}
			}.execute();
		}else {
			CourseLogger.log("editor02","TemplateFileConverter-setSelResList-onPostExecute-a1->");
			editor_context.getInstance().templateToList(TemplateFileConverter.this, mFcSubtitle, null, new Runnable() {
				@Override
				public void run() {
					CourseLogger.log("editor02","TemplateFileConverter-setSelResList-onPostExecute-post-a1->");
					Fragment_Packaging_Template fragment;
					fragment = new Fragment_Packaging_Template();
					fragment.setContext(TemplateFileConverter.this.mActivity);
					fragment.setTemplateFileConvert(TemplateFileConverter.this);
					fragment.setEditableSubtitleText(mFirstSubtitle);
					FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
				}
			});
		}

	}

	/**
	 * Called from background tasks and, in readByCache, from a posted runnable. It copies each
	 * font into font_ass, writes one fonts.conf for all entries, and rewrites adaptable ASS files
	 * whose text was edited.
	 */
	final void handleAssFileInfo() {//ass文件字体处理
		String cache = createFontCacheFolder();
		String strFontsConfig = "";
		for (int i = 0; i < mAssSubtitlesGroup.size(); i++) {
			QhAss qhAss = mAssSubtitlesGroup.get(i);

			String fontFilePath = mFolderPath + qhAss.fontName;

			String fontFolder = mFolderPath + "font_ass";
			if (!FileUtil.isFolderExists(fontFolder)) {
				FileUtil.createFolder(fontFolder);
			}
			// A font is copied only when both source and target stay inside their folders and the
			// target does not exist yet.
			if( isInFolder(mFolderPath, fontFilePath)
					&& isInFolder(fontFolder, fontFolder + File.separator + qhAss.fontName)
					&& !FileUtil.isFileExists(fontFolder+File.separator+qhAss.fontName)) {
				FileUtil.copyFile(fontFilePath, fontFolder + File.separator + qhAss.fontName);//已存在则不再拷贝
			}

			// The asset text is read once and cached in the field for later calls.
			if (TextUtils.isEmpty(mstrFontsConfContent)) {
				mstrFontsConfContent = ResourceUtil.readAssetString("fonts.conf");
			}

			// The local string is empty until the first write, so fonts.conf is written once per
			// call with the font folder and cache folder filled in. If the text is empty, each
			// entry gets an empty config path.
			if (TextUtils.isEmpty(strFontsConfig)) {
				String temp = mstrFontsConfContent.replace("xxxx", fontFolder).replace("yyyy", cache);
				File configPath = new File(mFolderPath, "fonts.conf");//字体配置文件写入
				if( !TextUtils.isEmpty(temp) ) {
					FileUtil.writeStringToFile(configPath, temp);
					strFontsConfig = mFolderPath + "fonts.conf";
				}
			}
			qhAss.configPath = strFontsConfig;
			// The rewrite happens only when the subtitle differs from the default ignoring case,
			// so Hello and hello leave the original file in use.
			if( qhAss.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle)
					&& mFirstSubtitle.compareToIgnoreCase(qhAss.defaultText)!=0 ){//字幕可编辑
				// The default file's text is replaced and saved under a modify_ name, and assPath
				// is pointed at that copy.
				AssFileLoader assFileLoader = new AssFileLoader();
				assFileLoader.readFile(qhAss.assDefaultPath);
				assFileLoader.modifyText(qhAss.defaultText, mFirstSubtitle);
				qhAss.assPath = mFolderPath + "modify_"+qhAss.assFileName;
				assFileLoader.saveFile(qhAss.assPath);
			}
		}
	}

	private String mstrFontsConf;
	/**
	 * fonts.conf text from assets, cached by handleAssFileInfo.
	 */
	String mstrFontsConfContent;

	/**
	 * Canonical paths resolve .. and symbolic links. Adding the separator stops /a/bc from
	 * counting as inside /a/b, and an IOException counts as outside.
	 */
	private static boolean isInFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String createFontCacheFolder() {
		// .fontconfig is appended straight onto the returned cache path, with no separator added
		// here.
		String strCacheFolder = MaterialConfig.getCachePath("fontconfig") + ".fontconfig";
		if (!FileUtil.isFolderExists(strCacheFolder)) {
			FileUtil.createFolder(strCacheFolder);
		}
		return strCacheFolder;
	}


	/**
	 * Flow for change-face templates: the clip list holds presets only, and the saved subtitle
	 * sticker carries the user's text to templateToList.
	 */
	public void setFcSel(Activity activity) {
		if (null == mFcPip) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_pic));
		}

		LoadingHelper.getInstance().showLoading(activity);

		mlstSelRes.clear();
		TimeHolder.timestamp = System.currentTimeMillis();
		EditorController.getInstance().getClipList().clear();
		//预设数据加入
		for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
			PresetResData presetResData = mlstPresetRes.get(i);
			MediaBean mediaBean = presetResData.mediaBean;
			MediaData mediaData = new MediaData();
			if( mediaBean.mediaData != null ){//已有mediadata则直接复用
				mediaData = mediaBean.mediaData;
			}else {
				if (mediaBean.type == MediaBean.TYPE_VIDEO) {
					SortFragment.fillMediaData(mediaData, mediaBean);
				} else if (mediaBean.type == MediaBean.TYPE_IMAGE) {
					SortFragment.fillImageMediaDataWithDuration(mediaData, mediaBean, presetResData.lDuration);
				}
			}
			// Presets whose index exceeds the current list size are skipped, as in the other list
			// calls.
			if (presetResData.index >= 0 && presetResData.index <= mlstSelRes.size()) {
				mediaData.bPresetRes = true;
				mlstSelRes.add(presetResData.index, mediaData);
			}
		}

		editor_context.getInstance().clearEditor(false);
		for (int i = 0; i < mlstSelRes.size(); ++i) {
			mlstSelRes.get(i).index = i;
			EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
		}

		if (TextUtils.isEmpty(mDir)) {
			FlowLogToFile.getInstance().createNewFileLog();
			String dirName = "";
			if (TextUtils.isEmpty(mTemplateData.filemd5)) {
				dirName = "test";
			} else {
				dirName = mTemplateData.filemd5;
			}

			String dir = MaterialConfig.TEMPLATE_PATH + dirName + File.separator;
			mDir = dir;
		}

		// The text is copied from the edited sticker so the save sticker keeps its own parsed
		// layout but shows the user's text.
		if (null != mFcSubtitle && mFcSubtitleSave != null) {
			mFcSubtitleSave.setText(mFcSubtitle.getText());
		}

		editor_context.getInstance().templateToList(TemplateFileConverter.this, mFcSubtitleSave, null, new Runnable() {
			@Override
			public void run() {
				Fragment_Packaging_Template fragment;
				fragment = new Fragment_Packaging_Template();
				fragment.setContext(TemplateFileConverter.this.mActivity);
				fragment.setTemplateFileConvert(TemplateFileConverter.this);
				fragment.setEditableSubtitleText(mFirstSubtitle);
				FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
			}
		});
	}

	/**
	 * Rebuilds the list from cached beans without resetting TimeHolder, then resets the engine
	 * instead of calling templateToList.
	 */
	public void updateSelResListFromCache(List<MediaBean> lstBeans, Activity activity) {
		/*更新原始的数据*/
		LoadingHelper.getInstance().showLoading(activity);
		mlstSelRes.clear();
		EditorController.getInstance().getClipList().clear();
		MediaData mediaData;

		for (int i = 0; i < lstBeans.size(); ++i) {
			MediaBean bean = lstBeans.get(i);
			mediaData = new MediaData();
			if( bean.mediaData != null ){//已有mediadata则直接复用
				mediaData = bean.mediaData;
			}else {
				if (bean.type == MediaBean.TYPE_VIDEO) {
					SortFragment.fillMediaData(mediaData, bean);
				} else if (bean.type == MediaBean.TYPE_IMAGE) {
					SortFragment.fillImageMediaData(mediaData, bean);
				}
			}
			if( !TextUtils.isEmpty(mediaData.path )) {
				mlstSelRes.add(mediaData);
			}
		}

		try {
			String strResList = mStrJson;
			JSONObject js = new JSONObject(strResList);
			JSONArray playLst = js.getJSONArray("playlist");
			if (null == playLst || playLst.length() == 0) {
				return;
			}
			if (mlstSelRes.size() <= playLst.length()) {
				for (int i = 0; i < mlstSelRes.size(); i++) {
					JSONObject jsonObject = playLst.getJSONObject(i);
					mlstSelRes.get(i).fillTemplateInfo(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//预设数据加入
		for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
			PresetResData presetResData = mlstPresetRes.get(i);
			MediaBean mediaBean = presetResData.mediaBean;
			mediaData = new MediaData();
			if( mediaBean.mediaData != null ){//已有mediadata则直接复用
				mediaData = mediaBean.mediaData;
			}else {
				if (mediaBean.type == MediaBean.TYPE_VIDEO) {
					SortFragment.fillMediaData(mediaData, mediaBean);
				} else if (mediaBean.type == MediaBean.TYPE_IMAGE) {
					SortFragment.fillImageMediaDataWithDuration(mediaData, mediaBean, presetResData.lDuration);
				}
			}
			if (presetResData.index >= 0 && presetResData.index <= mlstSelRes.size()) {
				mediaData.bPresetRes = true;
				mlstSelRes.add(presetResData.index, mediaData);
			}
		}

		/*替换章节标题*/
		if (!TextUtils.isEmpty(mFirstSubtitle)) {
			for (Map.Entry<Integer, BaseSticker> entry : editor_context.getInstance().getStickerMap().entrySet()) {
				if (entry.getValue() instanceof SubtitleSticker) {
					((SubtitleSticker) entry.getValue()).setText(mFirstSubtitle);
					break;
				}
			}
		}

		editor_context.getInstance().getClipList().clear();
		for (int i = 0; i < mlstSelRes.size(); ++i) {
			MediaData mediaData3 = mlstSelRes.get(i);
			mediaData3.index = i;
			EditorController.getInstance().getClipList().add(mediaData3);
		}

		if( mAssSubtitlesGroup!=null && mAssSubtitlesGroup.size()>0 ) {
			new AsyncTask<Void, Void, Void>() {//刷新ass
				@Override
				protected Void doInBackground(Void... params) {

					handleAssFileInfo();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					CourseLogger.log("editor02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-01->");
					// Work waits for the OnMainRunnerUpdate callback; other callback types are
					// ignored. Each clip is then set to Clip display mode and fitted to the frame,
					// and the list is saved before the fragment opens.
					editor_context.getInstance().resetEngine(true, new UIUpdateCallback() {
						@Override
						public void onMltUpdateCallBack(int type, int ret, int param2) {
							if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
								CourseLogger.log("editor02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-post-01->");
								for (int j = 0; j < EditorController.getInstance().getClipList().size(); j++) {
									EditorController.getInstance().getClipList().get(j).scale_type = QhDisplayMode.Clip;
									editor_context.getInstance().clipMediaToFrame(EditorController.getInstance().getClipList().get(j));
								}
								VideoSettingController.getInstance().listToFile();
								Fragment_Packaging_Template fragment = new Fragment_Packaging_Template();
								fragment.setContext(TemplateFileConverter.this.mActivity);
								fragment.setTemplateFileConvert(TemplateFileConverter.this);
								fragment.setEditableSubtitleText(mFirstSubtitle);
								FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);

								editor_context.getInstance().updateAssList(mAssSubtitlesGroup);
							}
						}
					},true);
				}
			}.execute();
		}else{
			CourseLogger.log("editor02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-a1->");
			editor_context.getInstance().resetEngine(true, new UIUpdateCallback() {
				@Override
				public void onMltUpdateCallBack(int type, int ret, int param2) {
					if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
						CourseLogger.log("editor02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-post-a1->");
						for (int j = 0; j < EditorController.getInstance().getClipList().size(); j++) {
							EditorController.getInstance().getClipList().get(j).scale_type = QhDisplayMode.Clip;
							editor_context.getInstance().clipMediaToFrame(EditorController.getInstance().getClipList().get(j));
						}
						VideoSettingController.getInstance().listToFile();
						Fragment_Packaging_Template fragment = new Fragment_Packaging_Template();
						fragment.setContext(TemplateFileConverter.this.mActivity);
						fragment.setTemplateFileConvert(TemplateFileConverter.this);
						fragment.setEditableSubtitleText(mFirstSubtitle);
						FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
					}
				}
			},true);
		}
	}

	public String getFirstSubtitle() {
		return mFirstSubtitle;
	}

	public void setFirstSubtitle(String firstSubtitle) {
		mFirstSubtitle = firstSubtitle;
	}

	/**
	 * The first adaptable ASS is rewritten from its original default file, not from the last edit,
	 * so only the current text matters. Nothing is written when the stored subtitle is empty or
	 * equals the new text ignoring case.
	 */
	public void changeAssEditableSubtitle( final String strContent ){
		new AsyncTask<Void, Void, Void>() {//变化文字重新创建ass
			@Override
			protected Void doInBackground(Void... params) {
				for( int i=0; i<mAssSubtitlesGroup.size(); i++ ){
					QhAss qhAss = mAssSubtitlesGroup.get(i);
					if( qhAss.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle)
							&& mFirstSubtitle.compareToIgnoreCase(strContent)!=0 ){//字幕可编辑
						AssFileLoader assFileLoader = new AssFileLoader();
						assFileLoader.readFile(qhAss.assDefaultPath);
						assFileLoader.modifyText(qhAss.defaultText, strContent);

						mFirstSubtitle = strContent;
						// An empty new text is stored as one space, so later isEmpty checks still
						// treat the subtitle as set.
						if( TextUtils.isEmpty(mFirstSubtitle) ){//替换成空格
							mFirstSubtitle = " ";
						}
						// The first edit moves assPath to the modify_ copy; later edits overwrite
						// that same copy.
						if( !TextUtils.isEmpty(qhAss.assPath) && !qhAss.assPath.contains("modify_") ){
							qhAss.assPath = mFolderPath + "modify_"+qhAss.assFileName;
						}

						assFileLoader.saveFile(qhAss.assPath);
						break;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the main thread, where the editor gets the rewritten list
				// and playback is paused.
				editor_context.getInstance().updateAssList(mAssSubtitlesGroup);
				editor_context.getInstance().pausePlayback();
			}
		}.execute();
	}

	/**
	 * Returns the seek time of the first adaptable ASS while a subtitle is set, or -1 when there
	 * is none.
	 */
	public long getEditableSubtitleSeekTime(){
		long seektime = -1;
		for( int i=0; i<mAssSubtitlesGroup.size(); i++ ){
			QhAss qhAss = mAssSubtitlesGroup.get(i);
			if( qhAss.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle) ){//字幕可编辑
				seektime = qhAss.seektime;
				break;
			}
		}
		return seektime;
	}
}
