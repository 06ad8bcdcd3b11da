/*
 * Turns a QhEffectFilter project into calls on an EffectClipEditor for one MediaData. Each named
 * filter in playList and each picture-in-picture entry in pipList goes to the editor in list
 * order. The three entry points share this walk but differ in their editor calls and flags: adding
 * ends with updateClip, removing ends with updateClipAndRefresh, and adding with a caller-given
 * applyToAll makes no final clip update. A null editor, filter, project or media makes each method
 * return without touching the editor.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.uiInterface.EffectClipEditor;
import com.media.editor.uiInterface.MediaData;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

/**
 * 添加特效（滤镜/common画中画等）统一处理
 */
public class EffectFilterDispatcher {
    /**
     * 应用滤镜
     */
    public void applyEffectFilter(EffectClipEditor editor, MediaData mediaData, QhEffectFilter effectfilter) {
        if (editor == null || effectfilter == null || effectfilter.effectProjectBean == null) return;
        if (mediaData == null) return;
//        全局滤镜
        List<QhEffectFilter.EffectProjectBean.PlayListBean> playList = effectfilter.effectProjectBean.playList;
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PlayListBean listBean = playList.get(i);
                if (listBean == null) continue;
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean = listBean.filterBean;
                // Null entries and filters with an empty name are skipped rather than sent to the
                // editor.
                if (filterBean == null || TextUtils.isEmpty(filterBean.name)) continue;
                // The fourth argument is fixed to false and the fifth to true here, whereas
                // applyEffectFilterWithFlag passes applyToAll and false.
                editor.applyEffectFilter(mediaData, effectfilter, filterBean, false, true);
            }
        }
//        画中画的添加/更新
        List<QhEffectFilter.EffectProjectBean.PipListBean> pipList = effectfilter.effectProjectBean.pipList;
        if (pipList != null && pipList.size() > 0) {
            for (int i = 0; i < pipList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PipListBean listBean = pipList.get(i);
                if (listBean == null) continue;
                editor.updatePipAttachment(mediaData, effectfilter, listBean, false);
            }
        }
        // Runs once after all filters and pips, even when both lists are empty or null.
        editor.updateClip(mediaData);
    }

    /**
     * 移除滤镜
     */
    public void applySimpleEffectFilter(EffectClipEditor editor, MediaData mediaData, QhEffectFilter effectfilter) {
        if (editor == null || effectfilter == null || effectfilter.effectProjectBean == null) return;
        if (mediaData == null) return;
//        全局滤镜
        List<QhEffectFilter.EffectProjectBean.PlayListBean> playList = effectfilter.effectProjectBean.playList;
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PlayListBean listBean = playList.get(i);
                if (listBean == null) continue;
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean = listBean.filterBean;
                if (filterBean == null || TextUtils.isEmpty(filterBean.name)) continue;
                // Only filters with a name are removed; unnamed ones are skipped, as in
                // applyEffectFilter.
                editor.removeEffectFilter(mediaData, filterBean, false);
            }
        }
//        移除画中画
        List<QhEffectFilter.EffectProjectBean.PipListBean> pipList = effectfilter.effectProjectBean.pipList;
        if (pipList != null && pipList.size() > 0) {
            for (int i = 0; i < pipList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PipListBean listBean = pipList.get(i);
                if (listBean == null) continue;
                editor.removePip(mediaData, listBean, false);
            }
        }
        // Unlike applyEffectFilter, this ends with updateClipAndRefresh.
        editor.updateClipAndRefresh(mediaData);
    }

    /**
     * Uses addOrUpdatePip rather than updatePipAttachment, passes applyToAll to both editor calls,
     * and issues no final clip update call.
     */
    public void applyEffectFilterWithFlag(EffectClipEditor editor, MediaData mediaData, QhEffectFilter effectfilter, boolean applyToAll) {
        if (editor == null || effectfilter == null || effectfilter.effectProjectBean == null) return;
        if (mediaData == null) return;
//        全局滤镜
        List<QhEffectFilter.EffectProjectBean.PlayListBean> playList = effectfilter.effectProjectBean.playList;
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PlayListBean listBean = playList.get(i);
                if (listBean == null) continue;
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean = listBean.filterBean;
                if (filterBean == null || TextUtils.isEmpty(filterBean.name)) continue;
                editor.applyEffectFilter(mediaData, effectfilter, filterBean, applyToAll, false);
            }
        }
//        画中画的添加/更新
        List<QhEffectFilter.EffectProjectBean.PipListBean> pipList = effectfilter.effectProjectBean.pipList;
        if (pipList != null && pipList.size() > 0) {
            for (int i = 0; i < pipList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PipListBean listBean = pipList.get(i);
                if (listBean == null) continue;
                editor.addOrUpdatePip(mediaData, effectfilter, listBean, applyToAll);
            }
        }
    }
}
