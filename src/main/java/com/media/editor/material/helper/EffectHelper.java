/*
 * Supplies the effect panel with its material list and turns a chosen effect into a render filter.
 * fetchEffectList either reads the cached list file straight away or, when an update is wanted and
 * the network is up, starts a request whose callback is handed this helper; cached results reach
 * the UI through tasks posted to the host activity's UI thread. For a selected effect,
 * loadEffectRes reads the project.json inside the effect's single subfolder, and
 * createEffectFilter maps the effect name to a filter, clamps its time span and copies the parsed
 * project into the filter with absolute resource paths. isDownloaded runs the same config load to
 * decide whether every referenced resource file is on disk.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.EffectResBean;
import com.media.editor.material.listener.EffectListListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Effect-specific helper built on DecorationHelper; the constructor points the inherited cacheDir
 * at the effect material folder, the same folder deliverResult reads file_effect_list.txt from.
 */
public class EffectHelper extends DecorationHelper {

    private final String tag = "EffectHelper";

    public EffectHelper(Fragment fragment) {
        super(fragment);
        this.cacheDir = MaterialConfig.EFFECT_PATH;
    }

    /**
     * Null until setListener is called; deliverResult checks for null before calling it.
     */
    EffectListListener listener;

    public void setListener(EffectListListener listener) {
        this.listener = listener;
    }

