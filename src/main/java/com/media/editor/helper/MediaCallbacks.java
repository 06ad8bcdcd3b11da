package com.media.editor.helper;

import com.media.editor.scan.MediaBean;

import java.util.List;

/********************************************************
 * 媒体选择结果的回调。调用方的实现各用一套方法名（onPicked / onMediaPicked / onCancel / onPickCancelled），
 * 发起方调用 onResult 或 onPick：默认实现依次转到 onPicked、onMediaPicked；onCancel 转到 onPickCancelled。
 * helper.picker / select / callback / listener / pick 下的 MediaPickListener 都是它。
 *******************************************************/
public class MediaCallbacks {

    public interface MediaPickListener {
        default void onResult(List<MediaBean> list) {
            onPick(list);
        }

        default void onPick(List<MediaBean> list) {
            onPicked(list);
        }

        default void onPicked(List<MediaBean> list) {
            onMediaPicked(list);
        }

        default void onMediaPicked(List<MediaBean> list) {
        }

        default void onCancel() {
            onPickCancelled();
        }

        default void onPickCancelled() {
        }
    }
}
