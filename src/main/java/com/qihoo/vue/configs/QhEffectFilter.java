/*
 * Describes one effect applied to a clip: its type, time span, colour, names, VIP flag and an
 * optional project description held in nested beans. The nested EffectProjectBean holds play-list
 * and picture-in-picture entries whose filter, attachment and blend data form a tree. Each level
 * has its own clone that builds new objects for itself and its child lists, so a copied tree
 * shares no bean or list with the source. resetId walks the same tree and sets every id it reaches
 * to "-1".
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class QhEffectFilter {
    public long defaultDuring = 3000;
    public long beginTime;//特效开始时间
    public long endTime; // 特效结束时间
    public QhEffect effect;// 特效类型
    public Object effectSticker;//特效的道具
    public Object effectSticker_temp;//特效的道具过渡状态
    public int color;  //特效色彩
    public int filterId = -1;
    public String filterName;
    public boolean isVip;
    public  String showName;
    public  String name;
    public QhEffectFilter.EffectProjectBean effectProjectBean;
    /**
     * A new filter is a plain effect starting at 0, with endTime -1 and filterId -1.
     */
    public QhEffectFilter() {
        effect = QhEffect.effectNormal;
        beginTime = 0;
        endTime = -1;
    }

    /**
     * Copies type, times, colour, VIP flag and the three names directly, and clones
     * effectProjectBean when present so the copy gets its own bean tree; otherwise that field
     * stays null. effectSticker, effectSticker_temp, filterId and defaultDuring are not copied and
     * keep their field defaults.
     */
    public QhEffectFilter(QhEffectFilter value) {
        effect = value.effect;//特效类型
        beginTime = value.beginTime;//特效开始时间
        endTime = value.endTime;//特效结束时间
        color = value.color; // 特效色彩
        isVip = value.isVip;
        filterName = value.filterName;
        name = value.name;
        showName = value.showName;
        if ( value.effectProjectBean != null){
            effectProjectBean = value.effectProjectBean.clone();
        }
    }

    public static class EffectProjectBean {
        public int version;
        public boolean isTimeChange = true;
        public String android_min_version;
        public String ios_min_version;
        public long duration;
        public String dirPath;
        /**
         * clone keeps the order of both lists, and resetId walks them in order.
         */
        public List<PlayListBean> playList;
        public List<PipListBean> pipList;
        @Override
        public EffectProjectBean clone(){
            EffectProjectBean effectProjectBean = new EffectProjectBean();
            effectProjectBean.version = version;
            effectProjectBean.isTimeChange = isTimeChange;
            effectProjectBean.android_min_version = android_min_version;
            effectProjectBean.ios_min_version = ios_min_version;
            effectProjectBean.duration = duration;
            effectProjectBean.dirPath = dirPath;
            // Each list is rebuilt entry by entry from the entries' own clones; a null list stays
            // null and an empty list becomes a new empty list.
            if(pipList!=null){
                List<PipListBean> pipListBeans = new ArrayList<>();
                for (int i = 0; i < pipList.size(); i++) {
                    pipListBeans.add(pipList.get(i).clone());
                }
                effectProjectBean.pipList = pipListBeans;
            }
            if(playList!=null){
                List<PlayListBean> playListBeans = new ArrayList<>();
                for (int i = 0; i < playList.size(); i++) {
                    playListBeans.add(playList.get(i).clone());
                }
                effectProjectBean.playList = playListBeans;
            }
            return effectProjectBean;
        }
        /**
         * Changes this bean in place rather than a copy, so call it on a clone when the source
         * must keep its ids; a null pipList or playList is skipped.
         */
        public void resetId() {
            if (playList != null) {
                for (PlayListBean v : playList) {
                    // A playList entry with a null filterBean is skipped.
                    if (v.filterBean != null) {
                        v.filterBean.id = "-1";
                    }
                }
            }
            if (pipList != null) {
                for (PipListBean v : pipList) {
                    v.id = "-1";
                    if (v.attachment_align != null) {
                        v.attachment_align.id = "-1";
                    }
                }
            }
        }
        /**
         * Picture-in-picture entry; its timing fields come from BaseEffectBean.
         */
        public static class PipListBean extends BaseEffectBean {

            public int item;
            public boolean loop;
            public long orgDuration;
            public AttachmentAlignBean attachment_align;
            public LayerBlendBean layer_blend;

            @Override
            public  PipListBean clone(){
                // Of the base fields, only id is carried over; orgBeginTime, beginTime and the
                // other timing fields are zero in the copy.
                PipListBean pipListBean = new PipListBean();
                pipListBean.item = item;
                pipListBean.loop = loop;
                pipListBean.orgDuration = orgDuration;
                pipListBean.id = id;
                if (attachment_align != null) {
                    pipListBean.attachment_align = attachment_align.clone();
                }
                // Like attachment_align, a null layer_blend stays null in the copy.
                if (layer_blend != null) {
                    pipListBean.layer_blend = layer_blend.clone();
                }
                return pipListBean;
            }
            public static class LayerBlendBean {
                public String type;
                public String intensity;
                @Override
                public LayerBlendBean clone(){
                    LayerBlendBean layerBlendBean = new LayerBlendBean();
                    layerBlendBean.type = type;
                    layerBlendBean.intensity = intensity;
                    return layerBlendBean;
                }
            }

            /**
             * Unlike PipListBean.clone, this copies all seven base fields along with name and the
             * path list.
             */
            public static class AttachmentAlignBean extends BaseEffectBean {
                public String name;
                public List<AttachmentPathBean> attachment_path;
                @Override
                public AttachmentAlignBean clone(){
                    AttachmentAlignBean attachmentAlignBean = new AttachmentAlignBean();
                    attachmentAlignBean.id = id;
                    attachmentAlignBean.orgBeginTime = orgBeginTime;
                    attachmentAlignBean.orgEndTime = orgEndTime;
                    attachmentAlignBean.beginTime = beginTime;
                    attachmentAlignBean.endTime = endTime;
                    attachmentAlignBean.startOffsetTime = startOffsetTime;
                    attachmentAlignBean.endOffsetTime = endOffsetTime;
                    attachmentAlignBean.name = name;
                    // A null attachment_path stays null; otherwise each path entry is cloned into
                    // a new list.
                    if (attachment_path!=null){
                        List<AttachmentPathBean> attachmentPathBeans = new ArrayList<>();
                        for (int i = 0; i < attachment_path.size(); i++) {
                            attachmentPathBeans.add(attachment_path.get(i).clone());
                        }
                        attachmentAlignBean.attachment_path = attachmentPathBeans;
                    }
                    return attachmentAlignBean;
                }
                public static class AttachmentPathBean {
                    public String type;
                    public String data;
                    @Override
                    public AttachmentPathBean clone(){
                        AttachmentPathBean attachmentPathBean = new AttachmentPathBean();
                        attachmentPathBean.type = type;
                        attachmentPathBean.data = data;
                        return attachmentPathBean;
                    }
                }
            }
        }

        /**
         * Play-list entry that pairs an item number with an optional filter.
         */
        public static class PlayListBean {
            public int item;
            public FilterBean filterBean;

            @Override
            public  PlayListBean clone(){
                PlayListBean playListBean = new PlayListBean();
                playListBean.item = item;
                // A null filterBean stays null in the copy.
                if (filterBean != null) {
                    playListBean.filterBean = filterBean.clone();
                }
                return playListBean;
            }

            /**
             * Filter with a name and a parameter list; its id is read through getId like the other
             * beans.
             */
            public static class FilterBean extends BaseEffectBean{
                public String name;
                public List<FilterParasBean> filterParasList;

                @Override
                public FilterBean clone(){
                    // Only id and name are taken from this bean; the base timing fields start at
                    // zero in the copy.
                    FilterBean filterBean = new FilterBean();
                    filterBean.id =  id;
                    filterBean.name =  name;
                    // A null filterParasList stays null; an empty one gives an empty copy.
                    if (filterParasList != null) {
                        List<FilterParasBean> filterParasBeans = new ArrayList<>();
                        for (int i = 0; i < filterParasList.size(); i++) {
                            filterParasBeans.add(filterParasList.get(i).clone());
                        }
                        filterBean.filterParasList = filterParasBeans;
                    }
                    return filterBean;
                }

                public static  class FilterParasBean{
                    public String name;
                    public String type;
                    public String value;

                    @Override
                    public FilterParasBean  clone(){
                        FilterParasBean filterParasBean = new FilterParasBean();
                        filterParasBean.name = name;
                        filterParasBean.type = type;
                        filterParasBean.value = value;
                        return filterParasBean;
                    }
                }
            }
        }

        public static class BaseEffectBean {
            /**
             * Ids are kept as strings and start as "-1", the same value resetId writes back.
             */
            public String id = "-1";
            public long orgBeginTime;
            public long orgEndTime;
            public long beginTime;
            public long endTime;
            public long startOffsetTime;
            public long endOffsetTime;

            public int getId(){
                // Parses id as a decimal int: "42" gives 42, and a null or empty id gives -1. Text
                // such as "12a" throws NumberFormatException, which is caught, printed and turned
                // into -1.
                try {
                    if (TextUtils.isEmpty(id))
                        return -1;
                    else
                        return Integer.valueOf(id);
                }catch (Exception e){
                    e.printStackTrace();
                    return -1;
                }
            }
            public long getDuration() {
                // There is no ordering check: beginTime 1000 and endTime 3500 give 2500, and an
                // endTime below beginTime gives a negative length.
                return endTime - beginTime;
            }
        }
    }

}