    public void fetchEffectList(PageStateLayout pageLayout, boolean needUpdate) {
        // With needUpdate false no request is made and the cache is tried at once; status 0 and
        // the message go along only if no usable cached list is found.
        if (!needUpdate) {
            deliverResult(0, "read from cache");
            return;
        }
        if (pageLayout != null) {
            pageLayout.showLoading();
        }
        // Offline, the page shows its network error but the cache is still tried with status -1,
        // so a previously saved list can appear despite the error.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            if (pageLayout != null) {
                pageLayout.showNetError();
            }
            deliverResult(-1, "network not connected");
            return;
        }
        // The callback is handed this helper and the page layout, so the response can be routed
        // back through this object.
        BaseHttp.getType19(new EffectListCallback(this, pageLayout));
    }

    /**
     * Tries the cached list first whatever the status: a parsable non-empty cache is dispatched as
     * a list and the status and message are dropped; an empty cache calls the listener directly on
     * the current thread; a missing or unparsable cache posts the status and message to the UI
     * thread.
     */
    void deliverResult(int status, String message) {
        String cacheDir = MaterialConfig.EFFECT_PATH;
        File cache = new File(cacheDir, "file_effect_list.txt");
        // Returns before reading the file when getHostActivity gives null, so no route, not even
        // the direct listener call, fires without a host activity.
        if (getHostActivity() == null) return;
        if (cache.exists()) {
            String cacheStr = FileUtil.readFileToString(cache);
            if (TextUtils.isEmpty(cacheStr)) {
                if (listener != null) {
                    listener.onResult(status, message);
                }
            } else {
                List<DecorationBean> cacheList = null;
                try {
                    // A parse failure is only logged; cacheList stays null and the branch below
                    // treats it like a missing cache.
                    cacheList = JSON.parseArray(cacheStr, DecorationBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheList != null) {
                    dispatchList(cacheList);
                } else {
                    loadCacheOnUiThread(status, message);
                }
            }
        } else {
            loadCacheOnUiThread(status, message);
        }
    }

    /**
     * Posts the status and message to the host activity's UI thread inside an ErrorNotifyTask; the
     * host is checked again because it is fetched again to post the task.
     */
    private void loadCacheOnUiThread(int statusCode, String message) {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(new ErrorNotifyTask(this, statusCode, message));
    }

    /**
     * Posts the list to the host activity's UI thread inside a ListNotifyTask; with no host
     * activity the list is dropped silently.
     */
    void dispatchList(List<DecorationBean> list) {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(new ListNotifyTask(this, list));
    }

    // 特效滤镜类型
    public static final String NAITANG_FILTER_NAME = "movit.naitang_effect";  //奶糖特效

    /**
     * 特效滤镜
     */
    public QhEffectFilter createEffectFilter(String effectName,
                                             long begin, long end,
                                             long endMore, long totalEndMore,
                                             EffectResBean effectResBean) {
        // Builds a filter whose span starts at begin and ends at the earliest of the resource end
        // (or end when there is no resource), endMore and totalEndMore, then attaches the resource
        // project. Example: begin 1000 and duration 3000 give end 4000; endMore 3500 cuts it to
        // 3500, totalEndMore 3200 cuts it to 3200, so defaultDuring becomes 2200. An empty name
        // returns null.
        if (TextUtils.isEmpty(effectName)) return null;
        QhEffectFilter filter = applyEffectByName(effectName, new QhEffectFilter());
        // A name applyEffectByName does not recognize leaves filterName as it was; when that is
        // empty the raw name becomes the filter name.
        if (TextUtils.isEmpty(filter.filterName)) {
            filter.filterName = effectName;
        }
        filter.beginTime = begin;
        filter.endTime = end;
        if (effectResBean != null) {
            // 使用实际时长
            filter.endTime = begin + effectResBean.getDuration();
        }
        // defaultDuring is recomputed after each clamp so it always equals endTime minus
        // beginTime.
        filter.defaultDuring = filter.endTime - filter.beginTime;
        if (filter.endTime > endMore) {
            filter.endTime = endMore;
            filter.defaultDuring = filter.endTime - filter.beginTime;
        }
        // Checked after endMore, so the smaller of the two limits wins.
        if (filter.endTime > totalEndMore) {
            filter.endTime = totalEndMore;
            filter.defaultDuring = filter.endTime - filter.beginTime;
        }
        // With a null resource fillProjectBean returns the filter unchanged.
        filter = fillProjectBean(filter, effectResBean);
        return filter;
    }

    /**
     * 通过本地名称设置特效滤镜
     */
    private QhEffectFilter applyEffectByName(String localFilterName, QhEffectFilter filter) {
        // Mutates and returns the given filter: the listed effect names share NAITANG_FILTER_NAME
        // and differ only in the effect field, while the color_diff and aberration names set a
        // prefixed filter name and leave effect untouched; unmatched names change nothing. Returns
        // null for an empty name or null filter, which createEffectFilter never passes.
        if (TextUtils.isEmpty(localFilterName) || filter == null)
            return null;
        // Matching is exact and case-sensitive through String.equals.
        if (localFilterName.equals("FalshWhite")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectFalshWhite;
        } else if (localFilterName.equals("SplitScreenVerGray3x1")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVerGray3x1;
        } else if (localFilterName.equals("SplitScreenVer2x1")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVer2x1;
        } else if (localFilterName.equals("SplitScreenVer3x1")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVer3x1;
        } else if (localFilterName.equals("SplitScreen2x2")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen2x2;
        } else if (localFilterName.equals("SplitScreen2x3")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen2x3;
        } else if (localFilterName.equals("SplitScreen3x3")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen3x3;
        } else if (localFilterName.equals("SplitScreen4x4")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen4x4;
        } else if (localFilterName.equals("SplitScreenHorGray1x3")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHorGray1x3;
        } else if (localFilterName.equals("SplitScreenHor1x3")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x3;
        } else if (localFilterName.equals("SplitScreenHor1x2")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x2;
        } else if (localFilterName.equals("SoulSwing")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSoulSwing;
        } else if (localFilterName.equals("DryUp")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectDryUp;
        } else if (localFilterName.equals("Stretch")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectStretch;
        } else if (localFilterName.equals("BrightEdge")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectBrightEdge;
        } else if (localFilterName.equals("CoolRotation")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectCoolRotation;
        } else if (localFilterName.equals("FilmMagic")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectFilmMagic;
        } else if (localFilterName.equals("VirtualMirror")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectVirtualMirror;
        } else if (localFilterName.equals("EGlow")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectEGlow;
        } else if (localFilterName.equals("UltimateColor")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectUltimateColor;
        } else if (localFilterName.equals("Walk")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectWalk;
        } else if (localFilterName.equals("MultiScreen")) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectMultiScreen;
        } else if (localFilterName.equals("color_diff_affine")) {
            filter.filterName = "movit.color_diff_affine";
        } else if (localFilterName.equals("color_diff_usm_sharpen")) {
            filter.filterName = "movit.color_diff_usm_sharpen";
        } else if (localFilterName.equals("color_diff_jitter")) {
            filter.filterName = "movit.color_diff_jitter";
        } else if (localFilterName.equals("gray_aberration_noise")) {
            filter.filterName = "movit.gray_aberration_noise";
        } else if (localFilterName.equals("waviness_chromatic_aberration")) {
            filter.filterName = "movit.waviness_chromatic_aberration";
        }
        return filter;
    }

    /**
     * 通过特效类型设置特效滤镜及显示名称
     */
    public static QhEffectFilter applyEffectWithShowName(QhEffect localFilterName, QhEffectFilter filter) {
        // Static counterpart keyed by the effect value instead of a string: for each listed effect
        // it sets the shared filter name, the effect and the label shown to the user, then returns
        // the same filter. An effect with no matching branch leaves the filter as it was; a null
        // effect or filter yields null.
        if (localFilterName == null || filter == null)
            return null;
        // Each branch writes effect back even though it equals the key, so a filter whose effect
        // was unset or different ends up consistent with its label.
        if (localFilterName.equals(QhEffect.effectFalshWhite)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectFalshWhite;
            filter.showName = "闪白";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenVerGray3x1)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVerGray3x1;
            filter.showName = "黑白三屏(竖)";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenVer2x1)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVer2x1;
            filter.showName = "两屏(竖)";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenVer3x1)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenVer3x1;
            filter.showName = "三屏(竖)";
        } else if (localFilterName.equals(QhEffect.effectSplitScreen2x2)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen2x2;
            filter.showName = "四屏";
        } else if (localFilterName.equals(QhEffect.effectSplitScreen2x3)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen2x3;
            filter.showName = "六屏";
        } else if (localFilterName.equals(QhEffect.effectSplitScreen3x3)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen3x3;
            filter.showName = "九屏";
        } else if (localFilterName.equals(QhEffect.effectSplitScreen4x4)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreen4x4;
            filter.showName = "16屏";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenHorGray1x3)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHorGray1x3;
            filter.showName = "黑白三屏(横)";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenHor1x3)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x3;
            filter.showName = "三屏(横)";
        } else if (localFilterName.equals(QhEffect.effectSplitScreenHor1x2)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x2;
            filter.showName = "两屏(横)";
        } else if (localFilterName.equals(QhEffect.effectSoulSwing)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectSoulSwing;
            filter.showName = "灵魂摆动";
        } else if (localFilterName.equals(QhEffect.effectDryUp)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectDryUp;
            filter.showName = "燥起来";
        } else if (localFilterName.equals(QhEffect.effectStretch)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectStretch;
            filter.showName = "空间隧道";
        } else if (localFilterName.equals(QhEffect.effectBrightEdge)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectBrightEdge;
            filter.showName = "炫彩边缘";
        } else if (localFilterName.equals(QhEffect.effectCoolRotation)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectCoolRotation;
            filter.showName = "炫酷转动";
        } else if (localFilterName.equals(QhEffect.effectFilmMagic)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectFilmMagic;
            filter.showName = "魔法菲林";
        } else if (localFilterName.equals(QhEffect.effectVirtualMirror)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectVirtualMirror;
            filter.showName = "虚拟镜像";
        } else if (localFilterName.equals(QhEffect.effectEGlow)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectEGlow;
            filter.showName = "Eglow";
        } else if (localFilterName.equals(QhEffect.effectUltimateColor)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectUltimateColor;
            filter.showName = "终极变色";
        } else if (localFilterName.equals(QhEffect.effectWalk)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectWalk;
            filter.showName = "凌波微步";
        } else if (localFilterName.equals(QhEffect.effectMultiScreen)) {
            filter.filterName = NAITANG_FILTER_NAME;
            filter.effect = QhEffect.effectMultiScreen;
            filter.showName = "动感分屏";
        } else if (localFilterName.equals("color_diff_affine")) {
            filter.filterName = "movit.color_diff_affine";
        } else if (localFilterName.equals("color_diff_usm_sharpen")) {
            filter.filterName = "movit.color_diff_usm_sharpen";
        } else if (localFilterName.equals("color_diff_jitter")) {
            filter.filterName = "movit.color_diff_jitter";
        } else if (localFilterName.equals("gray_aberration_noise")) {
            filter.filterName = "movit.gray_aberration_noise";
        } else if (localFilterName.equals("waviness_chromatic_aberration")) {
            filter.filterName = "movit.waviness_chromatic_aberration";
        }
        return filter;
    }


    //填充特效工程信息
    private QhEffectFilter fillProjectBean(QhEffectFilter qhEffectFilter, EffectResBean effectResBean) {
        // Copies the parsed project.json into an EffectProjectBean on the filter, turning relative
        // resource names into paths under the resource folder. Either argument null returns the
        // filter unchanged.
        if (qhEffectFilter == null || effectResBean == null) {
            return qhEffectFilter;
        }
        QhEffectFilter.EffectProjectBean effectProjectBean = new QhEffectFilter.EffectProjectBean();
        // Adds a trailing separator when missing so relative names join correctly: dirPath /x/v1
        // and value mask.png give /x/v1/mask.png. loadEffectRes sets dirPath without one; dirPath
        // must be non-null here.
        effectProjectBean.dirPath = effectResBean.dirPath.endsWith(File.separator)
                ? effectResBean.dirPath : effectResBean.dirPath + File.separator;
        effectProjectBean.version = effectResBean.getVersion();
        effectProjectBean.android_min_version = effectResBean.getAndroid_min_version();
        effectProjectBean.ios_min_version = effectResBean.getIos_min_version();
        effectProjectBean.duration = effectResBean.getDuration();

        List<EffectResBean.PlayListBean> srcPlayList = effectResBean.getPlay_list();
        // A null or empty source list leaves playList unassigned rather than setting an empty
        // list.
        if (srcPlayList != null && srcPlayList.size() > 0) {
            List<QhEffectFilter.EffectProjectBean.PlayListBean> destPlayList = new ArrayList<>();
            for (int i = 0; i < srcPlayList.size(); i++) {
                EffectResBean.PlayListBean item = srcPlayList.get(i);
                // Null entries are skipped so one bad element does not drop the rest.
                if (item == null) {
                    continue;
                }
                QhEffectFilter.EffectProjectBean.PlayListBean qhPlayListBean = new QhEffectFilter.EffectProjectBean.PlayListBean();
                qhPlayListBean.item = item.item;
                EffectResBean.PlayListBean.FilterBean srcFilter = item.filter;
                if (srcFilter != null) {
                    QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean qhFilterBean = new QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean();
                    qhFilterBean.name = srcFilter.name;
                    List<EffectResBean.PlayListBean.FilterBean.FilterParasBean> filterParasList = srcFilter.paras;
                    if (filterParasList != null && filterParasList.size() > 0) {
                        List<QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean> qhFilterParas = new ArrayList<>();
                        for (int j = 0; j < filterParasList.size(); j++) {
                            EffectResBean.PlayListBean.FilterBean.FilterParasBean p = filterParasList.get(j);
                            if (p == null) {
                                continue;
                            }
                            QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean qhFilterPara = new QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean();
                            qhFilterPara.name = p.name;
                            qhFilterPara.type = p.type;
                            qhFilterPara.value = p.value;
                            // Only parameters typed path are made absolute; other values are
                            // copied as they are.
                            if ("path".equals(qhFilterPara.type)) {
                                qhFilterPara.value = effectProjectBean.dirPath + qhFilterPara.value;
                            }
                            qhFilterParas.add(qhFilterPara);
                        }
                        qhFilterBean.filterParasList = qhFilterParas;
                    }
                    // Items are added only inside this branch, so a play-list entry without a
                    // filter is left out of destPlayList entirely.
                    qhPlayListBean.filterBean = qhFilterBean;
                    destPlayList.add(qhPlayListBean);
                }
            }
            effectProjectBean.playList = destPlayList;
        }

        List<EffectResBean.PipListBean> pipList = effectResBean.getPipList();
        // As with the play list, null entries are skipped and a null or empty source leaves
        // pipList unassigned.
        if (pipList != null && pipList.size() > 0) {
            List<QhEffectFilter.EffectProjectBean.PipListBean> qhPipList = new ArrayList<>();
            for (int i = 0; i < pipList.size(); i++) {
                EffectResBean.PipListBean pipListBean = pipList.get(i);
                if (pipListBean == null) {
                    continue;
                }
                QhEffectFilter.EffectProjectBean.PipListBean qhPipListBean = new QhEffectFilter.EffectProjectBean.PipListBean();
                qhPipListBean.item = pipListBean.getItem();
                qhPipListBean.loop = pipListBean.loop;
                EffectResBean.PipListBean.AttachmentAlignBean src_attachment = pipListBean.getAttachment_align();
                if (src_attachment != null) {
                    QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean qhAttachmentAlignBean = new QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean();
                    qhAttachmentAlignBean.name = src_attachment.getName();
                    List<EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean>
                            src_path_list = src_attachment.getAttachment_path();
                    if (src_path_list != null && src_path_list.size() > 0) {
                        List<QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean>
                                qhAttachmentPathList = new ArrayList<>();
                        for (int j = 0; j < src_path_list.size(); j++) {
                            EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean a = src_path_list.get(j);
                            if (a == null) {
                                continue;
                            }
                            QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean qhA =
                                    new QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean();
                            qhA.type = a.getType();
                            // Unlike filter parameters, attachment data is always prefixed with
                            // the folder path, whatever its type.
                            qhA.data = effectProjectBean.dirPath + a.getData();
                            qhAttachmentPathList.add(qhA);
                        }
                        qhAttachmentAlignBean.attachment_path = qhAttachmentPathList;
                    }
                    qhPipListBean.attachment_align = qhAttachmentAlignBean;
                }
                // Layer blend is copied independently of the attachment, so an entry can carry
                // either, both or neither.
                EffectResBean.PipListBean.LayerBlendBean src_layer_blend = pipListBean.getLayer_blend();
                if (src_layer_blend != null) {
                    QhEffectFilter.EffectProjectBean.PipListBean.LayerBlendBean qhLayerBlend = new QhEffectFilter.EffectProjectBean.PipListBean.LayerBlendBean();
                    qhLayerBlend.type = src_layer_blend.getType();
                    qhLayerBlend.intensity = src_layer_blend.getIntensity();
                    qhPipListBean.layer_blend = qhLayerBlend;
                }
                qhPipList.add(qhPipListBean);
            }
            effectProjectBean.pipList = qhPipList;
        }
        qhEffectFilter.effectProjectBean = effectProjectBean;
        return qhEffectFilter;
    }


    /**
     * 读取特效配置文件
     */
    public EffectResBean loadEffectRes(String effectDirPath) {
        // Expects effectDirPath to hold exactly one entry, used as the folder containing
        // project.json; zero or several entries, a missing or empty config, or JSON that fails to
        // parse all give null. Example: /e/fx holding only v1 reads /e/fx/v1/project.json and sets
        // dirPath to /e/fx/v1.
        if (TextUtils.isEmpty(effectDirPath)) {
            return null;
        }
        File effectDir = new File(effectDirPath);
        if (!effectDir.exists()) {
            return null;
        }
        String[] effectList = effectDir.list();
        // Two entries, say v1 and v2, return null rather than picking one; a null array means the
        // path is not a readable directory.
        if (effectList == null || effectList.length != 1) {
            return null;
        }
        if (TextUtils.isEmpty(effectList[0])) {
            return null;
        }
        File configDir = new File(effectDirPath, effectList[0]);
        if (!configDir.exists()) {
            return null;
        }
        File config = new File(configDir, "project.json");
        if (!config.exists()) {
            return null;
        }
        String configStr = FileUtil.readFileToString(config);
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        EffectResBean effectResBean = null;
        try {
            // Parse errors are only logged; the null check below turns them into a null result.
            effectResBean = JSON.parseObject(configStr, EffectResBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (effectResBean == null) {
            return null;
        }
        // dirPath is set after parsing, so it reflects the folder on disk rather than anything in
        // the JSON, and it carries no trailing separator.
        effectResBean.dirPath = configDir.getPath();
        return effectResBean;
    }


    @Override
    public boolean isDownloaded(DecorationBean.ListBean listItem) {
        // Reports true only when the item's folder has a loadable config and every resource path
        // it names exists. Early structural failures also set the status to NONE; a failing config
        // load or a missing resource returns false without touching the status.
        if (listItem == null) return false;
        String filePath = listItem.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        File local = new File(filePath);
        if (!local.exists()) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        // 检查项下是否有版本文件夹
        File[] versionDirParent = local.listFiles();
        // listFiles returns null for a non-directory or an I/O error, and both count as not
        // downloaded.
        if (versionDirParent == null || versionDirParent.length <= 0) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        // 检查有无版本文件夹
        if (!versionDirParent[0].isDirectory()) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        // Only the first entry is checked; loadEffectRes below rejects a folder with more than one
        // entry, so in the passing case it is the same folder whose project.json is read.
        File[] versionDir = versionDirParent[0].listFiles();
        if (versionDir == null || versionDir.length <= 0) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }

        // Parses project.json so the referenced files can be checked; an unloadable config fails
        // without changing the status.
        EffectResBean effectResBean = loadEffectRes(filePath);
        if (effectResBean == null) {
            return false;
        }
        // Normalized the same way as in fillProjectBean, so the paths checked here match the paths
        // later handed to the filter.
        String resourceFileParent = effectResBean.dirPath.endsWith(File.separator)
                ? effectResBean.dirPath : effectResBean.dirPath + File.separator;

        // 滤镜
        List<EffectResBean.PlayListBean> playList = effectResBean.getPlay_list();
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                EffectResBean.PlayListBean item = playList.get(i);
                if (item == null) {
                    continue;
                }
                EffectResBean.PlayListBean.FilterBean filterBean = item.filter;
                if (filterBean != null) {
                    List<EffectResBean.PlayListBean.FilterBean.FilterParasBean> filterParasList = filterBean.paras;
                    if (filterParasList != null && filterParasList.size() > 0) {
                        for (int j = 0; j < filterParasList.size(); j++) {
                            EffectResBean.PlayListBean.FilterBean.FilterParasBean p = filterParasList.get(j);
                            if (p == null) {
                                continue;
                            }
                            // Mirrors fillProjectBean: only path-typed parameters name files.
                            if ("path".equals(p.type)) {
                                // An empty path value shows a toast but is not counted as missing,
                                // so the item can still report true.
                                if (TextUtils.isEmpty(p.value)) {
                                    ToastUtils.showShortToast("特效资源play_list value is null");
                                } else {
                                    String rPath = resourceFileParent + p.value;
                                    File dirFile = new File(rPath);
                                    if (!dirFile.exists()) {
                                        // The first missing path ends the check; File.exists
                                        // accepts files and folders alike.
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 画中画
        List<EffectResBean.PipListBean> pipList = effectResBean.getPipList();
        if (pipList != null && pipList.size() > 0) {
            for (int i = 0; i < pipList.size(); i++) {
                EffectResBean.PipListBean item = pipList.get(i);
                if (item == null) {
                    continue;
                }
                EffectResBean.PipListBean.AttachmentAlignBean attachmentAlignBean = item.getAttachment_align();
                if (attachmentAlignBean != null) {
                    List<EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean>
                            attachmentPathList = attachmentAlignBean.getAttachment_path();
                    if (attachmentPathList != null && attachmentPathList.size() > 0) {
                        for (int j = 0; j < attachmentPathList.size(); j++) {
                            EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean a = attachmentPathList.get(j);
                            if (a == null) {
                                continue;
                            }
                            // Attachment data is checked whatever its type, matching
                            // fillProjectBean, which prefixes all of it.
                            if (TextUtils.isEmpty(a.getData())) {
                                ToastUtils.showShortToast("特效资源pip_list data is null");
                            } else {
                                String rPath = resourceFileParent + a.getData();
                                File dirFile = new File(rPath);
                                if (!dirFile.exists()) {
                                    return false;
                                }
                            }

                        }
                    }
                }
            }
        }
        // Reached when the config loads and no referenced path is missing, including when there
        // are no play or picture-in-picture lists at all.
        return true;
    }


}
