package com.media.editor.video.template;

import com.media.editor.scan.MediaBean;

/**
 * 预设素材数据配置
 */
public class PresetResData {

    /** 排序*/
    public int index = -1;

    /** 时长*/
    public long lDuration = 0;

    /** 预设素材类型，默认"pic"*/
    public String type = "pic";

    /** 素材路径*/
    public String path = "";

    /** 素材信息*/
    public MediaBean mediaBean = new MediaBean();

    /** 是否可编辑*/
    public int editable = 0;
}
