package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特效资源描述（画中画和播放列表）
 */
public class EffectResBean implements Serializable {
    private long duration;
    public String dirPath;
    private int version;
    private String android_min_version;
    private String ios_min_version;
    private List<PlayListBean> play_list;
    private List<PipListBean> pipList;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAndroid_min_version() {
        return android_min_version;
    }

    public void setAndroid_min_version(String android_min_version) {
        this.android_min_version = android_min_version;
    }

    public String getIos_min_version() {
        return ios_min_version;
    }

    public void setIos_min_version(String ios_min_version) {
        this.ios_min_version = ios_min_version;
    }

    public List<PlayListBean> getPlay_list() {
        return play_list;
    }

    public void setPlay_list(List<PlayListBean> play_list) {
        this.play_list = play_list;
    }

    public List<PipListBean> getPipList() {
        return pipList;
    }

    public void setPipList(List<PipListBean> pipList) {
        this.pipList = pipList;
    }

    public static class PipListBean implements Serializable {
        public boolean loop;
        private int item;
        private AttachmentAlignBean attachment_align;
        private LayerBlendBean layer_blend;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public AttachmentAlignBean getAttachment_align() {
            return attachment_align;
        }

        public void setAttachment_align(AttachmentAlignBean attachment_align) {
            this.attachment_align = attachment_align;
        }

        public LayerBlendBean getLayer_blend() {
            return layer_blend;
        }

        public void setLayer_blend(LayerBlendBean layer_blend) {
            this.layer_blend = layer_blend;
        }
        public static class AttachmentAlignBean implements Serializable {
            private String name;
            private List<AttachmentPathBean> attachment_path;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AttachmentPathBean> getAttachment_path() {
                return attachment_path;
            }

            public void setAttachment_path(List<AttachmentPathBean> attachment_path) {
                this.attachment_path = attachment_path;
            }
            public static class AttachmentPathBean implements Serializable {
                private String type;
                private String data;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getData() {
                    return data;
                }

                public void setData(String data) {
                    this.data = data;
                }
            }

        }

        public static class LayerBlendBean implements Serializable {
            private String type;
            private String intensity;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIntensity() {
                return intensity;
            }

            public void setIntensity(String intensity) {
                this.intensity = intensity;
            }
        }

    }

    public static class PlayListBean implements Serializable {
        public int item;
        public FilterBean filter;
        public static class FilterBean implements Serializable {
            public String name;
            public List<FilterParasBean> paras;
            public static class FilterParasBean implements Serializable {
                public String name;
                public String type;
                public String value;
            }

        }

    }

}
