package com.media.editor.material.bean;

/**
 * 光效素材分类：与画中画装饰分类同一结构（标题、缩略图、showindex，list 是该分类下的光效），
 * 所以 LightEffectBean.ListBean 就是 DecorationBean.ListBean。
 */
public class LightEffectBean extends DecorationBean {
}
