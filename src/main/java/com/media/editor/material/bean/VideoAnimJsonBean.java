package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 视频动画的 json 描述
 */
public class VideoAnimJsonBean implements Serializable {
    private FilterBean filter;

    public FilterBean getFilter() {
        return filter;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public static class FilterBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
