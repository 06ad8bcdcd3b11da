package com.media.editor.view;

/**
 * 拖动素材到时间轴边缘时自动滚动的线程。EditFragment only declares a field of this type.
 */
public class AutoDragThread extends Thread {
}
