package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

/**
 * 动画滤镜处理（ClipEditor.dataHelper）：片段的入场/出场/组合动画（MediaData.qhVideoAnimFilter）
 * 作为引擎片段上的滤镜 filterName，资源文件 filterPath（"resource"），时间为片段内的 beginTime..endTime（毫秒，换成帧）。
 */
class CategoryListAdapter {
    final ClipEditor owner;

    CategoryListAdapter(ClipEditor owner) {
        this.owner = owner;
    }

    private Clip findClip(MediaData media) {
        if (media == null || owner.mediaList.indexOf(media) == -1) {
            return null;
        }
        return owner.videoEditor.getClip(ClipEditor.parseIntOrDefault(media.getId()));
    }

    /** Writes the animation to the clip's filter (created on first use); refresh redraws it now. */
    void applyAnimFilter(MediaData media, QhVideoAnimFilter anim, boolean refresh) {
        if (anim == null || TextUtils.isEmpty(anim.filterName) || anim.endTime <= anim.beginTime) {
            return;
        }
        Clip clip = findClip(media);
        if (clip == null) {
            return;
        }
        Filter filter = clip.findFilter(anim.filterName);
        boolean hadFilter = filter != null;
        if (!hadFilter) {
            filter = clip.createFilter(anim.filterName);
        }
        if (filter == null) {
            return;
        }
        if (!TextUtils.isEmpty(anim.filterPath)) {
            filter.set("resource", anim.filterPath);
        }
        filter.setInAndOut(ConvertDataUtils.convertFrameIndex(Math.max(0, anim.beginTime)),
                ConvertDataUtils.convertFrameIndex(anim.endTime));
        if (!hadFilter) {
            clip.addFilter(filter);
        }
        if (refresh) {
            if (hadFilter) {
                filter.update();
            } else {
                clip.update();
            }
        }
    }

    /** The same, without redrawing (a later clip update shows it). */
    void applyAnimFilterDeferred(MediaData media, QhVideoAnimFilter anim) {
        applyAnimFilter(media, anim, false);
    }

    /** Takes the animation's filter off the clip and redraws it. */
    void removeAnimFilter(MediaData media, QhVideoAnimFilter anim) {
        if (anim == null || TextUtils.isEmpty(anim.filterName)) {
            return;
        }
        Clip clip = findClip(media);
        if (clip == null) {
            return;
        }
        Filter filter = clip.findFilter(anim.filterName);
        if (filter == null) {
            return;
        }
        filter.setRemoveFlag(true);
        filter.update();
        clip.update();
    }
}
