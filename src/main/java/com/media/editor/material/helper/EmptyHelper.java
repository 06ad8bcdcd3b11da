package com.media.editor.material.helper;

/**
 * 描述：占位辅助类
 */
class EmptyHelper {
}
